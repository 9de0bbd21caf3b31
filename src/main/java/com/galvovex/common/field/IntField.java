/*
 * Provides an integer-only text field whose document, the inner NumDoc, checks each insertion
 * against the field's sign and range settings and beeps instead of inserting when the result is
 * refused. The limit and flag fields are shared: NumDoc reads them directly on every keystroke,
 * while doValidate, isValueValid and isValidValue apply them to the current text or to a given
 * number. The constructor installs the document before setting the initial value, so that value
 * also passes through the filter.
 */
package com.galvovex.common.field;

import com.galvovex.swing.field.ValidateField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 校验只能输入int型数字
 *
 */
public class IntField extends ValidateField {

    private static final long serialVersionUID = 3710930176902564042L;

    /**
     * 最小值
     */
    protected int minVal = Integer.MIN_VALUE;
    /**
     * 最大值
     */
    protected int maxVal = Integer.MAX_VALUE;

    /**
     * 是否可以输入负数
     */
    protected boolean isSignedNumber = false;

    /**
     * 是否使用最大、最小值约束
     */
    protected boolean isLimitedSupport = true;

    private NumDoc doc = null;

    /**
     * 构造函数
     */
    public IntField() {

        // The full int range with an initial value of 0.
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    }

    /**
     * 构造函数
     *
     * @param min 最小值
     * @param max 最大值
     * @param val 初值
     */
    public IntField(int min, int max, int val) {

        this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
    }

    /**
     * 构造函数
     *
     * @param errorMsg   错误消息
     * @param errorTitle 错误标题
     */
    public IntField(String errorMsg, String errorTitle) {

        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, errorMsg, errorTitle);
    }

    /**
     * @param errorMsg
     * @param errorTitle
     * @param min
     * @param max
     */
    public IntField(String errorMsg, String errorTitle, int min, int max) {

        this(min, max, 0, errorMsg, errorTitle);
    }

    /**
     * constructor
     *
     * @param min   最小值
     * @param max   最大值
     * @param val   初值
     * @param msg   错误消息
     * @param title 错误标题
     */
    public IntField(int min, int max, int val, String msg, String title) {

        super(msg, title);
        this.minVal = min;
        this.maxVal = max;

        this.doc = new NumDoc(this);
        this.setDocument(doc);
        // This goes through NumDoc.insertString; signed support is still off here, so a negative
        // initial value is refused and leaves the field empty.
        this.setIntValue(val);
        setDefaultToolTip();
    }

    /**
     * 取输入值
     *
     * @return 返回值
     */
    public int getIntValue() {

        // Blank text, a lone minus sign or a number outside the int range all read as 0, the same
        // as a real 0.
        int nRet = 0;
        try {
            String text = getText().trim();
            nRet = Integer.parseInt(text);
        }
        catch (NumberFormatException e) {
        }

        return nRet;
    }

    /**
     * 给一个特定的值
     *
     * @param val 值
     */
    public void setIntValue(int val) {

        setText(Integer.toString(val));
    }

    /**
     * 设置值域
     *
     * @param min 最小值
     * @param max 最大值
     */
    public void setLimitedValues(int min, int max) {

        // Equal bounds are allowed and give a single accepted value.
        if (min > max) {
            throw new IllegalArgumentException("Min value must be little than Max value");
        }
        this.maxVal = max;
        this.minVal = min;

    }

    /**
     * 判断是否在可接受的范围内
     *
     * @param val 值
     * @return 是否在可接受的范围内
     */
    protected boolean isInScope(int val) {

        boolean bRet = false;
        // Both bounds are inclusive, and neither isLimitedSupport nor the sign flag is consulted;
        // NumDoc calls its own isInScope, not this one.
        if (val >= minVal && val <= maxVal) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 是否可以输入负值
     *
     * @param isSigned
     */
    public void setSignedSupport(boolean isSigned) {

        this.isSignedNumber = isSigned;
    }

    /**
     * 是否支持负值
     *
     * @return 是否支持负值
     */
    public boolean isSignedSupport() {

        return isSignedNumber;
    }

    /**
     * 是否实现输入数字的校验 <code>set</code>最大值及最小值
     *
     * @param isSupport
     */
    public void setLimitedSupport(boolean isSupport) {

        this.isLimitedSupport = isSupport;
    }

    /**
     * 校验输入值的有效性
     *
     * <p>
     * 有效范围在<code>MinimumVal</code>到<code>MaximumVal</code>之间;
     * </p>
     *
     * @return 输入值是否有效
     */
    public boolean doValidate() {

        boolean bRet = false;

        try {
            // Surrounding spaces are trimmed before parsing, and only the range is checked, so
            // with min 0 and max 10 the text 5 is valid and 11 is not.
            String text = getText().trim();
            int value = Integer.parseInt(text);
            if (value >= minVal && value <= maxVal) {
                bRet = true;
            }
        }
        catch (NumberFormatException e) {
        }

        return bRet;
    }

    /**
     * 判断值是否有效
     *
     * @return 值是否有效
     */
    public boolean isValueValid() {

        boolean bRet = false;
        try {
            // Unlike doValidate this does not trim, so text with a leading space fails to parse
            // and counts as invalid.
            int value = Integer.parseInt(getText());
            bRet = isInScope(value);
        }
        catch (NumberFormatException e) {
        }
        return bRet;
    }

    /**
     * 取最小值
     *
     * @return 返回最小值
     */
    public int getMin() {

        return minVal;
    }

    /**
     * @describe 设置最小值
     *
     * @param min
     */
    public void setMin(int min) {

        this.minVal = min;
        // Refreshes the tooltip so it shows the new range text.
        setDefaultToolTip();
    }

    /**
     * 取最大值
     *
     * @return 返回最大值
     */
    public int getMax() {

        return maxVal;
    }

    /**
     * @describe 设置最大值
     *
     * @param max
     */
    public void setMax(int max) {

        maxVal = max;
        setDefaultToolTip();
    }

    /**
     * 判断值是否有效
     *
     * @param val 要判断的值
     * @return 该值是否有效
     */
    public boolean isValidValue(int val) {

        boolean bRet = true;
        // The range applies only while isLimitedSupport is on; with it off and signed support off,
        // 50 passes for min 0 max 10 but -1 fails.
        if (isLimitedSupport) {
            bRet = bRet && (val >= minVal) && (val <= maxVal);
        }
        if (bRet && !isSignedNumber) {
            bRet = bRet && val >= 0;
        }
        return bRet;
    }

    @Override
    protected String getDefaultToolTip() {

        StringBuffer buf = new StringBuffer();
        // For min 1 and max 99 the text is 1--99; with the default range it shows the full int
        // limits.
        buf.append(this.minVal).append("--").append(this.maxVal);
        return buf.toString();
    }

    /**
     * 只接受整数输入的文档
     */
    class NumDoc extends PlainDocument {

        /**
         * 引用整型文本框型
         */
        IntField numField;

        /**
         * 构造函数
         *
         * @param field1
         */
        public NumDoc(IntField field1) {

            // Holds the field so the document reads its current limits and flags at each
            // insertion.
            numField = field1;
        }

        /**
         * 插入到字符串
         *
         * @param offset
         * @param str
         * @param attr
         */
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {

            boolean isAccept = true;
            int val = 0;
            int length;
            length = getLength();
            // Builds the text as it would be after the insertion and checks that whole string;
            // content 12 with 3 inserted at offset 1 gives 132.
            StringBuffer buffer = new StringBuffer(this.getText(0, length));
            buffer.insert(offset, str);
            String text = buffer.toString();

            // 判断输入的是否为数字，是否支持负数
            if (text.equals("-")) {
                // A lone minus sign is the start of a negative number; val stays 0, so the range
                // check below runs on 0.
                isAccept = numField.isSignedNumber;
            }
            else {
                try {
                    // Anything non-numeric, or a number outside the int range such as 9999999999,
                    // fails to parse and is refused.
                    val = Integer.parseInt(text);
                }
                catch (NumberFormatException e) {
                    isAccept = false;
                }
            }

            // 不支持负数，输入负数，返回false
            if (isAccept && !numField.isSignedNumber && val < 0) {
                isAccept = false;
            }

            if (isAccept && numField.isLimitedSupport) {
                // Unqualified, this calls NumDoc's own isInScope, which checks fewer bounds while
                // the range lies on one side of zero.
                isAccept = isInScope(val);
            }

            // An empty resulting text never beeps: inserting an empty string into an empty
            // document fails to parse but goes through silently.
            if (!isAccept && text.length() != 0) {
                Toolkit.getDefaultToolkit().beep();
            }
            else {
                super.insertString(offset, str, attr);
            }
        }

        /**
         * 判断是否在可接受的范围内
         *
         * @param val 值
         * @return 是否在可接受的范围内
         */
        public boolean isInScope(int val) {

            boolean bRet = true;

            // With a non-negative minimum, only zero (when min is above 0) and values above max
            // are refused; for min 5 max 50, typing 1 is accepted as the start of 15, while 0 and
            // 51 are refused.
            if (numField.minVal >= 0) {
                if (numField.minVal > 0 && val == 0) {
                    return false;
                }

                if (val > numField.maxVal) {
                    bRet = false;
                }
            }
            else if (numField.maxVal <= 0) {
                if (val < numField.minVal) {
                    bRet = false;
                }
            }
            else if (val < numField.minVal || val > numField.maxVal) {
                bRet = false;
            }
            return bRet;
        }
    }
}
