/*
 * Holds the guide lines and cursor positions shared by a page's rulers and tells listeners when
 * they change. Adding a line links it back to this model, so GuideLine.setPosition can fire
 * positionChanged; removing it breaks that link.
 */
package com.galvovex.elecroc.common.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * The guide lines set on one ruler of a page and the cursor positions shown on it.
 */
public class GuideLineModel {

	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * Keeps insertion order and ignores duplicates; GuideLine does not override equals, so
	 * duplicates are judged by identity.
	 */
	private final Set<GuideLine> guideLines = new LinkedHashSet<GuideLine>();
	private final PageDefinition pageDefinition;
	private double[] cursors = new double[0];

	public GuideLineModel(PageDefinition pageDefinition) {
		this.pageDefinition = pageDefinition;
	}

	public PageDefinition getPageDefinition() {
		return pageDefinition;
	}

	/** The lines in the order they were added; the set cannot be changed. */
	public Set<GuideLine> getGuideLines() {
		return Collections.unmodifiableSet(guideLines);
	}

	public void addGuideLine(GuideLine guideLine) {
		// Adding a line already present changes nothing and fires no event.
		if (guideLines.add(guideLine)) {
			guideLine.model = this;
			for (GuideLineModelListener l : getListeners()) {
				l.guideLineAdded(guideLine);
			}
		}
	}

	public void removeGuideLine(GuideLine guideLine) {
		if (guideLines.remove(guideLine)) {
			guideLine.model = null;
			for (GuideLineModelListener l : getListeners()) {
				l.guideLineRemoved(guideLine);
			}
		}
	}

	public double[] getCursors() {
		return cursors.clone();
	}

	/** Sets the cursor positions in points. */
	public void setCursors(double[] cursors) {
		// Stored and handed out as copies, so neither the caller's array nor a listener's can
		// change the model's cursors; a null array throws.
		this.cursors = cursors.clone();
		for (GuideLineModelListener l : getListeners()) {
			l.cursorChanged(this.cursors.clone());
		}
	}

	void firePositionChanged(GuideLine guideLine, double oldPosition) {
		for (GuideLineModelListener l : getListeners()) {
			l.positionChanged(guideLine, oldPosition);
		}
	}

	public void addGuideLineModelListener(GuideLineModelListener l) {
		listenerList.add(GuideLineModelListener.class, l);
	}

	private GuideLineModelListener[] getListeners() {
		return listenerList.getListeners(GuideLineModelListener.class);
	}
}
