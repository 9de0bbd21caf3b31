/*
 * Integer field whose NumberFormatter both parses the text and enforces the bounds.
 */
package com.galvovex.elecroc.common.tools;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A text field for a whole number between a minimum and a maximum; other input is refused.
 */
public class JNumberField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	private final NumberFormatter formatter;

	public JNumberField(int columns, int min, int max) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		// Without grouping, 1000 shows as "1000" and not with a separator.
		format.setGroupingUsed(false);
		formatter = new NumberFormatter(format);
		formatter.setValueClass(Integer.class);
		// Commits on each valid keystroke, so getValue follows the typing.
		formatter.setCommitsOnValidEdit(true);
		formatter.setMinimum(Integer.valueOf(min));
		formatter.setMaximum(Integer.valueOf(max));
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setColumns(columns);
		// Starts at min so the field holds an in-range value.
		setValue(Integer.valueOf(min));
	}

	/**
	 * New bounds only apply to later edits; the current value is not checked again.
	 */
	public void setMin(int min) {
		formatter.setMinimum(Integer.valueOf(min));
	}

	public void setMax(int max) {
		formatter.setMaximum(Integer.valueOf(max));
	}
}
