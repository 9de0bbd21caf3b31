package com.galvovex.elecroc.manager.proof.spot;

/** A spot color of a proofing spot table: its name and the CMYK (0-100 %) it is proofed with. */
public class ProofSpot {
	private String spotName = "";
	private float c, m, y, k;

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public void setCMYK(float c, float m, float y, float k) {
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	public float getC() {
		return c;
	}

	public float getM() {
		return m;
	}

	public float getY() {
		return y;
	}

	public float getK() {
		return k;
	}
}
