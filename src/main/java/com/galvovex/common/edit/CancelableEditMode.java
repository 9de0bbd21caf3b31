package com.galvovex.common.edit;

import javax.swing.JComponent;

/**
 * An edit mode that the Esc key can cancel; see EditModeManager.cancelCurrentMode.
 */
public interface CancelableEditMode<T extends JComponent> extends EditMode<T> {
	/** Undoes what the mode has done so far; the manager then leaves the mode. */
	void cancel();
}
