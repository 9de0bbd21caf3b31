package com.galvovex.elecroc.common.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Scroll pane showing an image at a scale; scale 0 fits the whole image into the visible area.
 */
public class ViewerScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	private ImageView view = new ImageView();
	private BufferedImage image;
	private float scale = 1f;

	public ViewerScrollPane()
	{
		setViewportView(view);
	}

	/**
	 * Loads the image; an image that cannot be read leaves the view empty.
	 */
	public void setImage(URL url)
	{
		try
		{
			image = ImageIO.read(url);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			image = null;
		}
		zoom();
	}

	public void clearImage()
	{
		image = null;
		zoom();
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	/**
	 * Applies the scale to the view.
	 */
	public void zoom()
	{
		Dimension d = new Dimension(0, 0);
		if (image != null)
		{
			float s = getEffectiveScale();
			d.width = Math.round(image.getWidth() * s);
			d.height = Math.round(image.getHeight() * s);
		}
		view.setPreferredSize(d);
		view.revalidate();
		view.repaint();
	}

	private float getEffectiveScale()
	{
		if (scale > 0 || image.getWidth() == 0 || image.getHeight() == 0)
		{
			return scale;
		}
		Dimension size = getViewport().getExtentSize();
		return Math.min((float) size.width / image.getWidth(), (float) size.height / image.getHeight());
	}

	private class ImageView extends JComponent
	{
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g)
		{
			if (image != null)
			{
				Dimension d = getPreferredSize();
				g.drawImage(image, 0, 0, d.width, d.height, this);
			}
		}
	}
}
