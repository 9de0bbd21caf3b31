/*
 * Image pane that draws a front image with a mirrored back image blended over it at a set opacity,
 * so both faces of a sheet can be compared in place. The back image starts as the horizontal
 * mirror of the original. Both mirror variants are built lazily from that original and cached, and
 * setBackImage replaces the painted back layer. dispose flushes and drops all five images.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/** 作为页面成品预览使用 */
class SigImagePane extends ImagePreviewPane {
	private static final long serialVersionUID = 3461990528796282622L;

	private BufferedImage frontImage;

	private BufferedImage backImage;

	/** 原始的反面图像,用于进行镜像变换的源图 */
	private BufferedImage originBackImg;

	/** 存储当前的水平镜像反面图像 */
	private BufferedImage mirrorHorImage;

	/** 存储当前的垂直镜像反面图像 */
	private BufferedImage mirrorVerImage;

	/**
	 * Alpha of the back layer; 0.5 blends front and back evenly.
	 */
	private float opacity = 0.5f;

	public SigImagePane(BufferedImage frontImage, BufferedImage backImage) {
		super(4.0f, 0.1f);
		this.originBackImg = backImage;
		this.frontImage = frontImage;

		try {
			// Throwable also catches an OutOfMemoryError from mirroring. In that case the
			// backImage field stays null and nothing is painted.
			this.backImage = getMirrorHorImage();
		} catch (Throwable e) {
			System.gc();
			System.out.println("Front & back composite failed");
		}
		// This is the constructor parameter, the unmirrored back image, not the field just set.
		this.setImage(backImage);
	}

	@Override
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setBackImage(BufferedImage backImage) {
		this.backImage = backImage;
	}

	public BufferedImage getOriginBackImage() {
		return originBackImg;
	}

	/**
	 * Built on the first call and reused afterwards; synchronized so two callers do not both build
	 * it.
	 */
	public synchronized BufferedImage getMirrorHorImage() {
		if (mirrorHorImage == null) {
			mirrorHorImage = ImageUtil.mirror(originBackImg);
		}
		return mirrorHorImage;
	}

	public synchronized BufferedImage getMirrorVerImage() {
		if (mirrorVerImage == null) {
			mirrorVerImage = ImageUtil.mirrorVertical(originBackImg);
		}
		return mirrorVerImage;
	}

	@Override
	public void dispose() {
		super.dispose();
		
		if (frontImage != null) {
			frontImage.flush();
			frontImage = null;
		}
		if (backImage != null) {
			backImage.flush();
			backImage = null;
		}
		if (originBackImg != null) {
			originBackImg.flush();
			originBackImg = null;
		}
		if (mirrorHorImage != null) {
			mirrorHorImage.flush();
			mirrorHorImage = null;
		}
		if (mirrorVerImage != null) {
			mirrorVerImage.flush();
			mirrorVerImage = null;
		}
		System.gc();
	}

	@Override
	protected void paintPageComponent(Graphics2D g2d) {


		// Nothing is drawn until both layers exist, which also covers a failed mirror or a
		// disposed pane.
		if ((backImage == null) || (frontImage == null))
			return;

		AffineTransform oldTransfor = g2d.getTransform();
		AffineTransform transform = getTransform();
		g2d.transform(transform);
		g2d.drawImage(frontImage, 0, 0, null);

		// The back layer is drawn with SRC_OVER at the current opacity over the opaque front,
		// under the same transform so the two line up.
		AlphaComposite composite = AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, opacity);
		g2d.setComposite(composite);
		g2d.drawImage(backImage, 0, 0, null);

		// Restores the caller's transform so later painting is not zoomed or shifted.
		g2d.setTransform(oldTransfor);

	}
}
