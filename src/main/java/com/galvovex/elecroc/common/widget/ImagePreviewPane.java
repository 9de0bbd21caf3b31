/*
 * Shows a BufferedImage in a Swing panel that can sit in a scroll pane. The image is drawn through
 * one affine transform built from a quarter-turn rotation, a zoom scale and an optional horizontal
 * mirror. The outer panel only centres an inner page component with a GridBagLayout. The page asks
 * the outer class for its preferred size and its drawing, so image, rotate, scale and mirror are
 * shared state read on every layout and paint. A selection rectangle is stored as fractions of the
 * image size, drawn in green, moved with the mouse and reported to StateChangeListeners. One
 * dispatcher routes page mouse input to a view drag, a selection move or an Alt rectangle zoom,
 * choosing again on each press.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.common.MouseZoomHandler;

import java.awt.AWTException;
import java.awt.BasicStroke;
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
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * <p>Title: 图像预览控件</p>
 * <p>主要功能：</p>
 * <li>图像预览</li>
 * <li>图像拖动</li>
 * <li>鼠标滚轮缩放</li>
 * <li>选区框选取</li>
 */
public class ImagePreviewPane extends JPanel implements Scrollable, MouseZoomHandler.Zoomable{
	private static final long serialVersionUID = -977369532860701654L;
	
    /**
     * When null, nothing is painted, the page's preferred size is zero and most methods return
     * early.
     */
    private BufferedImage image = null;
    private float opacity;
    private boolean flag;

    public void setRed(int red) {
		this.red = red;
	}

	private int red=0;
    /** 图像的旋转角度, 0-360 */
    private int rotate = 0;
    /** 图像缩放比例, 1.0表示实际大小(原始像素) */
    private double scale = 1.0;
    /** 镜像标志 */
    private boolean mirror;
    
    /** 图像页 */
    private Page page = new Page();
    /** 鼠标事件分配器 */
    private MouseEventDispatcher evtDispatcher = new MouseEventDispatcher();
    
    /** 是否显示选择区 */
    private boolean showAreaSelRect = true;
    /** 选择区矩形 */
    private Rectangle2D areaSelRect;
    
    /** 是否显示图片边框 */
    private boolean isShowImageRect = false;
    /** 原始图像区域 */
    private Rectangle imageRect;
    
    /** 图像缩放比例 */
    private float maxZoomScale, minZoomScale;

    /**
     * 构造函数
     * @param maxZoomScale	图像最大缩放比例
     * @param minZoomScale	图像最小缩放比例
     */
    public ImagePreviewPane(float maxZoomScale, float minZoomScale) {
    	// Delegates with mouse-wheel zoom turned on.
    	this(maxZoomScale, minZoomScale, true);
    }
    
    /**
     * 构造函数
     * @param maxZoomScale	图像最大缩放比例
     * @param minZoomScale	图像最小缩放比例
     * @param enableMouseZoom	是否使用鼠标滚轮控制缩放
     */    
    public ImagePreviewPane(float maxZoomScale, float minZoomScale, boolean enableMouseZoom)  {
    	// These bounds clamp every setZoomScale call and cap the scale chosen by the rectangle
    	// zoom.
    	this.maxZoomScale = maxZoomScale;
    	this.minZoomScale = minZoomScale;
    	
        // GridBagLayout with fill NONE keeps the page at its own preferred size and centres it
        // whenever the panel is larger than the page.
        setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;

        add(page, gbc);

        // The 10-pixel border is the margin between this panel and the page; setZoomScale,
        // setImageCenterPoint and autoFit add or subtract these insets when converting between
        // panel and page coordinates.
        setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        setOpaque( false );
        
        // Mouse, motion and key events all reach the same dispatcher, so the Alt key state can
        // switch how it handles the mouse.
        page.addMouseListener(evtDispatcher);
        page.addMouseMotionListener(evtDispatcher);
    	// The page must be focusable to receive key events; the dispatcher also requests focus on
    	// mouse entry, so Alt works without a click first.
    	page.setFocusable(true);
    	
        page.addKeyListener(evtDispatcher);
        page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        if (enableMouseZoom) {
        	// The wheel handler gets the same scale bounds and a 0.01 value, and it is installed
        	// on the page and on this panel alike.
        	MouseZoomHandler zoomHandler = new MouseZoomHandler(this, maxZoomScale, minZoomScale, 0.01f);
        	zoomHandler.installOnComponent(page);
        	zoomHandler.installOnComponent(this);
        }
        
        //同步系统参数
        isShowImageRect = SystemParam.getInstance().getConfigData().isShowImageRect();
    }

    /**
     * 构造函数
     * <p>最大、最小缩放比例分别为1000、0.01，不使用鼠标滚轮缩放</p>
     */
    public ImagePreviewPane() {
    	this(1000.0f, 0.01f, false);
    }
    
    public void setOpacity(float opacity) {
    	this.opacity = opacity;
    }
    
    public void setFlag(boolean flag) {
    	this.flag = flag;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
        int orientation, int direction) {
    	// With no image there is no size to base a step on, so scrolling moves one pixel.
    	if (image == null) {
    		return 1;
    	}
    	// One unit is a fiftieth of the unscaled image side that lies along the scroll direction,
    	// never below 1. For example, a 1000x400 image gives 20 horizontally and 8 vertically; at
    	// 90 or 270 degrees the two values swap because the sides trade places on screen.
    	if (rotate == 0 || rotate == 180) {
	    	return orientation == SwingConstants.HORIZONTAL
	    		? Math.max(1, image.getWidth() / 50)
	    		: Math.max(1, image.getHeight() / 50);
    	} else {
	    	return orientation == SwingConstants.HORIZONTAL
	    		? Math.max(1, image.getHeight() / 50)
	    		: Math.max(1, image.getWidth() / 50);
    	}
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
        int orientation, int direction) {
        // A block scroll moves one whole visible width or height.
        if(orientation == SwingConstants.HORIZONTAL) {
            return visibleRect.width;
        }
        else {
            return visibleRect.height;
        }
    }

    /**
     * Returns true if a viewport should always force the width of this 
     * Scrollable to match the width of the viewport.  Note that returning true
     * for a Scrollable whose ancestor is a JScrollPane effectively disables 
     * horizontal scrolling. 
     *
     * @return true if the preferred width is smaller than the viewport width
     */
    public boolean getScrollableTracksViewportWidth() {
        // When the panel is narrower than the viewport, tracking makes the viewport stretch it, so
        // the layout centres the page instead of pinning it left. Once the preferred width is
        // larger, horizontal scrolling applies.
        if(getParent() instanceof JViewport) {
            final JViewport port = (JViewport)getParent();
            final Dimension d = getPreferredSize();
            int w = port.getWidth();
            if(d.width < w)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Same rule as the width method, applied to the height.
     */
    public boolean getScrollableTracksViewportHeight() {
        if(getParent() instanceof JViewport) {
            final JViewport port = (JViewport)getParent();
            final Dimension d = getPreferredSize();
            int h = port.getHeight();
            if(d.height < h)
                return true;
            else
                return false;
        }
        else
            return false;
    }
    
    /**
     * 获取图像页的中心点
     * @return 当前图像页输出区域的中心点
     */
    public Point2D getImageCenterPoint() {
    	// Returns null with no image, so callers must check before using the point.
    	if (image == null) {
    		return null;
    	}
    	Rectangle visibleRect = page.getVisibleRect();
    	// The visible centre of the page is divided by the scaled image size, giving fractions
    	// where 0.5 is the middle; for example, centre x 300 on a 400-pixel-wide image at scale
    	// 1.5 gives 0.5.
    	return new Point2D.Double(visibleRect.getCenterX() / (image.getWidth() * scale), visibleRect.getCenterY() / (image.getHeight() * scale));
    }
    
    /**
     * 将图像指定的点移至中心
     * @param centerPnt
     */
    public void setImageCenterPoint(Point2D centerPnt) {
    	if (image == null) {
    		return;
    	}
    	// Reverses getImageCenterPoint: the fractions become page pixels at the current scale,
    	// then the insets shift them into panel coordinates.
    	Point p = new Point((int)(image.getWidth() * scale * centerPnt.getX()), (int)(image.getHeight() * scale * centerPnt.getY()));
    	Insets insets = getInsets();
    	p.translate(insets.left, insets.top);
        JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, ImagePreviewPane.this);
        if (viewport != null) {
        	// Subtracting half the viewport size puts the point at the viewport centre; negative
        	// results are raised to 0 because the view cannot start before the panel origin.
        	p.translate(-viewport.getWidth() / 2, -viewport.getHeight() / 2);
        	p.x = Math.max(0, p.x);
        	p.y = Math.max(0, p.y);
        	viewport.setViewPosition(p);
        }
    }
    
    /**
     * 将缩放比例设置为适应大小
     * @param size 输入大小
     * @see #setZoomScale(float)
     */
    public void autoFit(Dimension size) {
        if (image == null) return;
        
        // The caller's Dimension is changed in place: the insets are subtracted from it, leaving
        // the space the image itself may fill.
        Insets insets = getInsets();
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;
        
        int imgWid = image.getWidth();
        int imgHei = image.getHeight();
        // At 90 or 270 degrees the image width runs vertically on screen, so the sides are swapped
        // before the ratios are taken.
        if(rotate == 90 || rotate == 270) {
            int t = imgWid;
            imgWid = imgHei;
            imgHei = t;
        }
        
        // The smaller ratio makes the whole image fit. An 820x620 size with 10-pixel insets leaves
        // 800x600; a 1600x900 image then gives 0.5 and about 0.667, so the scale becomes 0.5,
        // subject to the min/max clamp in setZoomScale.
        float scaleHor = (float)size.width / (float)imgWid;
        float scaleVer = (float)size.height / (float)imgHei;
        setZoomScale(Math.min(scaleHor, scaleVer));
        
        revalidate();
    }

    /**
     * 将鼠标指针移到选区矩形处
     */
    public void moveMousePointerToAreaSelRect() {
    	if (image == null || areaSelRect == null) return;

    	
    	// The selection centre, held as fractions, times the image size gives an image pixel.
    	// getTransform maps it to page coordinates, and convertPointToScreen maps it to the screen
    	// position that Robot needs.
    	Point2D pos = new Point2D.Double((areaSelRect.getX() + areaSelRect.getWidth() / 2d ) * image.getWidth(), (areaSelRect.getY() + areaSelRect.getHeight() / 2d) * image.getHeight());
    	AffineTransform trans = getTransform();
    	trans.transform(pos, pos);
    	Point p = new Point((int)(pos.getX()), (int)pos.getY());
    	SwingUtilities.convertPointToScreen(p, page);
    	
    	// Robot construction can throw AWTException; the trace is printed and the pointer stays
    	// where it was.
    	try {
			new Robot().mouseMove(p.x, p.y);
		} catch (AWTException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 获取图像的旋转角度
     */
    public int getRotate() {
        return rotate;
    }

    /**
     * 返回图像的缩放比例
     */
    public double getScale() {
    	return scale;
    }

    /**
     * 获得图像对象
     */
    public Image getImage() {
        return image;
    }

    /**
     * 设置图像
     */
    public void setImage(BufferedImage newImage) {
    	// A null image goes through dispose, so the current image is flushed and then cleared.
    	if (newImage == null) {
    		dispose();
    	} else {
    		this.image = newImage;
    	}
        // The page's preferred size depends on image, scale and rotation; invalidating it and
        // validating the parent makes the layout pick up the new size now rather than on some
        // later layout pass.
        page.invalidate();
        if (getParent() != null)
        	getParent().validate();
        repaint();
    }
    
    /**
     * 设置图像
     * @param frontImage 正面图像
     * @param backImage 背面图像
     */
    public void setImage(BufferedImage frontImage, BufferedImage backImage) {
    	// Same layout refresh as the single-image setter, except that frontImage is stored as
    	// given, null included, without calling dispose.
    	this.image = frontImage;
        page.invalidate();
        if (getParent() != null)
        	getParent().validate();
        repaint();
    }

    /**
     * 设置图像的旋转角度
     * @param rotate 图像的旋转角度: 0, 90, 180, 270
     */
    public void setRotate(int rotate) {
        // Only quarter turns are accepted because getTransform and getPagePreferredSize handle
        // just these four angles.
        if(rotate != 0 && rotate != 90 && rotate != 180 && rotate != 270)
            throw new java.lang.IllegalArgumentException("illegal rotate");
        this.rotate = rotate;
        page.invalidate();
        if (getParent() != null)
        	getParent().validate();
        repaint();
    }

    /**
     * 设置图像比例
     * @param zoomScale: 缩放比例, 1.0表示实际大小
     */
    public void setZoomScale(float zoomScale) {
    	// The value is clamped into the range minZoomScale to maxZoomScale before anything uses
    	// it.
    	zoomScale = Math.max(zoomScale, minZoomScale);
    	zoomScale = Math.min(zoomScale, maxZoomScale);

        JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, ImagePreviewPane.this);
        Rectangle visibleRect = null;
        int newViewPosX = 0, newViewPosY = 0;
        // Without a viewport ancestor no scroll position is computed and only the scale changes.
        if (viewport != null) {
        	//计算新的滚动条位置，使图像页框的中心点在缩放前后的相对位置不变
	        visibleRect = getVisibleRect();
	        Insets insets = getInsets();
	        // The visible centre's offset from the page origin is scaled by the new/old ratio,
	        // then shifted back by the inset and half the visible size. For example, centre x 510,
	        // inset 10, width 400 and a scale change from 1 to 2 give (500*2)+10-200 = 810.
	        newViewPosX = (int)((visibleRect.getCenterX() - insets.left) * (zoomScale / scale) + insets.left - visibleRect.width / 2);
	        newViewPosY = (int)((visibleRect.getCenterY() - insets.top) * (zoomScale / scale) + insets.top - visibleRect.height / 2);
        }
        
        // Scale and layout are updated first, so the panel already has its new size when the view
        // position is applied.
        scale = zoomScale;
        page.invalidate();
        if (getParent() != null)
        	getParent().validate();
        
        if (viewport != null) {
	        // The new position is clamped only at 0, not at the far edges.
	        newViewPosX = Math.max(0, newViewPosX);
	        newViewPosY = Math.max(0, newViewPosY);
	        viewport.setViewPosition(new Point(newViewPosX, newViewPosY));
        }
        
        // After the repaint request, listeners receive the clamped scale as a Float.
        repaint();
                
        //通知监听器图像缩放比例改变
        StateChangeEvent.fireStateChanged(listenerList, this, 11, new Float(scale));
    }
    
    /**
     * 获取图像缩放比例
     */
    public float getZoomScale() {
    	return (float)scale;
    }
    
    /**
     * 设置是否镜像
     * @param mirror 是否镜像
     */
    public void setMirror(boolean mirror) {
    	// Setting the same value again skips the repaint.
    	if (mirror == this.mirror)
    		return;
    	this.mirror = mirror;
    	repaint();
    }

	public boolean isShowImageRect() {
		return isShowImageRect;
	}

	/**
	 * Only stores the flag; the border changes on the next page repaint.
	 */
	public void setShowImageRect(boolean showImageRect) {
		this.isShowImageRect = showImageRect;
	}
	
    /**
     * 获取选择区矩形
     */
    public Rectangle2D getAreaSelectRect() {
    	// A clone is returned, so callers cannot change the stored selection except through
    	// setAreaSelectRect.
    	return areaSelRect == null ? null : (Rectangle2D)(areaSelRect.clone());
    }
    
    /**
     * 设置选择区矩形
     * @param rect 选择区矩形
     * @param scrollView 是否滚动视图
     */
    public void setAreaSelectRect(Rectangle2D rect, boolean scrollView) {
    	// The frame is copied into a new rectangle, so later changes to the caller's rect do not
    	// move the selection; rect must not be null.
    	areaSelRect = new Rectangle2D.Double();
    	areaSelRect.setFrame(rect);

    	//滚动视图，使矩形框的中心点位于视图的中心区域
    	if (scrollView && image != null && getParent() instanceof JViewport) {
	    	// The two fractional corners become image pixels and are then mapped through
	    	// getTransform. setFrameFromDiagonal orders them, which matters because rotation or
	    	// mirroring can swap which corner is top-left.
	    	Rectangle r = new Rectangle();
	    	AffineTransform trans = getTransform();
	    	Point2D p1 = new Point2D.Double(rect.getX() * image.getWidth(), rect.getY() * image.getHeight());
	    	Point2D p2 = new Point2D.Double(p1.getX() + rect.getWidth() * image.getWidth(), p1.getY() + rect.getHeight() * image.getHeight());
	    	r.setFrameFromDiagonal(trans.transform(p1, null), trans.transform(p2, null));
	
	        JViewport viewport = (JViewport)getParent();
	        int viewportWidth = viewport.getWidth();
	        int viewportHeight = viewport.getHeight();
	
	        // The rectangle centre is aligned with the viewport centre, then clamped at 0 and at
	        // the panel size minus the viewport size, so the view does not run past either end.
	        int x = r.x + r.width / 2 - viewportWidth / 2;
	        int y = r.y + r.height / 2 - viewportHeight / 2;
	        x = Math.max(0, x);
	        y = Math.max(0, y);
	        x = Math.min(getWidth() - viewportWidth, x);
	        y = Math.min(getHeight() - viewportHeight, y);
	        viewport.setViewPosition(new Point(x, y));
    	}
    	
        // Only the page is repainted; listeners are not notified here.
        page.repaint();
    }

    /**
     * 当前状态下是否可以拖动图像
     * @return 图像是否可移动
     */
    protected boolean isImageDraggable() {
        // Dragging the image is allowed only when the preferred size exceeds the viewport in at
        // least one direction, which means there is something to scroll.
        if(getParent() instanceof JViewport) {
            final JViewport viewport = (JViewport)getParent();
            final Dimension prefSize = getPreferredSize();
            if (prefSize.width > viewport.getWidth() || prefSize.height > viewport.getHeight()) {
            	return true;
            } else {
            	return false;
            }
        }
        else
            return false;    	
    }

    /**
     * 判断鼠标点是否在选择矩形框范围内
     * @param p 鼠标点
     * @return 是否在选择矩形框范围内
     */
    protected boolean pointInAreaSelectArea(Point p) {
    	// Without a selection or an image no point can be inside.
    	if (areaSelRect == null || image == null)
    		return false;
    	
    	// The point returned by TransformUtil.reverseTransformPoint is divided by the image size,
    	// so it can be tested against the fractional selection.
    	Point2D p1 = TransformUtil.reverseTransformPoint(getTransform(), p);
    	//转换鼠标点到图像的相对位置
    	p1.setLocation(p1.getX() / image.getWidth(), p1.getY() / image.getHeight());
    	return areaSelRect.contains(p1);
    }

    /** 添加状态改变事件监听器 */
    public void addStateChangeListener(StateChangeListener cl) {
        // listenerList is the EventListenerList inherited from JComponent;
        // StateChangeEvent.fireStateChanged reads the same list.
        listenerList.add(StateChangeListener.class, cl);
    }
    
    /** 删除状态改变事件监听器 */
    public void removeStateChangeListener(StateChangeListener cl) {
        listenerList.remove(StateChangeListener.class, cl);
    }
    
    /**
     * 恢复默认状态
     */
    public void reset() {
        // Only rotation and scale return to their defaults; mirror, selection, image and view
        // position are left as they are.
        this.rotate = 0;
        this.scale = 1;
        
        page.invalidate();
        if (getParent() != null)
        	getParent().validate();
        
        repaint();
    }

    public void dispose() {
        // flush frees the image's resources and System.gc only requests a collection. No layout or
        // repaint happens here, so setImage performs those after calling it.
        if(image != null) {
            image.flush();
            image = null;
            System.gc();
        }
    }

    /**
     * 保存图像页到图片
     * @return 保存的图像
     */
    public BufferedImage saveToImage() {
        // The image border is hidden during the capture so it does not appear in the saved
        // picture, and the previous setting is restored afterwards.
        boolean isShowImageRect = isShowImageRect();
        setShowImageRect(false);

    	BufferedImage imageSaved = page.savePageToImage();

        setShowImageRect(isShowImageRect);
        return imageSaved;
    }

    /**
     * 保存图像页到文件
     * 
     * @param filePathName	文件路径
     * @param showFileChooser 是否显示文件选择框
     */
    public void saveToFile(String filePathName, boolean showFileChooser) {
    	BufferedImage imageSaved = saveToImage();
        // The name that ImageUtil.save returns is only printed to standard output.
        String saveAsName = ImageUtil.save(imageSaved, filePathName, this,
                showFileChooser);
        System.out.println(saveAsName);
    }
    
    /**
     * 通知框选动作已完成
     * 
     * <P>将框选完成事件分发到各个监听器中</p>
     * */
    protected void fireAreaSelected() {
    	// Listeners get a copy of the selection, so changing it does not affect the widget; both
    	// callers run this only when a selection exists.
    	Rectangle2D areaRect = new Rectangle2D.Double();
    	areaRect.setFrame(areaSelRect);
    	StateChangeEvent.fireStateChanged(listenerList, this, 3, areaRect);
    }

    /**
     * 通知框选区域已改变
     * 
     * <P>将框选区域改变事件分发到各个监听器中</p>
     * */
    protected void fireAreaRectChanged() {
    	// Fired after every selection move made by the mouse, with a copy of the new rectangle.
    	Rectangle2D areaRect = new Rectangle2D.Double();
    	areaRect.setFrame(areaSelRect);
    	StateChangeEvent.fireStateChanged(listenerList, this, 2, areaRect);
    }

    /** 鼠标事件分配器 */
    private class MouseEventDispatcher extends KeyAdapter implements MouseInputListener {
    	/** 图像拖放处理器 */
    	private ImageDragHandler imageDragHandler = new ImageDragHandler();
    	/** 选择区域拖放处理器 */
    	private AreaSelectRectDragHandler areaSelRectHandler = new AreaSelectRectDragHandler();
    	/** 鼠标矩形放大处理器 */
    	private MouseRectZoomHandler mouseRectZoomHandler = new MouseRectZoomHandler();
        

		/**
		 * Receives every forwarded event. Each press picks a new handler; holding Alt sets the
		 * rectangle-zoom handler; releasing Alt or pressing Escape leaves it null until the next
		 * press.
		 */
		private MouseInputListener currentEventHandler = null;
    	/** 鼠标是否按下标记 */
    	private boolean mousePressed = false;
    	/** Alt键是否按下标记 */
    	private boolean altKeyPressed = false;
    	
    	
    	/**
    	 * Events that arrive before the first press go to the image drag handler.
    	 */
    	private MouseEventDispatcher() {
    		currentEventHandler = imageDragHandler;
    	}
    	
    	public void keyPressed(KeyEvent e) {
    		// Alt starts rectangle-zoom mode only while no button is down and the panel sits
    		// directly in a viewport, which zoomRect needs. Pressing Alt in the middle of a drag
    		// leaves the current gesture alone.
    		if (!mousePressed && e.getKeyCode() == KeyEvent.VK_ALT && getParent() instanceof JViewport) {
    			page.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    			currentEventHandler = mouseRectZoomHandler;
    			altKeyPressed = true;
    		} else if (altKeyPressed && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
    			page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    			page.setMouseZoomRect(null);
    			
    			currentEventHandler = null;
    			altKeyPressed = false;
    		}
    	}
    	
    	public void keyReleased(KeyEvent e) {
    		// Releasing Alt during a drag is ignored, so a zoom box still completes on mouse
    		// release.
    		if (!mousePressed && e.getKeyCode() == KeyEvent.VK_ALT) {
    			page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    			page.setMouseZoomRect(null);
    			
    			currentEventHandler = null;
    			altKeyPressed = false;
    		}
    	}
    	
        public void mousePressed(MouseEvent e) {
        	// Set before the handler is chosen, so Alt key events are ignored for the rest of this
        	// gesture.
        	mousePressed = true;

        	// Handlers are chosen in this order: Alt means zoom box; an image that cannot scroll
        	// means the selection moves; a press inside the selection moves it; any other press
        	// drags the view.
        	if (altKeyPressed) {
        		currentEventHandler = mouseRectZoomHandler;
        	} else if (!isImageDraggable()) {
        		//图像不可拖动，移动选择区
	        	currentEventHandler = areaSelRectHandler;
        	} else  if (pointInAreaSelectArea(e.getPoint())) {
        		//图像可移动，但鼠标点在选择区内，则在选择区矩形内拖动选择区
        		currentEventHandler = areaSelRectHandler;
        	} else {
        		//图像可移动，且鼠标点在选择区外，则在选择区矩形外拖动图像
        		currentEventHandler = imageDragHandler;

        		//这里将mousePressed事件转发给矩形框拖动处理器，
        		//以配合图像拖动处理器转换图像拖动事件为矩形框拖动事件
        		areaSelRectHandler.mousePressed(e);
        	}
        	if (currentEventHandler != null) {
        		currentEventHandler.mousePressed(e);
        		
        	}
        }
        
        public void mouseReleased(MouseEvent e) {
        	// Cleared first, so Alt key events are honoured again straight after the release.
        	mousePressed = false; 

        	if (currentEventHandler != null) {
        		currentEventHandler.mouseReleased(e);
        	}
        	
        	// This completes the extra press that was forwarded to the selection handler. If the
        	// pointer barely moved, the selection jumps to the click point, so a click outside it
        	// on a scrollable image still moves it, while a real drag only scrolls.
        	if (currentEventHandler == imageDragHandler) {
        		areaSelRectHandler.mouseReleased(e);
        	}
        }
        
        public void mouseClicked(MouseEvent e) {
        	if (currentEventHandler != null) {
        		currentEventHandler.mouseClicked(e);
        	}
        }
        
        /**
         * Focus is requested on entry so Alt presses reach keyPressed without a click.
         */
        public void mouseEntered(MouseEvent e) {
        	//鼠标进入，获取输入焦点
        	page.requestFocusInWindow();
        	
        	if (currentEventHandler != null) {
        		currentEventHandler.mouseEntered(e);
        	}
        }

        public void mouseExited(MouseEvent e) {
        	if (currentEventHandler != null) {
        		currentEventHandler.mouseExited(e);
        	}
        }
        
        public void mouseDragged(MouseEvent e) {
        	if (currentEventHandler != null) {
        		currentEventHandler.mouseDragged(e);
        	}
        }

        public void mouseMoved(MouseEvent e) {
        	if (currentEventHandler != null) {
        		currentEventHandler.mouseMoved(e);
        	}
        }
    }

    /**
     * 鼠标矩形放大处理器
     * <p>
     * 　当图像处于Viewport中时，按住Alt键，在图像上拖动鼠标，框选一个矩形区域，释放鼠标时，
     * 	则放大该矩形区域到图像显示区
     * </p>
     */
    private class MouseRectZoomHandler extends MouseInputAdapter{
    	//鼠标按下的位置
    	private Point pressedPoint;
    	
        /**
         * Only the left button starts a zoom box; pressedPoint is in page coordinates.
         */
        public void mousePressed(MouseEvent e) {
	    	if (SwingUtilities.isLeftMouseButton(e)) {
	    		pressedPoint = e.getPoint();
	    	}
        }
        
        public void mouseDragged(MouseEvent e) {
	    	if (SwingUtilities.isLeftMouseButton(e)) {
	    		Point p = e.getPoint();
	    		// The dragged corner is clamped inside the page; for example, dragging to (-20,
	    		// 900) on a 600x800 page gives (0, 799).
	    		p.x = Math.max(0, p.x); p.y = Math.max(0, p.y);
	    		p.x = Math.min(page.getWidth() - 1, p.x); p.y = Math.min(page.getHeight() - 1, p.y);
	    		
    			Rectangle zoomRect = new Rectangle();
    			// setFrameFromDiagonal normalises the corners, so dragging up or to the left also
    			// works.
    			zoomRect.setFrameFromDiagonal(pressedPoint, p);
    			//设置矩形框
    			page.setMouseZoomRect(zoomRect);
	    	}
        }
        
        /**
         * zoomRect returns at once when no box was dragged, so a plain Alt-click leaves the scale
         * unchanged.
         */
        public void mouseReleased(MouseEvent e) {
	    	if (SwingUtilities.isLeftMouseButton(e)) {
	    		//根据框选的矩形放大图像
	    		page.zoomRect();
	    		//释放矩形框
	    		page.setMouseZoomRect(null);
	    	}
        }
    }

    /**
     * 选择区域拖放处理器
     * <p>
     * 在不能拖动图像时，在图像上按下鼠标左键，将选择区域移到鼠标点(居中)；按住鼠标左键拖动时，选择区域随之移动。</br>
     * 在图像上双击鼠标左键，通知事件监听器框选动作已完成。
     * </p>
     * <p>
     * 　当选择矩形框发生变化时，通知事件监听器框选区域已改变，
     * 　以便其它监听器根据获得的区域重新显示选中内容
     * </p>
     */
    private class AreaSelectRectDragHandler extends MouseInputAdapter {
    	//鼠标按下的位置
    	private Point pressedPoint;

    	public void mousePressed(MouseEvent e) {
    		// With no image or no selection there is nothing to move.
    		if (image == null || areaSelRect == null)
    			return;
    		
    		// On a non-scrollable image the press moves the selection at once; on a scrollable one
    		// the move waits for a still release. A click count of 2 reports completion.
    		// pressedPoint is taken in screen coordinates because they stay fixed when an image
    		// drag scrolls the page.
    		if (SwingUtilities.isLeftMouseButton(e)) {
    			if (!isImageDraggable()) {
	    			setAreaSelectRectPosition(e.getPoint());
    			}
	    		//是双击
	    		if (e.getClickCount() == 2 && areaSelRect != null && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
	    			fireAreaSelected();
	    		}
	    		
	    		//记录按下时的屏幕位置
	    		pressedPoint = MouseInfo.getPointerInfo().getLocation();
    		}
    	}

        /**
         * Drags reach this handler only when it is the current handler, so the selection never
         * moves during a view drag.
         */
        public void mouseDragged(MouseEvent e) {
        	if (SwingUtilities.isLeftMouseButton(e)) {
				setAreaSelectRectPosition(e.getPoint());
        	}
        }
        
        public void mouseReleased(MouseEvent e) {
        	if (SwingUtilities.isLeftMouseButton(e)) {
        		// A move of at most 2 screen pixels counts as a click: press at (500,300) and
        		// release at (501,301) is about 1.41 apart, so the selection moves. Clearing
        		// pressedPoint afterwards stops a stray release from moving it again.
        		Point releasedPoint = MouseInfo.getPointerInfo().getLocation();
        		//按下与释放的位置距离较近时，移动选择区
        		if (pressedPoint != null && releasedPoint.distance(pressedPoint) <= 2) {
        			setAreaSelectRectPosition(e.getPoint());
        		}
        		pressedPoint = null;
        	}
        }
        
        /**
         * 设置选择区域矩形的位置
         * @param pos 鼠标位置
         */
		protected void setAreaSelectRectPosition(Point pos) {
			if (image == null || areaSelRect == null)
				return;
			
			Point2D posInImage = TransformUtil.reverseTransformPoint(getTransform(), pos);
			// The selection is centred on the pointer and clamped to the range 0 to 1 minus its
			// size; for example, width 0.2 with the pointer at 0.95 gives x 0.75, not 0.85.
			double xPos = (posInImage.getX() / image.getWidth()) - areaSelRect.getWidth() / 2;
			double yPos = (posInImage.getY() / image.getHeight()) - areaSelRect.getHeight() / 2;
			xPos = Math.max(0, xPos);
			yPos = Math.max(0, yPos);
			xPos = Math.min(1 - areaSelRect.getWidth(), xPos);
			yPos = Math.min(1 - areaSelRect.getHeight(), yPos);

			// No scrolling here, so the view stays still under the pointer during the move;
			// listeners are notified after each move.
			setAreaSelectRect(new Rectangle2D.Double(xPos, yPos, areaSelRect.getWidth(), areaSelRect.getHeight()), false);
        	fireAreaRectChanged();
		}
    }

    /**
     * 图像拖放处理器
     * <p>
     * 在可以拖动图像时，在图像上按住鼠标左键，可拖动图像。
     * </p>
     */
    private class ImageDragHandler extends MouseInputAdapter {
    	/**
    	 * Page coordinates of the left-button press; each drag measures its offset from this
    	 * point.
    	 */
    	private int anchorX, anchorY;
    	
        public void mousePressed(MouseEvent e) {
        	if((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
        		anchorX = e.getX();
        		anchorY = e.getY();
        	}
        }
        
        public void mouseDragged(MouseEvent e) {
        	//响应鼠标左键拖动事件
        	if((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&	//鼠标左键
        			(e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) { //非右键
        		
        		int x = e.getX();
        		int y = e.getY();
                
        		Container parent = getParent();
                if(parent instanceof JViewport) {
                    JViewport viewport = (JViewport)parent;
                    Point p = viewport.getViewPosition();
                    // The view moves opposite to the pointer, so dragging 30 pixels right lowers
                    // the view x by 30. It is then clamped between 0 and the panel size minus the
                    // viewport size.
                    p.translate(anchorX - x, anchorY - y);
                    p.x = Math.max(0, p.x);
                    p.x = Math.min(getWidth() - viewport.getWidth(), p.x);
                    p.y = Math.max(0, p.y);
                    p.y = Math.min(getHeight() - viewport.getHeight(), p.y);
                    viewport.setViewPosition(p);
                }
        	}
        }
    }

	/**
	 * 画图(由页对象调用)
	 * 
	 * @param g2d Graphics2D
	 */
    protected void paintPageComponent(Graphics2D g2d) {
    	// Without an image nothing is drawn, not even the selection.
    	if (image != null) {
    		// Transform and stroke are saved so Page.paintComponent gets g2d back unchanged and
    		// draws the border and zoom box in plain page coordinates.
    		AffineTransform oldTransform = g2d.getTransform();
    		Stroke oldStroke = g2d.getStroke();
    		AffineTransform transform = getTransform();

    		// From here on, drawing uses image pixel coordinates.
    		g2d.transform(transform);

    		g2d.drawImage(image, 0, 0, this);
    		//页放其它部件的图画
    		paintPageOtherComponent(g2d);    		

    		//选择矩形框
            if (showAreaSelRect && areaSelRect != null) {
	    		g2d.setColor(Color.green);
	    		// The stroke width is divided by the scale because the transform scales it too; at
	    		// scale 4, a width of 0.5 draws 2 screen pixels.
	    		g2d.setStroke(new BasicStroke((float)(2 / scale)));
	    		// The fractions are multiplied by the image size to give the selection in image
	    		// pixels.
	    		g2d.draw(new Rectangle2D.Double(areaSelRect.getX() * image.getWidth(), 
	    				areaSelRect.getY() * image.getHeight(), 
	    				areaSelRect.getWidth() * image.getWidth(), 
	    				areaSelRect.getHeight() * image.getHeight()));
            }
    		
    		g2d.setTransform(oldTransform);
    		g2d.setStroke(oldStroke);
    	}
    }

    /**
     * 页上其它组件的绘图，供子类覆盖
     * 
     * @param g2d
     */
    protected void paintPageOtherComponent(Graphics2D g2d) {
    }
    
    /**
     * 获取变换的矩阵，用以实现图像的旋转、缩放和镜像。
     * @return 变换矩阵
     */
    protected AffineTransform getTransform() {
    	// Each call composes so the one listed last acts first on a point: mirror, then the
    	// rotation offset, then scale, then rotation. The image must be non-null when rotating or
    	// mirroring, and every caller here checks that first.
    	AffineTransform transform = new AffineTransform();
		// A negative angle turns the image counter-clockwise on screen, where y points down.
		transform.rotate(Math.toRadians(-rotate));
		transform.scale(scale, scale);
		if(rotate == 270) {
			transform.translate(0, -image.getHeight());
		} else if(rotate == 180) {
			transform.translate(-image.getWidth(), -image.getHeight());
		} else if(rotate == 90) {
			// For example, a 200x100 image at 90 degrees and scale 1 maps (x,y) to (x-200,y) and
			// then to (y, 200-x). Corners (0,0) and (200,100) land at (0,200) and (100,0), filling
			// a 100x200 area from the origin as getPagePreferredSize expects.
			transform.translate(-image.getWidth(), 0);
		}
		if (mirror) {
			// The image is flipped within its own width before rotation: x becomes width minus x,
			// so with width 200, x 50 becomes 150.
			transform.scale(-1, 1);
			transform.translate(-image.getWidth(), 0);
		}
		
    	return transform;
    }

    
    /**
     * 图像页对象
     * 通过图像页对象，可实现图像的绘制、图像缩放和保存到图片
     */
    private class Page extends JPanel {
    	private Insets null_insets = new Insets(0, 0, 0, 0);
    	
        /** 鼠标拉框放大的矩形 */
        private Rectangle mouseZoomRect;
        
    	/**
    	 * 创建图页面
    	 */
    	public Page() {
    		// A null layout manager, since the page has no child components and only paints.
    		super(null);
    	}

    	/**
    	 * 将鼠标拉框的矩形区域放大到显示区
    	 */
        public void zoomRect() {
        	// Without a dragged box there is nothing to zoom to.
        	if (mouseZoomRect == null) return;

            // A viewport is required because the zoom aims to fill it.
            JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
            if (viewport == null) {
        		return;
            }

            Dimension size = viewport.getSize();
            
            double oldScale = scale;
            // The zoom factor makes the box fill the viewport: an 800x600 viewport and a 200x100
            // box give 4 and 6, so the scale is multiplied by 4. A zero-width side gives an
            // infinite ratio, so min picks the other side; a box with both sides zero is capped by
            // maxZoomScale.
            double ds = Math.min((float)size.width / (float)mouseZoomRect.width, (float)size.height / (float)mouseZoomRect.height);
            setZoomScale((float)Math.min(maxZoomScale, scale * ds));

        	// The box centre is scaled by the ratio actually applied after clamping, then half the
        	// viewport is subtracted; this replaces the position that setZoomScale just set.
        	int newViewPosX = (int)(mouseZoomRect.getCenterX() * (scale / oldScale) - size.width / 2);
        	int newViewPosY = (int)(mouseZoomRect.getCenterY() * (scale / oldScale) - size.height / 2);
            
        	newViewPosX = Math.max(0, newViewPosX);
        	newViewPosY = Math.max(0, newViewPosY);
        	viewport.setViewPosition(new Point(newViewPosX, newViewPosY));
        }
        
        /**
         * 设置鼠标拉框放大的矩形
         * @param zoomRect 矩形框
         */
        private void setMouseZoomRect(Rectangle zoomRect) {
        	// Null removes the dashed box on the repaint that follows.
        	this.mouseZoomRect = zoomRect;
        	//重新绘制
        	repaint();
        }

        protected void paintComponent(Graphics g) {
        	super.paintComponent(g);

            Graphics2D g2d = (Graphics2D)g;
            // Image and selection are drawn first, so the border and zoom box appear on top.
            paintPageComponent(g2d);
            
            // imageRect comes from the last getPagePreferredSize call, so it is the scaled and
            // rotated image size; it is drawn untransformed at the page origin, and sides of 1 or
            // less are skipped.
            if (isShowImageRect()
            		&& imageRect != null && imageRect.width > 1 && imageRect.height > 1) {
	            g2d.setColor(Color.BLACK);
	            g2d.drawRect(0, 0, imageRect.width - 1, imageRect.height - 1);
            }
            
            if (mouseZoomRect != null) {
	        	g2d.setColor(Color.BLACK);
	        	// A black one-pixel line with 4-pixel dashes and 4-pixel gaps.
	        	float dash[] = {4.0f};
	            Stroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, dash, 0.0f);  //新建一个具体的Stroke对象
	            g2d.setStroke(stroke);
	            g2d.draw(mouseZoomRect);
            }
    	}
        
        /**
         * These are the page's own insets, not the outer panel's 10-pixel border.
         */
        public Dimension getPreferredSize() {
        	Insets insets = getInsets();
            return getPagePreferredSize(insets);
        }
        
        /**
         * 保存图像页到图片
         * @return 保存的图像
         */
        public BufferedImage savePageToImage() {
            try {
                // The capture matches the page's preferred size; with no image that size is 0x0,
                // the BufferedImage constructor throws, and the catch returns null.
                Dimension size = getPreferredSize();
                int w = (int)size.getWidth();
                int h = (int)size.getHeight();
                BufferedImage imageSaved = new BufferedImage(w, h, 
                    BufferedImage.TYPE_3BYTE_BGR);
                Graphics2D g2d = imageSaved.createGraphics();
                // The whole canvas is filled first, so areas the painting leaves untouched still
                // get a defined colour.
                g2d.fill(new Rectangle2D.Double(0, 0, w, h));
                
                //反锯齿处理
	            g2d.setRenderingHint(
	                RenderingHints.KEY_ANTIALIASING, 
	                RenderingHints.VALUE_ANTIALIAS_ON);
	
	            g2d.setRenderingHint(
	                RenderingHints.KEY_TEXT_ANTIALIASING,
	                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	            
                // Calling paintComponent directly renders the page with the same code used on
                // screen.
                paintComponent(g2d);
                g2d.dispose();
                return imageSaved;
            }
            catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    /**
     * 获取页首选大小
     * @param insets 边距
     * @return 首选大小
     */
    protected Dimension getPagePreferredSize(Insets insets) {
    	// imageRect is reset to zero so Page.paintComponent draws no border.
    	if (image == null) {
    		imageRect = new Rectangle(0, 0);
    		return new Dimension(0, 0);
    	}
    	
    	// Scaled sizes are truncated to int; for example, 1001 pixels at scale 0.5 gives 500.
    	int imageWidth = (int)(image.getWidth() * scale);
		int imageHeight = (int)(image.getHeight() * scale);
		
		// Quarter turns swap width and height, and the insets are added around them; for example,
		// 400x300 at scale 0.5 rotated 90 with zero insets gives 150x200.
		if(rotate == 0 || rotate == 180) {
			int wid = imageWidth + insets.left + insets.right;
			int hei = imageHeight + insets.top + insets.bottom;
			
			//缓存图像区域矩形
			imageRect = new Rectangle(imageWidth, imageHeight); 
			return new Dimension(wid, hei);
		} else {
            int wid = imageHeight + insets.left + insets.right;
            int hei = imageWidth + insets.top + insets.bottom;

			//缓存图像区域矩形
			imageRect = new Rectangle(imageHeight, imageWidth);
            return new Dimension(wid, hei);
		}
    }
}
