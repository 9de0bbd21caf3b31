/*
 * Pane for the prepress JDF templates, built on the common template manager pane. Its "new" action
 * creates a JDF template through PrepsJDFTemplateService instead of opening the imposer. The
 * target folder is a network path built from the host name and the directory selected in the
 * template view. On macOS the add button is left out of the toolbar. The service factory is built
 * from the current job ID with 69 and true.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.composer.jdf.PrepsJDFTemplateService;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.node.AbstractDirNode;

import javax.swing.JButton;

public class PrepsJDFManagePane extends TemplateManagePane {
	
	private static final long serialVersionUID = -7830105970156554589L;
	
	@Override
	protected JButton[] getCtrlButtons() {
		if (param.isMacOS()) {
			return new JButton[] { delBtn, importBtn, exportBtn, refreshBtn };
		} else {
			return new JButton[] { addBtn,
			        delBtn, importBtn, exportBtn, refreshBtn };
		}
	}
	
	@Override
	protected JtpNodeInfo createJtpNodeInfo() {
		int jobID = param.getCurrentJobID();
		JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, 69, true);
		return nodeInfo;
	}
	
	@Override
	protected void newTemplate() {
		PrepsJDFTemplateService.newJDF(getTPLPath());
	}
	
	/**
	 * Needs a selected directory node, because a null node would fail on getPath. The path "/\"
	 * pair in the node path is collapsed to a single backslash. For example, host "srv" and node
	 * path "a/\b" give "\\srv\Elecroc\ganging\a\b\".
	 */
	private String getTPLPath() {
		AbstractDirNode dirNode = templateView.getSelectedDirNode();
		StringBuffer buf = new StringBuffer();
		buf.append("\\\\").append(param.getHostName());
		buf.append("\\Elecroc\\ganging\\");
		buf.append(dirNode.getPath().replace("/\\", "\\")).append("\\");
		return buf.toString();
	}
	
	/**
	 * Builds "\\host\Jobs\<folder>\imposetpl\", where the folder name is the job ID as formatted
	 * by CalculateUtil.formatHexJobID.
	 */
	private String getJobTPLPath() {
		int jobID = param.getCurrentJobID();
		
		String folder = CalculateUtil.formatHexJobID(jobID);
		StringBuffer buf = new StringBuffer();
		buf.append("\\\\").append(param.getHostName());
		buf.append("\\").append("Jobs");
		buf.append("\\").append(folder);
		buf.append("\\").append("imposetpl").append("\\");
		
		return buf.toString();
	}
}
