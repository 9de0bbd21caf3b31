/*
 * Button style built under a caller-given name, used for buttons grouped side by side, with a
 * five-state skin set.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

/**
 * <code>GroupButtonStyle</code>表示GroupPanel中组合起来的按钮样式(左、中、右)，名称即样式名。
 */
public class GroupButtonStyle extends ButtonStyle {

	public GroupButtonStyle(String styleName) {
		// The name is reused as the skin set's name in createBackgroundSkinSet, so each named
		// instance builds its own skin set.
		this.styleName = styleName;
	}

	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet(styleName, "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.SELECTED, State.DISABLED });
	}
}
