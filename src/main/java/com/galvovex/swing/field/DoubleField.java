/*
 * A text field for a real number, checked at two points. While the user types, the private NumDoc
 * document rebuilds the text that the insertion would produce and refuses it with a beep unless it
 * parses and meets the sign, decimal-point, suffix, range and fraction-digit rules set through the
 * setters. Later, doValidate checks the finished text against the full closed range [minValue,
 * maxValue]. Flags and limits are read on each insertion, so changing them affects later typing
 * but not text already in the field.
 */
package com.galvovex.swing.field;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 实数域
 * <p>
 * 该组件限制了键盘输入的内容,不允许输入非法的字符.
 * <p>
 * 该组件可以限制实数的范围:[minValue, maxValue]
 * <p>
 * 该组件以String来表示实数数据.
 * 
 */
public class DoubleField extends ValidateField {
    private static final long serialVersionUID = -7910790648008110983L;

    // 取值范围的最小值、最大值
    protected double minValue = Double.MAX_VALUE;
    /**
     * These starting values never last, because every constructor chains to the five-argument one,
     * which overwrites both.
     */
    protected double maxValue = Double.MIN_VALUE;

    // 是否支持负数
    private boolean isSignedNumber = false;

    // 是否限制输入的范围、小数位数等
    private boolean isLimitedSupport = true;

    // 读取、过滤Field中的非法数字字符
    private NumDoc doc = null;

    // 最大小数位数
    private int maximumFractionDigits = 10;

    /**
     * The default range runs from -Double.MAX_VALUE to Double.MAX_VALUE, so doValidate accepts
     * 0.0.
     */
    public DoubleField() {
        this(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0d);
    }

    public DoubleField(double min, double max, double val) {
        this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
    }

    public DoubleField(String errorMsg, String errorTitle) {
        this(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0d, errorMsg, errorTitle);
    }

    public DoubleField(String errorMsg, String errorTitle, double min, double max) {
        this(min, max, 0.0d, errorMsg, errorTitle);
    }

    public DoubleField(double min, double max, double val, String errorMsg, String errorTitle) {
        super(errorMsg, errorTitle);
        minValue = min;
        maxValue = max;

        // 文档
        doc = new NumDoc(this);

        // 设置值
        setDocument(doc);
        // The initial value is set after the document is installed, so it passes through NumDoc.
        // Negatives are still off at this point, so a negative val is refused and the field is
        // left empty. A val with more than ten fraction digits is refused too.
        setDoubleValue(val);

        // 设置默认提示信息
        setDefaultToolTip();
    }

    public boolean doValidate() {
        boolean bRet = false;
        try {
            String text = this.getText().trim();
            // An empty or unparsable field throws NumberFormatException and counts as invalid.
            // Both bounds are inclusive: with [0, 10], "10" passes and "10.01" fails.
            double value = Double.valueOf(text);
            if (value >= minValue && value <= maxValue) {
                bRet = true;
            }
        } catch (NumberFormatException e) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 设置双精度实数
     * 
     * <p>
     * 这里并不检验val的有效性.
     * <p>
     * 
     * @param val 以double来表示实数数据.
     */
    public void setDoubleValue(double val) {
        // The text comes from String.valueOf, so 2 shows as "2.0" and very large or very small
        // values appear in E notation.
        setText(String.valueOf(val));
    }

    /**
     * 获取双精度实数
     * 
     * <p>
     * 无法解析时返回0.0d.
     * <p>
     * 
     * @return double
     */
    public double getDoubleValue() {
        double val = 0.0d;
        try {
            String text = this.getText().trim();
            // An empty or unparsable field yields 0.0, the same result as a field holding zero.
            val = Double.valueOf(text).doubleValue();
        } catch (NumberFormatException e) {
            val = 0.0d;
        }
        return val;
    }

    /**
     * @return the minValue
     */
    public double getMin() {
        return this.minValue;
    }

    /**
     * @param min the minValue to set
     */
    public void setMin(double min) {
        // After the bound changes, setDefaultToolTip runs again. The text already in the field is
        // not rechecked against the new bound.
        this.minValue = min;
        // 设置默认提示信息
        this.setDefaultToolTip();
    }

    /**
     * @return the maxValue
     */
    public double getMax() {
        return this.maxValue;
    }

    /**
     * @param max the maxValue to set
     */
    public void setMax(double max) {
        this.maxValue = max;
        // 设置默认提示信息
        this.setDefaultToolTip();
    }

    protected String getDefaultToolTip() {
        StringBuffer buf = new StringBuffer();
        // For the range [0, 100] this gives "0.0--100.0".
        buf.append(minValue).append("--").append(maxValue);
        return buf.toString();
    }

    /**
     * 设置是否支持负数
     * 
     * <p>
     * 如果为false,则负数在输入时将被过滤掉.<br>
     * 默认情况下,不支持负数的存在!
     * <p>
     * 
     * @param isSigned 是否支持负数
     */
    public void setSignedSupport(boolean isSigned) {
        this.isSignedNumber = isSigned;
    }

    /**
     * 设置是否限制
     * {超出临界值的数字的输入}&{其他限制},如小数位数...
     * 
     * @param isSupport 是否限制超出临界值的数字
     */
    public void setLimitedSupport(boolean isSupport) {
        // When this is false, NumDoc skips both the range and fraction-digit checks and
        // isValidValue skips the range check. The decimal-point ban for a digit limit of zero or
        // less still applies.
        this.isLimitedSupport = isSupport;
    }

    /**
     * 设置最大小数位数
     * 
     * <p>
     * 默认为10.<br>
     * 小于等于0时不允许输入小数点.
     * </p>
     * 
     * @param newValue 有效位数的最大值
     */
    public void setMaximumFractionDigits(int newValue) {
        this.maximumFractionDigits = newValue;
    }

    /**
     * 检验val是否是有效值
     * 
     * @param val Object 待检验的对象.
     * @return boolean true-有效值 false-无效的值.
     */
    public boolean isValidValue(Object val) {
        boolean bRet = false;
        try {
            // The object's toString form is parsed, so the String "4.5" and the Double 4.5 both
            // reach the double overload.
            double d = Double.parseDouble(val.toString());
            bRet = isValidValue(d);
        } catch (NumberFormatException e) {
            return false;
        }
        return bRet;
    }

    /**
     * 检验val是否是有效值
     * 
     * @param val double 待检验的对象.
     * @return boolean true-有效值 false-无效的值.
     */
    public boolean isValidValue(double val) {
        boolean bRet = true;

        if (this.isLimitedSupport) {
            bRet = bRet && (val >= minValue) && (val <= maxValue);
        }

        // Example: with range [-5, 5], signed support off and val -1, the range check passes, but
        // this sign check makes the result false.
        if (bRet && (!this.isSignedNumber)) {
            bRet = bRet && val >= 0;
        }

        return bRet;
    }

    /**
     * 读取、过滤Field中的非法数字字符
     */
    private class NumDoc extends PlainDocument {
        private static final long serialVersionUID = 8341606108479712965L;

        DoubleField numField;

        public NumDoc(DoubleField field) {
            this.numField = field;
        }

        /**
         * insert
         * 
         * <p>
         * 过滤userInput中的非数字字符.异常情形也将被过滤,如范围、小数位数、非法字符等.
         * </p>
         */
        public void insertString(int offset, String insertion, AttributeSet attr)
                throws BadLocationException {
            boolean isAccept = true;
            double val = 0;
            // 获取键入后的内容--IMPORTANT
            int len = getLength();
            // The rules are applied to the whole text the edit would leave, not to the inserted
            // piece. Typing "5" at offset 1 of "10" is judged as "150".
            StringBuffer buffer = new StringBuffer(getText(0, len));
            // insert的判断为:将要插入的字符判断完后,再与原文档合成,最后判断整体
            buffer.insert(offset, insertion);
            String text = buffer.toString();

            // 负号判断
            if (text.equals("-")) {
                // 是否支持负数
                if (this.numField.isSignedNumber) {
                    // A lone minus sign would fail to parse, so it is let through on its own when
                    // negatives are allowed, leaving room for the digits that follow.
                    super.insertString(offset, insertion, attr);
                } else {
                    // 敲击警示音
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
                return;
            }

            // 小数点符号
            if (text.indexOf('.') != -1
                    && DoubleField.this.maximumFractionDigits <= 0) {
                // With a digit limit of zero or less, any '.' is refused, even when the limited
                // flag is off.
                isAccept = false;
            }
            // 检验是否是数字
            if (isAccept) {
                try {
                    // Parsing the combined text refuses incomplete forms: a lone "." fails, while
                    // "0." and ".5" parse and are kept.
                    val = Double.valueOf(text).doubleValue();
                } catch (NumberFormatException e) {
                    isAccept = false;
                }
            }

            // 负数判断
            if (isAccept && !this.numField.isSignedNumber && val < 0) {
                isAccept = false;
            }

            // 特殊字符判断
            if (isAccept
                    && (text.indexOf('d') != -1 || text.indexOf('D') != -1
                            || text.indexOf('f') != -1 || text.indexOf('F') != -1)) {
                // Double.valueOf accepts a trailing d, D, f or F type suffix, so "12d" would
                // parse. These letters are refused explicitly.
                isAccept = false;
            }

            // 进一步修饰输入的合法性
            if (isAccept && this.numField.isLimitedSupport) {
                // 范围判断
                if (!isInScope(val)) {
                    isAccept = false;
                }
                // 最大小数位数判断
                if (isMaxinumFractionDigits(text)) {
                    isAccept = false;
                }
            }

            // 最后,根据判断结果接受或拒绝text
            if (!isAccept && text.length() != 0) {
                // 敲击警示音
                java.awt.Toolkit.getDefaultToolkit().beep();
            } else {
                // A refused edit is still applied when the combined text is empty. That happens
                // for an empty insertion into an empty document, since "" fails to parse.
                super.insertString(offset, insertion, attr);
            }
        }

        /**
         * val是否在当前范围内
         * 
         * @param val double 待检验的数字
         */
        private boolean isInScope(double val) {
            // Only the bound that further typing cannot undo is checked. With [10, 99], typing "1"
            // on the way to "15" gives 1, below the minimum, yet it is kept because later digits
            // can raise it, while 100 is refused. With [-99, -10], "-1" is kept on the way to
            // "-15". When the range spans zero, both bounds apply.
            boolean bRet = true;
            if (this.numField.minValue > 0) {
                if (val > this.numField.maxValue) {
                    bRet = false;
                }
            } else if (this.numField.maxValue < 0) {
                if (val < this.numField.minValue) {
                    bRet = false;
                }
            } else {
                if (val < this.numField.minValue || val > this.numField.maxValue) {
                    bRet = false;
                }
            }

            return bRet;
        }

        private boolean isMaxinumFractionDigits(String text) {
            boolean bRet = false;
            int index = text.indexOf(".");
            if (index == -1) {
                bRet = false;
            } else {
                /*
                 * index为"."所在位置(从0计起),它的左边位数为index.
                 * 就是相当于"."序号(从1计起)为index+1,于是其右侧位数为length-(index+1) = [length-1-index].
                 * 即用总长度-1-index,或用(v.length-1-index)的长度为digits顺便也排除了"."
                 */
                int digits = text.substring(index + 1).length();
                // Every character after the first '.' is counted, so "3.14159" with a limit of 2
                // has 5 digits and is refused.
                if (digits > DoubleField.this.maximumFractionDigits) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            }

            return bRet;
        }

    }

}
