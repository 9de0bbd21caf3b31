/*
 * Draws a margin preview: a white page inset by MAX_DRAW on each side, with a dashed red rectangle
 * drawn outside it for bleed or inside it for trim margins. Each setter stores its margin and
 * repaints.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * 边空调整示意图：页面矩形上画出裁切线(边空向内)或出血线(出血向外)
 */
public class DemoPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** 示意图中边空最多画出的像素数 */
	private static final int MAX_DRAW = 20;

	private boolean bleed;
	private int top, bottom, left, right;

	/**
	 * @param bleed true 为出血示意，false 为裁切边空示意
	 */
	public DemoPanel(boolean bleed) {
		this.bleed = bleed;
		setOpaque(false);
	}

	public void setTop(int top) {
		this.top = top;
		repaint();
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
		repaint();
	}

	public void setLeft(int left) {
		this.left = left;
		repaint();
	}

	public void setRight(int right) {
		this.right = right;
		repaint();
	}

	public void setMargin(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		repaint();
	}

	/** 复位为无边空 */
	public void setDefault() {
		setMargin(0, 0, 0, 0);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		int w = getWidth();
		int h = getHeight();
		// 页面占据中间区域，四周留出画出血的空间
		int px = MAX_DRAW, py = MAX_DRAW, pw = w - 2 * MAX_DRAW, ph = h - 2 * MAX_DRAW;
		// A panel 40 pixels or less in either dimension leaves no page area, so nothing is drawn.
		if (pw <= 0 || ph <= 0)
			return;
		g2.setColor(Color.white);
		g2.fillRect(px, py, pw, ph);
		g2.setColor(Color.gray);
		g2.drawRect(px, py, pw, ph);

		// Margins become pixels through scale; a top of 30 gives 15, while 50 is capped at 20, so
		// bleed stays within the 20-pixel border.
		int t = scale(top), b = scale(bottom), l = scale(left), r = scale(right);
		Stroke old = g2.getStroke();
		g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f));
		g2.setColor(Color.red);
		if (bleed) {
			g2.drawRect(px - l, py - t, pw + l + r, ph + t + b);
		} else {
			// Trim width and height are floored at 0 when opposite margins together exceed the
			// page.
			g2.drawRect(px + l, py + t, Math.max(0, pw - l - r), Math.max(0, ph - t - b));
		}
		g2.setStroke(old);
	}

	// 毫米值换算为示意像素，超出时按最大值画
	private int scale(int mm) {
		// Integer division halves the value (5 gives 2), and negatives become 0.
		return Math.max(0, Math.min(MAX_DRAW, mm / 2));
	}
}
