/*
 * Action that edits the smart mark behind the current workspace selection. updateState enables it
 * only when the context check passes and getTargetSmartMark finds a mark, and actionPerformed
 * looks the mark up again and hands it to editSmartMark. The public static editSmartMark edits a
 * copy in a dialog. Only when the dialog reports success does it write the copy back into the
 * original mark inside one undoable operation, then announce the structure change and reselect the
 * mark.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class EditSmartMarkAction extends GangingUpdateAction {

	private static final long serialVersionUID = -5496130989122456920L;

	public EditSmartMarkAction(GangingContext gangingContext) {
		super(gangingContext);

		this.putValue(Action.NAME, COMMAND_EDIT);
		this.putValue(Action.SHORT_DESCRIPTION, COMMAND_EDIT);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
	}

	/**
	 * Resolves the mark in two steps. If the primary selected element was generated from a smart
	 * mark, that element's original mark is returned. Otherwise, and only when the element
	 * selection is empty, the first entry of the selected smart mark list is used. Returns null
	 * when neither applies.
	 */
	protected SmartMark getTargetSmartMark() {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		ElementView sel = workspace.getPrimarySelectionView();
		if (sel != null) {
			SheetElement sheetElement = sel.getSheetElement();
			if (sheetElement.isFromSmartMark()) {
				SmartMark originalSmartMark = ((Mark) sheetElement).getOriginalSmartMark();
				return originalSmartMark;
			}
		}
		
		{
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) 
			{
				List<SmartMark> selectedSmartMarks = selectionModel.getSelectedSmartMarkList();
				if (!selectedSmartMarks.isEmpty() ) 
					return selectedSmartMarks.get(0);
			}
		}
	
		return null;
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Other event types leave the enabled state as it was, so only selection, structure and
		// full refreshes re-evaluate it.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!this.checkContext()) {
				this.setEnabled(false);
				return;
			}

			SmartMark smartMark = getTargetSmartMark();

			if (smartMark == null) {
				this.setEnabled(false);
				return;
			}

			this.setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// The target is resolved again rather than cached, since the selection may have changed
		// after the last state update.
		SmartMark smartMark = this.getTargetSmartMark();
		if (smartMark == null)
			return;

		editSmartMark(gangingContext, smartMark);
	}
	
	private static final void editSmartMark(GangingContext gangingContext, SmartMark smartMark)
	{
		WorkSpacePane workspace = gangingContext.getWorkspaceContent().getActiveWorkspace();
		editSmartMark(gangingContext, workspace, smartMark);
	}
	
	public static final boolean editSmartMark(GangingContext gangingContext, WorkSpacePane workspace, SmartMark smartMark)
	{
		boolean r = false;
		// Returns false without repainting when either argument is null.
		if (smartMark == null || workspace == null) 
			return r;
		
		Window owner = SwingUtilities.windowForComponent(workspace);
				
		// edit a copy so the original stays untouched when the dialog is cancelled
		CopyHelper copyhelper = new CopyHelper(false);
		SmartMark copyMark = (SmartMark)copyhelper.copy(smartMark);
		
		r = SmartMarkSaveHelper.editSmartMarkInWorkspace(owner, gangingContext, null, copyMark);
		
		// Between begin and finish the original is taken off the sheet, overwritten from the
		// edited copy and added back, so one undo step restores it. The original object, which the
		// snapshot was taken for, is the one that stays on the sheet, not the copy.
		if(r){
			Sheet sheet = workspace.getSheet();
			workspace.getUndoManager().beginUndoableOperation(
						SnapshotType.PROPERTIES_AND_STRUCTRUE, smartMark, sheet);
			sheet.removeSmartMark(smartMark);
			copyMark.copyTo(smartMark, new CopyHelper());
			sheet.addSmartMark(smartMark);
			workspace.getUndoManager().finishUndoableOperation(
					R.COMMAND_SMARTMARK_EDIT);
			
			// Listeners are told the structure changed from the sheet's root element, and then the
			// edited mark is selected again.
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), sheet.getRootSheetElement()));
			
			workspace.getSelectionModel().setSelectedElements(sheet, smartMark);
		}
		// Repainting happens whether or not the edit was accepted.
		workspace.repaintBothSides();
		
		return r;
	}

}
