/*
 * Draws the preview image, received through THUMB_IMAGE_BG_IMAGE_READY, scaled to fit the panel
 * and centred, rotated and mirrored as set. A red rectangle marks the area, held as fractions of
 * the image and updated from DOT_IMAGE_VIEW_VIEWPORT or AREA_SEL_RECT events sent by other
 * sources. A mouse press re-centres the area on the point pressed and fires AREA_SEL_RECT to
 * listeners.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * The navigator: the whole preview image fitted into the pane, with the area the dot view shows.
 * A click moves that area (AREA_SEL_RECT).
 */
public class SmallThumbImageView extends JPanel implements StateChangeListener {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;
	private int rotate = 0;
	private boolean mirror = false;
	/**
	 * Held as fractions, 0 to 1, of the image width and height; null until first set.
	 */
	private Rectangle2D area = null;
	private EventListenerList listenerList = new EventListenerList();

	public SmallThumbImageView() {
		setBackground(Color.GRAY);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				moveArea(e.getX(), e.getY());
			}
		});
	}

	public void addStateChangeListener(StateChangeListener l) {
		listenerList.add(StateChangeListener.class, l);
	}

	private AffineTransform getViewTransform() {
		boolean swap = rotate == 90 || rotate == 270;
		int w = swap ? image.getHeight() : image.getWidth();
		int h = swap ? image.getWidth() : image.getHeight();
		// One scale for both axes keeps the aspect ratio. For example, a 200 x 100 image in a 400
		// x 400 panel gives s = 2 and 100 pixels of margin above and below.
		double s = Math.min((double) getWidth() / w, (double) getHeight() / h);
		// Points go through displayTransform first, then the scale, then the centring offset.
		AffineTransform at = AffineTransform.getTranslateInstance((getWidth() - w * s) / 2, (getHeight() - h * s) / 2);
		at.scale(s, s);
		at.concatenate(ThumbImageView.displayTransform(image.getWidth(), image.getHeight(), rotate, mirror));
		return at;
	}

	private void moveArea(int x, int y) {
		if (image == null)
			return;
		Point2D p;
		try {
			p = getViewTransform().inverseTransform(new Point2D.Double(x, y), null);
		} catch (NoninvertibleTransformException e) {
			return;
		}
		// Keeps the area's size and moves only its centre; before any area exists, a tenth of each
		// side is used.
		double w = area == null ? 0.1 : area.getWidth();
		double h = area == null ? 0.1 : area.getHeight();
		// The pressed point, in image pixels, becomes fractions of the image, less half the size
		// so that the point lands at the centre; near the edges the area can reach outside 0 to 1.
		area = new Rectangle2D.Double(p.getX() / image.getWidth() - w / 2, p.getY() / image.getHeight() - h / 2, w, h);
		repaint();
		StateChangeEvent.fireStateChanged(listenerList, this, StateChangeEvent.AREA_SEL_RECT, area);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Nothing is drawn until an image arrives, nor while the panel has no size, which would
		// make the fit scale zero.
		if (image == null || getWidth() == 0 || getHeight() == 0)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform at = getViewTransform();
		g2.transform(at);
		g2.drawImage(image, 0, 0, null);
		if (area != null) {
			g2.setColor(Color.RED);
			// Taking the larger of scale and shear gets the zoom even at 90 or 270 degrees, where
			// it moves into the shear terms.
			double scale = Math.max(Math.abs(at.getScaleX()), Math.abs(at.getShearX()));
			g2.setStroke(new BasicStroke((float) (1.5 / scale)));
			g2.draw(new Rectangle2D.Double(area.getX() * image.getWidth(), area.getY() * image.getHeight(),
					area.getWidth() * image.getWidth(), area.getHeight() * image.getHeight()));
		}
		g2.dispose();
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
		repaint();
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
		repaint();
	}

	public void dispose() {
		image = null;
	}

	public void stateHasChanged(StateChangeEvent e) {
		switch (e.getType()) {
		case StateChangeEvent.THUMB_IMAGE_BG_IMAGE_READY:
			image = (BufferedImage) e.getNewStateObject();
			repaint();
			break;
		case StateChangeEvent.DOT_IMAGE_VIEW_VIEWPORT:
		case StateChangeEvent.AREA_SEL_RECT:
			// An event this view fired itself is skipped, since moveArea has already set the area.
			if (e.getSource() != this) {
				area = (Rectangle2D) e.getNewStateObject();
				repaint();
			}
			break;
		default:
		}
	}
}
