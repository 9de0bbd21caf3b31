/*
 * Shows an image as a draggable block like the displace tool, but keeps it inside an action scope
 * and can lock either axis. Each drag adds the offset from the stored press event to the current
 * location and snaps it through the dialog owner. It then clamps the result to 0 up to the scope
 * minus the size, and restores the old coordinate for a locked axis before moving. Two message
 * types reach an empty setLocation(UiDataUiNotifyMessage) hook, and clearImage frees the image.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.tool;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.ImageIcon;

/**
 * 合并工具
 * <br>注意本控件所在panel一定要为空
 */

public class ToolMerge extends ToolAbstract {

	private static final long serialVersionUID = 200904111424L;
	
	private ImageIcon image = null;
	/**
	 * Set by setActionScope; -1 until then.
	 */
	private int scope_w = -1;
	private int scope_h = -1;
	protected int pos_x = 0;

	protected int pos_y = 0;

	private MouseEvent sEvent = null;

	protected int width = 0;

	protected int height = 0;

	public ToolMerge(ImageIcon image, int w, int h) {
		// Same tool type value as a ToolCut built with isMainPageUsing false, so keyResponse
		// treats both alike for that current tool.
		super(191);
		this.image = image;
		width = w;
		height = h;
		this.setPreferredSize(new Dimension(width, height));
	}
	
	/**
	 * Axis locks applied after clamping in mouseDragged; both start unlocked.
	 */
	private boolean canMoveX = true;
	private boolean canMoveY = true;
	
	public void setActionScope(DoubleDimension size) {
		scope_w = (int)Math.round(size.getWidth());
		scope_h = (int)Math.round(size.getHeight());
	}
	
	public void setCanMoveX(boolean flag) {
		canMoveX = flag;
	}
	public void setCanMoveY(boolean flag) {
		canMoveY = flag;
	}
	public ImageIcon getMergeImage() {
		return image;
	}
	/**
	 * 清图
	 */
	public boolean clearImage() {
		if (image != null) {
			image.getImage().flush();
			image = null;
			System.gc();
			return true;
		}
		return false;

	}
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image.getImage(), 0, 0, width, height, this);
	}

	private int FloatToInt(float f) {
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(0);
		// Grouping is off so the text has no separators and parses as an int, for example 1234
		// rather than 1,234.
		formatter.setGroupingUsed(false);
		String s = formatter.format(f);
		int rt = Integer.parseInt(s);
		return rt;
	}

	public void mouseDragged(MouseEvent e) {
		// Kept so that a locked axis can be put back after the new position is worked out.
		int oldX = pos_x;
		int oldY = pos_y;
		
		int sx = sEvent.getX();
		int sy = sEvent.getY();
		int ex = e.getX();
		int ey = e.getY();
		Point loc = this.getLocation();
		int x = FloatToInt(ex - sx) + loc.x;
		int y = FloatToInt(ey - sy) + loc.y;
		x = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbXValue(x, width, true);
		y = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbYValue(y, height);
		// Far-edge positions are taken after snapping, so the scope checks below use the
		// snapped x and y.
		int ww = x + width;
		int hh = y + height;
		
		pos_x = x;
		pos_y = y;
		// The far-edge checks run last and win when both apply. For example, with scope width 600
		// and width 200, x 450 gives a far edge of 650, so pos_x becomes 400.
		if (x <= 0) {
			pos_x = 0;
		}
		if (y <= 0) {
			pos_y = 0;
		}
		if (ww >= scope_w) {
			pos_x = (scope_w - width);
		}
		if (hh >= scope_h) {
			pos_y = (scope_h - height);
		}
		// Locks are applied after clamping, so a locked axis keeps its old value even if that
		// value lay outside the scope.
		if(!this.canMoveX)
			pos_x = oldX;
		if(!this.canMoveY)
			pos_y = oldY;
		setLocation(Math.round(pos_x), Math.round(pos_y));
	}

	public void setLocation(Point p) {
		super.setLocation(p);
		pos_x = p.x;
		pos_y = p.y;
	}

	public void setPreferredSize(Dimension preferredSize) {
		width = preferredSize.width;
		height = preferredSize.height;
		super.setPreferredSize(preferredSize);
	}

	public void mouseEntered(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.MOVE_CURSOR));
	}

	public void mouseExited(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		sEvent = e;
	}

	public void mouseReleased(MouseEvent e) {
		// Clearing the press event ends the drag; the next drag needs a new press.
		sEvent = null;
	}
	
	/**
	 * 消息接收函数
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		// Both types go to the hook below, which does nothing here.
		if(message.getType() == 33 || message.getType() == 34) {
			setLocation(message);
		}
	}
	
	/**
	 * 设置坐标参数
	 */
	protected void setLocation(UiDataUiNotifyMessage message) {}
	
}
