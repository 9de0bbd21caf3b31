/*
 * Clears all guide lines of the active workspace as one undoable edit, and enables itself only
 * while that workspace has at least one guide line. updateState re-counts the guide lines when the
 * state is refreshed; actionPerformed snapshots the guide-line manager, removes every line, closes
 * the undo step, marks the model dirty and repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ClearGuideLineAction extends AbstractUpdateAction
{
	public ClearGuideLineAction()
	{
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/clear_guideline.png"));
		putValue(Action.NAME, R.COMMAND_GUIDES_CLEAR);
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_GUIDES_CLEAR);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.clearguideline");
		UIUtil.installAccelerator(this);
	}
	
	@Override
	public void updateState(StateChangeEvent event)
	{
		EventType eventType = event.getEventType();
		// Only these event types re-evaluate the state; other events leave the enabled flag
		// unchanged.
		if ((eventType == EventType.ALL_STATE) || (eventType == EventType.UNDO_REDO) || (eventType == EventType.SHEET_STRUCTURE_CHANGE))
		{
			// With no usable context there is no workspace whose guide lines could be counted, so
			// the action is disabled.
			if (! checkContext())
			{
				setEnabled(false);
				return;
			}
			
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			GuideLineManager guideLineManager = workspace.getGuideLineManager();
			
			// A count of zero disables the action, so clearing an empty set is not offered.
			setEnabled(guideLineManager.getGuildLineCount() >= 1);
		}		
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Assumes an active workspace, which updateState confirmed through checkContext before
		// enabling the action.
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
			
		// The manager is snapshotted before removeAll so that undo brings back every guide line.
		workspace.getUndoManager().beginUndoableOperation(guideLineManager);
		guideLineManager.removeAll();
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_GUIDES_CLEAR);
		
		// Marked dirty directly, because no state-change event is fired after clearing.
		workspace.getGangingModel().setDirty(true);
		workspace.repaintBothSides();
	}
}
