/*
 * Lets a control report whether its value is frozen and switch that state.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

/**
 * 可锁定的控件：锁定后其值不能再被修改
 */
public interface ILockable {
	boolean isLocked();

	void lock(boolean lock);
}
