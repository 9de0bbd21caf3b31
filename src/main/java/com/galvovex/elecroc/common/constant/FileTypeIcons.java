package com.galvovex.elecroc.common.constant;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons of the file types shown in file lists, from /images/filetype/&lt;name&gt;.png on the class path.
 */
public final class FileTypeIcons {

	public static final ImageIcon ICON_FOLD = load("folder");
	public static final ImageIcon ICON_PDF = load("pdf");
	public static final ImageIcon ICON_PS = load("ps");
	public static final ImageIcon ICON_PS2 = load("ps2");
	public static final ImageIcon ICON_EPS = load("eps");
	public static final ImageIcon ICON_TPL = load("tpl");
	public static final ImageIcon ICON_S2 = load("s2");
	public static final ImageIcon ICON_S72 = load("s72");
	public static final ImageIcon ICON_PRN = load("prn");
	public static final ImageIcon ICON_TIF = load("tif");
	public static final ImageIcon ICON_FILE = load("file");

	private FileTypeIcons() {
	}

	/** The icon, or an empty 16x16 one when the image is missing. */
	private static ImageIcon load(String name) {
		URL url = FileTypeIcons.class.getResource("/images/filetype/" + name + ".png");
		return url != null ? new ImageIcon(url)
				: new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
