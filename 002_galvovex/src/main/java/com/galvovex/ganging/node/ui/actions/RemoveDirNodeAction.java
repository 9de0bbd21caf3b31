/*
 * Swing action that asks for OK/Cancel confirmation and then deletes the selected tree nodes.
 * Template and smart-mark entries are removed through services from the injected factory, and
 * directories are handled by recursing into their children. Each selected node is then detached
 * from its parent. The inherited targetNodes drive the deletion. updateState enables the action
 * only for a target with a parent whose service grants delete permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/** @des 删除文件夹父节点*/
public class RemoveDirNodeAction  extends AbstractNodeAction {

	private static final long serialVersionUID = -5623124774197303799L;

	/**
	 * Source of the template and smart-mark services, used both for deletion and for the
	 * permission checks in updateState.
	 */
	private ServiceFactory serviceFactory;
	
	public RemoveDirNodeAction(ServiceFactory serviceFactory) {
		putValue(Action.NAME, COMMAND_DEL);
		putValue(Action.SHORT_DESCRIPTION, (String)getValue(Action.NAME));
		
		putValue(Action.SMALL_ICON, 
				ResourceLoader.getImageIcon("/images/common/remove.png"));
		
		this.serviceFactory = serviceFactory;
	} 
	
	@Override
	public void actionPerformed(ActionEvent e) { 
		// With nothing selected, no dialog appears and nothing changes.
		if(targetNodes == null || targetNodes.length == 0)
			return;
		
		Window win = UIUtil.windowForEvent(e);
		
		String message;
		int r;
		// One node gets a message naming its type. Several nodes get the count and the type of the
		// first node only: three nodes fill %1 with "3" and %2 with the first node's type name.
		if(targetNodes.length == 1) {
			message = GANGING_DEL_TIP1;
			message = message.replaceFirst("%1", AbstractNode.getTypeName(targetNodes[0]));
		} else {
			message = GANGING_DEL_TIP2;
			message = message.replaceFirst("%1", String.valueOf(targetNodes.length));
			message = message.replaceFirst("%2", AbstractNode.getTypeName(targetNodes[0]));
		}

		r = JOptionPane.showConfirmDialog(win, message, COMMAND_DEL, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancel or closing the dialog leaves the tree and the services untouched.
		if(r == JOptionPane.OK_OPTION) {
			for(AbstractNode node : targetNodes) {
				try {
					if(node instanceof TemplateFileNode || node instanceof TemplateDirNode) {
						removeTemplateNode(node);
					} else if(node instanceof SmartMarkFileNode || node instanceof SmartMarkDirNode) {
						removeSmartMarkNode(node);
					}
					
					// Detaching happens only after the service call returns. If the service
					// throws, the node stays in the tree, the catch reports it, and the loop moves
					// on to the next node.
					AbstractNode parent = (AbstractNode)node.getParent();
					parent.removeNode(node);
				} catch(RuntimeException ex) {
					ex.printStackTrace();
					String tip = GANGING_DEL_FAIL;
					// quoteReplacement stops a $ or \ in the node name from being read as a group
					// reference by replaceFirst.
					tip = tip.replaceFirst("%1", java.util.regex.Matcher.quoteReplacement(node.getNameWithoutExt()));
					JOptionPane.showMessageDialog(win, tip, COMMAND_DEL, JOptionPane.ERROR_MESSAGE); 
				}
			}
		}
	}
	
	/** @des 删除模板实体文件*/
	private void removeTemplateNode(AbstractNode node) {
		if(node instanceof TemplateFileNode) {
			TemplateService templateService = serviceFactory.getTemplateService();
			TemplateFileNode tplFileNode = (TemplateFileNode)node;
			templateService.removeTemplate(tplFileNode);
		} else if(node instanceof TemplateDirNode) {
			// A directory itself gets no service call; only the template files beneath it, at any
			// depth, are removed through the service.
			TemplateDirNode templateDirNode = (TemplateDirNode)node;
			int n = templateDirNode.getChildCount();
			for(int i = 0; i < n; ++i) {
				AbstractNode child = templateDirNode.getChild(i);
				removeTemplateNode(child);
			}			
		}
	}
	
	/** @des 删除智能印章实体文件*/
	private void removeSmartMarkNode(AbstractNode node) {
		if(node instanceof SmartMarkFileNode) {
			SmartMarkService smartMarkService = serviceFactory.getSmartMarkService();
			SmartMarkFileNode smNode = (SmartMarkFileNode)node;
			smartMarkService.remove(smNode);
		} else if(node instanceof SmartMarkDirNode) {
			SmartMarkDirNode dirNode = (SmartMarkDirNode)node;
			int n = dirNode.getChildCount();
			for(int i = 0; i < n; ++i) {
				AbstractNode child = dirNode.getChild(i);
				removeSmartMarkNode(child);
			}			
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		// A node without a parent can never be deleted. Node types other than template and
		// smart-mark stay enabled without any permission check.
		boolean isEnabled = node != null && node.getParent() != null;
		
		if(isEnabled) {
			if(node instanceof TemplateFileNode || node instanceof TemplateDirNode) {
				isEnabled = serviceFactory.getTemplateService().getPermission().canDelete();
			} else if(node instanceof SmartMarkFileNode || node instanceof SmartMarkDirNode) {
				isEnabled = serviceFactory.getSmartMarkService().getPermission().canDelete();
			}
		}
		
		this.setEnabled(isEnabled);
		String name = COMMAND_DEL;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
	}
	
}
