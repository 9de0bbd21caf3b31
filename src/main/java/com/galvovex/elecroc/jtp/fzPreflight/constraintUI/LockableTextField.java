/*
 * Text field whose lock is simply its non-editable state, so calling setEditable also changes what
 * isLocked reports.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import javax.swing.JTextField;

/**
 * 可以Lock的组件
 *
 */
public class LockableTextField extends JTextField implements ILockable {
    @Override
    public boolean isLocked() {
        return !isEditable();
    }

    @Override
    public void lock(boolean lock) {
        setEditable(!lock);
    }
}
