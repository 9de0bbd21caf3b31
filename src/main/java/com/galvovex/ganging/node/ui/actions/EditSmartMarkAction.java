/*
 * Edits the selected smart-mark file node by passing it, with the owner window and the context, to
 * SmartMarkSaveHelper.editSmartMarkFileNode. updateState enables the action only when a
 * SmartMarkFileNode is selected and the smart-mark service grants write permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.SmartMarkSaveHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkFileNode;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 编辑喷印标记
 */
public class EditSmartMarkAction extends AbstractNodeAction {
	
	private static final long serialVersionUID = 3693760051513197084L;
	
	private GangingContext gangingContext;

	public EditSmartMarkAction(GangingContext gangingContext){
		putValue(Action.NAME, COMMAND_EDIT);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.gangingContext = gangingContext;
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null && node instanceof SmartMarkFileNode;
		if (isEnabled){
			isEnabled = gangingContext.getServiceFactory().getSmartMarkService()
				.getPermission().canWrite();
		}
		setEnabled(isEnabled);
	}

	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		// The cast relies on updateState having enabled the action only for a SmartMarkFileNode.
		SmartMarkFileNode fileNodeNode = (SmartMarkFileNode)getTargetNode();
		SmartMarkSaveHelper.editSmartMarkFileNode(owner, gangingContext, fileNodeNode);
	}
}
