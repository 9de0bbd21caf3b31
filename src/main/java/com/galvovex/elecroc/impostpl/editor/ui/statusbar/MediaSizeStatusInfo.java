/*
 * Status bar label showing the plate and paper sizes of the active workspace's sheet. It refreshes
 * on two paths: editor state events of type ALL_STATE or SHEET_ELEMENT_CHANGE, and system unit
 * changes, for which the constructor registers it with UnitEnum. Both paths end in
 * updateMediaSize, which rebuilds the whole text from the current root element.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 版面拼版模板编辑器
 * <p>
 * 输出媒体(版材和前序纸)尺寸信息,包含当前单位
 * 
 */
public class MediaSizeStatusInfo extends JLabel implements StateChangeListener,ChangeListener{
		
	/**
	 * Read on every refresh instead of keeping a workspace, so the label describes whichever
	 * workspace is active when the event arrives.
	 */
	private WorkspaceContext workspaceContext;
	
	public MediaSizeStatusInfo(WorkspaceContext workspaceContext) {
		super("", SwingConstants.LEFT);
		this.workspaceContext = workspaceContext;
		
		UnitEnum.addSystemUnitChangeListener(this);
		
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}
	
	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if(eventType == EventType.ALL_STATE || eventType == EventType.SHEET_ELEMENT_CHANGE){
			updateMediaSize();
		}//if
	}
	
	/**
	 * A unit change alters how the same width and height are displayed, so the text is rebuilt
	 * even though the sheet itself did not change.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// 监听到单位改变事件
		updateMediaSize();
	}

	private void updateMediaSize(){
		
		// 取得当前活动编辑窗口
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SheetElement root = null;
		if(workspace != null){
			// 取得编辑区的根元素
			root = workspace.getSheet().getRootSheetElement();
			}//if
		Plate plate = null;
		Paper paper = null;
		// A plate root shows the plate size plus the size of its paper, if it has one; a paper
		// root shows only the paper; any other root, or no workspace, leaves both null and the
		// label empty.
		if(root instanceof Plate){
			// 编辑区根元素是版材
			plate = (Plate)root;
			paper = plate.getPaper();
			}//if
		else if(root instanceof Paper){
			// 编辑区根元素是前序纸
			paper = (Paper)root;	
			}//if
		String p = "";
		if(workspace != null && plate != null){
			// Width and height are formatted as one string joined by " × ".
			p = UnitValue.toDisplayString(0, " × ", null, new float[]{plate.getWidth(), plate.getHeight()});
			}//if
		String pp = "";
		if(workspace != null && paper != null){
			pp = UnitValue.toDisplayString(0, " × ", null, new float[]{paper.getWidth(), paper.getHeight()});
			}//if

		StringBuilder sb = new StringBuilder();
		if(plate != null)
			sb.append(R.GANGING_PLATE_SIZE + ":  ").append(p).append("    ");
		if(paper != null)			
			sb.append(R.GANGING_PAPER_SIZE + ":  ").append(pp).append("    ");
		
		this.setText(sb.toString());
	}
}
