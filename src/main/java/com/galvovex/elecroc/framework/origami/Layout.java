/*
 * Holds one layout's geometry: horizontal and vertical Line2D lists, a bounding rectangle, a list
 * of strings, row and column counts and a cutter line, with plain getters and setters for each.
 */
package com.galvovex.elecroc.framework.origami;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class Layout {
	/**
	 * The constructors overwrite these initial lists with the caller's own list objects, except
	 * that the five-argument one leaves numList as this empty list.
	 */
	ArrayList<Line2D> horLines = new ArrayList<Line2D>();
	ArrayList<Line2D> verLines = new ArrayList<Line2D>();
	Rectangle2D rect;
	ArrayList<String> numList = new ArrayList<String>();
	int row;
	int col;
	/**
	 * No constructor sets cutterLine, so it stays null until setCutterLine is called.
	 */
	Line2D cutterLine;
	
	public Layout(ArrayList<Line2D> horLines, ArrayList<Line2D> verLines, Rectangle2D rect, ArrayList<String> numList, int row, int col) {
		super();
		this.horLines = horLines;
		this.verLines = verLines;
		this.rect = rect;
		this.numList = numList;
		this.row = row;
		this.col = col;
	}
	
	public Layout(ArrayList<Line2D> horLines, ArrayList<Line2D> verLines, Rectangle2D rect, int row, int col) {
		super();
		this.horLines = horLines;
		this.verLines = verLines;
		this.rect = rect;
		this.row = row;
		this.col = col;
	}
	
	public ArrayList<Line2D> getHorLines() {
		return horLines;
	}
	
	public void setHorLines(ArrayList<Line2D> horLines) {
		this.horLines = horLines;
	}
	
	public ArrayList<Line2D> getVerLines() {
		return verLines;
	}
	
	public void setVerLines(ArrayList<Line2D> verLines) {
		this.verLines = verLines;
	}
	
	public Rectangle2D getRect() {
		return rect;
	}
	
	public void setRect(Rectangle2D rect) {
		this.rect = rect;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it show in this Layout.
	 */
	public ArrayList<String> getNumList() {
		return numList;
	}
	
	public void setNumList(ArrayList<String> numList) {
		this.numList = numList;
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
	
	public Line2D getCutterLine() {
		return cutterLine;
	}
	
	public void setCutterLine(Line2D cutterLine) {
		this.cutterLine = cutterLine;
	}
}
