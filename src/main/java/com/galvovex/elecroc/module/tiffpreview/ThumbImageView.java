/*
 * Shows a preview image, loaded in the background, inside a scroll pane. The image is drawn
 * through one transform that rotates it, mirrors it, and applies either a fixed zoom or a
 * fit-to-viewport scale. Loading runs on a worker thread and hands its result back to the Swing
 * event thread, where a generation counter drops the results of superseded loads. Clicks are
 * mapped back through the inverse transform to fractions of the raw image, stored as the marked
 * area and sent to listeners. Marked areas from other sources arrive through stateHasChanged and
 * are only repainted.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.common.MouseZoomHandler;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * The preview image of the whole film at a chosen resolution. A click marks the area the dot view
 * shows (AREA_SEL_RECT); a double click opens it there (AREA_SELECTED). Areas travel between the
 * views as fractions of the image, so views of any size agree.
 */
public class ThumbImageView extends JScrollPane implements StateChangeListener, MouseZoomHandler.Zoomable {

	private static final long serialVersionUID = 1L;

	private TiffPreviewSession session;
	private int resolution;
	private BufferedImage image;
	private BufferedImage negativeImage;
	/**
	 * Zero or below means fit the whole image into the viewport; any positive value is used
	 * directly as the scale.
	 */
	private float zoomScale = -1;
	/**
	 * Degrees clockwise; 90 and 270 swap the width and height of the displayed image.
	 */
	private int rotate = 0;
	private boolean mirror = false;
	private boolean negative = false;
	/**
	 * Fractions of the raw, unrotated image, so rotating or mirroring never changes it; null until
	 * a click or an event sets it.
	 */
	private Rectangle2D areaSelRect = null;
	private volatile boolean disposed = false;
	/**
	 * Each startLoadImage call bumps this number; a finished load whose number no longer matches
	 * is dropped.
	 */
	private int loadGeneration = 0;
	private EventListenerList listenerList = new EventListenerList();
	private JPanel canvas = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		public Dimension getPreferredSize() {
			Dimension d = getDisplaySize();
			float s = getEffectiveScale();
			return new Dimension(Math.round(d.width * s), Math.round(d.height * s));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintImage((Graphics2D) g);
		}
	};

	public ThumbImageView(TiffPreviewSession session, int resolution) {
		this.session = session;
		this.resolution = resolution;
		canvas.setBackground(Color.GRAY);
		setViewportView(canvas);
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Swing reports a double click as a click with count 1 followed by one with count
				// 2, so the first marks the area and the second opens it.
				selectArea(e.getX(), e.getY(), e.getClickCount() == 2);
			}
		});
	}

	/** Maps the raw image (w x h) to the view: rotated clockwise, then mirrored. */
	static AffineTransform displayTransform(int w, int h, int rotate, boolean mirror) {
		boolean swap = rotate == 90 || rotate == 270;
		int dw = swap ? h : w;
		AffineTransform at = new AffineTransform();
		// Steps added later act first on a point, so a point is rotated, shifted back into
		// positive coordinates, then mirrored across the display width. Example: w 200, h 100,
		// rotate 90 maps raw (0,0) to (100,0); with mirror, dw is 100, giving (0,0).
		if (mirror) {
			at.translate(dw, 0);
			at.scale(-1, 1);
		}
		switch (rotate) {
		case 90:
			at.translate(h, 0);
			break;
		case 180:
			at.translate(w, h);
			break;
		case 270:
			at.translate(0, w);
			break;
		// Any other angle is rotated about the origin with no shift.
		default:
		}
		at.rotate(Math.toRadians(rotate));
		return at;
	}

	/** The image with its tones inverted. */
	static BufferedImage invert(BufferedImage img) {
		byte[] table = new byte[256];
		for (int i = 0; i < 256; i++) {
			table[i] = (byte) (255 - i);
		}
		// Drawing into an RGB copy gives LookupOp a known pixel layout; alpha is not kept.
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(img, 0, 0, null);
		// The single table applies to every band, so each channel value v becomes 255 - v.
		return new LookupOp(new ByteLookupTable(0, table), null).filter(rgb, null);
	}

	public void addStateChangeListener(StateChangeListener l) {
		listenerList.add(StateChangeListener.class, l);
	}

	private void fire(int type, Object state) {
		StateChangeEvent.fireStateChanged(listenerList, this, type, state);
	}

	private Dimension getDisplaySize() {
		if (image == null)
			return new Dimension(0, 0);
		boolean swap = rotate == 90 || rotate == 270;
		return swap ? new Dimension(image.getHeight(), image.getWidth()) : new Dimension(image.getWidth(), image.getHeight());
	}

	private float getEffectiveScale() {
		if (zoomScale > 0)
			return zoomScale;
		Dimension d = getDisplaySize();
		Dimension v = getViewport().getExtentSize();
		// Before an image has loaded, or while the viewport has no size, the scale falls back to
		// 1.
		if (d.width == 0 || d.height == 0 || v.width <= 0 || v.height <= 0)
			return 1f;
		// The smaller ratio keeps the whole image visible, e.g. a 400x200 display in a 200x200
		// viewport gives min(0.5, 1.0) = 0.5.
		return Math.min((float) v.width / d.width, (float) v.height / d.height);
	}

	private AffineTransform getViewTransform() {
		float s = getEffectiveScale();
		AffineTransform at = AffineTransform.getScaleInstance(s, s);
		// The scale acts last on a point, after rotation and mirroring, so it works in display
		// pixels.
		at.concatenate(displayTransform(image.getWidth(), image.getHeight(), rotate, mirror));
		return at;
	}

	private void paintImage(Graphics2D g) {
		if (image == null)
			return;
		// Drawing on a copy keeps the added transform from leaking into the canvas's other
		// painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(getViewTransform());
		g2.drawImage(negative ? negativeImage : image, 0, 0, null);
		if (areaSelRect != null) {
			g2.setColor(Color.RED);
			// Dividing by the scale keeps the outline 2 screen pixels wide at any zoom.
			g2.setStroke(new java.awt.BasicStroke(2f / getEffectiveScale()));
			g2.draw(new Rectangle2D.Double(areaSelRect.getX() * image.getWidth(), areaSelRect.getY() * image.getHeight(),
					areaSelRect.getWidth() * image.getWidth(), areaSelRect.getHeight() * image.getHeight()));
		}
		g2.dispose();
	}

	/** Marks the area around the clicked point (keeping the size of the current area). */
	private void selectArea(int x, int y, boolean open) {
		if (image == null)
			return;
		Point2D p;
		try {
			// Undoes scale, rotation and mirroring so the click lands in raw image pixels.
			p = getViewTransform().inverseTransform(new Point2D.Double(x, y), null);
		} catch (NoninvertibleTransformException e) {
			return;
		}
		double w = areaSelRect == null ? 0.1 : areaSelRect.getWidth();
		double h = areaSelRect == null ? 0.1 : areaSelRect.getHeight();
		// Centres the area on the click. For example, a click at raw (500,250) in a 1000x500 image
		// with the default 0.1 size gives x 0.45 and y 0.45. The area is not clamped, so near an
		// edge it can reach past 0 or 1.
		areaSelRect = new Rectangle2D.Double(p.getX() / image.getWidth() - w / 2, p.getY() / image.getHeight() - h / 2, w, h);
		canvas.repaint();
		fire(StateChangeEvent.AREA_SEL_RECT, areaSelRect);
		if (open)
			fire(StateChangeEvent.AREA_SELECTED, areaSelRect);
	}

	/** Scrolls the marked area into view. */
	public void moveMousePointerToAreaSelRect() {
		if (image == null || areaSelRect == null)
			return;
		Rectangle2D r = new Rectangle2D.Double(areaSelRect.getX() * image.getWidth(), areaSelRect.getY() * image.getHeight(),
				areaSelRect.getWidth() * image.getWidth(), areaSelRect.getHeight() * image.getHeight());
		// Converts fractions to raw pixels, then to canvas pixels, so the viewport scrolls to
		// where the area is drawn.
		canvas.scrollRectToVisible(getViewTransform().createTransformedShape(r).getBounds());
	}

	/** Loads the preview image in the background. */
	public void startLoadImage() {
		fire(StateChangeEvent.THUMB_IMAGE_LOAD_START, null);
		// Copying the session and resolution now means later changes to the fields start a new
		// load instead of altering this one.
		final TiffPreviewSession s = session;
		final int res = resolution;
		final int gen = ++loadGeneration;
		new Thread(new Runnable() {
			public void run() {
				// Runs off the event thread; a null session gives a null image and so the error
				// event.
				final BufferedImage img = s == null ? null : s.createThumbImage(null, res);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// After dispose nothing is stored and no event fires, not even
						// LOAD_FINISHED.
						if (disposed)
							return;
						// A newer load has started, so this result is dropped, but FINISHED still
						// fires to pair with this load's START.
						if (gen != loadGeneration) {
							fire(StateChangeEvent.THUMB_IMAGE_LOAD_FINISHED, null);
							return;
						}
						if (img == null) {
							fire(StateChangeEvent.THUMB_IMAGE_LOAD_ERROR, null);
						} else {
							image = img;
							// The negative is built once per load, so setNegative only has to
							// repaint.
							negativeImage = invert(img);
							// revalidate makes the scroll pane re-read the canvas's preferred size
							// for the new image.
							canvas.revalidate();
							canvas.repaint();
							fire(StateChangeEvent.THUMB_IMAGE_BG_IMAGE_READY, img);
						}
						fire(StateChangeEvent.THUMB_IMAGE_LOAD_FINISHED, null);
					}
				});
			}
		}, "ThumbImageLoader").start();
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
		startLoadImage();
	}

	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(float scale) {
		this.zoomScale = scale;
		canvas.revalidate();
		canvas.repaint();
		fire(StateChangeEvent.IMAGE_ZOOM_SCALE_CHANGED, scale);
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
		// Rotation can swap width and height, so the preferred size is re-read; mirroring keeps
		// the size, so setMirror only repaints.
		canvas.revalidate();
		canvas.repaint();
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
		canvas.repaint();
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
		canvas.repaint();
	}

	public void dispose() {
		// Pending loads check this flag when they return on the event thread.
		disposed = true;
		image = null;
		negativeImage = null;
	}

	public void stateHasChanged(StateChangeEvent e) {
		switch (e.getType()) {
		case StateChangeEvent.COLOR_COMPOSITE:
		case StateChangeEvent.SPOT_COLOR_CHANGED:
			startLoadImage();
			break;
		case StateChangeEvent.SESSION_CHANGED:
			session = (TiffPreviewSession) e.getNewStateObject();
			startLoadImage();
			break;
		case StateChangeEvent.DOT_IMAGE_VIEW_VIEWPORT:
		case StateChangeEvent.AREA_SEL_RECT:
			// Skips events this view fired itself, whose rectangle it already holds.
			if (e.getSource() != this) {
				// The state object is taken as a Rectangle2D in the same image fractions, so a
				// viewport event from the dot view moves the marked area too.
				areaSelRect = (Rectangle2D) e.getNewStateObject();
				canvas.repaint();
			}
			break;
		default:
		}
	}
}
