/*
 * Copies a smart mark file. It loads the mark through the smart mark service, renames it, and
 * saves it under a new file node in the same directory. The new node is then added to the tree.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.service.AbstractFileNodeService;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * DuplicateSmartmarkAction.java
 */
public class DuplicateSmartmarkAction extends DuplicateNodeAction {
	private static final long serialVersionUID = -7750048982429634746L;
	
	public DuplicateSmartmarkAction(GangingContext gangingContext) {
		super(gangingContext);
	}

	protected AbstractNode duplicateNode(Component comp, AbstractNode node, String newName) {
		// Reads targetNodes[0], the same node that getTargetNode passed in, so this relies on
		// exactly one target.
		SmartMarkFileNode targetNode =(SmartMarkFileNode) this.targetNodes[0];
		AbstractFileNodeService<SmartMarkFileNode, SmartMark> service = gangingContext.getServiceFactory().getSmartMarkService();
		SmartMark duplicatedMark = service.get(targetNode, true);
		// When loading returns null, a copy-failed message naming the type is shown and no node is
		// created.
		if(duplicatedMark==null){
			String tip = GANGING_COPYFAILED;
			tip = tip.replaceFirst("%1", AbstractNode
					.getTypeName(targetNode));
			JOptionPane.showMessageDialog(comp, tip,MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		duplicatedMark.setName(newName);
		SmartMarkDirNode dirNode = (SmartMarkDirNode) node.getParent();
		SmartMarkFileNode newNode = new SmartMarkFileNode(dirNode, newName);
		// Saving happens before the node is added, so the tree gains the node only after save
		// returns.
		service.save(newNode, duplicatedMark);
		dirNode.addNode(newNode);
		return newNode;
	}
	public void updateState(){
		AbstractNode node = getTargetNode();
		// Narrows the base rule to smart mark file nodes only.
		boolean isEnabled = node != null && node instanceof SmartMarkFileNode;
		if(isEnabled)
			isEnabled = gangingContext.getServiceFactory().getSmartMarkService().getPermission().canDelete();
		this.setEnabled(isEnabled);
	}

}
