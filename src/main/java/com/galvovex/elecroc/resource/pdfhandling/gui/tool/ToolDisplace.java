/*
 * Shows an image as a draggable block that follows the mouse and snaps its position through the
 * dialog owner, with no scope limit. mousePressed keeps the press event, each drag adds the offset
 * from it to the current location, and release drops it. Messages of two types are passed to an
 * empty setLocation(UiDataUiNotifyMessage) hook, and clearImage frees the image so that painting
 * shows only the label.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.tool;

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
 * 内容换位工具
 */

public class ToolDisplace extends ToolAbstract {

	private static final long serialVersionUID = 200908051056L;
	
	private ImageIcon image = null;
	
	protected int pos_x = 0;

	protected int pos_y = 0;

	/**
	 * Press event kept until release; mouseDragged reads it, so a drag relies on the press having
	 * arrived first.
	 */
	private MouseEvent sEvent = null;

	protected int width = 0;

	protected int height = 0;

	public ToolDisplace(ImageIcon image, int w, int h) {
		// Tool type checked by keyResponse in the base class.
		super(196);
		this.image = image;
		width = w;
		height = h;
		this.setPreferredSize(new Dimension(width, height));
	}
	
	public ImageIcon getMergeImage() {
		return image;
	}
	/**
	 * 清图
	 */
	public boolean clearImage() {
		// Returns true only when an image was present; after that, paintComponent skips the
		// drawing.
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
		// The image is stretched to width by height from the component origin.
		if (image != null)
			g.drawImage(image.getImage(), 0, 0, width, height, this);
	}

	private int FloatToInt(float f) {
		// Rounds to a whole number through a text round trip; the argument here is an int
		// difference, so there is no fraction to drop.
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(0);
		String s = formatter.format(f);
		int rt = Integer.parseInt(s);
		return rt;
	}

	public void mouseDragged(MouseEvent e) {

		int sx = sEvent.getX();
		int sy = sEvent.getY();
		int ex = e.getX();
		int ey = e.getY();
		Point loc = this.getLocation();
		// The offset since the press is added to the current location; the component moves with
		// the pointer, so the offset stays relative to the press point.
		int x = FloatToInt(ex - sx) + loc.x;
		int y = FloatToInt(ey - sy) + loc.y;

		x = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbXValue(x, width, true);
		y = ((PdfHandling) PdfHandling.getDialogOwner()).getAbsorbYValue(y, height);
		
		pos_x = x;
		pos_y = y;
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

		sEvent = null;
	}
	
	/**
	 * 消息接收函数
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		// Both message types go to the hook below, which does nothing here.
		if(message.getType() == 85 || message.getType() == 86) {
			setLocation(message);
		}
	}
	
	/**
	 * 设置坐标参数
	 */
	protected void setLocation(UiDataUiNotifyMessage message) {}
	
}
