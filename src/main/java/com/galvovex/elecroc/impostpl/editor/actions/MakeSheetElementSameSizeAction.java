/*
 * Makes the selected elements the same width or height, depending on the SameSizeOrientation
 * passed in. updateState requires a primary selection, at least two root elements, and every
 * non-primary element resizable. actionPerformed asks the orientation for the primary size, then
 * resizes each resizable root element within one undo step. createSameSizeActionGroup bundles the
 * horizontal and vertical variants into one popup menu action.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * 将页面元素等宽等高操作
 *
 */
public class MakeSheetElementSameSizeAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 94742095289769931L;

	private SameSizeOrientation orientation;

	public MakeSheetElementSameSizeAction(SameSizeOrientation orientation) {
		super(orientation.getName(), orientation.getImageIcon());
		// The same name-plus-suffix string is used as the undo step's name in actionPerformed.
		putValue(AbstractAction.SHORT_DESCRIPTION, orientation.getName() + R.GANGING_SAMESIZE);
		putValue(AbstractAction.ACTION_COMMAND_KEY, orientation.getKey());
		this.orientation = orientation;
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();

		// The target size is computed once, before any element changes, so resizing the primary
		// element inside the loop cannot alter it.
		Value primarySize = orientation.getPrimarySize(workspace.getGangingModel(), selectionModel);

		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();

		workspace.getUndoManager().beginUndoableOperation(selectedElements);

		for (SheetElement element : selectedElements) {
			// The primary element is in this list too and is resized to its own size.
			// Non-resizable elements are skipped without notice.
			if (element.isResizable()) {
				orientation.reSize(element, primarySize);
			}
		}

		workspace.getUndoManager().finishUndoableOperation(orientation.getName() + R.GANGING_SAMESIZE);
		workspace.repaintBothSides();
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO) {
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
			SheetElement primary = selectionModel.getPrimarySelection();
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			// The primary element itself may be non-resizable; only the others must be resizable
			// for the action to be enabled.
			if (primary != null && !selectedElements.isEmpty() && selectedElements.size() >= 2) {
				for (SheetElement element : selectedElements) {
					if (element != primary && !element.isResizable()) {
						setEnabled(false);
						return;
					}
				}

				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

	/**
	 * The popup is labelled with the shared suffix, and its two entries differ only in
	 * orientation.
	 */
	public static PopupMenuAction createSameSizeActionGroup() {
		PopupMenuAction actGroup = new PopupMenuAction(
				new MakeSheetElementSameSizeAction(SameSizeOrientation.HORIZONTAL),
				new MakeSheetElementSameSizeAction(SameSizeOrientation.VERTICAL));

		actGroup.setName(R.GANGING_SAMESIZE);
		return actGroup;
	}

}
