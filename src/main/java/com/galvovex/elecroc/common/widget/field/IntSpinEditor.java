package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.tools.spinner.editor.SpinEditorInterface;

/**
 * 
 * 整形输入域，用于SpinEditor
 */
public class IntSpinEditor extends IntField implements SpinEditorInterface {

    /**
     * Added for the next value and subtracted for the previous one. Its sign and zero are not
     * checked.
     */
    private int step = 1;

    public IntSpinEditor() {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    }

    public IntSpinEditor(int min, int max, int val) {
        this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
    }

    /**
     * @param errorMsg
     * @param errorTitle
     */
    public IntSpinEditor(String errorMsg, String errorTitle) {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, errorMsg, errorTitle);
    }

    /**
     * @param errorMsg
     * @param errorTitle
     * @param min
     * @param max
     */
    public IntSpinEditor(String errorMsg, String errorTitle, int min, int max) {
        this(min, max, 0, errorMsg, errorTitle);
    }

    /**
     * @param min
     * @param max
     * @param val
     * @param bNoZero
     */
    public IntSpinEditor(int min, int max, int val, boolean bNoZero) {
        this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING, bNoZero);
    }

    /**
     * @param min
     * @param max
     * @param val
     * @param msg
     * @param title
     * @param bNoZero
     */
    public IntSpinEditor(int min, int max, int val, String msg, String title, boolean bNoZero) {
        super(min, max, val, msg, title, bNoZero);
    }

    /**
     * 构造函数
     * 
     * @param min
     *            用户可以输入的最小值
     * @param max
     *            用户可以输入的最大值
     * @param val
     *            输入项的默认值
     * @param msg
     *            错误信息
     * @param title
     *            在检查信息窗口中出现提示
     */
    public IntSpinEditor(int min, int max, int val, String msg, String title) {
        super(min, max, val, msg, title);
    }

    /**
     * 设定步骤长度
     * 
     * @param val
     *            .步骤长度
     */
    public void setStep(int val) {
        step = val;
    }

    /**
     * 获取步骤长度
     * 
     * @return 步骤长度
     */
    public int getStep() {
        return step;
    }

    /**
     * 获取下一值
     * 
     * @return next value
     */
    @ImplementsInterface
    public Object getNextValue() {
        // Empty text counts as 0. The sum wraps on overflow, so MAX_VALUE + 1 becomes MIN_VALUE,
        // which isValidValue then refuses.
        int val = getIntValue();
        val += step;

        if (isValidValue(val)) {
            return new Integer(val);
        }
        // Falls back to the current value clamped into range, not to the bound. At 9 with max 10
        // and step 3, the value stays 9.
        return getValidValue();
    }

    /**
     * 获取前一个值
     * 
     * @return previous value
     */
    @ImplementsInterface
    public Object getPreviousValue() {
        int val = getIntValue();
        val -= step;

        if (isValidValue(val)) {
            return new Integer(val);
        }
        return getValidValue();
    }

    @ImplementsInterface
    public void setValue(Object obj) {
        // The text still passes NumDoc. A rejected string leaves the field empty, because setText
        // removes the old text first.
        setText(obj.toString());
    }

    @ImplementsInterface
    public Object getValue() {
        return new Integer(getIntValue());
    }

    /**
     * Clamps to minVal..maxVal regardless of isLimitedSupport and isSignedNumber.
     */
    public Object getValidValue() {
        int val = getIntValue();
        if (val < minVal) {
            val = minVal;
        } else if (val > maxVal) {
            val = maxVal;
        }

        return new Integer(val);
    }
}
