package com.galvovex.elecroc.resource.pdfhandling.editor;

import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.util.GraphicsContext;
import com.galvovex.elecroc.resource.pdfhandling.IDocObject;
import com.galvovex.elecroc.resource.pdfhandling.IPageObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * The content area of one page of a document, drawn at a scale (pixels per point); subclasses paint
 * the page content in paintPageContent, with the graphics scaled to points.
 */
public class PageRenderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private IDocObject doc;
	private IPageObject page;
	private double scaleFactor = 1.0;

	public PageRenderPanel(IDocObject doc, IPageObject page) {
		this.doc = doc;
		this.page = page;
		setBackground(Color.WHITE);
		setOpaque(false);
	}

	public IDocObject getDoc() {
		return doc;
	}

	public IPageObject getPage() {
		return page;
	}

	/** The guide lines of the page's own ruler, or null when the page has none. */
	public GuideLineModel getPageRulerGuideLineModel() {
		return page == null ? null : page.getPageRulerGuideLineModel();
	}

	public GuideLineModel getDocRulerGuideLineModel() {
		return doc.getDocRulerGuideLineModel();
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.scale(scaleFactor, scaleFactor);
		paintPageContent(new GraphicsContext(scaleFactor), g2d);
		g2d.dispose();
	}

	/** Paints the page content in points; nothing here. */
	protected void paintPageContent(GraphicsContext graphicsContext, Graphics2D g2d) {
	}
}
