/*
 * Renders JTree rows: a surface node shows its name as text and tooltip with the surface icon, and
 * a sheet node shows its toString text with an HTML property tooltip; any other value keeps the
 * default label. The non-opaque label paints its background only when selected.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.model.Surface;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 工作目录树渲染器
 * 
 */
class SurfaceTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 6001725762534415253L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);

		if (value instanceof SurfaceTreeNode) {
			Surface surface = ((SurfaceTreeNode) value).getUserObject();
			String text = surface.getName();
			this.setText(text);
			this.setToolTipText(text);
			this.setIcon(SheetElementIcons.SURFACE_ICON16);
		} else if (value instanceof SheetTreeNode) {
			Sheet sheet = ((SheetTreeNode) value).getUserObject();
			String text = sheet.toString();
			this.setText(text);
			this.setToolTipText(sheet.getInfo().getPropertyToHTML(null));
		}
		setOpaque(false);

		return this;
	}

	@Override
	public void paint(Graphics g) {
		// Unselected cells skip DefaultTreeCellRenderer.paint, so no selection background or focus
		// border is drawn and the tree shows through.
		if (selected) {
			super.paint(g);
		} else {
			super.paintComponent(g);
		}
	}
}
