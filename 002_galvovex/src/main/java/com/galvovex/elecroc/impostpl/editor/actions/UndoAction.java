/*
 * Swing action that undoes the last recorded edit on the active workspace through its
 * SheetUndoManager and then repaints both sides. updateState handles full-state and undo/redo
 * events: it enables the action only when the manager reports something to undo and labels it with
 * the manager's undo presentation name.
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
 * 撤消，Undo Action
 */
public class UndoAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -5171431684513313175L;

	public UndoAction() {
		putValue(NAME, R.COMMAND_UNDO);
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/undo.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_UNDO);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
		putValue(ACTION_COMMAND_KEY, "impostpl.undo");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext
				.getActiveWorkspace();
		SheetUndoManager undoManager = activeWorkspace.getUndoManager();
		// Guarded so that a click with nothing to undo neither undoes nor repaints.
		if (undoManager.canUndo()) {
			undoManager.undo();
			activeWorkspace.repaintBothSides();// 重绘页面
		}

	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			// Without a workspace, the label goes back to the plain undo command and the action is
			// disabled.
			if (!checkContext()) {
				putValue(NAME, R.COMMAND_UNDO);
				setEnabled(false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext
					.getActiveWorkspace();
			SheetUndoManager undoManager = activeWorkspace
					.getUndoManager();
			boolean canUndo = undoManager.canUndo();
			this.setEnabled(canUndo);
			// In English the first character is kept as given and the rest is lowercased, so "UNDO
			// MOVE" becomes "Undo move"; a null or one-character name leaves the previous label in
			// place.
			if (LanguageEnum.getSystemLanguage() == LanguageEnum.ENGLISH) {
				String undoName = undoManager.getUndoPresentationName();
				if (undoName != null && undoName.length() > 1) {
					undoName = undoName.substring(0, 1)
							+ undoName.substring(1).toLowerCase();
					putValue(NAME, undoName);
				}
			} else {
				// Other languages use the presentation name exactly as returned, including null.
				putValue(NAME, undoManager.getUndoPresentationName());
			}
		}
	}

}
