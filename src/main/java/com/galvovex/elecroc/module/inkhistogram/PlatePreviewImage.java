/*
 * Paints a plate image scaled to its share of the press width and turned by rotate, centred in a
 * given rectangle, with the ink slot borders drawn over the whole width as translucent red lines.
 * paintPreview is package-visible so other components can paint the same preview into their own
 * area, and paintComponent calls it with a 5-pixel margin. The printer, plate size and ink data
 * list are only stored and returned here.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;

/**
 * The plate preview on the press: the image, turned as chosen, placed in the middle of the press
 * width, with the ink slot borders drawn over it.
 */
public class PlatePreviewImage extends JComponent {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;
	private Printer printer;
	private DotDimension plateSize;
	private int slotCount;
	private float plateWidth;
	private float printerWidth;
	private int rotate;
	private List<InkHistogramData> inkDataList;

	public PlatePreviewImage(BufferedImage image, Printer printer, DotDimension plateSize, int slotCount, float plateWidth,
			float printerWidth, int rotate) {
		this.image = image;
		this.printer = printer;
		this.plateSize = plateSize;
		this.slotCount = slotCount;
		this.plateWidth = plateWidth;
		this.printerWidth = printerWidth;
		this.rotate = rotate;
		setPreferredSize(new Dimension(600, 400));
	}

	public void setInkDataList(List<InkHistogramData> inkDataList) {
		this.inkDataList = inkDataList;
	}

	public List<InkHistogramData> getInkDataList() {
		return inkDataList;
	}

	public Printer getPrinter() {
		return printer;
	}

	public DotDimension getPlateSize() {
		return plateSize;
	}

	/** Paints the preview into r (also used for printing). */
	void paintPreview(Graphics2D g, Rectangle r) {
		g.setColor(Color.WHITE);
		g.fillRect(r.x, r.y, r.width, r.height);
		if (image != null && printerWidth > 0) {
			// At 90 or 270 degrees the image's width and height swap, so the fitting uses the
			// turned size.
			boolean swap = rotate == 90 || rotate == 270;
			int iw = swap ? image.getHeight() : image.getWidth();
			int ih = swap ? image.getWidth() : image.getHeight();
			double w = r.width * Math.min(1.0, plateWidth / printerWidth);
			// The scale fits the turned image both within the plate's share of the width and
			// within the full height. For a plate half the press width in a 600x400 area with a
			// 2000x1000 image, s = min(300/2000, 400/1000) = 0.15.
			double s = Math.min(w / iw, (double) r.height / ih);
			// Each image point first gets the last translate, which centres the unturned image in
			// the turned box. It is then rotated about that box's centre, scaled, and moved to the
			// centre of r.
			AffineTransform at = AffineTransform.getTranslateInstance(r.x + (r.width - iw * s) / 2, r.y + (r.height - ih * s) / 2);
			at.scale(s, s);
			at.rotate(Math.toRadians(rotate), iw / 2.0, ih / 2.0);
			at.translate((iw - image.getWidth()) / 2.0, (ih - image.getHeight()) / 2.0);
			g.drawImage(image, at, null);
		}
		g.setColor(new Color(255, 0, 0, 120));
		// slotCount+1 borders are drawn, both outer edges included. With slotCount 0, Math.max
		// keeps the division valid and only the left edge is drawn.
		for (int i = 0; i <= slotCount; i++) {
			int x = r.x + Math.round((float) i * r.width / Math.max(1, slotCount));
			g.drawLine(x, r.y, x, r.y + r.height);
		}
		g.setColor(Color.GRAY);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		paintPreview(g2, new Rectangle(5, 5, getWidth() - 10, getHeight() - 10));
		g2.dispose();
	}
}
