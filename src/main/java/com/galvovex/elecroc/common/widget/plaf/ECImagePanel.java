/*
 * Loads the image once, when the panel is built, and paints it scaled to the panel's current size
 * on every repaint. The border layout lets child components sit on top of the image.
 */
package com.galvovex.elecroc.common.widget.plaf;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Grid style panel that draws an image, loaded from the class path, stretched over its area.
 */
public class ECImagePanel extends ECGridPanel
{
	private static final long serialVersionUID = 1L;

	private Image image;

	public ECImagePanel()
	{
		this(null);
	}

	public ECImagePanel(String imagePath)
	{
		super(new BorderLayout());
		// A null or empty path, or a null icon from the loader, leaves image null, and the panel
		// then paints only its grid style background.
		if (imagePath != null && imagePath.length() > 0)
		{
			ImageIcon icon = ResourceLoader.getImageIcon(imagePath);
			if (icon != null)
			{
				image = icon.getImage();
			}
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// The background is painted first, so the image is drawn over it.
		super.paintComponent(g);
		if (image != null)
		{
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
