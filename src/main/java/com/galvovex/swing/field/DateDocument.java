package com.galvovex.swing.field;

import java.text.SimpleDateFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of a date field: accepts only text that fits the date pattern so far (digits where the
 * pattern has letters, the pattern's own characters elsewhere, no longer than the pattern).
 */
public class DateDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private JTextComponent textComponent;

	private String pattern;

	public DateDocument(JTextComponent tc, SimpleDateFormat dateFormat) {
		this.textComponent = tc;
		this.pattern = dateFormat.toPattern();
	}

	@Override
	public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
		if (s == null) {
			return;
		}
		String text = getText(0, getLength());
		String newText = text.substring(0, offset) + s + text.substring(offset);
		if (!fits(newText)) {
			textComponent.getToolkit().beep();
			return;
		}
		super.insertString(offset, s, attributeSet);
	}

	private boolean fits(String text) {
		if (text.length() > pattern.length()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char p = pattern.charAt(i);
			char c = text.charAt(i);
			if (Character.isLetter(p) ? !Character.isDigit(c) : c != p) {
				return false;
			}
		}
		return true;
	}
}
