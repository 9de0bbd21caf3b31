/*
 * Renames the selected tree node. actionPerformed keeps prompting for a name until checkName
 * accepts it, then calls the node's own rename and shows the exception text if that fails.
 * updateState enables the action for any node with a parent when the template service grants write
 * permission, whatever the node type.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RenameDirNodeAction extends AbstractNodeAction {

	private static final long serialVersionUID = -4567742856759203159L;
	/**
	 * Used only for the write-permission check in updateState.
	 */
	private ServiceFactory serviceFactory;
	
	public RenameDirNodeAction(ServiceFactory serviceFactory) {
		putValue(Action.NAME, WORD_RENAME);
		putValue(Action.SHORT_DESCRIPTION, (String)getValue(Action.NAME));
		
		putValue(Action.SMALL_ICON, 
				ResourceLoader.getImageIcon("/images/ganging/rename16.png"));
		
		this.serviceFactory = serviceFactory;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractNode node = getTargetNode();
		if(node == null)
			return;
		
		Window win = UIUtil.windowForEvent(e);
		
		String oldName = node.getDisplayName(); 
		String tip = GANGING_INPUTNAME;
		tip = tip.replaceFirst("%1", AbstractNode.getTypeName(node)) + ":";
		// Template files get a maxwidth of 100 in the input dialog; all other nodes get 30.
		int maxwidth = (node instanceof TemplateFileNode) ? 100 : 30;
		String newName;
		// Each retry starts again from oldName. A null result (cancel), or text exactly equal to
		// the current display name, ends the action with no rename.
		do {
			newName = UIUtil.inputName(win, tip, WORD_RENAME, oldName, maxwidth);
			if(newName == null || newName.equals(node.getDisplayName()))
				return;
		} while(!checkName(newName, win));
		
		try {			
			node.rename(newName);
		} catch(RuntimeException ex) {
			ex.printStackTrace();
			// Falls back to toString when the exception has no message.
			JOptionPane.showMessageDialog(win, ex.getMessage() != null ? ex.getMessage() : ex.toString(), WORD_RENAME, JOptionPane.ERROR_MESSAGE);
		}
	}

	private boolean checkName(String name, Component comp) {
		AbstractNode targetNode = getTargetNode();
		//1,名称不能为空
		if(name.trim().equals("")) {
			JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT, WORD_RENAME, JOptionPane.WARNING_MESSAGE); 
			return false;
		}
		//2,名称不能同名
		if(targetNode.getParent().checkChildDisplayName(name, targetNode.getClass()) != null) {
			String tip = GANGING_SAME_ALERT;
			tip = tip.replaceFirst("%1", AbstractNode.getTypeName(targetNode));
			JOptionPane.showMessageDialog(comp, tip, WORD_RENAME, JOptionPane.WARNING_MESSAGE); 
			return false;
		}
		return true;
	}
	
	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null && node.getParent() != null;
		if(isEnabled) {
			isEnabled = serviceFactory.getTemplateService().getPermission().canWrite();
		}
		this.setEnabled(isEnabled);
		String name = WORD_RENAME;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
	}

}
