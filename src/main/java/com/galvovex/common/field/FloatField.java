package com.galvovex.common.field;

import com.galvovex.swing.field.ValidateField;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 小数输入框。 该输入框对输入的有效性进行验证，只能输入数字和点号(.)，允许带符号时还可输入负号。
 * 不能输入非法字符，如小数点格式错误等。如果输入了非法字符，输入框将给出错误提示--响铃。
 * <p>
 * 可以指定输入框的最小、最大值，以及小数点后面的最大数字长度。
 */
public class FloatField extends ValidateField {

    private float minValue = Float.MAX_VALUE;// 输入框最小值

    private float maxValue = Float.MIN_VALUE;// 输入框最大值

    private boolean isSignedNumber = false;

    private boolean isLimitedSupport = true;

    private NumDoc doc = null;

    private int maximumFractionDigits = 10;

    /**
     * MIN,MAX为(-Float.MAX_VALUE, Float.MAX_VALUE)，默认值为0。
     */
    public FloatField() {
        this(-Float.MAX_VALUE, Float.MAX_VALUE, 0.0f);
    }

    /**
     * 有效性不合法时提示“输入错误”的小数输入框。
     *
     * @param min
     *            最小值
     * @param max
     *            最大值
     * @param val
     *            默认值
     */
    public FloatField(float min, float max, float val) {
        this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
    }

    /**
     * 指定错误提示输入框。 有效性不合法时弹出的提示消息和窗口标题由参数指定。
     * MIN,MAX为(-Float.MAX_VALUE, Float.MAX_VALUE)，默认值为0。
     *
     * @param errorMsg
     *            有效性不合法时的提示消息。
     * @param errorTitle
     *            有效性不合法时的提示窗口标题。
     */
    public FloatField(String errorMsg, String errorTitle) {
        this(-Float.MAX_VALUE, Float.MAX_VALUE, 0.0f, errorMsg, errorTitle);
    }

    /**
     * 指定错误提示及范围的小数输入框，默认值为0。
     *
     * @param errorMsg
     *            有效性不合法时的提示消息。
     * @param errorTitle
     *            有效性不合法时的提示窗口标题。
     * @param min
     *            最小值
     * @param max
     *            最大值
     */
    public FloatField(String errorMsg, String errorTitle, float min, float max) {
        this(min, max, 0.0f, errorMsg, errorTitle);
    }

    /**
     * 指定错误提示输入框。 有效性不合法时弹出的提示消息和窗口标题由参数指定。
     *
     * @param min
     *            最小值
     * @param max
     *            最大值
     * @param val
     *            默认值
     * @param errorMsg
     *            有效性不合法时的提示消息。
     * @param errorTitle
     *            有效性不合法时的提示窗口标题。
     */
    public FloatField(float min, float max, float val, String errorMsg,
            String errorTitle) {
        super(errorMsg, errorTitle);

        minValue = min;
        maxValue = max;
        // NumDoc reads this field's limits and flags on every insertion, so later calls to setMin,
        // setMax and the other setters apply from the next keystroke.
        doc = new NumDoc(this);
        setFloatValue(val);
        setDocument(doc);
        setDefaultToolTip();
    }

    /**
     * 验证有效性，反回true为有效，false为无效。 验证小数输入范围的最小值、最大值和输入小数的是否合法。
     */
    @Override
    public boolean doValidate() {
        boolean bRet = false;

        try {
            String text = getText().trim();

            // getNumberInstance() uses the JVM default locale, not the language from SystemParam,
            // so the es_ES branch parses with that locale's separators.
            NumberFormat format = NumberFormat.getNumberInstance();
            float value = 0;

            // 西班牙语言下按本地数字格式解析
            if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                try {
                    // Empty or unparsable text throws ParseException, and the result is false.
                    value = format.parse(text).floatValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // Empty or non-numeric text throws NumberFormatException, which is caught below,
                // so the result stays false.
                value = Float.valueOf(text);
            }

            if ((value < minValue) || (value > maxValue))
                return false;
            else
                bRet = true;
        } catch (NumberFormatException e) {
        }

        return bRet;
    }

    /**
     * 设置小数值。
     *
     * @param val
     *            要设置的小数
     */
    public void setFloatValue(float val) {
        // Once NumDoc is installed, setText goes through its insertString checks. A value that no
        // further digits could bring into range, or with more fraction digits than allowed, is
        // refused with a beep and the field is left empty.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            NumberFormat format = NumberFormat.getNumberInstance();
            setText(format.format(val));
        } else {
            setText(String.valueOf(val));
        }
    }

    /**
     * 获得输入的小数的值。
     *
     * @return 输入的小数的值。
     */
    public float getFloatValue() {
        // Empty or unparsable text yields 0, which callers cannot tell apart from an entered 0.
        float val = 0;

        try {
            String text = getText().trim();
            NumberFormat format = NumberFormat.getNumberInstance();
            // 西班牙语言下按本地数字格式解析
            if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                try {
                    val = format.parse(text).floatValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                val = Float.valueOf(text);
            }
        } catch (NumberFormatException e) {
        }

        return val;
    }

    /**
     * 获得输入框的最小值。
     *
     * @return 输入框的最小值。
     */
    public float getMin() {
        return minValue;
    }

    /**
     * 设置输入框的最小值。
     *
     * @param min
     *            输入框的最小值。
     */
    public void setMin(float min) {
        minValue = min;
        setDefaultToolTip();
    }

    /**
     * 获得输入框的最大值。
     *
     * @return 输入框的最大值。
     */
    public float getMax() {
        return this.maxValue;
    }

    /**
     * 设置输入框的最大值。
     *
     * @param max
     *            输入框的最大值。
     */
    public void setMax(float max) {
        maxValue = max;
        setDefaultToolTip();
    }

    @Override
    protected String getDefaultToolTip() {
        StringBuffer buf = new StringBuffer();
        // Uses the Float.toString form, e.g. min 0 and max 100 give "0.0--100.0".
        buf.append(minValue).append("--").append(maxValue);
        return buf.toString();
    }

    /**
     * 设置输入带符号的小数
     *
     * @param isSigned
     *            输入带符号的小数时为true，否则为false。
     */
    public void setSignedSupport(boolean isSigned) {
        // Only NumDoc reads this flag, so it governs typing; doValidate checks the range alone.
        isSignedNumber = isSigned;
    }

    /**
     * 设置输入数据范围是否受限制
     *
     * @param isSupport
     *            输入数据支持限制时为true，否则为false。
     */
    public void setLimitedSupport(boolean isSupport) {
        // When false, typing skips the range and fraction-digit checks, but doValidate still
        // enforces the range.
        isLimitedSupport = isSupport;
    }

    /**
     * Checked only as text is inserted; text already in the field is not rechecked.
     */
    public void setMaximumFractionDigits(int newValue) {
        maximumFractionDigits = newValue;
    }

    /**
     * 输入小数的有效性进行检查的Document类。
     */
    class NumDoc extends PlainDocument {
        FloatField numField = null;

        public NumDoc(FloatField field) {
            super();
            numField = field;
        }

        /**
         * 验证输入小数的有效性。如果不合法，输出警告声，忽略输入。
         */
        @Override
        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException {
            boolean isAccept = true;
            float val = 0;
            // Only insertions are checked here. Deletions can leave text such as "-" or a value
            // below the minimum, which doValidate then reports.
            int len = getLength();

            // The check runs on the whole text as it would read after this insertion, not on the
            // inserted piece alone.
            StringBuffer buffer = new StringBuffer(getText(0, len));
            buffer.insert(offset, str);

            String text = buffer.toString();

            // A lone minus cannot parse, yet it must be typeable to start a negative number. val
            // stays 0 for the checks below.
            if (text.equals("-")) {
                isAccept = numField.isSignedNumber;
            } else {
                try {
                    // 西班牙语言下把","转成"."
                    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
                        // Only the copy being parsed has commas turned into points; the document
                        // keeps the comma as typed.
                        val = Float.valueOf(text.replaceAll("\\,", "\\."));
                    } else {
                        val = Float.valueOf(text);
                    }
                } catch (NumberFormatException e) {
                    isAccept = false;
                }
            }

            if (isAccept && (!numField.isSignedNumber) && (val < 0)) {
                isAccept = false;
            }

            // Float.valueOf accepts type suffixes such as "2f" or "1.5D", so these letters are
            // refused explicitly.
            if (isAccept
                    && (text.indexOf('d') != -1 || text.indexOf('D') != -1
                            || text.indexOf('f') != -1 || text.indexOf('F') != -1)) {
                isAccept = false;
            }

            if (isAccept && numField.isLimitedSupport) {
                // An intermediate text is refused only when further digits cannot bring it into
                // range. With min 10, typing "1" as the first character is accepted.
                if (!canReachScope(text, val)) {
                    isAccept = false;
                }

                // With maximumFractionDigits 2, "3.14" passes and "3.141" is refused; a point or a
                // comma counts as the separator.
                if (isMaxinumFractionDigits(text)) {
                    isAccept = false;
                }
            }

            // An empty result needs no warning, so it goes through to the document.
            if ((!isAccept) && (text.length() != 0)) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                super.insertString(offset, str, attr);
            }
        }

        private boolean isInScope(float val) {
            boolean bRet = true;

            if ((val < numField.minValue) || (val > numField.maxValue)) {
                bRet = false;
            }

            return bRet;
        }

        private boolean canReachScope(String text, float val) {
            if (isInScope(val)) {
                return true;
            }
            // 继续输入数字时，负数只会变小，非负数只会变大
            if (text.startsWith("-")) {
                return val >= numField.minValue;
            }
            return val <= numField.maxValue;
        }

        private boolean isMaxinumFractionDigits(String text) {
            boolean bRet = false;

            int index = text.replace(',', '.').indexOf(".");

            if (index == -1) {
                bRet = false;
            } else {
                int digits = text.substring(index + 1).length();

                if (digits > maximumFractionDigits) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            }

            return bRet;
        }
    }
}
