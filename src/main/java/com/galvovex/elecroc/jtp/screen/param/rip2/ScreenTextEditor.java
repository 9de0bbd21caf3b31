/*
 * Edits screen table cells as text and turns the typed text back into cell data of the same kind.
 * An optional checker can reject changed values, and editing then continues.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 网屏表格的文本编辑器：编辑单元格数据(ScreenCellData)的显示文本，结束编辑时由原数据生成新值，
 * 并可交给检查器确认；检查不通过时继续编辑
 */
public class ScreenTextEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	/** 新值的检查器 */
	public interface ScreenCellDataChecker {
		boolean check(ScreenCellData<?> newValue);
	}

	private ScreenCellDataChecker checker;
	private ScreenCellData<?> originalValue;

	public ScreenTextEditor(JTextField field, ScreenCellDataChecker checker) {
		super(field);
		this.checker = checker;
		// Editing starts on a double click.
		setClickCountToStart(2);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// Cells that do not hold ScreenCellData are edited as plain text, with no conversion or
		// check.
		originalValue = value instanceof ScreenCellData<?> ? (ScreenCellData<?>) value : null;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue() {
		String text = String.valueOf(super.getCellEditorValue()).trim();
		if (originalValue == null)
			return text;
		ScreenCellData<?> newValue = originalValue.valueOf(text);
		// 无法转换的文本保持原值
		return newValue == null ? originalValue : newValue;
	}

	public boolean stopCellEditing() {
		if (checker != null && originalValue != null) {
			Object newValue = getCellEditorValue();
			// Only a value that differs from the original reaches the checker. Text that cannot be
			// converted returns the original, so it always passes.
			if (!newValue.equals(originalValue) && !checker.check((ScreenCellData<?>) newValue))
				return false;
		}
		return super.stopCellEditing();
	}
}
