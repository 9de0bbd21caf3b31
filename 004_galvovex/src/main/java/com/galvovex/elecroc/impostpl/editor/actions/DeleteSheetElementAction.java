/*
 * Deletes the selected sheet elements in the active workspace, started by the action, by
 * Backspace, by Delete on macOS, or by the static entry point. updateState re-runs canDelete on
 * selection, undo/redo and full-state events to set whether the action is enabled. Deletion goes
 * through getCanDeleteSheetElements, which splits the selection into plain deletable elements and
 * smart marks. Plain elements are removed from their parents inside one undoable operation, and
 * any collected smart marks are removed from the sheet in that same operation. When no plain
 * element qualifies, only the smart marks are deleted, through SmartMarkUtil.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 删除版面元素。
 *
 */
public class DeleteSheetElementAction extends AbstractUpdateAction implements KeyListener {

    private static final long serialVersionUID = 1062882155293144297L;

    /**
     * constructor
     *
     */
    public DeleteSheetElementAction() {
        // Uses the same name, icon, description and command key as DeleteSmartMarkAction.
        putValue(NAME, R.COMMAND_DEL);
        putValue(SMALL_ICON, ResourceLoader
                .getImageIcon("/images/ganging/delete.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_OBJECT_DEL);
        putValue(ACTION_COMMAND_KEY, "impostpl.delete");
        UIUtil.installAccelerator(this);
    }

    /**
     * constructor
     * @param workspaceContext
     */
    public DeleteSheetElementAction(WorkspaceContext workspaceContext) {
        // Chains to the default constructor so the action values and accelerator are set before
        // the context is attached.
        this();
        this.setWorkspaceContext(workspaceContext);
    }

    /**
	 * update action state.
	 */
	@ImplementsInterface
    public void updateState(StateChangeEvent e) {
        final EventType eventType = e.getEventType();

        // Other event types leave the enabled state as it was, so enablement follows only
        // selection, undo/redo and full refreshes.
        if ((eventType == EventType.ALL_STATE)
                || (eventType == EventType.SELECTION_CHANGE)
                || (eventType == EventType.UNDO_REDO)) {
            // When checkContext fails, the action is disabled without querying the workspace.
            if (!this.checkContext()) {
                this.setEnabled(false);
            } else {

                final WorkSpacePane space = workspaceContext
                        .getActiveWorkspace();

                final SelectionModel selectionModel = space.getSelectionModel();

                final boolean b = canDelete(selectionModel);

                this.setEnabled(b);
            }
        }
    }

    /**
	 * perform action.
	 */
	@ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        deleteSelectedSheetElement();
    }

    /**
	 * keyPressed.
	 *
	 * @param e
	 *            KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
        // Deletion runs only while the action is enabled and UIUtil.isKeyPressed does not match
        // the given arguments. Backspace deletes on every platform and Delete only on macOS. The
        // event is consumed only when a deletion ran, so other listeners still receive other keys.
        if (isEnabled() && !UIUtil.isKeyPressed(e, 2, 1, 8)) {
            final int keyCode = e.getKeyCode();
            switch (keyCode) {
            case KeyEvent.VK_BACK_SPACE:
                deleteSelectedSheetElement();
                e.consume();
                break;
            case KeyEvent.VK_DELETE:
                // On other systems Delete falls through without deleting or consuming the event.
                if (UIUtil.isMacOS()) {
                    deleteSelectedSheetElement();
                    e.consume();
                }
                break;
            }
        }
    }

    /**
	 * keyReleased.
	 *
	 * @param e
	 *            KeyEvent
	 */
	public void keyReleased(KeyEvent e) {
    }

    /**
	 * keyTyped.
	 *
	 * @param e
	 *            KeyEvent
	 */
	public void keyTyped(KeyEvent e) {
    }

    /**
	 * delete selected sheet element.
	 */
	private final void deleteSelectedSheetElement() {
        // Delegates to the static version with this action's context, so the key path and the
        // action path share one implementation.
        deleteSelectedSheetElement(workspaceContext);
    }

    /**
     * delete selected sheet element to workspace.
     * @param workspaceContext the workspaceContext
     */
	public static final void deleteSelectedSheetElement(
            WorkspaceContext workspaceContext) {

        final WorkSpacePane space = workspaceContext.getActiveWorkspace();

        final SelectionModel selectionModel = space.getSelectionModel();   //选择模型

        final List<SheetElement> selectedElements = selectionModel
                .getSelectedRootSheetElementList();                        //选择的版面元素

        final List<SmartMark> deleteSmartMarks = new ArrayList<SmartMark>();//选择的智能标记

        // Returns the plain elements to remove and fills deleteSmartMarks as a side effect. For
        // example, a selection of a movable page, a mark from a smart mark and an unmovable page
        // inside a movable impose yields [page, impose] plus one smart mark.
        final List<SheetElement> deleteElements = getCanDeleteSheetElements(
                selectedElements, deleteSmartMarks);

        // The selection is cleared before any removal, and it is also cleared when nothing ends up
        // deleted.
        selectionModel.clearSelection();//清除选择
        // When no plain element qualifies, smart marks are deleted through SmartMarkUtil, outside
        // the undo operation opened below.
        if (selectedElements.isEmpty() || deleteElements.isEmpty()) { //选择元素不可以删除
            if (!deleteSmartMarks.isEmpty()) {                        //选择中有智能标识
                SmartMarkUtil.deleteSmartMark(deleteSmartMarks, space);
            }
        } else {
            // All removals below form one undoable operation with a properties-and-structure
            // snapshot, which is finished under the GANGING_ELEMENT_DEL label.
            space.getUndoManager().beginUndoableOperation(
                    SnapshotType.PROPERTIES_AND_STRUCTRUE);

            // Tracks parents already registered, so each parent becomes an undo target once even
            // when several of its children are removed.
            final Set<SheetElement> parentElements = new HashSet<SheetElement>();//父版面元素

            for (SheetElement deleteElement : deleteElements) {//删除选择的元素
                final SheetElement parent = deleteElement.getParent();
                if (!parentElements.contains(parent)) {
                    space.getUndoManager().addOperationTargets(parent);
                    parentElements.add(parent);
                }
                // Each parent is registered with the undo manager before its first child is
                // removed from it.
                parent.removeChildSheetElement(deleteElement);
            }
            // Smart marks selected alongside plain elements are removed from the sheet in the same
            // undoable operation. Both the marks and the sheet are registered as targets.
            if (!deleteSmartMarks.isEmpty()) {              //删除选择的智能标识
                final Sheet sheet = space.getSheet();
                space.getUndoManager().addOperationTargets(deleteSmartMarks);
                space.getUndoManager().addOperationTargets(sheet);

                sheet.removeSmartMark(deleteSmartMarks);
            }
            space.getUndoManager().finishUndoableOperation(
                    R.GANGING_ELEMENT_DEL); //完成撤销操作
            // Both sides of the sheet are repainted, not only the active one.
            space.repaintBothSides();       //更新版面两面
        }
        // The three working lists are emptied after use, including the list obtained from the
        // selection model.
        selectedElements.clear();
        deleteElements.clear();
        deleteSmartMarks.clear();
    }

    /**
     * delete element to workspace with elements.
     * @param space the workspace
     * @param deleteElements delete element list.
     */
	private static final void deleteElement(final WorkSpacePane space,
    		final List<SheetElement> deleteElements) {
        // Opens a structure snapshot bound to the selection model and removes the given elements
        // from their parents. It then takes the previously selected root elements out of the
        // selection instead of clearing it.
        final SelectionModel selectionModel = space.getSelectionModel();
        // The selected roots are read before any removal, so the same elements can be taken out of
        // the selection afterwards.
        final List<SheetElement> selectedElements = selectionModel
                .getSelectedRootSheetElementList();

        space.getUndoManager().beginUndoableOperation(
                SnapshotType.STRUCTURE, selectionModel);

        final Set<SheetElement> parentElements = new HashSet<SheetElement>();
        for (SheetElement deleteElement : deleteElements) {
            final SheetElement parent = deleteElement.getParent();
            if (!parentElements.contains(parent)) {
                space.getUndoManager().addOperationTargets(parent);
                parentElements.add(parent);
            }
            parent.removeChildSheetElement(deleteElement);
        }
        selectionModel.removeElements(selectedElements);

        space.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_DEL);
        space.repaintBothSides();
    }

    /**
     * 可以删除状态。
     * @param selectionModel the selection model
     * @return the bool able
     */
	private static final boolean canDelete(SelectionModel selectionModel) {

        // Result is true only when every selected root element is deletable. An element qualifies
        // if it is not a background element and it either comes from a smart mark, is movable, or
        // is an unmovable child of a movable Impose. For example, a movable page plus a background
        // element gives false; an unmovable page directly under a movable impose gives true.
        boolean e;

        if (selectionModel.isSelectionEmpty()) {
            e = false;
        } else {
            final List<SheetElement> selectedElements = selectionModel
                    .getSelectedRootSheetElementList();

            if (selectedElements.isEmpty()) {
                e = false;
            } else {
                e = true;
                for (SheetElement sheetElement : selectedElements) {
                    // A single background element disables deletion for the whole selection, and
                    // this is checked before the smart-mark and movable tests.
                    if (sheetElement instanceof BackgroundSheetElement) {
                        //不能删除背景元素
                        e = false;
                        break;
                    }
                    if (sheetElement.isFromSmartMark() || sheetElement.isMovable()) {
                        continue;
                    } else {
                        SheetElement parent = sheetElement.getParent();
                        // An unmovable element without a parent makes the whole selection
                        // undeletable.
                        if (parent == null) {
                            e = false;
                            break;
                        } else {
                            if (parent instanceof Impose && parent.isMovable()) {
                                //父元素为可移动的大版时可以删除
                            } else {
                                e = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return e;
    }

    /**
     * 获取可以删除的元素列表。
     * @param selectedElements the sheet element
     * @param deleteSmartMarks the smark
     * @return sheet list
     */
	private static final List<SheetElement> getCanDeleteSheetElements(
            List<SheetElement> selectedElements,
            List<SmartMark> deleteSmartMarks) {
        // A plain element list is collected here, while smart marks go into the caller's list. The
        // contains checks keep an Impose parent from being added twice when several of its
        // unmovable pages are selected, and keep each smart mark once.
        final List<SheetElement> deleteAbleEles = new LinkedList<SheetElement>();

        for (SheetElement sheetElement : selectedElements) {
            if ((sheetElement).isFromSmartMark()) {
                // An element that reports isFromSmartMark is cast to Mark, and its originating
                // smart mark is collected instead of the element itself.
                SmartMark smartMark = ((Mark) sheetElement)
                        .getOriginalSmartMark();
                if (!deleteSmartMarks.contains(smartMark)) {
                    deleteSmartMarks.add(smartMark);
                }
            } else {
                if (sheetElement.isMovable()) {
                    deleteAbleEles.add(sheetElement);
                } else {
                    // An unmovable element is not deleted itself; its movable Impose parent is
                    // deleted in its place. If there is no such parent, the element is skipped.
                    SheetElement parent = sheetElement.getParent();
                    if ((parent != null)
                            && (parent instanceof Impose)
                            && parent.isMovable()
                            && !deleteAbleEles.contains(parent)) {
                        deleteAbleEles.add(parent);
                    }
                }
            }
        }
        return deleteAbleEles;
    }
}
