/*
 * Checks a numeric text field's value against that field's own minimum and maximum whenever Swing
 * asks whether focus may leave it. `verify` first builds the range text for the error message from
 * the field given to the constructor. It then parses the text of the component Swing passes in and
 * compares it with that component's bounds. If the value is out of range or cannot be parsed, the
 * verifier tells the field not to yield focus and shows an error dialog.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * 
 * 输入框校验类
 * 
 */
public class NumberInputVerifier extends InputVerifier {

	/**
	 * Shared settings object that supplies the localized message strings and the current language
	 * code.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JTextComponent jtc;

	private String min;

	private String max;

	/**
	 * error message title
	 */
	protected String errorTitle = param
			.getResourceString("field.NumberInputVerifier.errorTitle");

	/**
	 * error message when the value is out of range
	 */
	protected String scopeErrorMsg;

	public NumberInputVerifier(JTextComponent jtc) {
		this.jtc = jtc;
	}

	@Override
	public boolean verify(JComponent input) {

		// A bound equal to its type's extreme is shown as an infinity sign, so an IntField with
		// bounds Integer.MIN_VALUE and 100 gives "－∞ ~ 100".
		if (jtc instanceof IntField) {
			if (((IntField) jtc).getMin() == Integer.MIN_VALUE) {
				min = "－∞";
			} else {
				min = String.valueOf(((IntField) jtc).getMin());
			}
			if (((IntField) jtc).getMax() == Integer.MAX_VALUE) {
				max = "＋∞";
			} else {
				max = String.valueOf(((IntField) jtc).getMax());
			}
		} else if (jtc instanceof FloatField) {
			// The lowest float is -Float.MAX_VALUE, because Float.MIN_VALUE is the smallest
			// positive float.
			if (((FloatField) jtc).getMin() == -Float.MAX_VALUE) {
				min = "－∞";
			} else {
				min = String.valueOf(((FloatField) jtc).getMin());
			}
			if (((FloatField) jtc).getMax() == Float.MAX_VALUE) {
				max = "＋∞";
			} else {
				max = String.valueOf(((FloatField) jtc).getMax());
			}
		} else if (jtc instanceof DoubleField) {
			if (((DoubleField) jtc).getMin() == -Double.MAX_VALUE) {
				min = "－∞";
			} else {
				min = String.valueOf(((DoubleField) jtc).getMin());
			}
			if (((DoubleField) jtc).getMax() == Double.MAX_VALUE) {
				max = "＋∞";
			} else {
				max = String.valueOf(((DoubleField) jtc).getMax());
			}
		}
		// The message is built before parsing so that the catch block can reuse it.
		scopeErrorMsg = param.getResourceString("field.NumberInputVerifier.scopeErrorMsg")
				+ min + " ~ " + max;
		boolean isAvailable = false;
		// This local shadows the field, so from here on the checks use the component being
		// verified.
		JTextComponent jtc = (JTextComponent) input;
		String text = jtc.getText();
		try {
			// 整数
			if (jtc instanceof IntField) {
				int value = Integer.parseInt(text);
				if (value >= ((IntField) jtc).getMin()
						&& value <= ((IntField) jtc).getMax()) {
					((IntField) jtc).setShouldYieldFocus(true);
					isAvailable = true;
				} else {
					((IntField) jtc).setShouldYieldFocus(false);
					JOptionPane.showMessageDialog(jtc, scopeErrorMsg,
							errorTitle, JOptionPane.ERROR_MESSAGE);
				}
				// Float型
			} else if (jtc instanceof FloatField) {
				// With the es_ES language, a comma decimal separator is turned into a dot, so
				// "3,5" becomes "3.5", because Float.parseFloat accepts only a dot.
				if (SystemParam.getInstance().getLanguage().equals(
						"es_ES") && text.indexOf(",") != -1) {
					text = text.replace(",", ".");
				}
				float value = Float.parseFloat(text);
				if (value >= ((FloatField) jtc).getMin()
						&& value <= ((FloatField) jtc).getMax()) {
					((FloatField) jtc).setShouldYieldFocus(true);
					isAvailable = true;
				} else {
					((FloatField) jtc).setShouldYieldFocus(false);
					JOptionPane.showMessageDialog(jtc, scopeErrorMsg,
							errorTitle, JOptionPane.ERROR_MESSAGE);
				}
				// Double型
			} else if (jtc instanceof DoubleField) {
				if (SystemParam.getInstance().getLanguage().equals(
						"es_ES")
						&& text.indexOf(",") != -1) {
					text = text.replace(",", ".");
				}
				double value = Double.parseDouble(text);
				if (value >= ((DoubleField) jtc).getMin()
						&& value <= ((DoubleField) jtc).getMax()) {
					((DoubleField) jtc).setShouldYieldFocus(true);
					isAvailable = true;
				} else {
					((DoubleField) jtc).setShouldYieldFocus(false);
					JOptionPane.showMessageDialog(jtc, scopeErrorMsg,
							errorTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (NumberFormatException e) {
			if (jtc instanceof IntField) {
				((IntField) jtc).setShouldYieldFocus(false);
			} else if (jtc instanceof FloatField) {
				((FloatField) jtc).setShouldYieldFocus(false);
			} else if (jtc instanceof DoubleField) {
				((DoubleField) jtc).setShouldYieldFocus(false);
			}
			JOptionPane.showMessageDialog(jtc, scopeErrorMsg, errorTitle,
					JOptionPane.ERROR_MESSAGE);
			isAvailable = false;
		}
		// The result is false unless a recognized field type held an in-range value; any other
		// component type returns false without a dialog.
		return isAvailable;
	}

}
