/*
 * Moves the selected sheet elements by horizontal and vertical offsets that the user enters in a
 * dialog. When OK is pressed, the offsets are converted to points and added to the X and Y offset
 * of each movable element, inside one begin/finish undo bracket. A change event is then fired and
 * both sides are repainted. updateState enables the action only when canMove accepts the
 * selection. canMove and getCanMoveSheetElements share one rule: a non-movable element is
 * represented by its parent, provided that parent is a movable Impose. workspaceContext and
 * checkContext come from AbstractUpdateAction.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.MoveSheetElementDialog;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Moves the selected SheetElements by offsets entered in a dialog.
 *
 */
public class MoveSheetElementAction extends AbstractUpdateAction {

    private static final long serialVersionUID = 5931424543662499513L;

    /**
     * Created on first use and then kept, so its owner stays the window of the first triggering
     * event.
     */
    private MoveSheetElementDialog dialog = null;

    /**
     * Constructor
     */
    public MoveSheetElementAction() {
        // Set the action Name
        putValue(AbstractAction.NAME, R.COMMAND_MOVE);
        // Set the icon
        putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/move.png"));
        // Set the shortDescription
        putValue(AbstractAction.SHORT_DESCRIPTION, R.COMMAND_OBJECT_MOVE);
        // Set the command key
        putValue(AbstractAction.ACTION_COMMAND_KEY, "impostpl.move_sheetelement");
        // Establish action accelerators

        UIUtil.installAccelerator(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // this Dialog must be created once.
        if (dialog == null) {
            // The owner window decides which constructor is used: a Dialog owner uses the Dialog
            // form, and any other window is cast to Frame.
            Window win = UIUtil.windowForEvent(e);
            if (win instanceof Dialog) {
                dialog = new MoveSheetElementDialog((Dialog) win, true);
            } else {
                dialog = new MoveSheetElementDialog((Frame) win, true);
            }
        }

        // The dialog is re-centred on its owner each time, and the OK state is read only after
        // setVisible returns.
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);

        boolean okPressed = dialog.isOkPressed();

        if (okPressed) {
            UnitValue horOffset = dialog.getHorizontalOffset();
            UnitValue verOffset = dialog.getVerticalOffset();

            // A null offset counts as 0, which leaves that axis unchanged; an element at x 100
            // with horOffsetPT 20 ends at x 120.
            float horOffsetPT = (horOffset == null ? 0f : horOffset.toPtValue());
            float verOffsetPT = (verOffset == null ? 0f : verOffset.toPtValue());

            // get the ActiveWrokspace.
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
            // get the SelectionModel.
            SelectionModel selectionModel = workspace.getSelectionModel();

            // get SheetElementList which is can move
            List<SheetElement> moveAbleEles = getCanMoveSheetElements(selectionModel);

            // begin undoable operation.
            workspace.getUndoManager().beginUndoableOperation(moveAbleEles);

            // move all SheetElement.
            for (SheetElement element : moveAbleEles) {
                // Both axes are shifted together for each element, and all the shifts happen
                // between the undo manager's begin and finish calls.
                element.setXOffset(element.getXOffset() + horOffsetPT);
                element.setYOffset(element.getYOffset() + verOffsetPT);
            }

            // finish undoable operation.
            workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ELEMENTS_MOVE);

            // state changed.
            workspace.getGangingModel().fireStateChanged(new SheetElementChangeEvent(workspace.getGangingModel(), moveAbleEles));

            // repaint.
            workspace.repaintBothSides();
        }
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        // Only these three event types cause a recheck; all other events leave the enabled state
        // as it was.
        EventType eventType = event.getEventType();

        /*
         * This Action is interest in : all changes; selection changes; change of the active surface side.
         */
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
            // Without a usable context, the action is disabled before the workspace is touched.
            if (!checkContext()) {
                setEnabled(false);
                return;
            }

            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

            SelectionModel selectionModel = workspace.getSelectionModel();

            boolean movable = canMove(selectionModel);

            setEnabled(movable);
        }
    }

    /**
     * can move selectionmodel
     * 
     * @param selectionModel
     * @return true : yes
     */
    public static final boolean canMove(SelectionModel selectionModel) {
        // Starts as true, and any single failing root element turns it to false and ends the loop.
        boolean canMove = true;

        // no selections.
        if (selectionModel.isSelectionEmpty()) {
            canMove = false;
        } else {
            List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
            // A non-empty selection with no root elements still cannot be moved.
            if (selectedElements.isEmpty())
                return false;
            for (SheetElement element : selectedElements) {
                // One background element anywhere in the selection blocks the whole move.
                if (element instanceof BackgroundSheetElement) {
                    canMove = false;
                    break;
                }

                // Example: a locked page inside a movable Impose passes, but the same page under a
                // non-movable parent, or under no parent at all, fails.
                if (!element.isMovable()) {
                    SheetElement parent = element.getParent();
                    // supply parent movable
                    if (parent != null && parent instanceof Impose && parent.isMovable()) {
                        continue;
                    } else {
                        canMove = false;
                        break;
                    }
                }
            }
        }
        return canMove;
    }

    /**
     * get SheetElement which can move.
     * 
     * @param selectionModel
     * @return SheetElements.
     */
    public static final List<SheetElement> getCanMoveSheetElements(SelectionModel selectionModel) {
        // Builds the list that actionPerformed shifts, so the list holds the substituted parents
        // rather than the selected children.
        List<SheetElement> moveAbleEles = new LinkedList<>();

        List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();

        for (SheetElement element : selectedElements) {
            // A movable element is added as it is; a non-movable element is replaced by its
            // movable Impose parent.
            if (element.isMovable()) {
                moveAbleEles.add(element);
            } else {
                SheetElement parent = element.getParent();
                // supply parent movable
                if (parent != null && parent instanceof Impose && parent.isMovable() && !moveAbleEles.contains(parent)) {
                    moveAbleEles.add(parent);
                }
            }
        }

        return moveAbleEles;
    }

}
