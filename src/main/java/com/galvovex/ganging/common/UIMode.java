/*
 * Holds one application-wide current UI mode in a synchronized static field, can save it to
 * Preferences, and pushes a mode to every UIModeChangeControl in a component tree.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.Component;
import java.awt.Container;
import java.util.prefs.Preferences;

/**
 * 用户界面模式，根据不同的界面模式，对UI进行修改
 * 
 */
public enum UIMode {
	FULL(R.GANGING_UIMODE_FULL), SIMPLE(R.GANGING_UIMODE_SIMPLE), OPERATOR(R.GANGING_UIMODE_OPERATOR);

	private String name;
	/**
	 * Shared by all constants, starts as FULL, and is read and written only through the
	 * synchronized static methods.
	 */
	private static UIMode uiMode = FULL;

	private UIMode(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the display text; the constant's own name stays available through name().
		return name;
	}

	/**
	 * 根据当前的界面模式，更新所有带有UIModeChangeControl接口的控件
	 * 
	 * @param c
	 *            需要更新的根控件
	 */
	public void updateControls(Component c) {
		updateControls(c, this);
	}

	private static void updateControls(final Component c, final UIMode uiMode) {
		// Depth-first walk: a component that is both a control and a Container is updated and
		// validated, and then its children are visited too.
		if (c instanceof UIModeChangeControl) {
			((UIModeChangeControl) c).updateControls(uiMode, true);
			c.validate();
		}
		if (c instanceof Container) {
			Container container = (Container) c;
			int n = container.getComponentCount();
			for (int i = 0; i < n; i++) {
				updateControls(container.getComponent(i), uiMode);
			}
		}
	}

	/**
	 * 获得当前的界面模式
	 */
	public static final synchronized UIMode getUIMode() {
		return uiMode;
	}

	/**
	 * 设置当前的界面模式
	 */
	public static final synchronized void setUIMode(final UIMode uiMode) {
		setUIMode(uiMode, null);
	}

	/**
	 * 设置当前的界面模式，并保存到本地配置
	 */
	public static final synchronized void setUIMode(final UIMode mode, final Preferences pref) {
		uiMode = mode;
		if (pref != null) {
			// Stores the constant name from Enum.name(), such as FULL, not the display text that
			// toString returns.
			RSKey.UIMODE.save(pref, mode.name());
		}
	}
}
