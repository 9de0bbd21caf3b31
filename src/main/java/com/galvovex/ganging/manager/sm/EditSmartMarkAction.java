/*
 * Toolbar action that opens the property dialog for the smart mark selected in the active
 * workspace. The action is enabled only while such a mark can be found. Editing happens on a copy.
 * Only when the dialog succeeds are the copy's values written back into the original mark, inside
 * one undoable operation, after which the sheet's structure change is announced and the mark is
 * selected.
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

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * 拓排图编辑印管
 *
 */
public class EditSmartMarkAction extends GangingUpdateAction {

	private static final long serialVersionUID = -5496130989122456920L;

	public EditSmartMarkAction(final GangingContext gangingContext) {
		super(gangingContext);

		putValue(AbstractAction.NAME, COMMAND_EDIT);
		putValue(AbstractAction.SHORT_DESCRIPTION, COMMAND_EDIT);
		putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
	}
	
	/**
	 * 获取要编辑的智能印管，获取的方式
	 * 1、可以从标记边圈选择的元素中获取，此时应为ElementView
	 * 2、可以从workspace选择的元素获取
	 */
	protected SmartMark getTargetSmartMark(){
		// First choice is the primary selected view. If its element was produced by a smart mark,
		// it is cast to Mark and its originating smart mark is returned.
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		ElementView sel = workspace.getPrimarySelectionView();
		if (null != sel) {
			SheetElement sheetElement = sel.getSheetElement();
			if(sheetElement.isFromSmartMark()){
				SmartMark originalSmartMark = ((Mark)sheetElement).getOriginalSmartMark();
				return originalSmartMark;
			}
		}
		// 1.判断选择印管
		SelectionModel selectionModel = workspace.getSelectionModel();
		// Smart marks are looked up only when no sheet elements are selected, and the first one in
		// the list wins.
		if (selectionModel.isSelectionEmpty()) {
			List<SmartMark> selectedSmartMarks = selectionModel.getSelectedSmartMarkList();
			if (selectedSmartMarks.isEmpty()) {
				return null;
			}
			return selectedSmartMarks.get(0);
		}
		return null;
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		
		if(EventType.ALL_STATE == eventType || EventType.SELECTION_CHANGE == eventType
				|| EventType.SHEET_STRUCTURE_CHANGE == eventType){
			if(!checkContext()){
				setEnabled(false);
				return;
			}
			
			if(getTargetSmartMark() == null){
				setEnabled(false);
				return;
			}
			
			setEnabled(true);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		SmartMark smartMark = getTargetSmartMark();
		if (null == smartMark) {
			return;
		}
		editSmartMark(gangingContext, smartMark);
	}

	/**
	 * 在当前活动的workspace中编辑印管，编辑成功后选中该印管。
	 * 编辑原来的印管，不另外生成新的印管
	 * 
	 * @param gangingContext
	 * @param smartMark
	 */
	private static final void editSmartMark(final GangingContext gangingContext, final SmartMark smartMark) {
		WorkSpacePane workspace = gangingContext.getWorkspaceContent().getActiveWorkspace();
		editSmartMark(gangingContext, workspace, smartMark);
	}
	
	/**
	 * Returns true only when the dialog reports a successful edit. A null mark or workspace
	 * returns false without opening anything.
	 */
	public static final boolean editSmartMark(final GangingContext gangingContext, WorkSpacePane workspace, final SmartMark smartMark) {
		boolean r = false;
		if (null != smartMark && null != workspace) {
			
			Window owner = SwingUtilities.windowForComponent(workspace);
			
			// The dialog works on a copy, so cancelling leaves the original mark untouched. In
			// that case the workspace is only repainted.
			CopyHelper copyhelper = new CopyHelper(false);
			SmartMark copyMark = (SmartMark)copyhelper.copy(smartMark);
			r = SmartMarkSaveHelper.editSmartMarkInWorkspace(owner, gangingContext, null, copyMark);
			if(r) {
				Sheet sheet = workspace.getSheet();
				// The snapshot is taken before the mark is removed, so that undo restores both its
				// properties and the sheet structure. The original object is then refilled from
				// the copy and re-added, which keeps existing references to it valid.
				workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, smartMark, sheet);
				sheet.removeSmartMark(smartMark);
				copyMark.copyTo(smartMark, new CopyHelper());
				sheet.addSmartMark(smartMark);
				workspace.getUndoManager().finishUndoableOperation(R.COMMAND_SMARTMARK_EDIT);
				
				workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), sheet.getRootSheetElement()));
				workspace.getSelectionModel().setSelectedElements(sheet, smartMark);
			}
			workspace.repaintBothSides();
		}
		return r;
	}
}
