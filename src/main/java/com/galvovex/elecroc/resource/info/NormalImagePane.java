/*
 * Draws two page images in one zoomable pane: the first opaque, and the second over it with
 * SRC_OVER at the stored opacity, 0.5 by default. setOpacity and setFlag pass the value to the
 * superclass and keep a copy for painting. dispose flushes all four images and drops their
 * references.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Shows two page images laid over each other: the second drawn over the first at the given opacity.
 * With the flag set, the difference-marked copies (newFrontImage, newBackImage) are shown instead.
 */
class NormalImagePane extends ImagePreviewPane {
	private static final long serialVersionUID = 1L;
	BufferedImage frontImage;
	BufferedImage backImage;
	BufferedImage newFrontImage;
	BufferedImage newBackImage;
	private float opacity = 0.5f;
	private boolean flag = false;

	NormalImagePane(BufferedImage frontImage, BufferedImage backImage, BufferedImage newFrontImage, BufferedImage newBackImage) {
		// The zoom stays between 0.1 and 4.0, and the front image is given to the base pane as its
		// image.
		super(4.0f, 0.1f);
		this.frontImage = frontImage;
		this.backImage = backImage;
		this.newFrontImage = newFrontImage;
		this.newBackImage = newBackImage;
		setImage(frontImage);
	}

	@Override
	public void setOpacity(float opacity) {
		super.setOpacity(opacity);
		this.opacity = opacity;
	}

	@Override
	public void setFlag(boolean flag) {
		super.setFlag(flag);
		this.flag = flag;
	}

	@Override
	public void dispose() {
		super.dispose();
		for (BufferedImage img : new BufferedImage[] { frontImage, backImage, newFrontImage, newBackImage }) {
			if (img != null)
				img.flush();
		}
		// Cleared after flushing, so a later paint finds null layers and draws nothing.
		frontImage = backImage = newFrontImage = newBackImage = null;
	}

	@Override
	protected void paintPageComponent(Graphics2D g2d) {
		// The marked copies are chosen per layer. With the flag set but newFrontImage null, the
		// original front lies under the marked back.
		BufferedImage below = flag && newFrontImage != null ? newFrontImage : frontImage;
		BufferedImage above = flag && newBackImage != null ? newBackImage : backImage;
		// If either layer is missing, nothing is drawn, not even the other layer.
		if (below == null || above == null)
			return;
		AffineTransform oldTransform = g2d.getTransform();
		g2d.transform(getTransform());
		g2d.drawImage(below, 0, 0, null);
		// Clamped because AlphaComposite rejects alpha outside 0 to 1: 1.3 becomes 1 and -0.2
		// becomes 0.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, opacity))));
		g2d.drawImage(above, 0, 0, null);
		g2d.setTransform(oldTransform);
	}
}
