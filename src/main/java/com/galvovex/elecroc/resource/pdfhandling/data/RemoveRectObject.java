package com.galvovex.elecroc.resource.pdfhandling.data;

/** A rectangle (position and size in the current unit) whose content is removed from the page. */
public class RemoveRectObject {
	private double x, y, w, h;

	public RemoveRectObject(double x, double y, double w, double h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getW() {
		return w;
	}

	public void setW(double w) {
		this.w = w;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}
}
