/*
 * Holds one page's sheet grid together with the parameters of a cutter step applied to it: start
 * cell, direction, inward flag, tool type, which side is removed and drawing margins. It is a
 * plain holder with getters and setters and no checks. The sheet list is stored and returned as
 * the same reference.
 */
package com.galvovex.elecroc.origami;

import java.util.LinkedList;

public class PageRectModel {
	/**
	 * Package-private, so classes in this package can reach it without the getter.
	 */
	LinkedList<LinkedList<FoldQ>> sheet;
	private int cutterRow;//刀的起始行
	private int cutterCol;
	private CutterDirection direction;//刀的方向
	private boolean inward;//刀法向上还是向下
	private CutterType cutterType;//刀的类型
	private boolean isLeft;//刀去掉的是左边还是右边
	/**
	 * Drawing offsets, stored as given; nothing here reads them.
	 */
	private int marginX;
	private int marginY;
	/**
	 * The sheet-only form leaves the cutter fields at their defaults: zero row and column, both
	 * flags false, and null direction and type.
	 */
	public PageRectModel(LinkedList<LinkedList<FoldQ>> sheet) {
		super();
		this.sheet = sheet;
	}
	
	
	/**
	 * The full form stores every step parameter as given, without validation.
	 */
	public PageRectModel(LinkedList<LinkedList<FoldQ>> sheet, int cutterRow, int cutterCol, CutterDirection direction,
			boolean inward, CutterType cutterType, boolean isLeft,int marginX,int marginY) {
		super();
		this.sheet = sheet;
		this.cutterRow = cutterRow;
		this.cutterCol = cutterCol;
		this.direction = direction;
		this.inward = inward;
		this.cutterType = cutterType;
		this.isLeft = isLeft;
		this.marginX = marginX;
		this.marginY = marginY;
	}


	public LinkedList<LinkedList<FoldQ>> getSheet() {
		return sheet;
	}
	public void setSheet(LinkedList<LinkedList<FoldQ>> sheet) {
		this.sheet = sheet;
	}
	public int getCutterRow() {
		return cutterRow;
	}
	public void setCutterRow(int cutterRow) {
		this.cutterRow = cutterRow;
	}
	public int getCutterCol() {
		return cutterCol;
	}
	public void setCutterCol(int cutterCol) {
		this.cutterCol = cutterCol;
	}
	public CutterDirection getDirection() {
		return direction;
	}
	public void setDirection(CutterDirection direction) {
		this.direction = direction;
	}
	public boolean isInward() {
		return inward;
	}
	public void setInward(boolean inward) {
		this.inward = inward;
	}
	public CutterType getCutterType() {
		return cutterType;
	}
	public void setCutterType(CutterType cutterType) {
		this.cutterType = cutterType;
	}
	public boolean isLeft() {
		return isLeft;
	}
	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}


	public int getMarginX() {
		return marginX;
	}


	public void setMarginX(int marginX) {
		this.marginX = marginX;
	}


	public int getMarginY() {
		return marginY;
	}


	public void setMarginY(int marginY) {
		this.marginY = marginY;
	}
	
}
