package com.galvovex.elecroc.manager.curve2;

/** The output resolution (dpi) a curve is made for, or any resolution when ignored. */
public class ResParam implements Cloneable {
	private boolean ignoreRes = true;
	private String mediaSize = "";
	private float resX = 2400;
	private float resY = 2400;

	public boolean isIgnoreRes() {
		return ignoreRes;
	}

	public void setIgnoreRes(boolean ignoreRes) {
		this.ignoreRes = ignoreRes;
	}

	public String getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(String mediaSize) {
		this.mediaSize = mediaSize;
	}

	public float getFResX() {
		return resX;
	}

	public void setResX(float resX) {
		this.resX = resX;
	}

	public float getFResY() {
		return resY;
	}

	public void setResY(float resY) {
		this.resY = resY;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** "Any", or e.g. "2400 x 2400 dpi". */
	@Override
	public String toString() {
		if (ignoreRes)
			return "Any";
		return Math.round(resX) + " x " + Math.round(resY) + " dpi";
	}
}
