/*
 * Callback that shows the mode dialog, validates input and supplies parameters.
 */
package com.galvovex.ganging.editor.auto;

public interface AutoGangingContext {
	
	void showAutoGangingModeDialog();
	
	boolean doValidateParams();
	
	AutoGangingParams getAutoGangingParams();

}
