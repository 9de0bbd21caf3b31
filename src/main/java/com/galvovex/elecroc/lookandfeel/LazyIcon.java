package com.galvovex.elecroc.lookandfeel;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

/**
 * An icon for UIManager lazy initialization.
 * 
 */
class LazyIcon implements UIDefaults.LazyValue {
	private String iconName;

	public LazyIcon(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * The icon is looked up relative to the ElecrocLookAndFeel package. A missing resource is
	 * logged and yields a null value.
	 */
	public Object createValue(UIDefaults table) {
		// icons are loaded from the images directory.
		URL url = ElecrocLookAndFeel.class.getResource("images/" + iconName);
		if (url == null) {
			System.err.println("LazyIcon init failed. iconName=" + iconName);
			return null;
		}
		return new ImageIcon(url);
	}
}
