/*
 * Deletes the smart marks selected in the active workspace, started by the action, by Backspace,
 * or by Delete on macOS. updateState enables the action only when the selection model reports at
 * least one selected smart mark. Deletion hands that list to SmartMarkUtil, which performs the
 * removal against the workspace. It shares its name, icon, description and command key with
 * DeleteSheetElementAction.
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
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

/**
 * 删除智能标识。
 *
 */
public class DeleteSmartMarkAction extends AbstractUpdateAction implements KeyListener{

    private static final long serialVersionUID = 7459775782498682670L;

    /**
     * constructor
     *
     */
    public DeleteSmartMarkAction() {
        putValue(NAME, R.COMMAND_DEL);
        putValue(SMALL_ICON, ResourceLoader
                .getImageIcon("/images/ganging/delete.png"));//删除图标
        putValue(SHORT_DESCRIPTION, R.GANGING_OBJECT_DEL);
        putValue(ACTION_COMMAND_KEY, "impostpl.delete");
        UIUtil.installAccelerator(this);
    }

    /**
     * constructor
     *
     * @param workspaceContext
     */
    public DeleteSmartMarkAction(WorkspaceContext workspaceContext) {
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

        // Only full-state, selection and undo/redo events re-check enablement; any other event
        // keeps the previous state.
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.SELECTION_CHANGE
                || eventType == EventType.UNDO_REDO) {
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
	 * keyPressed
	 */
	public void keyPressed(KeyEvent e) {
        // Deletion runs only while the action is enabled and UIUtil.isKeyPressed does not match
        // the given arguments, with KeyEvent.VK_BACK_SPACE passed as the last one. The event is
        // consumed only when a deletion ran.
        if( isEnabled() && !UIUtil.isKeyPressed( e, 2, 1,KeyEvent.VK_BACK_SPACE ) ) {
            final int keyCode = e.getKeyCode();
            switch( keyCode ) {
                case KeyEvent.VK_BACK_SPACE:
                    deleteSelectedSheetElement();
                    e.consume();
                    break;
                case KeyEvent.VK_DELETE:
                    // Delete triggers deletion only on macOS; elsewhere it falls through without
                    // consuming the event.
                    if( UIUtil.isMacOS() ) {
                        deleteSelectedSheetElement();
                        e.consume();
                    }
                    break;
            }
        }
    }

    /**
	 * keyReleased
	 */
	public void keyReleased(KeyEvent e) {
    }

    /**
	 * keyTyped
	 */
	public void keyTyped(KeyEvent e) {
    }

    /**
     * 删除标识。
     */
	private final void deleteSelectedSheetElement() {
        // Delegates to the static version with this action's context, so the key path and the
        // action path share one implementation.
        deleteSelectedSheetElement(workspaceContext);
    }

    /**
     * 删除标识。
     * @param workspaceContext the workspaceContext
     */
	public static final void deleteSelectedSheetElement(
            WorkspaceContext workspaceContext) {

        final WorkSpacePane space = workspaceContext.getActiveWorkspace();

        final SelectionModel selectionModel = space.getSelectionModel();

        // The list is handed to SmartMarkUtil and then cleared. An empty selection leads to no
        // call and no change.
        final List<SmartMark> deleteSmartMarks = selectionModel.getSelectedSmartMarkList();//删除的智能标识列表

        if (!deleteSmartMarks.isEmpty()) {
            SmartMarkUtil.deleteSmartMark(deleteSmartMarks, space);
            deleteSmartMarks.clear();
        }
    }

    /**
     * 可以删除的状态。
     * @param selectionModel the selection model
     * @return bool able
     */
	private static final boolean canDelete(SelectionModel selectionModel) {

        // Starts as true and becomes false only for an empty smart mark list, so any selected
        // smart mark enables the action, whatever other elements are selected.
        boolean b = true;
                                        //选择的智能标识列表
        List<SmartMark> selectedSmartMarks = selectionModel.getSelectedSmartMarkList();

        if (selectedSmartMarks.isEmpty()) {
            b = false;

        }
        return b;
    }

}
