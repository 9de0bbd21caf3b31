/*
 * Swing action that zooms the active workspace onto the combined view bounds of the selected sheet
 * elements, measured on the currently active surface side, and is enabled only while the selection
 * is non-empty.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ZoomSheetElementAction extends AbstractUpdateAction {

	public ZoomSheetElementAction() {
		putValue(NAME, R.GANGING_OBJECT_VISIBLE);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/zoom_item.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOMTO_OBJECT);
		putValue(ACTION_COMMAND_KEY, "impostpl.zoom_sheetelement");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// Element view bounds are looked up per Side, so the active side has to be resolved before
		// the selection is measured.
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedElements = selectionModel.getSelectedSheetElementList();
		Rectangle2D viewBounds = Util.getElementViewBounds(selectedElements, side);
		workspace.zoomToRect(viewBounds, 40);
	}
	
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Selection and side changes can change what this action would target, so those events and
		// whole-state events refresh the enabled state; any other event leaves it unchanged.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			// actionPerformed relies on this guard to receive at least one selected element
			// whenever it runs.
			setEnabled(! workspace.getSelectionModel().isSelectionEmpty() );
		}
	}

}
