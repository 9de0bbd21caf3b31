/*
 * Button style for buttons in a group panel, with a skin set covering normal, rollover, pressed
 * and disabled states.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

/**
 * <code>GroupPanelButtonStyle</code>表示GroupPanel中的按钮样式。
 */
public class GroupPanelButtonStyle extends ButtonStyle {

	public GroupPanelButtonStyle() {
		styleName = GROUPPANEL_BUTTON_STYLE;
	}

	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("grouppanel_button", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.DISABLED });
	}
}
