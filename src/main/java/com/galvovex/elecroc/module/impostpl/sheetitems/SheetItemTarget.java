/*
 * Pairs a tree item with a face so the two can be used together as a value, for example as a map
 * key. Equality and hash both use the item and the face. getPageNo reads the page number for that
 * face from the item's page content.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

/**
 * 模板中标识一个页面的对象
 */
public class SheetItemTarget {

    /**
     * Final fields keep the hash stable while the target is stored in a hash-based collection.
     */
    public final SheetItem sheetItem;
    public final boolean onFrontFace;

    public SheetItemTarget(SheetItem sheetItem, boolean onFrontFace) {
        this.sheetItem = sheetItem;
        this.onFrontFace = onFrontFace;
    }

    public boolean isPage() {
        return (sheetItem instanceof Page);
    }

    /**
     * Index 0 of pageNo is the front-face number and index 1 the back-face one; a Page reads them
     * through its pageContent.
     */
    public int getPageNo() {
        if (isPage()) {
            return onFrontFace ? ((Page) sheetItem).pageContent.pageNo[0]
                    : ((Page) sheetItem).pageContent.pageNo[1];
        } else if (sheetItem instanceof PageContent) {
            return onFrontFace ? ((PageContent) sheetItem).pageNo[0]
                    : ((PageContent) sheetItem).pageNo[1];
        }
        // Any other kind of item has no page number and gives -1.
        return -1;
    }

    @Override
    public String toString() {
        return new StringBuilder("SheetItemTarget: OnFrontFace=")
                .append(onFrontFace).append(" PageNo=").append(getPageNo())
                .toString();
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((sheetItem == null) ? 0 : sheetItem.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so both faces of
        // one item hash differently.
        result = PRIME * result + (onFrontFace ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class is compared, so a subclass instance never equals a plain target.
        if (getClass() != obj.getClass())
            return false;
        final SheetItemTarget other = (SheetItemTarget) obj;
        // Two null items count as equal; otherwise the item's own equals decides.
        if (sheetItem == null) {
            if (other.sheetItem != null)
                return false;
        } else if (!sheetItem.equals(other.sheetItem))
            return false;
        if (onFrontFace != other.onFrontFace)
            return false;
        return true;
    }
}
