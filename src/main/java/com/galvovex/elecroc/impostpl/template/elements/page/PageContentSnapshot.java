/*
 * Holds the page source, page number, part and enabled flag of a PageContent so they can be put
 * back later. The constructor captures them after chaining the base snapshot, and restoreState
 * writes them back to the target.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.ganging.model.Part;

/**
 * 表示PageContent对象各个属性的快照的类。
 */
class PageContentSnapshot extends Snapshot
{
    /**
     * 内容对象。
     */
    private PageSource pageSource;
    
    /**
     * 页码。
     */
    private int pageNo;
    
    /** 
     * 所属部别。
     */
    private Part part;
    
    /**
     * 是否被启用。
     */
    private boolean isEnableObj;

    /**
     * 由给定的对象保存当前各个属性了。
     * 
     * @param pageContent 要保存快照的PageContent对象。 
     */
    public PageContentSnapshot(PageContent pageContent, 
                               Snapshot parentSnapshot)
    {
        super(parentSnapshot);
        // Only the references are stored, since the getters return the fields directly, so later
        // changes made inside the same PageSource or Part object show up after a restore.
        this.pageSource = pageContent.getPageSource();
        this.pageNo = pageContent.getPageNo();
        this.part = pageContent.getPart();
        this.isEnableObj = pageContent.isEnableObj();
    }

    @Override
    protected void restoreState(Object target)
    {
        PageContent pageContent = (PageContent) target;
        
        // setPageSource always enables the element, so the enabled flag must be restored last, as
        // it is below, or a disabled state would be lost.
        pageContent.setPageSource(this.pageSource);
        pageContent.setPageNo(this.pageNo);
        pageContent.setPart(part);
        pageContent.setEnableObj(this.isEnableObj);
    }
}
