/*
 * Draws a sheet as a grid of cells and lets the user pick a grid line, preview an operation on it
 * and then fold, cut or drag-combine the sheet. The sheet is a list of rows of FoldQ cells, and
 * each cell is labelled with the size of its _ord list. One inner dispatcher handles every mouse
 * and key event: a click near a grid line selects it, and Ctrl or Shift with the pointer inside
 * the grid picks a side and turns on the preview. A click while the preview is on applies a
 * Folding operation and then renumbers the layers of every cell. The panel shares cutterType, the
 * modifier flags, rightPanel and saveRightPanel with its OrigamiDialog, so setParentFrame must be
 * called before any event arrives.
 */
package com.galvovex.elecroc.origami;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public class RectPanel extends JPanel {
	private OrigamiDialog parentFrame;
	/**
	 * Cell width and height in pixels; being static, they are shared by every panel.
	 */
	static public int spaceX = 45;
	static public int spaceY = 70;
	public int marginX = 20;
	public int marginY = 20;
	/**
	 * Cached grid size, set from sheet in the constructor and reset on every paint, since Folding
	 * operations change the sheet in place.
	 */
	private int row;
	private int col;
	/**
	 * Outer list holds rows and inner lists hold cells; the column count is always read from the
	 * first row.
	 */
	LinkedList<LinkedList<FoldQ>> sheet;
	Graphics2D g2d;
	private MouseEventDispatcher evtDispatcher = new MouseEventDispatcher();
	/**
	 * Selected grid line, null until a click lands near one; the preview and the red highlight
	 * both need it.
	 */
	private Line2D cutterLine;
	/**
	 * True while the preview is shown; it makes the next click apply the operation instead of
	 * selecting a line.
	 */
	private boolean isAnimationStatus;
	/**
	 * Tells whether cutterLine is horizontal (index in cutterRow) or vertical (index in
	 * cutterCol).
	 */
	private boolean isCutterRow = false;
	private int cutterRow, cutterCol;
	CutterDirection direction;
	int leftRow,leftCol;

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

	public OrigamiDialog getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(OrigamiDialog parentFrame) {
		this.parentFrame = parentFrame;
		// The parent's rectPanel is set too, so the dialog sees this panel as the current one.
		this.parentFrame.rectPanel = this;
	}

	/**
	 * Fails on an empty sheet because of get(0); with 3 columns and 2 rows the preferred size is
	 * 3*45+40 = 175 by 2*70+40 = 180.
	 */
	public RectPanel(LinkedList<LinkedList<FoldQ>> sheet,int leftRow,int leftCol) {
		this.sheet = sheet;
		this.row = sheet.size();
		this.leftRow=leftRow;
		this.leftCol=leftCol;
		col = sheet.get(0).size();
		setPreferredSize(new Dimension(this.col * spaceX + 40, this.row * spaceY + 40));
		this.addKeyListener(evtDispatcher);
		this.addMouseListener(evtDispatcher);
		this.addMouseMotionListener(evtDispatcher);
	}

	@Override
	protected void paintComponent(Graphics g) {

		super.paintComponent(g);
		drawRect(sheet, g);
		// Focus is taken on each paint so key events reach the dispatcher.
		requestFocus();
		revalidate();
	}

	private void drawRect(LinkedList<LinkedList<FoldQ>> sheet, Graphics g) {
		int i;
		int j;

		g2d = (Graphics2D) g;
		this.row = sheet.size();
		this.col = sheet.get(0).size();
		setPreferredSize(new Dimension(this.col * spaceX + 40, this.row * spaceY + 40));

		for (i = 0; i < sheet.size(); i++) {

			LinkedList<FoldQ> sheetRow = sheet.get(i);
			for (j = 0; j < sheetRow.size(); j++) {
				FoldQ foldQ = sheetRow.get(j);
				// Cell (i, j) starts at x = marginX + j*spaceX, so column 2 starts at 20 + 90 =
				// 110.
				g2d.drawRect(marginX + j * spaceX, marginY + i * spaceY, spaceX, spaceY);
				System.out.println(String.valueOf(foldQ._ord.size()));
				// The count is drawn 10 pixels in from the cell's lower-left corner.
				g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + 10 + j * spaceX, marginY	+ (i + 1) * spaceY - 10);

			}
		}
		// The preview is drawn over the grid, and only the Fold and Cut modes have one.
		if (isAnimationStatus) {
			if (parentFrame.cutterType == CutterType.Fold)
				foldAnimation(g2d);
			if (parentFrame.cutterType == CutterType.Cut)
				cutAnimation(g2d);
		}
		// The selected line is drawn last so it stays on top of the grid and the preview.
		if (cutterLine != null) {
			g2d.setColor(Color.red);
			g2d.draw(cutterLine);
		}
	}

	/*------------MouseEvent-------------*/

	private class MouseEventDispatcher extends KeyAdapter implements MouseInputListener {
		/**
		 * Whether the last press began inside the grid; only such presses may start a combine
		 * drag.
		 */
		boolean isInpart = false;
		boolean isDrag = false;

		@Override
		public void mouseClicked(MouseEvent e) {

			// Horizontal lines are tested first, then vertical ones, so a click near a crossing
			// ends with the vertical line selected. There are row+1 horizontal lines: with col =
			// 3, a click at (100, 92) falls in the band y 85..95 around the line at y = 90, so
			// cutterRow becomes 1.
			if (isAnimationStatus == false) {
				for (int i = 0; i <= row; i++) {
					Line2D line2d = new Line2D.Double(marginX, marginY + i * spaceY, marginX + col * spaceX, i * spaceY
							+ marginY);
					if (onSegment(line2d, e.getX(), e.getY()) || onSegment(line2d, e.getX(), e.getY())
							|| onSegment(line2d, e.getX(), e.getY())) {
						cutterLine = line2d;
						cutterRow = i;
						isCutterRow = true;
						break;
					}
				}
				for (int i = 0; i <= col; i++) {

					Line2D line2d = new Line2D.Double(i * spaceX + marginX, marginY, i * spaceX + marginX, row
							* spaceY + marginY);
					if (onSegment(line2d, e.getX(), e.getY()) || onSegment(line2d, e.getX(), e.getY())
							|| onSegment(line2d, e.getX(), e.getY())) {
						cutterLine = line2d;
						cutterCol = i;
						isCutterRow = false;
						break;
					}
				}
			}

			// The cell's column origin is passed to the parent before the operation runs.
			if (isAnimationStatus) {
				parentFrame.leftCol=leftCol;
				if (parentFrame.cutterType == CutterType.Fold)
					doFold();
				if (parentFrame.cutterType == CutterType.Cut)
					doCut();
			}
			// ----------decide frontNo and backNo position----------------
			for (int i = 0; i < sheet.size(); i++) {
				LinkedList<FoldQ> sheetFoldQs=sheet.get(i);
				for (int j = 0; j < sheetFoldQs.size(); j++) {
					FoldQ foldQ = sheetFoldQs.get(j);
					// The counter restarts at 1 in each cell, and each element takes two
					// consecutive numbers, front first unless isBack. With three elements where
					// the second is a back: 1/2, then back 3 and front 4, then 5/6.
					int layer = 1;
					for (int k = 0; k < foldQ._ord.size(); k++) {
						FoldElem elem = foldQ._ord.get(k);
						if (elem.isBack() == false) {
							elem.setNewFrontNo(layer++);
							elem.setNewBackNo(layer++);
						} else {
							elem.setNewBackNo(layer++);
							elem.setNewFrontNo(layer++);
						}

					}

				}
			}
			repaint();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// The press counts as inside only within the full grid rectangle.
			Rectangle2D rectangle2d = new Rectangle2D.Double(marginX, marginY, col * spaceX, row * spaceY);
			if (rectangle2d.contains(e.getPoint())) {
				isInpart = true;
			} else {
				isInpart = false;
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			parentFrame.isMouseReleased = true;
			// A combine runs only after a real drag, and only when the release point is accepted
			// by the parent.
			if (isDrag && parentFrame.ptInPanel(e.getPoint()) && (parentFrame.cutterType == CutterType.Combine)) {
				doCombine();
			}
			isDrag = false;
			parentFrame.rightPanel.repaint();

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// The drag point goes to the parent, and rightPanel is repainted so it can draw the
			// dragged panel there.
			if (isInpart == true && parentFrame.cutterType == CutterType.Combine) {
				parentFrame.isMouseReleased = false;
				parentFrame.curPoint[0] = e.getPoint();
				parentFrame.rectPanel = RectPanel.this;
				parentFrame.rightPanel.repaint();
				isDrag = true;
			}

		}

		boolean isMouseInRect = false;
		Point mousePoint = new Point();

		@Override
		public void mouseMoved(MouseEvent e) {
			// There is nothing to preview until a line has been selected.
			if (cutterLine == null) {
				return;
			}
			// The last pointer position is kept so keyPressed can choose a direction without a
			// mouse move.
			mousePoint.setLocation(e.getX(), e.getY());
			// The rectangle is inset by one pixel, so a pointer on the outer border does not count
			// as inside.
			Rectangle2D rectangle2d = new Rectangle2D.Double(1 + marginX, 1 + marginY, col * spaceX - 1, row * spaceY
					- 1);
			if (rectangle2d.contains(new Point(e.getX(), e.getY())) && (parentFrame.isCtrlDown || parentFrame.isShiftDown)) {
				isAnimationStatus = true;
				// The side of the line sets the direction: above a horizontal line gives top, and
				// left of a vertical line gives right, while right of it gives left.
				if (isCutterRow) {
					if (e.getY() < cutterLine.getY1())
						direction = CutterDirection.top;
					else
						direction = CutterDirection.bottom;
				} else {
					if (e.getX() < cutterLine.getX1())
						direction = CutterDirection.right;
					else
						direction = CutterDirection.left;
				}
			} else {
				isAnimationStatus = false;
			}
			if (rectangle2d.contains(new Point(e.getX(), e.getY()))) {
				isMouseInRect = true;
			} else {
				isMouseInRect = false;
			}
			repaint();
		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void keyTyped(KeyEvent e) {
			super.keyTyped(e);
		}

		@Override
		public void keyPressed(KeyEvent e) {
			super.keyPressed(e);
			// Combine mode ignores the modifiers, so a drag is never turned into a preview.
			if (parentFrame.cutterType == CutterType.Combine)
				return;
			if (e.isControlDown())
				parentFrame.isCtrlDown = true;
			else
				parentFrame.isCtrlDown = false;
			if (e.isShiftDown())
				parentFrame.isShiftDown = true;
			else
				parentFrame.isShiftDown = false;
			// Pressing Ctrl or Shift while the pointer is already inside starts the preview at
			// once.
			if (e.isControlDown() || e.isShiftDown()) {
				Rectangle2D rectangle2d = new Rectangle2D.Double(1 + marginX, 1 + marginY, col * spaceX - 1, row
						* spaceY - 1);
				if (rectangle2d.contains(mousePoint)) {
					if (isCutterRow) {
						if (mousePoint.y < cutterLine.getY1())
							direction = CutterDirection.top;
						else
							direction = CutterDirection.bottom;
					} else {
						if (mousePoint.x < cutterLine.getX1())
							direction = CutterDirection.right;
						else
							direction = CutterDirection.left;
					}
					isAnimationStatus = true;
				}
			}
			repaint();
		}

		@Override
		public void keyReleased(KeyEvent e) {
			super.keyReleased(e);
			if (parentFrame.cutterType == CutterType.Combine)
				return;
			// Releasing any key clears both flags and ends the preview.
			parentFrame.isCtrlDown = false;
			parentFrame.isShiftDown = false;
			isAnimationStatus = false;
			repaint();
		}

	}

	// ----------FoldingFuncton-----------------------------

	private void doFold() {
		if (isCutterRow) {
			// The bottom or right direction is passed as a boolean, and the Shift flag is passed
			// through as well.
			Folding.FoldY(sheet, cutterRow, direction == CutterDirection.bottom, parentFrame.isShiftDown);

		} else {
			Folding.FoldX(sheet, cutterCol, direction == CutterDirection.right, parentFrame.isShiftDown);

		}
		// The parent records every fold along with its direction, indices and Shift state.
		parentFrame.saveRightPanel(CutterType.Fold, direction, cutterRow, cutterCol, parentFrame.isShiftDown);
		if (isCutterRow) {
			if (direction == CutterDirection.top) {
			}
		} else if (direction == CutterDirection.right) {
		}
	}
	
	private void doCut() {
		LinkedList<LinkedList<FoldQ>> sheetCopy = DrawUtil.sheetClone(sheet);
		LinkedList<LinkedList<FoldQ>> top = new LinkedList<>();
		if (isCutterRow) {
			// A cut along the outer border is rejected before anything is split or recorded.
			if (cutterRow == 0 || cutterRow == sheetCopy.size()) {
				return;

			}
			// DepartY gets the sheet and the empty list top; the check below treats an empty top
			// or sheet afterwards as a cut that did nothing.
			Folding.DepartY(sheet, cutterRow, top);

		} else {
			if (cutterCol == 0 || cutterCol == sheetCopy.get(0).size()) {
				return;
			}
			Folding.DepartX(sheet, cutterCol, top);

		}
		if ((top.size() == 0) || (sheet.size() == 0))
			return;

		// A copy of the detached part becomes a new panel on the parent, at this panel's row
		// origin.
		parentFrame.addPanel(DrawUtil.sheetClone(top),leftRow);
		parentFrame.saveRightPanel(CutterType.Cut, direction, cutterRow, cutterCol, parentFrame.isShiftDown);
		// These cached sizes are replaced from sheet at the next paint anyway.
		if (isCutterRow) {
			row -= cutterRow;
		} else {
			col = cutterCol;
		}
	}


	private void doCombine() {
		LinkedList<LinkedList<FoldQ>> part1 = parentFrame.part1Comp.sheet;
		LinkedList<LinkedList<FoldQ>> part2 = parentFrame.rectPanel.sheet;
		// The sheet of the panel held as the parent's rectPanel is merged into part1Comp's sheet
		// at the parent's combine position.
		Folding.Combine(part1, part2, parentFrame.combineRow, parentFrame.combineCol);
		row = part1.size();
		col = part1.get(0).size();
		setPreferredSize(new Dimension(this.col * spaceX + 40, this.row * spaceY + 40));

		// The dragged panel is removed from rightPanel once its cells have been merged.
		parentFrame.rightPanel.remove(parentFrame.rectPanel);
		parentFrame.leftCol=0;
		parentFrame.saveRightPanel(CutterType.Combine, direction, cutterRow, cutterRow, parentFrame.isShiftDown);
	}

	/**
	 * The side that will move is cleared, and a four-corner shape is drawn over it with its far
	 * edge widened by 10 pixels, or narrowed by 10 with Shift. For top with cutterRow = 1 and col
	 * = 3, the x corners are {10, 20, 155, 165} and the y corners are {20, 90, 90, 20}.
	 */
	private void foldAnimation(Graphics2D g2d) {
		if (direction == CutterDirection.left) {
			DrawUtil.clearRect(g2d, (int) cutterLine.getX1(), (int) cutterLine.getY1(), (col - cutterCol)
					* spaceX + 1, row * spaceY + 1, parentFrame.getBackground(), Color.blue);
			if (!parentFrame.isShiftDown)
				DrawUtil.drawPolygon(new int[] { (int) cutterLine.getX1(), (int) cutterLine.getX2(), col * spaceX
						+ marginX, col * spaceX + marginX }, new int[] { (int) cutterLine.getY1(),
						(int) cutterLine.getY2(), row * spaceY + 10 + marginY, -10 + marginY }, row, col - cutterCol,
						g2d, Color.blue);
			else {
				DrawUtil.drawPolygon(new int[] { (int) cutterLine.getX1(), (int) cutterLine.getX2(), col * spaceX
						+ marginX, col * spaceX + marginX }, new int[] { (int) cutterLine.getY1(),
						(int) cutterLine.getY2(), row * spaceY - 10 + marginY, 10 + marginY }, row, col - cutterCol,
						g2d, Color.blue);
			}
		}
		if (direction == CutterDirection.right) {
			DrawUtil.clearRect(g2d, marginX, marginY, cutterCol * spaceX + 1, row * spaceY + 1,
					parentFrame.getBackground(), Color.blue);
			if (!parentFrame.isShiftDown)
				DrawUtil.drawPolygon(new int[] { marginX, marginX, cutterCol * spaceX + marginX,
						cutterCol * spaceX + marginX }, new int[] { marginY - 10,
						marginY + row * spaceY + 10, marginY + row * spaceY, marginY }, row, cutterCol, g2d, Color.blue);
			else
				DrawUtil.drawPolygon(new int[] { marginX, marginX, cutterCol * spaceX + marginX,
						cutterCol * spaceX + marginX }, new int[] { marginY + 10,
						marginY + row * spaceY - 10, marginY + row * spaceY, marginY }, row, cutterCol, g2d, Color.blue);
		}
		if (direction == CutterDirection.top) {
			DrawUtil.clearRect(g2d, marginX, marginY, col * spaceX + 1, cutterRow * spaceY + 1,
					parentFrame.getBackground(), Color.blue);
			if (!parentFrame.isShiftDown)
				DrawUtil.drawPolygon(new int[] { marginX - 10, marginX, col * spaceX + marginX,
						col * spaceX + marginX + 10 }, new int[] { marginY, marginY + cutterRow * spaceY,
						marginY + cutterRow * spaceY, marginY }, cutterRow, col, g2d, Color.blue);
			else
				DrawUtil.drawPolygon(new int[] { marginX + 10, marginX, col * spaceX + marginX,
						col * spaceX + marginX - 10 }, new int[] { marginY, marginY + cutterRow * spaceY,
						marginY + cutterRow * spaceY, marginY }, cutterRow, col, g2d, Color.blue);
		}
		if (direction == CutterDirection.bottom) {
			DrawUtil.clearRect(g2d, marginX, marginY + cutterRow * spaceY, col * spaceX + 1,
					(row - cutterRow) * spaceY + 1, parentFrame.getBackground(), Color.blue);
			if (!parentFrame.isShiftDown)
				DrawUtil.drawPolygon(new int[] { marginX, marginX - 10, col * spaceX + marginX + 10,
						col * spaceX + marginX }, new int[] { marginY + cutterRow * spaceY,
						marginY + row * spaceY, marginY + row * spaceY, marginY + cutterRow * spaceY }, row - cutterRow,
						col, g2d, Color.blue);
			else
				DrawUtil.drawPolygon(new int[] { marginX, marginX + 10, col * spaceX + marginX - 10,
						col * spaceX + marginX }, new int[] { marginY + cutterRow * spaceY,
						marginY + row * spaceY, marginY + row * spaceY, marginY + cutterRow * spaceY }, row - cutterRow,
						col, g2d, Color.blue);
		}
	}

	/**
	 * Only left and top have a preview: the moving part is redrawn shifted 10 pixels right or 10
	 * pixels up.
	 */
	private void cutAnimation(Graphics2D g2d) {
		if (direction == CutterDirection.left) {
			DrawUtil.clearRect(g2d, (int) cutterLine.getX1(), (int) cutterLine.getY1(), (col - cutterCol)
					* spaceX + 1, row * spaceY + 1, parentFrame.getBackground(), Color.blue);
			DrawUtil.drawPolygon(new int[] { (int) cutterLine.getX1() + 10, (int) cutterLine.getX2() + 10,
					(int) cutterLine.getX1() + (col - cutterCol) * spaceX + 10,
					(int) cutterLine.getX1() + (col - cutterCol) * spaceX + 10 }, new int[] {
					(int) cutterLine.getY1(), (int) cutterLine.getY2(), (int) cutterLine.getY2(),
					(int) cutterLine.getY1() }, row, col - cutterCol, g2d, Color.blue);

		}
		if (direction == CutterDirection.top) {
			DrawUtil.clearRect(g2d, marginX, marginY, col * spaceX + 1, cutterRow * spaceY + 1,
					parentFrame.getBackground(), Color.blue);
			DrawUtil.drawPolygon(new int[] { marginX, marginX, marginX + col * spaceX,
					marginX + col * spaceX }, new int[] { marginY - 10, marginY + cutterRow * spaceY - 10,
					marginY + cutterRow * spaceY - 10, marginY - 10 }, cutterRow, col, g2d, Color.blue);
		}

	}

	private boolean onSegment(Line2D line, int x, int y) {
		// The line's box is padded by 5 pixels on each side; grid lines are axis-aligned, so this
		// is a 10-pixel band. The line at y = 90 from x 20 to 155 gives the box (15, 85, 145, 10).
		Rectangle2D rect = new Rectangle2D.Double(line.getX1() - 5, line.getY1() - 5, line.getX2() - line.getX1() + 10,
				line.getY2() - line.getY1() + 10);
		return rect.contains(new Point(x, y));
	}

}
