/*
 * Builds and drives a check-box tree for choosing which toolbars and toolbar buttons are shown.
 * createTreeModel turns a list of toolbars into a root node, with one child per toolbar and one
 * grandchild per button that has an Action. The tree stores no check state of its own:
 * getSelectionState reads it from the nodes' visibility each time a node is painted.
 * setValueSelected writes a click back as visibility changes to the node, its subtree and its
 * parent.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.common.checkboxtree.CheckBoxTree;
import com.galvovex.ganging.common.checkboxtree.SelectionState;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ToolBarControlTree extends CheckBoxTree {
	private static final long serialVersionUID = 5700031849813562294L;
	public static final String PREFERENCES_NODE = "Toolbar";
	public static final String PREFERENCES_DEFAULT = "Default";
	public static final String ROOT_PATH = "toolbarscontrolpath";

	public ToolBarControlTree(List<GangingToolBar> toolBars) {
		super(createTreeModel(toolBars));
		setCellRenderer(new ToolbarTreeCellRenderer());
	}

	/**
	 * Toolbars are added in list order, so callers sort first. Components that are not
	 * AbstractButtons, and buttons with no Action, get no node. An empty list gives a model that
	 * holds only the root.
	 */
	public static TreeModel createTreeModel(List<GangingToolBar> toolBars) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ROOT_PATH);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		for (GangingToolBar toolBar : toolBars) {
			DefaultMutableTreeNode treeNode = new ToolbarTreeNode(toolBar);
			root.add(treeNode);
			for (Component component : toolBar.getComponents()) {
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					Action action = button.getAction();
					if (action != null) {
						treeNode.add(new ButtonTreeNode(button));
					}
				}
			}
		}
		return treeModel;
	}

	@Override
	protected SelectionState getSelectionState(Object value) {
		// The cast runs before the type check, so every value passed in must be a TreeNode.
		TreeNode node = (TreeNode) value;
		if (value instanceof IToolBarControlable) {
			// A leaf reflects its own visibility. A node with children ignores its own flag and is
			// derived from them: for example, children SELECTED and UNSELECTED give
			// PARTLY_SELECTED.
			int n = node.getChildCount();
			if (n == 0) {
				return ((IToolBarControlable) value).isVisible() ? SelectionState.SELECTED : SelectionState.UNSELECTED;
			}

			boolean allSel = true, allNotSel = true;

			for (int i = 0; i < n; i++) {
				TreeNode childNode = node.getChildAt(i);
				SelectionState state = getSelectionState(childNode);
				// A partly selected child counts as shown, which is enough to stop the parent
				// reading UNSELECTED.
				if (state == SelectionState.PARTLY_SELECTED || state == SelectionState.SELECTED) {
					allNotSel = false;
				}else{
					allSel = false;
				}
			}

			if (allSel || allNotSel) {
				if (allSel) {
					return SelectionState.SELECTED;
				} else {
					return SelectionState.UNSELECTED;
				}
			} else {
				return SelectionState.PARTLY_SELECTED;
			}
		}

		// Nodes that are not controllable, such as the root, always report SELECTED.
		return SelectionState.SELECTED;
	}

	/**
	 * Children are updated before the parent is checked, because the parent's derived state
	 * depends on them.
	 */
	@Override
	protected void setValueSelected(Object value, boolean select) {
		if (value instanceof IToolBarControlable) {
			IToolBarControlable control = (IToolBarControlable) value;
			control.setVisible(select);

			TreeNode node = (TreeNode) value;

			int n = node.getChildCount();
			for (int i = 0; i < n; i++) {
				TreeNode childNode = node.getChildAt(i);
				setValueSelected(childNode, select);
			}

			TreeNode parentNode = node.getParent();
			if (select) {
				if (parentNode instanceof IToolBarControlable) {
					((IToolBarControlable) parentNode).setVisible(true);
				}
			} else {
				// Hiding a button hides its toolbar only once no sibling is still shown. When the
				// parent is the root, it reports SELECTED and is left alone.
				if (getSelectionState(parentNode) == SelectionState.UNSELECTED && parentNode instanceof IToolBarControlable) {
					((IToolBarControlable) parentNode).setVisible(false);
				}
			}
		}
	}
}
