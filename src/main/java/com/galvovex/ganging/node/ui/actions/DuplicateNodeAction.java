/*
 * Base for copying a selected template or smart mark file under a new name in the same directory.
 * actionPerformed prompts for a name and checks it with the inherited checkName against siblings
 * of the same class. It then passes the accepted name to duplicateNode, which subclasses
 * implement. updateState allows copying only for template or smart mark file nodes whose service
 * grants delete permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.TemplateFileNode;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * 
 * DuplicateNodeAction.java
 */
public abstract class DuplicateNodeAction extends AbstractNodeAction {
	private static final long serialVersionUID = 5965773538603651754L;
	
	protected GangingContext gangingContext = null;
	
	public DuplicateNodeAction(GangingContext gangingContext) {
		putValue(NAME, COMMAND_COPY);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));// tooltip
		this.gangingContext = gangingContext;
	}
	
	public void actionPerformed(ActionEvent e) {
		AbstractNode node = getTargetNode();
		if(node ==null)
			return ;
		Window win = UIUtil.windowForEvent(e);
		
		String newName = node.getDisplayName();
		String tip = GANGING_INPUTNAME;
		// The prompt names the node's type and ends with a colon.
		tip = tip.replaceFirst("%1", AbstractNode.getTypeName(node))+":";
		do{
			// Each prompt appends COMMON_NAME_COPY to the last name shown, so the first offer is
			// the display name plus the suffix. A rejected entry comes back with the suffix added
			// again. Cancelling returns null and stops the action.
			newName = UIUtil.inputName(win, tip, COMMAND_COPY,newName+COMMON_NAME_COPY, 100);
			if(newName==null)
				return ;
		}while(!checkName(win, newName));
		//添加并保存
		duplicateNode(win, node, newName);
	}
	
	public void updateState(){
		AbstractNode node = getTargetNode();
		boolean isEnabled =node != null;
		if(isEnabled){
			if(node instanceof TemplateFileNode){
				isEnabled = gangingContext.getServiceFactory().getTemplateService().getPermission().canDelete();
			}else if(node instanceof SmartMarkFileNode){
				isEnabled = gangingContext.getServiceFactory().getSmartMarkService().getPermission().canDelete();
			}else{
				// Any other node type leaves the action disabled.
				isEnabled =false;
			}
		}
		this.setEnabled(isEnabled);
	}
	
	protected abstract AbstractNode duplicateNode(Component comp,AbstractNode node, String newName);
	
}
