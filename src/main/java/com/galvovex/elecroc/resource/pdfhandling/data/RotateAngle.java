package com.galvovex.elecroc.resource.pdfhandling.data;

/** The angle (degrees, counter-clockwise) a page is rotated by; getAngle is the value sent to the server. */
public enum RotateAngle {
	Angle_0(0), Angle_90(90), Angle_180(180), Angle_270(270);

	private int angle;

	RotateAngle(int angle) {
		this.angle = angle;
	}

	public int getAngle() {
		return angle;
	}

	@Override
	public String toString() {
		return angle + "\u00b0";
	}
}
