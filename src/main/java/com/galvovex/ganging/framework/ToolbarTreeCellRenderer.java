/*
 * Renders tree nodes with the default look, then replaces the text and icon for nodes that are
 * IToolBarControlable items.
 */
package com.galvovex.ganging.framework;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 定制工具栏树的渲染器：显示工具栏或按钮的名称和图标
 */
class ToolbarTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Any other value keeps the text and icon set by the default renderer, so plain nodes
		// still display normally.
		if (value instanceof IToolBarControlable) {
			IToolBarControlable control = (IToolBarControlable) value;
			setText(control.getName());
			setIcon(control.getIcon());
		}
		return this;
	}
}
