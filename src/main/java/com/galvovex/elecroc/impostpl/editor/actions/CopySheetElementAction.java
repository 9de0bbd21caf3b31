/*
 * Copies the selected root sheet elements to the editor's shared clipboard without changing the
 * sheet, and files each copy under the element's current parent. Enablement is recomputed on
 * full-state and selection events and needs a non-empty selection that holds none of the excluded
 * kinds of element.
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
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class CopySheetElementAction extends AbstractUpdateAction
{
	private static final long serialVersionUID = -6299490092806623654L;
	
	public CopySheetElementAction()
	{
		putValue(Action.NAME, R.COMMAND_COPY);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_OBJECT_COPY);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.copy");
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		
		// The map is keyed by the original parent, so for each parent the clipboard keeps the
		// copies made from its children; several selected elements under one parent share a single
		// list.
		Map<SheetElement, List<SheetElement>> copiedElementsMap = new HashMap<SheetElement, List<SheetElement>>();
		
		CopyHelper helper = new CopyHelper();
		for (SheetElement element : selectedElements)
		{
			SheetElement parent = element.getParent();
			
			SheetElement eleCopy = (SheetElement)helper.copy(element);
			
			// Only the copy is altered: it is unlocked and detached, while the original keeps its
			// lock state and its parent.
			eleCopy.setLockState(LockState.NOT_LOCKED);
			eleCopy.setParent(null);
			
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
		
		// Besides the copies, the clipboard content holds the workspace context they were copied
		// from.
		ClipboardContent clipboardContent = new ClipboardContent(workspaceContext, copiedElementsMap);
		SheetElementClipboard.getInstance().setClipboardContent(clipboardContent);
	}

	@ImplementsInterface
	@Override
	public void updateState(StateChangeEvent event)
	{
		EventType eventType = event.getEventType();
		// Undo/redo events are not handled here, so the enabled state is refreshed only on
		// full-state and selection changes.
		if ((eventType == EventType.ALL_STATE) || (eventType == EventType.SELECTION_CHANGE))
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
				// Smart-mark elements, background elements and frozen elements block copying;
				// other lock states are allowed, since the copy is unlocked anyway.
				if ((element.isFromSmartMark()) || (element instanceof BackgroundSheetElement) || (element.getLockState() == LockState.FROZEN))
				{
					setEnabled(false);
					return;
				}				
			}
			
			setEnabled(true);
		}
		
	}
}
