/*
 * Shows one surface of a sheet as a zoomable, scrollable Swing workspace. The plate is centred in
 * the component, and workspace coordinates grow upward on the y axis, so every screen/workspace
 * conversion flips y. initGraphics applies that mapping before each paint. Editor settings,
 * selection, zoom, guides, undo and axis settings are all fetched from the shared GangingModel for
 * this surface. Rulers, hit testing and zoom all depend on the component's current width and
 * height, so zoom operations resize this pane, and the pane for the other side when one is linked,
 * before they reposition the viewport.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AbstractRulerModel;
import com.galvovex.elecroc.common.widget.RulerModel;
import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.event.EditModeChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SkipGroupElementsVisitor;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class WorkSpacePane extends JPanel implements Scrollable,
		StateChangeListener, PreviewImageObserver, MouseZoomHandler.Zoomable, SheetElementFilter {
	private static final long serialVersionUID = -5983085544176201778L;
	/**
	 * Shared model; every per-surface service used below is looked up from it with this pane's
	 * surface as the key.
	 */
	private GangingModel model;
	private Surface surface;
	private WorkspaceEditModeManager modeManager = null;
	/**
	 * Rubber-band rectangle in workspace coordinates, drawn through the transformed graphics; null
	 * means none is shown.
	 */
	private Rectangle2D selRect;
	private WorkSpaceRulerModel verticalRulerModel;
	private WorkSpaceRulerModel horizontalRulerModel;
	/**
	 * Extra painters, run last in insertion order so they draw over the surface, the preview and
	 * the selection rectangle.
	 */
	private List<WorkSpacePainter> painterList = new ArrayList<WorkSpacePainter>();
	private SurfacePainter sufacePainter = null;
	/**
	 * Created lazily in paintComponent, and only when the sheet is not single-sided and the
	 * preview alpha exceeds 0.05.
	 */
	private FrontBackPreviewSurfacePainter fbPreviewPainter = null;
	private SurfaceInfoPainter surfaceInfoPainter = null;
	/**
	 * Pane for the opposite side; zoomOnPoint and zoomToRect resize it together with this one, and
	 * repaintBothSides repaints it. May be null.
	 */
	private WorkSpacePane workspaceOfOtherSide;

	public WorkSpacePane(GangingModel model, Surface surface) {
		this(model, surface, new DefaultMode());
	}

	public WorkSpacePane(GangingModel model, Surface surface,
			EditMode<WorkSpacePane> defaultMode) {
		// model and surface must be assigned before the getters used below, since each of them
		// resolves through model.getXxx(surface).
		this.model = model;
		this.surface = surface;
		modeManager = new WorkspaceEditModeManager(this, defaultMode);
		verticalRulerModel = new WorkSpaceRulerModel(false);
		horizontalRulerModel = new WorkSpaceRulerModel(true);
		sufacePainter = new SurfacePainter(this, surface, getEditorSetting(),
				getSelectionModel(), getGuideLineManager(),
				getUserAxisSettingModel());
		surfaceInfoPainter = new SurfaceInfoPainter(this, surface);

		setBackground(getEditorSetting().getColor(
				EditorSetting.WORKSPACE_BACKGROUND));
		// The ruler offset and zero position are computed from getWidth/getHeight, so a resize
		// must tell both rulers to refresh.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				horizontalRulerModel.fireRulerModelChanged();
				verticalRulerModel.fireRulerModelChanged();
			}
		});
		MouseZoomHandler mouseZoomHandler = new MouseZoomHandler(this,
				getEditorSetting().getMaxZoomScale(), getEditorSetting()
						.getMinZoomScale(), 0.001f);
		mouseZoomHandler.installOnComponent(this, false);
		addMouseWheelListener(new MouseWheelListener() {
			@ImplementsInterface
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Ctrl plus unit wheel scrolling zooms around the cursor; every other wheel event
				// is handed to the enclosing scroll pane so normal scrolling still works.
				if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL
						&& e.isControlDown()) { 
					int n = e.getUnitsToScroll();
					float maxScale = getEditorSetting().getMaxZoomScale();
					float minScale = getEditorSetting().getMinZoomScale();
					// Each wheel unit moves the zoom by (max-min)/120. For example, with max 8,
					// min 0.1 and 3 units, 3*7.9/40/3 gives about 0.1975, and checkZoomScale then
					// clamps the result.
					float newZoomScale = getZoomScale() + (n * (maxScale - minScale)) / 40.0f / 3;
					newZoomScale = checkZoomScale(newZoomScale);
					zoomOnPoint(e.getPoint(), newZoomScale);
					((JComponent) e.getComponent()).revalidate();
					// The revalidate just above pushes the new preferred size to the viewport
					// before this repaint.
					e.getComponent().repaint();
				} else {
					JScrollPane scrollPane = (JScrollPane) SwingUtilities
							.getAncestorOfClass(JScrollPane.class,
									WorkSpacePane.this);
					scrollPane.dispatchEvent(e);
				}
			}
		});
		model.addStateChangeListener(this);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Temporary focus changes such as popups are ignored. On a permanent focus gain
				// this pane's surface becomes the active surface side. A pane that shows both
				// sides keeps the side that was already active.
				if (!e.isTemporary()) {
					Side side = getSide();
					if (side == Side.FRONT_AND_BACK) {
						SurfaceSide activeSurfaceSide = getGangingModel()
								.getActiveSurfaceSide();
						side = activeSurfaceSide.getSide();
					}
					getGangingModel().setActiveSurfaceSide(
							new SurfaceSide(getSurface(), side));
				}
			}
		});
		// Without focusability the pane never gains focus, so the listener above would never mark
		// its surface active.
		setFocusable(true);
		setOpaque(true);
	}

	public WorkSpacePane getWorkspaceOfOtherSide() {
		return workspaceOfOtherSide;
	}

	public void setWorkspaceOfOtherSide(WorkSpacePane workspace) {
		this.workspaceOfOtherSide = workspace;
	}

	/**
	 * Paints in this order: surface info, surface, front/back preview, selection rectangle, then
	 * extra painters. Each later layer draws over the earlier ones.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// A copy is transformed so that translation, flip and stroke do not leak into g, which
		// Swing reuses; the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		initGraphics(g2d);

		// 表面信息
		if (getEditorSetting().getBoolean(RSKey.PAINT_SURFACE_INFO))
			surfaceInfoPainter.paintOnWorkSpace(this, g, g2d);

		// Pixels per workspace unit; painters use it to keep strokes and text at a fixed screen
		// size.
		float scale = getRevertTransformScale();
		EditorSetting editorSetting = getEditorSetting();
		Rectangle2D surfaceBounds = null;
		if (editorSetting.getBoolean(RSKey.GUIDELINE_VISIBLE)) {
			// Screen corner (0,0) maps to the top-left of the visible plate, which has the largest
			// workspace y. setFrameFromDiagonal normalises the two corners, so the flip does no
			// harm.
			Point2D p1 = this.transformPoint(new Point(0, 0)); // 屏幕原点在新坐标系中的位置
			Point2D p2 = this.transformPoint(new Point(getWidth(), getHeight()));
			// The visible workspace rectangle is computed only when guide lines are shown;
			// otherwise the surface painter receives null.
			surfaceBounds = new Rectangle2D.Double();
			surfaceBounds.setFrameFromDiagonal(p1, p2);
		}
		SurfaceSide activeSurfaceSide = getGangingModel()
				.getActiveSurfaceSide();
		sufacePainter.paint(g2d, scale, surfaceBounds, activeSurfaceSide);

		WorkStyle workStyle = getSheet().getWorkStyle();
		float alpha = editorSetting.getFloat(RSKey.FRONT_BACK_PREVIEW_ALPHA);
		// Overlay of the other side is skipped for single-sided work and for alphas of 0.05 or
		// less, where it would barely show.
		if (workStyle != WorkStyle.SINGLE_SIDED && alpha > 0.05) {
			if (fbPreviewPainter == null)
				fbPreviewPainter = new FrontBackPreviewSurfacePainter(this,
						getSurface(), editorSetting);
			fbPreviewPainter.paint(g2d, scale);
		}
		paintSelectionRect(g2d);
		for (WorkSpacePainter painter : painterList) {
			painter.paintOnWorkSpace(this, g, g2d);
		}
		g2d.dispose();
	}

	@Override
	public boolean useRealPreviewImage() {
		return true;
	}

	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {
		// ZOOM_SCALE revalidates because getPreferredSize depends on the zoom. Edit-mode changes
		// repaint only the workspace the event names. EDITOR_SETTING_CHANG repaints and then falls
		// into default, which only breaks.
		switch (e.getEventType()) {
		case USER_AXIS_SETTING:
			horizontalRulerModel.fireRulerModelChanged();
			verticalRulerModel.fireRulerModelChanged();
			break;
		case SELECTION_CHANGE:
			repaint();
			break;
		case ZOOM_SCALE:
			revalidate();// 要重新设置首选大小
			horizontalRulerModel.fireRulerModelChanged();
			verticalRulerModel.fireRulerModelChanged();
			repaint();
			break;
		case WORKSPACE_EDIT_MODE:
			if (((EditModeChangeEvent) e).getWorkspace() == this) {
				repaint();
			}
			break;
		case EDITOR_SETTING_CHANG:
			repaint();
		default:
			break;
		}
	}

	/**
	 * The accessors below return this pane's own fields or delegate to the ganging model with this
	 * surface, so panes showing the same surface resolve to the same model entries.
	 */
	public GangingModel getGangingModel() {
		return model;
	}

	public Surface getSurface() {
		return surface;
	}

	public Sheet getSheet() {
		return surface.getSheet();
	}

	public AxisSettingModel getUserAxisSettingModel() {
		return model.getUserAxisSettingModel(surface);
	}

	public GuideLineManager getGuideLineManager() {
		return model.getGuideLineManager(surface);
	}

	public ZoomModel getZoomModel() {
		return model.getZoomModel(surface);
	}

	public Side getSide() {
		return surface.getSide();
	}

	public void addPainter(WorkSpacePainter painter) {
		painterList.add(painter);
		repaint();
	}

	public void removePainter(WorkSpacePainter painter) {
		painterList.remove(painter);
		repaint();
	}

	public WorkspaceEditModeManager getEditModeManager() {
		return modeManager;
	}

	public EditorSetting getEditorSetting() {
		return model.getEditorSetting(surface);
	}

	public SelectionModel getSelectionModel() {
		return model.getSelectionModel(surface);
	}

	public SheetUndoManager getUndoManager() {
		return model.getUndoManager(surface);
	}

	/**
	 * The user axis is kept per side, so the front and back of one surface can have different
	 * origins and directions.
	 */
	public AxisSetting getUserAxisSetting() {
		AxisSettingModel userAxisSettingModel = getUserAxisSettingModel();
		return userAxisSettingModel.getUserAxisSetting(getSide());
	}

	public void setUserAxisSetting(AxisSetting axisSetting) {
		AxisSettingModel userAxisSettingModel = getUserAxisSettingModel();
		userAxisSettingModel.setUserAxisSetting(getSide(), axisSetting);
	}

	/**
	 * 获取印版的大小
	 */
	@Override
	public Dimension getPreferredSize() {
		// Preferred size is (plate + 2*margin) * pixelsPerPt * zoom on each axis. For example, a
		// 1000 by 700 plate with margin 50 at an overall scale of 0.5 gives 550 by 400 pixels. The
		// margin is in workspace units, so it scales with the zoom.
		Rectangle2D bounds = getPlateBounds();
		float margin = getEditorSetting().getWorkspaceMargin();
		double workspaceWid = bounds.getWidth();
		double workspaceHei = bounds.getHeight();
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		float scale = pixelPerUnit * zoomScale;
		Dimension size = new Dimension(
				(int) (workspaceWid * scale + margin * scale * 2),
				(int) (workspaceHei * scale + margin * scale * 2));
		return size;
	}

	/**
	 * 逆变换标尺，即从工作区的坐标系到屏幕上的大小
	 * 
	 * @return
	 */
	public float getRevertTransformScale() {
		// Pixels per workspace unit: the screen pixel count of one point times the zoom.
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		float scale = pixelPerUnit * zoomScale;
		return scale;
	}

	/**
	 * 变换标尺，即从屏幕上的位置到工作区的坐标系
	 * 
	 * @return
	 */
	public float getTransformScale() {
		// Workspace units per pixel, the reciprocal of getRevertTransformScale.
		return 1.0f / getRevertTransformScale();
	}

	/**
	 * 变换X坐标，从屏幕坐标到工作区坐标系
	 * 
	 * @param x
	 * @return
	 */
	public float transformX(int x) {
		// The screen x of the workspace origin is found first, and the pixel offset from it is
		// divided by the scale. With the origin at pixel 100 and 2 pixels per unit, pixel 300 maps
		// to 100.
		int originX = revertTransformX(0);
		return (x - originX) * getTransformScale();
	}

	/**
	 * 变换Y坐标，从屏幕坐标到工作区坐标系
	 * 
	 * @param y
	 * @return
	 */
	public float transformY(int y) {
		// Reversed subtraction: screen y grows downward while workspace y grows upward.
		int originY = revertTransformY(0);
		return (originY - y) * getTransformScale();
	}

	/**
	 * 逆变换X坐标，从工作区坐标到屏幕坐标
	 * 
	 * @param px
	 * @return
	 */
	public int revertTransformX(float px) {
		int width = getWidth();
		float scale = getRevertTransformScale();
		Rectangle2D bounds = getPlateBounds();
		// The plate centre always maps to the component's centre. For example, with width 800,
		// scale 2 and plate width 300, px 0 maps to 400 + 2*(0-150) = 100 and px 300 maps to 700.
		// The int cast truncates.
		return (int) (width / 2 + (scale * (px - bounds.getWidth() / 2)));
	}

	/**
	 * 逆变换Y坐标，从工作区坐标到屏幕坐标
	 * 
	 * @param py
	 * @return
	 */
	public int revertTransformY(float py) {
		int height = getHeight();
		float scale = getRevertTransformScale();
		Rectangle2D bounds = getPlateBounds();
		// Workspace y 0 is the bottom edge of the plate: py 0 gives height/2 +
		// scale*plateHeight/2, and larger py moves up the screen.
		return (int) (height / 2 + (scale * (bounds.getHeight() / 2 - py)));
	}

	public Point getOriginPoint() { // 工作区坐标系的原点在屏幕上的位置
		return new Point(revertTransformX(0), revertTransformY(0));
	}

	/**
	 * 变换点，从屏幕上的点到工作区坐标系上的点
	 * 
	 * @param p
	 * @return
	 */
	public Point2D transformPoint(Point p) {
		return new Point2D.Float(transformX(p.x), transformY(p.y));
	}

	/**
	 * 逆变换点，从工作区坐标系上的点到屏幕上的点
	 * 
	 * @param p2d
	 * @return
	 */
	public Point revertTransformPoint(Point2D p2d) {
		return new Point(revertTransformX((float) p2d.getX()),
				revertTransformY((float) p2d.getY()));
	}

	/**
	 * 变换矩形，从屏幕上的位置到工作区坐标系上
	 * 
	 * @param rect
	 * @return
	 */
	public Rectangle2D transformRectangle(Rectangle rect) {
		float scale = getTransformScale();
		// The screen rectangle's bottom edge (rect.y + height) becomes the workspace minimum y,
		// because the flip turns the screen top into the workspace maximum.
		return new Rectangle2D.Float(transformX(rect.x), transformY(rect.y
				+ rect.height), rect.width * scale, rect.height * scale);
	}

	/**
	 * 逆变换矩形，从工作区坐标系上的位置到屏幕上
	 * 
	 * @return
	 */
	public Rectangle revertTransformRectangle(Rectangle2D rect2d) {
		float revertScale = getRevertTransformScale();
		int x = revertTransformX((float) rect2d.getX());
		// Mirror of transformRectangle: the workspace maximum y (y + height) becomes the screen
		// top. Width and height are truncated to whole pixels.
		int y = revertTransformY((float) (rect2d.getY() + rect2d.getHeight()));
		int wid = (int) (rect2d.getWidth() * revertScale);
		int hei = (int) (rect2d.getHeight() * revertScale);
		return new Rectangle(x, y, wid, hei);
	}

	/**
	 * 获取单击的元素views
	 * 
	 * @return
	 */
	public ElementView elementViewAtPoint(Point point) {
		Point2D p2d = transformPoint(point);
		// This pane is passed as the filter, so marks are not hit while SHOW_MARKS is off.
		return getSheet().elementViewAtPoint(p2d, getSide(), this);
	}

	public List<ElementView> elementViewsAtPoint(Point point) {
		Point2D p2d = transformPoint(point);
		return getSheet().elementViewsAtPoint(p2d, getSide(), this);
	}

	/**
	 * 获取指定位置上的页
	 * 
	 * @param point
	 * @return
	 */
	public Page pageAtPoint(Point point) {
		Point2D p2d = transformPoint(point);
		// PageFilter replaces this pane's filter, so only pages can be hit and the marks setting
		// plays no part.
		ElementView view = getSheet().elementViewAtPoint(p2d, getSide(),
				new PageFilter());
		if (view != null)
			return (Page) view.getSheetElement();
		return null;
	}

	public ElementView getPrimarySelectionView() {
		return getSelectionModel().getPrimarySelectionView(getGangingModel());
	}

	@ImplementsInterface
	public boolean accept(SheetElement element) {
		// Without editor settings every element is accepted, null included, because this check
		// comes before the null check.
		EditorSetting editorSetting = getEditorSetting();
		if (editorSetting == null) {
			return true;
		}

		if (element == null) {
			return false;
		}
		// 判断加工标记的显示与否
		if (element instanceof Mark
				&& !editorSetting.getBoolean(RSKey.SHOW_MARKS)) {
			return false;
		}
		return true;
	}

	/**
	 * Visits sheet elements looking for a handle under a workspace point. Only enabled elements
	 * with visible, selected views are checked. Front views are checked before back views, so the
	 * front handle wins when both sides match.
	 */
	private class HandleFinder extends SkipGroupElementsVisitor {
		private Handle handle = null;
		private Point2D point;
		private Side side;

		public HandleFinder(Point2D point, Side side) {
			this.point = point;
			this.side = side;
		}

		@ImplementsInterface
		public boolean visitSheetElement(SheetElement sheetElement) {
			if (!sheetElement.isEnabled()) {
				return true;
			}
			SelectionModel selectionModel = getSelectionModel();
			// Handle hit areas take the zoom into account, so a grab region can be sized on screen
			// rather than in workspace units.
			float zoomScale = getZoomScale();
			if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
				ElementView frontView = sheetElement.getElementView(Side.FRONT);
				if (frontView != null && frontView.isVisible()) {
					boolean isSelected = selectionModel
							.isElementViewSelected(frontView);
					if (isSelected) {
						List<Handle> handles = frontView.getHandles();
						for (Handle handle : handles) {
							if (handle.containsPoint(zoomScale, point)) {
								// The first hit is stored and false is returned; getHandle stays
								// null when nothing is hit.
								this.handle = handle;
								return false;
							}
						}
					}
				}
			}
			if (side == Side.BACK || side == Side.FRONT_AND_BACK) {
				ElementView backView = sheetElement.getElementView(Side.BACK);
				if (backView != null && backView.isVisible()) {
					boolean isSelected = selectionModel
							.isElementViewSelected(backView);
					if (isSelected) {
						List<Handle> handles = backView.getHandles();
						for (Handle handle : handles) {
							if (handle.containsPoint(zoomScale, point)) {
								this.handle = handle;
								return false;
							}
						}
					}
				}
			}
			return true;
		}

		public Handle getHandle() {
			return handle;
		}
	}

	/**
	 * 页过滤器
	 * 
	 * 
	 */
	private class PageFilter implements SheetElementFilter {
		/**
		 * Rejects null and non-Page elements.
		 */
		public boolean accept(SheetElement element) {
			if (element != null && element instanceof Page) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 获取工作区中鼠标位置Handle，如果没有，返回null
	 * 
	 * @param point
	 * @return
	 */
	public Handle handleAtPoint(Point point) {
		// The screen point is converted once and the whole tree is walked from the root element.
		// The result is null when no selected handle is under the point.
		Point2D p2d = transformPoint(point);
		HandleFinder finder = new HandleFinder(p2d, getSide());
		getSheet().getRootSheetElement().visit(finder);
		return finder.getHandle();
	}

	@Override
	public float getZoomScale() {
		return getZoomModel().getZoomScale();
	}

	@Override
	public void setZoomScale(float zoomScale) {
		// The viewport position is worked out from the old zoom before the model changes, so the
		// centre of the visible area stays fixed. For example, centre x 600, zoom 1 to 2 and
		// visible width 400 give 600*2 - 200 = 1000. Negative positions are clamped to 0.
		float oldZoomScale = getZoomScale();
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, this);
		int newViewPosX = 0;
		int newViewPosY = 0;
		if (viewport != null) {
			// 保持当前视图大小不变的情况下，需要计算出新的视图的位置
			Rectangle visibleRect = getVisibleRect();
			newViewPosX = (int) (visibleRect.getCenterX()
					* (zoomScale / oldZoomScale) - visibleRect.width / 2);
			newViewPosY = (int) (visibleRect.getCenterY()
					* (zoomScale / oldZoomScale) - visibleRect.height / 2);
		}
		getZoomModel().setZoomScale(zoomScale);
		if (viewport != null) {
			viewport.setViewPosition(new Point(Math.max(0, newViewPosX),
					Math.max(0, newViewPosY)));
		}
	}

	/**
	 * With both scroll bars sized, the fit area is the horizontal bar's width plus the vertical
	 * bar's width by the horizontal bar's height plus the vertical bar's height. Otherwise the
	 * viewport's current size is used. Nothing happens outside a scroll pane.
	 */
	public void fitViewport() {
		JScrollPane scrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, this);
		if (scrollPane != null) {
			Dimension horizontalScrollBarDim = scrollPane
					.getHorizontalScrollBar().getSize();
			Dimension verticalScrollBarDim = scrollPane
					.getVerticalScrollBar().getSize();
			if (horizontalScrollBarDim.width != 0
					&& verticalScrollBarDim.height != 0) {
				fitDimension(horizontalScrollBarDim.width
						+ verticalScrollBarDim.width,
						horizontalScrollBarDim.height
								+ verticalScrollBarDim.height);
			} else {
				JViewport viewport = scrollPane.getViewport();
				Dimension viewportSize = viewport.getSize();
				fitDimension(viewportSize.width, viewportSize.height);
			}
		}
	}

	/**
	 * 根据视图大小设置缩放比例
	 * 
	 * @param width
	 * @param height
	 */
	public void fitDimension(int width, int height) {
		float margin = getEditorSetting().getWorkspaceMargin();
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		Rectangle2D bounds = getPlateBounds();
		// Fits the plate plus its margins into the given pixels. For example, 800 by 600 pixels, a
		// 1000 by 700 plate, margin 50 and 1 pixel per point give 800/1100 = 0.727 across and
		// 600/800 = 0.75 down. The smaller value, 0.727, is clamped and set, and the viewport is
		// not moved.
		double horScale = width / (bounds.getWidth() + 2.0f * margin)
				/ pixelPerUnit;
		double verScale = height / (bounds.getHeight() + 2.0f * margin)
				/ pixelPerUnit;
		float scale = (float) Math.min(horScale, verScale);
		scale = checkZoomScale(scale);
		getZoomModel().setZoomScale(scale);
	}

	/**
	 * 在指定点的缩放
	 * 
	 * @param p
	 *            视图坐标
	 * @param scale
	 *            要缩放的比例
	 */
	public void zoomOnPoint(Point p, float scale) {
		// p is in this component's coordinates. The workspace point under p is kept under the same
		// screen pixel after zooming. Screen locations are compared rather than component ones,
		// because a pane smaller than the viewport may change position inside it when it resizes.
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, WorkSpacePane.this);
		if (viewport == null)
			return;

		Point viewPosition = viewport.getViewPosition();
		// 缩放前视图注视点在工作区的坐标，注视点应保持不变
		Point2D oldPointOnWorkspace = transformPoint(p);

		// 缩放前注视点在屏幕上的坐标
		Point tp = getLocationOnScreen();
		Point oldPointOnScreen = new Point(p.x + tp.x, p.y + tp.y);

		// 设置缩放后的新比例，然后重新设置大小，改变视图
		getZoomModel().setZoomScale(scale);
		// Resized at once rather than waiting for layout, because revertTransformPoint and
		// getLocationOnScreen below must reflect the new size.
		this.setSize(this.getPreferredSize());

		// 同时改变另外一面的工作区的视图
		if (workspaceOfOtherSide != null) {
			// Kept the same size as this pane so the two sides stay in step after the zoom.
			workspaceOfOtherSide.setSize(workspaceOfOtherSide
					.getPreferredSize());
		}

		// 改变后的视图后，注视点应该在新的屏幕坐标系上的新位置
		Point newPointOnScreen = this.revertTransformPoint(oldPointOnWorkspace);
		// getLocationOnScreen requires the component to be showing on screen.
		Point ntp = this.getLocationOnScreen();
		newPointOnScreen.translate(ntp.x, ntp.y);

		// 设置后的视图应有如下平移
		viewPosition.translate(newPointOnScreen.x - oldPointOnScreen.x,
				newPointOnScreen.y - oldPointOnScreen.y);
		// The view moves by however far the fixed point drifted on screen. For example, a point
		// that slid 40 pixels right and 10 down shifts the view position by (40, 10).
		viewport.setViewPosition(viewPosition);
	}

	/**
	 * Clamps to the editor's [min, max] zoom range; a value already inside the range is returned
	 * unchanged.
	 */
	private float checkZoomScale(float scale) {
		float maxScale = getEditorSetting().getMaxZoomScale();
		float minScale = getEditorSetting().getMinZoomScale();
		if (scale < minScale)
			scale = minScale;
		else if (scale > maxScale)
			scale = maxScale;
		return scale;
	}

	/**
	 * 在视图中心点缩放
	 * 
	 * @param scale
	 */
	public void zoomOnCenterPoint(float scale) {
		// Zooms about the centre of the visible part of the pane.
		Rectangle visibleRect = getVisibleRect();
		zoomOnPoint(new Point(visibleRect.x + visibleRect.width / 2,
				visibleRect.y + visibleRect.height / 2), scale);
	}

	/**
	 * 缩放到某矩形，margin为边空的象素数
	 * 
	 * @param bounds
	 * @param margin
	 */
	public void zoomToRect(Rectangle2D bounds, int margin) {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, WorkSpacePane.this);
		if (viewport == null)
			return;

		// margin is in screen pixels on each side and is removed from the viewport first. For
		// example, an 800-pixel-wide viewport with margin 20 leaves 760. The plate margin is not
		// included here.
		Dimension viewportSize = viewport.getSize();
		viewportSize.width -= 2 * margin;
		viewportSize.height -= 2 * margin;
		// 首先计算缩放比
		double w = bounds.getWidth() * UnitEnum.PT.getScreenPixelCountOfUnit();
		double h = bounds.getHeight()
				* UnitEnum.PT.getScreenPixelCountOfUnit();
		double horScale = viewportSize.width / w;
		double verScale = viewportSize.height / h;
		// The smaller ratio makes the whole rectangle fit. For example, 760/380 = 2 and 560/140 =
		// 4 give 2, which checkZoomScale may still clamp.
		float scale = (float) Math.min(horScale, verScale);
		scale = checkZoomScale(scale);
		getZoomModel().setZoomScale(scale);
		// 设置缩放后的新比例，然后重新设置大小，改变视图
		this.setSize(this.getPreferredSize());

		// 同时改变另外一面的工作区的视图
		if (workspaceOfOtherSide != null)
			workspaceOfOtherSide.setSize(workspaceOfOtherSide
					.getPreferredSize());

		Rectangle rect = revertTransformRectangle(bounds);
		// Centres the rectangle in the shrunken view: half of the leftover space plus the margin
		// is taken off the rectangle's screen position.
		int x = rect.x - (viewportSize.width - rect.width) / 2 - margin;
		int y = rect.y - (viewportSize.height - rect.height) / 2 - margin;
		// Only the lower bound is clamped; the viewport handles positions past the far edge.
		x = Math.max(0, x);
		y = Math.max(0, y);
		viewport.setViewPosition(new Point(x, y));
		repaint();
	}

	/**
	 * 以指定点居中视图
	 * 
	 * @param p2d
	 */
	public void centerVisibleRectOnPoint(Point2D p2d) {
		Rectangle oldViewRect = getVisibleRect();
		// Builds a view rectangle of the current size centred on the point. It is kept at or above
		// 0 first, and then no further than the pane's size minus the view size.
		Point p = revertTransformPoint(p2d);
		Rectangle newViewRect = new Rectangle(p.x - oldViewRect.width / 2, p.y
				- oldViewRect.height / 2, oldViewRect.width,
				oldViewRect.height);
		newViewRect.x = Math.max(0, newViewRect.x);
		newViewRect.y = Math.max(0, newViewRect.y);
		newViewRect.x = Math.min(getWidth() - newViewRect.width,
				newViewRect.x);
		newViewRect.y = Math.min(getHeight() - newViewRect.height,
				newViewRect.y);

		JScrollPane scrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, this);
		if (scrollPane != null) {
			scrollPane.getViewport().setViewPosition(
					new Point(newViewRect.x, newViewRect.y));
		}
	}

	public Rectangle2D getPlateBounds() {
		return getSheet().getPlateBounds();
	}

	public void setSelectionRect(Rectangle2D selRect) {
		this.selRect = selRect;
		repaint();
	}

	public Rectangle2D getSelectionRect() {
		return selRect;
	}

	/**
	 * Workspace to user-axis coordinates, the inverse of fromUserCoorPoint.
	 */
	public Point2D toUserCoorPoint(Point2D workspacePoint) {
		return this.getUserTransform().transform(workspacePoint, null);
	}

	public Point2D toUserCoorPoint(double workspaceX, double workspaceY) {
		return this.getUserTransform().transform(
				new Point2D.Double(workspaceX, workspaceY), null);
	}

	/**
	 * Both corners are converted and the frame is rebuilt from them, because a reversed axis can
	 * swap which corner is the minimum.
	 */
	public Rectangle2D toUserCoorRectangle(Rectangle2D workspaceRect) {
		Point2D p1 = new Point2D.Double(workspaceRect.getX(),
				workspaceRect.getY());
		Point2D p2 = new Point2D.Double(workspaceRect.getX()
				+ workspaceRect.getWidth(), workspaceRect.getY()
				+ workspaceRect.getHeight());
		Point2D up1 = toUserCoorPoint(p1);
		Point2D up2 = toUserCoorPoint(p2);
		Rectangle2D userRect = new Rectangle2D.Double();
		userRect.setFrameFromDiagonal(up1, up2);
		return userRect;
	}

	public Point2D fromUserCoorPoint(Point2D userPoint) {
		return this.getInverseUserTransform().transform(userPoint, null);
	}

	public Point2D fromUserCoorPoint(double userX, double userY) {
		return this.getInverseUserTransform().transform(
				new Point2D.Double(userX, userY), null);
	}

	/**
	 * 获取鼠标在印版上的位置
	 * 
	 * @return
	 */
	public Point2D getMousePositionOnWorkspace() {
		// 获取鼠标位置
		Point mousePos = MouseInfo.getPointerInfo().getLocation();
		// The global pointer location is made relative to this component before the usual
		// screen-to-workspace conversion; the component must be showing.
		Point workspacePos = getLocationOnScreen();
		mousePos.translate(-workspacePos.x, -workspacePos.y);
		// 工作区坐标
		Point2D pos = transformPoint(mousePos);
		return pos;
	}

	private AffineTransform getUserTransform() {
		AffineTransform userTrans = null;
		try {
			// Inverts the user-to-workspace mapping built by getInverseUserTransform.
			userTrans = getInverseUserTransform().createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		return userTrans;
	}

	/**
	 * Maps user coordinates to workspace ones: scale by points per system unit, negated on
	 * reversed axes, then translate to the user origin. For example, with origin (100, 50) and 2
	 * points per unit, user (10, 5) maps to (120, 60), or to (80, 60) when X is reversed.
	 */
	private AffineTransform getInverseUserTransform() {
		AxisSettingModel userAxisSettingModel = getUserAxisSettingModel();
		AxisSetting userAxisSetting = userAxisSettingModel
				.getUserAxisSetting(getSide());
		// The size in points of one system unit.
		double unitScale = UnitEnum.getSystemUnit().toUnitValue(1.0,
				UnitEnum.PT);

		AffineTransform inverseUserTrans = AffineTransform.getTranslateInstance(
				userAxisSetting.getX(), userAxisSetting.getY());

		inverseUserTrans.scale(userAxisSetting.isReverseX() ? -unitScale
				: unitScale, userAxisSetting.isReverseY() ? -unitScale
				: unitScale);
		return inverseUserTrans;
	}

	/*
	 * 以下方法用于作为Scrollable使用
	 */
	public Dimension getPreferredScrollableViewportSize() {
		// The viewport is asked for the whole scaled plate plus margins.
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// One scroll unit is 10 pixels in both directions.
		return 10;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// A vertical block scroll moves a full visible height; a horizontal one moves only 10
		// pixels.
		if (orientation == SwingConstants.VERTICAL) {
			return (int) visibleRect.getHeight();
		}
		return 10;
	}

	/**
	 * While the pane fits, the viewport stretches it to its width, and revertTransformX then
	 * centres the plate in that width. A wider pane scrolls instead. Outside a viewport the method
	 * returns true.
	 */
	public boolean getScrollableTracksViewportWidth() {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, this);
		if (viewport != null) {
			int wid = viewport.getExtentSize().width;
			if (getPreferredSize().width <= wid)
				return true;
			else
				return false;
		}
		return true;
	}

	/**
	 * Same rule as the width case, applied to heights.
	 */
	public boolean getScrollableTracksViewportHeight() {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, this);
		if (viewport != null) {
			int hei = viewport.getExtentSize().height;
			if (getPreferredSize().height <= hei)
				return true;
			else
				return false;
		}
		return true;
	}

	/**
	 * 标尺模型
	 * 
	 * 
	 */
	class WorkSpaceRulerModel extends AbstractRulerModel {
		/**
		 * Chooses the axis: the plate width and x values for the horizontal ruler, the plate
		 * height and y values for the vertical one.
		 */
		private boolean isHorizontal;

		public WorkSpaceRulerModel(boolean isHorizontal) {
			this.isHorizontal = isHorizontal;
		}

		@Override
		public float getZoomScale() {
			return WorkSpacePane.this.getZoomScale();
		}

		@Override
		public UnitEnum getUnit() {
			return UnitEnum.getSystemUnit();
		}

		@Override
		public float getViewLength() {
			// Plate length on screen: plate size times pixels per unit.
			Rectangle2D bounds = getPlateBounds();
			float scale = getRevertTransformScale();
			if (isHorizontal)
				return (float) (scale * bounds.getWidth());
			else
				return (float) (scale * bounds.getHeight());
		}

		@Override
		public float getViewOffset() {
			// Pixel where the plate starts, matching revertTransformX(0) horizontally and the
			// plate's top edge vertically.
			Rectangle2D bounds = getPlateBounds();
			float scale = getRevertTransformScale();
			if (isHorizontal) {
				int width = getWidth();
				return (float) ((width - scale * bounds.getWidth()) / 2);
			} else {
				int height = getHeight();
				return (float) ((height - scale * bounds.getHeight()) / 2);
			}
		}

		@Override
		public float getWholeLength() {
			return isHorizontal ? getWidth() : getHeight();
		}

		@Override
		public float getZeroPosition() {
			// Screen pixel of the user origin. Vertically it is measured from the plate's bottom
			// edge and moves up as y grows. For example, height 600, plate 200, scale 2 and axis y
			// 50 give (600+400)/2 - 100 = 400.
			AxisSetting userAxisSetting = getUserAxisSetting();
			Rectangle2D bounds = getPlateBounds();
			float scale = getRevertTransformScale();
			if (isHorizontal) {
				int width = getWidth();
				return (float) ((width - scale * bounds.getWidth()) / 2 + userAxisSetting
						.getX() * scale);
			} else {
				int height = getHeight();
				return (float) ((height + scale * bounds.getHeight()) / 2 - userAxisSetting
						.getY() * scale);
			}
		}

		public boolean isReversed() {
			AxisSetting userAxisSetting = getUserAxisSetting();
			// Vertical is negated because screen y grows downward, so a non-reversed user Y runs
			// against the ruler's pixel direction.
			return isHorizontal ? userAxisSetting.isReverseX()
					: !userAxisSetting.isReverseY();
		}
	}

	public RulerModel getVerticalRulerModel() {
		return verticalRulerModel;
	}

	public RulerModel getHorizontalRulerModel() {
		return horizontalRulerModel;
	}

	public void repaintBothSides() {
		repaint();
		WorkSpacePane workspaceOfOtherSide = getWorkspaceOfOtherSide();
		// The other pane is repainted only if it exists and is visible.
		if (workspaceOfOtherSide != null && workspaceOfOtherSide.isVisible()) {
			workspaceOfOtherSide.repaint();
		}
	}

	public boolean isSizeExceedViewport() {
		// Expects the direct parent to be the viewport.
		JViewport viewport = (JViewport) getParent();
		if (viewport == null)
			return false;
		// True when either preferred dimension is larger than the viewport, meaning scrolling is
		// needed.
		Dimension d = getPreferredSize();
		if (d.width > viewport.getWidth() || d.height > viewport.getHeight()) {
			return true;
		}
		return false;
	}

	private void paintSelectionRect(Graphics2D g2d) {
		// 绘制选择矩形框
		float zoomScale = getZoomScale();
		if (selRect != null) {
			g2d.setColor(Color.GRAY);
			float[] dash = new float[1];
			// g2d is already scaled by pixelsPerPt*zoom, so dividing the width and dash by zoom
			// keeps them at a constant on-screen size at any zoom.
			dash[0] = 2.0f / zoomScale;
			Stroke stroke = new BasicStroke(1.0f / zoomScale,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL, 10.0f / zoomScale, dash, 0.0f);
			g2d.setStroke(stroke);
			g2d.draw(selRect);
		}
	}

	/**
	 * 初始化画笔，包括样式、变换等
	 * 
	 * @param g
	 */
	private void initGraphics(Graphics2D g) {
		// 打开抗锯齿
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Moves the origin to the screen position of workspace (0,0), then scales with a negative
		// y to flip the axis. For example, at scale 2 with the origin at pixel (100, 500),
		// workspace (10, 10) lands on pixel (120, 480). The 1/scale stroke that follows draws one
		// pixel wide.
		float scale = getRevertTransformScale();
		int dx = revertTransformX(0);
		int dy = revertTransformY(0);
		g.translate(dx, dy);
		g.scale(scale, -scale);

		// 1个像素的大小在新坐标系中应该是：1/scale
		g.setStroke(new BasicStroke(1.0f / scale));
	}
}
