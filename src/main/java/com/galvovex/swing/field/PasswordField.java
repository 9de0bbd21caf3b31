package com.galvovex.swing.field;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class Name : PasswordField
 * Description :  密码框的实现
 */
public class PasswordField extends JPasswordField
{
	private static final long serialVersionUID = 3503089471446771862L;
	/**
	 * Enforced by PassDocument; setMaxLength does not shorten text already held.
	 */
	private int maxLength = 8;

	public PasswordField ()
	{
		super();
		setDocument(new PassDocument());
	}

	class PassDocument extends PlainDocument
	{
		private static final long serialVersionUID = 6382477804251590784L;

		public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException
		{
			int len = getLength();
			// A multi-character paste is cut to the room left below maxLength. Once maxLength
			// characters are held, further input is dropped
			// without a beep.
			if(len < maxLength)
				 super.insertString(offs, (str != null && str.length() > maxLength - len) ? str.substring(0, maxLength - len) : str, attr);
		}
	}

	/**
	 * @return Returns the maxLength.
	 */
	public int getMaxLength() {
		return maxLength;
	}
	/**
	 * @param maxLength The maxLength to set.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
