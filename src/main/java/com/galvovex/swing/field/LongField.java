/*
 * Restricts a text field to long input in the same way as IntField. The NumDoc document tests the
 * full prospective text on each insertion against the outer field's sign and range flags, and
 * beeps and drops any edit it refuses. doValidate and isValidValue judge a finished value, and the
 * tooltip shows the bounds as "min--max".
 */
package com.galvovex.swing.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class Name : LongField
 * Description : 输入长整型文本框的实现
 */
public class LongField extends ValidateField {
	private static final long serialVersionUID = 6348912832130857674L;
	/**
	 * 最小值，最大值，是否为签名数，是否限制范围
	 */
	protected long minVal  = Long.MIN_VALUE;
	protected long maxVal  = Long.MAX_VALUE;
	protected boolean isSignedNumber = false;
	/**
	 * When false, NumDoc skips its range test while typing, and isValidValue skips the min/max
	 * test.
	 */
	protected boolean isLimitedSupport = true;

	private NumDoc doc = null;

	public LongField() {
		this(Long.MIN_VALUE, Long.MAX_VALUE, 0);
	}

	public LongField(long min, long max, long val) {
		this(min, max, val, DEFAULT_WARNING, DEFAULT_TITLE);
	}

	public LongField(String errorMsg, String errorTitle) {
		this(Long.MIN_VALUE, Long.MAX_VALUE, 0, errorMsg, errorTitle);
	}

	public LongField(String errorMsg, String errorTitle, long min, long max) {
		this(min, max, 0, errorMsg, errorTitle);
	}

	public LongField(long min, long max, long val, String msg, String title) {
		super(msg, title);
		minVal   = min;
		maxVal   = max;

		doc = new NumDoc(this);
		setDocument(doc);

		setLongValue(val);
		setDefaultToolTip();
	}

	public long getLongValue() {
		long nRet = 0;
		try{
			String text = getText().trim();
			// Trimmed text that is empty, a lone "-" or does not parse returns 0.
			nRet = Long.parseLong(text);
		}
		catch(NumberFormatException e){}

		return nRet;
	}

	public void setLongValue(long val){
		setText(Long.toString(val));
	}

	public void setLimitedValues(long min, long max){
		if(min > max)
		{
			new NumberFormatException("Min value must be little than Max value").printStackTrace();
		}
		maxVal = max;
		minVal = min;
	}

	public void setSignedSupport(boolean isSigned){
		isSignedNumber = isSigned;
	}

	public void setLimitedSupport(boolean isSupport){
		isLimitedSupport = isSupport;
	}

	public boolean doValidate()
	{
		boolean bRet = false;		
		try{
			String text = getText().trim();
			// Tests the range only. The sign and limit flags play no part here.
			long value = Long.parseLong(text);
			if(value >= minVal && value <= maxVal)
				bRet = true;
		}
		catch(NumberFormatException e){}
		
		return bRet;
	}
	/**
	 * @return Returns the minVal.
	 */
	public long getMin() {
		return minVal;
	}
	/**
	 * @param min The minVal to set.
	 */
	public void setMin(long min) {
		minVal = min;
		setDefaultToolTip();
	}
	/**
	 * @return Returns the maxVal.
	 */
	public long getMax() {
		return maxVal;
	}
	/**
	 * @param max The maxVal to set.
	 */
	public void setMax(long max) {
		maxVal = max;
		setDefaultToolTip();
	}

	public boolean isValidValue(Object val)
	{
		boolean bRet = false;
		try
		{
			// A null val throws when toString is called and, like text that does not parse, ends
			// in false.
			Long tmp = new Long(val.toString());
			bRet = isValidValue(tmp.longValue());
		}
		catch (Exception e)
		{
		}

		return bRet;
	}

	public boolean isValidValue(long val)
	{
		// Applies the range only when limits are on, then applies the sign rule. With bounds
		// 0..100 and unsigned, -3 fails the range test. With limits off and still unsigned, -3
		// fails the sign test.
		boolean bRet = true;

		if( isLimitedSupport )
		{
			bRet = bRet && (val>=minVal && val<=maxVal) ;
		}

		if( bRet && !isSignedNumber )
		{
			bRet = bRet && (val>=0) ;
		}

		return bRet ;
	}

	protected String getDefaultToolTip()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(minVal).append("--").append(maxVal);
		return buf.toString();
	}

	class NumDoc extends PlainDocument {
		private static final long serialVersionUID = -7163208933292265438L;
		/**
		 * Back-reference through which the insertion checks read the outer field's current bounds
		 * and flags.
		 */
		LongField numField;

		public NumDoc(LongField field) {
			super();
			numField = field;
		}

		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			boolean isAccept = true;
			long val = 0;
			int len = getLength();
			StringBuffer buffer = new StringBuffer(getText(0, len));
			buffer.insert(offset,str);
			String text = buffer.toString();

			if( text.equals("-") )
			{
				isAccept = numField.isSignedNumber;
			}
			else
			{
				try
				{
					val = Long.parseLong(text);
				}
				catch (NumberFormatException e)
				{
					isAccept = false;
				}
			}

			// val stays 0 for a lone "-", so this step refuses only parsed negatives while signed
			// support is off.
			if( isAccept && (!numField.isSignedNumber && val<0) )
			{
				isAccept = false;
			}

			if( isAccept && numField.isLimitedSupport && !isInScope(val) )
			{
				isAccept = false;
			}

			// A refused edit whose prospective text is empty is still passed on to the document.
			if (!isAccept && text.length()!=0 )
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			else
			{
				super.insertString(offset, str, attr);
			}
		}

		public boolean isInScope(long val) {
			boolean bRet = true;
			//inception the case for 0.
			if( numField.minVal >= 0 ) {
				// With a positive min, a value of 0 is refused outright. For example, with min 1
				// the text "0" cannot be entered.
				if(numField.minVal > 0) {
					if( val == 0 ) {
						return false;
					}
				}

				if( val > numField.maxVal ) {
					bRet = false;
				}

			} else {
				if( numField.maxVal <= 0 ) {
					if( val < numField.minVal ) {
						bRet = false;
					}
				}
			}

			return bRet;
		}
	}
}
