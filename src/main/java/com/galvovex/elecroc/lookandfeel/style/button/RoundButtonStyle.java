/*
 * Button style with round-edged skins, using a skin set of normal, rollover, pressed and disabled
 * states.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

/**
 * <code>RoundButtonStyle</code>表示圆弧按钮样式。
 */
public class RoundButtonStyle extends ButtonStyle {

	public RoundButtonStyle() {
		styleName = ROUND_BUTTON_STYLE;
	}

	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("roundbutton", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.DISABLED });
	}
}
