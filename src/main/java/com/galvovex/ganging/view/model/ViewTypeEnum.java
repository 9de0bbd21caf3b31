/*
 * Lists the kinds of view window. Each carries a display name from R and finds its icon image from
 * its own constant name.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Icon;

/**
 * 视图窗口类型枚举类
 */
public enum ViewTypeEnum {

    /** 版页 */
    Page(R.WORD_PAGE),

    /** 版页列表 */
    Page_List(R.WORD_LIST),

    /** 版页缩略图 */
    Page_Image(R.WORD_THUMB),

    /** 版页树 */
    Page_Tree(R.WORD_TREE),

    /** 版页管理 */
    Page_Optimize(R.GANGING_PAGEMANAGER),

    /** 自动匹配 */
    Page_Match(R.GANGING_PAGEMATCH),

    /** 签名 */
    Surface(R.WORD_SIGNATURE),

    /** 组列表 */
    Surface_List(R.WORD_LIST),

    /** 版材 */
    Media(R.GANGING_PLATE),

    /** 纸张 */
    Stock(R.GANGING_PAPER),

    /** 模板 */
    Template(R.COMMON_TEMPLATE),

    /** 标记 */
    Mark(R.COMMON_MARK),

    /**  智能标识 */
    Mark_Smart(R.GANGING_SMARTMARK),

    /** 系统标识 */
    Mark_System(R.GANGING_SYSTEMMARK),

    /** 自定义标识 */
    Mark_Custom(R.GANGING_CUSTOMMARK),

    /** 签名 */
    Signature(R.COMMON_SURFACE),

    /** 版式元素 */
    SheetLayout(R.COMMON_ELEMENTS),

    /** 导航 */
    Navigator(R.GANGING_NAVIGATOR);

    private String name;


    ViewTypeEnum(String name) {
        this.name = name;
    }


    public Icon getIcon() {
        // Uses the constant name, not the name field, so Page_List loads
        // /images/ganging/view/page_list.png. The icon is fetched anew on each call.
        String path = "/images/ganging/view/" + name().toLowerCase() + ".png";
        return ResourceLoader.getImageIcon(path);
    }


    /**
     * Display names are not unique: Page_List and Surface_List both hold R.WORD_LIST.
     */
    public String getName() {
        return name;
    }

}
