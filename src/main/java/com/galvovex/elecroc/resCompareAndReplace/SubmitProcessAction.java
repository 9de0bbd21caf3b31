/*
 * Menu action that sends the resources currently selected in a list to one process node. Its label
 * is the node's alias followed by its job node ID in parentheses. Its icon is chosen from the node
 * type and from whether the node's status was available when the action was built.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class SubmitProcessAction extends AbstractAction {
	private static final long serialVersionUID = 2700524949111034713L;
	
	private Component owner;
	private ResourceList resourceList;
	private JtpNode jtpNode;
	
	public SubmitProcessAction(Component owner, ResourceList resourceList, JtpNode jtpNode) {
		super(jtpNode.getAlias() + "(" + jtpNode.getJobNodeID() + ")");
		this.owner = owner;
		this.resourceList = resourceList;
		this.jtpNode = jtpNode;
		
		int type = jtpNode.getJtpType();
		boolean enabled = jtpNode.getJtpStatus().isAvailable();
		Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
		putValue(Action.SMALL_ICON, jtpIcon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The selection is read when the action fires, not when it is built, so it follows later
		// list changes.
		List<JobResource> selectedResList = resourceList.getSelectedResources();
		PlatformUtil.submitProcess(owner, jtpNode, selectedResList);
	}

}
