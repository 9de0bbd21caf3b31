/*
 * Exchanges the contents of two selected pages by passing both pages to
 * PageSwitchMode.pageContentSwitch. updateState enables the action only in this case: exactly two
 * root elements are selected, both are Pages, neither is locked nor sits in a locked Impose, and
 * at least one has a front or a back source. It rechecks on the same four event types as the page
 * source switch.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.PageSwitchMode;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Page switch.
 * 
 */
public class PageSwitchAction extends AbstractUpdateAction {
    private static final long serialVersionUID = -5703881931287466273L;

    /**
     * Set to true when either selected page has a source, and reset before each check.
     */
    private boolean existPage = false;

    /**
     * Constructor
     */
    public PageSwitchAction() {
        // Set the action Name
        putValue(AbstractAction.NAME, R.GANGING_PAGE_SWITCH);
        // Set the icon
        putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/page_switch.png"));
        // Set the shortDescription
        putValue(AbstractAction.SHORT_DESCRIPTION, R.GANGING_PAGE_SWITCH);
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        /* The action is interested in the following events. */
        EventType eventType = event.getEventType();
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.UNDO_REDO
            || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
            if (!checkContext()) {
                setEnabled(false);
                return;
            }

            // get workspace.
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

            // get selectionModel.
            SelectionModel selectionModel = workspace.getSelectionModel();
            if (selectionModel.isSelectionEmpty()) {
                setEnabled(false);
                return;
            }

            List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
            // Selecting one or three elements disables the action; it needs exactly two.
            if (selectedElements.isEmpty() || selectedElements.size() != 2) {
                setEnabled(false);
                return;
            }

            this.existPage = false;

            for (SheetElement element : selectedElements) {
                // if selected element is not a page.
                if (!(element instanceof Page)) {
                    setEnabled(false);
                    return;
                }

                // either is LOCKED.
                if (element.getLockState() == LockState.LOCKED) {
                    setEnabled(false);
                    return;
                }

                // parent is Impose && parent is LOCKED.
                if (element.getParent() instanceof Impose && element.getParent().getLockState() == LockState.LOCKED) {
                    setEnabled(false);
                    return;
                }

                Page page = (Page) element;
                PageContent frontPageContent = page.getPageContent(Side.FRONT);
                PageContent backPageContent = page.getPageContent(Side.BACK);

                PageSource frontPageSource = frontPageContent.getPageSource();
                PageSource backPageSource = backPageContent.getPageSource();

                // if page have frontpage or backpage.
                if (frontPageSource == null && backPageSource == null) {
                    continue;
                } else {
                    this.existPage = true;
                }
            }
            setEnabled(this.existPage);
        }
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // get currentWorkspace.
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

        // get selectionModel.
        SelectionModel selectionModel = workspace.getSelectionModel();

        // Assumes the two-Page selection that updateState accepted.
        List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();

        // The first and second pages follow the order of the root-element list.
        Page firstPage = (Page) selectedElements.get(0);
        Page secondPage = (Page) selectedElements.get(1);

        // The undo handling, events and repainting for this switch are left to PageSwitchMode.
        PageSwitchMode.pageContentSwitch(workspace, firstPage, secondPage);
    }
}
