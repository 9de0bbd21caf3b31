/*
 * Wraps another TableCellRenderer and repaints the background of whatever component it returns.
 * For unselected rows it uses alternating colors taken from the look and feel, or from fallbacks.
 * Selected rows keep the background chosen by the wrapped renderer, so selection highlighting
 * still shows.
 */
package com.galvovex.elecroc.common.widget.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * 给 TableCellRenderer 实现斑马效果的装饰器，使其变成斑马线效果，降低界面的视觉疲劳效果。
 */
public class StripeTableCellRendererWrapper implements TableCellRenderer {
	public static final Color ODD_ROW_BG_COLOR;
	public static final Color EVEN_ROW_BG_COLOR;

	static {
		// 优先使用当前外观提供的奇偶行颜色，没有时使用默认值
		Color evenRowColor = UIManager.getColor("Table.evenRowBackground");
		Color oddRowColor = UIManager.getColor("Table.oddRowBackground");
		// Fallbacks apply only when the current look and feel defines no such key.
		if (evenRowColor == null) {
			evenRowColor= new Color(238, 238, 240);
		}
		if (oddRowColor == null) {
			oddRowColor = Color.WHITE;
		}

		EVEN_ROW_BG_COLOR = evenRowColor;
		ODD_ROW_BG_COLOR = oddRowColor;		
	}
	
	protected TableCellRenderer realRenderer;

	/**
	 * 构造函数。
	 * 
	 * @param realRenderer
	 */
	public StripeTableCellRendererWrapper(TableCellRenderer realRenderer) {
		this.realRenderer = realRenderer;
	}

	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		Component comp = realRenderer
				.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);		
		// Opacity is forced because a transparent component would not paint the stripe background
		// set below.
		if(comp instanceof JComponent){
			((JComponent)comp).setOpaque(true);			
		}
		
		// Row parity picks the color, so row 0 gets EVEN_ROW_BG_COLOR and row 1 gets
		// ODD_ROW_BG_COLOR. The row is the view index, so stripes follow display order even after
		// sorting.
		if (!isSelected)
			comp.setBackground((row % 2 == 1) ? ODD_ROW_BG_COLOR : EVEN_ROW_BG_COLOR);
		
		return comp;
	}
}
