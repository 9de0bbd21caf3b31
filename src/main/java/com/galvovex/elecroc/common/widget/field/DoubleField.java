/*
 * Provides a Swing text field that holds one real number between a minimum and a maximum. The
 * NumDoc document screens every insertion before it reaches the text, refusing a keystroke that
 * could not start a valid number. The EvtHandler listener revalidates after each change and
 * colours the text red or black. doValidate keeps the last good value in currentValue, and losing
 * focus with bad text restores that value. In the Spanish locale a comma is accepted as the
 * decimal point when parsing, and it is written back as a comma when a value is displayed.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 实数型字段控件
 */
public class DoubleField extends ValidateField
{

    // 有效值的最小
    protected double minValue = Double.MAX_VALUE;

    // 有效值的最大
    protected double maxValue = Double.MIN_VALUE;

    // 是否允许录入负数
    private boolean isSignedNumber = false;

    // 是否限制输入范围
    private boolean isLimitedSupport = true;

    /**
     * Set only by the five-argument constructor; the three-argument constructor installs its own
     * NumDoc without storing it here.
     */
    private NumDoc doc = null;

    // 小数点以下的最大位数
    private int maxinumFractionDigits = 10;

    // 判断如果输入值非法,是否需要焦点转移
    private boolean shouldYieldFocus = true;

    /**
     * Shared settings singleton, used for the locale check and for localised tooltip and error
     * strings.
     */
    private SystemParam param = SystemParam.getInstance();

    /**
     * The most negative finite double; Double.MIN_VALUE, by contrast, is the smallest positive
     * double.
     */
    public static final double DOUBLE_MIN_VALUE = -1 * Double.MAX_VALUE;

    /**
     * Assigned, and installed as input verifier, only by the three-argument constructor.
     */
    private NumberInputVerifier doubleInputVerifier;

    /**
     * Serves as both document listener and focus listener; setDoubleValue raises its skipDocEvt
     * flag so its own setText does not trigger a second validation.
     */
    private EvtHandler evtHandler;

    /**
     * 元素当前值
     */
    private double currentValue;

    /**
     * 构造函数
     */
    public DoubleField()
    {
        // Passes Double.MIN_VALUE, the smallest positive double, as the minimum, so negative
        // values fall outside the range; updateTooltipText shows this minimum as 0.
        this(Double.MIN_VALUE, Double.MAX_VALUE, 0);
    }

    /**
     * 构造函数
     *
     * @param min double 有效的最小值
     * @param max double 有效的最大值
     * @param val double 初值
     */
    public DoubleField(double min, double max, double val)
    {

        // Equal bounds that both sit at -Double.MAX_VALUE, or both at Double.MAX_VALUE, are
        // treated as unlimited. For example, (-Double.MAX_VALUE, -Double.MAX_VALUE, 5) gives the
        // full range and the value 0.
        if (0 == Double.compare(min, max) && 0 == Double.compare(min, -Double.MAX_VALUE)
            || 0 == Double.compare(min, max) && 0 == Double.compare(max, Double.MAX_VALUE))
        {
            minValue = -Double.MAX_VALUE;
            maxValue = Double.MAX_VALUE;
            val = 0;
        }
        else
        {
            // The bounds may come in either order: (10, 2) gives min 2 and max 10. Field
            // initialisers have already run, so the digit count passed here is 10.
            minValue = CalculateUtil.cutMin(Math.min(min, max), maxinumFractionDigits);
            maxValue = CalculateUtil.cutMax(Math.max(min, max), maxinumFractionDigits);
        }
        // The handler must exist before setDoubleValue, which sets its skipDocEvt flag.
        evtHandler = new EvtHandler();

        // The document is replaced before the first value is set, so the initial text also passes
        // through the NumDoc filter.
        this.setDocument(new NumDoc(this));
        doubleInputVerifier = new NumberInputVerifier(this);
        this.setInputVerifier(doubleInputVerifier);
        setDoubleValue(val);
        // The listener is attached to the document just installed; attaching it before setDocument
        // would leave it on the discarded default document.
        getDocument().addDocumentListener(evtHandler);
        this.addFocusListener(evtHandler);
        updateTooltipText();
    }

    /**
     * 构造函数
     *
     * @param errorMsg String 输入检查出错消息
     * @param errorTitle String 输入检查出错消息标题
     */
    public DoubleField(String errorMsg, String errorTitle)
    {
        // Range 0 to Double.MAX_VALUE with initial value 0.0, so negative input is out of range.
        this(0, Double.MAX_VALUE, 0.0, errorMsg, errorTitle);
    }

    /**
     * 构造函数
     *
     * @param errorMsg String 输入检查出错消息
     * @param errorTitle String 输入检查出错消息标题
     */
    public DoubleField(double minVal, double maxVal)
    {
        // Starts at the midpoint of the bounds, e.g. (0, 10) starts at 5.0.
        this(minVal, maxVal, (minVal + maxVal) / 2.0);
    }

    public DoubleField(String errorMsg, String errorTitle, double min, double max)
    {
        this(min, max, 0.0, errorMsg, errorTitle);
    }

    /**
     * 构造函数
     *
     * @param min double 有效的最小值
     * @param max double 有效的最大值
     * @param val double 初值
     * @param errorMsg String 输入检查出错消息
     * @param errorTitle String 输入检查出错消息标题
     */
    public DoubleField(double min, double max, double val, String errorMsg, String errorTitle)
    {
        // This constructor keeps min and max exactly as given and sets no input verifier.
        super(errorMsg, errorTitle);

        minValue = min;
        maxValue = max;

        evtHandler = new EvtHandler();

        doc = new NumDoc(this);
        setDocument(doc);
        setDoubleValue(val);
        getDocument().addDocumentListener(evtHandler);
        addFocusListener(evtHandler);

        setDefaultToolTip();
    }

    /**
     * 检查输入值是否有效 无效时,前景色变为红色 若有效,则记录当前值并恢复黑色
     *
     * @return boolean
     */
    @Override
    public boolean doValidate()
    {
        // Empty or unparsable text fails isValidValue, so it turns red without throwing.
        boolean bRet = false;

        if (!isValidValue())
        {
            setForeground(Color.RED);
        }
        else
        {
            String textString = getText().trim();
            if (SystemParam.getInstance().getLanguage().equals("es_ES") && textString.indexOf(",") != -1)
            {
                textString = textString.replace(",", ".");
            }
            // Stored only on success, which makes currentValue the last valid number and the
            // fallback used by focusLost.
            currentValue = Double.parseDouble(textString);

            setForeground(Color.BLACK);

            bRet = true;
        }

        return bRet;
    }

    /**
     * The message lists the bounds as "min ~ max", using the default double formatting.
     */
    private void showErrorMessage()
    {
        String errorTitle = param.getResourceString("field.NumberInputVerifier.errorTitle");

        String scopeErrorMsg = param.getResourceString("field.NumberInputVerifier.scopeErrorMsg") + this.minValue
            + " ~ " + this.maxValue;

        JOptionPane.showMessageDialog(this, scopeErrorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 检查字段的合法性. 无效时,显示出错消息或发出提示音
     *
     * @return
     */
    public boolean doValidate(boolean needMessage)
    {
        // Unlike doValidate(), this version leaves currentValue and the text colour unchanged.
        boolean bRet = false;

        // This checks the range only and ignores isSignedNumber and isLimitedSupport. Empty or
        // unparsable text fails.
        if (isParsableText() && isInScope(getdoubleValue()))
        {
            bRet = true;
        }
        else
        {
            if (needMessage)
            {
                showErrorMessage();
            }
            else
            {
                Toolkit.getDefaultToolkit().beep();
            }

            // Taking focus back after a failure keeps the user in the field until it is corrected.
            requestFocus(); // 请求其获取焦点
        }

        return bRet;
    }

    /**
     * 输入值是否在有效范围中
     *
     * @param val double
     * @return boolean
     */
    protected boolean isInScope(double val)
    {
        boolean bRet = false;

        // Both bounds are inclusive.
        if (val >= minValue && val <= maxValue)
        {
            bRet = true;
        }

        return bRet;
    }

    /**
     * 更新tip
     */
    protected void updateTooltipText()
    {

        // Used only by the three-argument constructor; the other constructors call
        // setDefaultToolTip instead.
        if (isTooltipEnable && isEnabled())
        {
            StringBuilder buf = new StringBuilder("<html>");

            buf.append(param.getResourceString("field.DoubleField.validScope"));
            buf.append("<br>");
            buf.append("&nbsp;&nbsp;&nbsp;");
            buf.append(param.getResourceString("field.DoubleField.min"));

            // The sentinel bounds are shown as words or as 0 rather than as huge exponent numbers.
            if (0 == Double.compare(minValue, Double.MIN_VALUE))
            {
                buf.append(0).append("<br>");
            }
            else if (0 == Double.compare(minValue, -Double.MAX_VALUE))
            {
                buf.append(param.getResourceString("field.DoubleField.unlimited")).append("<br>");
            }
            else
            {
                buf.append(this.minValue).append("<br>");
            }

            buf.append("&nbsp;&nbsp;&nbsp;");
            buf.append(param.getResourceString("field.DoubleField.max"));

            if (0 == Double.compare(maxValue, Double.MAX_VALUE))
            {
                buf.append(param.getResourceString("field.DoubleField.unlimited")).append("<br>");
            }
            else
            {

                buf.append(this.maxValue).append("<br>");
            }

            this.setToolTipText(buf.toString());
        }
        else
        {
            setToolTipText(null);
        }

    }

    // ===================================================
    // Property of shouldYieldFocus (shouldYieldFocus)
    // ===================================================

    public boolean isShouldYieldFocus()
    {
        return shouldYieldFocus;
    }

    public void setShouldYieldFocus(boolean shouldYieldFocus)
    {
        this.shouldYieldFocus = shouldYieldFocus;
    }

    // ===================================================
    // Property of value (value)
    // ===================================================
    public void setDoubleValue(double val)
    {
        // An out-of-range value clears the text instead of clamping; compare setDoubleValue2.
        if (!isInScope(val))
        {
            setText("");
        }
        else
        {
            evtHandler.skipDocEvt = true;// 执行后面的时候跳过,document事件
            // The value is cut to the allowed fraction digits before display, so the text can
            // differ from val.
            String txtValue = getRoundData(String.valueOf(val));
            // 数字校验规则：语言类型为西班牙语，把“.”都转换成逗号“,”
            if (SystemParam.getInstance().getLanguage().equals("es_ES") && txtValue.indexOf(".") != -1)
            {
                txtValue = txtValue.replace(".", ",");
            }
            setText(txtValue);

            // Puts the caret after the last character so typing continues at the end.
            setCaretPosition(getText().length());

            doValidate();// 最后进行验证

            // Must be lowered again, or every later user edit would skip validation.
            evtHandler.skipDocEvt = false;// 执行完毕,再恢复doc的监听器
        }
    }

    /**
     * Expands exponent notation and truncates without rounding. For example, "3.14159265358979"
     * (point at index 1, length 16) with 10 digits gives substring(0, 12) = "3.1415926535";
     * "1.0E-5" first becomes "0.000010".
     */
    private String getRoundData(String text)
    {
        if (text != null)
        {
            if (text.indexOf('E') >= 0)
            {
                text = new BigDecimal(text).toPlainString();
            }
            int index = text.indexOf(".");
            if (index < 0)
            {
                return text;
            }
            if (maxinumFractionDigits + index < text.length())
            {
                return text.substring(0, index + maxinumFractionDigits + 1);
            }
            return text;
        }
        return null;
    }

    /**
     * Clamps instead of clearing, e.g. range 0..10 with 12 shows 10. It returns the truncated
     * number actually displayed.
     */
    public double setDoubleValue2(double val)
    {
        if (!isInScope(val))
        {
            val = Math.min(maxValue, Math.max(minValue, val));
        }
        evtHandler.skipDocEvt = true;
        this.setText(getRoundData(String.valueOf(val)));
        this.setCaretPosition(getText().length());
        doValidate();
        evtHandler.skipDocEvt = false;
        return Double.parseDouble(getRoundData(String.valueOf(val)));
    }

    /**
     * Lets callers tell empty or bad text apart from a real 0, which getdoubleValue cannot.
     */
    private boolean isParsableText()
    {
        try
        {
            Double.parseDouble(getNumberText());
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    private String getNumberText()
    {
        String text = getText().trim();

        // 数字校验规则：语言类型为西班牙语，专转换“,”逗号为“.”点号
        if (SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",") != -1)
        {
            text = text.replace(",", ".");
        }
        return text;
    }

    /**
     * Returns 0.0 and prints the stack trace when the text is empty or unparsable; check
     * isParsableText first when 0 is meaningful.
     */
    public double getdoubleValue()
    {
        double val = 0.0;

        try
        {
            val = Double.parseDouble(getNumberText());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        return val;
    }

    // ===================================================
    // Property of minValue (minValue)
    // ===================================================
    public double getMin()
    {
        return minValue;
    }

    public void setMin(double min)
    {
        // The bounds are neither reordered nor checked against the current text; the text is
        // revalidated only on its next change.
        minValue = min;
        setDefaultToolTip();
    }

    // ===================================================
    // Property of maxValue (maxValue)
    // ===================================================
    public double getMax()
    {
        return maxValue;
    }

    public void setMax(double max)
    {
        maxValue = max;
        setDefaultToolTip();
    }

    /**
     * 获得默认的tool tip文字.
     *
     * @return String
     */
    @Override
    protected String getDefaultToolTip()
    {
        // Produces "min--max" with the default double formatting.
        StringBuffer buf = new StringBuffer();

        buf.append(minValue).append("--").append(maxValue);

        return buf.toString();
    }

    /**
     * 设置是否允许负数输入
     *
     * @param isSigned
     */
    public void setSignedSupport(boolean isSigned)
    {
        // Read both by NumDoc while typing and by isValidValue.
        isSignedNumber = isSigned;
    }

    /**
     * 设置是否限制输入范围
     *
     * @param isSupport
     */
    public void setLimitedSupport(boolean isSupport)
    {
        // When false, NumDoc skips its range and digit checks and isValidValue skips its range
        // check.
        isLimitedSupport = isSupport;
    }

    /**
     * 设置小数点最大位数
     *
     * @param newValue
     */
    public void setMaximumFractionDigits(int newValue)
    {
        // Applies to later displays and keystrokes only; bounds already cut in the constructor are
        // not recomputed.
        maxinumFractionDigits = newValue;
    }

    // =====================================================================
    // NumDoc
    // 本地类
    // 用文档进行输入字符的过滤处理
    // =====================================================================
    class NumDoc extends PlainDocument
    {
        /**
         * The owning field, whose sign, limit and range settings decide each insertion.
         */
        DoubleField numField;

        public NumDoc(DoubleField field)
        {
            this.numField = field;
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.text.Document#insertString(int, java.lang.String,
         * javax.swing.text.AttributeSet)
         */
        @Override
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
        {

            // The whole prospective text is judged, not only the inserted piece, because a
            // character is valid only in its position.
            boolean isAccept = true;

            double val = 0.0;

            int len = getLength();

            StringBuffer buffer = new StringBuffer(getText(0, len));

            buffer.insert(offset, str);

            String text = buffer.toString();

            // A lone minus sign cannot be parsed, but it must be allowed as the start of a
            // negative number when signed input is on.
            if (text.equals("-"))
            {
                isAccept = numField.isSignedNumber;
            }
            else
            {
                try
                {
                    // 数字校验规则：语言类型为西班牙语，专转换“,”逗号为“.”点号
                    if (SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",") != -1)
                    {
                        // Only the first comma is converted, so a second comma still fails
                        // parsing.
                        text = text.replaceFirst(",", ".");
                    }

                    // For "-" val stays 0.0, so the negative check below passes it.
                    val = Double.valueOf(text).doubleValue();
                }
                catch (NumberFormatException e)
                {
                    isAccept = false;
                }
            }

            if (isAccept && !numField.isSignedNumber && val < 0)
            {
                isAccept = false; // 不允许负数
            }

            // Double.valueOf accepts type suffixes such as "1d" or "2f"; these letters are refused
            // so they cannot be typed.
            if (isAccept && (text.indexOf('d') != -1 || text.indexOf('D') != -1 || text.indexOf('f') != -1 || text.indexOf('F') != -1))
            {
                isAccept = false;
            }

            if (isAccept && numField.isLimitedSupport)
            {
                // 输入值不在范围内
                if (!isInScope(val))
                {
                    isAccept = false;
                }

                // Too many fraction digits also rejects the keystroke, e.g. with 10 digits
                // "1.12345678901" (11 digits) is refused.
                if (this.isMaxinumFractionDigits(text))
                {
                    // 非法的格式时,不接受
                    isAccept = false;
                }
            } // End of if

            // An empty result, such as inserting "" into an empty field, is still passed through.
            if (!isAccept && text.length() != 0)
            {
                // 非数字,不接受
                java.awt.Toolkit.getDefaultToolkit().beep();
            }
            else
            {
                // 接受
                super.insertString(offset, str, attr);
            }

        } // End of insertString

        /**
         * 输入过程中判断值是否可能落在有效范围内
         *
         * @param val double
         * @return boolean
         */
        private boolean isInScope(double val)
        {
            // Lenient so partial numbers can be typed. For example, with range 10..20 typing "1"
            // is allowed because min > 0 means only the maximum is checked, "15" is accepted, and
            // "25" is refused. A range entirely below zero checks only the minimum, for the same
            // reason.
            boolean bRet = true;
            if (numField.minValue > 0)
            {
                if (val > numField.maxValue)
                {
                    bRet = false;
                }
            }
            else if (numField.maxValue < 0)
            {
                if (val < numField.minValue)
                {
                    bRet = false;
                }
            }
            else if (val < numField.minValue || val > numField.maxValue)
            {
                bRet = false;
            }
            return bRet;
        }

        /**
         * 判断新录入的小数位数是否超过最大位数
         *
         * @return
         */
        private boolean isMaxinumFractionDigits(String text)
        {
            boolean bRet = false;
            int index = text.indexOf(".");
            if (index == -1)
            {
                bRet = false;
            }
            else
            {
                // Counts everything after the first point, which is not necessarily digits.
                int digits = text.substring(index + 1).length();
                if (digits > maxinumFractionDigits)
                {
                    bRet = true;
                }
                else
                {
                    bRet = false;
                }
            }

            return bRet;

        }

    } // End of class NumDoc

    /**
     * 事件处理
     */
    class EvtHandler implements DocumentListener, FocusListener
    {
        /**
         * Raised by setDoubleValue and setDoubleValue2 around their own setText.
         */
        boolean skipDocEvt = false;

        /**
         * @param e DocumentEvent
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            updateValue();
        }

        /**
         * @param e DocumentEvent
         */
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            updateValue();
        }

        /**
         * @param e DocumentEvent
         */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            updateValue();
        }

        /**
         * 文档变化时重新验证
         */
        private void updateValue()
        {
            if (skipDocEvt)
            {
                return;
            }

            doValidate();
        }

        /**
         * @param e FocusEvent
         */
        @Override
        public void focusGained(FocusEvent e)
        {
            // Selecting everything on entry lets the next keystroke replace the whole value.
            selectAll();
        }

        /**
         * @param e FocusEvent
         */
        @Override
        public void focusLost(FocusEvent e)
        {
            // Uses the full check, including the sign and limit settings, and puts back the last
            // value that passed doValidate.
            if (!isValidValue())
            {
                setDoubleValue(currentValue);
            }
        }

    }

    /**
     * 取得是否可输入值.
     *
     * @return boolean 布尔类型值
     */
    public boolean isValidValue()
    {
        boolean bRet = false;
        try
        {
            String textString = getText().trim();
            // 数字校验规则：语言类型为西班牙语，专转换“,”逗号为“.”点号
            if (SystemParam.getInstance().getLanguage().equals("es_ES") && textString.indexOf(",") != -1)
            {
                textString = textString.replace(",", ".");
            }
            double d = Double.parseDouble(textString);
            // A NumberFormatException from parsing, as with empty text, counts as invalid.
            bRet = this.isValidValue(d);
            return bRet;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * 获取是否为已有效值.
     *
     * @return boolean 布尔类型值
     */
    public boolean isValidValue(double val)
    {
        boolean bRet = true;

        if (isLimitedSupport) // 在有效范围内
        {
            // With limiting off, only the sign rule below applies; for example, unsigned and -3
            // gives false.
            bRet = bRet && (val >= minValue && val <= maxValue);
        }

        if (bRet)
        {
            if (!isSignedNumber) // 是正数?
            {
                bRet = bRet && val >= 0;
            }
        }

        return bRet;
    }

    /**
     * Demo window with an unbounded field that also accepts negative values.
     */
    public static void main(String[] args)
    {
        JFrame frm = new JFrame("Test");

        frm.setSize(100, 100);

        DoubleField n = new DoubleField();

        JButton btn = new JButton("Exit");

        n.addFocusListener(new FocusListener()
        {

            @Override
            public void focusLost(FocusEvent e)
            {

            }

            @Override
            public void focusGained(FocusEvent e)
            {

            }
        });

        btn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                System.out.println("B");
                System.exit(0);
            }
        });

        frm.getContentPane().add(n);
        frm.getContentPane().add(btn, java.awt.BorderLayout.SOUTH);

        n.setLimitedSupport(true);
        n.setSignedSupport(true);

        frm.show();
    }

}
