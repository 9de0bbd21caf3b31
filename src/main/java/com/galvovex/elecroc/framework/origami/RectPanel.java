/*
 * Shows a sheet of FoldQ cells as a grid, with each cell showing its layer count, and lets the
 * user fold, cut or combine the sheet with mouse and keyboard. A click picks a grid line as the
 * cutter line. Holding Ctrl or Shift while moving inside the grid picks a direction and turns on a
 * preview, and a later click runs Folding on the shared sheet and reports to the owning
 * OrigamiFrame. In Combine mode a drag from this grid merges its sheet with the frame's comp1
 * sheet. The panel and frame share state through fields, so setParentFrame must run before any
 * input arrives.
 */
package com.galvovex.elecroc.framework.origami;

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
	private OrigamiFrame parentFrame;
	/**
	 * Cell width and height in pixels; they are static and mutable, so a change applies to every
	 * RectPanel at once.
	 */
	public static int spaceX = 45;
	public static int spaceY = 70;
	/**
	 * Offset of the grid's top-left corner; with the default 20, the +40 in the preferred-size
	 * calculations leaves one margin on each side.
	 */
	public int marginX = 20;
	public int marginY = 20;
	private int row;// 折纸的行和列
	private int col;
	/**
	 * Rows of cells, each a LinkedList of FoldQ; Folding methods change this list in place, and
	 * row and col are read from it again on every paint.
	 */
	LinkedList<LinkedList<FoldQ>> sheet;
	Graphics2D g2d;
	private MouseEventDispatcher evtDispatcher = new MouseEventDispatcher();
	/**
	 * Grid line chosen by the last click that hit one; it stays null until then, which keeps
	 * mouseMoved from starting a preview.
	 */
	private Line2D cutterLine;
	/**
	 * True while the pointer is inside the grid with Ctrl or Shift held; it controls both the
	 * preview drawing and whether the next click acts.
	 */
	private boolean isAnimationStatus;
	private boolean isCutterRow = false;
	/**
	 * Index of the chosen boundary line, 0 to row for a horizontal line or 0 to col for a vertical
	 * one; only the field matching isCutterRow is current.
	 */
	private int cutterRow;
	private int cutterCol;
	CutterDirection direction;
	/**
	 * Set while Shift is held; it selects the inward fold and the inward-slanted preview.
	 */
	boolean inward = false;
	int leftRow;
	int leftCol;

	/**
	 * The sheet needs at least one row, because col is taken from sheet.get(0), the first row
	 * only.
	 */
	public RectPanel(LinkedList<LinkedList<FoldQ>> sheet, int leftRow,
			int leftCol) {
		this.sheet = sheet;
		this.row = sheet.size();
		this.leftRow = leftRow;
		this.leftCol = leftCol;
		this.col = sheet.get(0).size();
		setPreferredSize(new Dimension(col * spaceX + 40, row * spaceY + 40));
		// One dispatcher receives key, click and motion events, so the Ctrl and Shift flags it
		// sets are visible to its mouse handlers.
		addKeyListener(evtDispatcher);
		addMouseListener(evtDispatcher);
		addMouseMotionListener(evtDispatcher);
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

	public OrigamiFrame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(OrigamiFrame parentFrame) {
		this.parentFrame = parentFrame;
		// Also registers this panel as the frame's rectPanel, making the link two-way.
		this.parentFrame.rectPanel = this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		drawRect(sheet, g);
		// Requesting focus on each paint keeps key events reaching the dispatcher, which the Ctrl
		// and Shift preview depends on.
		requestFocus();
		revalidate();
	}

	private void drawRect(LinkedList<LinkedList<FoldQ>> sheet, Graphics g) {
		g2d = (Graphics2D) g;
		row = sheet.size();
		col = sheet.get(0).size();
		// Size is recomputed because folds, cuts and combines change the sheet's dimensions; for 3
		// rows and 4 columns it is 4*45+40 = 220 by 3*70+40 = 250.
		setPreferredSize(new Dimension(col * spaceX + 40, row * spaceY + 40));
		for (int i = 0; i < sheet.size(); i++) {
			LinkedList<FoldQ> sheetRow = sheet.get(i);
			for (int j = 0; j < sheetRow.size(); j++) {
				FoldQ foldQ = sheetRow.get(j);
				g2d.drawRect(marginX + j * spaceX, marginY + i * spaceY,
						spaceX, spaceY);
				// The number in each cell is how many FoldElem layers its _ord list holds, drawn
				// 10 pixels in from the cell's lower-left corner.
				g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + 10
						+ j * spaceX, marginY + (i + 1) * spaceY - 10);
			}
		}
		// The preview is drawn over the grid and before the red cutter line, so the line stays on
		// top.
		if (isAnimationStatus) {
			if (parentFrame.cutterType == CutterType.Fold)// 画折线和折叠后的纸张
			{
				foldAnimation(g2d);
			}
			if (parentFrame.cutterType == CutterType.Cut)// 画合拼后的纸张
			{
				cutAnimation(g2d);
			}
			
			
		}
		if (cutterLine != null) {
			g2d.setColor(Color.red);
			g2d.draw(cutterLine);
		}
	}

	private class MouseEventDispatcher extends KeyAdapter implements
			MouseInputListener {
		boolean isCtrlDown = false;
		boolean isInpart = false;
		boolean isDrag = false;

		/**
		 * Horizontal lines are tested first and vertical lines second, so a click at a crossing
		 * ends with the vertical line chosen and isCutterRow false; a click that misses every line
		 * keeps the previous choice.
		 */
		public void mouseClicked(MouseEvent e) {
			// Each test also tries one pixel to either side across the line, giving a
			// three-pixel-wide hit band.
			for (int i = 0; i <= row; i++) {
				// 从左到右的横线
				Line2D line2d = new Line2D.Double(marginX, i * spaceY + marginY,
						marginX + col * spaceX, i * spaceY + marginY);
				// 若点击到线上
				if (onSegment(line2d, e.getX(), e.getY())||
						onSegment(line2d, e.getX(), e.getY()+1)||
						onSegment(line2d, e.getX(), e.getY()-1))
				{
					cutterLine = line2d;
					cutterRow = i;
					isCutterRow = true;
					break;
				}
			}
			for (int i = 0; i <= col; i++) {
				// 从上到下的竖线
				Line2D line2d = new Line2D.Double(i * spaceX + marginX, marginY,
						i * spaceX + marginX, row * spaceY + marginY);
				// 若点击到线上
				if (onSegment(line2d, e.getX(), e.getY())||
						onSegment(line2d, e.getX()+1, e.getY())||
						onSegment(line2d, e.getX()-1, e.getY()))
				{
					cutterLine = line2d;
					cutterCol = i;
					isCutterRow = false;
					break;
				}
			}
			// An action runs only if the preview was already on when the click arrived, so a plain
			// click just selects a line; a click in Combine mode does nothing here.
			if (isAnimationStatus)// 是连续点击
			{
				parentFrame.leftCol = leftCol;
				if (parentFrame.cutterType == CutterType.Fold)// 折纸
				{
					doFold();
				}
				if (parentFrame.cutterType == CutterType.Cut)// 剪纸
				{
					doCut();
				}
				if (parentFrame.cutterType == CutterType.Combine)// 合并
				{
				}
			}
			// Layers are renumbered after every click: each FoldElem gets two consecutive numbers
			// in _ord order, back before front when isBack is true, so elements [not back, back]
			// get front 1, back 2, then back 3, front 4.
			for (int i = 0; i < sheet.size(); i++) {
				LinkedList<FoldQ> sheetFoldQs = sheet.get(i);
				for (int j = 0; j < sheetFoldQs.size(); j++) {
					FoldQ foldQ = sheetFoldQs.get(j);
					int layer = 1;
					for (int k = 0; k < foldQ._ord.size(); k++) {
						FoldElem elem = foldQ._ord.get(k);
						if (!elem.isBack()) {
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

		/**
		 * Records whether the press started inside the grid, so only drags that begin on the sheet
		 * count for combining.
		 */
		public void mousePressed(MouseEvent e) {
			Rectangle2D rectangle2d = new Rectangle2D.Double(marginX, marginY,
					col * spaceX, row * spaceY);
			if (rectangle2d.contains(e.getPoint())) {
				isInpart = true;
			} else {
				isInpart = false;
			}

		}

		public void mouseExited(MouseEvent e) {
		}

		/**
		 * A combine happens only when a drag in Combine mode ends at a point the frame's ptInPanel
		 * accepts; isDrag is then cleared for the next gesture.
		 */
		public void mouseReleased(MouseEvent e) {

			parentFrame.isMouseReleased = true;
			if (isDrag && parentFrame.ptInPanel(e.getPoint())
					&& parentFrame.cutterType == CutterType.Combine) {
				doCombine();
			}
			isDrag = false;
			parentFrame.rightPanel.repaint();
		}

		/**
		 * During a Combine drag the frame receives the pointer position and this panel as the one
		 * being dragged, and its right panel is repainted to follow.
		 */
		public void mouseDragged(MouseEvent e) {
			if (isInpart && parentFrame.cutterType == CutterType.Combine) {
				parentFrame.isMouseReleased = false;
				parentFrame.curPoint[0] = e.getPoint();
				parentFrame.rectPanel = RectPanel.this;
				parentFrame.rightPanel.repaint();
				isDrag = true;
			}
		}

		public void mouseMoved(MouseEvent e) {
			if (cutterLine == null) {
				return;
			}
			// The hit rectangle is inset by one pixel, so a pointer on the grid border does not
			// start a preview.
			Rectangle2D rectangle2d = new Rectangle2D.Double(marginX + 1,
					marginY + 1, col * spaceX - 1, row * spaceY - 1);
			if (rectangle2d.contains(new Point(e.getX(), e.getY()))
					&& (isCtrlDown || inward))// 移动时
			{
				isAnimationStatus = true;
				// Above a horizontal line gives top and below gives bottom, while left of a
				// vertical line gives right and right of it gives left; in foldAnimation, right
				// covers columns 0 to cutterCol.
				if (isCutterRow)// 横线
				{
					if (e.getY() < cutterLine.getY1())// 在线的上面
					{
						direction = CutterDirection.top;
					} else// 在线的下面
					{
						direction = CutterDirection.bottom;
					}
				} else// 竖线
				{
					if (e.getX() < cutterLine.getX1())// 在线的左面
					{
						direction = CutterDirection.right;
					} else// 在线的右面
					{
						direction = CutterDirection.left;
					}
				}
			} else {
				isAnimationStatus = false;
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
			// In Combine mode the modifier flags stay untouched, so no fold or cut preview can
			// start.
			if (parentFrame.cutterType == CutterType.Combine) {
				return;
			}
			if (e.isControlDown()) {
				isCtrlDown = true;
			} else {
				isCtrlDown = false;
			}
			if (e.isShiftDown()) {
				inward = true;
			} else {
				inward = false;
			}

			repaint();
		}

		@Override
		public void keyReleased(KeyEvent e) {
			super.keyReleased(e);
			if (parentFrame.cutterType == CutterType.Combine) {
				return;
			}
			// Releasing any key clears both modifiers and ends the preview, so the next click only
			// selects a line.
			isCtrlDown = false;
			inward = false;
			isAnimationStatus = false;
			repaint();
		}
	}

	/**
	 * The flag passed to FoldY is true for a bottom direction, and the flag passed to FoldX is
	 * true for right; the frame then records the fold with the current row, column and inward
	 * flag.
	 */
	private void doFold() {
		if (isCutterRow)
			Folding.FoldY(sheet, cutterRow, direction == CutterDirection.bottom,
					inward);
		else
			Folding.FoldX(sheet, cutterCol, direction == CutterDirection.right,
					inward);
		parentFrame.saveRightPanel(CutterType.Fold, direction, cutterRow,
				cutterCol, inward);
		CutterDirection cutterDirection = isCutterRow ? CutterDirection.top
				: CutterDirection.right;
	}

	/**
	 * DepartX or DepartY moves the part past the cutter line into rect2; an empty rect2 means
	 * nothing was split off, so no panel is added and nothing is recorded.
	 */
	private void doCut() {
		DrawUtil.sheetClone(sheet);
		LinkedList<LinkedList<FoldQ>> rect2 = new LinkedList<>();
		if (isCutterRow) {
			Folding.DepartY(sheet, cutterRow, rect2);
		} else {
			Folding.DepartX(sheet, cutterCol, rect2);
		}
		if (rect2.size() == 0) {
			return;
		}
		// The split-off part goes to the frame as a new panel in row leftRow.
		parentFrame.addPanel(DrawUtil.sheetClone(rect2), leftRow);
		parentFrame.saveRightPanel(CutterType.Cut, direction, cutterRow,
				cutterCol, inward);
		// These row and col values last only until the next paint, where drawRect reads both from
		// the sheet again.
		if (isCutterRow) {
			row -= cutterRow;
		} else {
			col = cutterCol;
		}
	}

	/**
	 * part1 is the frame's comp1 sheet and part2 is the sheet of the dragged panel; after Combine
	 * the size is read from part1, the dragged panel is removed from the right panel and the
	 * frame's leftCol is reset to 0.
	 */
	private void doCombine() {
		LinkedList<LinkedList<FoldQ>> part1 = parentFrame.comp1.sheet;
		LinkedList<LinkedList<FoldQ>> part2 = parentFrame.rectPanel.sheet;

		Folding.Combine(part1, part2, parentFrame.combineRow,
				parentFrame.combineCol);
		row = part1.size();
		col = part1.get(0).size();
		setPreferredSize(new Dimension(col * spaceX + 40, row * spaceY + 40));
		parentFrame.rightPanel.remove(parentFrame.rectPanel);
		parentFrame.leftCol = 0;
		parentFrame.saveRightPanel(CutterType.Combine, direction, cutterRow,
				cutterRow, inward);
	}

	/**
	 * 折纸动画
	 * 
	 * @param g2d
	 */
	private void foldAnimation(Graphics2D g2d) {
		// 左拖拽
		if (direction == CutterDirection.left) {
			// Each branch first clears the part on the folding side, then draws it as a four-point
			// polygon; without Shift the far edge flares 10 pixels outward, and with Shift it
			// narrows 10 pixels inward.
			DrawUtil.clearRect(g2d, (int) cutterLine.getX1(),
					(int) cutterLine.getY1(), (col - cutterCol) * spaceX + 1,
					row * spaceY + 1, parentFrame.getBackground(), Color.blue);
			if (!inward) // 非shift显示
			{
				DrawUtil.drawPolygon(new int[] { (int) cutterLine.getX1(),
						(int) cutterLine.getX2(), col * spaceX + marginX,
						col * spaceX + marginX },// X坐标集合
						new int[] { (int) cutterLine.getY1(),
								(int) cutterLine.getY2(),
								row * spaceY + 10 + marginY, -10 + marginY },// Y坐标集合
						row, col - cutterCol, g2d, Color.blue);
			} else// shift显示
			{
				DrawUtil.drawPolygon(new int[] { (int) cutterLine.getX1(),
						(int) cutterLine.getX2(), col * spaceX + marginX,
						col * spaceX + marginX },
						new int[] { (int) cutterLine.getY1(),
								(int) cutterLine.getY2(),
								row * spaceY - 10 + marginY, 10 + marginY },
						row, col - cutterCol, g2d, Color.blue);
			}
		}
		// 右拖拽
		if (direction == CutterDirection.right) {
			DrawUtil.clearRect(g2d, marginX, marginY, cutterCol * spaceX + 1,
					row * spaceY + 1, parentFrame.getBackground(), Color.blue);
			if (!inward) // 非shift状态下
			{
				DrawUtil.drawPolygon(new int[] { marginX, marginX,
						cutterCol * spaceX + marginX,
						cutterCol * spaceX + marginX },
						new int[] { marginY - 10,
								marginY + row * spaceY + 10,
								marginY + row * spaceY, marginY }, row,
						cutterCol, g2d, Color.blue);
			} else// shift状态下
			{
				DrawUtil.drawPolygon(new int[] { marginX, marginX,
						cutterCol * spaceX + marginX,
						cutterCol * spaceX + marginX },
						new int[] { marginY + 10,
								marginY + row * spaceY - 10,
								marginY + row * spaceY, marginY }, row,
						cutterCol, g2d, Color.blue);
			}
		}
		// 上拖拽
		if (direction == CutterDirection.top) {
			DrawUtil.clearRect(g2d, marginX, marginY, col * spaceX + 1,
					cutterRow * spaceY + 1, parentFrame.getBackground(),
					Color.blue);
			if (!inward) // 非shift状态下
			{
				// With marginX 20 and col 4, the flap's far edge runs from x 10 to 210 against the
				// grid's 20 to 200; the Shift variant below runs from 30 to 190.
				DrawUtil.drawPolygon(new int[] { marginX - 10, marginX,
						col * spaceX + marginX, col * spaceX + marginX + 10 },
						new int[] { marginY, marginY + cutterRow * spaceY,
								marginY + cutterRow * spaceY, marginY },
						cutterRow, col, g2d, Color.blue);
			} else// shift状态下
			{
				DrawUtil.drawPolygon(new int[] { marginX + 10, marginX,
						col * spaceX + marginX, col * spaceX + marginX - 10 },
						new int[] { marginY, marginY + cutterRow * spaceY,
								marginY + cutterRow * spaceY, marginY },
						cutterRow, col, g2d, Color.blue);
			}
		}
		// 下拖拽
		if (direction == CutterDirection.bottom) {
			DrawUtil.clearRect(
					g2d,
					marginX,
					marginY + cutterRow * spaceY,
					col * spaceX + 1,
					(row - cutterRow) * spaceY + 1,
					parentFrame.getBackground(), Color.blue);
			if (!inward) // 非shift状态下
			{
				DrawUtil.drawPolygon(new int[] { marginX, marginX - 10,
						col * spaceX + marginX + 10, col * spaceX + marginX },
						new int[] { marginY + cutterRow * spaceY, marginY + row * spaceY,
								marginY + row * spaceY,
								marginY + cutterRow * spaceY }, row
								- cutterRow, col, g2d, Color.blue);
			} else// shift状态下
			{
				DrawUtil.drawPolygon(new int[] { marginX, marginX + 10,
						col * spaceX + marginX - 10, col * spaceX + marginX },
						new int[] { marginY + cutterRow * spaceY,
								marginY + row * spaceY, marginY + row * spaceY,
								marginY + cutterRow * spaceY }, row
								- cutterRow, col, g2d, Color.blue);
			}
		}
	}

	/**
	 * 剪纸动画
	 * 
	 * @param g2d
	 */
	private void cutAnimation(Graphics2D g2d) {
		// 左拖拽
		if (direction == CutterDirection.left) {
			// Only the left and top directions draw here: the part is redrawn at the same size,
			// shifted 10 pixels right for left and 10 pixels up for top.
			DrawUtil.clearRect(g2d, (int) cutterLine.getX1(),
					(int) cutterLine.getY1(), (col - cutterCol) * spaceX + 1,
					row * spaceY + 1, parentFrame.getBackground(), Color.blue);
			DrawUtil.drawPolygon(new int[] { (int) cutterLine.getX1() + 10,
					(int) cutterLine.getX2() + 10,
					(int) cutterLine.getX1() + (col - cutterCol) * spaceX + 10,
					(int) cutterLine.getX1() + (col - cutterCol) * spaceX + 10 },
					new int[] { (int) cutterLine.getY1(),
							(int) cutterLine.getY2(), (int) cutterLine.getY2(),
							(int) cutterLine.getY1() }, row, col - cutterCol,
					g2d, Color.blue);
		}
		// 上拖拽
		if (direction == CutterDirection.top) {
			DrawUtil.clearRect(g2d, marginX, marginY, col * spaceX + 1,
					cutterRow * spaceY + 1, parentFrame.getBackground(),
					Color.blue);
			DrawUtil.drawPolygon(new int[] { marginX, marginX,
					marginX + col * spaceX, marginX + col * spaceX },
					new int[] { marginY - 10, marginY + cutterRow * spaceY - 10,
							marginY + cutterRow * spaceY - 10, marginY - 10 },
					cutterRow, col, g2d, Color.blue);
		}
	}

	/**
	 * Checks only whether the point lies within the line's bounding box after truncating its
	 * coordinates to int; for the horizontal and vertical grid lines passed here, that is the same
	 * as lying on the segment.
	 */
	private boolean onSegment(Line2D line, int x, int y) {
		int p1x = (int) line.getX1();
		int p1y = (int) line.getY1();
		int p2x = (int) line.getX2();
		int p2y = (int) line.getY2();
		if (x >= Math.min(p1x, p2x) && x <= Math.max(p1x, p2x)
				&& y >= Math.min(p1y, p2y) && y <= Math.max(p1y, p2y)) {
			return true;
		} else {
			return false;
		}
	}

}
