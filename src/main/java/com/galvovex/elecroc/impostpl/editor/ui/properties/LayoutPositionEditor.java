/*
 * Position panel for an Impose selected on its own. The factory adds it only for a single selected
 * Impose and builds it with the ServiceFactory. Display and editing come from PositionShowEditor;
 * this class stores the selection, sets the inherited workspace field and supplies the border
 * title.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.List;

import javax.swing.JComponent;

public class LayoutPositionEditor extends PositionShowEditor implements SheetElementPropertyEditor {

    private List<? extends SheetElement> elementList;

    private ElementView primaryView;

    public LayoutPositionEditor(ServiceFactory serviceFactory) {
        super(serviceFactory);
    }

    public JComponent getComponent() {
        return this;
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    /**
     * Stores the selection and refreshes the panel at once through the inherited updateProperties.
     */
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;

        updateProperties();
    }

    @Override
    protected String getBorderTitle() {
        return GANGING_LAYOUT_POSITION;
    }
}
