/*
 * Keeps a page-source swap command enabled only when the active two-sided sheet has an unlocked
 * selection containing a page with a source on either side, and when run exchanges the front and
 * back sources of every such page under the selected roots. updateState and actionPerformed walk
 * each selected root with the same visitor filter: pages are visited but not entered, groups and
 * background elements are entered but not visited, marks are skipped with their subtrees, and
 * anything else is visited and entered. The swap is recorded as one undoable operation, after
 * which a sheet structure change event is fired and both sides are repainted.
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
import com.galvovex.elecroc.impostpl.template.Sheet;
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

import javax.swing.Action;

/**
 * 版面正反面页源互换Action
 */
public class PageSourceSwitchAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -6954499035675066640L;

    /**
     * Set from inside the anonymous visitor in updateState, which cannot assign a local variable
     * of the enclosing method; becomes true once any visited page has a front or back source.
     */
    private boolean existPage;

    /**
     * 构造方法
     */
    public PageSourceSwitchAction() {
        putValue(Action.NAME, R.GANGING_PAGE_SOURCESWITCH);
        putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pagesource_switch.png"));
        putValue(Action.SHORT_DESCRIPTION, R.GANGING_PAGECONTENT + R.GANGING_PAGE_SOURCESWITCH);
    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void updateState(StateChangeEvent stateChangeEvent) {

        // Only selection, undo/redo, sheet structure and full refresh events can change the
        // outcome; other event types leave the enabled state as it was.
        EventType eventType = stateChangeEvent.getEventType();

        if (eventType == EventType.ALL_STATE
                || eventType == EventType.SELECTION_CHANGE
                || eventType == EventType.UNDO_REDO
                || eventType == EventType.SHEET_STRUCTURE_CHANGE) {

            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
            Sheet sheet = workspace.getSheet();
            WorkStyle workStyle = sheet.getWorkStyle();
            // A single-sided sheet has no back side to swap with, so the action stays disabled.
            if (workStyle == WorkStyle.SINGLE_SIDED) {
                setEnabled(false);
                return;
            }

            SelectionModel selectionModel = workspace.getSelectionModel();
            if (selectionModel.isSelectionEmpty()) {
                setEnabled(false);
                return;
            }
            List<SheetElement> selectedElements = selectionModel
                    .getSelectedRootSheetElementList();

            if (selectedElements.isEmpty()) {
                setEnabled(false);
                return;
            }
            // Reset only after the early exits above; each of those disables the action directly,
            // so a stale value from an earlier call is never used.
            existPage = false;
            for (final SheetElement element : selectedElements) {
                // One locked or background root disables the whole action, even if other selected
                // roots would qualify.
                if (element.getLockState() == LockState.LOCKED
                        || element instanceof BackgroundSheetElement) {
                    setEnabled(false);
                    return;
                } else {
                    // A page directly inside a locked impose is treated as locked, even when the
                    // page's own lock state is not LOCKED.
                    if (element instanceof Page) {
                        if (element.getParent() instanceof Impose
                                && element.getParent().getLockState() == LockState.LOCKED) {
                            setEnabled(false);
                            return;
                        }
                    }
                    element.reverseVisit(new SheetElementVisitor() {
                        @ImplementsInterface
                        public boolean visitSheetElement(SheetElement element) {
                            // A page counts when either side has a source: front set and back null
                            // qualifies, both null does not. Once one is found, later pages are no
                            // longer inspected and this returns false.
                            if (!existPage && element instanceof Page) {

                                PageContent frontPageContent = ((Page) element)
                                        .getPageContent(Side.FRONT);
                                PageContent backPageContent = ((Page) element)
                                        .getPageContent(Side.BACK);
                                PageSource frontPagesource = frontPageContent.getPageSource();
                                PageSource backPageSource = backPageContent.getPageSource();
                                if (frontPagesource != null || backPageSource != null) {
                                    existPage = true;
                                    return false;
                                }
                            }
                            return true;
                        }

                        @ImplementsInterface
                        public VisitControl startSheetElement(SheetElement element) {
                            // After a hit, every later element is skipped along with its children,
                            // cutting the remaining walk short.
                            if (existPage) {
                                return VisitControl.SKIP_CHILDREN_AND_SELF;
                            }

                            // Must stay in step with the filter in actionPerformed, otherwise the
                            // action could be enabled for a selection whose swap changes nothing.
                            if (element instanceof Page) {
                                return VisitControl.SKIP_CHILDREN;
                            } else if (element instanceof AbstractSheetElementGroup
                                    || element instanceof BackgroundSheetElement) {
                                return VisitControl.SKIP_SELF;
                            } else if (element instanceof Mark) {
                                return VisitControl.SKIP_CHILDREN_AND_SELF;
                            } else {
                                return VisitControl.CONTINUE;
                            }
                        }

                        @ImplementsInterface
                        public void endSheetElement(SheetElement element) {
                        }
                    });
                }
            }
            // Reached only when every selected root passed the lock and background checks.
            setEnabled(existPage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // Relies on updateState having enabled the action; the lock, background and single-sided
        // checks are not repeated here.
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SelectionModel selectionModel = workspace.getSelectionModel();
        final SheetUndoManager undoManager = workspace.getUndoManager();
        // Every swap below happens between this call and finishUndoableOperation, so all pages
        // swapped in one run form a single undoable operation.
        undoManager.beginUndoableOperation(selectionModel);
        List<SheetElement> elementList = selectionModel.getSelectedRootSheetElementList();
        for (final SheetElement sheetElement : elementList) {
            sheetElement.reverseVisit(new SheetElementVisitor() {
                @ImplementsInterface
                public boolean visitSheetElement(SheetElement element) {
                    if (element instanceof Page) {
                        PageContent frontPageContent = ((Page) element)
                                .getPageContent(Side.FRONT);
                        PageContent backPageContent = ((Page) element)
                                .getPageContent(Side.BACK);

                        PageSource frontPagesource = frontPageContent.getPageSource();
                        PageSource backPageSource = backPageContent.getPageSource();
                        // Pages with no source on either side are left alone and are not
                        // registered with the undo manager.
                        if (frontPagesource != null
                                || backPageSource != null) {
                            // Both contents are registered before either is changed. Example:
                            // front A with back null becomes front null with back A; front A with
                            // back B becomes front B with back A.
                            undoManager.addOperationTargets(frontPageContent, backPageContent);
                            frontPageContent.setPageSource(backPageSource);
                            backPageContent.setPageSource(frontPagesource);
                        }
                    }
                    return true;
                }

                @ImplementsInterface
                public VisitControl startSheetElement(SheetElement element) {
                    if (element instanceof Page) {
                        return VisitControl.SKIP_CHILDREN;
                    } else if (element instanceof AbstractSheetElementGroup
                            || element instanceof BackgroundSheetElement) {
                        return VisitControl.SKIP_SELF;
                    } else if (element instanceof Mark) {
                        return VisitControl.SKIP_CHILDREN_AND_SELF;
                    } else {
                        return VisitControl.CONTINUE;
                    }
                }

                @ImplementsInterface
                public void endSheetElement(SheetElement element) {
                }
            });
        }

        // The short description, set in the constructor as the page content label followed by the
        // command name, names the undo entry.
        undoManager.finishUndoableOperation((String) getValue(Action.SHORT_DESCRIPTION));
        // The event carries the selected root list the swap started from, not the individual pages
        // that changed.
        workspace.getGangingModel().fireStateChanged(
                new SheetStructureChangeEvent(workspace.getGangingModel(), elementList));
        workspace.repaintBothSides();
    }
}
