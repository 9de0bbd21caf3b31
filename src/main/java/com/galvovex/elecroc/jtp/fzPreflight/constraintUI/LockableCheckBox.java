/*
 * Check box whose selection can be frozen: lock(true) makes the custom model drop every
 * setSelected call until lock(false), and isLocked reports the flag.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

public class LockableCheckBox  extends JCheckBox implements ILockable{
	
	private boolean locked  = false;

	/**
	 * Installed as the model in the constructor, so every selection change passes through the lock
	 * check.
	 */
	private CheckBoxModel cm = new CheckBoxModel();

	public LockableCheckBox() {
		setModel(cm);
		setOpaque(false);

	}

	// Ignores selection changes while the check box is locked
	private class CheckBoxModel extends JToggleButton.ToggleButtonModel {
		 
		@Override
		public void setSelected(boolean b) {
			if (!locked) {
				super.setSelected(b);
			}
		}
	
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void lock(boolean lock) {
		this.locked = lock;		
	}

}
