/*
 * Shows the preview of one signature by handing size, scale and painting to a SignatureIcon,
 * offset by the panel's insets. Setting the template or the zoom revalidates and repaints, since
 * both change the icon's size; a new rendering setting only repaints.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * 按给定缩放比例显示一个折手（其全部印张及各面）的预览面板
 */
public class TemplatePane extends JPanel {
	private static final long serialVersionUID = 1L;

	protected SignatureIcon signatureIcon = new SignatureIcon();

	public TemplatePane() {
		super(null);
	}

	public Signature getTemplate() {
		return signatureIcon.getSignature();
	}

	public void setTemplate(Signature signature) {
		signatureIcon.setSignature(signature);
		revalidate();
		repaint();
	}

	public float getZoomScale() {
		return signatureIcon.getZoomScale();
	}

	public void setZoomScale(float zoomScale) {
		signatureIcon.setZoomScale(zoomScale);
		revalidate();
		repaint();
	}

	public void setRenderingSetting(RenderingSetting renderingSetting) {
		signatureIcon.setRenderingSetting(renderingSetting);
		repaint();
	}

	/**
	 * 预览图在给定大小内完整显示时的缩放比例
	 */
	public float calcSuitableScale(Dimension size) {
		Insets insets = getInsets();
		// The insets are subtracted first; for example, a 400 by 300 area with 10-pixel insets on
		// every side fits the icon into 380 by 280.
		return signatureIcon.calcSuitableScale(size.width - insets.left - insets.right,
				size.height - insets.top - insets.bottom);
	}

	@Override
	public Dimension getPreferredSize() {
		// A preferred size set explicitly on the panel wins over the icon's size.
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		Insets insets = getInsets();
		Dimension size = signatureIcon.getSize();
		return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = getInsets();
		// The icon is painted at the inner corner of the insets, so a border is not painted over.
		signatureIcon.paintIcon(this, g, insets.left, insets.top);
	}
}
