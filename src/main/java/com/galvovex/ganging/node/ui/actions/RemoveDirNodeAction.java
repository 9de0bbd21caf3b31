/*
 * Deletes the selected template or smart-mark nodes after a single confirmation. For each node it
 * first removes the stored data through the matching service, walking directories recursively down
 * to their file nodes. It then detaches the node from its parent in the tree. A RuntimeException
 * on one node is shown in a dialog, and the loop continues with the next node. updateState enables
 * the action only for a node with a parent, and for template or smart-mark nodes only with the
 * service's delete permission.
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
import java.util.regex.Matcher;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 删除节点（目录）
 */
public class RemoveDirNodeAction extends AbstractNodeAction {

	private static final long serialVersionUID = -5623124774197303799L;
	
	private ServiceFactory serviceFactory;
	
	public RemoveDirNodeAction(ServiceFactory serviceFactory){
		putValue(
				Action.NAME, 
				COMMAND_DEL
		);
		putValue(
				Action.SHORT_DESCRIPTION,
				getValue(Action.NAME)
		);
		putValue(
				Action.SMALL_ICON, 
				ResourceLoader.getImageIcon("/images/common/remove.png")
		);		
		this.serviceFactory = serviceFactory;
	}

	public void actionPerformed(ActionEvent e) {
		// targetNodes is the selection held by the base class; with nothing selected no dialog is
		// shown.
		if (targetNodes == null || targetNodes.length == 0){
			return;
		}
		Window win = UIUtil.windowForEvent(e);
		String message;
		// With one node, %1 becomes its type name. With several, %1 becomes the count and %2 the
		// type name of targetNodes[0]; three selected nodes put "3" into %1.
		if (targetNodes.length == 1){
			message = GANGING_DEL_TIP1;
			message = message.replaceFirst("%1", AbstractNode.getTypeName(targetNodes[0]));
		} else {
			message = GANGING_DEL_TIP2;
			message = message.replaceFirst("%1", String.valueOf(targetNodes.length));
			message = message.replaceFirst("%2", AbstractNode.getTypeName(targetNodes[0]));
		}
		int r = JOptionPane.showConfirmDialog(
				win, 
				message,
				COMMAND_DEL, 
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// Only OK proceeds; cancelling or closing the dialog leaves every node in place.
		if (r == JOptionPane.OK_OPTION){
			// 开始删除节点
			for (AbstractNode node : targetNodes) {
				try {
					// 删除节点文件
					if (node instanceof TemplateFileNode
							|| node instanceof TemplateDirNode) {
						removeTemplateNode(node);
					} else if (node instanceof SmartMarkFileNode
							|| node instanceof SmartMarkDirNode) {
						removeSmartMarkNode(node);
					}
					// 将子节点从模型树上删除
					AbstractNode parentNode = node.getParent();
					// The node leaves the tree only if deleting its data threw nothing. Nodes of
					// other types skip the service step and are only detached.
					parentNode.removeNode(node);
				} catch (RuntimeException ex) {
					ex.printStackTrace();
					String tip = GANGING_DEL_FAIL; 
					// quoteReplacement escapes $ and \ in the node name, which replaceFirst would
					// otherwise read as group references or escapes.
					tip = tip.replaceFirst("%1", Matcher.quoteReplacement(node.getNameWithoutExt()));
					JOptionPane.showMessageDialog(win, tip, COMMAND_DEL, JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * 删除模板节点
	 */
	private void removeTemplateNode(AbstractNode node) {
		// A directory recurses over its children and calls the service for each file node; it
		// detaches nothing from the tree. Children of other types are ignored.
		if (node instanceof TemplateFileNode){
			TemplateService templateService = serviceFactory.getTemplateService();
			TemplateFileNode tplFileNode = (TemplateFileNode)node;
			templateService.removeTemplate(tplFileNode);
		} else if (node instanceof TemplateDirNode){
			TemplateDirNode templateDirNode = (TemplateDirNode)node;
			int n = templateDirNode.getChildCount();
			for (int i = 0; i < n; i++){
				AbstractNode child = templateDirNode.getChild(i);
				removeTemplateNode(child);
			}
		}
	}

	/**
	 * 删除喷印标记节点
	 */
	private void removeSmartMarkNode(AbstractNode node) {
		// Same recursion as removeTemplateNode, but using the smart-mark service for each file
		// node.
		if (node instanceof SmartMarkFileNode){
			SmartMarkService smartMarkService = serviceFactory.getSmartMarkService();
			SmartMarkFileNode smNode = (SmartMarkFileNode)node;
			smartMarkService.remove(smNode);
		} else if (node instanceof SmartMarkDirNode){
			SmartMarkDirNode dirNode = (SmartMarkDirNode)node;
			int n = dirNode.getChildCount();
			for (int i = 0; i < n; i++){
				AbstractNode child = dirNode.getChild(i);
				removeSmartMarkNode(child);
			}
		}
	}
	
	@Override
	public void updateState(){
		AbstractNode node = getTargetNode();
		// A node without a parent cannot be deleted. Other node types stay enabled without a
		// permission check.
		boolean isEnabled = node != null && node.getParent() != null;
		if (isEnabled){
			if (node instanceof TemplateFileNode
					|| node instanceof TemplateDirNode) {
				isEnabled = serviceFactory.getTemplateService().getPermission().canDelete();
			} else if (node instanceof SmartMarkFileNode
					|| node instanceof SmartMarkDirNode) {
				isEnabled = serviceFactory.getSmartMarkService().getPermission().canDelete();
			}
		}
		setEnabled(isEnabled);
		// The name and tooltip are reset to the delete command on every update.
		String name = COMMAND_DEL;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
	}

}
