/*
 * Stores one zoom scale, starting at 1.0. It fires a ZOOM_SCALE event through the ganging model
 * only when the new value differs from the current one, so setting the same scale twice fires
 * once.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.editor.event.EventType;

/**
 * 工作区的缩放比例，修改时由模型发出 ZOOM_SCALE 事件
 */
public class ZoomModel {

	private GangingModel gangingModel;
	private float zoomScale = 1.0f;

	public ZoomModel(GangingModel gangingModel) {
		this.gangingModel = gangingModel;
	}

	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(float zoomScale) {
		if (this.zoomScale != zoomScale) {
			this.zoomScale = zoomScale;
			gangingModel.fireStateChanged(EventType.ZOOM_SCALE);
		}
	}
}
