/*
 * Draws a table column header as a panel with a sortable header renderer in the middle and a
 * filter icon on the right. One instance serves every column: each paint call lets the inner
 * renderer configure itself for that cell, then returns the whole panel.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.sort.SortableTableHeaderCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

class JobTableHeaderRenderer extends JPanel implements TableCellRenderer {

	private JLabel filterIconLabel = new JLabel(ResourceLoader.getImageIcon("/images/common/filter.png"));
	private SortableTableHeaderCellRenderer defaultRenderer = new SortableTableHeaderCellRenderer();
	
	JobTableHeaderRenderer(JTableHeader header) {
		ControlUtil.setStyle(defaultRenderer, null);
		setLayout(new BorderLayout());
		add(defaultRenderer, BorderLayout.CENTER);
		add(filterIconLabel, BorderLayout.EAST);
		ControlUtil.setStyle(this, "TableHeaderRendererBackgroundStyle");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Turned off after each configure call so the inner renderer paints no background of its
		// own and the panel's styled background shows through.
		defaultRenderer.setOpaque(false);
		return this;
	}
}
