package com.galvovex.elecroc.common.components;

/**
 * A guide line at a position in points from the page's content origin; only active lines are drawn.
 */
public class GuideLine {

	private double position;
	private boolean active = true;
	GuideLineModel model;

	public GuideLine(double position) {
		this.position = position;
	}

	public double getPosition() {
		return position;
	}

	public void setPosition(double position) {
		double old = this.position;
		this.position = position;
		if (model != null && old != position) {
			model.firePositionChanged(this, old);
		}
	}

	public boolean isActive() {
		return active;
	}
}
