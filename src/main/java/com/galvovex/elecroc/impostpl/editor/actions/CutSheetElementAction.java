/*
 * Cuts the selected root sheet elements. Each one is detached from its parent, a copy goes onto
 * the shared clipboard grouped by its former parent, and the elements leave the selection, all
 * inside one structural undo operation named after the cut. Enablement mirrors the copy action,
 * but it also reacts to undo/redo events and rejects any locked element.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ClipboardContent;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.SheetElementClipboard;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

public class CutSheetElementAction extends AbstractUpdateAction
{
	public CutSheetElementAction()
	{
		putValue(Action.NAME, R.COMMAND_CUT);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/cut.png"));
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_OBJECT_CUT);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.cut");
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();		
		
		Map<SheetElement, List<SheetElement>> copiedElementsMap = new HashMap<SheetElement, List<SheetElement>>();
		Set<SheetElement> parentElements = new HashSet<SheetElement>();
		
		CopyHelper helper = new CopyHelper();
		
		// The structure snapshot starts, with the selection model passed in, before any parent is
		// changed.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, selectionModel);
		
		for (SheetElement element : selectedElements)
		{
			// The parent is read before the element is detached, because setParent(null) below
			// clears the link that this value keys the clipboard map by.
			SheetElement parent = element.getParent();
			
			// Each parent is added as an undo target once, before its first child is removed, so
			// its child list is recorded as it was; the set skips a parent already added when
			// several selected elements share it.
			if (! parentElements.contains(parent))
			{
				workspace.getUndoManager().addOperationTargets(parent);
				parentElements.add(parent);
			}
			
			parent.removeChildSheetElement(element);
			element.setParent(null);
			
			// The copy is taken from the element after it has been detached, and unlike the copy
			// action this one does not reset the lock state; updateState disables the action
			// whenever a selected element is locked.
			SheetElement eleCopy = (SheetElement)helper.copy(element);
			
			List<SheetElement> copiedElements;
			if ((copiedElements = copiedElementsMap.get(parent)) == null)
			{
				copiedElements = new ArrayList<SheetElement>();
				copiedElements.add(eleCopy);
				copiedElementsMap.put(parent, copiedElements);
			} else
			{
				copiedElements.add(eleCopy);
			}
		}
		
		ClipboardContent clipboardContent = new ClipboardContent(workspaceContext, copiedElementsMap);
		SheetElementClipboard.getInstance().setClipboardContent(clipboardContent);
		
		// The removed elements leave the selection before the undo operation is finished.
		selectionModel.removeElements(selectedElements);
		
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_CUT);
	}

	@ImplementsInterface
	@Override
	public void updateState(StateChangeEvent event)
	{
		EventType eventType = event.getEventType();
		if ((eventType == EventType.ALL_STATE) || (eventType == EventType.UNDO_REDO) || (eventType == EventType.SELECTION_CHANGE))
		{
			if (! checkContext())
			{
				setEnabled(false);
				return;
			}
			
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			
			if (selectionModel.isSelectionEmpty())
			{
				setEnabled(false);
				return;
			}
			
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			for (SheetElement element : selectedElements)
			{
				// Any locked state blocks the cut, which is stricter than copying, where only
				// frozen elements are refused, since cutting changes the sheet.
				if ((element instanceof BackgroundSheetElement) || (element.getLockState().isLocked()))
				{
					setEnabled(false);
					return;
				}				
			}
			
			setEnabled(true);
		}		
	}
}
