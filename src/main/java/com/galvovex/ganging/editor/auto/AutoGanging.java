/*
 * Lays out sheet elements inside a rectangular area of a parent element using a CombinePage
 * packer. The constructor turns the parent's bounds minus the margins, with the width halved for
 * work-and-turn or the height halved for work-and-tumble, into an integer area scaled by 1000,
 * together with the scaled gap. In increment mode the elements already inside the area are locked
 * in place and only the new pages are packed; otherwise every collectable child is repacked, and
 * locked elements and marks that are not bottom elements stay put. Packed positions are written
 * back to the element views, and pages that did not fit are stacked outside the area in columns of
 * ten.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.combine.CombineFile;
import com.galvovex.ganging.common.combine.CombinePage;
import com.galvovex.ganging.common.combine.CombineParam;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

//自动拼版算法，包括自动拼版及增量拼版功能
public final class AutoGanging {

    /**
     * Scale factor from sheet units to the packer's integer units; for example 2.5 becomes 2500,
     * and anything finer than 1/1000 of a unit is truncated.
     */
    private float precesion = 1000;
    //拼版对象
    private CombinePage combinePage;
    //拼版起始位置
    private Rectangle CombineRect = new Rectangle();
    // 拼版页的父元素
    private SheetElement parentElement;
    //拼版页放置的面
    private Side side;
    //拼版参数
    private AutoGangingParams gangingParams;

    //构造函数
    public AutoGanging(SheetElement parentElement, Side side, AutoGangingParams gangingParams) {
        //1. 给成员变量赋值
        this.parentElement = parentElement;
        this.side = side;
        // preParam reads parentElement, side and gangingParams, so these must be assigned before
        // it runs.
        this.gangingParams = gangingParams;
        //2. 预处理拼版参数
        preParam();
    }

    //预处理拼版参数
    private void preParam() {
        // 1.计算拼版区域，就是拼版页所占面积,根据拼版区域计算算法计算拼版区域
        CombineRect = calcCombineRect();
        // 2 创建拼版参数
        CombineParam param = new CombineParam(new int[] { CombineRect.width, CombineRect.height }, calcGap());
        //3 生成拼版
        combinePage = new CombinePage(param);
    }

    // 计算拼版区域
    private Rectangle calcCombineRect() {
        //1.得到拼版区域的的的工作风格
        WorkStyle workStyle = parentElement.getWorkStyle();
        //2.得到拼版区域的的的边距   convert into precesion
        float[] margins = gangingParams.getMargins();
        //3.得到拼版区域矩形
        Rectangle rect = getSheetElementBounds(parentElement);
        //边距换成int值
        int top = (int) (margins[0] * precesion);
        // Margins are read in the order top, left, bottom, right; a left margin of 0.5 becomes
        // 500.
        int left = (int) (margins[1] * precesion);
        int bottom = (int) (margins[2] * precesion);
        int right = (int) (margins[3] * precesion);
        // 拼版区域的宽和高
        int width = rect.width;
        // The parent's bounds are taken while CombineRect is still the initial zero rectangle, so
        // they come out as absolute scaled coordinates; with work-and-turn a width of 600000
        // becomes 300000 before the left and right margins are subtracted.
        int height = rect.height;
        //算法中用到工作对象
        if (workStyle != null) {
            //1.左右翻工作风格
            if (workStyle == WorkStyle.WORK_AND_TURN) {
                //宽折半
                width = width / 2;
            }
            //2.天地翻工作风格
            else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
                //高折半
                height = height / 2;
            }
        }
        /***
         * 调整区域大小，减去四边边距
         */
        rect.setBounds(rect.x + left, rect.y + bottom, width - left - right, height - top - bottom);
        //返回 CombineRect矩形对象
        return rect;
    }

    //计算拼版的gap
    private int[] calcGap() {
        //gap 类型
        Gap gap = gangingParams.getGap();
        //gap 是Vector2D  依次转化成int值
        return new int[] { (int) (gap.getHorGap() * precesion), (int) (gap.getVerGap() * precesion) };
    }

    //计算元素的外接矩形，转化成int类型
    private Rectangle getSheetElementBounds(SheetElement element) {
        //拼版的gap
        Gap gap = gangingParams.getGap();
        //工作元素的相关信息
        ElementView eleView = element.getElementView(side);
        //实际页干出血尺寸
        Rectangle2D rect2D = eleView.getBounds();
        // 2.拼版区域为实际页干出血方式并且元素为页对象
        if (element instanceof Page && gap.getType() == 1) {
            // With gap type 1 a page is measured by its bleed view instead of its regular view.
            Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
            //得到出血页的bounds
            rect2D = pageView.getBounds();
        }
        // Coordinates are scaled and shifted to be relative to the area origin; for example an x
        // of 10.5 with CombineRect.x 500 becomes 10000.
        return new Rectangle(
                //x  此时内容仅为单元格，还未进行拼版，所以y，x就是原来工作空间的x和y
                (int) (rect2D.getX() * precesion) - CombineRect.x,
                // y, width
                (int) (rect2D.getY() * precesion) - CombineRect.y, (int) (rect2D.getWidth() * precesion),
                // height
                (int) (rect2D.getHeight() * precesion)
        );
    }

    //caculate module bounds
    private Rectangle getSheetElementModuleBounds(SheetElement element) {
        //拼版区域是否存在模块
        if (!gangingParams.isModuleEnabled()) {
            // 未启用模块时返回原始边界
            return getSheetElementBounds(element);
        }
        // 拼版的gap
        Gap gap = gangingParams.getGap();
        //当前视图
        ElementView eleView = element.getElementView(side);
        //视图边框
        Rectangle2D rect2D = eleView.getBounds();
        //  判断是否为干出血
        if (element instanceof Page && gap.getType() == 1) {
            //获取干出血页的视图边框
            Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
            // Only the width and height differ from getSheetElementBounds: they are rounded up by
            // toModuleSize before scaling, while the position is computed the same way.
            rect2D = pageView.getBounds();
        }

        //计算元素的模块尺寸  数组：模块width和模块height
        double[] toModuleSize = gangingParams.toModuleSize(rect2D.getWidth(), rect2D.getHeight());

        //返回外接模块矩形
        return new Rectangle(

                // x  同理上述函数的操作，因为还未进行布局，表示x
                (int) (rect2D.getX() * precesion) - CombineRect.x,
                // y
                (int) (rect2D.getY() * precesion) - CombineRect.y,
                // width
                (int) (toModuleSize[0] * precesion),
                // height
                (int) (toModuleSize[1] * precesion));
    }

    /**
     * 给元素放在合适的坐标位置
     *
     * @param element 需移动的元素对象
     * @param pt 移动到的目标位置
     */
    //函数参数分别为“页元素”和“元素的左下角坐标”
    private void setSheetElementLocation(SheetElement element, Point pt) {
        //gap
        Gap gap = gangingParams.getGap();
        //当前视图
        ElementView eleView = element.getElementView(side);
        //1.把当前值由Point类转化成Point2D类，并加上拼版区域的偏移
        Point2D pt2D = new Point2D.Float((float) (pt.x + CombineRect.x) / precesion, (float) (pt.y + CombineRect.y) / precesion);
        //放置元素，将元素的左下角位置放在point2D点上
        eleView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
        //此时为gang的bleed页
        if (element instanceof Page && gap.getType() == 1) {
            //获取bleed的视图
            Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
            //以同样的方式放置
            pageView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
        }
    }

    /**
     * （增量拼版时）对已经存在于放拼版区域内元素进行锁定，不能进行拼版，即不能移动
     */
    private void lockExistSheetElement() {
        //拼版矩形尺寸
        Rectangle combinePageBounds = new Rectangle(0, 0, CombineRect.width, CombineRect.height);
        //获取所有可以拼版的元素
        LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
        // Bounds are already relative to the area, so the area is taken as starting at 0,0 when
        // intersecting.
        for (SheetElement element : childrenElement) {
            //获取元素外接矩形
            Rectangle sheetElementBounds = getSheetElementBounds(element);
            //得到两个矩阵的相交区域
            sheetElementBounds = combinePageBounds.intersection(sheetElementBounds);
            // 如果相交区域为空，说明元素不在拼版区域内，下一个
            if (sheetElementBounds.isEmpty()) {
                // Elements wholly outside the area are ignored; elements that overlap it only in
                // part are locked using the clipped rectangle.
                continue;
            }
            // 创建一个CombineFile，就是一个拼版的基本单位
            CombineFile file = new CombineFile(element, sheetElementBounds);
            //锁定文件，拼版时不移动该文件
            file.setLocked(true);
            //将文件放在comPage中，拼版区域中
            combinePage.addNewFile(file);
        }
    }

    /**
     *  增量拼版
     *
     *
     * @param  newPages 增量的页列表
     * @return boolean  true : 所有页拼版成功
     *
     */
    private boolean incrementGangingExistSheetElement(List<? extends SheetElement> newPages) {
        //要拼版的文件
        LinkedList<CombineFile> gangingList = new LinkedList<CombineFile>();
        //不能拼版的元素
        LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
        //放置已经存在的拼版元素，并进行锁定
        lockExistSheetElement();
        //将新页对象放到拼版元素中 ，更新拼版元素的子元素（当前只涉及到增量拼版）
        parentElement.addChildSheetElements(newPages);
        // 返回的布尔值
        boolean bRet = true;
        //外部函数传入要拼的页集合，遍历所有要拼的页
        for (SheetElement page : newPages) {
            //创建可拼的文件
            CombineFile newFile = new CombineFile(page, getSheetElementBounds(page));
            //正常元素不锁定
            boolean added = combinePage.addNewFile(newFile);
            //将要拼版的页放在拼版列表中
            gangingList.add(newFile);
            //如果返回值为false，说明放不下或者其他无法拼的原因
            if (!added) {
                // A page that could not be packed stays in gangingList, but ungangingSheetElement
                // runs afterwards, so the position outside the area is the one that remains.
                bRet = false;
                //将该页加入到不能拼版列表中
                unGangingList.add(page);
            }
        }
        //将页放到拼版区域
        gangingSheetElement(gangingList);
        //将页放到非拼版区域
        ungangingSheetElement(unGangingList);

        // True only if every new page was accepted by the packer.
        return bRet;
    }

    /**
     * 重排拼页中已经存在元素
     *
     *
     */
    private boolean autoGangingExistSheetElement() {
    //1.布尔值，表示能否成功
    boolean bRet = true;
    //不能拼版的列表
    LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
    //获取能放在拼版区域的元素集合
    LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
    //遍历所有元素
    for (SheetElement element : childrenElement) {
    //创建可拼页的元素
    Rectangle sheetElementBounds = getSheetElementBounds(element);
    // Every collected child is fed to the packer, including pages that addNewSheetElements has
    // just added to the parent.
    CombineFile file = new CombineFile(element, sheetElementBounds);
    //判断元素是否锁定或者该元素是mark元素且不是bottom mark元素之后，将可拼元素锁定
    if (element.getLockState() == LockState.LOCKED || element instanceof Mark && !(element instanceof BottomSheetElement)) {

    // Locked elements and marks that are not bottom elements are given to the packer as fixed
    // obstacles.
    file.setLocked(true);
    }

    //加入拼版
    boolean added = combinePage.addNewFile(file);
    // A rejected element still counts toward the overall result, which becomes false.
    if (!added) {

    bRet = false;
    unGangingList.add(element);
    }
    }

    // Positions are written back for every file in the combine page, locked ones included.
    gangingSheetElement(combinePage.getCombineFileList());
    // This runs after the write-back, so pages that failed end up outside the area.
    ungangingSheetElement(unGangingList);

    return bRet;
    }

  /**
     *
     * 将拼版得到的位置设置到元素上
     *
     *
     * @param fileList 需拼版的页元素
     */
    private void gangingSheetElement(LinkedList<CombineFile> fileList) {
        //依次遍历所有需拼版的元素
        for (CombineFile file : fileList) {
           //拼版得到的x坐标&y坐标
            setSheetElementLocation(file.getElement(), new Point(file.getFileFastScanPosition(), file.getFileSlowScanPosition()));
        }
    }

    // 将不能拼版的页排布在拼版区域外
    private void ungangingSheetElement(List<SheetElement> unElementList) {
       //x轴方向偏移
        float xOffset = 100;
        // y
        float yOffset = 72;

        // start from
        float xstart = 200;
        // n counts only the Page elements that are moved, so other elements in the list do not
        // leave gaps in the stacking.
        int n = 0;
        //是否为增量拼版
        if (gangingParams.isIncrement()) {
            // In increment mode the column spacing is a random fraction of the parent's local
            // width, so repeated runs do not stack failed pages on the same spot.
            xstart = (float) (parentElement.getLocalWidth() * Math.random());
        }
        // 拼版参数
        Gap gap = gangingParams.getGap();

        for (SheetElement element : unElementList) {

            if (element instanceof Page) {
                // Example: the 14th page (n 13) gets offset 3 in column 2 and is placed with its
                // top-left at (2 * xstart + 300, -216).
                int offset = n % 10;
                //每10页一列，列号从1开始
                int clomn = (n / 10 + 1);
                //计算放置坐标
                Point2D pt2D = new Point2D.Float((xstart * clomn + xOffset * offset), -yOffset * offset);
                ElementView eleView = element.getElementView(side);
                eleView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
                //干出血
                if (gap.getType() == 1) {
                    //同时设置干出血视图的位置
                    Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
                    // The bleed view is moved to the same point so that it stays aligned with the
                    // page.
                    pageView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
                }

                n++;
            }
        }
    }

    /**
     *  添加新的元素到拼版区域
     *
     *
     * @param  newPages 新增加的元素
     * @return true 所有的元素全部拼版成功
     *
     */
    private boolean addNewSheetElements(List<? extends SheetElement> newPages) {
    // Whichever branch runs, its result replaces this default.
    boolean bRet = true;
    //如果是增量
    if (gangingParams.isIncrement()) {
    // The incremental path locks the existing children before adding newPages to the parent, so
    // only the new pages can move.
    bRet = incrementGangingExistSheetElement(newPages);
    }
    else {
    //更新拼版元素的子元素
    if (newPages != null) {
    // A null list skips the addition, and the existing children are simply repacked.
    parentElement.addChildSheetElements(newPages);
    }
    // A full repack sees the newly added pages, because it collects the children again from the
    // parent.
    bRet = autoGangingExistSheetElement();
    }

    return bRet;
    }

   /**
     * 获得所用的可以拼版的页元素.
     *
     *
     * @param parentElement 在其中搜索页的node.
     * @return 页列表.
     */
    public static LinkedList<SheetElement> getGangingChildrenElement(SheetElement parentElement) {
      //返回值
        final LinkedList<SheetElement> childrenElement = new LinkedList<>();
        // Pages, element groups, and marks that are not bottom elements are collected during a
        // reverse traversal of the tree below the parent.
        parentElement.reverseVisit(new SheetElementVisitor() {
        //遍历时的操作
            @Override
            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                //当当前的元素为page或者sheetElementGroup或者mark的时候，可以拼版
                if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup || sheetElement instanceof Mark && !(sheetElement instanceof BottomSheetElement)) {
                    //将可拼版的元素加入集合中
                    childrenElement.add(sheetElement);
                }

                return true;
            }

            @Override
            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }

            //开始遍历单个节点时的操作
            @Override
            @ImplementsInterface
            public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
            //当该元素为页或者元素组的时候跳过其子节点
                if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) {
                    // The traversal does not descend into pages or groups, so their nested
                    // elements are never collected separately; other elements are walked through
                    // so that marks nested in them are still found.
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
                }
                else {
                //继续搜索该元素的子节点
                    return SheetElementVisitor.VisitControl.CONTINUE;
                }
            }
        });
        // The list is in the order the reverse visit met the elements, which sets the order they
        // are handed to the packer.
        return childrenElement;
    }

    /**
     * 对传人的元素列表进行自动拼版或者增量拼版
     *
     *
     * @param parentElement 在拼页中进行拼版的父节点
     * @param side 正反面
     * @param newPages 页元素集合.
     * @param gangingParams 拼版参数
     * @return 如果所有元素正确拼版，返回true.
     */
    public static boolean ganging(SheetElement parentElement, Side side, List<? extends SheetElement> newPages, AutoGangingParams gangingParams) {
        //初始化bRet为false
        boolean bRet = false;
        //是否使用智能算法
        if (gangingParams.isSmartAlgorithm()) {
            // 创建拼版算法的对象，拼版对象
            AutoPack ganging = new AutoPack(parentElement, side, gangingParams);
            //将拼版页加入到拼版元素并拼版
            bRet = ganging.addNewSheetElements(newPages);
        }
        else {
            //创建拼版对象
            AutoGanging ganging = new AutoGanging(parentElement, side, gangingParams);
            //将拼版页加入到拼版元素并拼版
            bRet = ganging.addNewSheetElements(newPages);
        }

        // The smart-algorithm flag picks AutoPack; otherwise this class does the packing.
        return bRet;
    }

    /***
     *  对传人的元素列表进行自动拼版或者增量拼版
     *
     *
     * @param parentElement 在其中搜索node.
     * @param side  正反面
     * @param newPages node列表.
     * @param composeParam 拼版自带参数
     * @return boolean 所有node正确的唯一排布.
     *
     */
    public static boolean ganging(SheetElement parentElement, Side side, List<? extends SheetElement> newPages, IComposeParam composeParam) {
        // 使用默认设置和拼版自带参数构造拼版参数
        AutoGangingParams gangingParams = new AutoGangingParams(false, Rotation.R0, false, composeParam);
        // The compose parameters are wrapped with default settings: false, Rotation.R0 and false.
        return ganging(parentElement, side, newPages, gangingParams);
    }
}
