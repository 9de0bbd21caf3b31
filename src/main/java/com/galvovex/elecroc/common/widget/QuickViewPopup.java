/*
 * Shows part of an icon, scaled by zoomScale, in one borderless window that all callers share
 * through getSharedInstance. showPopup reuses the window while the invoker's window stays the same
 * owner; otherwise it disposes the old window and builds a new one. It then sets the bounds and
 * shows the window. setViewPosition moves the view, and ViewPane paints the icon shifted so that
 * this point of the icon sits at the top left, inside a one-pixel border.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The one window in which QuickView shows a magnified part of an icon.
 */
public class QuickViewPopup
{
	private static QuickViewPopup sharedInstance;

	private JWindow window;
	/**
	 * One pane is kept for the whole life of the instance and moved into each new window.
	 */
	private ViewPane viewPane = new ViewPane();
	private Icon icon;
	private float zoomScale = 1f;
	private boolean showZoomScale = true;
	private double viewX;
	private double viewY;

	public static synchronized QuickViewPopup getSharedInstance()
	{
		if (sharedInstance == null)
		{
			sharedInstance = new QuickViewPopup();
		}
		return sharedInstance;
	}

	private QuickViewPopup()
	{
		viewPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	public void setZoomScale(float zoomScale)
	{
		this.zoomScale = zoomScale;
	}

	public void setShowZoomScale(boolean showZoomScale)
	{
		this.showZoomScale = showZoomScale;
	}

	/**
	 * Shows the icon in a window with the given screen bounds, owned by the invoker's window.
	 */
	public void showPopup(Component invoker, Icon icon, Rectangle screenRect)
	{
		Window owner = SwingUtilities.getWindowAncestor(invoker);
		if (window == null || window.getOwner() != owner)
		{
			hidePopup();
			if (window != null)
			{
				window.dispose();
			}
			window = new JWindow(owner);
			window.getContentPane().add(viewPane);
		}
		this.icon = icon;
		window.setBounds(screenRect);
		window.setVisible(true);
		viewPane.repaint();
	}

	public void hidePopup()
	{
		if (window != null)
		{
			window.setVisible(false);
		}
		// With no icon the pane paints only its white background.
		icon = null;
	}

	public boolean isVisible()
	{
		return window != null && window.isVisible();
	}

	/**
	 * Top left corner of the shown part, in fractions of the icon.
	 */
	public void setViewPosition(double x, double y)
	{
		viewX = x;
		viewY = y;
		viewPane.repaint();
	}

	private class ViewPane extends JComponent
	{
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g)
		{
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (icon == null)
			{
				return;
			}
			Graphics2D g2 = (Graphics2D) g.create();
			// The clip keeps the icon inside the one-pixel gray line border.
			g2.clipRect(1, 1, getWidth() - 2, getHeight() - 2);
			// Example: viewX 0.5, icon width 200, zoom 2 gives a translation of 1 - 200 = -199, so
			// icon column 100 (scaled to 200) lands at x 1.
			g2.translate(1 - viewX * icon.getIconWidth() * zoomScale, 1 - viewY * icon.getIconHeight() * zoomScale);
			g2.scale(zoomScale, zoomScale);
			icon.paintIcon(this, g2, 0, 0);
			g2.dispose();
			if (showZoomScale)
			{
				g.setColor(Color.DARK_GRAY);
				// A zoom of 1.5 is shown as "150%" at the lower left.
				g.drawString(Math.round(zoomScale * 100) + "%", 4, getHeight() - 4);
			}
		}
	}
}
