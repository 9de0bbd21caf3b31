/*
 * Shows one printing sheet in a Swing panel and lets the user pick pages on it with the mouse. The
 * front face is drawn at the rectangle held in bounds. For SHEETWISE the back face sits one width
 * plus hgap to the right; for PERFECTOR it sits one height plus vgap below. Painting runs
 * paintComponent, then paintSelectionBackground, then paint, then initGraphics per face, and hands
 * each face to a SurfacePainter. A mouse press runs PageSelectionHandler, then
 * getElementViewAtPoint and transformPoint, and updates pageSelMgr. bounds is computed lazily by
 * layoutSheets and reset to null by setSheet and setZoomScale, so the next paint, size query or
 * hit test lays out again.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.SurfacePainter;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.model.PagePlacement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 用来在对话框组件中显示一张印刷纸单。
 */
public class SheetPane extends JPanel implements PreviewImageObserver {

	private static final long serialVersionUID = -1593776400103390055L;

	/**
	 * Painted instead of the sheet when no sheet is set, centred horizontally and 2 pixels from
	 * the top.
	 */
	private static final ImageIcon ERR_ICON = ImageUtil.getErrorIcon();

	/**
	 * 要显示的sheet对象。
	 */
	protected Sheet sheet;

	/**
	 * 要显示的sheet对象在屏幕上的边界。
	 * 此边界只是正面的sheet边界，当为双持或双面印时，背面的sheet边界就不是简单的根据此边界进行转换可以得到的。
	 */
	private Rectangle bounds;

	/**
	 * 印张的显示缩放系数。
	 * <p>
	 * 此系数会根据窗口大小自动计算。
	 * </p>
	 */
	protected float zoomScale = 0.075f;

	/**
	 * 标记此SheetPane是否被选取的。
	 */
	protected boolean selected = false;

	/**
	 * 绘制两个sheet时，左右边界的间隔像素数。
	 */
	private int hgap = 10;

	/**
	 * 绘制两个sheet时，顶部和底部边界距离sheet上下边缘的间隔像素数。
	 */
	private int vgap = 10;

	/**
	 * 渲染设置
	 */
	private RenderingSetting renderingSetting = new RenderingSetting();

	/**
	 * 拖拽时当前作为放置目标的页面。
	 */
	protected SheetElement dropTargetPage = null;

	/**
	 * 页面选择管理器，此工作台用来管理多个页面的选择状态。
	 */
	protected PageSelectionManager pageSelMgr = null;

	/**
	 * 页面拼版管理器，此工作台用来对页面进行编辑
	 */
	protected PageImposeManager pageImposeMgr = null;

	/**
	 * 页面选择处理器，用来处理页面选择工作。
	 */
	protected PageSelectionHandler pageSelectionHandler = new PageSelectionHandler();

	/**
	 * 是否要绘制选择框。
	 */
	private boolean paintSelectRect = false;

	/**
	 * 构造函数。
	 */
	public SheetPane() {
		this(null);
	}

	/**
	 * 构造函数。
	 * 
	 * @param sheet 要绘制的印刷纸单
	 */
	public SheetPane(Sheet sheet) {
		this(sheet, 0.1f);
	}

	/**
	 * 构造函数。
	 * 
	 * @param sheet 要绘制的印刷单面
	 * @param zoomScale 缩放系数，未被使用，实际的缩放系数根据sheet的尺寸自动计算。
	 */
	public SheetPane(Sheet sheet, float zoomScale) {
		super();
		this.sheet = sheet;
		// The zoomScale argument is ignored. The scale is fitted to a nominal size of 100x100,
		// 200x100 for SHEETWISE or 100x200 for PERFECTOR. getInsets here sees only the insets
		// present at construction time.
		this.zoomScale = calcSuitableScale(calcSuitableSize(sheet));
		setOpaque(false);
		setBackground(Color.WHITE);
		setFocusable(true);
		addMouseListener(pageSelectionHandler);
	}

	/**
	 * 根据Sheet的工作方式计算合适的显示尺寸。
	 * 
	 * @param sheet 要显示的页单
	 * @return 显示尺寸
	 */
	public Dimension calcSuitableSize(Sheet sheet) {
		// Gives a nominal box per face. SHEETWISE doubles the width because its back face is laid
		// out to the right, and PERFECTOR doubles the height because its back face is laid out
		// below.
		if (sheet == null)
			return new Dimension(100, 100);
		int width = 100;
		int height = 100;
		WorkStyle workStyle = sheet.getWorkStyle();
		switch (workStyle) {
		case SINGLE_SIDED:
		case WORK_AND_TURN:
		case WORK_AND_TUMBLE:
			return new Dimension(width, height);
		case SHEETWISE:
			// 庄口
			return new Dimension(width * 2, height);
		case PERFECTOR:
			// 双持
			return new Dimension(width, height * 2);
		}
		// 默认
		return new Dimension(width, height);
	}

	/**
	 * 取要显示页单对象。
	 */
	public Sheet getSheet() {
		return sheet;
	}

	/**
	 * 设置此工作台显示的页单。
	 */
	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
		// Clearing bounds forces layoutSheets on next use. zoomScale is kept, not recalculated for
		// the new sheet.
		this.bounds = null;
		invalidate();
	}

	/**
	 * 取拖入页面。
	 */
	public SheetElement getDropTargetPage() {
		return dropTargetPage;
	}

	/**
	 * 设置当前拖放的目标页面，目标变化时重绘。
	 */
	public void setDropTargetPage(SheetElement dropTargetPage) {
		boolean needRepaint = false;
		// A null target compares by identity and a non-null one by equals, so repaint happens only
		// when the target actually changes.
		if (dropTargetPage == null)
			needRepaint = dropTargetPage != this.dropTargetPage;
		else
			needRepaint = !dropTargetPage.equals(this.dropTargetPage);
		this.dropTargetPage = dropTargetPage;
		if (needRepaint)
			repaint();
	}

	/**
	 * 取此工作台的页面选择管理器。
	 */
	public PageSelectionManager getPageSelectionManager() {
		return pageSelMgr;
	}

	/**
	 * 设置此工作台的页面选择管理器。
	 */
	public void setPageSelectionManager(PageSelectionManager pageSelMgr) {
		this.pageSelMgr = pageSelMgr;
	}

	/**
	 * 取拼版管理器。
	 */
	public PageImposeManager getPageImposeManager() {
		return pageImposeMgr;
	}

	/**
	 * 设置拼版管理器。
	 */
	public void setPageImposeManager(PageImposeManager pageImposeMgr) {
		this.pageImposeMgr = pageImposeMgr;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The highlight is drawn before the sheet, so it stays behind the faces.
		if (selected || paintSelectRect)
			paintSelectionBackground(g);
		if (sheet == null) {
			ERR_ICON.paintIcon(this, g, (getWidth() - ERR_ICON.getIconWidth()) / 2, 2);
			return;
		}
		float scale = getRevertTransformScale();
		paint(g, sheet, scale);
	}

	/**
	 * 绘制sheet。
	 */
	protected void paint(Graphics g, Sheet sheet, float scale) {
		Side side;
		WorkStyle workStyle = sheet.getWorkStyle();

		// 先画正面
		side = Side.FRONT;
		// Work-and-turn and work-and-tumble print both sides from one plate, so a single surface
		// carries both sides and no separate back face is drawn.
		if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
			side = Side.FRONT_AND_BACK;
		// A copy of the Graphics is used so the translate, scale and clip set by initGraphics do
		// not leak into the next face or into Swing.
		Graphics2D g2d = (Graphics2D) g.create();
		initGraphics(g2d, sheet, side);
		Rectangle2D plateBounds = sheet.getPlateBounds();
		// The clip is given in sheet units after the transform. It extends one unit past each
		// plate edge so border strokes are not cut off.
		g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight() + 2));
		// Without pageSelMgr no selection is highlighted. Only the front painter receives the
		// selection model, so selected pages are highlighted on the front only.
		SelectionModel selectionModel = null;
		if (pageSelMgr != null) {
			selectionModel = pageSelMgr.selectionModel;
			// The selection model is refreshed from the manager on every paint, so it reflects the
			// latest selection.
			selectionModel.setSelectedElements(pageSelMgr.getSelectedPageTargets());
		}
		SurfacePainter frontSufacePainter = new SurfacePainter(this,
				new Surface(sheet, side), renderingSetting, selectionModel, null, null);
		frontSufacePainter.paint(g2d, scale, null, null);
		g2d.dispose();

		// 再画反面
		if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
			g2d = (Graphics2D) g.create();
			initGraphics(g2d, sheet, Side.BACK);
			// The back face uses the same plate-sized clip, placed by the extra translation that
			// initGraphics applies for Side.BACK.
			g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight() + 2));
			SurfacePainter backSufacePainter = new SurfacePainter(this, new Surface(sheet, Side.BACK), renderingSetting,
					null, null, null);
			backSufacePainter.paint(g2d, scale, null, null);
			g2d.dispose();
		}
	}

	/**
	 * 绘制选择框背景。
	 */
	protected void paintSelectionBackground(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		RoundRectangle2D r;
		if (sheet != null) {
			int minX = Integer.MAX_VALUE;
			int maxX = 0;
			int minY = Integer.MAX_VALUE;
			int maxY = 0;
			if (bounds == null)
				layoutSheets();
			WorkStyle workStyle = sheet.getWorkStyle();
			minX = Math.min(minX, bounds.x);
			minY = Math.min(minY, bounds.y);
			int sheetMaxY = bounds.y + bounds.height;
			int sheetMaxX = bounds.x + bounds.width;
			// Extends the highlight to cover the back face. For example, bounds (10,10,100,50)
			// with hgap 10 under SHEETWISE gives a right edge of 110 + 110 = 220.
			if (workStyle == WorkStyle.SHEETWISE)
				sheetMaxX += bounds.width + hgap;
			else if (workStyle == WorkStyle.PERFECTOR)
				sheetMaxY += bounds.height + vgap;
			maxY = Math.max(maxY, sheetMaxY);
			maxX = Math.max(maxX, sheetMaxX);
			// Adds a margin of hgap around the faces and uses 8-pixel rounded corners.
			r = new RoundRectangle2D.Double(minX - hgap, minY - hgap, maxX - minX + 2 * hgap, maxY - minY + 2 * vgap,
					8, 8);
		} else
			r = new RoundRectangle2D.Double(0, 0, getWidth() - 1, vgap * 2, 8, 8);
		g2d.setColor(UIManager.getColor("Tree.selectionBackground"));
		g2d.fill(r);
		g2d.setColor(UIManager.getColor("Tree.selectionBorderColor"));
		g2d.draw(r);
		// The antialiasing hint is restored because this draws on the caller's Graphics, not on a
		// copy.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	/**
	 * 计算sheet在窗口中的显示布局。
	 */
	public void layoutSheets() {
		if (sheet == null)
			return;
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		// Converts plate points to pixels: the screen pixels per point times the zoom factor.
		float scale = pixelPerUnit * zoomScale;
		Insets insets = getInsets();
		double maxWidth = 0;
		int x = insets.left + hgap, y = insets.top + vgap;
		WorkStyle workStyle = sheet.getWorkStyle();
		// 先排正面
		Rectangle2D boundsSrc = sheet.getPlateBounds();
		// Sizes are truncated to whole pixels, so bounds can be up to one pixel smaller than the
		// exact scaled plate.
		int wid = (int) (boundsSrc.getWidth() * scale);
		int hei = (int) (boundsSrc.getHeight() * scale);
		this.bounds = new Rectangle(x, y, wid, hei);
		if (workStyle == WorkStyle.SHEETWISE)
			// X向连续
			wid = wid + wid + hgap;
		else if (workStyle == WorkStyle.PERFECTOR)
			// Y方向连续
			hei = hei + hei + vgap;
		// With a single sheet, maxWidth equals the combined width computed just above. The
		// centring offsets below therefore come out as 0, and bounds.x stays at insets.left +
		// hgap.
		maxWidth = Math.max(wid, maxWidth);
		// 竖向排版
		y += hei + vgap;
		if (workStyle == WorkStyle.SHEETWISE) {
			// X向连续
			this.bounds.x = (int) (this.bounds.x + (maxWidth - (this.bounds.width * 2 + hgap)) / 2.0);
		} else
			this.bounds.x = (int) (this.bounds.x + (maxWidth - this.bounds.width) / 2.0);
		System.out.println(bounds);
	}

	@Override
	public Dimension getPreferredSize() {
		if (sheet == null)
			return new Dimension(hgap * 2, vgap * 2);
		// The preferred size is derived from the laid-out bounds, so layout has to be current
		// first.
		if (bounds == null)
			layoutSheets();
		int maxX = 0;
		int maxY = 0;
		WorkStyle workStyle = sheet.getWorkStyle();
		int wid = bounds.width;
		int hei = bounds.height;
		if (workStyle == WorkStyle.SHEETWISE)
			wid += wid + hgap;
		else if (workStyle == WorkStyle.PERFECTOR)
			hei += hei + vgap;
		maxX = Math.max(maxX, bounds.x + wid);
		maxY = Math.max(maxY, bounds.y + hei);
		Insets insets = getInsets();
		// Adds the trailing gap, the right and bottom insets and one pixel for the highlight
		// border. For example, bounds (10,10,100,50), single-sided, hgap and vgap 10, zero insets
		// gives 121 x 71.
		Dimension size = new Dimension(maxX + hgap + insets.right + 1, maxY + vgap + insets.bottom + 1);
		return size;
	}

	/**
	 * 根据显示窗口的尺寸计算合适的缩放系数。
	 * 
	 * @param size 当前的显示窗口的尺寸。
	 * @return 新计算的缩放系数。
	 */
	public float calcSuitableScale(Dimension size) {
		// Without a sheet there is no plate to fit, so the 0.01 floor is returned.
		if (sheet == null)
			return 0.01f;
		Insets insets = getInsets();
		double maxWidth = 0;
		double height = 0;
		int vGapCount = 2;
		int hGapCount = 2;
		WorkStyle workStyle = sheet.getWorkStyle();
		Rectangle2D bounds = sheet.getPlateBounds();
		double wid = bounds.getWidth();
		double hei = bounds.getHeight();
		if (workStyle == WorkStyle.SHEETWISE) {
			// SHEETWISE places gaps left of, between and right of the two faces, hence three
			// horizontal gaps.
			hGapCount = 3;
			maxWidth = Math.max(wid * 2, maxWidth);
		} else
			maxWidth = Math.max(wid, maxWidth);
		if (workStyle == WorkStyle.PERFECTOR) {
			hei *= 2;
			vGapCount++;
		}
		height += hei;
		// The vertical gap count ends at 3, or 4 for PERFECTOR. For a 100x100 single-sided box
		// with zero insets and gaps of 10, that leaves w = 80 and h = 70.
		vGapCount++;
		int w = size.width - hGapCount * hgap - insets.left - insets.right;
		int h = size.height - vGapCount * vgap - insets.top - insets.bottom;
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		double hScale = w / maxWidth / pixelPerUnit;
		double vScale = h / height / pixelPerUnit;
		// Picks the smaller of the two fits so the whole plate is visible, but never goes below
		// 0.01.
		return (float) Math.max(Math.min(hScale, vScale), 0.01);
	}

	/**
	 * 取将矢量图各点坐标“放大”到实际显示窗口上的系数。
	 * 
	 * @return 将矢量图各点坐标“放大”到实际显示窗口的系数。
	 */
	public float getRevertTransformScale() {
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		float scale = pixelPerUnit * zoomScale;
		return scale;
	}

	/**
	 * 取将屏幕上面实际显示窗口各点坐标还原到矢量图上的系数，此系数是放大系数的倒数。
	 * 
	 * @return 将屏幕上面实际显示窗口各点坐标还原到矢量图上的系数。
	 * @see #getRevertTransformScale()
	 */
	public float getTransformScale() {
		// Pixels back to points. For example, a revert scale of 0.5 gives 2 points per pixel.
		return 1 / getRevertTransformScale();
	}

	/**
	 * 将屏幕上的点指定转换成其在指定页单上的水平位置。注意：由于Y轴竖直方式正反相反，做规时的点的坐标为其到页单底边的距离，而屏幕窗口坐标是其距页单顶边的距离。
	 * 
	 * @param sheet 要转换成坐标的页单。
	 * @param sheetBounds 指定的页单放置在针对显示窗口上的边界框。
	 * @param x 屏幕上的水平位置。
	 * @return 页单上的水平坐标。
	 */
	public float transformX(Sheet sheet, Rectangle sheetBounds, int x) {
		float originX = revertTransformX(sheet, sheetBounds, 0);
		// Sheet x runs the same way as screen x, offset by bounds.x.
		return (x - originX) * getTransformScale();
	}

	/**
	 * 将屏幕上的点指定转换成其在指定页单上的竖直位置。注意：由于Y轴竖直方式正反相反，做规时的点的坐标为其到页单底边的距离，而屏幕窗口坐标是其距页单顶边的距离。
	 * 
	 * @param sheet 要转换成坐标的页单。
	 * @param sheetBounds 指定的页单放置在针对显示窗口上的边界框。
	 * @param y 屏幕上的竖直位置。
	 * @return 页单上的竖直坐标。
	 */
	public float transformY(Sheet sheet, Rectangle sheetBounds, int y) {
		float originY = revertTransformY(sheet, sheetBounds, 0);
		// Sheet y grows upward from the plate's bottom edge. For example, bounds.y 10, plate
		// height 100 pt and scale 0.5 put the origin at pixel 60, so screen y 40 maps to
		// (60-40)/0.5 = 40 pt.
		return (originY - y) * getTransformScale();
	}

	/**
	 * 将页单上的水平坐标转换成其在屏幕上的位置。
	 * 
	 * @param sheet 要转换成坐标的页单。
	 * @param sheetBounds 指定的页单放置在针对显示窗口上的边界框。
	 * @param px 在矢量图上水平坐标。
	 * @return 屏幕上的水平位置。
	 */
	public float revertTransformX(Sheet sheet, Rectangle sheetBounds, float px) {
		float scale = getRevertTransformScale();
		float x = scale * px + sheetBounds.x;
		return x;
	}

	/**
	 * 将页单上的竖直坐标转换成其在屏幕上的位置。
	 * 
	 * @param sheet 要转换成坐标的页单。
	 * @param sheetBounds 指定的页单放置在针对显示窗口上的边界框。
	 * @param py 在矢量图上竖直坐标。
	 * @return 屏幕上的竖直位置。
	 */
	public float revertTransformY(Sheet sheet, Rectangle sheetBounds, float py) {
		float scale = getRevertTransformScale();
		// Measures py down from the plate's top, so py = 0 lands at the bottom of sheetBounds.
		float y = (float) (scale * (sheet.getPlateBounds().getHeight() - py) + sheetBounds.y);
		return y;
	}

	/**
	 * 将屏幕上的点转换成其在指定页单上的位置。注意：由于Y轴竖直方式正反相反，做规时的点的坐标为其到页单底边的距离，
	 * 而屏幕窗口坐标是其距页单顶边的距离。
	 * 
	 * @param sheet 要转换成坐标的页单。
	 * @param sheetBounds 指定的页单放置在针对显示窗口上的边界框。
	 * @param p 屏幕上的点。
	 * @return 点坐标。
	 */
	public Point2D transformPoint(Sheet sheet, Rectangle sheetBounds, Point p) {
		// Both axes go through the front face's mapping, so points on a back face must be mirrored
		// onto the front first.
		return new Point2D.Float(transformX(sheet, sheetBounds, p.x), transformY(sheet, sheetBounds, p.y));
	}

	/**
	 * 将页单上的点转换成其在屏幕上的位置。注意：由于Y轴竖直方式正反相反，做规时的点的坐标为其到页单底边的距离，而屏幕窗口坐标是其距页单顶边的距离。
	 * 
	 * @param sheet 要转换成坐标的页单。
	 * @param sheetBounds 指定的页单放置在针对显示窗口上的边界框。
	 * @param p2d 在矢量图上的点。
	 * @return 点坐标。
	 */
	public Point revertTransformPoint(Sheet sheet, Rectangle sheetBounds, Point2D p2d) {
		// Fractional pixels are truncated toward zero.
		return new Point((int) revertTransformX(sheet, sheetBounds, (float) p2d.getX()),
				(int) revertTransformY(sheet, sheetBounds, (float) p2d.getY()));
	}

	/**
	 * 取屏幕上指定点所处的页面元素对象。
	 * 
	 * @param p 屏幕点。
	 * @return 页面元素对象，如果对应点没有处于页面元素上，则返回null。
	 */
	public ElementView getElementViewAtPoint(Point p) {
		// 判断此点落在正面还是反面上
		Sheet targetSheet = null;
		boolean onFrontFace = true;
		Point point = null;
		if (sheet == null)
			return null;
		if (bounds == null)
			layoutSheets();
		WorkStyle workStyle = sheet.getWorkStyle();
		// A point inside the front face is used as is. Otherwise it is tested against the back
		// face, which is mirrored onto the front.
		if (bounds.contains(p)) {
			targetSheet = sheet;
			onFrontFace = true;
			point = p;
		} else if (workStyle == WorkStyle.SHEETWISE && p.x > bounds.x + bounds.width) {
			// 反面水平镜像映射回正面
			int t = bounds.x * 2 + bounds.width * 2 + hgap - p.x;
			if (bounds.contains(t, p.y)) {
				targetSheet = sheet;
				onFrontFace = false;
				point = new Point(t, p.y);
			}
		} else if (workStyle == WorkStyle.PERFECTOR && p.y > bounds.y + bounds.height) {
			// 反面竖直镜像映射回正面
			int t = bounds.y * 2 + bounds.height * 2 + vgap - p.y;
			if (bounds.contains(p.x, t)) {
				targetSheet = sheet;
				onFrontFace = false;
				point = new Point(p.x, t);
			}
		}
		if (targetSheet != null) {
			Point2D p2d = transformPoint(targetSheet, bounds, point);
			// The hit test searches both sides of the sheet and accepts only Page elements, so
			// marks and other elements never count as a hit.
			ElementView elementView = targetSheet.elementViewAtPoint(p2d, Side.FRONT_AND_BACK, new SheetElementFilter() {
				@Override
				public boolean accept(SheetElement element) {
					if (element == null)
						return false;
					// 只接受页面元素
					if (element instanceof Page)
						return true;
					return false;
				}
			});
			return elementView;
		}
		return null;
	}

	/**
	 * 取屏幕上指定点所处的页面对象。
	 * 
	 * @param p 屏幕点。
	 * @return 页面位置对象，如果对应点没有处于页面上，则返回null。
	 */
	protected PagePlacement getPagePlacementAtPoint(Point p) {
		ElementView targetView = getElementViewAtPoint(p);
		if (targetView != null) {
			SheetElement sheetElement = targetView.getSheetElement();
			if (sheetElement instanceof Page) {
				PageContent pageContent = ((Page) sheetElement).getPageContent(targetView.getSide());
				// The cast requires the page source to be a PagePlacement and throws
				// ClassCastException for any other type.
				return (PagePlacement) pageContent.getPageSource();
			}
		}
		return null;
	}

	public float getZoomScale() {
		return zoomScale;
	}

	/**
	 * 设置此工作台的显示缩放系数。
	 * 
	 * @param zoomScale 要设置的缩放系数
	 */
	public void setZoomScale(float zoomScale) {
		this.zoomScale = zoomScale;
		this.bounds = null;
		// bounds is cleared so the layout is redone at the new scale, and revalidate lets the
		// parent pick up the new preferred size.
		revalidate();
	}

	/**
	 * 是否已被选中。
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 设置是否选中。
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	/**
	 * 设置是否要绘制选择框。
	 */
	void setPaintSelectRect(boolean selectRect) {
		// Does not repaint, so the caller has to trigger a repaint for the change to show.
		this.paintSelectRect = selectRect;
	}

	@Override
	public boolean useRealPreviewImage() {
		// Always reports true to the preview image observer.
		return true;
	}

	private void initGraphics(Graphics2D g, Sheet sheet, Side side) {
		if (this.bounds == null)
			layoutSheets();
		WorkStyle workStyle = sheet.getWorkStyle();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		float scale = getRevertTransformScale();
		// Finds the screen position of the sheet origin, the bottom-left corner of the front face.
		float dx = revertTransformX(sheet, bounds, 0.0f);
		float dy = revertTransformY(sheet, bounds, 0.0f);
		if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
			g.translate(dx, dy);
			// The negative y scale flips the axis so sheet coordinates increase upward. The
			// 1/scale stroke width keeps lines one pixel wide after scaling.
			g.scale(scale, -scale);
			g.setStroke(new BasicStroke(1.0f / scale));
		} else {
			// The back face is offset to the right for SHEETWISE or downward for PERFECTOR. Any
			// other work style gets no extra offset.
			if (workStyle == WorkStyle.SHEETWISE)
				g.translate(dx + bounds.width + hgap, dy);
			else if (workStyle == WorkStyle.PERFECTOR)
				g.translate(dx, dy + bounds.height + vgap);
			g.scale(scale, -scale);
			g.setStroke(new BasicStroke(1.0f / scale));
		}
	}

	/**
	 * 将正面上的X坐标映射到反面上。
	 */
	public double mapFrontFaceXToBackFaceX(Sheet sheet, Rectangle sheetBounds, double xInFrontFace) {
		// Uses the same mirror as the hit test. For example, bounds.x 10, width 100 and hgap 10
		// send front x 100 to 130.
		return 2 * (sheetBounds.x + sheetBounds.width) + hgap - xInFrontFace;
	}

	/**
	 * 页面选择处理器，负责根据用户的选择操作进行相应的选择状态设置。
	 */
	private class PageSelectionHandler extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// 没有页面选择管理器或按下右键时不处理
			if (pageSelMgr == null || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
				return;
			// 取对应坐标点是否对应到某个页面上
			ElementView targetViewAtPoint = getElementViewAtPoint(e.getPoint());
			if (targetViewAtPoint == null)
				pageSelMgr.clearSelection();
			else {
				SheetElement targetAtPoint = targetViewAtPoint.getSheetElement();
				// Ctrl toggles just the clicked page and keeps the rest of the selection.
				if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
					if (pageSelMgr.isPageSelected(targetAtPoint))
						pageSelMgr.removeSelectedPageTarget(targetAtPoint);
					else
						pageSelMgr.addSelectedPageTarget(targetAtPoint);
				} else {
					// 如果对应页面已经处于选中状态则不用再处理
					if (pageSelMgr.isPageSelected(targetAtPoint))
						return;
					// A plain press on an unselected page replaces the selection with that page
					// alone.
					pageSelMgr.setSelectedPageTarget(targetAtPoint);
				}
			}
			repaint();
		}
	}

}
