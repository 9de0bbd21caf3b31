/*
 * Forms the abstract base for pages in the sheet item tree, each owning one PageContent and an
 * array of PageCrop children. Children-first visiting covers the content, then each crop's
 * subtree, then the page; self-first visiting covers the page, then the content, then the crops.
 * Both stop and return false as soon as any visit returns false. Subclasses supply the offset,
 * clip box and bounding-box size. clone and copyToSheetElement walk the same content and crops.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class Page extends SheetItem {
    /**
     * Null until a subclass reader fills it. The visitors, clone, getPageCropIndex and
     * copyToSheetElement all loop over it, so it must be set before they run; an empty array is
     * fine.
     */
    protected PageCrop[] pageCrops = null;

    protected PageContent pageContent = null;

    public Page(SheetItem parent) {
        super(parent);
    }

    public Template getTemplate() {
        return (Template) getAncestorOfClass(Template.class);
    }

    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        boolean r = visitor.visitSheetItem(pageContent);
        if (!r) {
            return false;
        }
        for (int i = 0; i < pageCrops.length; i++) {
            r = pageCrops[i].childrenFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }
        return visitor.visitSheetItem(this);
    }

    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        boolean r = visitor.visitSheetItem(this);
        if (!r) {
            return false;
        }
        r = visitor.visitSheetItem(pageContent);
        if (!r) {
            return false;
        }
        for (int i = 0; i < pageCrops.length; i++) {
            boolean ret = pageCrops[i].selfFirstVisit(visitor);
            if (!ret) {
                return false;
            }
        }
        return true;
    }

    abstract protected float[] getPageOffset();

    public abstract Rectangle2D getPageClipBox(boolean isFrontFace);

    public PageContent getPageContent() {
        return pageContent;
    }

    /**
     * Matches by identity, not equals, and throws IllegalArgumentException when the crop does not
     * belong to this page.
     */
    public int getPageCropIndex(PageCrop crop) {
        for (int i = 0; i < pageCrops.length; i++) {
            if (crop == pageCrops[i]) {
                return i;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * super.clone is shallow, so content and crops are cloned separately. Their parent fields are
     * then pointed at the new page, so the copy shares no children with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        Page newPage = (Page) super.clone();
        newPage.pageContent = (PageContent) pageContent.clone();
        newPage.pageContent.parent = newPage;
        newPage.pageCrops = new PageCrop[pageCrops.length];
        for (int i = 0; i < pageCrops.length; i++) {
            PageCrop clonedPageCrop = (PageCrop) pageCrops[i].clone();
            clonedPageCrop.parent = newPage;
            newPage.pageCrops[i] = clonedPageCrop;
        }
        return newPage;
    }

    /**
     * Only the front-face clip box is tested, whichever face is on display.
     */
    public boolean containsPoint(Point2D point) {
        Rectangle2D pageClipBox = getPageClipBox(true);
        return pageClipBox.contains(point);
    }

    public abstract float[] getBBoxSize();

    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.elements.page.Page();
    }

    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);

        com.galvovex.elecroc.impostpl.template.elements.page.Page copiedPage = (com.galvovex.elecroc.impostpl.template.elements.page.Page) sheetElement;
        copiedPage.setLinkFrontAndBack(pageContent.lockOrigin);

        // Each crop becomes a CropMark child of the copied page, in array order.
        for (PageCrop pageCrop : pageCrops) {
            CropMark cropMark = pageCrop.convertToSheetElement(copiedPage);
            copiedPage.addChildSheetElement(cropMark);
        }
    }

}
