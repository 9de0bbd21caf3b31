/*
 * Redoes the last undone edit in the active workspace and keeps this action's enabled state and
 * menu label in step with the workspace's undo manager.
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

import javax.swing.Action;

public class RedoAction extends AbstractUpdateAction{

	private static final long serialVersionUID = -8057496813255662886L;

	public RedoAction() {
		putValue(Action.NAME, R.COMMAND_REDO);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/redo.png")); // NOI18N
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_REDO);
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.redo"); // NOI18N
		UIUtil.installAccelerator(this);
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
		WorkSpacePane workspace=workspaceContext.getActiveWorkspace();
		SheetUndoManager undoManager=workspace.getUndoManager();
		
		// Redo and repaint run only when the manager reports something to redo; otherwise the
		// action does nothing.
		if(undoManager.canRedo()){
			undoManager.redo();
			workspace.repaintBothSides();
		}
		
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// Only ALL_STATE and UNDO_REDO events are handled. Without a valid context the label is
		// reset to the plain redo command and the action disabled.
		EventType eventType=event.getEventType();
		if(eventType==EventType.ALL_STATE ||eventType==EventType.UNDO_REDO){
			if (checkContext() == false) {
				putValue(Action.NAME, R.COMMAND_REDO);
				setEnabled(false);
				return;
			}
			
			WorkSpacePane workspace=workspaceContext.getActiveWorkspace();
			SheetUndoManager undoManager=workspace.getUndoManager();
			boolean canRedo=undoManager.canRedo();
			this.setEnabled(canRedo);
			//英文界面，首字母之后全部小写
			
			if (LanguageEnum.getSystemLanguage()==LanguageEnum.ENGLISH) {
				String redoName=undoManager.getRedoPresentationName();
				
				if (redoName!=null&&redoName.length()>1) {
					putValue(Action.NAME, redoName.substring(0, 1)+redoName.substring(1).toLowerCase());
				}
			}else{
				// Other languages use the presentation name exactly as returned.
				putValue(Action.NAME, undoManager.getRedoPresentationName());
			}
			
		}
		
	}

}
