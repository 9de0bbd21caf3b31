/*
 * Shows the dot image on a canvas inside the scroll pane. The canvas is sized as the session's dot
 * size times zoomScale, with width and height swapped at 90 or 270 degrees. Every viewport change
 * restarts a 200 ms one-shot timer and reports the visible part as fractions of the image; when
 * the timer fires, the visible image rectangle is fetched on a background thread and painted as a
 * single tile. Zoom, rotation, mirror, negative, colour and session changes drop the tile and bump
 * a generation count, so a fetch started earlier is discarded when it returns. Guide lines are
 * kept in image pixels and drawn over the tile.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The film at dot resolution. Only the part in view is fetched from the server, a moment after
 * scrolling stops. Ctrl+click adds a vertical guide line, Shift+click a horizontal one; a double
 * click goes back to the preview image.
 */
public class DotImageView extends JScrollPane implements StateChangeListener, MouseZoomHandler.Zoomable {

	private static final long serialVersionUID = 1L;

	private TiffPreviewSession session;
	/**
	 * Cached. It stays null until a session gives a size and is reset to null when the session
	 * changes.
	 */
	private Dimension dotSize;
	private float zoomScale = 1f;
	private int rotate = 0;
	private boolean mirror = false;
	private boolean negative = false;
	/**
	 * Holds the last fetched image; tileRect is its place in image pixels, and tileGeneration
	 * counts clears so that a late fetch can be recognised.
	 */
	private BufferedImage tile;
	private Rectangle tileRect;
	private int tileGeneration;
	private List<EditorGuideLine> lines = new ArrayList<EditorGuideLine>();
	private EventListenerList listenerList = new EventListenerList();
	private volatile boolean disposed = false;
	private Timer loadTimer;
	private JPanel canvas = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		public Dimension getPreferredSize() {
			Dimension d = getDotSize();
			boolean swap = rotate == 90 || rotate == 270;
			int w = swap ? d.height : d.width;
			int h = swap ? d.width : d.height;
			// For example, a 4000 x 3000 dot image rotated by 90 at zoom 0.5 gives a 1500 x 2000
			// canvas.
			return new Dimension(Math.round(w * zoomScale), Math.round(h * zoomScale));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintDots((Graphics2D) g);
		}
	};

	public DotImageView(TiffPreviewSession session) {
		this.session = session;
		canvas.setBackground(Color.WHITE);
		setViewportView(canvas);
		loadTimer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadVisibleTile();
			}
		});
		// One-shot, so each restart pushes the fetch back 200 ms and nothing is fetched until
		// scrolling pauses.
		loadTimer.setRepeats(false);
		getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				loadTimer.restart();
				Dimension d = getDotSize();
				Rectangle r = getVisibleImageRect();
				// Fractions let views of other image sizes use the rectangle; for example, x =
				// 1000 in a width of 4000 becomes 0.25.
				if (d.width > 0 && d.height > 0 && r != null)
					fire(StateChangeEvent.DOT_IMAGE_VIEW_VIEWPORT, new Rectangle2D.Double((double) r.x / d.width,
							(double) r.y / d.height, (double) r.width / d.width, (double) r.height / d.height));
			}
		});
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					fire(StateChangeEvent.IMAGE_VIEW_DOUBLE_CLICKED, null);
				} else if (e.isControlDown() || e.isShiftDown()) {
					Point2D p = toImage(e.getX(), e.getY());
					if (p != null) {
						boolean vertical = e.isControlDown();
						// The position is in image pixels, truncated to int, so the line stays on
						// the same dots at any zoom, rotation or mirror.
						lines.add(new EditorGuideLine(vertical, (int) (vertical ? p.getX() : p.getY())));
						canvas.repaint();
					}
				}
			}
		});
	}

	public void addStateChangeListener(StateChangeListener l) {
		listenerList.add(StateChangeListener.class, l);
	}

	private void fire(int type, Object state) {
		StateChangeEvent.fireStateChanged(listenerList, this, type, state);
	}

	private Dimension getDotSize() {
		// The session is asked only while no size is cached; a null answer means it is asked again
		// next time.
		if (dotSize == null && session != null) {
			dotSize = session.getDotImageSize();
		}
		// With no size yet this returns 0 x 0, which gives an empty canvas.
		return dotSize == null ? new Dimension(0, 0) : dotSize;
	}

	private AffineTransform getViewTransform() {
		Dimension d = getDotSize();
		// Maps image pixels to canvas pixels: points go through ThumbImageView.displayTransform
		// for rotation and mirror first, then through the zoom scale.
		AffineTransform at = AffineTransform.getScaleInstance(zoomScale, zoomScale);
		at.concatenate(ThumbImageView.displayTransform(d.width, d.height, rotate, mirror));
		return at;
	}

	private Point2D toImage(int x, int y) {
		try {
			// Returns null when the transform has no inverse.
			return getViewTransform().inverseTransform(new Point2D.Double(x, y), null);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	/** The part of the dot image in view, in image pixels. */
	private Rectangle getVisibleImageRect() {
		Dimension d = getDotSize();
		if (d.width == 0)
			return null;
		try {
			// The view rectangle is mapped back into image space and its bounds taken, so under
			// rotation the result still covers the whole view; it is then clipped to the image.
			Rectangle r = getViewTransform().createInverse().createTransformedShape(getViewport().getViewRect()).getBounds();
			return r.intersection(new Rectangle(0, 0, d.width, d.height));
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	private void loadVisibleTile() {
		final Rectangle r = getVisibleImageRect();
		// No fetch is made when the current tile already covers the visible part, for example
		// after scrolling within it.
		if (disposed || r == null || r.isEmpty() || (tileRect != null && tileRect.contains(r)))
			return;
		// The session and generation are captured now, so the thread uses the session of this
		// moment and its result can be checked against later clears.
		final TiffPreviewSession s = session;
		final int gen = tileGeneration;
		new Thread(new Runnable() {
			public void run() {
				// Runs off the event thread; the image is handed back through invokeLater, and
				// only there is Swing state touched.
				final BufferedImage img = s.createDotImage(r);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// A changed generation means a clear happened meanwhile, so the image
						// belongs to an old zoom, rotation, colour set or session and is dropped.
						if (disposed || img == null || gen != tileGeneration)
							return;
						// The tile is inverted once here when negative is set, so painting draws
						// it as stored.
						tile = negative ? ThumbImageView.invert(img) : img;
						tileRect = r;
						canvas.repaint();
					}
				});
			}
		}, "DotImageLoader").start();
	}

	private void clearTile() {
		// Bumping the generation voids any fetch in flight, and restarting the timer fetches
		// afresh 200 ms later.
		tileGeneration++;
		tile = null;
		tileRect = null;
		canvas.repaint();
		loadTimer.restart();
	}

	private void paintDots(Graphics2D g) {
		Dimension d = getDotSize();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(getViewTransform());
		if (tile != null) {
			// The tile is drawn at its image position under the view transform, so zoom, rotation
			// and mirror apply to it as they do to the lines.
			g2.drawImage(tile, tileRect.x, tileRect.y, null);
		}
		g2.setColor(EditorGuideLine.getColor());
		// A width of 1/zoomScale comes out one screen pixel wide after scaling; for example, 0.25
		// at zoom 4.
		g2.setStroke(new java.awt.BasicStroke(1f / zoomScale));
		for (EditorGuideLine line : lines) {
			if (line.isVertical())
				g2.drawLine(line.getPosition(), 0, line.getPosition(), d.height);
			else
				g2.drawLine(0, line.getPosition(), d.width, line.getPosition());
		}
		g2.dispose();
	}

	public void clearLines() {
		lines.clear();
		canvas.repaint();
	}

	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(float scale) {
		if (scale <= 0)
			return;
		Rectangle view = getViewport().getViewRect();
		// The image point at the view centre is found with the old scale, so centerOn can keep it
		// in the middle after the zoom.
		Point2D center = toImage(view.x + view.width / 2, view.y + view.height / 2);
		this.zoomScale = scale;
		canvas.revalidate();
		if (center != null)
			centerOn(center.getX(), center.getY());
		clearTile();
		fire(StateChangeEvent.IMAGE_ZOOM_SCALE_CHANGED, scale);
	}

	private void centerOn(double imageX, double imageY) {
		// Maps the image point to canvas pixels with the current transform. The scroll is deferred
		// to invokeLater so the canvas can take its new size first.
		final Point2D p = getViewTransform().transform(new Point2D.Double(imageX, imageY), null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Dimension ext = getViewport().getExtentSize();
				// The rectangle is one viewport in size and centred on the point, so scrolling it
				// into view centres the point where the canvas allows.
				canvas.scrollRectToVisible(new Rectangle((int) p.getX() - ext.width / 2, (int) p.getY() - ext.height / 2,
						ext.width, ext.height));
			}
		});
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
		canvas.revalidate();
		clearTile();
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
		clearTile();
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
		clearTile();
	}

	/**
	 * Stops any pending timer fetch; a fetch already running finishes, but its image is then
	 * dropped.
	 */
	public void dispose() {
		disposed = true;
		loadTimer.stop();
		tile = null;
	}

	public void stateHasChanged(StateChangeEvent e) {
		switch (e.getType()) {
		case StateChangeEvent.COLOR_COMPOSITE:
		case StateChangeEvent.SPOT_COLOR_CHANGED:
			// The tile shows the old colours, so it is dropped and fetched again.
			clearTile();
			break;
		case StateChangeEvent.SESSION_CHANGED:
			session = (TiffPreviewSession) e.getNewStateObject();
			// Cleared so that the next getDotSize asks the new session.
			dotSize = null;
			canvas.revalidate();
			clearTile();
			break;
		case StateChangeEvent.AREA_SEL_RECT:
			Rectangle2D r = (Rectangle2D) e.getNewStateObject();
			Dimension d = getDotSize();
			// The area comes in fractions of the image and is scaled by the dot size; for example,
			// a centre x of 0.5 in a width of 4000 becomes 2000.
			centerOn(r.getCenterX() * d.width, r.getCenterY() * d.height);
			break;
		default:
		}
	}
}
