/*
 * Swing action that applies one AlignMode to the current selection. It moves every selected root
 * element except the primary selection to the primary's coordinate on the active surface side. The
 * moves happen inside one undoable operation, followed by a SheetElementChangeEvent and a repaint
 * of both sides. updateState enables the action only when at least two root elements are selected
 * and no non-primary element is a background element, locked, or immovable. A static factory
 * bundles all six modes into one popup menu group.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class AlignSheetElementAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 6578244061151615494L;
	/**
	 * The mode is fixed at construction and supplies this action's label, icon, tooltip, command
	 * key and alignment geometry.
	 */
	private AlignMode alignMode;

	public AlignSheetElementAction(AlignMode alignMode) {
		super(alignMode.getName(), alignMode.getIcon());
		putValue(Action.SHORT_DESCRIPTION, alignMode.getDescription());
		putValue(Action.ACTION_COMMAND_KEY, alignMode.getCommandKey());
		this.alignMode = alignMode;
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) 
	{
		EventType eventType = event.getEventType();
		// Only these event types re-evaluate the enabled state. Other events leave it unchanged.
		if (eventType == EventType.ALL_STATE 
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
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
			
            // 只有选中两个以上的模板元素时才能使用该功能
			if (selectedElements.isEmpty() || selectedElements.size() < 2) {
				setEnabled(false);
				return;
			}
			
			// 基准模板元素
			SheetElement primaryElement = selectionModel.getPrimarySelection();
			
			// The primary element itself is not checked, because it never moves; it may be locked
			// or a background element.
			for (SheetElement element : selectedElements) {
				// 忽略基准模板元素
				if (primaryElement == element)
					continue;
				
				// 选择中存在背景模板元素时，整体不可操作
				if (element instanceof BackgroundSheetElement) {
					setEnabled(false);
					return;
				}
				
				// 假如选择中存在锁定或不可移动的模板元素，则整体不可操作
				if (element.getLockState().isLocked()
						|| !element.isMovable()) {
					setEnabled(false);
					return;
				}
			}  
			setEnabled(true);
		}
	}
	
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) 
	{
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// The side comes from the model's active surface side, so only that side's views are read
		// and moved.
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		
		SelectionModel selectionModel = workspace.getSelectionModel();
		SheetElement primaryElement = selectionModel.getPrimarySelection();
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		EditorSetting editorSetting = workspace.getEditorSetting();
		// This setting decides, through AlignMode, whether pages are measured by their trim view
		// or their bleed view.
		boolean isTrimToTrim = editorSetting.getBoolean(RSKey.TRIM_TO_TRIM);
		
		// The primary's location is read once, before any element moves, so every other element
		// gets the same target value.
		float primaryLocation = alignMode.getAlignLocation(side, primaryElement,isTrimToTrim);
		
		// The operation must begin before any element changes so the undo manager covers the whole
		// list. finishUndoableOperation then closes it under a label made from the mode's name.
		workspace.getUndoManager().beginUndoableOperation(selectedElements);
		for (SheetElement sheetElement : selectedElements) {
			// The comparison is by identity, so only the primary instance itself is skipped.
			if (primaryElement == sheetElement)
				continue;
			// 设置对齐信息
			alignMode.setAlignLocation(side, sheetElement, primaryLocation,isTrimToTrim);
		}
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ALIGNMENT_TIP + alignMode.getName());
		// 通知模板元素已变更
		workspace.getGangingModel().fireStateChanged(new SheetElementChangeEvent(workspace.getGangingModel(), selectedElements));
		// Both sides are repainted because elements can have views on the front and on the back.
		workspace.repaintBothSides();
	}
	
	public static PopupMenuAction createAlignSheetElementActionGroup() 
	{
		// The menu lists the vertical-position modes (top, middle, bottom) first, then the
		// horizontal ones (left, center, right).
		PopupMenuAction actGroup = new PopupMenuAction(new AlignSheetElementAction(AlignMode.Top),
				new AlignSheetElementAction(AlignMode.Hor_Center), new AlignSheetElementAction(AlignMode.Bottom),
				new AlignSheetElementAction(AlignMode.Left), new AlignSheetElementAction(AlignMode.Ver_Center),
				new AlignSheetElementAction(AlignMode.Right));
		actGroup.setName(R.COMMAND_ALIGNMENT);
		return actGroup;
	}

}
