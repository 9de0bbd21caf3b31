package com.galvovex.elecroc.common.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Preview image helpers: loading, scaling, mirroring and saving images.
 */
public class ImageUtil {

	public static BufferedImage getImage(URL url) {
		return com.galvovex.common.util.ImageUtil.getImage(url);
	}

	public static Image createScaleImage(Image image, int width, int height) {
		return com.galvovex.common.util.ImageUtil.createScaleImage(image, width, height);
	}

	/** Writes a white JPEG of the size of the source image to destPath. */
	public static BufferedImage createImage(String srcPath, String destPath) {
		try {
			BufferedImage src = ImageIO.read(new File(srcPath));
			if (src == null) {
				return null;
			}
			return com.galvovex.common.util.ImageUtil.createBlankImage(src.getWidth(), src.getHeight(), destPath);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The image flipped left to right. */
	public static BufferedImage mirror(BufferedImage image) {
		AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
		tx.translate(-image.getWidth(), 0);
		return new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(image, null);
	}

	/** The image flipped top to bottom. */
	public static BufferedImage mirrorVertical(BufferedImage image) {
		AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
		tx.translate(0, -image.getHeight());
		return new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(image, null);
	}

	/**
	 * Saves the image as JPEG (PNG for a ".png" name) to filePathName, or, with showFileChooser, to
	 * the file the user picks starting from that name. Returns the path written, or null.
	 */
	public static String save(BufferedImage image, String filePathName, Component parent, boolean showFileChooser) {
		File file = new File(filePathName);
		if (showFileChooser) {
			JFileChooser chooser = FileChooserUtil.getFileChooser("SaveImage");
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("JPEG", "jpg", "jpeg"));
			chooser.setSelectedFile(file);
			file = FileChooserUtil.saveToFile(chooser, parent, null, true, true);
			if (file == null) {
				return null;
			}
		}
		String format = file.getName().toLowerCase().endsWith(".png") ? "png" : "jpg";
		BufferedImage out = image;
		if ("jpg".equals(format) && image.getColorModel().hasAlpha()) {
			out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			out.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
		}
		try {
			ImageIO.write(out, format, file);
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
