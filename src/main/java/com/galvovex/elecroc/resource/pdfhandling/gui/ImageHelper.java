/*
 * Static helpers that each build a new ARGB BufferedImage and draw or copy into it, so the input
 * is left unchanged. They cover colour keying, rotation by a RotateAngle, bilinear resizing and
 * conversion of an Image to a BufferedImage.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.resource.pdfhandling.data.RotateAngle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** Image operations of the PDF tool's editors: transparency of a background color, rotation, resizing, copying. */
class ImageHelper {

	/** A copy in which the pixels of the given color are transparent. */
	static BufferedImage createTransparentImage(BufferedImage image, Color transparentColor) {
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// Only the RGB bits are compared, so a pixel of the key colour matches whatever its alpha.
		// Matching pixels become 0, which is fully transparent.
		int rgb = transparentColor.getRGB() & 0xFFFFFF;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int p = image.getRGB(x, y);
				result.setRGB(x, y, (p & 0xFFFFFF) == rgb ? 0 : p);
			}
		}
		return result;
	}

	/** A copy turned counter-clockwise by the angle. */
	static ImageIcon rotateImage(ImageIcon image, RotateAngle angle) {
		if (image == null)
			return null;
		BufferedImage src = createBufferedImage(image.getImage(), image.getIconWidth(), image.getIconHeight());
		if (angle == null || angle == RotateAngle.Angle_0)
			return new ImageIcon(src);
		// A quarter turn swaps the sides: a 100×50 icon at Angle_90 gives a 50×100 image.
		boolean swap = angle == RotateAngle.Angle_90 || angle == RotateAngle.Angle_270;
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage result = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		// Moving the origin to the new centre, rotating, then shifting back by half the source
		// size turns the source about its own centre so it fills the new canvas. The negative
		// angle turns it counter-clockwise on screen, where y points down.
		g.translate(result.getWidth() / 2.0, result.getHeight() / 2.0);
		g.rotate(-Math.toRadians(angle.getAngle()));
		g.translate(-w / 2.0, -h / 2.0);
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return new ImageIcon(result);
	}

	static ImageIcon resizeImage(ImageIcon image, int width, int height) {
		if (image == null)
			return null;
		// BufferedImage rejects a zero or negative side, so each size is raised to at least 1.
		BufferedImage result = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image.getImage(), 0, 0, result.getWidth(), result.getHeight(), null);
		g.dispose();
		return new ImageIcon(result);
	}

	/** The image drawn into a new BufferedImage of the given size. */
	static BufferedImage createBufferedImage(Image image, int width, int height) {
		BufferedImage result = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		// The image is drawn at its own size from the corner, not scaled; width and height only
		// size the canvas.
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}
}
