/*
 * Shows a tree from the given root, using a renderer that swaps the icon for FunNode cells.
 */
package com.galvovex.elecroc.model.policy;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * The role and user tree of the policy dialogs; FunNode leaves show a role or user icon.
 */
public class PolicyTree extends JTree {

	private static final long serialVersionUID = 1L;

	public PolicyTree(TreeNode root) {
		super(root);
		setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				// The default rendering sets the text, selection colours and standard icon first;
				// only FunNode cells then get the role or user icon instead.
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				if (value instanceof FunNode) {
					setIcon(((FunNode) value).isRole() ? PolicyDialog.ICON_ROLE : PolicyDialog.ICON_USER);
				}
				return this;
			}
		});
	}
}
