/*
 * Three lock states, each tied to a 16-pixel icon loaded once when the enum class initialises.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 锁定状态枚举，定义了锁定状态的各种类型
 * 
 * 
 */
public enum LockState {
	/**
	 * 没有锁定
	 */
	NOT_LOCKED,
	/**
	 * 锁定
	 */
	LOCKED,
	/**
	 * 冻结
	 */
	FROZEN;
	
	/**
	 * LOCKED and FROZEN both count as locked; only NOT_LOCKED returns false.
	 */
	public boolean isLocked() {
		return this != NOT_LOCKED;
	}
	
	private static final ImageIcon NOT_LOCKED_STATE_ICON = 
		ResourceLoader.getImageIcon("/images/template/unlocked16.png");
	
	private static final ImageIcon LOCKED_STATE_ICON = 
		ResourceLoader.getImageIcon("/images/template/locked16.png");
	
	private static final ImageIcon FROZEN_STATE_ICON = 
		ResourceLoader.getImageIcon("/images/template/frozen16.png");
	
	public ImageIcon getStateIcon() {
		// Each constant maps to its own icon, so the null default is reached only if a constant is
		// added without a case.
		switch (this) {
		case NOT_LOCKED:
			return NOT_LOCKED_STATE_ICON;
		case LOCKED:
			return LOCKED_STATE_ICON;
		case FROZEN:
			return FROZEN_STATE_ICON;
		default:
			return null;
		}
	}
	
	
}
