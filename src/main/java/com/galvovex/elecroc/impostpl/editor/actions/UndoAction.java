/*
 * Undoes the last edit of the active workspace's sheet and keeps the undo command's enabled state
 * and label in step with that workspace's undo manager. actionPerformed undoes one step and
 * repaints both sides only when the manager reports that undo is possible. updateState refreshes
 * the action on ALL_STATE or UNDO_REDO events, taking its label from the manager's undo
 * presentation name.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * 撤销操作的动作.
 */
public class UndoAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -5171431684513313175L;

	/**
	 * 构造方法.
	 */
	public UndoAction() {
		putValue(NAME, R.COMMAND_UNDO);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon(
			"/images/ganging/undo.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_UNDO);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
		putValue(ACTION_COMMAND_KEY, "impostpl.undo");

		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		SheetUndoManager undoManager = activeWorkspace.getUndoManager();
		// With nothing to undo, no repaint is done.
		if (undoManager.canUndo()) {
			undoManager.undo();
			// 撤销后重绘正反两面
			activeWorkspace.repaintBothSides();
		}
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave both the enabled state and the name unchanged.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				// 撤销不可用时恢复默认名称
				putValue(NAME, R.COMMAND_UNDO);
				setEnabled(false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext
					.getActiveWorkspace();
			SheetUndoManager undoManager = activeWorkspace.getUndoManager();
			boolean canUndo = undoManager.canUndo();
			// The name below is updated even when undo is disabled.
			setEnabled(canUndo);
			// 这里只处理中英文
			if (LanguageEnum.getSystemLanguage() == LanguageEnum.ENGLISH) {
				String undoName = undoManager.getUndoPresentationName();
				// Keeps the first character and lowercases the rest, e.g. "Undo Move" becomes
				// "Undo move". A null name or one of length 0 or 1 leaves the previous name in
				// place.
				if (undoName != null && undoName.length() > 1) {
					putValue(NAME, undoName.substring(0, 1)
							+ undoName.substring(1).toLowerCase());
				}
			}
			else {
				// Other languages use the presentation name without any case change.
				putValue(NAME, undoManager.getUndoPresentationName());
			}
		}
	}
}
