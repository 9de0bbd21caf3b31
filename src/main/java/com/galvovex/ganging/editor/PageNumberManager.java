/*
 * Assigns page numbers to pages placed on the imposition sheet, one number for single-sided work
 * and one per side otherwise. The constructor scans every Page under the sheet's root element,
 * records the highest number in use, and collects the gaps between 1 and that maximum.
 * getNextPageNo first hands out the smallest gap, then numbers above the maximum, and setPageNo
 * uses it to number a page according to the sheet's work style and the current side. Gaps are
 * computed once at construction, so numbers changed later on pages are not seen by an existing
 * instance.
 */
package com.galvovex.ganging.editor;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 *
 * 该类主要用于管理面码，根据拼版设定的工作风格及单双面设置自动给放到拼版区域内的页配置面码
 *
 */
public class PageNumberManager {
    /** 工作空间 **/
    private WorkSpacePane workspace = null;
    /** 可用的面码集合 **/
    private SortedSet<Integer> availablePageNos = new TreeSet<Integer>();
    /** 拼版区域内页所用的最大面码，主要用于生成新的面码 */
    private int maxPageNo = 0;

    /***
     *
     * 构造函数
     *
     *
     * @param workspace   工作空间对象
     */
    public PageNumberManager(final WorkSpacePane workspace) {

        // The workspace must be set before the scan, because getAvailablePageNo reads the sheet
        // and its work style through it.
        this.workspace = workspace;
        //获取可用的面码集合
        availablePageNos = getAvailablePageNo();
    }
    /***
     *
     *  获取页元素集合中使用的所有面码集合
     *
     * @return   面码集合
     */
    private SortedSet<Integer> getPageNoExistInElement() {
        SheetElement rootSheetElement = workspace.getSheet().getRootSheetElement();
        // For single-sided work only front numbers are collected, since setPageNo gives the back
        // the same number as the front.
        WorkStyle workStyle = workspace.getSheet().getWorkStyle();
        //1.根据工作风格缓存单双面信息
        //单双面标识对象
        boolean isNoSingleSided = workStyle != WorkStyle.SINGLE_SIDED ? true : false;
        //存储面码的集合
        SortedSet<Integer> elementSet = new TreeSet<Integer>();
        //2. 获取所有页元素，根据面码缓存面码集合
        List<Page> pageList = Util.getAllSameTypeElement(rootSheetElement, Page.class);
        for (Page page : pageList) {
            elementSet.add(page.getFrontPageContent().getPageNo());
            if (isNoSingleSided) {
                elementSet.add(page.getBackPageContent().getPageNo());
            }
        }
        return elementSet;
    }
    /***
     *
     *      获取可用的面码集合
     *
     *
     * @return  可用的面码集合
     */
    private SortedSet<Integer> getAvailablePageNo() {
        //1.可用的面码集合
        SortedSet<Integer> availablePageNoSet = new TreeSet<Integer>();
        //2. 获取页元素集合中存在的所有面码
        SortedSet<Integer> elementSet = getPageNoExistInElement();
        //3.集合不为空，则取集合中使用的最大值，在1到最大值范围内不在集合中的面码加入到可用面码集合中
        if (!elementSet.isEmpty()) {
            // 3.1 修改当前最大面码数为页元素中使用的最大面码数
            maxPageNo = elementSet.last().intValue();
            //3.2 加入在集合中不存在的可用的面码
            for (int i = 1; i <= maxPageNo; i++) {
                if (!elementSet.contains(i)) {
                    availablePageNoSet.add(i);
                }
            }
            // Example: pages numbered 1, 2 and 4 give maxPageNo 4 and gaps {3}; with no pages the
            // set stays empty and maxPageNo stays 0.
            return availablePageNoSet;
        }
        return availablePageNoSet;
    }
    /***
     *
     *   获取新页使用的面码
     */
    public int getNextPageNo() {
        //如果可用面码集合中存在值，则取第一个最小的面码即可
        if (!availablePageNos.isEmpty()) {
            // Gaps are used smallest first; with gaps {3} and maxPageNo 4, successive calls return
            // 3, then 5, then 6.
            int pageNo = availablePageNos.first().intValue();
            //从可用面码中移除该面码
            availablePageNos.remove(pageNo);
            return pageNo;
        }
        // 如果可用面码集合为空，则修改当前最大面码值，同时返回该面码值
        return ++maxPageNo;
    }
    /***
     *  获取集合中最大的面码值
     *
     * @param   pageList     页的集合
     * @param   isNoSingleSided 单双面的标识
     * @return  最大面码值，集合为空时返回0
     */
    private static int getMaxPageNo(List<Page> pageList, boolean isNoSingleSided) {
        //获取pageList中的最大面码值
        SortedSet<Integer> elementSet = new TreeSet<Integer>();
        for (Page page : pageList) {
            elementSet.add(page.getFrontPageContent().getPageNo());
            if (isNoSingleSided) {
                elementSet.add(page.getBackPageContent().getPageNo());
            }
        }
        if (!elementSet.isEmpty()) {
            return elementSet.last().intValue();
        }
        return 0;
    }
    /***
     *
     *  将面码与页对应，页面码传入
     * @param page 要进行面码对应的页
     */
    public void setPageNo(Page page) {
        //1.根据拼版区域工作风格及正反面，给页赋页码
        WorkStyle workStyle = workspace.getSheet().getWorkStyle();
        //要赋面码的页所放在的面
        Side side = workspace.getSide();
        //根据工作风格进行面码对应
        switch (workStyle) {
        // 当工作风格是单面的时候
            case SINGLE_SIDED:
                // 单面工作风格，在编辑区就一面，不用分正反面，页码就从正面对应，反面也跟着正面对应
                // 1 获取一个面码值
                int pageNo = getNextPageNo();
                // 2 给正反面码赋值
                page.getBackPageContent().setPageNo(pageNo);
                // Single-sided pages share one number on both sides and consume only one value.
                page.getFrontPageContent().setPageNo(pageNo);
                break;
            //当工作风格是双面的时候
            case SHEETWISE:
            case WORK_AND_TURN:
            case WORK_AND_TUMBLE:
            // Double-sided styles consume two numbers per page, and the side currently shown is
            // numbered first; with gaps {3} and maxPageNo 4 on the back side, the back gets 3 and
            // the front gets 5.
            case PERFECTOR:
                // 正反面各取一个面码，先赋当前所在的面
                if (side == Side.BACK) {
                    // 反面，2步缺省面码 在这种情况下，2个面码还是成对出现的
                    // 1.给反面面码赋值
                    page.getBackPageContent().setPageNo(getNextPageNo());
                    //2.给正面面码赋值
                    page.getFrontPageContent().setPageNo(getNextPageNo());
                }
                else {
                    //同上
                    page.getFrontPageContent().setPageNo(getNextPageNo());
                    page.getBackPageContent().setPageNo(getNextPageNo());
                }
                break;
            // Any other work style leaves the page numbers untouched and consumes none.
            default:
                break;
        }
    }
    /***
     *
     * 获取连续的面码
     *
     *
     * @param pageList     需移动的页列表
     * @param currentPageNo    当前的面码
     * @param isNoSingleSided 是否双面的标志
     * @return 连续的面码集合
     */
    public static SortedSet<Integer> getContinuousPageNo(List<Page> pageList, int currentPageNo, boolean isNoSingleSided) {
        //返回的集合
        SortedSet<Integer> continuousPageNos = new TreeSet<Integer>();
        //将当前面码加入到集合中
        continuousPageNos.add(currentPageNo);
        //获取页中存在的面码集合
        SortedSet<Integer> elementSet = new TreeSet<Integer>();
        for (Page page : pageList) {
            elementSet.add(page.getFrontPageContent().getPageNo());
            if (isNoSingleSided) {
                elementSet.add(page.getBackPageContent().getPageNo());
            }
        }
        //进行连续面码搜索
        for (Integer pageNo : elementSet) {
            // The set is iterated in ascending order, so a run stops growing at the first missing
            // number; e.g. currentPageNo 3 with numbers {1, 4, 5, 7} yields {3, 4, 5}. The
            // starting number is always included, even if no page uses it.
            if (pageNo.intValue() == currentPageNo + 1) {
                continuousPageNos.add(pageNo);
                currentPageNo++;
            }
        }
        return continuousPageNos;
    }
}
