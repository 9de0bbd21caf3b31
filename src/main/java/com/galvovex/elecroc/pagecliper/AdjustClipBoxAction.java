/*
 * Stretches each selected clip item to the full page along one or both axes, with the action's
 * name and icon chosen by the axes it covers. actionPerformed makes its changes between one begin
 * and finish of the undo manager and then repaints. updateState enables the action only when
 * checkContext passes and something is selected.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.event.ActionEvent;
import java.util.List;

public class AdjustClipBoxAction extends AbstractUpdateAction {
	/**
	 * Axes to reset: hor resets the x offset and width, ver resets the y offset and height.
	 */
	private boolean hor, ver;

	public AdjustClipBoxAction(boolean hor, boolean ver) {
		this.hor = hor;
		this.ver = ver;

		// Both flags pick the page-size label and icon, and one flag picks the width or height
		// label and icon. With both flags false, no name or icon is set here.
		if (hor && ver) {
			putValue(NAME, R.GANGING_PAGE_SIZE);
			 putValue(SMALL_ICON,
			 ResourceLoader.getImageIcon("/images/ganging/clip_to_pagesize16.png"));

		} else if (hor) {
			putValue(NAME, R.GANGING_PAGE_WIDTH);
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/clip_to_pagewid16.png"));
		} else if (ver) {
			putValue(NAME, R.GANGING_PAGE_HEIGHT);
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/clip_to_pagehei16.png"));
		}
		// The tooltip repeats the name set above.
		putValue(SHORT_DESCRIPTION, getValue(NAME));
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {


		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// Assumes the sheet's root element is a ClipablePage and, further down, that every
		// selected element is a PageClipItem; any other type throws a ClassCastException.
		ClipablePage clipablePage = (ClipablePage) workspace.getSheet()
				.getRootSheetElement();

		List<SheetElement> elementList = workspace.getSelectionModel()
				.getSelectedSheetElementList();
		// Called before the loop changes anything; finishUndoableOperation after the loop closes
		// the operation under the crop-adjust command name.
		workspace.getUndoManager().beginUndoableOperation(elementList);

		for (SheetElement element : elementList) {
			PageClipItem pageClipItem = (PageClipItem) element;
			// Example: on a page 595 wide, an item with x offset 30 and width 200 becomes offset 0
			// and width 595.
			if (hor) {
				pageClipItem.setXOffset(0.0f);
				pageClipItem.setWidth(clipablePage.getWidth().getValue());
			}

			if (ver) {
				pageClipItem.setYOffset(0.0f);
				pageClipItem.setHeight(clipablePage.getHeight().getValue());
			}

		}

		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_CROP_ADJUST);
		workspace.repaint();

	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the enabled state as it is.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			setEnabled(!workspace.getSelectionModel().isSelectionEmpty());
		}
	}

}
