/*
 * Keeps document-level settings: an orientation (0 unless given), a page definition, a ruler
 * guide-line model built from that definition, and the list of OperPage objects.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.jtp.pdfhandling.IPageObject;

import java.util.ArrayList;
import java.util.List;

public class ImplOperDoc implements OperDocObject {

    private int orientation = 0;

    private PageDefinition pageDefinition;

    private GuideLineModel docRulerGuideLineModel;

    private List<OperPage> operPageList = new ArrayList<OperPage>();

    public ImplOperDoc(final PageDefinition pageDefinition) {
        this(0, pageDefinition);
    }

    public ImplOperDoc(
        final int orientation, final PageDefinition pageDefinition) {

        this.orientation = orientation;
        this.pageDefinition = pageDefinition;
        // The guide-line model is built once from the constructor's definition, and
        // setPageDefinition does not rebuild it.
        this.docRulerGuideLineModel = new GuideLineModel(this.pageDefinition);
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public PageDefinition getPageDefinition() {
        return this.pageDefinition;
    }

    @Override
    public void setPageDefinition(final PageDefinition pageDefinition) {
        this.pageDefinition = pageDefinition;
    }

    @Override
    public GuideLineModel getDocRulerGuideLineModel() {
        return this.docRulerGuideLineModel;
    }

    /**
     * Returns the internal list itself, so pages that callers add or remove change this document
     * directly.
     */
    @Override
    public List<OperPage> getOperPageList() {
        return this.operPageList;
    }

    @Override
    public List<IPageObject> getPageObjectList() {
        return null;
    }
}
