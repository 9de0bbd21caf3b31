/*
 * Table style that reads the selection and grid colours from UIManager at each call, so a changed
 * base look and feel shows without rebuilding the style; a key that is not set gives null.
 */
package com.galvovex.elecroc.lookandfeel.style.table;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Style of tables: selection and grid colours.
 */
public class TableStyle extends Style {
	public TableStyle() {
		styleName = "DefaultTableStyle";
	}

	public Color getSelectionBackground() {
		return UIManager.getColor("Table.selectionBackground");
	}

	public Color getSelectionForeground() {
		return UIManager.getColor("Table.selectionForeground");
	}

	public Color getGridColor() {
		return UIManager.getColor("Table.gridColor");
	}
}
