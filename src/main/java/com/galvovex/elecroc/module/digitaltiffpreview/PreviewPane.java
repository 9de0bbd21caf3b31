/*
 * Displays a BufferedImage inside a scroll pane and lets the user rotate it by quarter turns,
 * scale it, mirror it, invert it and pan it by dragging. Rotation and scale change only an
 * AffineTransform that the inner Page builds and caches; mirroring and negative rewrite the
 * image's raster in place and record their state in flags. reset uses those flags to undo the
 * pixel changes. In area selection mode the drag handler on the page is swapped for one that moves
 * a fixed-size rectangle kept in image pixel coordinates. Mouse points are taken back through the
 * inverse transform to find image pixels, and a double-click sends an ActionEvent to listeners and
 * starts curve tuning through CurveTuneFactory.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.EventListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class PreviewPane extends JPanel implements Scrollable {
    private static final long serialVersionUID = -8841473400521683308L;
    // 当前显示的图像
    private BufferedImage image = null;
    // 当前图像的旋转角度
    private int rotate = 0;
    // 当前图像的缩放比例
    private double scale = 1.0;
    // 当前图像是否为水平镜像状态
    private boolean horMirrored = false;
    // 当前图像是否为垂直镜像状态
    private boolean verMirrored = false;
    // 当前图像是否为负片状态
    private boolean negative = false;
    // 显示图像的面板
    private Page page = new Page();

    // 响应区域选择模式下鼠标事件的侦听器
    private MouseInputListener areaSelectMouseHandler = new AreaSelectMouseHandler();
    // 滚动面板响应鼠标拖拽事件的侦听器
    private MouseInputListener dragHandler = new DragHandler();

    // 当前是否处于区域选择模式
    private boolean areaSelMode;
    // 选择的区域，当区域选择模式为false时，这个字段为null
    private Rectangle areaSelRect;

    /**
     * Used on double-click in area selection mode, so it must be set before the user can
     * double-click there.
     */
    private CurveTuneFactory curveTuneFactory = null;

    /**
     * A single child with fill NONE in a GridBagLayout stays at its preferred size and is centred
     * when this pane is larger. Drag-to-pan is the starting mouse mode.
     */
    public PreviewPane() {
	this.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.NONE;

	this.add(page, gbc);
	this.setOpaque(false);
	page.addMouseListener(dragHandler);
	page.addMouseMotionListener(dragHandler);

	page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void setCurveTuneFactory(CurveTuneFactory curveTuneFactory) {
	this.curveTuneFactory = curveTuneFactory;
    }

    public Dimension getPreferredScrollableViewportSize() {
	return getPreferredSize();
    }

    /**
     * One fiftieth of the unscaled image extent along the screen axis, at least 1. At 90 or 270
     * degrees the image height lies along the screen's horizontal axis, so the sides are swapped.
     * Example: a width of 120 gives 2, and a width of 30 gives 1.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
	    int orientation, int direction) {
	if (rotate == 0 || rotate == 180) {
	    return Math.max(1, orientation == SwingConstants.HORIZONTAL ? image.getWidth() / 50
		    : image.getHeight() / 50);
	} else {
	    return Math.max(1, orientation == SwingConstants.HORIZONTAL ? image.getHeight() / 50
		    : image.getWidth() / 50);
	}
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
	    int orientation, int direction) {
	if (orientation == SwingConstants.HORIZONTAL)
	    return visibleRect.width;
	else
	    return visibleRect.height;
    }

    /**
     * Returning true when the page is narrower than the viewport lets the viewport stretch this
     * pane, and GridBagLayout then centres the page in it. Otherwise the pane keeps its preferred
     * width and the viewport scrolls it.
     */
    public boolean getScrollableTracksViewportWidth() {
	if (getParent() instanceof JViewport) {
	    JViewport port = (JViewport) getParent();
	    Dimension d = getPreferredSize();
	    int w = port.getWidth();
	    if (d.width < w) {
		return true;
	    }
	}

	return false;
    }

    /**
     * Same rule as the width case, applied to height.
     */
    public boolean getScrollableTracksViewportHeight() {
	if (getParent() instanceof JViewport) {
	    JViewport port = (JViewport) getParent();
	    Dimension d = getPreferredSize();
	    int h = port.getHeight();
	    if (d.height < h) {
		return true;
	    }
	}

	return false;
    }

    public int getRotate() {
	return rotate;
    }

    public double getScale() {
	return scale;
    }

    public boolean isNegative() {
	return negative;
    }

    public Image getImage() {
	return image;
    }

    /**
     * The flags are cleared without touching pixels, because the new image has not been mirrored
     * or inverted. The cached transform is dropped and layout is redone because the displayed size
     * may change.
     */
    public void setImage(BufferedImage image) {
	this.image = image;
	horMirrored = false;
	verMirrored = false;
	negative = false;
	page.clearCachedTransform();
	page.invalidate();
	if (getParent() != null) {
	    getParent().validate();
	} // if

	repaint();
    }

    /**
     * Only quarter turns are accepted because getTransform and the size code handle just these
     * four angles.
     */
    public void setRotate(int rotate) {
	if ((rotate != 0) && (rotate != 90) && (rotate != 180)
		&& (rotate != 270)) {
	    throw new IllegalArgumentException("illegal rotate");
	}

	this.rotate = rotate;
	page.clearCachedTransform();
	page.invalidate();
	if (getParent() != null) {
	    getParent().validate();
	} // if

	repaint();
    }

    /**
     * No range check is made; a scale of 0 makes the transform non-invertible, and toImage and
     * calcVisibleRect then take their fallback paths.
     */
    public void setScale(double scale) {
	this.scale = scale;
	page.clearCachedTransform();
	page.invalidate();
	if (getParent() != null) {
	    getParent().validate();
	} // if

	repaint();
    }

    /**
     * Picks the largest scale at which the whole rotated image fits inside the scroll pane after
     * its insets and the page insets are removed. Example: an 800x600 interior and a 1600x900
     * image at 0 degrees give min(0.5, 0.667) = 0.5. At 90 degrees the sides swap, giving
     * min(800/900, 600/1600) = 0.375.
     */
    public void fitPage() {
	JScrollPane scrollPane = (JScrollPane) SwingUtilities
		.getAncestorOfClass(JScrollPane.class, this);

	if ((scrollPane == null) || (image == null)) {
	    return;
	}

	Dimension spSize = scrollPane.getSize();
	Insets insets = scrollPane.getInsets();
	spSize.width -= insets.left + insets.right;
	spSize.height -= insets.top + insets.bottom;

	insets = page.getInsets();
	spSize.width -= insets.left + insets.right;
	spSize.height -= insets.top + insets.bottom;

	int imageWid;
	int imageHei;
	if ((rotate == 0) || (rotate == 180)) {
	    imageWid = image.getWidth();
	    imageHei = image.getHeight();
	} else {
	    imageWid = image.getHeight();
	    imageHei = image.getWidth();
	} // if-else

	double horScale = (double) spSize.width / imageWid;
	double verScale = (double) spSize.height / imageHei;
	setScale(Math.min(horScale, verScale));
    }

    public void mirror() {
	if (image == null) {
	    return;
	}

	// When the image is turned a quarter, the screen's horizontal axis lies along the image's
	// columns, so a left-right flip on screen means flipping each column.
	if ((rotate == 0) || (rotate == 180)) {
	    horMirror();
	} else {
	    verMirror();
	}

	repaint();
    }

    /**
     * Reverses every column of the raster in place, reading three samples per pixel. The object
     * given to setImage and returned by getImage changes as well. Two calls restore the original
     * pixels.
     */
    private void verMirror() {
	verMirrored = !verMirrored;
	int wid = image.getWidth();
	int hei = image.getHeight();
	WritableRaster raster = image.getRaster();
	// Holds one column of three-sample pixels; pixel k is swapped with pixel hei-k-1, so with hei
	// 5 pixels 0 and 4 swap, 1 and 3 swap, and 2 stays.
	int[] pixels = new int[hei * 3];
	for (int i = 0; i < wid; i++) {
	    raster.getPixels(i, 0, 1, hei, pixels);
	    for (int k = 0; k < hei / 2; k++) {
		int t = pixels[k * 3];
		pixels[k * 3] = pixels[(hei - k - 1) * 3];
		pixels[(hei - k - 1) * 3] = t;

		t = pixels[k * 3 + 1];
		pixels[k * 3 + 1] = pixels[(hei - k - 1) * 3 + 1];
		pixels[(hei - k - 1) * 3 + 1] = t;

		t = pixels[k * 3 + 2];
		pixels[k * 3 + 2] = pixels[(hei - k - 1) * 3 + 2];
		pixels[(hei - k - 1) * 3 + 2] = t;
	    } // for

	    raster.setPixels(i, 0, 1, hei, pixels);
	} // for
    }

    /**
     * Same in-place swap as verMirror, applied to each row across its width.
     */
    private void horMirror() {
	horMirrored = !horMirrored;
	int wid = image.getWidth();
	int hei = image.getHeight();
	WritableRaster raster = image.getRaster();
	int[] pixels = new int[wid * 3];
	for (int i = 0; i < hei; i++) {
	    raster.getPixels(0, i, wid, 1, pixels);
	    for (int k = 0; k < wid / 2; k++) {
		int t = pixels[k * 3];
		pixels[k * 3] = pixels[(wid - k - 1) * 3];
		pixels[(wid - k - 1) * 3] = t;

		t = pixels[k * 3 + 1];
		pixels[k * 3 + 1] = pixels[(wid - k - 1) * 3 + 1];
		pixels[(wid - k - 1) * 3 + 1] = t;

		t = pixels[k * 3 + 2];
		pixels[k * 3 + 2] = pixels[(wid - k - 1) * 3 + 2];
		pixels[(wid - k - 1) * 3 + 2] = t;
	    } // for

	    raster.setPixels(0, i, wid, 1, pixels);
	} // for
    }

    /**
     * Replaces each sample with 255 minus its value, which suits 8-bit samples. Applying it a
     * second time restores the original pixels, which reset relies on.
     */
    public void negative() {
	if (image == null) {
	    return;
	}

	negative = !negative;
	int wid = image.getWidth();
	int hei = image.getHeight();
	int[] pixels = new int[wid * 3];
	WritableRaster raster = image.getRaster();
	for (int i = 0; i < hei; i++) {
	    raster.getPixels(0, i, wid, 1, pixels);
	    for (int k = 0; k < wid * 3; k++) {
		pixels[k] = 255 - pixels[k];
	    } // for

	    raster.setPixels(0, i, wid, 1, pixels);
	} // for

	page.repaint();
    }

    public boolean isAreaSelectMode() {
	return areaSelMode;
    }

    /**
     * 开启或者关闭区域选择模式
     * 
     * @param b
     *                是否开启区域选择模式
     */
    public void setAreaSelectMode(boolean b) {
	// Returns early without an image or when the mode is unchanged, so a handler is never added to
	// the page twice.
	if ((image == null) || (b == areaSelMode)) {
	    return;
	}

	areaSelMode = b;
	if (!b) {
	    page.removeMouseListener(areaSelectMouseHandler);
	    page.removeMouseMotionListener(areaSelectMouseHandler);

	    page.addMouseListener(dragHandler);
	    page.addMouseMotionListener(dragHandler);
	    areaSelRect = null;
	} else {
	    // The selection starts as an empty rectangle at the origin until setAreaSelectRect sizes
	    // it.
	    this.areaSelRect = new Rectangle();
	    page.removeMouseListener(dragHandler);
	    page.removeMouseMotionListener(dragHandler);

	    page.addMouseListener(areaSelectMouseHandler);
	    page.addMouseMotionListener(areaSelectMouseHandler);
	} // if-else

	page.repaint();
    }

    public Rectangle getAreaSelectRect() {
	// Returns a copy, so callers cannot move the selection through the result.
	return areaSelRect == null ? null : new Rectangle(areaSelRect);
    }

    public void setAreaSelectRect(Rectangle rect) {
	if (!areaSelMode || image == null) {
	    return;
	}

	areaSelRect = new Rectangle(rect);

	// 检查区域是否合法；
	int imgWid = image.getWidth();
	int imgHei = image.getHeight();
	// Width and height are cut to the image first, so the upper bounds on x and y below cannot
	// fall under zero. Example: a 1000x800 image and rect (950, -20, 200, 100) give (800, 0, 200,
	// 100).
	areaSelRect.width = Math.min(imgWid, areaSelRect.width);
	areaSelRect.height = Math.min(imgHei, areaSelRect.height);

	areaSelRect.x = Math.max(0, areaSelRect.x);
	areaSelRect.y = Math.max(0, areaSelRect.y);

	areaSelRect.x = Math.min(imgWid - areaSelRect.width, areaSelRect.x);
	areaSelRect.y = Math.min(imgHei - areaSelRect.height, areaSelRect.y);
	page.repaint();
    }

    public void addAreaSelectListener(ActionListener l) {
	listenerList.add(ActionListener.class, l);
    }

    public void removeAreaSelectListener(ActionListener l) {
	listenerList.remove(ActionListener.class, l);
    }

    /**
     * Negative and mirroring changed the pixels, so each is undone by applying it again before the
     * flags are cleared. Rotate and scale only feed the transform, so they are set directly and
     * the transform is rebuilt.
     */
    public void reset() {
	setAreaSelectMode(false);
	if (negative) {
	    negative();
	} // if

	if (horMirrored) {
	    horMirror();
	} // if

	if (verMirrored) {
	    verMirror();
	} // if

	horMirrored = false;
	verMirrored = false;
	negative = false;
	rotate = 0;
	scale = 1.0;
	page.clearCachedTransform();
	page.invalidate();
	if (getParent() != null) {
	    getParent().validate();
	} // if

	repaint();
    }

    /**
     * Unlike getAreaSelectRect, hands out the field itself, so changes made by the caller move the
     * selection directly.
     */
    public Rectangle getAreaRect() {
	return areaSelRect;
    }

    /**
     * Uses the listenerList inherited from JComponent; every listener gets one ActionEvent with id
     * 0 and the command "AreaSelect".
     */
    private void fireAreaSelected() {
	ActionEvent evt = new ActionEvent(this, 0, "AreaSelect");
	EventListenerList list = listenerList;
	EventListener[] listeners = list.getListeners(ActionListener.class);
	for (int i = 0; i < listeners.length; i++) {
	    ((ActionListener) listeners[i]).actionPerformed(evt);
	}
    }

    /**
     * Draws the image through an AffineTransform built from rotate and scale. The transform is
     * cached in a field and rebuilt on the next paint after clearCachedTransform.
     */
    private class Page extends JPanel {
	private static final long serialVersionUID = 6485837999737335833L;

	private AffineTransform transform;

	public Page() {
	    // 不使用布局器，在paintComponent中来显示图像
	    super(null);
	}

	protected void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    if (image != null) {
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform oldTransform = g2d.getTransform();
		Insets insets = getInsets();
		g2d.translate(insets.left, insets.top);

		if (transform == null) {
		    transform = getTransform();
		}

		// Only the part of the image behind the visible area is drawn; that part is found by
		// mapping the visible rectangle back into image pixels.
		Rectangle r = calcVisibleRect();

		g2d.transform(transform);

		// Source and destination rectangles are the same because the graphics transform already
		// maps image pixels to the page.
		g2d.drawImage(image, r.x, r.y, r.x + r.width, r.y + r.height,
			r.x, r.y, r.x + r.width, r.y + r.height, this);

		g2d.setTransform(oldTransform);
	    }

	    if (areaSelMode && image != null) {
		Insets insets = getInsets();
		g.translate(insets.left, insets.top);
		g.setColor(Color.red);
		// The selection is kept in image pixels and drawn through the image's transform, so it
		// turns and scales with the image. The -1 keeps the right and bottom edges inside the area.
		Rectangle r = getTransform().createTransformedShape(areaSelRect).getBounds();
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		g.translate(-insets.left, -insets.top);
	    }
	}

	public void clearCachedTransform() {
	    transform = null;
	}

	/**
	 * The image pixel under a point of the page, through the inverse of the image's transform.
	 */
	private Point2D toImage(Point p) {
	    try {
		// A transform with scale 0 cannot be inverted, so the page point is then used as it is.
		return getTransform().inverseTransform(p, null);
	    } catch (NoninvertibleTransformException e) {
		return p;
	    }
	}

	/**
	 * Takes two opposite corners of the visible rectangle back through the cached transform. min
	 * and abs are needed because a rotation can change which corner ends up top-left.
	 */
	private Rectangle calcVisibleRect() {
	    try {
		Rectangle visibleRect = this.getVisibleRect();

		Point p1 = visibleRect.getLocation();
		Point p2 = visibleRect.getLocation();
		p2.x += visibleRect.width;
		p2.y += visibleRect.height;

		transform.inverseTransform(p1, p1);
		transform.inverseTransform(p2, p2);

		visibleRect.x = Math.min(p1.x, p2.x);
		visibleRect.y = Math.min(p1.y, p2.y);
		visibleRect.width = Math.abs(p1.x - p2.x);
		visibleRect.height = Math.abs(p1.y - p2.y);

		return visibleRect;
	    } catch (NoninvertibleTransformException e) {
		e.printStackTrace();
		return new Rectangle();
	    }
	}

	/**
	 * Turns the picture counter-clockwise on screen by rotate degrees, then shifts it so it starts
	 * at the page origin. Example: a 400x300 image at scale 0.5 and rotate 90 sends pixel (0,0) to
	 * (0,200) and pixel (400,0) to (0,0), filling 150x200 as getPreferredSize expects.
	 */
	private AffineTransform getTransform() {
	    AffineTransform transform = new AffineTransform();
	    transform.rotate(Math.toRadians(-rotate));
	    transform.scale(scale, scale);
	    if (rotate == 270) {
		transform.translate(0, -image.getHeight());
	    } else if (rotate == 180) {
		transform.translate(-image.getWidth(), -image.getHeight());
	    } else if (rotate == 90) {
		transform.translate(-image.getWidth(), 0);
	    }

	    return transform;
	}

	/**
	 * The scaled size is truncated to int; at 90 or 270 degrees the width comes from the image
	 * height and the height from the image width.
	 */
	public Dimension getPreferredSize() {
	    Insets insets = getInsets();
	    if (image == null) {
		return new Dimension(0, 0);
	    } else if ((rotate == 0) || (rotate == 180)) {
		int wid = (int) (image.getWidth() * scale) + insets.left
			+ insets.right;
		int hei = (int) (image.getHeight() * scale) + insets.top
			+ insets.bottom;
		return new Dimension(wid, hei);
	    } else {
		int wid = (int) (image.getHeight() * scale) + insets.left
			+ insets.right;
		int hei = (int) (image.getWidth() * scale) + insets.top
			+ insets.bottom;
		return new Dimension(wid, hei);
	    }
	}
    }

    /**
     * Pans the viewport holding the PreviewPane by the mouse movement since the press; getParent
     * here is the PreviewPane's parent, not the page's.
     */
    private class DragHandler extends MouseInputAdapter {
	private int anchorX;
	private int anchorY;

	public void mousePressed(MouseEvent e) {
	    anchorX = e.getX();
	    anchorY = e.getY();
	}

	public void mouseDragged(MouseEvent e) {
	    int x = e.getX();
	    int y = e.getY();
	    Container parent = getParent();
	    if (parent instanceof JViewport) {
		JViewport viewport = (JViewport) parent;
		Point p = viewport.getViewPosition();
		// Moving the mouse left moves the view right: with the view at x 50, a press at 200
		// dragged to 180 gives 70.
		p.translate(anchorX - x, anchorY - y);
		// The part of the move that would pass the edge is moved into the anchor, and the view
		// position is held at the edge.
		if (p.x < 0) {
		    anchorX -= p.x;
		    p.x = 0;
		}

		if (p.y < 0) {
		    anchorY -= p.y;
		    p.y = 0;
		}

		// t is the largest allowed view x, the pane width minus the viewport width.
		int t = getWidth() - viewport.getWidth();
		if (p.x > t) {
		    anchorX -= (p.x - t);
		    p.x = t;
		}

		t = getHeight() - viewport.getHeight();
		if (p.y > t) {
		    anchorY -= (p.y - t);
		    p.y = t;
		}

		viewport.setViewPosition(p);
	    }
	}
    }

    /**
     * 在区域选择模式下处理鼠标事件来修改当前选择区域
     */
    private class AreaSelectMouseHandler extends MouseInputAdapter {
	private int anchorX;
	private int anchorY;

	/**
	 * Mouse positions are taken back through the image's rotation and scale to get image pixels;
	 * for example, unrotated at scale 0.5 a press at (100, 60) is image (200, 120). A press inside
	 * the selection keeps its offset from the corner; outside, the selection is centered on the
	 * press point.
	 */
	public void mousePressed(MouseEvent e) {
	    // Mouse positions are taken back through the image's rotation and scale to get image
	    // pixels; unrotated at scale 0.5, a press at (100, 60) is image (200, 120). A press inside
	    // the selection keeps its offset from the corner, and outside it the selection is centred
	    // on the press point.
	    Point2D p = page.toImage(e.getPoint());
	    int x = (int) p.getX();
	    int y = (int) p.getY();
	    if (areaSelRect.contains(x, y)) {
		anchorX = x - areaSelRect.x;
		anchorY = y - areaSelRect.y;
	    } else {
		Rectangle newSelRect = new Rectangle(areaSelRect);
		newSelRect.x = (int) (p.getX() - newSelRect.width / 2);
		newSelRect.y = (int) (p.getY() - newSelRect.height / 2);
		setAreaSelectRect(newSelRect);
		anchorX = newSelRect.width / 2;
		anchorY = newSelRect.height / 2;
	    } // if
	}

	public void mouseDragged(MouseEvent e) {
	    Point2D p = page.toImage(e.getPoint());
	    // Subtracting the anchor keeps the pressed point at the same offset inside the selection
	    // as it moves.
	    int x = (int) (p.getX() - anchorX);
	    int y = (int) (p.getY() - anchorY);
	    // Clamped in image pixels so the whole selection stays inside the image.
	    x = Math.max(x, 0);
	    y = Math.max(y, 0);
	    x = Math.min(x, image.getWidth() - areaSelRect.width);
	    y = Math.min(y, image.getHeight() - areaSelRect.height);
	    areaSelRect.x = x;
	    areaSelRect.y = y;
	    page.repaint();
	}

	/**
	 * A double-click reports the selection to listeners, then hands off to curveTuneFactory. A
	 * path that is null or the text "null" leads to showTempDotScreen instead of tuning the
	 * selected area.
	 */
	public void mouseClicked(MouseEvent e) {
	    if (e.getClickCount() == 2) {
		fireAreaSelected();
		String luvPath = curveTuneFactory.occurTuneLuvPath();
		if (luvPath == null || luvPath.equals("null")) {
		    curveTuneFactory.showTempDotScreen();
		} else {
		    curveTuneFactory.earlyTuneSelectedArea(luvPath);
		    curveTuneFactory.earlyShow();
		}
	    }
	}
    }
}
