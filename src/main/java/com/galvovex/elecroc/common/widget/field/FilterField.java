package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that drops illegal characters (or, in limit mode, all but the valid ones) as they
 * are typed, telling the user once per insertion, and caps the length (characters above 255
 * count 2).
 */
public class FilterField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public static final char[] DEFAULT_ILLEGAL_CHARS = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '{',
			'}', '[', ']', ';', ':', '\'', '"', '<', '>', '?', '\\', '/', ',', '.', '|' };

	public static final char[] DEFAULT_ILLEGAL_CHARS2 = { ' ', '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
			'{', '}', '[', ']', ';', ':', '\'', '"', '<', '>', '?', '\\', '/', ',', '.', '|' };

	public static final char[] ILLEGAL_CHARS_IN_WINDOWS = { '/', '\\', ':', '*', '?', '"', '<', '>', '|' };

	public static final char[] FILE_NAME_INVALIDATE = ILLEGAL_CHARS_IN_WINDOWS;

	/** file name characters plus the apostrophe */
	public static final char[] LIMITED_2 = { '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\'' };

	/** LIMITED_2 plus the characters of a URL query */
	public static final char[] LIMITED_4 = { '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\'', '%', '&', '=' };

	public static final char[] DIGITAL = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	protected int maxLength = 9999;

	protected char[] illegalChars = null;

	protected char[] validateChars = null;

	/** true: only validateChars may be typed; false: illegalChars are blocked */
	protected boolean limitMode = false;

	/** true while the program sets the text: what it drops is not told to the user */
	private boolean quiet = false;

	public FilterField()
	{
	}

	public FilterField(boolean b)
	{
		if (b)
		{
			setDefaultIllegalChars();
		}
	}

	@Override
	protected Document createDefaultModel()
	{
		return new FilterDocument();
	}

	class FilterDocument extends PlainDocument
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
		{
			if (str == null)
			{
				return;
			}
			// An insertion that would pass maxLength is dropped whole.
			if (lengthOf(FilterField.this.getText()) + lengthOf(str) > maxLength)
			{
				return;
			}
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			boolean told = quiet;
			for (int i = 0; i < source.length; i++)
			{
				if (!illegal(source[i]))
				{
					result[j++] = source[i];
				}
				else if (!told)
				{
					told = true;
					showErrorMessage();
				}
			}
			super.insertString(offset, new String(result, 0, j), attr);
		}
	}

	@Override
	public void setText(String t)
	{
		quiet = true;
		try
		{
			super.setText(t);
		}
		finally
		{
			quiet = false;
		}
	}

	static int lengthOf(String str)
	{
		int len = 0;
		for (int i = 0; i < str.length(); i++)
		{
			len += str.charAt(i) > 255 ? 2 : 1;
		}
		return len;
	}

	protected boolean illegal(char c)
	{
		if (limitMode)
		{
			return !contains(validateChars, c);
		}
		return contains(illegalChars, c);
	}

	private static boolean contains(char[] chars, char c)
	{
		if (chars == null)
		{
			return false;
		}
		for (int i = 0; i < chars.length; i++)
		{
			if (chars[i] == c)
			{
				return true;
			}
		}
		return false;
	}

	protected void showErrorMessage()
	{
		SystemParam param = SystemParam.getInstance();
		String msg;
		if (limitMode)
		{
			msg = new StringBuilder(param.getResourceString("message.ValidChar")).append('\n').append(new String(validateChars))
					.toString();
		}
		else
		{
			msg = buildIllegalMessage(illegalChars);
		}
		JOptionPane.showMessageDialog(this, msg, param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The localized "illegal characters" text followed by the given characters.
	 */
	public static String buildIllegalMessage(char[] chars)
	{
		return SystemParam.getIllegalCharsMsg(chars);
	}

	public void setDefaultIllegalChars()
	{
		setIllegalChars(DEFAULT_ILLEGAL_CHARS);
	}

	/**
	 * The default illegal characters and the blank.
	 */
	public void setDefaultIllegalChars2()
	{
		setIllegalChars(DEFAULT_ILLEGAL_CHARS2);
	}

	public void setIllegalChars(char[] cs)
	{
		this.illegalChars = cs;
		this.limitMode = false;
	}

	public void addIllegalChar(char[] cs)
	{
		String s = illegalChars == null ? "" : new String(illegalChars);
		illegalChars = (s + new String(cs)).toCharArray();
		this.limitMode = false;
	}

	public void setValidateChars(char[] cs)
	{
		this.validateChars = cs;
		this.limitMode = true;
	}

	public void setMaxLength(int len)
	{
		this.maxLength = len;
	}
}
