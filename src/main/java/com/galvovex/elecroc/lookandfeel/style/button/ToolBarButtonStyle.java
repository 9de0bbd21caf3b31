/*
 * Toolbar button style: a rollover margin border, a 2-pixel margin on every side, and a skin
 * margin of one pixel at the left and right only.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Insets;

import javax.swing.plaf.InsetsUIResource;

/**
 * <code>ToolBarButtonStyle</code>表示ToolBar上的按钮样式。
 */
public class ToolBarButtonStyle extends ButtonStyle {

	public ToolBarButtonStyle() {
		styleName = TOOLBAR_BUTTON_STYLE;
		border = ElecrocBorders.getRolloverMarginBorder();
		margin = new InsetsUIResource(2, 2, 2, 2);
		skinMargin = new Insets(0, 1, 0, 1);
	}

	protected SkinSet createBackgroundSkinSet() {
		// Only three states are built here: normal, rollover and pressed.
		return new SkinSet("toolbar_button", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED });
	}
}
