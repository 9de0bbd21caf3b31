/*
 * Integer text field built on ValidateField. A custom document rejects keystrokes that cannot form
 * an allowed number. A listener re-validates on every change and turns the text red when it is
 * unparseable or out of range, and on focus loss an invalid entry is replaced by the last valid
 * value. minVal and maxVal are read by the document, the validation methods, the tooltip and
 * NumberInputVerifier. The shouldYieldFocus flag is written by the verifier, not by this class.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 数字输入域，只能输入数字 非负数. 可以设定最大、最小值. 可以校验是否在范围内.
 * 
 */
public class IntField extends ValidateField {
    protected int minVal = Integer.MIN_VALUE;
    protected int maxVal = Integer.MAX_VALUE;
    /**
     * Off by default, so the document refuses a leading "-" and isValidValue rejects negatives.
     */
    protected boolean isSignedNumber = false;
    /**
     * When false, the document and isValidValue skip their bound checks.
     */
    protected boolean isLimitedSupport = true;
    private NumDoc doc = null;
    private boolean shouldYieldFocus = true;
    private SystemParam param = SystemParam.getInstance();
    private NumberInputVerifier intInputVerifier;
    private EvtHandler evtHandler;
    /**
     * Last value accepted by doValidate; focusLost restores it, and it stays 0 until some text
     * passes.
     */
    private int currentValue;
    
    /**
     * 是否设置校验器，默认带有校验器
     */
    private boolean inputVerifier = true;
    
    public IntField() {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    }

    public IntField(int min, int max, int val) {
    	this(min, max, val, true);
    }
    
    public IntField(int min, int max, int val, boolean hasInputVerifier) {
        minVal = min;
        maxVal = max;
        inputVerifier = hasInputVerifier;
        // The handler must exist before setIntValue, which writes its skipDocEvt flag.
        evtHandler = new EvtHandler();
        // The document is installed before the first setText so that the initial value also passes
        // through NumDoc.
        setDocument(new NumDoc(this)); //禁止输入非法字符
        if (inputVerifier) {
            intInputVerifier = new NumberInputVerifier(this);
            setInputVerifier(intInputVerifier);
        }
        setIntValue(val);
        getDocument().addDocumentListener(evtHandler);
        addFocusListener(evtHandler);
        updateTooltipText();
    }

    /**
     * @param errorMsg
     * @param errorTitle
     */
    public IntField(String errorMsg, String errorTitle) {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, errorMsg, errorTitle);
    }

    public IntField(String errorMsg, String errorTitle, int min, int max) {
        this(min, max, 0, errorMsg, errorTitle);
    }

    public IntField(int min, int max, int val, String msg, String title) {
        super(msg, title);
        minVal = min;
        maxVal = max;
        evtHandler = new EvtHandler();
        doc = new NumDoc(this);
        setDocument(doc); //禁止输入非法字符
        // inputVerifier still holds its field initializer value true here, so this constructor
        // always installs a verifier.
        if (inputVerifier) {
            intInputVerifier = new NumberInputVerifier(this);
            setInputVerifier(intInputVerifier);
        }
        setIntValue(val);
        getDocument().addDocumentListener(evtHandler);
        addFocusListener(evtHandler);
        setDefaultToolTip();
    }

    /**
     * @param min
     * @param max
     * @param val
     * @param msg
     * @param title
     * @param bNoZero
     */
    public IntField(int min,int max,int val,String msg,String title,boolean bNoZero) {
        // Unlike the other constructors, this one installs no NumberInputVerifier and passes
        // bNoZero to the document.
        super(msg, title);
        minVal = min;
        maxVal = max;
        evtHandler = new EvtHandler();
        doc = new NumDoc(this,bNoZero);
        setDocument(doc); //禁止输入非法字符
        setIntValue(val);
        getDocument().addDocumentListener(evtHandler);
        addFocusListener(evtHandler);
        setDefaultToolTip();
    }

    /**
     * 返回V值
     * 
     * @return 返回V值
     */
    public int getIntValue() {
        // Returns 0 when the text is empty, only "-", or otherwise unparseable, so callers cannot
        // tell 0 from no input.
        int nRet = 0;

        try {
            String text = getText().trim();

            nRet = Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
        }

        return nRet;
    }

    /**
     * 设置V值
     * 
     * @param val
     *            V值
     */
    public void setIntValue(int val) {
        // Out-of-range values clear the text and leave currentValue unchanged.
        if (! isInScope(val)) {
            setText("");
            return;
        }
        // Suppresses document events while setText removes and reinserts the text, so doValidate
        // runs once, on the final value.
        evtHandler.skipDocEvt = true;
        setText(String.valueOf(val));
        setCaretPosition(getText().length()); //光标放在最后
        doValidate();
        evtHandler.skipDocEvt = false;
    }

    protected void updateTooltipText() {
        // Builds an HTML tooltip with one indented line for the minimum and one for the maximum,
        // e.g. 0 and 99; disabled fields or turned-off tooltips get none.
        if (isTooltipEnable && isEnabled()) {
        StringBuilder buf = new StringBuilder(
                "<html>");
        buf.append(param.getResourceString("field.IntField.validScope"));
        buf.append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;");
        buf.append(param.getResourceString("field.IntField.min"));
        buf.append(minVal).append("<br>");
        buf.append("&nbsp;&nbsp;&nbsp;");
        buf.append(param.getResourceString("field.IntField.max"));
        buf.append(maxVal).append("<br>");
        setToolTipText(buf.toString());
        } else {
            setToolTipText(null);
        }
    }

    protected boolean isInScope(int val) {
        boolean bRet = false;
        if (val >= minVal && val <= maxVal) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 此方法可以设定输入数值的范围。
     * 
     * @param min
     * @param max
     */
    public void setLimitedValues(int min, int max) {
        // A minimum greater than the maximum is only reported as a printed stack trace; both
        // values are still stored.
        if (min > max) {
            new NumberFormatException("Min value must be little than Max value").printStackTrace();
        }
        maxVal = max;
        minVal = min;
        setDefaultToolTip();
    }

    /**
     * 是否可以输入-值
     * 
     * @param bool
     */
    public void setSignedSupport(boolean bool) {
        isSignedNumber = bool;
    }

    /**
     * 是否可以进行数值范围的限制
     * 
     * @param bool
     */
    public void setLimitedSupport(boolean bool) {
        isLimitedSupport = bool;
    }

    public boolean isShouldYieldFocus() {
        return shouldYieldFocus;
    }

    public void setShouldYieldFocus(boolean shouldYieldFocus) {
        this.shouldYieldFocus = shouldYieldFocus;
    }

    /**
     * Colors the text red or black from isValueValid and records a valid number in currentValue;
     * the parse cannot fail because isValueValid has just parsed the same text.
     */
    public boolean doValidate() {
        boolean bRet = false;
        if (!isValueValid()) {
            setForeground(Color.RED);
        } else {
            bRet = true;
            currentValue = Integer.parseInt(getText());
            setForeground(Color.BLACK);
        }
        return bRet;
    }

    /**
     * 检查输入值是否有效
     * 
     * @return
     */
    public boolean isValueValid() {
        // Checks only parseability and the min/max range, not the sign flag; for example, "-3"
        // with the default bounds is valid here, while isValidValue(-3) is false.
        try {
	        int value = Integer.parseInt(getText());
	        return isInScope(value);
        } catch(NumberFormatException e) {
        	return false;
        }
    }

    /**
     * On failure it shows the range dialog or beeps, then pulls focus back to the field.
     */
    public boolean doValidate(boolean needMessage) {
        boolean bRet = false;
        if (isValueValid()) {
            bRet = true;
        } else {
            if (needMessage) {
                showErrorMessage();
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
            this.requestFocus();
        }
        return bRet;
    }

    /**
     * 显示错误信息
     */
    private void showErrorMessage() {
        String errorTitle = param.getResourceString("field.NumberInputVerifier.errorTitle");
        String scopeErrorMsg = param.getResourceString("field.NumberInputVerifier.scopeErrorMsg")
                + minVal + " ~ " + maxVal;
        JOptionPane.showMessageDialog(IntField.this, scopeErrorMsg, errorTitle,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 取得Min值
     * 
     * @return Min值
     */
    public int getMin() {
        return minVal;
    }

    /**
     * 设置Min值
     * 
     * @param min
     */
    public void setMin(int min) {
        minVal = min;
        setDefaultToolTip();
    }

    /**
     * 取得Max值
     * 
     * @return Max值
     */
    public int getMax() {
        return maxVal;
    }

    /**
     * 设置Max值
     * 
     * @param max
     */
    public void setMax(int max) {
        maxVal = max;
        setDefaultToolTip();
    }

    /**
     * 验证是否是有效值
     * 
     * @param val
     * @return true | false
     */
    public boolean isValidValue(Object val) {
        boolean bRet = false;
        Integer tmp;
        try {
            // A null val or any non-numeric toString ends in the catch and yields false.
            tmp = new Integer(val.toString());
            bRet = isValidValue(tmp.intValue());
        } catch (Exception ignored) {
        }

        return bRet;
    }

    /**
     * 验证是否是有效值
     * 
     * @param val
     * @return true | false
     */
    @SuppressWarnings("all")
    public boolean isValidValue(int val) {
        // The range test applies only with isLimitedSupport, and the non-negative test only
        // without isSignedNumber; for example, bounds -10..10 on an unsigned field accept only
        // 0..10.
        boolean bRet = true;

        if (isLimitedSupport) {
            bRet = bRet && (val >= minVal) && (val <= maxVal);
        }

        if (bRet && (!isSignedNumber)) {
            bRet = bRet && (val >= 0);
        }

        return bRet;
    }

    protected String getDefaultToolTip() {
        StringBuffer buf = new StringBuffer();
        buf.append(minVal).append("--").append(maxVal);
        return buf.toString();
    }

    /**
     * 专用于容纳整型数字的文档
     */
    class NumDoc extends PlainDocument {
        IntField numField;
        boolean bNoZero = false;

        public NumDoc(IntField field) {
            numField = field;
        }

        /**
         * @param field
         * @param bNoZero
         */
        public NumDoc(IntField field,boolean bNoZero) {
            this(field);
            this.bNoZero = bNoZero;
        }

        /**
         * Checks the whole text as it would be after the insert, e.g. typing "5" after "12" tests
         * "125". A lone "-" passes only for signed fields. Any other text must parse as an int, be
         * non-negative unless signed, and pass the partial-entry scope check. Rejected inserts
         * beep and leave the document unchanged.
         */
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
            boolean isAccept = true;
            int val = 0;

            int len = getLength();
            StringBuffer buffer = new StringBuffer(getText(0, len));
            buffer.insert(offset, str);
            String text = buffer.toString();

            if (text.equals("-")) {
                isAccept = numField.isSignedNumber;
            } else {
                try {
                    val = Integer.parseInt(text);
                } catch (NumberFormatException ignored) {
                    isAccept = false;
                }
            }

            if (isAccept) {
                if ((!numField.isSignedNumber) && (val < 0)) {
                    isAccept = false;
                }
            }

            if ((isAccept) && numField.isLimitedSupport) {
                if (!isInScope(val)) {
                    isAccept = false;
                }
            }

            // The length test lets through an insert that leaves the text empty, even though ""
            // fails to parse.
            if (isAccept || (text.length() == 0)) {
                super.insertString(offset, str, attr);
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        /**
         * 进行检查输入值的范围在有效范围之内
         * 
         * @param val
         * @return
         */
        public boolean isInScope(int val) {
            // Looser than the outer isInScope, which lets numbers be typed digit by digit. With a
            // non-negative minimum, only the maximum is enforced, and a text worth 0 is refused
            // when the minimum is positive; e.g. min 10 and max 100 accept "1" on the way to "10"
            // but refuse "0". With a non-positive maximum, only the minimum is enforced. Otherwise
            // both bounds apply, and the final range is checked by doValidate and the verifier.
            boolean bRet = true;

            if (numField.minVal >= 0) {
                if ((numField.minVal > 0) && (val == 0)) {
                    return false;
                }
                if (val > numField.maxVal) {
                    bRet = false;
                }
            }
            else if (numField.maxVal <= 0) {
                // With min -50 and max -10, "-5" is accepted on the way to "-15".
                if (val < numField.minVal) {
                    bRet = false;
                }
            }
            else {
                if ((val < numField.minVal) || (val > numField.maxVal)) {
                    bRet = false;
                }
            }
            return bRet;
        }


    }

    class EvtHandler implements DocumentListener, FocusListener {
        /**
         * Set by setIntValue around its own setText; while true, document events do not
         * re-validate.
         */
        boolean skipDocEvt = false;
        public void changedUpdate(DocumentEvent e) {
            updateValue();
        }

        public void insertUpdate(DocumentEvent e) {
            updateValue();
        }

        public void removeUpdate(DocumentEvent e) {
            updateValue();
        }


        private void updateValue() {
            if (skipDocEvt) return;
            doValidate();
        }

        public void focusGained(FocusEvent e) {
            selectAll();
        }

        public void focusLost(FocusEvent e) {
            // For example, with min 10, a typed "5" is replaced by the last valid value, such as
            // 10, when the field loses focus.
            if (! isValueValid()) {
                setIntValue(currentValue);
            }
        }

    }
}
