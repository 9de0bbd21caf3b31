/*
 * Greys out table rows whose JobResource is marked placed, reading the row object from a
 * GangingTableModel.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.common.GangingTableCellRenderer;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 页面资源表格的渲染器：已放到版面上的页面用灰色显示
 */
public class JobResourceTableCellRenderer extends GangingTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final Color PLACED_COLOR = Color.GRAY;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected cells keep the superclass selection colours, and only tables backed by a
		// GangingTableModel are recoloured.
		if (!isSelected && table.getModel() instanceof GangingTableModel) {
			// The view row is converted to the model row, so sorting still finds the right object.
			Object obj = ((GangingTableModel<?>) table.getModel()).get(table
					.convertRowIndexToModel(row));
			if (obj instanceof JobResource && ((JobResource) obj).isPlaced()) {
				setForeground(PLACED_COLOR);
			} else {
				// The foreground is reset explicitly because the renderer component is reused
				// across cells and would otherwise stay grey.
				setForeground(table.getForeground());
			}
		}
		return this;
	}
}
