/*
 * Restricts a text field to integer input. The NumDoc document checks each insertion against the
 * outer field's sign and range flags, and beeps and drops any edit that could not lead to an
 * acceptable number. Later changes to the bounds or flags apply from the next keystroke and do not
 * re-check text already present. doValidate and isValidValue check a finished value, and the
 * tooltip shows the bounds when tooltips are enabled.
 */
package com.galvovex.swing.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class Name : IntField
 * Description : 输入整数文本框的实现
 */
public class IntField extends ValidateField {
	 private static final long serialVersionUID = 6348912832130857674L;
	/**
	  * 最小值，最大值，是否为签名数，是否限制范围
	  */
    protected int minVal  = Integer.MIN_VALUE;
    protected int maxVal  = Integer.MAX_VALUE;
    /**
     * Defaults to false, so NumDoc refuses a minus sign and isValidValue fails negatives until
     * setSignedSupport(true) is called.
     */
    protected boolean isSignedNumber = false;
    protected boolean isLimitedSupport = true;

    private NumDoc doc = null;

    public IntField() {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    }

    public IntField(int min, int max, int val) {
        this(min, max, val, DEFAULT_WARNING, DEFAULT_TITLE);
    }

    public IntField(String errorMsg, String errorTitle) {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, errorMsg, errorTitle);
    }

    public IntField(String errorMsg, String errorTitle, int min, int max) {
        this(min, max, 0, errorMsg, errorTitle);
    }

    public IntField(int min, int max, int val, String msg, String title) {
        super(msg, title);
        minVal   = min;
        maxVal   = max;

        // The document is installed before setIntValue, so the initial value already goes through
        // NumDoc's filter, and a negative val is refused while signed support is off.
        doc = new NumDoc(this);
        setDocument(doc);
        setIntValue(val);
        setDefaultToolTip();
    }

    public int getIntValue() {
        int nRet = 0;
        try {
            String text = getText().trim();
            // Empty text, a lone "-" or any text that does not parse gives 0, so a 0 here can also
            // mean invalid input.
            nRet = Integer.parseInt(text);
        } catch (NumberFormatException e) {}

        return nRet;
    }

    public void setIntValue(int val) {
        setText(Integer.toString(val));
    }

    /**
     * When min is above max, a stack trace is printed but both values are still stored, and unlike
     * setMin and setMax this does not refresh the tooltip.
     */
    public void setLimitedValues(int min, int max) {
        if(min > max) {
            new NumberFormatException("Min value must be little than Max value").printStackTrace();
        }
        maxVal = max;
        minVal = min;
    }

    public void setSignedSupport(boolean isSigned) {
        isSignedNumber = isSigned;
    }

    public void setLimitedSupport(boolean isSupport) {
        isLimitedSupport = isSupport;
    }

    /**
     * Tests only the min/max range of the trimmed text and ignores both flags.
     * ValidateField.showWarnMsg relies on this result.
     */
    public boolean doValidate() {
        boolean bRet = false;
        try {
            String text = getText().trim();
            int value = Integer.parseInt(text);
            if(value >= minVal && value <= maxVal) {
                bRet = true;
            }
        } catch (NumberFormatException e) {}

        return bRet;
    }
    /**
     * @return Returns the minVal.
     */
    public int getMin() {
        return minVal;
    }
    /**
     * @param min The minVal to set.
     */
    public void setMin(int min) {
        minVal = min;
        setDefaultToolTip();
    }
    /**
     * @return Returns the maxVal.
     */
    public int getMax() {
        return maxVal;
    }
    /**
     * @param max The maxVal to set.
     */
    public void setMax(int max) {
        this.maxVal = max;
        setDefaultToolTip();
    }

    public boolean isValidValue(Object val) {
        boolean bRet = false;
        try
        {
            Integer tmp = new Integer(val.toString());
            bRet = isValidValue(tmp.intValue());
        }
        catch (Exception e)
        {
        }

        return bRet;
    }

    public boolean isValidValue(int val) {
        boolean bRet = true;
        if( isLimitedSupport ) {
            bRet = bRet && (val >= minVal && val <= maxVal);
        }

        if( bRet && !isSignedNumber ) {
            bRet = bRet && (val >= 0);
        }
        return bRet;
    }

    protected String getDefaultToolTip() {
        StringBuffer buf = new StringBuffer();
        // Bounds of 1 and 100 give "1--100".
        buf.append(minVal).append("--").append(maxVal);
        return buf.toString();
    }

    class NumDoc extends PlainDocument {
		private static final long serialVersionUID = -7163208933292265438L;
		IntField numField;

        public NumDoc(IntField field) {
            super();
            numField = field;
        }

        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
            boolean isAccept = true;
            int val = 0;
            int len = getLength();
            // Builds the text as it would read after the insertion and tests that text rather than
            // the inserted piece alone. For example, inserting "5" at offset 1 of "12" gives
            // "152".
            StringBuffer buffer = new StringBuffer(getText(0, len));
            buffer.insert(offset,str);
            String text = buffer.toString();

            // A lone minus is the only non-number let through, so a negative number can be typed
            // one character at a time.
            if( text.equals("-") ) {
                isAccept = numField.isSignedNumber;
            } else {
                try {
                    val = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    isAccept = false;
                }
            }

            if( isAccept && !numField.isSignedNumber && val < 0 ) {
                isAccept = false;
            }

            if( isAccept && numField.isLimitedSupport && !isInScope(val) ) {
                isAccept = false;
            }

            if (!isAccept && text.length() != 0 ) {
                Toolkit.getDefaultToolkit().beep();
                return;
            } else {
                super.insertString(offset, str, attr);
            }
        }

        /**
         * Rejects only values that further typing could not bring back into range, so partial
         * input is allowed. With bounds 10..99, "1" is accepted on the way to "15", while "150"
         * and "0" are refused. Ranges that span zero accept every value here.
         */
        public boolean isInScope(int val) {
            boolean bRet = true;
            //inception the case for 0.
            if( numField.minVal >= 0 ) {
                if(numField.minVal > 0) {
                    if( val == 0 ) {
                        return false;
                    }
                }

                if( val > numField.maxVal ) {
                    bRet = false;
                }

            } else {
                // For an all-negative range such as -50..-5, only values below min are refused, so
                // "-1" is accepted on the way to "-10".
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
