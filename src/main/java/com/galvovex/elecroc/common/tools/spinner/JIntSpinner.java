/*
 * Wraps a JSpinner for integers, with an IntSpinEditor as its editor and a SpinnerNumberModel
 * underneath; every setter updates both along with the stored field. Releasing a digit, Delete or
 * Backspace in a valid editor parses the text into the model, restores the caret and fires the
 * optional Action. Model changes from the arrows or setters reach the change listener, which
 * rewrites the text through setValue and fires the Action too. An accepted keystroke that changes
 * the value therefore runs the Action from both paths.
 */
package com.galvovex.elecroc.common.tools.spinner;

import com.galvovex.elecroc.common.tools.spinner.editor.IntSpinEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JIntSpinner extends JSpinner {

	
	private static final long serialVersionUID = -2574625222613586298L;
	
	private int initValue;
	
	private int min;
	
	private int max;
	
	private int step;
	
	private int position;
	
	/**
	 * Editor that displays and validates the text; every change of range or step is passed on to
	 * it.
	 */
	private IntSpinEditor intSpinEditor; 
	
	private Action action;
	public JIntSpinner() {
		this(50, 0, 100, 1);
	}
	
	
	public JIntSpinner(int initValue, int min, int max, int step) {
		this(initValue, min, max, step, 2);
	}

	/**
	 * The editor must exist before formatText installs it and addAction registers listeners on it.
	 */
	public JIntSpinner(int initValue, int min, int max, int step, int position) {
		super(new SpinnerNumberModel(initValue, min, max, step));
		this.initValue = initValue;
		this.min = min;
		this.max = max;
		this.step = step;
		this.position = position;
		this.intSpinEditor = new IntSpinEditor(min, max, initValue, step);
		formatText();
		addAction();
	}
	/**
	 * Passed straight to the editor's signed support flag.
	 */
	public void setSig(boolean sig)
	{
		intSpinEditor.setSignedSupport(sig);
	}
	private void formatText() {
		
		intSpinEditor.setHorizontalAlignment(this.position);
		
		this.setEditor(intSpinEditor);
	}

	private void addAction() {
		intSpinEditor.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int key = e.getKeyCode();
				
				if ((key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9)
						|| (key >= KeyEvent.VK_NUMPAD0 && key <= KeyEvent.VK_NUMPAD9)
						|| key == KeyEvent.VK_DELETE || key == KeyEvent.VK_BACK_SPACE) {
					if(intSpinEditor.isValid()) {
						updateModelValue(intSpinEditor.getCaretPosition());
						// Fired after every accepted key, whether or not the value changed.
						if(null != action){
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
				
				// Rewriting the same value does not make SpinnerNumberModel fire again, so this
				// does not recurse.
				setValue(getValue());
				if(null != action){
					ActionEvent ae = new ActionEvent(e.getSource(), 0, "");
					action.actionPerformed(ae);
				}
			}
		});
	}

	public boolean doValidate(boolean needMessage) {
		boolean passed;
		passed = intSpinEditor.doValidate(needMessage);
		return passed;
	}
	
	/**
	 * The value goes through its text form, so a non-integer value such as 1.5 throws
	 * NumberFormatException. The editor shows value.toString() unchanged.
	 */
	public void setValue(Object value) {
		super.setValue(Integer.parseInt(value.toString()));
		intSpinEditor.setText(value.toString());
	}
	
	/**
	 * Only blank text is skipped; any other non-numeric text throws from parseInt. The caret is
	 * clamped to the new text length, so caret 4 with text "12" ends at 2.
	 */
	private void updateModelValue(int position) {
		
		String text = intSpinEditor.getText();
		
		if(!(text == null || text.trim().equalsIgnoreCase(" ".trim()))) {
			setValue(Integer.parseInt(text));
			
			int length = intSpinEditor.getText().length();
			if(position < length)
				intSpinEditor.setCaretPosition(position);
			else
				intSpinEditor.setCaretPosition(length);
		}
	}
	
	
	/**
	 * Parses the editor text, not the model value.
	 */
	public int getSpinnerValue(){
		String value=intSpinEditor.getText();
		return Integer.parseInt(value);
	}


	public int getInitValue() {
		return initValue;
	}

	/**
	 * When the value differs, the model change reaches the change listener and fires the action.
	 */
	public void setInitValue(int initValue) {
		this.intSpinEditor.setIntValue(initValue);
		((SpinnerNumberModel) this.getModel()).setValue(initValue);
		this.initValue = initValue;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
		this.intSpinEditor.setMin(min);
		((SpinnerNumberModel) this.getModel()).setMinimum(min);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		this.intSpinEditor.setMax(max);
		((SpinnerNumberModel) this.getModel()).setMaximum(max);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
		this.intSpinEditor.setStep(step);
		((SpinnerNumberModel) this.getModel()).setStepSize(step);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
		this.intSpinEditor.setHorizontalAlignment(position);
	}

	public void setAction(Action action) {
		this.action = action;
	}
	
	public boolean isShouldYieldFocus() {
		return intSpinEditor.isShouldYieldFocus();
	}
	
	public void requestFocus() {
		intSpinEditor.requestFocus();
	}

}
