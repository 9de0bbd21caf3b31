package com.galvovex.elecroc.common.util;

import java.awt.Component;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Used by Loading resource files in the resource directory
 */
public class ResourceLoader {

	/**
	 * Load image with given name
	 * 
	 * @param f the file to load, can be relative path, absolute path, or the
	 *            path starting with "/" (resolved against the parent directory)
	 * @return the loaded image, or null if load failed
	 */
	public static Image getImage(String f) {
		// A leading "/" is resolved against the parent of the working directory, e.g. "/img/a.png"
		// becomes "../img/a.png". A null name throws here.
		if (f.startsWith("/")) {
			// Images shipped on the class path are used when the folder beside the working one has none.
			if (!new File(".." + f).exists() && ResourceLoader.class.getResource(f) != null) {
				try {
					return ImageIO.read(ResourceLoader.class.getResource(f));
				} catch (Exception e) {
					System.err.println("Load image failed: "+f);
					return null;
				}
			}
			f = ".." + f;
		}
		
		try {
			// ImageIO.read returns null when no reader fits the file, so callers get null both for
			// that and for errors.
			return ImageIO.read(new File(f));
		} catch (Exception e) {
			System.err.println("Load image failed: "+f);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Load image with given file name and correlated component
	 * 
	 * @param file the file to load, can be relative path, absolute path, or the
	 *            path startswith "/" (resolved against the parent directory)
	 * @param comp the related component, not used
	 * @return the loaded image
	 */
	public static Image getImage(String file, Component comp) {
		return getImage(file);
	}

	/**
	 * Load image with main path and alternate path
	 * 
	 * <p>
	 * If main path load failed, then alternate path will be tried.
	 * 
	 * @param path
	 * @param defaultPath
	 * @return
	 */
	public static Image getImage(String path, String defaultPath) {
		// defaultPath is tried only when path gives null.
		Image image = getImage(path);
		if (image == null) {
			image = getImage(defaultPath);
		}
		return image;
	}

	public static ImageIcon getImageIcon(String path) {
		if (path.startsWith("/")) {
			if (!new File(".." + path).exists() && ResourceLoader.class.getResource(path) != null) {
				return new ImageIcon(ResourceLoader.class.getResource(path));
			}
			path = ".." + path;
		}
		// ImageIcon does not throw on a missing file, so callers must check its load status
		// instead.
		return new ImageIcon(path);
	}
}
