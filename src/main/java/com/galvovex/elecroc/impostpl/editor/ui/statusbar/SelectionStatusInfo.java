/*
 * Status bar label showing how many sheet elements are selected in the active workspace, refreshed
 * on ALL_STATE or SELECTION_CHANGE editor events.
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

/**
 * 版面拼版模板编辑器
 * <p>
 * 输出选中元素信息,包含选中个数等
 * 
 */
public class SelectionStatusInfo extends JLabel implements StateChangeListener{
	private static final long serialVersionUID = 1724150763147420852L;

	/**
	 * Looked up on each update so the count belongs to the workspace active at that moment.
	 */
	private WorkspaceContext workspaceContext;
	
	public SelectionStatusInfo(WorkspaceContext workspaceContext) {
		super("", SwingConstants.LEFT);
		this.workspaceContext = workspaceContext;
		
	    setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}
		
	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if(eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE){
			updateSelectionInfo();
			}//if
	}
	
	/**
	 * With no active workspace the label is emptied; otherwise it shows the caption and the size
	 * of the selection model's list, so three selected elements give the caption followed by 3.
	 */
	private void updateSelectionInfo(){
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		if(workspace == null){
			setText("");
			return;
			}//if
		
		SelectionModel selectionModel = workspace.getSelectionModel();
		int selectionCount = selectionModel.getSelectedSheetElementList().size();
		StringBuilder sb = new StringBuilder();
		sb.append(R.GANGING_OBJECT_SELECT + ":  ").append(selectionCount);
		setText(sb.toString());		
		
	}
}
