/*
 * Swing input verifier for the integer, float and double fields of this package. verify reads the
 * bounds of the field it was built for and turns them into a range message. It then parses the
 * text of the component being left and checks it against that component's bounds. Each branch sets
 * the field's shouldYieldFocus flag to match, and a failed check shows an error dialog with the
 * range. It returns true only when the text parses and lies within the bounds; Swing's default
 * shouldYieldFocus calls verify, so false keeps focus in the field.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * 给IntField、FloatField和DoubleField设置校验器。
 *  
 *
 */
public class NumberInputVerifier extends InputVerifier {
	private SystemParam param = SystemParam.getInstance();
	private JTextComponent jtc; //需要校验的输入域
	private String min;	//最小值
	private String max; //最大值
	protected String errorTitle = param.getResourceString("field.NumberInputVerifier.errorTitle");
	protected String scopeErrorMsg;

	/**
	 * 构造函数
	 * 
	 * @param jtc
	 *            需要校验的输入域
	 */
	public NumberInputVerifier(JTextComponent jtc) {
		this.jtc = jtc;
	}

	/**
	 * The bounds for the message come from the field given to the constructor, while the text
	 * checked comes from input; IntField installs the verifier on itself, so both are the same
	 * object there.
	 */
	public boolean verify(JComponent input) {	
		if(jtc instanceof IntField){
			// A bound equal to the type's extreme value is treated as open and shown as fixed text
			// instead of its number.
			if (((IntField) jtc).getMin() == Integer.MIN_VALUE)
				min = "\ufffd\ufffd\ufffd\ufffd";
			else 
				min = String.valueOf(((IntField) jtc).getMin());
			if(((IntField) jtc).getMax() == Integer.MAX_VALUE)
				max = "\ufffd\ufffd\ufffd\ufffd";
			else
				max = String.valueOf(((IntField) jtc).getMax());
		}else if(jtc instanceof FloatField){
			// Float.MIN_VALUE is the smallest positive float, so the open lower bound is compared
			// against -Float.MAX_VALUE instead.
			if (((FloatField) jtc).getMin() == -Float.MAX_VALUE)
				min = "\ufffd\ufffd\ufffd\ufffd";
			else 
				min = String.valueOf(((FloatField) jtc).getMin());
			if(((FloatField) jtc).getMax() == Float.MAX_VALUE)
				max = "\ufffd\ufffd\ufffd\ufffd";
			else
				max = String.valueOf(((FloatField) jtc).getMax());
		}else if(jtc instanceof DoubleField){
			if (((DoubleField) jtc).getMin() == -Double.MAX_VALUE)
				min = "\ufffd\ufffd\ufffd\ufffd";
			else 
				min = String.valueOf(((DoubleField) jtc).getMin());
			if(((DoubleField) jtc).getMax() == Double.MAX_VALUE)
				max = "\ufffd\ufffd\ufffd\ufffd";
			else
				max = String.valueOf(((DoubleField) jtc).getMax());
		}
		// Rebuilt on every call so that a bound changed after construction is shown; for example,
		// min 1 and max 10 give the resource text followed by "1 ~ 10".
		scopeErrorMsg = param.getResourceString("field.NumberInputVerifier.scopeErrorMsg")
		+ min + " ~ " + max;
		
		boolean isAvailable = false;
		//检查输入域的数据是否满足要求
		JTextComponent jtc = (JTextComponent) input;
		String text = jtc.getText();

		try {
			if (jtc instanceof IntField) {
				int value = Integer.parseInt(text);
				if(value < ((IntField) jtc).getMin() || value > ((IntField) jtc).getMax()){
					((IntField) jtc).setShouldYieldFocus(false);
					JOptionPane.showMessageDialog(jtc, scopeErrorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
				}else {
					((IntField) jtc).setShouldYieldFocus(true);
					isAvailable = true;
				}
			} else if (jtc instanceof FloatField) {
				//西班牙语环境下以逗号作小数点
				if(SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",") != -1){
					text = text.replace(",", ".");
				}
				float value = Float.parseFloat(text);
				// A text of "NaN" parses but fails both comparisons, so it takes the error branch.
				if(value >= ((FloatField) jtc).getMin() && value <= ((FloatField) jtc).getMax()){
					((FloatField) jtc).setShouldYieldFocus(true);
					isAvailable = true;
				}else {
					((FloatField) jtc).setShouldYieldFocus(false);
					JOptionPane.showMessageDialog(jtc, scopeErrorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
				}
			} else if (jtc instanceof DoubleField) {
				//西班牙语环境下以逗号作小数点
				if(SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",") != -1){
					text = text.replace(",", ".");
				}
				double value = Double.parseDouble(text); 
				if(value >= ((DoubleField) jtc).getMin() && value <= ((DoubleField) jtc).getMax()){
					((DoubleField) jtc).setShouldYieldFocus(true);
					isAvailable = true;
				}else {
					((DoubleField) jtc).setShouldYieldFocus(false);
					JOptionPane.showMessageDialog(jtc, scopeErrorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (NumberFormatException e) {
			// An empty or non-numeric text, such as "" or "-", lands here and shows the same range
			// dialog as an out-of-range value.
			if (jtc instanceof IntField) {
				((IntField) jtc).setShouldYieldFocus(false);
			} else if (jtc instanceof FloatField) {
				((FloatField) jtc).setShouldYieldFocus(false);
			} else if (jtc instanceof DoubleField) {
				((DoubleField) jtc).setShouldYieldFocus(false);
			}
			JOptionPane.showMessageDialog(jtc, scopeErrorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
			isAvailable = false;
		}
		
		return isAvailable;
	}
}
