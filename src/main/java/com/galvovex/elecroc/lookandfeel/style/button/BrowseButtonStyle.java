/*
 * Button style for the browse button: a wider margin at the sides and a skin set with normal,
 * rollover, pressed and disabled states.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.plaf.InsetsUIResource;

/**
 * <code>BrowseButtonStyle</code>表示浏览按钮("...")样式。
 */
public class BrowseButtonStyle extends ButtonStyle {

	public BrowseButtonStyle() {
		styleName = BROWSE_BUTTON_STYLE;
		// The margin is 2 above and below and 4 at the left and right.
		margin = new InsetsUIResource(2, 4, 2, 4);
	}

	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("browsebutton", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.DISABLED });
	}
}
