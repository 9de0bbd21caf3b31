/*
 * Integer spinner that swaps JSpinner's default editor for an IntSpinEditor built with the same
 * bounds and step as its SpinnerNumberModel. Typed digits flow from the editor into the model
 * through a key listener and updateModelValue. Model changes flow back into the editor text
 * through a change listener that re-applies the value. The optional Action is told of each model
 * change, and of key edits that leave the value unchanged.
 */
package com.galvovex.common.spinner;

import com.galvovex.common.spinner.editor.IntSpinEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 整型数字微调器
 */
public class JIntSpinner extends JSpinner
{
	private static final long serialVersionUID = -2574625222613586298L;
	/** 初始值 */
	private int            initValue;
	/** 最小值 */
	private int            min;
	/** 最大值 */
	private int            max;
	/** 步长 */
	private int            step;
	/** 文本输入框的位置：左、中、右 */
	private int            position;
	/** 整数输入框编辑器 */
	private IntSpinEditor  intSpinEditor;
	/** represents an action the receiver can carry out */
	private Action         action;
	
	/**
	 * 默认构造函数
	 */
	public JIntSpinner()
	{
		this(50, 0, 100, 1);
	}
	
	/**
	 * 构造函数<br>
	 * 默认文本框对齐方式：居左
	 * 
	 * @param initValue
	 * @param min
	 * @param max
	 * @param step
	 */
	public JIntSpinner(int initValue, int min, int max, int step)
	{
		this(initValue, min, max, step, JTextField.LEFT);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param initValue
	 * @param min
	 * @param max
	 * @param step
	 * @param position
	 */
	public JIntSpinner(int initValue, int min, int max, int step, int position)
	{
		// The model and the editor are given the same bounds and step, and the setters below
		// update both together.
		super(new SpinnerNumberModel(initValue, min, max, step));
		
		this.initValue = initValue;
		this.min = min;
		this.max = max;
		this.step = step;
		this.position = position;
		
		this.intSpinEditor = new IntSpinEditor(min, max, initValue, step);
		
		this.formatText();
		this.addAction();
	}
	
	/**
	 * 设置是否允许输入负数
	 * 
	 * @param sig
	 */
	public void setSig(boolean sig)
	{
		this.intSpinEditor.setSignedSupport(sig);
	}
	
	/**
	 * 设置整形输入与SPINNER框
	 */
	private void formatText()
	{
		this.intSpinEditor.setHorizontalAlignment(this.position);
		// Replaces JSpinner's default editor, so the text the user sees and types is the
		// IntSpinEditor's own text.
		this.setEditor(this.intSpinEditor);
	}
	
	/**
	 * <p>
	 * 注册JIntSpinner操作事件
	 * </p>
	 * <p>
	 * 第一步：注册KeyListener监听<br>
	 * - JIntSpinner输入框字符经过上下键选择后，整形输入框内容会改变<br>
	 * - JIntSpinner输入框字符键盘输入后，会被IntValidDocument校验过滤<br>
	 * - 输入数字或删除字符后，输入框内容同步到Model，并通知action<br>
	 * <br>
	 * </p>
	 * <p>
	 * 第二步：注册ChangeListener监听<br>
	 * - 目的是将JFormattedTextField的ValueModel值与SpinnerNumberModel的值同步<br>
	 * - SpinnerNumberModel的值被改变时，触发AbstractSpinnerModel的fireStateChanged()方法，该方法会触发注册在其上的ChangeListener<br>
	 * - JIntSpinner的Model值改变时，会触发ChangeListener事件传播，该方法中表现为SpinnerNumberModel的值被改变<br>
	 * <br>
	 * </p>
	 */
	private void addAction()
	{
		// 第一步：注册KeyListener监听
		this.intSpinEditor.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				// Only digit keys (top row or numpad), Delete and Backspace trigger a sync; other
				// keys, including '-', are ignored here.
				int key = e.getKeyCode();
				// 0-9 BACK_SPACE(8), DELETE(127)
				if ((((key >= KeyEvent.VK_0) && (key <= KeyEvent.VK_9)) || ((key >= KeyEvent.VK_NUMPAD0) && (key <= KeyEvent.VK_NUMPAD9)) || (key == 127) || (key == 8)) && JIntSpinner.this.intSpinEditor.isValid())
				{
					Object oldValue = JIntSpinner.this.getValue();
					// The caret position is passed along so it can be restored after the text is
					// normalised.
					JIntSpinner.this.updateModelValue(JIntSpinner.this.intSpinEditor.getCaretPosition());
					
					// A changed model value has already notified the action through stateChanged.
					if ((JIntSpinner.this.action != null) && oldValue.equals(JIntSpinner.this.getValue()))
					{
						ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), "", e.getWhen(), e.getModifiers());
						JIntSpinner.this.action.actionPerformed(ae);
					}
				}
			}
		});
		
		// 第二步：注册ChangeListener监听
		this.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Writes the model value back into the editor text; the model already holds that
				// value, so it does not fire another change.
				JIntSpinner.this.setValue(JIntSpinner.this.getValue());
				
				if (JIntSpinner.this.action != null)
				{
					// The action gets an event with id 0 and an empty command for every model
					// change, whether from typing, setValue or the setters.
					ActionEvent ae = new ActionEvent(e.getSource(), 0, "");
					JIntSpinner.this.action.actionPerformed(ae);
				}
			}
		});
	}
	
	/**
	 * 设置JIntSpinner框中的值
	 * 
	 * <br>1)在IntSpinEditor上触发KeyEvent事件时，由keyReleased()方法中调用updateModelValue()方法，更新到SpinnerNumberModel中
	 * <br>2)fireStateChanged()方法为AbstractSpinnerModel中声明的方法，SpinnerNumberModel继承它并在其上增加和删除ChangeListener监听
	 * <br>3)SpinnerNumberModel的值改变时，触发AbstractSpinnerModel的fireStateChanged()方法，该方法会触发注册在其上的ChangeListener
	 */
	public void setValue(Object value)
	{
		// Accepts any object whose toString is a plain integer, e.g. Integer 7 or "7"; "7.0"
		// throws NumberFormatException. The model is set first, then the editor text.
		super.setValue(Integer.parseInt(value.toString()));
		this.intSpinEditor.setText(value.toString());
	}
	
	/**
	 * 输入框内容与自身Model同步
	 * 
	 * @param position
	 */
	private void updateModelValue(int position)
	{
		String text = this.intSpinEditor.getText();
		
		// Blank text or a lone minus sign leaves the model untouched, so the field can be cleared while typing.
		if ((text != null) && !(text.trim().equalsIgnoreCase(" ".trim())) && !text.trim().equals("-"))
		{
			// Parsing and re-setting normalises the text, e.g. "007" becomes "7"; a number outside
			// int range throws NumberFormatException.
			this.setValue(Integer.parseInt(text));	// convert text to int value vs. generate SpinnerNumberModel value
			
			// The text may now be shorter, so the saved caret is clamped to its length: caret 3 in
			// "007" becomes 1 in "7".
			int length = this.intSpinEditor.getText().length();
			if (position < length)
			{
				this.intSpinEditor.setCaretPosition(position);
			}
			else
			{
				this.intSpinEditor.setCaretPosition(length);
			}
		}
	}
	
	/**
	 * 获取JIntSpinner框中的值
	 * 
	 * @return 整型
	 */
	public int getSpinnerValue()
	{
		// Reads the editor text, not the model, so a blank field or a lone "-" (which
		// updateModelValue leaves unsynced) makes parseInt throw.
		String value = this.intSpinEditor.getText();
		
		return Integer.parseInt(value);
	}
	
	public int getInitValue()
	{
		return initValue;
	}
	
	public void setInitValue(int initValue)
	{
		// The editor, model and field all take the new value; the model update fires the change
		// listener when the value differs.
		this.intSpinEditor.setIntValue(initValue);
		((SpinnerNumberModel)this.getModel()).setValue(initValue);
		this.initValue = initValue;
	}
	
	public int getMin()
	{
		return min;
	}
	
	public void setMin(int min)
	{
		// The field, editor and model bounds are updated together, as in setMax and setStep.
		this.min = min;
		this.intSpinEditor.setMin(min);
		((SpinnerNumberModel)this.getModel()).setMinimum(min);
	}
	
	public int getMax()
	{
		return max;
	}
	
	public void setMax(int max)
	{
		this.max = max;
		this.intSpinEditor.setMax(max);
		((SpinnerNumberModel)this.getModel()).setMaximum(max);
	}
	
	public int getStep()
	{
		return step;
	}
	
	public void setStep(int step)
	{
		this.step = step;
		this.intSpinEditor.setStep(step);
		((SpinnerNumberModel)this.getModel()).setStepSize(step);
	}
	
	public int getPosition()
	{
		return position;
	}
	
	/** 文本框文字对齐方式 */
	public void setPosition(int position)
	{
		this.position = position;
		this.intSpinEditor.setHorizontalAlignment(position);
	}
	
	public void setAction(Action action)
	{
		// Null turns off notification from both listeners.
		this.action = action;
	}
	
	public void requestFocus()
	{
		this.intSpinEditor.requestFocus();
	}
}
