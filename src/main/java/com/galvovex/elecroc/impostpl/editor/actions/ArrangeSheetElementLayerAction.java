/*
 * Reorders the selected root elements among their shared parent's children, in one of four
 * directions chosen at construction. The action is enabled only when the selection is non-empty,
 * shares one parent, has no locked element, and the parent reports the move as possible.
 * Performing it repeats that check, wraps the move in an undoable structure snapshot of the
 * parent, marks the model dirty and fires a structure-change event.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * 调整选中图元在其父图元中的绘制层次：置顶、上移一层、下移一层、置底。选中的图元须有同一个父图元
 */
public class ArrangeSheetElementLayerAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 1L;

	public static enum ArrangeType {
		TOP(R.WORD_MOVETOTOP), UP(R.COMMAND_ADJUST_FRONT), DOWN(R.COMMAND_ADJUST_BACKWARD), BOTTOM(R.WORD_MOVETOBOTTOM);

		private String name;

		private ArrangeType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Derived from the constant name, so TOP gives the command key ganging.object.arrange_top.
		 */
		public String getCommandKey() {
			return "ganging.object.arrange_" + name().toLowerCase();
		}
	}

	private ArrangeType arrangeType;

	public ArrangeSheetElementLayerAction(ArrangeType arrangeType) {
		super(arrangeType.getName());
		this.arrangeType = arrangeType;
		putValue(Action.SHORT_DESCRIPTION, arrangeType.getName());
		putValue(Action.ACTION_COMMAND_KEY, arrangeType.getCommandKey());
		UIUtil.installAccelerator(this);
	}

	/**
	 * Builds one popup group holding all four directions in the order top, up, down, bottom.
	 */
	public static PopupMenuAction createArrangelayerActionGroup() {
		PopupMenuAction actGroup = new PopupMenuAction(new ArrangeSheetElementLayerAction(ArrangeType.TOP),
				new ArrangeSheetElementLayerAction(ArrangeType.UP), new ArrangeSheetElementLayerAction(ArrangeType.DOWN),
				new ArrangeSheetElementLayerAction(ArrangeType.BOTTOM));
		actGroup.setIcon(null);
		actGroup.setName(R.COMMAND_ARRANGEMENT);
		actGroup.setToolTipText(R.COMMAND_ARRANGEMENT_TIP);
		return actGroup;
	}

	/**
	 * 选中图元的共同父图元；没有选中、选中的不在同一父图元下或不能按本动作移动时返回 null
	 */
	private SheetElement getArrangeParent(List<SheetElement> elements) {
		if (elements.isEmpty()) {
			return null;
		}
		// The parent is taken from the first element; an element with no parent cannot be
		// arranged.
		SheetElement parent = elements.get(0).getParent();
		if (parent == null) {
			return null;
		}
		for (SheetElement element : elements) {
			// Parents are compared by identity, and a single locked element disables the whole
			// move.
			if (element.getParent() != parent || element.getLockState().isLocked()) {
				return null;
			}
		}
		// TOP and UP share the move-up check, while DOWN and BOTTOM share the move-down check.
		boolean canMove = (arrangeType == ArrangeType.TOP || arrangeType == ArrangeType.UP) ? parent
				.canMoveChildrenUp(elements) : parent.canMoveChildrenDown(elements);
		return canMove ? parent : null;
	}

	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only these event types are handled, because they can change the selection or sheet
		// structure this depends on. Other events leave the enabled state as it is.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE || eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			setEnabled(getArrangeParent(workspace.getSelectionModel().getSelectedRootSheetElementList()) != null);
		}
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		List<SheetElement> elements = workspace.getSelectionModel().getSelectedRootSheetElementList();
		SheetElement parent = getArrangeParent(elements);
		if (parent == null) {
			return;
		}
		// The parent's structure is snapshotted before any child moves. Finishing the operation
		// then names the undo step with the arrangement label.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, parent);
		switch (arrangeType) {
		case TOP:
			parent.moveChildrenToTop(elements);
			break;
		case UP:
			parent.moveChildrenUp(elements);
			break;
		case DOWN:
			parent.moveDown(elements);
			break;
		default:
			parent.moveChildrenToBottom(elements);
			break;
		}
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ARRANGEMENT);
		GangingModel model = workspace.getGangingModel();
		model.setDirty(true);
		model.fireStateChanged(EventType.SHEET_STRUCTURE_CHANGE);
		workspace.repaintBothSides();
	}
}
