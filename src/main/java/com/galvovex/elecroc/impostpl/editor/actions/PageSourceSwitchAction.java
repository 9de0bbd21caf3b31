/*
 * Swaps the front and back page sources of the pages inside the selected root elements, as one
 * undoable operation. updateState enables the action only when the work style is not single-sided
 * and the selection holds root elements. None of those roots may be locked or a background
 * element, and no selected Page may sit in a locked Impose. At least one Page reached by the walk
 * must have a front or a back source. updateState and actionPerformed both walk each root with
 * reverseVisit, using the same startSheetElement answers for Page, group, background and Mark
 * elements. updateState's visitor reports its finding through the existPage field.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Swaps the front and back page sources of the selected pages.
 * 
 */
public class PageSourceSwitchAction extends AbstractUpdateAction {
    private static final long serialVersionUID = -6954499035675066640L;
    /**
     * Kept as a field because the anonymous visitor cannot assign a local variable of updateState.
     * It is reset before each scan and ends up as the enabled state.
     */
    private boolean existPage;

    /**
     * Constructor
     */
    public PageSourceSwitchAction() {
        // Set the action Name
        putValue(AbstractAction.NAME, R.GANGING_PAGE_SOURCESWITCH);
        // Set the icon
        putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pagesource_switch.png"));
        // Set the shortDescription
        putValue(AbstractAction.SHORT_DESCRIPTION, R.GANGING_PAGECONTENT + R.GANGING_PAGE_SOURCESWITCH);
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        /* The action is interested in the following events. */
        EventType eventType = event.getEventType();
        // UNDO_REDO and SHEET_STRUCTURE_CHANGE are included because either one can change page
        // sources without any change to the selection.
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.UNDO_REDO
            || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
            if (!checkContext()) {
                setEnabled(false);
                return;
            }

            // get currentWorkspace.
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

            // get workSytle.
            WorkStyle workStyle = workspace.getSheet().getWorkStyle();

            // can not content switch in single_side.
            if (workStyle == WorkStyle.SINGLE_SIDED) {
                // A SINGLE_SIDED sheet disables the action before the selection is inspected.
                setEnabled(false);
                return;
            }

            // get selectionModel.
            SelectionModel selectionModel = workspace.getSelectionModel();
            if (selectionModel.isSelectionEmpty()) {
                setEnabled(false);
                return;
            }

            List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
            if (selectedElements.isEmpty()) {
                setEnabled(false);
                return;
            }

            // Reset here so that a page found during an earlier scan cannot keep the action
            // enabled.
            this.existPage = false;

            for (SheetElement element : selectedElements) {
                // can not be LOCKED.
                if (element.getLockState() == LockState.LOCKED || element instanceof BackgroundSheetElement) {
                    // The lock and background checks run for every root, so a locked root later in
                    // the list still disables the action, even after a page with a source was
                    // found.
                    setEnabled(false);
                    return;
                }

                // parent is Impose && parent is LOCKED.
                if (element instanceof Page && element.getParent() instanceof Impose
                    && element.getParent().getLockState() == LockState.LOCKED) {
                    // This check applies only to Pages whose direct parent is an Impose; other
                    // roots under a locked Impose pass it.
                    setEnabled(false);
                    return;
                }

                // The walk for each root looks only for a Page that has at least one source.
                element.reverseVisit(new SheetElementVisitor() {

                    @ImplementsInterface
                    public boolean visitSheetElement(SheetElement sheetElement) {
                        // After a hit, visitSheetElement checks nothing more and returns true for
                        // every element.
                        if (PageSourceSwitchAction.this.existPage == false) {
                            if (sheetElement instanceof Page) {
                                PageContent frontPageContent = ((Page) sheetElement).getPageContent(Side.FRONT);
                                PageContent backPageContent = ((Page) sheetElement).getPageContent(Side.BACK);
                                PageSource frontPageSource = frontPageContent.getPageSource();
                                PageSource backPageSource = backPageContent.getPageSource();
                                // if page have frontpage or backpage.
                                if (frontPageSource != null || backPageSource != null) {
                                    PageSourceSwitchAction.this.existPage = true;
                                    // Returns false at the first match; from then on,
                                    // startSheetElement answers SKIP_CHILDREN_AND_SELF for every
                                    // element, including those of the remaining roots.
                                    return false;
                                }
                            }
                            return true;
                        }

                        return true;
                    }

                    @ImplementsInterface
                    public VisitControl startSheetElement(SheetElement sheetElement) {
                        // Once a page has been found, the rest of the tree needs no inspection.
                        if (PageSourceSwitchAction.this.existPage) {
                            return VisitControl.SKIP_CHILDREN_AND_SELF;
                        }

                        if (sheetElement instanceof Page) {
                            // These answers match actionPerformed's visitor, so the scan covers
                            // the same elements that the action would change.
                            return VisitControl.SKIP_CHILDREN;
                        } else if (sheetElement instanceof AbstractSheetElementGroup || sheetElement instanceof BackgroundSheetElement) {
                            return VisitControl.SKIP_SELF;
                        } else if (sheetElement instanceof Mark) {
                            return VisitControl.SKIP_CHILDREN_AND_SELF;
                        } else {
                            // others
                            return VisitControl.CONTINUE;
                        }
                    }

                    @ImplementsInterface
                    public void endSheetElement(SheetElement sheetElement) {
                        // do nothing.
                    }
                });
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

        // get sheetUndoManager.
        final SheetUndoManager undoManager = workspace.getUndoManager();

        // Expects a selection that updateState accepted; the lock and work-style checks are not
        // repeated here.
        undoManager.beginUndoableOperation(selectionModel);

        List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
        for (SheetElement selectedElement : selectedElements) {
            selectedElement.reverseVisit(new SheetElementVisitor() {

                @ImplementsInterface
                public boolean visitSheetElement(SheetElement sheetElement) {
                    if (sheetElement instanceof Page) {
                        PageContent frontPageContent = ((Page) sheetElement).getPageContent(Side.FRONT);
                        PageContent backPageContent = ((Page) sheetElement).getPageContent(Side.BACK);

                        // get frontPageSource and backPageSource.
                        PageSource frontPageSource = frontPageContent.getPageSource();
                        PageSource backPageSource = backPageContent.getPageSource();

                        // if page have frontpagesource or backpagesource.
                        if (frontPageSource != null || backPageSource != null) {
                            // The two contents are registered with the undo operation before they
                            // are modified. Pages with no source on either side are neither
                            // registered nor changed.
                            undoManager.addOperationTargets(frontPageContent, backPageContent);
                            // source switch.
                            frontPageContent.setPageSource(backPageSource);
                            backPageContent.setPageSource(frontPageSource);
                        }
                    }

                    return true;
                }

                @ImplementsInterface
                public VisitControl startSheetElement(SheetElement sheetElement) {
                    if (sheetElement instanceof Page) {
                        return VisitControl.SKIP_CHILDREN;
                    } else if (sheetElement instanceof AbstractSheetElementGroup || sheetElement instanceof BackgroundSheetElement) {
                        return VisitControl.SKIP_SELF;
                    } else if (sheetElement instanceof Mark) {
                        return VisitControl.SKIP_CHILDREN_AND_SELF;
                    } else {
                        return VisitControl.CONTINUE;
                    }
                }

                @ImplementsInterface
                public void endSheetElement(SheetElement sheetElement) {
                    // do nothing.
                }
            });
        }

        // The undo label is the action's SHORT_DESCRIPTION, which is R.GANGING_PAGECONTENT
        // followed by R.GANGING_PAGE_SOURCESWITCH.
        undoManager.finishUndoableOperation((String) getValue(AbstractAction.SHORT_DESCRIPTION));

        // The event lists the selected roots, not the individual pages that changed.
        workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), selectedElements));

        workspace.repaintBothSides();
    }
}
