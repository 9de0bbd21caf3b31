/*
 * Packs sheet elements into a rectangular area of a parent element with a guillotine bin packer,
 * then moves each element to the position the packer gave it. The constructor fixes the packing
 * area first: the parent's bounds, halved for work-and-turn or work-and-tumble, minus the margins.
 * It then creates the bin from that area. After that, element bounds are expressed relative to the
 * area's corner and converted back when locations are written. Elements the bin accepts are
 * positioned, rotated when the packer turned them, and centred together. Rejected pages are fanned
 * out in columns elsewhere on the parent.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.pack.GuillotineBinPack;
import com.galvovex.ganging.common.pack.PackRect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AutoPack {
    /**
     * Scale applied to every coordinate before it is truncated to int for the packer, and divided
     * out again in setSheetElementLocation; at 1, fractional points are simply dropped.
     */
    private float precesion = 1;
    private GuillotineBinPack guillotineBinPack;
    /**
     * Starts as an empty rectangle at (0,0), so the parent's bounds read during construction are
     * not shifted. It then holds the packing area that all later element bounds are made relative
     * to.
     */
    private Rectangle combineRect = new Rectangle();
    /**
     * Module width and height after scaling; they are cast to int when handed to the bin as its
     * unit size.
     */
    private float[] moduleSize;

    private SheetElement parentElement;
    private Side side;

    private AutoGangingParams gangingParams;


    public AutoPack(SheetElement parentElement, Side side, AutoGangingParams gangingParams) {
        this.parentElement = parentElement;
        this.side = side;
        this.gangingParams = gangingParams;

        preParam();

    }

    /**
     * Order matters here: the bin is sized from combineRect, so the area must be computed before
     * the bin is created and given the module as its unit.
     */
    private void preParam() {
        combineRect = calcCombineRect();
        moduleSize = calcModuleSize();

        guillotineBinPack = new GuillotineBinPack(combineRect.width, combineRect.height);
        guillotineBinPack.SetUnitWH((int) moduleSize[0], (int) moduleSize[1]);
        guillotineBinPack.setIsAdjustUnitMultiple(true);
        guillotineBinPack.CalcUnitRegionPart(false);

    }

    /**
     * 初始组合矩形.
     */
    private Rectangle calcCombineRect() {
        WorkStyle workStyle = parentElement.getWorkStyle();
        float[] margins = gangingParams.getMargins();
        Rectangle rect = getSheetElementBounds(parentElement);
        // Margins are read in the order top, left, bottom, right.
        int top = (int) (margins[0] * precesion);
        int left = (int) (margins[1] * precesion);
        int bottom = (int) (margins[2] * precesion);
        int right = (int) (margins[3] * precesion);

        int width = rect.width;
        int height = rect.height;
        // Only the half that starts at the parent's x is packed for work-and-turn, or the half
        // that starts at its y for work-and-tumble; e.g. a 1000 x 700 parent at work-and-turn
        // packs 500 x 700.
        if (workStyle != null) {
            if (workStyle == WorkStyle.WORK_AND_TURN) {
                width /= 2;

            } else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
                height /= 2;
            }
        }

        // The left and bottom margins shift the origin, while all four margins shrink the size;
        // e.g. (0,0,500,700) with margins of 10 becomes (10,10,480,680). The y origin takes the
        // bottom margin, matching the bottom-left reference used when locations are set.
        rect.setBounds(rect.x + left, rect.y + bottom, width - left - right, height - top - bottom);

        return rect;
    }

    private float[] calcModuleSize() {
        float[] moduleSize = gangingParams.getModuleSize();
        // Each dimension goes through Util.toUpInt before it is scaled.
        return new float[]{Util.toUpInt(moduleSize[0]) * precesion, Util.toUpInt(moduleSize[1]) * precesion};

    }

    private int[] calcGap() {
        Gap gap = gangingParams.getGap();
        return new int[]{(int) (gap.getHorGap() * precesion), (int) (gap.getVerGap() * precesion)};

    }

    /**
     * Returns the element's bounds on the current side, scaled and truncated to int, then shifted
     * so that the packing area's corner is (0,0).
     */
    private Rectangle getSheetElementBounds(SheetElement element) {
        Gap gap = gangingParams.getGap();
        ElementView eleView = element.getElementView(side);
        Rectangle2D rect2D = eleView.getBounds();
        // For a Page with gap type 1, the bleed view's bounds replace the plain view's bounds, so
        // the page is sized with its bleed.
        if (element instanceof Page && gap.getType() == 1) {
            Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
            rect2D = pageView.getBounds();
        }

        return new Rectangle((int) (rect2D.getX() * precesion) - combineRect.x,
                (int) (rect2D.getY() * precesion) - combineRect.y,
                (int) (rect2D.getWidth() * precesion),
                (int) (rect2D.getHeight() * precesion)
        );
    }

    private Rectangle getSheetElementModuleBounds(SheetElement element) {
        if (!gangingParams.isModuleEnabled()) {
            return getSheetElementBounds(element);
        }

        Gap gap = gangingParams.getGap();
        ElementView eleView = element.getElementView(side);
        Rectangle2D rect2D = eleView.getBounds();
        if (element instanceof Page && gap.getType() == 1) {
            Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
            rect2D = pageView.getBounds();
        }

        double[] toModuleSize = gangingParams.toModuleSize(rect2D.getWidth(), rect2D.getHeight());

        return new Rectangle((int) (rect2D.getX() * precesion) - combineRect.x,
                (int) (rect2D.getY() * precesion) - combineRect.y,
                (int) (toModuleSize[0] * precesion),
                (int) (toModuleSize[1] * precesion)
        );
    }

    /**
     * Reverses the shift of getSheetElementBounds: adds the area origin back and divides by
     * precesion. E.g. with area x 10 and packed x 50, the element goes to 60. A gap-type-1 Page
     * also has its bleed view moved to the same bottom-left point, so both views stay together.
     */
    private void setSheetElementLocation(SheetElement element, Point pt) {
        Gap gap = gangingParams.getGap();
        ElementView eleView = element.getElementView(side);
        Point2D pt2D = new Point2D.Float((pt.x + combineRect.x) / precesion, (pt.y + combineRect.y) / precesion);
        eleView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
        if (element instanceof Page && gap.getType() == 1) {
            Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
            pageView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
        }

    }

    private boolean autoGangingExistSheetElement0() {
        boolean bRet = true;
        LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
        LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
        for (SheetElement element : childrenElement) {
            if (element.getLockState() != LockState.LOCKED && element instanceof Mark
                    && !(element instanceof BottomSheetElement)) {
                //　标记类型元素
            }

            bRet = addNew(element);

            if (!bRet) {
                unGangingList.add(element);
            }
        }

        List<PackRect> usedRectangles = guillotineBinPack.GetUsedRectangles();
        gangingSheetElement(usedRectangles);
        ungangingSheetElement(unGangingList);

        return bRet;
    }

    /**
     * 一次性排版所有元素.
     */
    private boolean autoGangingExistSheetElement() {
        LinkedList<SheetElement> sheetElements = getGangingChildrenElement(parentElement);
        ArrayList<PackRect> dstRects = new ArrayList<PackRect>(sheetElements.size());
        List<PackRect> binPackrects = new ArrayList<PackRect>(sheetElements.size());
        for (SheetElement element : sheetElements) {
            // Rotation is reset to R0 so the bin sees the unrotated size, and the later R90 step
            // in gangingSheetElement starts from R0.
            element.setRotation(Rotation.R0);
            Rectangle sheetElementBounds = getSheetElementBounds(element);
            PackRect packRect = new PackRect(sheetElementBounds.width, sheetElementBounds.height, element);
            binPackrects.add(packRect);
        }

        // 排版，只适应一次插入规则.
        guillotineBinPack.SmartInsert(binPackrects, dstRects);
        guillotineBinPack.GetFreeRectangles();
        // Placement results are read from the bin's used rectangles; each one carries its element
        // as origin.
        ArrayList<PackRect> usedRectangles = guillotineBinPack.GetUsedRectangles();

        LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();

        LinkedList<SheetElement> usedElements = new LinkedList<>();
        for (PackRect pack : usedRectangles) {
            SheetElement element = (SheetElement) pack.getOrigin();
            usedElements.add(element);
        }
        // Any collected element that has no used rectangle counts as not placed and is moved aside
        // by ungangingSheetElement.
        for (SheetElement sheetElement : sheetElements) {
            if (!usedElements.contains(sheetElement)) {
                unGangingList.add(sheetElement);
            }
        }

        gangingSheetElement(usedRectangles);
        ungangingSheetElement(unGangingList);

        // True only when every collected element got a rectangle; the method compares counts, not
        // identities.
        return sheetElements.size() == usedRectangles.size();
    }

    /**
     * 一次性排版新增的所有元素.
     */
    private List<? extends SheetElement> autoGangingSheetElement(List<? extends SheetElement> allPages) {
        ArrayList<PackRect> dstRects = new ArrayList<PackRect>(allPages.size());
        List<PackRect> binPackrects = new ArrayList<PackRect>(allPages.size());
        for (SheetElement element : allPages) {
            element.setRotation(Rotation.R0);
            Rectangle sheetElementBounds = getSheetElementBounds(element);
            PackRect packRect = new PackRect(sheetElementBounds.width, sheetElementBounds.height, element);
            binPackrects.add(packRect);
        }

        // 排版，只适应一次插入规则.
        guillotineBinPack.SmartInsert(binPackrects, dstRects);
        guillotineBinPack.GetFreeRectangles();
        ArrayList<PackRect> usedRectangles = guillotineBinPack.GetUsedRectangles();

        LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();

        LinkedList<SheetElement> usedElements = new LinkedList<>();
        for (PackRect pack : usedRectangles) {
            SheetElement element = (SheetElement) pack.getOrigin();
            usedElements.add(element);
        }
        for (SheetElement sheetElement : allPages) {
            if (!usedElements.contains(sheetElement)) {
                unGangingList.add(sheetElement);
            }
        }

        // Only placed elements are attached to the parent, and they are attached before being
        // positioned and centred. Unplaced ones are never attached and go back to the caller.
        parentElement.addChildSheetElements(usedElements);
        gangingSheetElement(usedRectangles);

        return unGangingList;
    }

    /**
     * 自动排版新元素.
     *
     * @param element 新元素
     * @return true 自动排版成功，false 自动排版失败.
     */
    private boolean addNew(SheetElement element) {
        // Inserts one rectangle using best-short-side-fit choice and minimise-area split; a null
        // result from the bin means the rectangle did not fit.
        Rectangle sheetElementBounds = getSheetElementBounds(element);
        PackRect packRect = new PackRect(sheetElementBounds.width, sheetElementBounds.height, element);
        packRect = guillotineBinPack.Insert(packRect, false,
                GuillotineBinPack.FreeRectChoiceHeuristic.RectBestShortSideFit,
                GuillotineBinPack.GuillotineSplitHeuristic.SplitMinimizeArea);
        System.out.println(packRect != null);
        return packRect != null;
    }

    /**
     * 重新排版已布入阵列的元素.
     *
     * @param packRects 已布入的矩形
     */
    private void gangingSheetElement(List<PackRect> packRects) {
        List<SheetElement> elementList = new ArrayList<>();
        for (PackRect pack : packRects) {
            SheetElement element = (SheetElement) pack.getOrigin();
            // Bin coordinates are turned back into element coordinates here.
            setSheetElementLocation(element, new Point(pack.getX(), pack.getY()));
            if (pack.isRotated()) {
                // The packer's 90-degree turn is combined with the element's current rotation
                // rather than replacing it.
                element.setRotation(element.getRotation().rotate(Rotation.R90, false));
            }
            elementList.add(element);

        }

        boolean isCenter = true;
        if (isCenter) {
            if (!elementList.isEmpty()) {
                // All placed elements go to the centring action in a single call; the action is
                // skipped when nothing was placed.
                CenterSheetElementOnPlateAction.centerSheetElementOnParent(elementList, true, true);
            }
        }
    }

    /**
     * 重新排版未布入阵列的元素.
     *
     * @param unElementList 未布入的元素
     */
    private void ungangingSheetElement(List<SheetElement> unElementList) {
        // Unplaced pages are laid out in columns of ten. Within a column, each page steps 100 in x
        // and -72 in y, and each new column starts xstart further right. With xstart 200, page 0
        // sits at (200,0), page 9 at (1100,-648) and page 10 at (400,0).
        float xOffset = 100;
        float yOffset = 72;
        float xstart = 200;
        int n = 0;

        if (gangingParams.isIncrement()) {
            // In increment mode the first column starts at a random fraction of the parent's
            // width, so pages set aside by separate runs are less likely to land on the same spot.
            xstart = (float) (parentElement.getLocalWidth() * Math.random());
        }

        Gap gap = gangingParams.getGap();

        for (SheetElement element : unElementList) {
            // Only pages are moved and counted in n; other unplaced elements keep their locations.
            if (element instanceof Page) {
                int offset = n % 10;
                int clomn = (n / 10) + 1;
                Point2D pt2D = new Point2D.Float(xstart * clomn + xOffset * offset, -yOffset * offset);
                ElementView eleView = element.getElementView(side);
                eleView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
                if (gap.getType() == 1) {
                    Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
                    pageView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
                }
                n++;
            }

        }
    }

    /**
     * Attaches the new pages, if any, then repacks every ganging child of the parent, old and new,
     * in one pass; returns true only when all of them fit.
     */
    public boolean addNewSheetElements(List<? extends SheetElement> newPages) {
        boolean bRet = true;
        if (newPages != null) {
            parentElement.addChildSheetElements(newPages);
        }

        bRet = autoGangingExistSheetElement();

        return bRet;
    }

    /**
     * Returns the pages that did not fit. Each element in that list comes from allPages, which is
     * why the cast to List<Page> holds.
     */
    public List<Page> autoGangingPages(List<Page> allPages) {
        return (List<Page>) autoGangingSheetElement(allPages);
    }

    /**
     * Collects the units to pack: pages, groups, and marks other than bottom sheet elements.
     */
    public static LinkedList<SheetElement> getGangingChildrenElement(SheetElement parentElement) {
        final LinkedList<SheetElement> childrenElement = new LinkedList<>();
        parentElement.reverseVisit(new SheetElementVisitor() {
            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof Page
                        || sheetElement instanceof AbstractSheetElementGroup
                        || (sheetElement instanceof Mark && !(sheetElement instanceof BottomSheetElement))//刀线除外
                ) {
                    childrenElement.add(sheetElement);
                    return true;
                }
                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // Pages and groups are taken whole: their children are skipped, so nested elements
                // are never collected as separate units.
                if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) {
                    return VisitControl.SKIP_CHILDREN;
                }
                return VisitControl.CONTINUE;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {

            }
        });
        return childrenElement;
    }

    /**
     * 自动排版入口.
     *
     * @param parentElement 父元素
     * @param side          面
     * @param pages         待排版的页
     * @param composeParam 排版参数
     * @return 未排入的页.
     */
    public static List<Page> gangingAll(SheetElement parentElement, Side side, List<Page> pages, IComposeParam composeParam) {
        // Each call builds a new AutoPack with its own newly created bin. Placed pages end up as
        // children of parentElement, and the unplaced ones are returned.
        AutoGangingParams gangingParams = new AutoGangingParams(false, Rotation.R0, false, composeParam);
        AutoPack ganging = new AutoPack(parentElement, side, gangingParams);
        List<Page> unGangingPages = ganging.autoGangingPages(pages);

        return unGangingPages;
    }


}
