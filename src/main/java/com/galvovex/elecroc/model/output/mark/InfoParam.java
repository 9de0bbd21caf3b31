/*
 * Holds one shared set of mark info choices: the info position and five on/off items, all off at
 * first.
 */
package com.galvovex.elecroc.model.output.mark;

/**
 * The mark info choices the MarkHint preview shows: the info position and which items are on.
 */
public class InfoParam {

	/**
	 * Created on the first getInstance call; the method is synchronized so concurrent first calls
	 * still create only one.
	 */
	private static InfoParam instance = null;

	/**
	 * A position index, such as the position combo index MarkParamPane stores.
	 */
	private int pos = MarkConstants.MarkInfoPos_Default;
	private boolean fileInfo;
	private boolean time;
	private boolean ruler;
	private boolean ripInfo;
	private boolean comment;

	private InfoParam() {
	}

	public static synchronized InfoParam getInstance() {
		if (instance == null) {
			instance = new InfoParam();
		}
		return instance;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public boolean isFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(boolean fileInfo) {
		this.fileInfo = fileInfo;
	}

	public boolean isTime() {
		return time;
	}

	public void setTime(boolean time) {
		this.time = time;
	}

	/** The color bar (ruler) item. */
	public boolean isRuler() {
		return ruler;
	}

	public void setRuler(boolean ruler) {
		this.ruler = ruler;
	}

	public boolean isRipInfo() {
		return ripInfo;
	}

	public void setRipInfo(boolean ripInfo) {
		this.ripInfo = ripInfo;
	}

	public boolean isComment() {
		return comment;
	}

	public void setComment(boolean comment) {
		this.comment = comment;
	}
}
