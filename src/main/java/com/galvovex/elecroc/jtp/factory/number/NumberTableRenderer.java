/*
 * Paints colour cells as a swatch: a Color value becomes the cell background with a white
 * two-pixel border, while any other value is drawn as text on black.
 */
package com.galvovex.elecroc.jtp.factory.number;

import java.awt.Color;

import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 描述：数字水印表的field渲染器
 * <hr/>
 */
public class NumberTableRenderer extends DefaultTableCellRenderer {
	Color defaultBGColor = Color.BLACK; // 默认背景色

	@Override
	protected void setValue(Object value) {
		// 值为空时清空图标和文字
		if (value == null) {
			setIcon(null);
			setText(null);
		}
		if (value instanceof Color) {
			Color color = (Color) value;
			setBackground(color);
			setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
		} else {
			// A null value also reaches this branch after the clearing above, and the default
			// renderer shows it as empty text.
			setBackground(defaultBGColor);
			// 让DefaultTableCellRenderer实现剩下的。
			super.setValue(value);
		}
	}
}
