/*
 * Wraps a JSpinner for decimal values, with a DoubleSpinEditor as its editor and a
 * SpinnerNumberModel underneath. The fields, the editor and the model hold the same min, max and
 * step, and every setter updates all three. Typing digits, Delete or Backspace pushes the parsed
 * editor text into the model and restores the caret. Model changes from any source pass through
 * the change listener, which reruns setValue to reformat the text. setValue limits fraction digits
 * to digitNum and shows a comma separator when the language is es_ES, and an optional Action is
 * fired after changes.
 */
package com.galvovex.elecroc.common.tools.spinner;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.tools.spinner.editor.DoubleSpinEditor;
import com.galvovex.elecroc.common.util.CalculateUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JDoubleSpinner extends JSpinner {

	
	private static final long serialVersionUID = 2044396840073464482L;

	/**
	 * Start value, also handed to the editor, and replaced by setInitValue.
	 */
	private double initValue;
	
	private double min;
	
	private double max;
	
	private double step;
	
	/**
	 * Horizontal alignment constant passed to the editor.
	 */
	private int position;
	
	/**
	 * Maximum number of digits kept after the decimal point in the displayed text; defaults to 5.
	 */
	private int digitNum;
	

	public DoubleSpinEditor doubleSpinEditor; 
	
	private Action action;
	
	public JDoubleSpinner() {
		this(50, 0, 100, 1);
	}
	
	
	public JDoubleSpinner(double initValue, double min, double max, double step) {
		this(initValue, min, max, step, 2);
	}

	public JDoubleSpinner(double initValue, double min, double max, double step,
			int position) {
		this(initValue, min, max, step,position,5);
	}
	

	/**
	 * The editor is built before formatText installs it and before addAction attaches listeners to
	 * it, so this order must stay.
	 */
	public JDoubleSpinner(double initValue, double min, double max, double step,
			int position, int digitNum) {
		super(new SpinnerNumberModel(initValue, min, max, step));
		this.initValue = initValue;
		this.min = min;
		this.max = max;
		this.step = step;
		this.position = position;
		this.digitNum = digitNum;
		
		doubleSpinEditor = new DoubleSpinEditor(min, max, initValue, step, digitNum);
		formatText();
		addAction();
	}

	private void formatText() {
		doubleSpinEditor.setHorizontalAlignment(this.position);
		this.setEditor(doubleSpinEditor);
	}

	/**
	 * Key releases other than digits, Delete and Backspace are ignored, so typing a separator
	 * leaves the model untouched until the next digit.
	 */
	private void addAction() {
		doubleSpinEditor.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int key = e.getKeyCode();
				if ((key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9)
						|| (key >= KeyEvent.VK_NUMPAD0 && key <= KeyEvent.VK_NUMPAD9)
						|| key == KeyEvent.VK_DELETE || key == KeyEvent.VK_BACK_SPACE) {
					if(doubleSpinEditor.isValid()) {
						Object before = getValue();
						updateModelValue(doubleSpinEditor.getCaretPosition());
						// A changed model value already fired the change listener, and through it
						// the action. The action is fired here only when the value stayed equal,
						// so each accepted key runs it once.
						if(null != action && before.equals(getValue())){
							ActionEvent ae = new ActionEvent(e.getSource(),
									e.getID(), "",e.getWhen(),e.getModifiers());
							action.actionPerformed(ae);
						}
					}
				}
			}
		});
		
		this.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				
				// SpinnerNumberModel fires only when the value differs, so calling setValue again
				// with the same value just refreshes the text and does not loop.
				setValue(getValue());
				if(null != action){
					ActionEvent ae = new ActionEvent(e.getSource(), 0, "");
					action.actionPerformed(ae);
				}
			}
		});
	}

	
	
	public boolean doValidate(boolean needMessage) {
		boolean passed = doubleSpinEditor.doValidate(needMessage);
		return passed;
	}
	
	/**
	 * The displayed text keeps what the user typed when it is numerically equal to the new value.
	 * For example, value 1.5 with text "1.50" keeps "1.50", while value 2.0 with text "1.5" shows
	 * "2.0". Blank text or a lone "." falls back to value.toString().
	 */
	public void setValue(Object value) {
		super.setValue(value);
		String valueText=value.toString();
		String docText=doubleSpinEditor.getText();
		String text=null;
		// In es_ES the comma is turned into a dot first, so Double.parseDouble can compare the
		// text.
		if (docText != null && SystemParam.getInstance().getLanguage().equals("es_ES")
				&& docText.indexOf(",")!= -1 )
			docText=docText.replace(",", ".");
		if(docText==null||docText.trim().equalsIgnoreCase(" ".trim())||docText.trim().equalsIgnoreCase(".".trim())){
			text=valueText;
		}else{
			if(Double.parseDouble(valueText)==Double.parseDouble(docText)){
				text = docText;
			}else{
			    text = valueText;
			}
		}
		int index=text.indexOf('.');
		if(index!=-1){
			int length=text.substring(index+1).length();
			// Example: with digitNum 5, "0.1234567" has 7 fraction digits and is reformatted by
			// CalculateUtil.double2String with 5.
			if(length>digitNum){
				double val=Double.parseDouble(text);
				text=CalculateUtil.double2String(val, digitNum);
			}
		}
		
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (text.indexOf(".") != -1)
				doubleSpinEditor.setText(text.replace(".", ","));
			else
				doubleSpinEditor.setText(text);
		} else
			doubleSpinEditor.setText(text);
	}
	
	/**
	 * Parses the editor text, which triggers a reformat through setValue, then puts the caret back
	 * at its old spot, clamped to the new text length. For example, caret 3 with new text "2"
	 * moves it to 1. Blank or "." text is left alone. The caret is restored only when the parsed
	 * value is below the editor's maximum.
	 */
	private void updateModelValue(int position) {
		String text = doubleSpinEditor.getText();
		
		if(SystemParam.getInstance().getLanguage().equals("es_ES")
				&& text.indexOf(",")!= -1 )
		text=text.replace(",",".");
		
		if (!(text == null ||text.trim().equalsIgnoreCase(".".trim())|| text.trim().equalsIgnoreCase(" ".trim()))) {
			setValue(Double.parseDouble(text));

			if (Double.parseDouble(text) < doubleSpinEditor.getMax()) {
				int length = doubleSpinEditor.getText().length();
				if (position < length)
					doubleSpinEditor.setCaretPosition(position);
				else
					doubleSpinEditor.setCaretPosition(length);
			}
		}
	}
	
	
	/**
	 * Reads the editor text rather than the model, so it reflects unconfirmed typing; blank text
	 * throws NumberFormatException.
	 */
	public double getSpinnerValue(){
		String value = doubleSpinEditor.getText();
		if(SystemParam.getInstance().getLanguage().equals("es_ES")
				&& value.indexOf(",")!= -1 )
		value=value.replace(",",".");
		return Double.parseDouble(value);
	}


	public double getInitValue() {
		return initValue;
	}

	/**
	 * Setting the model value fires the change listener, and so the action, when the value
	 * differs.
	 */
	public void setInitValue(double initValue) {
		this.doubleSpinEditor.setDoubleValue(initValue);
		((SpinnerNumberModel) this.getModel()).setValue(initValue);
		this.initValue = initValue;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
		this.doubleSpinEditor.setMin(min);
		((SpinnerNumberModel) this.getModel()).setMinimum(min);
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
		this.doubleSpinEditor.setMax(max);
		((SpinnerNumberModel) this.getModel()).setMaximum(max);
	}

	public double getStep() {
		return step;
	}

	public void setStep(double step) {
		this.step = step;
		this.doubleSpinEditor.setStep(step);
		((SpinnerNumberModel) this.getModel()).setStepSize(step);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
		this.doubleSpinEditor.setHorizontalAlignment(position);
	}

	public int getDigitNum() {
		return digitNum;
	}

	public void setDigitNum(int digitNum) {
		this.digitNum = digitNum;
		this.doubleSpinEditor.setDigitNum(digitNum);
	}

	public void setAction(Action action) {
		this.action = action;
	}
	
	public boolean isShouldYieldFocus() {
		return doubleSpinEditor.isShouldYieldFocus();
	}
	
	public void requestFocus() {
		doubleSpinEditor.requestFocus();
	}
	
	
}
