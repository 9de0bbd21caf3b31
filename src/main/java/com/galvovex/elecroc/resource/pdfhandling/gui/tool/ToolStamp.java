/*
 * Shows a stamp image as a draggable Swing component scaled to its preferred size, and keeps its
 * position inside an action scope. mousePressed saves the press event, mouseDragged moves the
 * component by the offset from that event, snaps the result through the owner and clamps it, and
 * mouseReleased clears the saved event. The stampX, stampY, stampW and stampH fields mirror the
 * component's location and drawing size and back the tool getters.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.tool;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.ImageIcon;

/**
 * <p>Title: 印章工具</p>
 * <p>Description: 绘制印章图片，可拖动移动，移动范围限制在作用范围内
 * </p>
 */

public class ToolStamp extends ToolAbstract {

	private static final long serialVersionUID = 200904011424L;

	private StampObject stampObj = null;

	private ImageIcon img;

	protected int stampX = 0;

	protected int stampY = 0;

	protected int stampW = 0;

	protected int stampH = 0;

	private int scope_w;

	private int scope_h;

	/**
	 * Press event of the current drag; null outside a gesture, and mouseDragged needs it set by a
	 * prior press.
	 */
	private MouseEvent sEvent = null;

	public ToolStamp(StampObject obj) {
		super(190);
		this.stampObj = obj;

		img = new ImageIcon(obj.getStampImage().getImage());
		
		this.supportJustify = true;
	}

	/**
	 * The width and height also set the size that paintComponent draws the image at.
	 */
	public void setPreferredSize(Dimension d) {
		super.setPreferredSize(d);
		stampW = d.width;
		stampH = d.height;
		repaint();
		revalidate();
	}

	public void setActionScope(double w, double h) {
		scope_w = (int) Math.round(w);
		scope_h = (int) Math.round(h);
	}

	public void setActionScope(Dimension size) {
		scope_w = size.width;
		scope_h = size.height;
	}

	public StampObject getStampObject() {
		return stampObj;
	}

	public void paintComponent(Graphics g1) {
		super.paintComponent(g1);
		if (img != null) {
			// The image is stretched to stampW by stampH from the top-left corner, whatever its
			// own size.
			g1.drawImage(img.getImage(), 0, 0, stampW, stampH, this);
		}
	}

	/**
	 * Rounds through NumberFormat with no fraction digits and no grouping, then parses the text
	 * back; callers here pass int differences, so an input of -15 returns -15.
	 */
	private int FloatToInt(float x) {

		// 创建数字格式对象
		NumberFormat nf = NumberFormat.getNumberInstance();
		// 不保留小数，四舍五入取整
		nf.setMaximumFractionDigits(0);
		nf.setGroupingUsed(false);
		String s2 = nf.format(x);
		int rt = Integer.parseInt(s2);
		return rt;
	}

	public void mouseDragged(MouseEvent arg0) {

		int sx = sEvent.getX(); // 起点x
		int sy = sEvent.getY(); // 起点y
		int ex = arg0.getX(); // 终点x
		int ey = arg0.getY(); // 终点y
		Point loc = this.getLocation();
		// The press point stays under the cursor as the component follows it, so the offset is the
		// step since the last event, added to the current location.
		int x = this.FloatToInt(ex - sx) + loc.x;
		int y = this.FloatToInt(ey - sy) + loc.y;

		// The far edges are taken from x and y before snapping, so the right and bottom clamps
		// test the unsnapped position.
		double ww = x + stampW;
		double hh = y + stampH;

		x = ((PdfHandling) PdfHandling
				.getDialogOwner()).getAbsorbXValue(x, stampW, true);
		y = ((PdfHandling) PdfHandling
				.getDialogOwner()).getAbsorbYValue(y, stampH);

		stampX = x;
		stampY = y;

		// The clamps run in order, so when both the left and right limits are hit, the right one
		// wins; with scope_w 600 and stampW 100, x 520 gives ww 620 and stampX 500.
		if (x <= 0) {
			stampX = 0;
		}
		if (y <= 0) {
			stampY = 0;
		}
		if (ww >= scope_w) {
			stampX = scope_w - stampW;
		}
		if (hh >= scope_h) {
			stampY = scope_h - stampH;
		}
		// Math.round on an int widens it to float and gives back the same whole value.
		setLocation(Math.round(stampX), Math.round(stampY));
	}

	public void setLocation(Point arg0) {
		super.setLocation(arg0);
		stampX = arg0.x;
		stampY = arg0.y;
	}

	public void mouseEntered(MouseEvent arg0) {
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent arg0) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mousePressed(MouseEvent arg0) {
		super.mousePressed(arg0);
		sEvent = arg0;
	}

	public void mouseReleased(MouseEvent arg0) {
		sEvent = null;
	}

	/**
	 * Types 22 and 23 reload the position from the model; that case falls into default, which only
	 * breaks.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 22:
		case 23:
			setStampLoc(stampObj.getX(), stampObj.getY());
		default:
			break;
		}
	}

	/**
	 * Does nothing in this class; a subclass may override it to place the tool from model
	 * coordinates.
	 */
	protected void setStampLoc(double x, double y) {

	}

	/**
	 * 取工具的横坐标
	 */
	public int getToolX() {
		return stampX;
	}

	/**
	 * 设置工具的横坐标
	 */
	public void setToolX(int x) {
		// Writes only the field; the component itself is not moved.
		stampX = x;
	}

	/**
	 * 取工具的纵坐标
	 */
	public int getToolY() {
		return stampY;
	}

	/**
	 * 设置工具的纵坐标
	 */
	public void setToolY(int y) {
		stampY = y;
	}

	/**
	 * 取工具的宽度
	 */
	public int getToolW() {
		return stampW;
	}

	/**
	 * 设置工具的宽度
	 */
	public void setToolW(int w) {
		stampW = w;
	}

	/**
	 * 取工具的高度
	 */
	public int getToolH() {
		return stampH;
	}

	/**
	 * 设置工具的高度
	 */
	public void setToolH(int h) {
		stampH = h;
	}

	/**
	 * 取模型的横坐标
	 */
	public double getObjX() {
		return stampObj.getX();
	}

	/**
	 * 取模型的纵坐标
	 */
	public double getObjY() {
		return stampObj.getY();
	}

	/**
	 * 取模型的宽度
	 */
	public double getObjW() {
		return stampObj.getStampWidth();
	}

	/**
	 * 取模型的高度
	 */
	public double getObjH() {
		return stampObj.getStampHeight();
	}


}
