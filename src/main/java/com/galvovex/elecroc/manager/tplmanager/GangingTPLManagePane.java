/*
 * Template management pane that differs from its base only in its service factory node info: the
 * current job ID with 401 and false.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;

/**
 * 
 * 拼版模板管理
 * 
 */
public class GangingTPLManagePane extends TemplateManagePane {
	
	private static final long serialVersionUID = 7382106614840622044L;
	
	@Override
	protected JtpNodeInfo createJtpNodeInfo() {
		int jobID = param.getCurrentJobID();
		JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, 401, false);
		return nodeInfo;
	}
	
}
