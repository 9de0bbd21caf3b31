/*
 * Toggle button style built under a caller-given name, with a 2-pixel margin on every side and a
 * five-state skin set.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.plaf.InsetsUIResource;

/**
 * <code>DockToggleButtonStyle</code>表示DockPanel半隐藏状态的工具按钮样式，名称即样式名。
 */
public class DockToggleButtonStyle extends ButtonStyle {

	public DockToggleButtonStyle(String styleName) {
		this.styleName = styleName;
		margin = new InsetsUIResource(2, 2, 2, 2);
	}

	protected SkinSet createBackgroundSkinSet() {
		// The style name is also passed as the skin set's name, so each differently named instance
		// builds its own skin set.
		return new SkinSet(styleName, "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.SELECTED, State.DISABLED });
	}
}
