/*
 * Base for actions that add a sub-directory to a node tree. It resolves the parent directory from
 * the single selected node and prompts until checkName accepts a name. It creates the directory on
 * storage and only then attaches the new node to the tree. Subclasses supply the permission, the
 * node type and the duplicate-name test through the three abstract methods, which actionPerformed,
 * checkName and updateState call.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

public abstract class CreateDirNodeAction extends AbstractNodeAction {
	private static final long serialVersionUID = 2242775661562855116L;
	protected ServiceFactory serviceFactory;
	
	public CreateDirNodeAction(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		putValue(NAME, GANGING_DIR_NEW);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));// tooltip
	}

	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}

	public void actionPerformed(ActionEvent e) {
		AbstractNode elementNode = getTargetNode();
		if (elementNode == null)
			return;
		
		Window parentWindow = UIUtil.windowForEvent(e);
		AbstractDirNode parentNode = null;
		AbstractNode node = getTargetNode();
		// When a file node is selected, its parent is used as the directory, so the new folder is
		// created beside that file.
		if(node !=null){
			if(node instanceof AbstractDirNode)
				parentNode = (AbstractDirNode)node;
			else
				parentNode =  (AbstractDirNode)node.getParent();
		}
		
		String newNodeName = null;
		// Cancelling returns null and ends the action with nothing created. After a rejection, the
		// trimmed name just entered is offered again as the default.
		do{
			newNodeName = UIUtil.inputName(parentWindow, GANGING_DIR_NULLTIP, COMMAND_NEW, newNodeName, 30);
			if(newNodeName==null)
				return;
			newNodeName = newNodeName.trim();
		}while(!checkName(parentNode, newNodeName, parentWindow));
		
		AbstractDirNode newNode = createDirNode(parentNode, newNodeName);
		try {
			// The node joins the tree only after createDir succeeds. On an IOException an error
			// dialog is shown and the tree is left unchanged.
			newNode.createDir();
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(parentWindow, GANGING_CREATEDIRECTORY_FAILED, MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			return;
		}
		parentNode.addNode(newNode);
	}
	
	/**
	 * Rejects, in this order, an empty name, a name starting with a dot, and a name already used
	 * by a child directory, showing a separate warning for each. Input is trimmed first, so "   "
	 * arrives as "" and fails the first test.
	 */
	protected boolean checkName(AbstractDirNode parentNode, String newNodeName, Component comp){
		if(newNodeName.equals("")){
			JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT, COMMAND_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(newNodeName.startsWith(".")){
			JOptionPane.showMessageDialog(comp, GANGING_DIRECTORY_ILLEGAL, COMMAND_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(checkChildDisplayName(parentNode, newNodeName)){
			JOptionPane.showMessageDialog(comp, GANGING_DIRECTORY_EXISTTIP, COMMAND_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Needs a single selected node and write permission from the subclass's service.
	 */
	public void updateState(){
		AbstractNode elementNode = getTargetNode();
		boolean isEnabled = elementNode != null;
		if(isEnabled)
			isEnabled =  getPermission().canWrite();
		this.setEnabled(isEnabled);
	}
	
	public abstract Permission getPermission();

	protected abstract boolean checkChildDisplayName(AbstractDirNode parentNode, String newNodeName);

	public abstract AbstractDirNode createDirNode(AbstractDirNode parentNode, String newNodeName);
}
