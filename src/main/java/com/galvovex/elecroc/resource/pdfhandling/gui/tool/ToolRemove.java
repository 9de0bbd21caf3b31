/*
 * Keeps a rectangular Swing overlay for a removal region in step with a RemoveRectObject model,
 * letting the user drag it within an action scope or stretch it from the right edge, bottom edge
 * or bottom-right corner. mouseMoved picks the mode from the exact border pixel under the cursor,
 * and mousePressed records the start point and size. Each drag or release then runs resizing,
 * which snaps and clamps the new geometry and calls adjustScroll to keep the rectangle visible in
 * the shared scroll pane. The cuterX, cuterY, cuterWidth and cuterHeight fields are the single
 * source of geometry, because both setBounds overloads ignore their arguments and reapply these
 * fields.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.tool;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.data.RemoveRectObject;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

/**
 * <p>Title: 删除区域工具</p>
 * <p>Description: 可拖动移动，并可从右边、下边或右下角拉伸调整大小,
 * 拖动时自动调整滚动位置
 * </p>
 */

public class ToolRemove extends ToolAbstract {

	private static final long serialVersionUID = 200904161931L;

	private static final int BorderWidth = 1;

	protected static final int Resizing_Move = -1; // isMove

	protected static final int Resizing_Right = 0; // isEW

	protected static final int Resizing_Bottom = 1; // isSN

	protected static final int Resizing_Left = 2; // isEW

	protected static final int Resizing_Top = 3; // isSN

	protected static final int Resizing_RightBottom = 4; // isSE

	protected static final int Resizing_RightTop = 5;

	protected static final int Resizing_LeftBottom = 6;

	protected static final int Resizing_LeftTop = 7;

	/**
	 * Width and height of the area the rectangle may move in, rounded by setActionScope; -1 until
	 * it is called.
	 */
	private int scope_w = -1;

	private int scope_h = -1;

	/**
	 * Cached geometry in the parent's coordinates; every bounds change in this class goes through
	 * these fields.
	 */
	protected int cuterX = 0;

	protected int cuterY = 0;

	protected int cuterWidth = 0;

	protected int cuterHeight = 0;

	/**
	 * Current drag mode, set by mouseMoved and read by resizing; starts as a move.
	 */
	protected int resizingStatus = Resizing_Move;

	private RemoveRectObject rrObj = null;

	private JScrollPane scrollPane;

	private DoubleDimension borderSize;

	
	/**
	 * Sets the initial size through the overridden setPreferredSize so the cached width and height
	 * match it; the position stays 0,0 until setRectBounds or setLocation is called.
	 */
	public ToolRemove(int w, int h, RemoveRectObject obj) {
		super(197);
		this.scrollPane = PdfHandling.getScrollPane();
		this.borderSize = PdfHandling.getBorderSize();

		rrObj = obj;
		cuterWidth = w;
		cuterHeight = h;
		this.setPreferredSize(new Dimension(cuterWidth, cuterHeight));

		this.setOpaque(true);
		this.setBackground(Color.WHITE);

		this.supportJustify = true;
	}

	/**
	 * Rounds the scope to whole pixels, so for example 612.6 by 792.4 becomes 613 by 792.
	 */
	public void setActionScope(DoubleDimension scope) {
		scope_w = (int) Math.round(scope.getWidth());
		scope_h = (int) Math.round(scope.getHeight());
	}

	/**
	 * Records the geometry in the cache so that later setBounds calls, such as those from layout,
	 * keep this rectangle instead of replacing it.
	 */
	public void setRectBounds(int x, int y, int width, int height) {
		cuterX = x;
		cuterY = y;
		cuterWidth = width;
		cuterHeight = height;
		super.setBounds(cuterX, cuterY, cuterWidth, cuterHeight);
	}

	/**
	 * The cache is written before super.setLocation, because AWT moves a component through
	 * setBounds, which this class overrides to read only the cache.
	 */
	public void setLocation(Point point) {
		cuterX = point.x;
		cuterY = point.y;
		super.setLocation(point);
	}

	public void setLocation(int x, int y) {
		cuterX = x;
		cuterY = y;
		super.setLocation(x, y);
	}

	public void setPreferredSize(Dimension d) {
		cuterWidth = d.width;
		cuterHeight = d.height;
		super.setPreferredSize(d);
	}

	/**
	 * Any outside bounds request is replaced by the cached rectangle; setSize also reaches this
	 * method, so callers must update cuterWidth and cuterHeight before calling it.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(cuterX, cuterY, cuterWidth, cuterHeight);
	}

	public void setBounds(Rectangle rectangle) {
		super.setBounds(new Rectangle(cuterX, cuterY, cuterWidth,
				cuterHeight));
	}

	/**
	 * Message types 95 to 98 reload the bounds from the model through setRemoverBounds; all other
	 * types are ignored.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 95:
		case 96:
		case 97:
		case 98:
			setRemoverBounds(rrObj.getX(), rrObj.getY(), rrObj
					.getW(), rrObj.getH());
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing in this class; a subclass may override it to turn model coordinates into tool
	 * bounds.
	 */
	protected void setRemoverBounds(double x, double y, double w, double h) {

	}

	public RemoveRectObject getRRObject() {
		return rrObj;
	}

	/**
	 * Press point in this component's coordinates; MAX_VALUE and -1 mark that no gesture is in
	 * progress.
	 */
	private int startX = Integer.MAX_VALUE;

	private int startY = Integer.MAX_VALUE;

	private int endX = -1;

	private int endY = -1;

	/**
	 * Size at the moment of the press, which is the base that resize deltas are added to.
	 */
	private int cacheWidth = -1;

	private int cacheHeight = -1;

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		startX = e.getX();
		startY = e.getY();
		cacheWidth = cuterWidth;
		cacheHeight = cuterHeight;
		// Non-right-button presses make the rectangle transparent for the gesture; mouseReleased
		// restores opacity.
		if (e.getButton() != MouseEvent.BUTTON3) {
			this.setOpaque(false);
		}
	}

	public void mouseDragged(MouseEvent e) {
		resizing(e, true);
	}

	/**
	 * Hit tests are exact, so with a width of 100 only x == 99 counts as the right edge, and a
	 * drag that starts one pixel further in moves the rectangle instead. This method selects only
	 * right, bottom, bottom-right or move.
	 */
	public void mouseMoved(MouseEvent e) {
		if (e.getX() == cuterWidth - BorderWidth
				&& e.getY() == cuterHeight - BorderWidth) {
			this.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			this.getParent().setCursor(
					new Cursor(Cursor.SE_RESIZE_CURSOR));
			resizingStatus = Resizing_RightBottom;
		} else if (e.getX() == cuterWidth - BorderWidth) { // right
			this.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			this.getParent().setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			resizingStatus = Resizing_Right;
		} else if (e.getY() == cuterHeight - BorderWidth) { // bottom
			this.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			this.getParent().setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			resizingStatus = Resizing_Bottom;
		} else {
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			resizingStatus = Resizing_Move;
		}
	}

	public void mouseReleased(MouseEvent e) {
		// resizing always returns true, so the press state is always reset and the parent cursor
		// restored.
		if (resizing(e, false)) {
			startX = Integer.MAX_VALUE;
			startY = Integer.MAX_VALUE;
			endX = -1;
			endY = -1;
			cacheWidth = -1;
			cacheHeight = -1;
			this.getParent().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
		}
		this.setOpaque(true);
		repaint();
	}

	/**
	 * Applies the drag to the cached geometry according to resizingStatus; a status without a case
	 * changes nothing but still adjusts the scroll.
	 */
	private boolean resizing(MouseEvent e, boolean drag) {
		endX = e.getX();
		endY = e.getY();
		switch (resizingStatus) {
		case Resizing_Move: // 移动，限制在作用范围内
			// The press point stays under the cursor as the rectangle follows it, so endX - startX
			// is the step since the last event and is added to the current position.
			int newX = (endX - startX) + cuterX;
			int newY = (endY - startY) + cuterY;
			newX = ((PdfHandling) PdfHandling
					.getDialogOwner()).getAbsorbXValue(newX, cuterWidth, true);
			newY = ((PdfHandling) PdfHandling
					.getDialogOwner()).getAbsorbYValue(newY, cuterHeight);
			// Clamps to the range from 0 to scope minus size; with scope_w 600 and width 100, a
			// newX of 550 becomes 500.
			if (newX < 0)
				newX = 0;
			if (newY < 0)
				newY = 0;
			if (newX > scope_w - cuterWidth)
				newX = scope_w - cuterWidth;
			if (newY > scope_h - cuterHeight)
				newY = scope_h - cuterHeight;
			setLocation(newX, newY);
			cuterX = newX;
			cuterY = newY;
			renewLocationParameter(cuterX, cuterY);
			break;
		case Resizing_Right:
			// When stretching right the origin does not move, so the offset from the press is the
			// total change: cacheWidth 100, pressed at x 99 and dragged to x 130, gives 131 before
			// snapping.
			int newW = (endX - startX) + cacheWidth;
			newW = ((PdfHandling) PdfHandling
					.getDialogOwner())
					.getAbsorbWValue(cuterX, newW, true);
			// -1 passes no new height; the returned Dimension becomes the cached size before
			// setSize, which routes into the overriding setBounds.
			Dimension d = renewSizeParameter(newW, -1);
			cuterWidth = d.width;
			cuterHeight = d.height;
			setSize(new Dimension(cuterWidth, cuterHeight));
			break;
		case Resizing_Bottom:
			int newH = (endY - startY) + cacheHeight;
			newH = ((PdfHandling) PdfHandling
					.getDialogOwner()).getAbsorbHValue(cuterY, newH);
			d = renewSizeParameter(-1, newH);
			cuterWidth = d.width;
			cuterHeight = d.height;
			setSize(new Dimension(cuterWidth, cuterHeight));
			break;
		case Resizing_RightBottom:
			newW = (endX - startX) + cacheWidth;
			newW = ((PdfHandling) PdfHandling
					.getDialogOwner())
					.getAbsorbWValue(cuterX, newW, true);
			newH = (endY - startY) + cacheHeight;
			newH = ((PdfHandling) PdfHandling
					.getDialogOwner()).getAbsorbHValue(cuterY, newH);
			d = renewSizeParameter(newW, newH);
			cuterWidth = d.width;
			cuterHeight = d.height;
			setSize(new Dimension(cuterWidth, cuterHeight));
		}
		// renew scrollbar
		adjustScroll(resizingStatus == Resizing_Move);
		return true;
	}

	/**
	 * Scale applied to the border size when turning tool coordinates into viewport coordinates.
	 */
	protected double scaleFactor = 1f;

	protected void adjustScroll(boolean isMove) {

		boolean canAdjustX = true;
		boolean canAdjustY = true;

		// If the rectangle is at least as large as the visible area on an axis, that axis is not
		// scrolled, since both edges cannot be shown.
		if (cuterWidth >= scrollPane.getViewport().getViewRect().width) {
			canAdjustX = false;
		}
		if (cuterHeight >= scrollPane.getViewport().getViewRect().height) {
			canAdjustY = false;
		}

		int newX = scrollPane.getViewport().getViewPosition().x;
		int newY = scrollPane.getViewport().getViewPosition().y;

		if (canAdjustX) {
			// The left edge in view coordinates is cuterX plus the grandparent's x plus the scaled
			// border width; if it lies left of the view, the view starts there.
			if (isMove
					&& (cuterX + getParent().getParent().getLocation().x
							+ borderSize.getWidth() * scaleFactor < scrollPane
							.getViewport().getViewPosition().x)) {
				newX = cuterX
						+ getParent().getParent().getLocation().x
						+ (int) (borderSize.getWidth() * scaleFactor);
			}
			// If the right edge passes the view's right side, the view scrolls just far enough to
			// align them: a view at 200 with width 500 and a right edge at 750 gives newX 250.
			// This check runs after the left one, so it wins when both apply.
			if (cuterX + getParent().getParent().getLocation().x
					+ borderSize.getWidth() * scaleFactor + cuterWidth > scrollPane
					.getViewport().getViewPosition().x
					+ scrollPane.getViewport().getViewRect().width) {
				newX = cuterX
						+ getParent().getParent().getLocation().x
						+ (int) (borderSize.getWidth() * scaleFactor)
						+ cuterWidth
						- scrollPane.getViewport().getViewRect().width;
			}
		}
		if (canAdjustY) {
			// The vertical position uses only cuterY and the scaled border height, with no
			// grandparent offset.
			if (isMove
					&& (cuterY + scaleFactor
							* borderSize.getHeight() < scrollPane
							.getViewport().getViewPosition().y)) {
				newY = cuterY + (int) (scaleFactor * borderSize.getHeight());
			}
			if (cuterY + scaleFactor * borderSize.getHeight() + cuterHeight > scrollPane
					.getViewport().getViewPosition().y
					+ scrollPane.getViewport().getViewRect().height) {
				newY = cuterY
						+ (int) (scaleFactor * borderSize.getHeight())
						+ cuterHeight
						- scrollPane.getViewport().getViewRect().height;
			}
		}
		scrollPane.getViewport().setViewPosition(new Point(newX, newY));
	}

	/**
	 * 取工具的横坐标
	 */
	public int getToolX() {
		return cuterX;
	}

	/**
	 * 设置工具的横坐标
	 */
	public void setToolX(int x) {
		// Writes only the cache; the value takes effect on the next setBounds call, which reads
		// the cache.
		cuterX = x;
	}

	/**
	 * 取工具的纵坐标
	 */
	public int getToolY() {
		return cuterY;
	}

	/**
	 * 设置工具的纵坐标
	 */
	public void setToolY(int y) {
		cuterY = y;
	}

	/**
	 * 取工具的宽度
	 */
	public int getToolW() {
		return cuterWidth;
	}

	/**
	 * 设置工具的宽度
	 */
	public void setToolW(int w) {
		cuterWidth = w;
	}

	/**
	 * 取工具的高度
	 */
	public int getToolH() {
		return cuterHeight;
	}

	/**
	 * 设置工具的高度
	 * 
	 */
	public void setToolH(int h) {
		cuterHeight = h;
	}

	/**
	 * 取模型的横坐标
	 */
	public double getObjX() {
		return rrObj.getX();
	}

	/**
	 * 取模型的纵坐标
	 */
	public double getObjY() {
		return rrObj.getY();
	}

	/**
	 * 取模型的宽度
	 */
	public double getObjW() {
		return rrObj.getW();
	}

	/**
	 * 取模型的高度
	 */
	public double getObjH() {
		return rrObj.getH();
	}




}
