/*
 * Loads image icons into one static table and serves them by file name. Icons come either from a
 * directory tree searched recursively or from GIF and JPG entries in a ZIP or JAR archive. Keys
 * drop any directory part, so a later file with the same name replaces an earlier one. The lookup
 * methods log a miss to standard error and return null.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FZUIManager {
	/**
	 * Hashtable is synchronized. Keys are base file names, lower-cased when they come from an
	 * archive.
	 */
	private static final Hashtable iconMap = new Hashtable();

	private FZUIManager() {
	}

	public static void loadIconResByDir(File dir) {
		File tmpFile;
		String path, name;
		// dir must be a readable directory; otherwise list() returns null and the loop throws
		// NullPointerException.
		String[] fls = dir.list();
		for (int i = 0; i < fls.length; i++) {
			tmpFile = new File(dir, fls[i]);
			if (tmpFile.isFile()) {
				path = tmpFile.getAbsolutePath();
				name = tmpFile.getName();
				ImageIcon icon = new ImageIcon(path);
				// File.getName has no '/', so begin is -1 and the whole name becomes the key.
				int begin = name.lastIndexOf('/');
				iconMap.put(name.substring(begin + 1), icon);
			} else if (tmpFile.isDirectory()) {
				loadIconResByDir(tmpFile); // 递归
			}
		}
	}

	public static void loadIconByFile(File file) {
		ZipFile zipFile = null;
		try {
			
			zipFile = new ZipFile(file);

			Enumeration enumer = zipFile.entries();
			while (enumer.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) enumer.nextElement();
				byte[] buf; 
				if (!entry.isDirectory()) {
					// Lower-casing makes the extension test case-insensitive, and "icons/Open.GIF"
					// is stored as "open.gif".
					String name = entry.getName().toLowerCase();// 得到文件名
					if (!name.endsWith(".gif") && !name.endsWith(".jpg")) {
						// 只收集 GIF 和 JPG
						continue;
					}
					BufferedInputStream bufferedIn = new BufferedInputStream(zipFile.getInputStream(entry));
					buf = new byte[bufferedIn.available()];
					bufferedIn.read(buf);
					bufferedIn.close();
					int begin = name.lastIndexOf('/');
					ImageIcon icon = new ImageIcon(buf);// 生成 icon对象
					iconMap.put(name.substring(begin + 1), icon);
				}
			}
		} catch (Exception e) {
			// Every failure becomes this exception, and icons added before it stay in the table.
			throw new IllegalArgumentException("Can not read ZIP or JAR file");
		} finally {
			IOStreamUtil.close(zipFile);
		}

	}

	public static Icon getIcon(String key) {
		Icon icon = (Icon) iconMap.get(key);
		if (icon == null) {
			System.err.println("Icon can not find: " + key);
		}
		return icon;
	}

	public static Image getImage(String key) {
		Image image = null;
		// Returns null both for a missing key and for a value that is neither an Image nor an
		// ImageIcon.
		Object obj = iconMap.get(key);
		if (obj == null) {
			System.err.println("Image can not find: " + key);
		} else if (obj instanceof Image) {
			image = (Image) obj;
		} else if (obj instanceof ImageIcon) {
			image = ((ImageIcon) obj).getImage();
		}
		return image;
	}

	public static void main(String args[]) {

	}
}
