/*
 * Paints one sheet surface by walking the sheet's element tree with itself as the visitor, then
 * draws selection handles and guide lines on top. paint() stores the graphics, zoom, active side
 * and front/back flags in fields, which the visitor callbacks read because they receive only the
 * element. Visible element views are painted on entry and again after their children. Selected
 * resizable views are collected during the walk and get their handles only after it ends, so
 * handles lie over every element. The grid is drawn when the top background element is visited,
 * and guide lines come last.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 版面绘制器，绘制选择，各种参考线，标记，辅助工具线
 *
 *
 */
public class SurfacePainter implements SheetElementVisitor {
    /** 将绘制到该组件上 */
    private Component component = null;
    /** 绘制内容 */
    private Surface surface;
    /** 标记是否绘制表面正面 */
    private boolean paintFrontSide;
    /** 标记是否绘制表面背面 */
    private boolean paintBackSide;
    /** 绘制设置 */
    private RenderingSetting renderingSetting;
    /** 选择数据模型 */
    private SelectionModel selectionModel;
    /** 辅助线（标尺线）设置模型 */
    private AxisSettingModel axisSettingModel;
    /** 参考线管理器 */
    private GuideLineManager guideLineManager;
    /** 当前激活版面表面侧 */
    private SurfaceSide activeSurfaceSide;
    /** 绘图设备 */
    private Graphics2D g2d;
    /** 当前工作区放大比例 */
    private float zoomScale;
    /** 由于图元需要最后绘制手柄，因此在绘制图元时收集所所需绘制手柄的所有图元显示对象 */
    private List<ElementView> paintHandleViews = new ArrayList<ElementView>();

    /**
     * 构造方法
     *
     * @param component 将绘制到该组件上
     * @param surface 要绘制的内容
     * @param renderingSetting 绘制设置
     * @param selectionModel 选择数据模型
     * @param guideLineMangaer 参考线管理器
     * @param axisSettingModel 坐标轴（刻度尺）设置模型
     */
    public SurfacePainter(Component component, Surface surface,
            RenderingSetting renderingSetting, SelectionModel selectionModel,
            GuideLineManager guideLineMangaer, AxisSettingModel axisSettingModel) {
        // The surface and rendering settings are used without null checks and must not be null.
        this.component = component;
        this.surface = surface;
        this.renderingSetting = renderingSetting;
        // The selection model, guide-line manager and axis setting model may each be null because
        // every use of them is guarded; a null only switches off selection highlighting, guide
        // lines or the grid.
        this.selectionModel = selectionModel;		// 设置选择模型
        this.guideLineManager = guideLineMangaer;	// 设置参考线管理器
        this.axisSettingModel = axisSettingModel;	// 设置坐标轴（刻度尺）设置模型
    }

    // 实现接口SheetElementVisitor的方法，由图元树结构执行访问
    @Override
    @ImplementsInterface
    public VisitControl startSheetElement(SheetElement sheetElement) {
        // 若是图元树中的标记
        if (sheetElement instanceof Mark) {
            if (!renderingSetting.getBoolean(RSKey.SHOW_MARKS)) {	// 若设定为不显示标记，则不访问标记图元和其子
                return VisitControl.SKIP_SELF;
            }
        }
        // Every element that is not a mark, and every mark while marks are shown, is walked
        // normally.
        return VisitControl.CONTINUE;
    }

    // 实现接口SheetElementVisitor的方法，由图元树结构执行访问
    // 返回值代表是否访问元素的子图元
    @Override
    @ImplementsInterface
    public boolean visitSheetElement(SheetElement sheetElement) {
        // On a FRONT_AND_BACK surface both branches run, so an element with views on both sides is
        // painted twice, front view first.
        if (paintFrontSide) {	// 当前正在绘制表面的正面
            ElementView elementView = sheetElement.getElementView(Side.FRONT);
            // 只能在当前元素(图元)的正面显示对象不为null且对象设定为可见时才执行绘制
            if (elementView != null && elementView.isVisible()) {
                // Both flags are false when there is no selection model; primary also depends on
                // the active side and sheet, see isElementViewPrimary.
                boolean sel = selectionModel != null && selectionModel.isElementViewSelected(elementView);
                boolean primary = selectionModel != null && isElementViewPrimary(elementView);
                // 利用显示对象正面元素(图元)执行绘制
                elementView.paint(g2d, zoomScale, sel, primary, renderingSetting);
                // 若图元可调整大小 且 当前显示对象已经选择则记录该显示对象
                if (sel && sheetElement.isResizable()) {
                    // Handles are not drawn here because elements visited later would paint over
                    // them; the views are kept and get their handles at the end of paint().
                    paintHandleViews.add(elementView);
                }
            }
        }
        // 该绘制代码与上面正面绘制代码类似，只是一直在绘制表面的背面
        if (paintBackSide) {	// 当前正在绘制表面的背面
            ElementView elementView = sheetElement.getElementView(Side.BACK);
            if (elementView != null && elementView.isVisible()) {
                boolean sel = selectionModel != null && selectionModel.isElementViewSelected(elementView);
                boolean primary = selectionModel != null && isElementViewPrimary(elementView);
                elementView.paint(g2d, zoomScale, sel, primary, renderingSetting);
                if (sel && sheetElement.isResizable()) {
                    paintHandleViews.add(elementView);
                }
            }
        }
        // 在绘制最顶层背景图元后，绘制版面上的网格线
        if (sheetElement instanceof BackgroundSheetElement) {
            // The grid is painted right after this element's own view, so whatever the walk visits
            // afterwards covers it.
            if (((BackgroundSheetElement) sheetElement).isTopBackgroundElement()) {
                paintGridLines(g2d);
            }
        }

        // Always true, so the children of every element that reached this point are walked; only
        // startSheetElement can prune.
        return true;
    }

    // 实现接口SheetElementVisitor的方法，由图元树结构执行访问
    // 在子图元都被执行完访问后执行该方法
    @Override
    @ImplementsInterface
    public void endSheetElement(SheetElement sheetElement) {
        if (paintFrontSide) {	// 当前正在绘制表面的正面
            ElementView elementView = sheetElement.getElementView(Side.FRONT);
            // 以下部分的代码均有上述visitSheetElement()方法介绍绘制的部分做基础。只是此处的绘制方法为paintAfterChildElements()方法
            if (elementView != null && elementView.isVisible()) {
                boolean sel = selectionModel != null && selectionModel.isElementViewSelected(elementView);
                boolean primary = selectionModel != null && isElementViewPrimary(elementView);
                // This second pass uses the same selected and primary tests as visitSheetElement
                // but collects no handles, so each selected resizable view is listed once per
                // side.
                elementView.paintAfterChildElements(g2d, zoomScale, sel, primary, renderingSetting);
            }
        }
        if (paintBackSide) {	// 当前正在绘制表面的背面
            ElementView elementView = sheetElement.getElementView(Side.BACK);
            if (elementView != null && elementView.isVisible()) {
                boolean sel = selectionModel != null && selectionModel.isElementViewSelected(elementView);
                boolean primary = selectionModel != null && isElementViewPrimary(elementView);
                elementView.paintAfterChildElements(g2d, zoomScale, sel, primary, renderingSetting);
            }
        }
    }

    // 判断给定元素图元当前是否为拥有焦点的图元显示对象
    private boolean isElementViewPrimary(ElementView elementView) {
        // Callers reach this only with a non-null selectionModel: the visitor methods test it
        // first, and paintHandleViews receives a view only after it was found selected.
        SheetElement primarySelection = selectionModel.getPrimarySelection();
        // 对比元素图元是否为主拥有焦点的元素图元
        if (primarySelection != null && primarySelection == elementView.getSheetElement()) { // 当前的图元拥有焦点
            // 若当前激活版面表面侧为null
            if (activeSurfaceSide == null) {
                // With no active side, no view counts as primary, even when its element is the
                // primary selection.
                return false;
            }
            // 激活的版面表面侧的版面与当前的版面相同且当前图元的面与当前激活的版面表面侧为同一侧
            else if (surface.getSheet() == activeSurfaceSide.getSurface().getSheet()
                        && elementView.getSide() == activeSurfaceSide.getSide()) {
                // With front and back painters sharing one sheet, this keeps the primary highlight
                // on the active side; a primary element shown on BACK while FRONT is active gives
                // false.
                return true;
            }
        }
        return false;
    }

    // 绘制版面上网格线
    private void paintGridLines(Graphics2D g2d) {
        // 若绘制内容中设置中网格隐藏或刻度尺设置模型为null
        if (axisSettingModel == null || !renderingSetting.getBoolean(RSKey.GRIDLINE_VISIBLE)) {
            // With no axis setting model or the grid turned off, nothing is drawn and the stroke
            // and color stay untouched.
            return;
        }

        Side side = surface.getSide();
        AxisSetting axisSetting = axisSettingModel.getUserAxisSetting(side);
        Stroke oldStroke = g2d.getStroke();
        Rectangle2D bounds = surface.getSheet().getPlateBounds();
        int subdivision = renderingSetting.getInt(RSKey.GRIDLINE_SUBDIVISION);
        // The main spacing is split into subdivision steps; for example, interval 10 and
        // subdivision 5 give a step of 2.
        float gridLineInterval = renderingSetting.getFloat(RSKey.GRIDLINE_INTERVAL) / subdivision;
        // Offset of the first line from the sheet edge, chosen so that a line falls exactly on the
        // axis origin; origin y 7 with step 2 gives startY 1 and lines at 1, 3, 5, 7, 9 and so on.
        float startY = axisSetting.getY() % gridLineInterval;
        float startX = axisSetting.getX() % gridLineInterval;
        // 原点所在网格线的序号，主网格线相对该序号按细分数计数
        int originIndexY = Math.round((axisSetting.getY() - startY) / gridLineInterval);
        int originIndexX = Math.round((axisSetting.getX() - startX) / gridLineInterval);

        float y = startY;

        float sheetWidth = (float) bounds.getWidth();
        float sheetHeight = (float) bounds.getHeight();

        // Width and dash length shrink as zoom grows: at zoom 2 the stroke is 0.5 units wide with
        // 1-unit dashes.
        Stroke dashStroke = new BasicStroke(1.0f / zoomScale, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL, 10.0f,	// 设置虚线描边笔画
                new float[] { 2.0f / zoomScale }, 0.0f);
        g2d.setColor(renderingSetting.getColor(RSKey.GRIDLINE_COLOR));	// 设定网格线颜色
        Line2D line = new Line2D.Float();

        // 首先绘制横向线
        for (int i = 0; y < bounds.getHeight(); i++) {	// 绘制横向线
            line.setLine(0, y, sheetWidth, y);
            // Lines a whole number of main intervals from the axis origin use the main stroke.
            if ((i - originIndexY) % subdivision == 0) {	// 主网格线使用原描边
                g2d.setStroke(oldStroke);
            } else {	// 细分线采用虚线描边
                g2d.setStroke(dashStroke);
            }
            g2d.draw(line);
            // Each position is computed from the index instead of adding the step again and again,
            // so float rounding does not build up across many lines.
            y = startY + (i + 1) * gridLineInterval;	// 根据网格线间距获取下一条网格线位置
        }

        // Vertical lines repeat the same scheme on the x axis, with their own start offset and
        // origin index.
        int i = 0;
        float x = startX;
        // 然后绘制竖线
        for (; x < bounds.getWidth(); i++) {
            line.setLine(x, 0, x, sheetHeight);
            if ((i - originIndexX) % subdivision == 0) {
                g2d.setStroke(oldStroke);
            } else {
                g2d.setStroke(dashStroke);
            }
            g2d.draw(line);
            x = startX + (i + 1) * gridLineInterval;
        }

        // The stroke in place on entry is restored, so later elements and guide lines are not
        // drawn with the dash stroke left by the last grid line.
        g2d.setStroke(oldStroke);
    }

    // 绘制所有辅助线（参考线）
    private void paintAllGuideLines(final Graphics2D g2d,
            final Rectangle2D surfaceBounds) {
        Side side = surface.getSide();
        // The color is set once for all guide lines; they are drawn with whatever stroke is
        // current on the Graphics2D.
        g2d.setColor(renderingSetting.getColor(RSKey.GUIDELINE_COLOR));	// 设置辅助线颜色
        guideLineManager.visitGuideLines(side, new AnchorLineVisitor() {
            @ImplementsInterface
            public void visit(AnchorLine guideline) {
                // The anonymous visitor reads g2d and surfaceBounds from the enclosing parameters,
                // which is why they are declared final.
                paintGuideLine(g2d, guideline, surfaceBounds);	// 绘制单条辅助线
            }
        });

    }

    // 绘制单条辅助线
    private void paintGuideLine(Graphics2D g2d, AnchorLine guideLine, Rectangle2D surfaceBounds) {
        Orientation orientation = guideLine.getOrientation();
        float position = guideLine.getPosition();
        // Any orientation other than HORIZONTAL is drawn as a vertical line.
        if (orientation == Orientation.HORIZONTAL) {		// 横向辅助线
            // 辅助线横跨整个表面边框
            Line2D line = new Line2D.Double(surfaceBounds.getMinX(), position,
                    surfaceBounds.getMaxX(), position);
            g2d.draw(line);
        } else {											// 垂直向辅助线
            Line2D line = new Line2D.Double(position, surfaceBounds.getMinY(),
                    position, surfaceBounds.getMaxY());
            g2d.draw(line);
        }

    }

    /**
     * synchronized because a call fills the per-paint fields (graphics, zoom, active side, side
     * flags, handle list) that the visitor callbacks read; a second concurrent call on the same
     * painter would otherwise overwrite them midway.
     */
    public synchronized void paint(
            Graphics2D g2d, float scale, Rectangle2D surfaceBounds,
            SurfaceSide activeSurfaceSide) {
        this.g2d = g2d;
        this.zoomScale = scale;
        // Emptied first so that handles collected in an earlier paint are not drawn again.
        paintHandleViews.clear();
        // The component goes into the shared rendering settings before the walk, so it is present
        // in the settings that each element view receives.
        renderingSetting.put(RSKey.COMPONENT, component);

        this.activeSurfaceSide = activeSurfaceSide;

        Side side = surface.getSide();
        // FRONT_AND_BACK sets both flags, while FRONT or BACK sets just one.
        paintFrontSide = side == Side.FRONT || side == Side.FRONT_AND_BACK;
        paintBackSide = side == Side.BACK || side == Side.FRONT_AND_BACK;

        Sheet sheet = surface.getSheet();
        SheetElement rootSheetElement = sheet.getRootSheetElement();
        rootSheetElement.reverseVisit(this);

        // Runs after the whole tree is painted so handles lie above all elements; the primary
        // state is computed again for each view and passed on.
        for (ElementView elementView : paintHandleViews) {
            elementView.paintHandles(g2d, scale, isElementViewPrimary(elementView),
                                     renderingSetting);
        }

        // Guide lines need surfaceBounds for their extent; they are skipped when the bounds are
        // null, the setting is off or there is no manager.
        if (surfaceBounds != null) {
            if (renderingSetting.getBoolean(RSKey.GUIDELINE_VISIBLE) && guideLineManager != null) {
                paintAllGuideLines(g2d, surfaceBounds);
            }
        }
    }
}
