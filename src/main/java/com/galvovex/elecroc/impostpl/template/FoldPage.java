/*
 * One page cell of an imposition grid, used for folding. Each cell is built from the Impose page
 * at a row and column. It records the front and back page numbers, new page numbers that start
 * equal to them and can be overwritten, a rotation, and a row index flipped to count from the
 * bottom. createFoldPages fills a grid in bottom-up order, so the array index of each cell always
 * matches its getRow().
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.origami.Foldable;

/**
 * 印张页面
 **/
public class FoldPage implements Foldable {
	/** 行号 */
	private int rowIndex;

	/** 列号 */
	private int columnIndex;

	/** 正面页码 */
	private int frontPageNo;

	/** 反面页码 */
	private int backPageNo;

	/** 第几行（0起始，新行号为排版块行数-1-现行号） */
	private int row;

	/** 第几列（0起始，新列号为现列号） */
	private int col;

	/**
	 * 印张正面子页的旋转角度，0表示不旋转。
	 */
	private int rotate = 0;

	/**
	 * 折帖后页码，初始为原页码。
	 */
	private int newFrontPageNo, newBackPageNo;

	public FoldPage(Impose impose, int rowIndex, int columnIndex) {
		Page page = impose.getPage(rowIndex, columnIndex);

		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.frontPageNo = page.getFrontPageContent().getPageNo();
		this.backPageNo = page.getBackPageContent().getPageNo();
		// The new numbers start as the originals, so a page that is never renumbered keeps its
		// numbers.
		this.newFrontPageNo = frontPageNo;
		this.newBackPageNo = backPageNo;

		// Flips the row so it counts from the bottom: with 3 rows, rowIndex 0 gives row 2 and
		// rowIndex 2 gives row 0.
		row = impose.getRowCount() - 1 - rowIndex;
		col = columnIndex;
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

	/**
	 * 基置二维数组，第一维，第几行（0起始，自下而上）。
	 */
	public int getRow() {
		return row;
	}

	/**
	 * 基置二维数组，第二维，第几列（0起始）。
	 */
	public int getCol() {
		return col;
	}

	/**
	 * @return rotate 旋转角度
	 */
	public int getRotate() {
		return rotate;
	}

	/**
	 * @param rotate
	 *            旋转角度
	 */
	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	/**
	 * 获取新页码
	 */
	public int getNewFrontNo() {
		return newFrontPageNo;
	}

	/**
	 * 设置新页码
	 */
	public void setNewFrontNo(int newFrontNo) {
		this.newFrontPageNo = newFrontNo;
	}

	/**
	 * 获取新页码
	 */
	public int getNewBackNo() {
		return newBackPageNo;
	}

	/**
	 * 设置新页码
	 */
	public void setNewBackNo(int newBackNo) {
		this.newBackPageNo = newBackNo;
	}

	public Rotation getRotation() {
		// Turns the stored rotate value into a Rotation through Rotation.valueOf.
		return Rotation.valueOf(rotate);
	}
	
	public static final FoldPage[][] createFoldPages(Impose impose){
		int imposeRowCount = impose.getRowCount();
		int imposeColumnCount = impose.getColumnCount();
		
		FoldPage[][] pages = new FoldPage[imposeRowCount][imposeColumnCount];
		
		int pageRow = 0;//从0开始，排版块行号自下而上倒序填入
		// With 3 rows, pages[0] takes Impose row 2, pages[1] row 1 and pages[2] row 0. Each
		// FoldPage's row equals its array index, since 3-1-2 = 0.
		for(int imposeRow = imposeRowCount-1; imposeRow >= 0; imposeRow--){
			for(int imposeColumn=0; imposeColumn < imposeColumnCount; imposeColumn++){
				pages[pageRow][imposeColumn] = new FoldPage(impose, imposeRow, imposeColumn);
			}	
			pageRow++;		
		}

		return pages;
	}


}
