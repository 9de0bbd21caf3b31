/*
 * Hit-tests one point against element views during a traversal, using the supplied filter to skip
 * elements. For each accepted element, visitSheetElement checks the front view and then the back
 * view, depending on side. A view counts as a hit when it is non-null, visible, and its selection
 * bounds contain the point. The first hit is kept in view. In single mode the method returns false
 * on that hit; with findAll, every hit is appended to views and the visit continues.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于查找某个点指定的View
 */
class ViewFinder extends SkipGroupElementsVisitor {
    private Point2D point;
    private Side side;
    private WorkStyle workStyle;
    /**
     * Holds the first matching view, in findAll mode as well.
     */
    private ElementView view;
    private SheetElementFilter filter;
    private boolean findAll;
    /**
     * Created only when findAll is true; otherwise getViews returns null.
     */
    private List<ElementView> views;

    /**
     * 查找构造
     * @param point 点坐标
     * @param side 哪一面
     * @param workStyle 工作方式
     * @param filter 过滤器
     */
    public ViewFinder(Point2D point, Side side, WorkStyle workStyle, SheetElementFilter filter) {
        this(point, side, workStyle, filter, false);
    }

    /**
     * 查找构造
     * @param point 点坐标
     * @param side 哪一面
     * @param workStyle 工作方式
     * @param filter 过滤器
     * @param findAll 是否查找多个View
     */
    public ViewFinder(Point2D point, Side side, WorkStyle workStyle, SheetElementFilter filter, boolean findAll) {
        this.point = point;
        this.side = side;
        this.workStyle = workStyle;
        this.filter = filter;
        this.findAll = findAll;
        if (findAll) {
            this.views = new ArrayList<ElementView>();
        }
    }

    @Override
    @ImplementsInterface
    public boolean visitSheetElement(SheetElement sheetElement) {
        if (accept(sheetElement)) {
            // The front side is tried first. In single mode a front hit returns before the back
            // view of the same element is tested.
            if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
                ElementView frontView = sheetElement.getElementView(Side.FRONT);
                if (frontView != null && frontView.isVisible() && frontView.getSelectionBounds().contains(point)) {
                    if (view == null) {
                        view = frontView;
                    }
                    if (findAll) {
                        views.add(frontView);
                        // In findAll mode a front hit also returns at once, so the same element's
                        // back view is not added.
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            if (side == Side.BACK || side == Side.FRONT_AND_BACK) {
                //过滤掉中心标记、辅助线
                if ((workStyle == WorkStyle.WORK_AND_TUMBLE || workStyle == WorkStyle.WORK_AND_TURN)
                        && (sheetElement instanceof CenterMark
                               || sheetElement instanceof GuideLine || sheetElement instanceof CentralMark)) {
                    return true;
                }
                ElementView backView = sheetElement.getElementView(Side.BACK);
                if (backView != null && backView.isVisible() && backView.getSelectionBounds().contains(point)) {
                    if (view == null) {
                        view = backView;
                    }
                    // In findAll mode a back hit is added and falls through to return true.
                    if (findAll) {
                        views.add(backView);
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public ElementView getView() {
        return view;
    }

    public List<ElementView> getViews() {
        return views;
    }

    private boolean accept(SheetElement sheetElement) {
        // A null filter accepts every element.
        if (filter == null) {
            return true;
        }
        return filter.accept(sheetElement);
    }
}
