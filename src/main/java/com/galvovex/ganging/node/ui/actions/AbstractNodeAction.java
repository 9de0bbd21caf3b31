/*
 * Holds the tree nodes an action applies to and supplies shared name checks for new or copied
 * nodes. Callers set the targets with setTargetNodes or setTargetNode and then call updateState.
 * Subclasses read getTargetNode, which yields a node only when exactly one is set. The static
 * checks show a warning and return false when a name is empty or clashes with a sibling; the
 * message constants come from the R interface.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.R;
import com.galvovex.ganging.node.AbstractNode;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public abstract class AbstractNodeAction extends AbstractAction implements R {
	private static final long serialVersionUID = -3269598479288313544L;

	/**
	 * Either null or a copy of the caller's array.
	 */
	protected AbstractNode[] targetNodes;

	public AbstractNodeAction() {
	}

	/**
	 * @param name
	 * @param icon
	 */
	public AbstractNodeAction(String name, Icon icon) {
		super(name, icon);
	}

	/**
	 * @param name
	 */
	public AbstractNodeAction(String name) {
		super(name);
	}

	public void setTargetNodes(AbstractNode[] nodes) {
		if (nodes == null) {
			this.targetNodes = null;
		} else {
			// Cloning keeps later changes to the caller's array from altering the targets. The
			// array is copied, but the nodes in it are shared.
			this.targetNodes = nodes.clone();
		}
	}
	
	public AbstractNode getTargetNode(){
		// For example, with two nodes set this returns null, so subclasses built on it act only on
		// a single node.
		if(targetNodes != null && targetNodes.length == 1){
			return targetNodes[0];
		}
		return null;
	}
	
	public void setTargetNode(AbstractNode node){
		setTargetNodes(node==null?null:new AbstractNode[]{node});
	}

	public void updateState() {
		// Default rule: the action is enabled when at least one node is targeted.
		setEnabled(targetNodes != null && targetNodes.length > 0);
	}

	protected boolean checkName(Component parentComponent, String newName) {
		// Tests newName against the siblings of the single target. With no single target, only the
		// empty-name test applies.
		return checkName(parentComponent, newName,getTargetNode());
	}

	/**
	 * @param parentComponent
	 * @param newName
	 * @param parentNode
	 * @param childNodeClass
	 * @return 检查名称在父目录中是否存在
	 */
	public static final boolean checkChildDisplayName(Component parentComponent,
			String newName, AbstractNode parentNode,
			Class<? extends AbstractNode> childNodeClass) {
		// A name consisting only of spaces counts as empty. A non-null result from
		// checkChildDisplayName means a child of childNodeClass already shows this name.
		if (newName == null || newName.trim().equals("")) {
			JOptionPane.showMessageDialog(parentComponent,
					GANGING_NAME_EMPTYALERT, MESSAGE_ERROR,
					JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (parentNode != null
				&& parentNode.checkChildDisplayName(newName, childNodeClass) != null) {
			String tip = GANGING_SAME_ALERT;
			// Puts the type name where "%1" appears in the message.
			tip = tip.replaceFirst("%1", AbstractNode
					.getTypeName(childNodeClass));
			JOptionPane.showMessageDialog(parentComponent, tip, MESSAGE_ERROR,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	/**
	 * @param parentComponent
	 * @param newName
	 * @param targetNode
	 * @return 检查名称在父目录是否存在
	 */
	public static final boolean checkName(Component parentComponent,
			String newName, AbstractNode targetNode) {
		 // Looks among the children of the target's parent that have the target's own class.
		 if (newName == null || newName.trim().equals("")) {
			JOptionPane.showMessageDialog(parentComponent,
					GANGING_NAME_EMPTYALERT, MESSAGE_ERROR,
					JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (targetNode != null
				&& targetNode.getParent().checkChildDisplayName(newName,
						targetNode.getClass()) != null) {
			String tip = GANGING_SAME_ALERT;
			tip = tip.replaceFirst("%1", AbstractNode.getTypeName(targetNode));
			JOptionPane.showMessageDialog(parentComponent, tip, MESSAGE_ERROR,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
