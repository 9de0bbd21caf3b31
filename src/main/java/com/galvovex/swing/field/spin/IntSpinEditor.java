/*
 * Provides an integer spinner editor over an int input field. The next and previous values are the
 * field's current int plus or minus step, which defaults to 1. Each is returned as an Integer when
 * isValidValue accepts it; otherwise getValidValue returns the current value clamped into
 * minVal..maxVal. setValue writes the object's string form back as text and leaves parsing to the
 * field.
 */
package com.galvovex.swing.field.spin;

import com.galvovex.swing.field.IntField;

/**
 * <p>Description: 数值旋转钮编辑板 </p>
 */

public class IntSpinEditor extends IntField implements SpinEditorInterface {
	private static final long serialVersionUID = 8003313356275621267L;
	private int step=1;

    public IntSpinEditor() {
        // The defaults span the whole int range and start at 0.
        this(Integer.MIN_VALUE, Integer.MAX_VALUE,0);
    }

    public IntSpinEditor(int min, int max, int val) {
        this(min, max, val, DEFAULT_WARNING, DEFAULT_WARNING);
    }

    public IntSpinEditor(String errorMsg, String errorTitle){
        this(Integer.MIN_VALUE, Integer.MAX_VALUE,0,errorMsg,errorTitle);
    }

    public IntSpinEditor(String errorMsg,String errorTitle,int min,int max){
        this(min,max,0,errorMsg,errorTitle);
    }
    public IntSpinEditor(int min, int max, int val,String msg,String title) {
        super(min,max,val,msg,title);
    }
    public void setStep(int val){
        step=val;
    }
    public int getStep(){
        return step;
    }

    /**
     * 获取下一个数值
     */
    public Object getNextValue(){
        int val=getIntValue();
        // A sum beyond the int range is treated as a step that leaves the range.
        long next=(long)val+step;
        // With val at Integer.MAX_VALUE and step 1, next is 2147483648, which is outside the int
        // range, so the clamped current value is returned instead of a wrapped negative number.
        if(next>Integer.MAX_VALUE||next<Integer.MIN_VALUE){
            return getValidValue();
        }
        val=(int)next;
        if(isValidValue(val)){
            return new Integer(val);
        }
        return getValidValue();
    }
    /**
     * 获取上一个数值
     */
    public Object getPreviousValue(){
        int val=getIntValue();
        val=val-step;
        if(isValidValue(val)){
            return new Integer(val);
        }
        return getValidValue();
    }
    /**
     * 设置当前的值
     */
    public void setValue(Object obj){
        setText(obj.toString());
    }

    /**
     * 获取当前的数值
     */
    public Object getValue(){
    	return new Integer(getIntValue());
    }

    /**
     * 根据最大值和最小值校验，返回一个合法的值
     * 当前值小于最小值时，返回最小值
     * 当前值大于最大值时，返回最大值
     */
    public Object getValidValue(){
        int val=getIntValue();
        // A current value already inside the range is returned unchanged, so a step past a bound
        // keeps the current value.
        if(val<minVal){
            val=minVal;
        }else if(val>maxVal){
            val=maxVal;
        }
        return new Integer(val);
    }
}
