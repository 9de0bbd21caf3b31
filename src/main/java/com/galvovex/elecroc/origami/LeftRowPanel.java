/*
 * Draws one horizontal strip of page thumbnails for a single step of the folding history, and a
 * double-click restores that step into the owning dialog's work area. Each DrawPage paints itself
 * at an x offset that grows with the previous page's column count. The page whose index equals
 * leftCol is painted highlighted. The dialog assigns leftCol and keeps these strips in its
 * leftRowPanelMap, keyed by leftRow.
 */
package com.galvovex.elecroc.origami;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class LeftRowPanel extends JPanel {

	private static final long serialVersionUID = 8461125972729665959L;
	protected ArrayList<DrawPage> drawPages = new ArrayList<DrawPage>();
	protected OrigamiDialog rightFrame;
	protected MouseClickAdapter adapter = new MouseClickAdapter();
	/**
	 * Key of this strip in the dialog's leftRowPanelMap; it is passed on to showPanel on
	 * double-click.
	 */
	protected int leftRow;
	/**
	 * Index of the highlighted page; the dialog assigns it in saveRightPanel, not this class.
	 */
	protected int leftCol;
	protected static int panelHeight = 160;
	
	protected static int spaceLeftMaxX = 25;
	protected static int spaceLeftMaxY = 40;

	public LeftRowPanel(ArrayList<DrawPage> drawPages, OrigamiDialog rightFrame,int leftRow) {
		this.drawPages = drawPages;
		this.rightFrame = rightFrame;
		this.leftRow = leftRow;
		this.addMouseListener(adapter);
		this.addMouseMotionListener(adapter);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		setPreferredSize(new Dimension(240, panelHeight));
		Graphics2D g2d = (Graphics2D) g;
		int i = 0;
		int marginX = 10;
		for (DrawPage drawPage : drawPages) {
			if(i == leftCol){
				drawPage.paint(g2d,drawPage.page, i++, true,marginX,this);
			}else{
				drawPage.paint(g2d,drawPage.page, i++, false,marginX,this);
			}
			LinkedList<LinkedList<FoldQ>> sheet = drawPage.sheet;
			int row = sheet.size();
			// Reading row 0 throws on an empty sheet, so each page needs at least one row.
			int col = sheet.get(0).size();
			int spaceLeftX = spaceLeftMaxX;
			// Rows share the 160-pixel height. Example: 8 rows give 20 px, which is below the 40
			// cap, so the width becomes (int)(20/1.5) = 13, and with 4 columns the next page
			// starts 13*4+10 = 62 px further right. 2 rows give 80, which is capped at 40 and
			// keeps the 25 px width.
			int spaceLeftY = panelHeight / row;
			if(spaceLeftY < spaceLeftMaxY){
				spaceLeftX = (int)(spaceLeftY/1.5f);
			}else {
				spaceLeftY = spaceLeftMaxY;
			}
			marginX+=spaceLeftX * col + 10;

		}

	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(240, panelHeight);
	}

	public ArrayList<DrawPage> getDrawPages() {
		return drawPages;
	}

	public void setDrawPages(ArrayList<DrawPage> drawPages) {
		this.drawPages = drawPages;
	}

	public OrigamiDialog getRightFrame() {
		return rightFrame;
	}

	public void setRightFrame(OrigamiDialog rightFrame) {
		this.rightFrame = rightFrame;
	}

	public void addDrawPage(DrawPage page) {
		drawPages.add(page);
	}

	class MouseClickAdapter extends MouseInputAdapter implements MouseInputListener {

		@Override
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			if (e.getClickCount() >= 2) {
				rightFrame.rightPanel.removeAll();
				// Reloads the page list from the map entry for this row, then clears the work area
				// and re-adds each page in order, passing each sheet through DrawUtil.sheetClone
				// rather than sharing it.
				drawPages = rightFrame.leftRowPanelMap.get(leftRow).drawPages;
				for (int i = 0; i < drawPages.size(); i++) {
					rightFrame.showPanel(DrawUtil.sheetClone(drawPages.get(i).page.sheet), leftRow,
							i);
				}
				rightFrame.leftRow = leftRow;
			}
		}
	}
}
