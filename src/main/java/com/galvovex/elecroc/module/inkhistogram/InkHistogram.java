/*
 * Draws one separation's slot values as a bar chart and provides the static helpers colorOf and
 * drawBars, which the compound and preview charts reuse. paintComponent fits the bars inside the
 * insets and keeps 12 pixels below for a centred gray strip whose width shows the plate's share of
 * the printer width.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The bar chart of one separation: one bar per ink slot across the press width, the plate's
 * place marked below.
 */
public class InkHistogram extends JComponent {

	private static final long serialVersionUID = 1L;

	private InkHistogramData data;
	private int maxKey;
	private float plateWidth;
	private float printerWidth;

	public InkHistogram(InkHistogramData data, int maxKey, float plateWidth, float printerWidth) {
		this.data = data;
		this.maxKey = maxKey;
		this.plateWidth = plateWidth;
		this.printerWidth = printerWidth;
		// The width grows by 18 pixels per slot plus 60 but is never under 400, so 30 slots give
		// 600.
		setPreferredSize(new Dimension(Math.max(400, data.length() * 18 + 60), 240));
	}

	public InkHistogramData getInkHistogramData() {
		return data;
	}

	/** The colour a separation is drawn in. */
	static Color colorOf(String separation) {
		// Matching is a case-insensitive prefix test, so "Cyan 2" is drawn cyan, while black, spot
		// colours and null all fall back to dark gray.
		String s = separation == null ? "" : separation.toLowerCase();
		if (s.startsWith("cyan"))
			return new Color(0, 160, 230);
		if (s.startsWith("magenta"))
			return new Color(230, 0, 130);
		if (s.startsWith("yellow"))
			return new Color(240, 200, 0);
		return Color.DARK_GRAY;
	}

	/**
	 * Draws the slot bars of data into r (values from the bottom, full height = 100% or maxKey),
	 * with the value above each bar.
	 */
	static void drawBars(Graphics2D g, InkHistogramData data, int maxKey, Rectangle r, Color color) {
		int n = data.length();
		if (n == 0)
			return;
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(r.x, r.y, r.width, r.height);
		float slotWidth = (float) r.width / n;
		float full = data.getType().isKeyValue() ? maxKey : 100f;
		for (int i = 0; i < n; i++) {
			float v = data.getDisplayValue(i, maxKey);
			// 14 pixels of headroom are kept for the value label, and values above full are
			// clipped to full height. For example, 50% in a 114-pixel rectangle gives a 50-pixel
			// bar.
			int h = Math.round(Math.min(1f, v / full) * (r.height - 14));
			int x = r.x + Math.round(i * slotWidth);
			g.setColor(color);
			g.fillRect(x + 1, r.y + r.height - h, Math.max(1, Math.round(slotWidth) - 2), h);
			g.setColor(Color.BLACK);
			String text = data.getType().isKeyValue() ? String.valueOf((int) v) : String.valueOf(v);
			// The label is skipped when it is wider than its slot, so crowded charts show bars
			// only.
			if (slotWidth >= g.getFontMetrics().stringWidth(text))
				g.drawString(text, x + 1, r.y + r.height - h - 2);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		Insets in = getInsets();
		Rectangle r = new Rectangle(in.left, in.top, getWidth() - in.left - in.right - 1, getHeight() - in.top - in.bottom - 12);
		drawBars(g2, data, maxKey, r, colorOf(data.getSeparationName()));
		if (printerWidth > 0) {
			// For example, a 500-point plate on a 1000-point press in a 400-pixel chart gives a
			// 200-pixel strip starting at r.x+100.
			int pw = Math.round(r.width * Math.min(1f, plateWidth / printerWidth));
			g2.setColor(Color.GRAY);
			g2.fillRect(r.x + (r.width - pw) / 2, r.y + r.height + 4, pw, 6);
		}
		g2.dispose();
	}
}
