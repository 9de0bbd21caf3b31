/*
 * Implements the lock and unlock commands as two instances of one action, set up by a private
 * enum. The enum supplies each action's label, icon, command key, target state and how that state
 * is applied. actionPerformed applies the state to every selected element inside one undo step
 * that also covers the selected smart marks, then reselects the elements and repaints. updateState
 * enables an action only when some root element is not already in its target state. The unlock
 * path recurses into groups. For elements that come from smart marks, the state is also written to
 * the originating smart mark's parameters.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *
 * 锁定，解锁操作
 *
 */
public class LockStateAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -4304203815275358389L;

	/**
	 * Fixed at construction; chosen only through the two factory methods.
	 */
	private LockType lockType;

	private LockStateAction(LockType lockType) {
		super(lockType.getName(), lockType.getIcon());
		putValue(AbstractAction.SHORT_DESCRIPTION, lockType.getDescription());
		putValue(AbstractAction.ACTION_COMMAND_KEY, lockType.getCommandKey());
		this.lockType = lockType;
		UIUtil.installAccelerator(this);
	}

	public static LockStateAction createLockStateAction() {
		return new LockStateAction(LockType.LOCK);
	}

	public static LockStateAction createUnLockStateAction() {
		return new LockStateAction(LockType.UNLOCK);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		SheetUndoManager undoManager = workspace.getUndoManager();
		// Uses the full selected element list, not only the root elements that updateState
		// inspects.
		List<SheetElement> selEles = selectionModel.getSelectedSheetElementList();
		List<SmartMark> selMarks = selectionModel.getSelectedSmartMarkList();

		// Smart marks are added as undo targets because setLockState also changes their
		// parameters, not just the elements.
		undoManager.beginUndoableOperation(selEles);
		undoManager.addOperationTargets(selMarks);

		for (SheetElement element : selEles) {
			// Frozen elements that do not come from smart marks are skipped. Elements from smart
			// marks are always passed to setLockState, whatever their current state.
			if (!(element.isFromSmartMark()) && element.getLockState() != LockState.FROZEN) {
				lockType.setLockState(element);
			} else if (element.isFromSmartMark()) {
				lockType.setLockState(element);
			}
		}

		undoManager.finishUndoableOperation(lockType.getName());
		selectionModel.setSelectedElements(selEles);
		workspace.repaintBothSides();

	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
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

			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}
			boolean enabled = false;
			// Any root element from a smart mark disables the action outright. Background, frozen
			// and already-matching elements are ignored. For example, with one locked and one
			// unlocked element selected, both Lock and Unlock are enabled, because each has one
			// element it can change.
			for (SheetElement e : selectedElements) {
				if (e.isFromSmartMark()) {
					setEnabled(false);
					return;
				}
				if (e instanceof BackgroundSheetElement || e.getLockState() == LockState.FROZEN
						|| e.getLockState() == lockType.getLockState()) {
					continue;
				}
				enabled = true;
			}
			setEnabled(enabled);
		}
	}

	private enum LockType {

		/**
		 * Locking sets LOCKED on the element itself only. Group children are left as they are.
		 */
		LOCK(LockState.LOCKED, R.COMMAND_LOCK, R.COMMAND_LOCKPOS) {
			@Override
			public void setLockState(SheetElement element) {
				element.setLockState(getLockState());

				if (element.isFromSmartMark()) {
					((Mark) element).getOriginalSmartMark().getParam().setLockState(LockState.LOCKED);
				}
			}

			@Override
			public Icon getIcon() {
				return LOCKED_ICON;
			}

		},
		UNLOCK(LockState.NOT_LOCKED, R.COMMAND_UNLOCK, R.COMMAND_UNLOCKPOS) {
			@Override
			public void setLockState(SheetElement element) {
				// Before unlocking a group, each LOCKED child is unlocked by the same method,
				// which descends into nested locked groups. Children in other states are left
				// untouched.
				if (element instanceof SheetElementGroup) {
					SheetElementGroup group = (SheetElementGroup) element;
					LinkedList<SheetElement> elements = group.getElements();
					for (SheetElement sheetElement : elements) {
						// 如果元素集合中的元素部分为locked状态，则递归
						if (LockState.LOCKED == sheetElement.getLockState()) {
							this.setLockState(sheetElement);
						}
					}
				}
				// An element from a smart mark becomes FROZEN, not NOT_LOCKED, and its smart mark
				// parameters are set to match. This cast assumes such elements are Marks.
				if (element.isFromSmartMark()) {
					element.setLockState(LockState.FROZEN);
					((Mark) element).getOriginalSmartMark().getParam().setLockState(LockState.FROZEN);
				} else {
					element.setLockState(LockState.NOT_LOCKED);
				}
			}

			@Override
			public Icon getIcon() {
				return NOT_LOCKED_ICON;
			}
		};

		private LockState lockState;
		private String name;
		private String description;
		private static final ImageIcon NOT_LOCKED_ICON = ResourceLoader.getImageIcon("/images/ganging/unlocked.png");
		private static final ImageIcon LOCKED_ICON = ResourceLoader.getImageIcon("/images/ganging/locked.png");

		public abstract void setLockState(SheetElement element);

		public abstract Icon getIcon();

		/**
		 * Gives "impostpl.lock_state_lock" or "impostpl.lock_state_unlock".
		 */
		public String getCommandKey() {
			return "impostpl.lock_state_" + this.name().toLowerCase();
		};

		public LockState getLockState() {
			return lockState;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		private LockType(LockState lockState, String name, String description) {
			this.lockState = lockState;
			this.name = name;
			this.description = description;
		}
	}

}
