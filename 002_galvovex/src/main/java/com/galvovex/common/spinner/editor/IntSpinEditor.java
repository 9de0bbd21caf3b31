/*
 * An IntField that also answers spin requests. getNextValue and getPreviousValue add or subtract
 * the step from the current integer. getValue and setValue read and write the field's text, and
 * range limits come from the IntField min and max.
 */
package com.galvovex.common.spinner.editor;

import com.galvovex.common.field.IntField;

/**
 * 整型微调编辑框
 * <p>
 * 1.整型框
 * </p>
 * <p>
 * 2.按步长对输入框的值进行加减，超出范围时取范围内的有效值
 * </p>
 */
public class IntSpinEditor extends IntField implements SpinEditorInterface
{
	private static final long serialVersionUID = 8003313356275621267L;
	
	// 实现为对输入框进行数据的加减
	private int step = 1;
	
	// 默认构造函数
	public IntSpinEditor()
	{
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1);
	}
	
	public IntSpinEditor(int min, int max, int val, int step)
	{
		super(min, max, val);
		
		this.step = step;
	}
	
	public void setStep(int val)
	{
		this.step = val;
	}
	
	public int getStep()
	{
		return this.step;
	}
	
	/** 上面按一次,加一STEP */
	public Object getNextValue()
	{
		int val = this.getIntValue();
		val += this.step;
		
		// An out-of-range result falls back to the current value clamped into range, e.g. value
		// 98, step 5, max 100 gives 98.
		if (this.isInScope(val))
		{
			return new Integer(val);
		}
		else
		{
			return this.getValidValue();
		}
	}
	
	/** 下面按一次,减一STEP */
	public Object getPreviousValue()
	{
		int val = this.getIntValue();
		val -= this.step;
		
		if (this.isInScope(val))
		{
			return new Integer(val);
		}
		else
		{
			return this.getValidValue();
		}
	}
	
	public void setValue(Object obj)
	{
		this.setText(obj.toString());
	}
	
	public Object getValue()
	{
		return new Integer(this.getIntValue());
	}
	
	public Object getValidValue()
	{
		int val = this.getIntValue();
		
		if (val < super.getMin())
			val = super.getMin();
		else if (val > super.getMax()) 
			val = super.getMax();
		
		return new Integer(val);
	}
}
