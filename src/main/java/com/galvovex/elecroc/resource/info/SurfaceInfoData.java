package com.galvovex.elecroc.resource.info;

import java.util.Vector;

/**
 * The details of an imposed sheet side as the server gives them: its folder and name, display name,
 * source job, modified time, side (front when the signature flag is set), size in points and the
 * pages on it (six fields each: file, width, height, file size, page, file page number).
 */
public class SurfaceInfoData {
	private String resID;
	private String path = "";
	private String displayName = "";
	private String fromName = "";
	private String modifyTime = "";
	private boolean side = true;
	private String width = "0";
	private String height = "0";
	private Vector<String[]> contents = new Vector<String[]>();

	public SurfaceInfoData(String resID) {
		this.resID = resID;
	}

	public String getResID() {
		return resID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	/** The time the sheet was last written. */
	public String getCreateTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/** True for the front side. */
	public boolean getSignatureFlag() {
		return side;
	}

	public void setSide(boolean side) {
		this.side = side;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void addContent(String[] content) {
		contents.add(content);
	}

	public Vector<String[]> getSignatureConf() {
		return contents;
	}
}
