/*
 * Combo box that ignores setSelectedItem while locked and starts out locked, so a selection only
 * takes effect after lock(false).
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import javax.swing.JComboBox;

/**
 * 可以Lock的组件
 */
public class LockableComboBox extends JComboBox implements ILockable {
    private boolean locked;

    public LockableComboBox() {
        super();
        this.locked = true;
    }

    /**
     * The override is empty, so calls to requestFocus have no effect.
     */
    @Override
    public void requestFocus() {

    }

    @Override
    public void setSelectedItem(Object anObject) {
        if (!locked)
            super.setSelectedItem(anObject);
    }

    @Override
    public void lock(boolean lock) {
        locked = lock;
        // Also stores the lock state as a client property on the combo box.
        putClientProperty("elecroc.disableComboBoxPopup", lock);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }
}
