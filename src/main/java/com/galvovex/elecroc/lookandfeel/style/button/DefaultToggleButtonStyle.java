/*
 * Toggle button style whose skin set adds a SELECTED state to normal, rollover, pressed and
 * disabled, so a toggled-on button gets its own look.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

/**
 * <code>DefaultToggleButtonStyle</code>表示默认的ToggleButton样式。
 */
public class DefaultToggleButtonStyle extends ButtonStyle {

	public DefaultToggleButtonStyle() {
		styleName = DEFAULT_TOGGLE_BUTTON_STYLE;
	}

	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("togglebutton", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.SELECTED, State.DISABLED });
	}
}
