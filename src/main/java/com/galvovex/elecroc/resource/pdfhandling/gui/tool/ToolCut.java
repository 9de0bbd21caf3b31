/*
 * Provides a rectangular crop frame that the user drags to move it or pulls at its right or bottom
 * edge to resize it, with position and size held in the cuter fields. mouseMoved picks a mode from
 * where the pointer sits, and mousePressed records the start point and the current size.
 * mouseDragged and mouseReleased then run resizing, which snaps values through the dialog owner,
 * clamps moves to the action scope and calls adjustScroll to keep the frame in view. Both
 * setBounds overloads rebuild bounds from the cuter fields, so those fields decide the geometry.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.tool;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

/**
 * 裁切工具
 * <br>注意本控件所在panel一定要为空
 */
public class ToolCut extends ToolAbstract {

	private static final long serialVersionUID = 200904161931L;

	/**
	 * Offset from the far edge used by mouseMoved: the resize zones are exactly the last pixel
	 * column and the last pixel row.
	 */
	private final static int BorderWidth = 1;

	private final static int Resizing_Move = -1;

	private final static int Resizing_Right = 0;

	private final static int Resizing_Bottom = 1;

	private final static int Resizing_Left = 2;

	private final static int Resizing_Top = 3;

	private final static int Resizing_RightBottom = 4;

	private final static int Resizing_RightTop = 5;

	private final static int Resizing_LeftBottom = 6;

	private final static int Resizing_LeftTop = 7;
	
	/**
	 * Action scope set by setActionScope; moves are clamped to 0 up to the scope minus the cut
	 * size. Both values stay -1 until set.
	 */
	private int scope_w = -1;
	private int scope_h = -1;
	
	protected int cuterX = 0;
	protected int cuterY = 0;
	protected int cuterWidth = 0;
	protected int cuterHeight = 0;
	
	/**
	 * Chosen by mouseMoved and applied by resizing; Move is the starting mode.
	 */
	private int resizingStatus = ToolCut.Resizing_Move;

	/**
	 * Taken once at construction; adjustScroll moves this pane's viewport and offsets positions by
	 * borderSize.
	 */
	private JScrollPane scrollPane = PdfHandling.getScrollPane();
	private DoubleDimension borderSize = PdfHandling.getBorderSize();

	private boolean isMainPageUsing = false;

	/**
	 * @param isMainPageUsing
	 *            是否主图使用.为否,则表示截取模块图像时使用
	 */
	public ToolCut(int w, int h,boolean isMainPageUsing) {
		// The tool type differs by isMainPageUsing, so keyResponse matches a different current
		// tool in each case.
		super(isMainPageUsing ? 193 : 191);
		cuterWidth = w;
		cuterHeight = h;
		this.isMainPageUsing = isMainPageUsing;
		this.setPreferredSize(new Dimension(w, h));
		this.setOpaque(false);
	}
	
	public void setActionScope(DoubleDimension size) {
		scope_w = (int)Math.round(size.getWidth());
		scope_h = (int)Math.round(size.getHeight());
	}
	
	public void setRectBounds(int x,int y,int width,int height) {
		cuterX = x;
		cuterY = y;
		cuterWidth = width;
		cuterHeight = height;
		// Goes through the overridden setBounds, which reads the fields assigned just above.
		super.setBounds(cuterX,cuterY,cuterWidth,cuterHeight);
	}
	
	public void setLocation(Point p) {
		// The fields are assigned before the superclass call so that bounds rebuilt from them
		// carry the new position.
		cuterX = p.x;
		cuterY = p.y;
		super.setLocation(p);
	}
	
	public void setLocation(int x,int y) {
		cuterX = x;
		cuterY = y;
		super.setLocation(x,y);
	}
	
	public void setPreferredSize(Dimension preferredSize) {
		cuterWidth = preferredSize.width;
		cuterHeight = preferredSize.height;
		super.setPreferredSize(preferredSize);
	}
	
	public void setBounds(int x,int y,int width,int height) {
		
		// The arguments are ignored and bounds always come from the cuter fields, so callers must
		// update those fields to change the geometry.
		super.setBounds(cuterX,cuterY,cuterWidth,cuterHeight);
	}

	public void setBounds(Rectangle r) {
		super.setBounds(new Rectangle(cuterX,cuterY,cuterWidth,cuterHeight));
	}

	/**
	 * Press point in component coordinates; MAX_VALUE and -1 are the idle values that
	 * mouseReleased restores.
	 */
	private int startX = Integer.MAX_VALUE;

	private int startY = Integer.MAX_VALUE;

	private int endX = -1;

	private int endY = -1;

	/**
	 * Size at press time; resizing adds the drag distance to it rather than to the live size. For
	 * example, width 100, a press at x 99 and a drag to x 129 give a new width of 130.
	 */
	private int cacheWidth = -1;

	private int cacheHeight = -1;

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		startX = e.getX();
		startY = e.getY();
		cacheWidth = cuterWidth;
		cacheHeight = cuterHeight;
	}

	public void mouseDragged(MouseEvent e) {
		resizing(e, true);

	}

	public void mouseMoved(MouseEvent e) {
		// The corner is tested first so it wins over the single edges. For a 100 by 50 frame,
		// (99,49) is right-bottom, x 99 alone is right, y 49 alone is bottom, and anything else is
		// move.
		if (e.getX() == cuterWidth -ToolCut.BorderWidth
				&& e.getY() == cuterHeight -ToolCut.BorderWidth) {
			this
					.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			getParent().setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));

			// 右下
			resizingStatus = ToolCut.Resizing_RightBottom;
		} else if (e.getX() == cuterWidth -ToolCut.BorderWidth) {
			this
					.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			getParent().setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));

			// 右
			resizingStatus = ToolCut.Resizing_Right;
		} else if (e.getY() == cuterHeight -ToolCut.BorderWidth) {
			this
					.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			getParent().setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));

			// 下
			resizingStatus = ToolCut.Resizing_Bottom;
		} else {
			this.setCursor(new Cursor(Cursor.MOVE_CURSOR));

			// 移动
			resizingStatus = ToolCut.Resizing_Move;

		}
	}

	public void mouseReleased(MouseEvent e) {
		// Release replays the last drag step and then resets the press state; resizing returns
		// true on every path.
		if(resizing(e, false)) {
			startX = Integer.MAX_VALUE;
			startY = Integer.MAX_VALUE;
			endX = -1;
			endY = -1;
			cacheWidth = -1;
			cacheHeight = -1;
			getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		this.repaint();
	}

	private boolean resizing(MouseEvent e, boolean drag) {
		endX = e.getX();
		endY = e.getY();
		switch (resizingStatus) {
		case Resizing_Move:
			// The component moves with the pointer, so the event point stays relative to the
			// frame. For example, a frame at (50,40) pressed at (10,10) and dragged to (15,12)
			// gives (55,42) before snapping.
			int newX = endX - startX + cuterX;
			int newY = endY - startY + cuterY;
			
			newX = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbXValue(newX, cuterWidth, isMainPageUsing);
			newY = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbYValue(newY, cuterHeight);
			
			// Snapping comes first and clamping second; the upper limit is checked after the lower
			// one and wins when both apply. For example, with scope width 600 and frame width 200,
			// x 450 becomes 400.
			if (newX < 0) {
				newX = 0;
			}
			if (newY < 0) {
				newY = 0;
			}
			if (newX > scope_w - cuterWidth) {
				newX = scope_w - cuterWidth;
			}
			if (newY > scope_h - cuterHeight) {
				newY = scope_h - cuterHeight;
			}
			setLocation(newX, newY);
			cuterX = newX;
			cuterY = newY;
			this.renewLocationParameter(cuterX, cuterY);
			break;
		case Resizing_Right: // 右
			int newW = endX - startX + cacheWidth;
			
			newW = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbWValue(cuterX, newW, isMainPageUsing);
			// -1 requests no height change; both new sizes come from the returned Dimension and
			// are stored before setSize, because setBounds reads the fields.
			Dimension d = this.renewSizeParameter(newW, -1);
			cuterWidth = d.width;
			cuterHeight = d.height;
			setSize(new Dimension(cuterWidth, cuterHeight));
			break;
		case Resizing_Bottom: // 下
			int newH = endY - startY + cacheHeight;
			
			newH = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbHValue(cuterY, newH);
			d = this.renewSizeParameter(-1, newH);
			cuterWidth = d.width;
			cuterHeight = d.height;
			setSize(new Dimension(cuterWidth, cuterHeight));
			break;
		case Resizing_RightBottom: // 右下
			newW = endX - startX + cacheWidth;
			
			newW = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbWValue(cuterX, newW, isMainPageUsing);
			newH = endY - startY + cacheHeight;
			
			newH = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbHValue(cuterY, newH);
			d = this.renewSizeParameter(newW, newH);
			cuterWidth = d.width;
			cuterHeight = d.height;
			setSize(new Dimension(cuterWidth, cuterHeight));
		}
		// The left and top checks in adjustScroll run only for moves, since resizing here only
		// extends the right and bottom edges.
		adjustScroll(resizingStatus == ToolCut.Resizing_Move);
		return true;
	}
	
	/**
	 * Multiplies borderSize in adjustScroll; it is 1 unless a subclass changes it.
	 */
	protected double scaleFactor = 1D;
	
	protected void adjustScroll(boolean isMove) {
		boolean canAdjustX = true;
		boolean canAdjustY = true;

		// An axis is left alone when the frame is at least as large as the visible area.
		if (cuterWidth >= scrollPane.getViewport().getViewRect().width)
			canAdjustX = false;
		if (cuterHeight >= scrollPane.getViewport().getViewRect().height)
			canAdjustY = false;

		
		int newX = scrollPane.getViewport().getViewPosition().x;
		int newY = scrollPane.getViewport().getViewPosition().y;
		
		// The horizontal position in view terms adds the grandparent's x and the scaled border,
		// while the vertical checks add only the scaled border. For example, with the view at x 0
		// and 500 wide, frame x 420, grandparent x 0, border 10, scale 1 and width 100, the far
		// edge is 530, which exceeds 500, so the view scrolls to x 30.
		if (canAdjustX) {
			// 动太小移动
			if (isMove
					&& (cuterX + getParent().getParent().getLocation().x + borderSize.getWidth()*scaleFactor) < scrollPane
							.getViewport().getViewPosition().x)
				newX = cuterX  + getParent().getParent().getLocation().x + (int)(borderSize.getWidth()*scaleFactor);
			// 动太大移动
			if (cuterX + getParent().getParent().getLocation().x + borderSize.getWidth()*scaleFactor + cuterWidth > scrollPane
							.getViewport().getViewPosition().x
							+ scrollPane.getViewport().getViewRect().width )
				newX = cuterX + getParent().getParent().getLocation().x + (int)(borderSize.getWidth()*scaleFactor)
						+ cuterWidth
						- scrollPane.getViewport().getViewRect().width;
		}
		if (canAdjustY) {
			// 动太小移动
			if (isMove
					&& (cuterY + borderSize.getHeight()*scaleFactor) < scrollPane
							.getViewport().getViewPosition().y)
				newY = cuterY + (int)(borderSize.getHeight()*scaleFactor);
			// 动太大移动
			if (cuterY + (borderSize.getHeight()*scaleFactor) + cuterHeight > scrollPane
							.getViewport().getViewPosition().y
							+ scrollPane.getViewport().getViewRect().height)
				newY = cuterY + (int)(borderSize.getHeight()*scaleFactor) + cuterHeight
						- scrollPane.getViewport().getViewRect().height;
		}
		scrollPane.getViewport().setViewPosition(new Point(newX, newY));
	}

}
