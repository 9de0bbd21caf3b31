/*
 * Paint policy that lets only Sheet and PageContent items be painted and hides every other sheet
 * item. It still paints blank pages and page borders, and renders page previews at a tenth of full
 * scale.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.PageContent;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

public class HideMarkPaintPolicy implements PaintPolicy{
    private static HideMarkPaintPolicy instance = null;
    /**
     * The instance is created lazily on the first call and reused afterwards; the constructor is
     * private.
     */
    public static HideMarkPaintPolicy getSharedInstance(){
        if ( instance == null ){
            instance = new HideMarkPaintPolicy();
        }
        
        return instance;
    }
    
    private HideMarkPaintPolicy(){
        
    }
    
    @Override
    public boolean needPaint(SheetItem sheetItem) {
        boolean st = false;
        
        if ( sheetItem instanceof Sheet || sheetItem instanceof PageContent ){
            st = true;
        }
        
        return st;
    }
    
    @Override
    public float getPagePreviewImageScale() {
        return 0.1f;
    }
    
    @Override
    public boolean paintBlankPage() {
        return true;
    }
    
    @Override
    public boolean paintPageBorder() {
        return true;
    }
}
