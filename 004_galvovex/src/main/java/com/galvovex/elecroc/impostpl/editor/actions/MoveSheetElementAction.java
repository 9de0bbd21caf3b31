/*
 * Moves the selected sheet elements by an offset the user types into a dialog, and decides whether
 * that command is available. actionPerformed shows the dialog, converts both offsets to points and
 * adds them to each element's X and Y offset. canMove and getCanMoveSheetElements apply the same
 * rule: an element that cannot move itself is handled through a movable Impose parent. updateState
 * uses canMove to enable the action, and actionPerformed uses getCanMoveSheetElements to collect
 * what is actually shifted. The moves are wrapped in one undo step, then a change event is fired
 * and both sides are repainted.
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

import javax.swing.Action;

/**
 * 移动元素操作
 *
 */
public class MoveSheetElementAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 5931424543662499513L;

	/**
	 * The dialog is created on first use and kept, so later invocations reuse the same instance
	 * and its owner window.
	 */
	private MoveSheetElementDialog dialog = null;

	public MoveSheetElementAction() {
		super.putValue(Action.NAME, R.COMMAND_MOVE);
		super.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/move.png"));
		super.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_OBJECT_MOVE);
		super.putValue(Action.ACTION_COMMAND_KEY, "impostpl.move_sheetelement");
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The owner comes from the window of the triggering event. Any window that is not a Dialog
		// is cast to Frame, so the event must come from a Dialog or a Frame.
		if (dialog == null) {
			Window win = UIUtil.windowForEvent(e);
			if (win instanceof Dialog) {
				dialog = new MoveSheetElementDialog((Dialog) win, true);
			} else {
				dialog = new MoveSheetElementDialog((Frame) win, true);
			}
		}

		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);

		// The result is read as soon as setVisible(true) returns. Nothing happens unless OK was
		// pressed.
		boolean okPressed = dialog.isOkPressed();
		if (okPressed) {
			UnitValue horOffset = dialog.getHorizontalOffset();
			UnitValue verOffset = dialog.getVerticalOffset();
			// A missing offset counts as no movement on that axis. For example, a horizontal
			// offset of 10 pt and no vertical offset moves an element at x=50 to x=60 and leaves y
			// unchanged.
			float horOffsetPT = horOffset == null ? 0 : horOffset.toPtValue();
			float verOffsetPT = verOffset == null ? 0 : verOffset.toPtValue();

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			List<SheetElement> moveAbleEles = getCanMoveSheetElements(selectionModel);

			// The undo snapshot is taken from the same list that is about to be shifted, and it
			// must be taken before any offset changes so undo can restore the old positions.
			workspace.getUndoManager().beginUndoableOperation(moveAbleEles);

			for (SheetElement element : moveAbleEles) {
				element.setXOffset(element.getXOffset() + horOffsetPT);
				element.setYOffset(element.getYOffset() + verOffsetPT);
			}

			workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ELEMENTS_MOVE);

			// The change event names only the elements that were actually moved, which may be
			// Impose parents rather than the selected children.
			workspace.getGangingModel()
					.fireStateChanged(new SheetElementChangeEvent(workspace.getGangingModel(), moveAbleEles));

			workspace.repaintBothSides();
		}
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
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
	 * Returns false for an empty selection, for an empty root list, and when any root element is a
	 * background. A non-movable element is accepted only when its parent is a movable Impose.
	 */
	public static final boolean canMove(SelectionModel selectionModel) {
		boolean canMove = true;
		if (!selectionModel.isSelectionEmpty()) {
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			if (!selectedElements.isEmpty()) {
				for (SheetElement e : selectedElements) {
					if (e instanceof BackgroundSheetElement) {
						canMove = false;
						break;
					}
					if (!e.isMovable()) {
						SheetElement parent = e.getParent();
						if (!((parent != null) && (parent instanceof Impose) && parent.isMovable())) {
							canMove = false;
							break;
						}
					}
				}
			} else
				canMove = false;
		} else
			canMove = false;

		return canMove;
	}

	/**
	 * 解析出可以移动的页面元素结合，页面元素可移动则本身,不可移动则解析出其parent为impose，并且movable为true
	 * 的元素加入结合
	 */
	public static final List<SheetElement> getCanMoveSheetElements(SelectionModel selectionModel) {
		// Movable elements are kept as they are, and a non-movable child is replaced by its
		// movable Impose parent. The contains check means two selected children of the same Impose
		// add that parent once, so it is shifted by the offset once, not twice. Elements matching
		// neither rule are dropped.
		List<SheetElement> moveAbleEles = new LinkedList<SheetElement>();
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		for (SheetElement e : selectedElements) {
			if (e.isMovable()) {
				moveAbleEles.add(e);
			} else {
				SheetElement parent = e.getParent();
				if ((parent != null) && (parent instanceof Impose) && parent.isMovable()) {
					if (!moveAbleEles.contains(parent))
						moveAbleEles.add(parent);
				}
			}
		}
		return moveAbleEles;
	}

}
