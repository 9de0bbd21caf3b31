/*
 * Captures one page cell of an imposition layout for folding. The constructor reads the front and
 * back page numbers of the cell at (row, column) from the Impose and stores a row index flipped to
 * count from the other end. The new page numbers start as copies of the originals and rotation
 * starts at 0; setters later overwrite them. createFoldPages builds the whole grid in that flipped
 * row order.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.origami.Foldable;

/**
 * 可折叠的页面。
 * 
 * 
 */
public class FoldPage implements Foldable {

	private int rowIndex;

	private int columnIndex;

	private int frontPageNo;

	private int backPageNo;

	private int row;

	private int col;

	private int rotate = 0;

	private int newFrontPageNo;

	private int newBackPageNo;

	public FoldPage(Impose impose, int row, int column) {
		Page page = impose.getPage(row, column);

		this.rowIndex = row;
		this.columnIndex = column;

		this.frontPageNo = page.getFrontPageContent().getPageNo();
		this.backPageNo = page.getBackPageContent().getPageNo();

		// New numbers start equal to the originals, so a page whose numbers are never set reports
		// its own numbers.
		this.newFrontPageNo = this.frontPageNo;
		this.newBackPageNo = this.backPageNo;

		// Counts rows from the opposite end: with 4 rows, impose row 0 becomes row 3.
		this.row = impose.getRowCount() - 1 - row;
		this.col = column;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public int getFrontNo() {
		return frontPageNo;
	}

	public int getBackNo() {
		return backPageNo;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public int getNewFrontNo() {
		return newFrontPageNo;
	}

	public void setNewFrontNo(int newFrontPageNo) {
		this.newFrontPageNo = newFrontPageNo;
	}

	public int getNewBackNo() {
		return newBackPageNo;
	}

	public void setNewBackNo(int newBackPageNo) {
		this.newBackPageNo = newBackPageNo;
	}

	public Rotation getRotation() {
		return Rotation.valueOf(rotate);
	}

	public static final FoldPage[][] createFoldPages(Impose impose) {
		int rowCount = impose.getRowCount();
		int columnCount = impose.getColumnCount();
		FoldPage[][] foldPages = new FoldPage[rowCount][columnCount];
		// i walks impose rows downward while r fills result rows upward, so getRow() of
		// foldPages[r][j] equals r; with 3 rows, r=0 holds impose row 2.
		for (int i = rowCount - 1, r = 0; i >= 0; i--, r++) {
			for (int j = 0; j < columnCount; j++)
				foldPages[r][j] = new FoldPage(impose, i, j);
		}
		return foldPages;
	}
}
