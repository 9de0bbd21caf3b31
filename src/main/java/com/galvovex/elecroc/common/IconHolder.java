/*
 * A PreviewImage that also keeps a Swing Icon; setImage rebuilds the icon from each new image and
 * clears it on null, while setIcon changes only the icon.
 */
package com.galvovex.elecroc.common;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconHolder extends PreviewImage {
	private Icon icon;
	
	public IconHolder(ImageSource imgSource, float loadScale, int priority) {
		super(imgSource, loadScale, priority);
	}

	public void setImage(Image img) {
		image = img;
		if (image != null) {
			icon = new ImageIcon(image);
		} else {
			icon = null;
		}
	}
	
	public Icon getIcon() {
		return icon;
	}
	
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
}
