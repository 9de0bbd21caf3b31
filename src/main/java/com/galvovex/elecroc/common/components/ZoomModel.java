package com.galvovex.elecroc.common.components;

import javax.swing.event.EventListenerList;

/**
 * The zoom factor of a view in thousandths (1000 is 100%).
 */
public class ZoomModel {

	private final EventListenerList listenerList = new EventListenerList();
	private int zoomFactor = 1000;

	public int getZoomFactor() {
		return zoomFactor;
	}

	/** Sets the factor and tells the listeners when it changed. */
	public void setZoomFactor(int zoomFactor) {
		int old = this.zoomFactor;
		this.zoomFactor = zoomFactor;
		if (old != zoomFactor) {
			for (ZoomModelListener l : listenerList.getListeners(ZoomModelListener.class)) {
				l.zoomFactorChanged(old, zoomFactor);
			}
		}
	}

	public void addZoomModelListener(ZoomModelListener l) {
		listenerList.add(ZoomModelListener.class, l);
	}
}
