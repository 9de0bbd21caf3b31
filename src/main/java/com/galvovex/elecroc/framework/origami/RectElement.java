/*
 * Holds one rectangle cell of a cut or folded sheet: its geometry, its grid row and column, the
 * CutterLine and CutterDirection applied to it, an int[][] record, and lists of horizontal and
 * vertical Line2D segments; the class only stores and returns these values.
 */
package com.galvovex.elecroc.framework.origami;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class RectElement {
	Rectangle2D rectangle2d;
	int row;
	int col;
	CutterLine line;
	CutterDirection cutterDirection;
	int[][] record;
	/**
	 * Both line lists start empty, and their getters return these same list objects, so adding to
	 * a returned list changes this element's state.
	 */
	ArrayList<Line2D> horLines = new ArrayList<>();
	ArrayList<Line2D> verLines = new ArrayList<>();

	public RectElement(Rectangle2D rectangle2d, int row, int col,
			CutterLine line, CutterDirection cutterDirection, int[][] record) {
		super();
		this.rectangle2d = rectangle2d;
		this.row = row;
		this.col = col;
		this.line = line;
		this.cutterDirection = cutterDirection;
		this.record = record;
	}

	/**
	 * This constructor leaves cutterDirection null, so callers of getCutterDirection must handle
	 * that case.
	 */
	public RectElement(Rectangle2D rectangle2d, int row, int col,
			CutterLine line, int[][] record) {
		super();
		this.rectangle2d = rectangle2d;
		this.row = row;
		this.col = col;
		this.line = line;
		this.record = record;
	}

	public Rectangle2D getRectangle2d() {
		return rectangle2d;
	}

	public void setRectangle2d(Rectangle2D rectangle2d) {
		this.rectangle2d = rectangle2d;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public CutterLine getLine() {
		return line;
	}

	public void setLine(CutterLine line) {
		this.line = line;
	}

	public CutterDirection getCutterDirection() {
		return cutterDirection;
	}

	public void setCutterDirection(CutterDirection cutterDirection) {
		this.cutterDirection = cutterDirection;
	}

	public int[][] getRecord() {
		return record;
	}

	public void setRecord(int[][] record) {
		this.record = record;
	}

	public ArrayList<Line2D> getHorLines() 
	{
		return horLines;
	}

	public void setHorLines(ArrayList<Line2D> horLines) 
	{
		this.horLines = horLines;
	}

	public ArrayList<Line2D> getVerLines() 
	{
		return verLines;
	}

	public void setVerLines(ArrayList<Line2D> verLines) 
	{
		this.verLines = verLines;
	}
}
