package com.galvovex.elecroc.common.tools.spinner.editor;

/**
 * Spinner editor contract: the editor computes neighbouring values itself and exchanges its value
 * as an Object.
 */
public interface SpinEditorInterface {
	/**
	 * Gets the next value of editor in the preconcerted step.	
	 * @return Next value
	 */
	public Object getNextValue();
	/**
	 * Gets the previous value of editor in the preconcerted step.
	 * @return Previous value
	 */
	public Object getPreviousValue();
	
	/**
	 * Sets the editor's value.
	 */
	public void setValue(Object obj); 
	/**
	 * Gets the editor's value.
	 */
	public Object getValue();
	
}
