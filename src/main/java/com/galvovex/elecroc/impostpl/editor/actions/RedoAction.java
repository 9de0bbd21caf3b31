/*
 * Runs the active workspace's redo and keeps the command's enabled state and label in step with
 * its undo manager after undo/redo and full refresh events.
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
 * 重做Action
 */
public class RedoAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -8057496813255662886L;

    /**
     * 构造方法
     */
    public RedoAction() {
        putValue(NAME, R.COMMAND_REDO);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/redo.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_REDO);
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        putValue(ACTION_COMMAND_KEY, "impostpl.redo");

        UIUtil.installAccelerator(this);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        WorkSpacePane activePane = workspaceContext.getActiveWorkspace();

        SheetUndoManager undoManager = activePane.getUndoManager();
        // Checking canRedo first means a stray trigger does nothing, and the repaint happens only
        // when a step was actually redone.
        if (undoManager.canRedo()) {
            undoManager.redo();
            activePane.repaintBothSides();
        }
    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void updateState(StateChangeEvent stateChangeEvent) {
        EventType eventType = stateChangeEvent.getEventType();
        if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {

            // Without a usable context, the label falls back to the plain redo command name.
            if (!checkContext()) {
                putValue(NAME, R.COMMAND_REDO);
                setEnabled(false);
                return;
            }
            WorkSpacePane activePane = workspaceContext.getActiveWorkspace();
            SheetUndoManager undoManager = activePane.getUndoManager();
            // Holds the result of canRedo, which alone decides whether the action is enabled.
            boolean canUndo = undoManager.canRedo();
            setEnabled(canUndo);
            // In English the presentation name is recased to sentence case, so "REDO MOVE" becomes
            // "Redo move". A null name or a one-character name leaves the previous label in place.
            if (LanguageEnum.getSystemLanguage() == LanguageEnum.ENGLISH) {
                String stringtemp = undoManager.getRedoPresentationName();
                if (stringtemp != null) {
                    if (stringtemp.length() > 1) {
                        putValue(NAME, stringtemp.substring(0, 1) + stringtemp.substring(1).toLowerCase());
                    }
                }
            } else {
                // Other languages use the presentation name unchanged.
                putValue(NAME, undoManager.getRedoPresentationName());
            }
        }
    }
}
