/*
 * Position panel for a page, which the factory offers only when a single element is selected,
 * whether the page sits under an Impose or under another parent. Like the layout variant, it
 * relies on PositionShowEditor for display and editing and supplies only its own border title.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.List;

import javax.swing.JComponent;

public class PagePositionEditor extends PositionShowEditor implements SheetElementPropertyEditor {
    private List<? extends SheetElement> elementList;

    private ElementView primaryView;




    public PagePositionEditor(ServiceFactory serviceFactory){
        super(serviceFactory);
    }

    public JComponent getComponent() {
        return this;
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    /**
     * Each new selection replaces the stored one and refreshes the panel immediately.
     */
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;

        updateProperties();
    }

    protected String getBorderTitle() {
        return GANGING_PAGE_POSITION;
    }



}
