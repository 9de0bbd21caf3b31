package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.constant.JTConst;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public class BooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {

	/** The <code>Border</code> object used to draw the inactive border. */
	private final static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	private static final Color ODD_ROW_BG_COLOR;
	private static final Color EVEN_ROW_BG_COLOR;

	static {
		// Colors are read once, when the class loads. Fallbacks cover look-and-feels that don't
		// define these keys.
		Color evenRowColor = UIManager.getColor("Table.evenRowBackground");
		Color oddRowColor = UIManager.getColor("Table.oddRowBackground");
		if (evenRowColor == null) {
			evenRowColor = new Color(238, 238, 240);
		}
		if (oddRowColor == null) {
			oddRowColor = Color.WHITE;
		}
		EVEN_ROW_BG_COLOR = evenRowColor;
		ODD_ROW_BG_COLOR = oddRowColor;
	}

	public BooleanRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
		setBorderPainted(true);
	}

	/**
	 * This method is called each time a cell in a column using this renderer
	 * needs to be rendered.
	 * 
	 * @param table
	 *            the <code>JTable</code>
	 * @param value
	 *            the value to assign to the cell at <code>[row, column]</code>
	 * @param isSelected
	 *            true if cell is selected
	 * @param hasFocus
	 *            true if cell has focus
	 * @param row
	 *            the row of the cell to render
	 * @param column
	 *            the column of the cell to render
	 * @return the default table cell renderer
	 * @see JTable#getColumnClass
	 * @see JTable#setDefaultRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// One component instance paints every cell, so the colors set for the previous cell are
		// cleared first.
		setForeground(null);
		setBackground(null);

		// A null value shows unchecked. Any value that is not a Boolean throws ClassCastException.
		setSelected((value != null && (Boolean) value));

		if (!isSelected) {
			// Row 0 gets the even color, so striping starts at the first row.
			setBackground((row % 2 == 1) ? ODD_ROW_BG_COLOR : EVEN_ROW_BG_COLOR);
		} else {
			setBackground(JTConst.ELECROC_BACKCOLOR);
		}

		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			setBorder(noFocusBorder);
		}

		// 前两行不可编辑
		if(row == 0 || row == 1) {
			this.setEnabled(false);
		}
		else if(column == 2 || column == 3) {
			this.setEnabled(true);
		}

		// Without opacity, the background set above would not be painted.
		setOpaque(true);
		return this;
	}

}
