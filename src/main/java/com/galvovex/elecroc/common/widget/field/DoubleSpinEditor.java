package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.tools.spinner.editor.SpinEditorInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;

/**
 * 实数型步进编辑器
 */
public class DoubleSpinEditor extends DoubleField implements SpinEditorInterface
{

    private double step; // 步进值

    private int digitNum; // 小数位数

    /**
     * 构造函数
     */
    public DoubleSpinEditor()
    {
        // Defaults to step 0.01. Double.MIN_VALUE is the smallest positive double, so the lowest
        // bound is written as -Double.MAX_VALUE.
        this(-Double.MAX_VALUE, Double.MAX_VALUE, 0, 0.01);
    }

    /**
     * 构造函数
     *
     * @param min double 最小值
     * @param max double 最大值
     * @param val double 初值
     * @param step double 步进值
     */
    public DoubleSpinEditor(double min, double max, double val, double step)
    {
        this(min, max, val, step, DEFAULT_WARNING, DEFAULT_TITLE);
    }

    /**
     * 构造函数
     *
     * @param min double 最小值
     * @param max double 最大值
     * @param val double 初值
     * @param step double 步进值
     * @param errorMsg String 错误信息
     * @param errorTitle String 错误标题
     */
    public DoubleSpinEditor(double min, double max, double val, double step, String errorMsg, String errorTitle)
    {
        super(min, max, val, errorMsg, errorTitle);

        this.step = step;

        // Counts characters after "0.", e.g. step 0.01 gives "0.01", which is 2 digits, and 2.5
        // gives 1. setStep recomputes this value.
        digitNum = String.valueOf(step).length() - 2;
    }

    // ========================================
    // SpinEditor接口实现
    // ========================================

    /**
     * 设定步进长度.
     *
     * @param val double
     */
    public void setStep(double val)
    {
        this.step = val;
        digitNum = String.valueOf(val).length() - 2;
    }

    /**
     * 获得步进长度.
     *
     * @return double
     */
    public double getStep()
    {
        return this.step;
    }

    /**
     * 获取下一任意值.
     *
     * @return Object
     */
    @Override
    @ImplementsInterface
    public Object getNextValue()
    {
        // Unparsable text reads as 0.0, so stepping then starts from zero.
        double val = this.getdoubleValue();

        // 按小数点位数进行四舍五入
        val = CalculateUtil.round(val + step, digitNum);

        if (isValidValue(val))
        {
            System.out.println(new Double(val));
            return new Double(val);
        }
        else
        {
            // A step that leaves the valid range yields the current value clamped to the bounds
            // instead.
            return getValidValue(); // 返回有效值
        }

    }

    /**
     * 获取上一任意值.
     *
     * @return Object
     */
    @Override
    @ImplementsInterface
    public Object getPreviousValue()
    {
        double val = this.getdoubleValue();

        // 按小数点位数进行四舍五入
        val = CalculateUtil.round(val - step, digitNum);

        if (isValidValue(val))
        {
            return new Double(val);
        }
        else
        {
            return getValidValue();
        }
    }

    // ========================================
    /**
     * 取得编辑器当前的数据项.
     *
     * @return Object
     */
    @Override
    @ImplementsInterface
    public Object getValue()
    {
        return new Double(this.getdoubleValue());
    }

    /**
     * 设定编辑器中的数据项.
     *
     * @param obj Object
     */
    @Override
    @ImplementsInterface
    public void setValue(Object obj)
    {
        // obj must not be null. The text passes NumDoc filtering, so a refused value leaves the
        // field unchanged.
        this.setText(obj.toString());
    }

    /**
     * 当用户输入非法值时,返回一个与之最接近的有效值
     *
     * @return Object
     */
    public Object getValidValue()
    {
        // Clamps to min/max only; the signed flag is not considered. An in-range value is returned
        // unchanged.
        double val = this.getdoubleValue();
        if (val < this.minValue)
        {
            val = this.minValue;
        }
        else if (val > this.maxValue)
        {
            val = this.maxValue;
        }

        return new Double(val);
    }
}
