/*
 * Resizes the selected top-level elements to match one dimension of the primary selection, with
 * one action per SameSizeOrientation. createSameSizeActionGroup bundles the horizontal and
 * vertical actions into a popup menu action. The orientation supplies the label, icon, command
 * key, how the primary size is read and how it is applied. This class only handles the selection,
 * undo and repaint.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.event.ActionEvent;
import java.util.List;

public class MakeSheetElementSameSizeAction extends AbstractUpdateAction {
    private static final long     serialVersionUID = 94742095289769931L;
    /**
     * Decides which dimension is measured and set, and stays fixed for the action's lifetime.
     */
    private SameSizeOrientation   orientation;

    public MakeSheetElementSameSizeAction(SameSizeOrientation orientation) {
        super(orientation.getName(), orientation.getImageIcon());
        putValue(SHORT_DESCRIPTION, orientation.getName() + R.GANGING_SAMESIZE);
        putValue(ACTION_COMMAND_KEY, orientation.getKey());
        this.orientation = orientation;
        UIUtil.installAccelerator(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SelectionModel selectionModel = workspace.getSelectionModel();
        
        // 首选元素的尺寸
        Value primarySize = orientation.getPrimarySize(workspace.getGangingModel(), selectionModel);
        
        // The target size is read once before the loop, so resizes made during the loop don't
        // change it.
        List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
        workspace.getUndoManager().beginUndoableOperation(selectedElements);
        for (SheetElement element : selectedElements) {
            // Elements that are not resizable are skipped silently; updateState allows this only
            // for the primary element.
            if (element.isResizable()) {
                orientation.reSize(element, primarySize);
            }
        }
        workspace.getUndoManager().finishUndoableOperation(orientation.getName() + R.GANGING_SAMESIZE);
        workspace.repaintBothSides();
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
                        || eventType == EventType.SHEET_ELEMENT_CHANGE
                        || eventType == EventType.UNDO_REDO) {
            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
            SelectionModel selectionModel = workspace.getSelectionModel();
            if (selectionModel.isSelectionEmpty()) {
                setEnabled(false);
                return;
            }
            //首选元素
            SheetElement primary = selectionModel.getPrimarySelection();
            List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
            // Needs a primary element plus at least one other top-level element to size against
            // it.
            if (primary == null || selectedElements.isEmpty() || selectedElements.size() < 2) {
                setEnabled(false);
                return;
            }
            // The primary is exempt from the resizable check because it only serves as the size
            // source.
            for (SheetElement element : selectedElements) {
                if (element != primary) {// 只要有不可resize的，那么就不能resize成同一大小
                    if (!element.isResizable()) {
                        setEnabled(false);
                        return;
                    }
                }
            }
            // 都是可以resize的则可以用
            setEnabled(true);
        }
    }

    /**
     * Both actions are created anew on each call, so every returned group holds its own instances.
     */
    public static PopupMenuAction createSameSizeActionGroup() {
        PopupMenuAction actGroup = new PopupMenuAction(new MakeSheetElementSameSizeAction(SameSizeOrientation.HORIZONTAL),
                        new MakeSheetElementSameSizeAction(SameSizeOrientation.VERTICAL));
        actGroup.setName(R.GANGING_SAMESIZE);
        return actGroup;
    }
}
