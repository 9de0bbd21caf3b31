/*
 * Lists the dock view kinds. Each kind carries display text taken from R constants and loads its
 * icon from a path built from the constant's own name.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Icon;

public enum ViewTypeEnum {

    Page(R.WORD_PAGE), 
    Page_List(R.WORD_LIST), 
    Page_Image(R.WORD_THUMB), 
    Page_Tree(R.WORD_TREE),
    Page_Optimize(R.GANGING_PAGEMANAGER),
    Page_Match(R.GANGING_PAGEMATCH),
    
    Surface(R.WORD_SIGNATURE),
    Surface_List(R.WORD_LIST),
    
    Media(R.GANGING_PLATE),
    Stock(R.GANGING_PAPER),
    Template(R.COMMON_TEMPLATE), 
    Mark(R.COMMON_MARK), // 印刷标志，剪切标志...
    Mark_Smart(R.GANGING_SMARTMARK), 
    Mark_System(R.GANGING_SYSTEMMARK),
    Mark_Custom(R.GANGING_CUSTOMMARK),
    
    Signature(R.COMMON_SURFACE),
    SheetLayout(R.COMMON_ELEMENTS),
    
    Navigator(R.GANGING_NAVIGATOR);

    private String name;

    ViewTypeEnum(String name) {
        this.name = name;
    }
    
    /**
     * Uses name(), not the display text. For example, Page_List loads
     * /images/ganging/view/page_list.png, so renaming a constant changes which image file must
     * exist.
     */
    public Icon getIcon() {
        String path = "/images/ganging/view/" + name().toLowerCase() + ".png";
        return ResourceLoader.getImageIcon(path);
    }

    /**
     * Returns the display text. DockPane compares it with Page's text to choose a button style.
     */
    public String getName() {
        return name;
    }
}
