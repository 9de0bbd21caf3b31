/*
 * Provides a spinner editor over a double input field. getNextValue and getPreviousValue add or
 * subtract step from the field's current value and round the result to digitNum decimal places.
 * They return it as a Double when isValidValue accepts it; otherwise they return the current value
 * clamped into minValue..maxValue. digitNum is recomputed whenever the step changes, so use
 * setStep instead of assigning step directly.
 */
package com.galvovex.swing.field.spin;

import com.galvovex.swing.field.DoubleField;

/**
 * <p>Description: 数值旋转钮编辑板，继承数值输入域 </p>
 */

public class DoubleSpinEditor extends DoubleField implements SpinEditorInterface{
	private static final long serialVersionUID = -5346740414179145468L;
	private double step;
    private int digitNum;

    public DoubleSpinEditor() {
        this(-Double.MAX_VALUE, Double.MAX_VALUE, 0, 0.01);
    }

    public DoubleSpinEditor(double min, double max, double val, double step) {
        this(min, max, val, step, DEFAULT_WARNING, DEFAULT_TITLE);
    }

    public DoubleSpinEditor(double min, double max, double val, double step,
                            String msg, String title) {
        super(min,max,val,msg,title);
        this.step=step;
        // For example, step 0.01 gives "0.01", which has length 4, so two decimal places are kept.
        digitNum=(String.valueOf(step)).length()-2;//按步长字符串推算保留的小数位数
    }
    public void setStep(double val){
        step=val;
        digitNum=(String.valueOf(step)).length()-2;//按步长字符串推算保留的小数位数
    }
    public double getStep(){
        return step;
    }
    /**
     * 获取下一个数值
     */
    public Object getNextValue(){
        double val=getDoubleValue();
        // Rounding removes binary drift: 0.1 plus a step of 0.2 gives 0.30000000000000004, which
        // becomes 0.3 with one decimal place.
        val=CalculateUtil.round(val+step,digitNum);

        if(isValidValue(val)){
        	System.out.println(new Double(val));
            return new Double(val);
        }
        // The clamp applies to the current value, not to the stepped one, so a step past a bound
        // returns the current value when that value is already in range.
        return getValidValue();
    }
    /**
     * 获取上一个数值
     */
    public Object getPreviousValue(){
        double val=getDoubleValue();
        val=CalculateUtil.round(val-step,digitNum);
        if(isValidValue(val)){
            return new Double(val);
        }
        return getValidValue();
    }
    /**
     * 获取当前的数值
     */
    public Object getValue(){
    	return new Double(getDoubleValue());
    }
    /**
     * 设置当前的值
     */
    public void setValue(Object obj){
        setText(obj.toString());
    }

    /**
     * 根据最大值和最小值校验，返回一个合法的值
     * 当前值小于最小值时，返回最小值
     * 当前值大于最大值时，返回最大值
     */
    public Object getValidValue(){
        double val=getDoubleValue();
        if(val<minValue){
            val=minValue;
        }else if(val>maxValue){
            val=maxValue;
        }
        return new Double(val);
    }
}
