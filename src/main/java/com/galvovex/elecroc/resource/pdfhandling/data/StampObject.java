/*
 * Describes one stamp: an id, a name, a source path, the loaded image, a placement x and y, and a
 * width and height taken from the image. The constructor turns the path into a resource-relative
 * URL, loads the image through SystemParam and ImageUtil, and converts its pixel size into the
 * current unit. Equality is identity, and clone gives a copy that shares the image.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.UnitHelper;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ImageUtil;

import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <pre>
 * Description: 用于设置套印所需要的参数的辅助类
 * 
 **/
public class StampObject implements Cloneable{
	private int id;
	private String name;
	private String pathname;
	private ImageIcon image;
	private double x, y, width, height;

	public StampObject(int id, String name, String pathname) {
		this.id = id;
		this.name = name;
		this.pathname = pathname;
		String strP = pathname;
		try {
			if (pathname != null) {
				strP = path2URL(pathname);
				// Skips the "/Elecroc" marker plus the character after it; for example
				// "/share/Elecroc/stamps/a b.png" becomes "stamps/a b.png". If the marker is
				// absent, indexOf returns -1 and the first eight characters are cut off.
				strP = strP.substring(strP.indexOf("/Elecroc") + 9);
				int pos = strP.lastIndexOf('/');
				if (pos > 0) {
					// Only the file name after the last slash is UTF-8 encoded, so "stamps/a
					// b.png" becomes "stamps/" plus the encoded "a b.png". A path with no slash,
					// or with only a leading one, is left unencoded.
					strP = strP.substring(0, pos) + "/" + Coder.encodeUTF8(strP.substring(pos + 1, strP.length()));
				}
			}
			// With a null pathname, strP is still null when it reaches getURL.
			URL imagerUrl = SystemParam.getInstance().getURL(strP);
			BufferedImage image_ = ImageUtil.getImage(imagerUrl);
			image = new ImageIcon(image_);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// The icon's pixel dimensions are treated as points and converted into the unit type
		// active at construction.
		if (image != null) {
			this.width = UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), image.getIconWidth());
			this.height = UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), image.getIconHeight());
		}
	}

	/**
	 * Drops a leading pair of backslashes, keeps everything from the next backslash on, and turns
	 * every backslash into a slash. For example, a UNC path for server, share and x.png becomes
	 * "/share/x.png". The input must contain a backslash after the optional prefix, or substring
	 * fails.
	 */
	public static String path2URL(String str) {
		if (str.startsWith("\\\\"))
			str = str.substring(2);
		str = str.substring(str.indexOf('\\'));
		char[] strs = str.toCharArray();
		int length = strs.length;
		for (int i = 0; i < length; i++) {
			if (strs[i] == '\\')
				strs[i] = '/';
		}

		return String.valueOf(strs);
	}

	public int getStampID() {
		return id;
	}

	public String getStampName() {
		return name;
	}

	public String getStampPathName() {
		return pathname;
	}

	/**
	 * 获取 x.
	 * 
	 * @return x.
	 */
	public double getX() {
		return x;
	}

	/**
	 * 设置 x.
	 * 
	 * @param x
	 *            x.
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * 获取 y.
	 * 
	 * @return y.
	 */
	public double getY() {
		return y;
	}

	/**
	 * 设置 y.
	 * 
	 * @param y
	 *            y.
	 */
	public void setY(double y) {
		this.y = y;
	}

	public double getStampWidth() {
		return width;
	}

	public double getStampHeight() {
		return height;
	}

	public ImageIcon getStampImage() {
		return image;
	}

	@Override
	public boolean equals(Object obj) {
		// Two stamps are equal only when they are the same instance; stamps with the same id, name
		// and path are not equal.
		if (obj != this)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "id:" + id + ", name:" + name + ", pathname:" + pathname;
	}

	@Override
	public StampObject clone() {
		try {
			// super.clone already makes a shallow copy of every field, so the copy shares the
			// ImageIcon with this stamp.
			StampObject so = (StampObject) super.clone();
			so.id = this.id;
			so.image = this.image;
			so.name = this.name;
			so.pathname = this.pathname;
			so.width = this.width;
			so.height = this.height;
			so.x = this.x;
			so.y = this.y;
			return so;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when cloning throws; the caller then gets null.
		return null;
	}

}
