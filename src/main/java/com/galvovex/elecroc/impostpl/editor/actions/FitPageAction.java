/*
 * Resizes each selected page's bleed view to the size of its page source on the active surface
 * side, as one undoable step. updateState enables the action only when every selected root element
 * is a Page that is not inside an Impose and has a page source on the active side. actionPerformed
 * relies on that check: it casts each selected root to Page and reads its source without further
 * tests. Both methods take the side from the ganging model's active surface side, so the check and
 * the resize apply to the same face.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 适应页面大小。
 *
 */
public class FitPageAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -3049035096345634705L;

    /**
     * constructor
     *
     */
    public FitPageAction() {
        putValue(NAME, R.GANGING_FIT);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/fit.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_FIT);
        putValue(ACTION_COMMAND_KEY, "ganging.object.fit");
        UIUtil.installAccelerator(this);
    }

    /**
	 * update action state.
	 */
	@ImplementsInterface
    public void updateState(StateChangeEvent e) {
        final EventType eventType = e.getEventType();

        // Sheet element and structure change events also re-run the check, so enablement follows
        // edits to the selected pages as well as selection changes.
        if ((eventType == EventType.ALL_STATE)
                || (eventType == EventType.SELECTION_CHANGE)
                || (eventType == EventType.SHEET_ELEMENT_CHANGE)
                || (eventType == EventType.SHEET_STRUCTURE_CHANGE)) {
            if (!this.checkContext()) {
                this.setEnabled(false);
            } else {
                final WorkSpacePane space = workspaceContext.getActiveWorkspace();
                final SelectionModel selectionModel = space.getSelectionModel();
                final GangingModel gangingModel = space.getGangingModel();
                // The active side decides which page content's source is checked. A page with a
                // source on only one side enables the action only while that side is active.
                final Side side = gangingModel.getActiveSurfaceSide().getSide();

                if (selectionModel.isSelectionEmpty()) {
                    this.setEnabled(false);
                } else {
                    final List<SheetElement> elements =
                        selectionModel.getSelectedRootSheetElementList();
                    if (elements.isEmpty()) {
                        this.setEnabled(false);
                    } else {
                        for (SheetElement element : elements) {
                            // Any non-page element, or any page whose parent is an Impose,
                            // disables the action and returns at once. For example, two free pages
                            // with sources enable it, but adding one page from an impose disables
                            // it.
                            if (element instanceof Page
                                    && !(element.getParent() instanceof Impose)) {
                                if (element instanceof Page) {
                                    PageSource pageSource =
                                        ((Page) element).getPageContent(side).getPageSource();
                                    if (pageSource == null) {
                                        this.setEnabled(false);
                                        return;
                                    }

                                }
                            } else {
                                this.setEnabled(false);
                                return;
                            }

                        }
                        // Reached only when every selected root passed both tests.
                        this.setEnabled(true);
                    }
                }

            }
        }
    }

    /**
	 * perform action.
	 */
	@ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        final WorkSpacePane space = workspaceContext.getActiveWorkspace();
        final SelectionModel selectionModel = space.getSelectionModel();
        final GangingModel gangingModel = space.getGangingModel();

        final List<SheetElement> selElements;
        final Side side;

        selElements = selectionModel.getSelectedRootSheetElementList();
        side = gangingModel.getActiveSurfaceSide().getSide();
        // The selected roots are registered as undo targets before their views are resized.
        space.getUndoManager().beginUndoableOperation(selElements);
        for (SheetElement element : selElements) {
            Page page = (Page) element;
            PageSource pageSource =
                page.getPageContent(side).getPageSource();
            // The source's page width and height become the bleed view's width and height. For
            // example, a source of 210 by 297 sets the view to 210 by 297 in the same units.
            float w = pageSource.getPageWidth();
            float h = pageSource.getPageHeight();

            ElementView view = page.getBleedElementView(side);
            view.setViewWidth(w);
            view.setViewHeight(h);
        }
        space.getUndoManager().finishUndoableOperation(R.GANGING_FIT_MODIFY);
        // Both sides are repainted after the undo operation is finished.
        space.repaintBothSides();
    }
}
