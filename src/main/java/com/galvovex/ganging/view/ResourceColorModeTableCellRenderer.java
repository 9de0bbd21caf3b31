/*
 * Renders ColorModeEnum cells with the mode's icon and display text on top of the shared table
 * cell styling.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.common.GangingTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * 颜色模式列的渲染器：显示颜色模式的图标和名称
 */
public class ResourceColorModeTableCellRenderer extends GangingTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Values of any other type keep the rendering set by the superclass.
		if (value instanceof ColorModeEnum) {
			ColorModeEnum colorMode = (ColorModeEnum) value;
			setIcon(colorMode.getIcon());
			setText(colorMode.toString());
		}
		return this;
	}
}
