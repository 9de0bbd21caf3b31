/*
 * Paints one image stretched to fill the panel's current size, letting the parent show through;
 * the preferred size comes from the image itself when its width is known.
 */
package com.galvovex.elecroc.jtp.c2060;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * 校准流程图中的图片块面板，图片拉伸到面板大小
 */
public class ButtonPane extends JPanel {
	private Image image;

	public ButtonPane(Image image) {
		this.image = image;
		setOpaque(false);
		// getWidth(null) gives -1 while the image is still loading, so the preferred size is set
		// only for a known width and layout decides it otherwise.
		if (image != null && image.getWidth(null) > 0) {
			setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image, 0, 0, this.getSize().width, this.getSize().height, this);
	}
}
