/*
 * A float counterpart of the double field: a text field whose private NumDoc document rebuilds the
 * text each insertion would leave. It beeps and refuses the insertion unless the text parses as a
 * float and meets the sign, decimal-point, suffix, range and fraction-digit rules set through the
 * setters. doValidate then checks the finished text against the inclusive range. The setters
 * change fields that NumDoc reads on each keystroke, so they apply to later typing only.
 */
package com.galvovex.swing.field;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JFrame;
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
public class FloatField extends ValidateField {

    private static final long serialVersionUID = -7910790648008110983L;
    //取值范围的最小值、最大值
    private float minValue = Float.MAX_VALUE;
    /**
     * Every constructor chains to the five-argument one, which overwrites both starting values.
     */
    private float maxValue = Float.MIN_VALUE;
    //是否支持负数
    private boolean isSignedNumber = false;
    //是否限制输入的范围、小数位数等
    private boolean isLimitedSupport = true;
    //读取、过滤Field中的非法数字字符
    private NumDoc doc = null;
    //最大小数位数
    private int maximumFractionDigits = 10;

    public FloatField() {
        this(Float.MIN_VALUE,Float.MAX_VALUE,0);
    }

    public FloatField(float min, float max, float val) {
        this(min,max,val, DEFAULT_WARNING, DEFAULT_WARNING);
    }

    public FloatField(String errorMsg,String errorTitle) {
        this(Float.MIN_VALUE,Float.MAX_VALUE,0,errorMsg, errorTitle);
    }

    public FloatField(String errorMsg,String errorTitle,float min, float max) {
        this(min,max,0,errorMsg, errorTitle);
    }

    public FloatField(float min, float max, float val,String errorMsg,String errorTitle) {

        super(errorMsg,errorTitle);

        minValue = min;
        maxValue = max;

        // 文档
        doc = new NumDoc(this);

        // 设置值
        setDocument(doc);
        // The value is set after the document is installed and before signed support can be turned
        // on, so a negative val is refused by the filter and leaves the field empty.
        setFloatValue(val);

        //设置默认提示信息
        setDefaultToolTip();

    }

    public boolean doValidate() {
        boolean bRet = false;
        try {
            String text = this.getText().trim();
            // Blank or unparsable text throws NumberFormatException and is reported invalid. A
            // value equal to either bound passes.
            float value = Float.valueOf(text).floatValue();
            if( value >= minValue && value <= maxValue ){
                bRet = true;
            }
        } catch (NumberFormatException e) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 设置浮点实数
     *
     * <p>
     * 这里并不检验val的有效性.
     * </p>
     * @param val 以float来表示实数数据.
     */
    public void setFloatValue(float val) {
        // String.valueOf prints 3 as "3.0", so that one fraction digit must fit the digit limit.
        setText(String.valueOf(val));
    }


    /**
     * 获取浮点实数
     *
     * <p>
     * 无法解析时返回0.
     * </p>
     * @return float
     */
    public float getFloatValue() {
        float val = 0;
        try {
            String text = this.getText().trim();
            // An empty field returns 0, the same as a field holding zero.
            val = Float.valueOf(text).floatValue();
        } catch (NumberFormatException e) {
            val = 0;
        }
        return val;
    }

    /**
     * @return the minValue
     */
    public float getMin() {
        return this.minValue;
    }

    /**
     * @param min the minValue to set
     */
    public void setMin(float min) {
        // After the bound changes, setDefaultToolTip runs again. Text already in the field is not
        // rechecked.
        this.minValue = min;
        //设置默认提示信息
        this.setDefaultToolTip();
    }

    /**
     * @return the maxValue
     */
    public float getMax() {
        return this.maxValue;
    }

    /**
     * @param max the maxValue to set
     */
    public void setMax(float max) {
        this.maxValue = max;
        //设置默认提示信息
        this.setDefaultToolTip();
    }

    protected String getDefaultToolTip() {
        StringBuffer buf = new StringBuffer();
        // For the bounds 1 and 5 this gives "1.0--5.0".
        buf.append(minValue).append("--").append(maxValue);
        return buf.toString();
    }

    /**
     * 设置是否支持负数
     * <p>
     * 如果为false,则负数在输入时将被过滤掉.<br>
     * 默认情况下,不支持负数的存在!
     * </p>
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
    public void setLimitedSupport(boolean isSupport){
        // When this is false, NumDoc skips the range and fraction-digit checks. The ban on '.' for
        // a digit limit of zero or less still holds.
        this.isLimitedSupport = isSupport;
    }

    /**
    * 设置最大小数位数
    *
    * <p>
    * 默认为10.<br>
    * 小于等于0时不允许输入小数点.
    * </p>
    * @param newValue 有效位数的最大值
    */
    public void setMaximumFractionDigits(int newValue){
       // With 2, "1.25" is accepted and the keystroke that would make "1.257" is refused.
       this.maximumFractionDigits = newValue;
    }

    /**
     * 读取、过滤Field中的非法数字字符
     */
    private class NumDoc extends PlainDocument {

        private static final long serialVersionUID = 8341606108479712965L;
        FloatField numField;

        public NumDoc(FloatField field) {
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
            float val = 0;
            //获取键入后的内容--IMPORTANT
            int len = getLength();
            // The insertion is merged into the current text at its offset first, so the checks see
            // the result: "4" typed at offset 0 of "5" is checked as "45".
            StringBuffer buffer = new StringBuffer(getText(0, len));
            //insert的判断为:将要插入的字符判断完后,再与原文档合成,最后判断整体
            buffer.insert(offset, insertion);
            String text = buffer.toString();

            //负号判断
            if (text.equals("-")) {
                //是否支持负数
                if (this.numField.isSignedNumber) {
                    // "-" alone cannot parse, so it is accepted only when negatives are allowed,
                    // leaving room for the digits after it.
                    super.insertString(offset, insertion, attr);
                } else {
                    //敲击警示音
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
                return;
            }

            //小数点符号
            if (text.indexOf('.') != -1 && FloatField.this.maximumFractionDigits <= 0){
                isAccept = false;
            }
            //检验是否是数字
            if(isAccept){
                try {
                    // The merged text must parse as a whole, so a leading "." alone is refused
                    // while "0." is kept.
                    val = Float.valueOf(text).floatValue();
                } catch (NumberFormatException e) {
                    isAccept = false;
                }
            }

            //负数判断
            if (isAccept && !this.numField.isSignedNumber && val < 0) {
                isAccept = false;
            }

            //特殊字符判断
            if (isAccept && (text.indexOf('d') != -1 || text.indexOf('D') != -1 ||
            		text.indexOf('f') != -1 || text.indexOf('F') != -1)) {
                // Float.valueOf accepts a d, D, f or F suffix, as in "2f", so these letters are
                // refused separately.
                isAccept = false;
            }

            //进一步修饰输入的合法性
            if(isAccept && this.numField.isLimitedSupport){
                //范围判断
                if (!isInScope(val)) {
                    isAccept = false;
                }
                //最大小数位数判断
                if (isMaxinumFractionDigits(text)) {
                    isAccept = false;
                }
            }

            //最后,根据判断结果接受或拒绝text
            if (! isAccept && text.length() != 0){
                //敲击警示音
                java.awt.Toolkit.getDefaultToolkit().beep();
            } else {
                // When the merged text is empty, the insertion goes through even though "" fails
                // to parse.
                super.insertString(offset, insertion, attr);
            }
        }

        /**
         * val是否在当前范围内
         *
         * @param val float 待检验的数字
         */
        private boolean isInScope(float val) {
            // Only the bound that more typing cannot repair is enforced. With [10, 50], "2" on the
            // way to "25" is below 10 but kept, while "60" is refused. With [-50, -10], "-2" is
            // kept on the way to "-25". When the range spans zero, both bounds are checked;
            // doValidate always checks both.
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

        private boolean isMaxinumFractionDigits(String text){
            boolean bRet = false;
            int index = text.indexOf(".");
            if(index == -1){
                bRet = false;
            }else{
                /**
                 * index为"."所在位置(从0计起),它的左边位数为index.
                 * 就是相当于"."序号(从1计起)为index+1,于是其右侧位数为length-(index+1) = [length-1-index].
                 * 即用总长度-1-index,或用(v.length-1-index)的长度为digits顺便也排除了"."
                 */
                int digits = text.substring(index + 1).length();
                // For "0.125" with a limit of 2, the three characters after the '.' exceed the
                // limit and the edit is refused.
                if(digits > FloatField.this.maximumFractionDigits){
                    bRet = true;
                }else{
                    bRet = false;
                }
            }

            return bRet;
        }

    }

	/**
	 * Demo: the field fills the frame's center and an Exit button sits below. The field allows
	 * negatives and at most two fraction digits, and the focus listener does nothing.
	 */
	public static void main(String[] args) {
		JFrame frm = new JFrame("Test");
		frm.setSize(100, 100);
		FloatField numberField = new FloatField();
		numberField.setMaximumFractionDigits(2);
		JButton btn = new JButton("Exit");
		numberField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
			}

		});
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				System.out.println("B");
				// Prints "B" and ends the whole JVM, not just the frame.
				System.exit(0);
			}
		});

		frm.getContentPane().add(numberField);
		frm.getContentPane().add(btn, BorderLayout.SOUTH);
		numberField.setLimitedSupport(true);
		numberField.setSignedSupport(true);
		frm.setVisible(true);
	} 

}
