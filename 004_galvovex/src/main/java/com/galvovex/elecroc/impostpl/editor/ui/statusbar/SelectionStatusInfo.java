/*
 * Shows, in a status-bar label, how many sheet elements are selected in the active workspace. It
 * redraws only on ALL_STATE or SELECTION_CHANGE events: it reads the active workspace's selection
 * model and writes the label text plus the count, or clears the text when no workspace is active.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SelectionStatusInfo extends JLabel implements
		StateChangeListener {

	private static final long serialVersionUID = 1724150763147420852L;

	/** 工作区定义 */
	private WorkspaceContext workspaceContext;
	

	public SelectionStatusInfo(WorkspaceContext workspaceContext) {
		super("", SwingConstants.LEFT);
		this.workspaceContext = workspaceContext;
		// Pads the text by 3 pixels on the left and right, with none above or below.
		this.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

	}

	@Override
	public void stateChanged(StateChangeEvent changedEvent) {
		EventType event = changedEvent.getEventType();
		if (EventType.ALL_STATE == event
				|| EventType.SELECTION_CHANGE == event) {
			updateSelectionInfo();
		}
	}

	/**
	 * 更新状态栏中的信息。
	 */
	private void updateSelectionInfo() {
		WorkSpacePane activWorkspace = workspaceContext.getActiveWorkspace();
		// With no active workspace there is no selection model to read, so the label is blanked
		// instead.
		if (activWorkspace == null) {
			setText("");
			return;
		}
		SelectionModel selectionModel = activWorkspace.getSelectionModel();
		int selectedCount = selectionModel.getSelectedSheetElementList().size();
			setText(R.GANGING_OBJECT_SELECT+":  " + selectedCount);
	
	}

}
