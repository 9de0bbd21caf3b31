/*
 * Draws a page thumbnail scaled to fit with a 5 px margin on each side, centred, and records where
 * it landed in imageBounds. It then outlines in red the scroll pane's view rectangle, mapped into
 * the thumbnail. Mouse presses and drags map the point back through imageBounds to the editor view
 * and ask the view to scroll so that point is centred. Viewport changes repaint the outline.
 * scrollTo relies on imageBounds from the last paint, so it does nothing before the thumbnail has
 * been drawn once.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The overview of the PDF tool: a thumbnail of the page being edited with the part shown in the
 * editor marked; clicking or dragging on it scrolls the editor there.
 */
public class Airviewer extends JPanel {
	private static final long serialVersionUID = 1L;
	private ImageIcon image;
	private JScrollPane scrollPane;
	private Rectangle imageBounds = new Rectangle();

	public Airviewer() {
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(200, 200));
		MouseAdapter mover = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				scrollTo(e.getX(), e.getY());
			}
		};
		addMouseListener(mover);
		// Drags need a separate motion listener because the press adapter is registered only for
		// button events.
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				scrollTo(e.getX(), e.getY());
			}
		});
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
		scrollPane.getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				repaint();
			}
		});
	}

	public void setImage(ImageIcon image) {
		this.image = image;
		repaint();
	}

	/** The thumbnail of a page shown in the editor at the given size. */
	public void setImage(ImageIcon image, Dimension editorSize) {
		setImage(image);
	}

	public void clearImage() {
		image = null;
		repaint();
	}

	private void scrollTo(int x, int y) {
		if (scrollPane == null || image == null || imageBounds.width == 0 || imageBounds.height == 0)
			return;
		JComponent view = (JComponent) scrollPane.getViewport().getView();
		if (view == null)
			return;
		Rectangle visible = scrollPane.getViewport().getViewRect();
		// A click at x 100 on a thumbnail at x 10 and 180 wide gives fx 0.5. For a view 2000 wide,
		// the visible rectangle's left edge becomes 1000 minus half its width, which centres that
		// point.
		double fx = (x - imageBounds.x) / (double) imageBounds.width;
		double fy = (y - imageBounds.y) / (double) imageBounds.height;
		visible.x = (int) (fx * view.getWidth()) - visible.width / 2;
		visible.y = (int) (fy * view.getHeight()) - visible.height / 2;
		view.scrollRectToVisible(visible);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null || image.getIconWidth() <= 0 || image.getIconHeight() <= 0)
			return;
		double scale = Math.min((getWidth() - 10) / (double) image.getIconWidth(), (getHeight() - 10) / (double) image.getIconHeight());
		int w = (int) (image.getIconWidth() * scale), h = (int) (image.getIconHeight() * scale);
		imageBounds.setBounds((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
		g.drawImage(image.getImage(), imageBounds.x, imageBounds.y, w, h, this);
		if (scrollPane != null && scrollPane.getViewport().getView() != null) {
			JComponent view = (JComponent) scrollPane.getViewport().getView();
			Rectangle visible = scrollPane.getViewport().getViewRect();
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				g.setColor(Color.RED);
				// Multiplying before dividing keeps integer precision. The outline's size is
				// capped at the thumbnail's, so a view smaller than the viewport still draws
				// inside it.
				g.drawRect(imageBounds.x + visible.x * w / view.getWidth(), imageBounds.y + visible.y * h / view.getHeight(),
						Math.min(w, visible.width * w / view.getWidth()), Math.min(h, visible.height * h / view.getHeight()));
			}
		}
	}
}
