/*
 * Small toolbar variant of ButtonStyle that changes only the skin margin, to 5, 1, 4, 1, and the
 * background images, inheriting all painting.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * <code>ToolBarButtonStyleSmall</code>表示ToolBar上的按钮样式
 * 
 */
public class ToolBarButtonStyleSmall extends ButtonStyle {

	public ToolBarButtonStyleSmall() {
		styleName = TOOLBAR_BUTTON_STYLE_SMALL;
		contentAreaMinSize = new Dimension(-1, -1);
		skinMargin = new Insets(5, 1, 4, 1);
	}

	/** 返回背景的Skin风格集合 */
	protected SkinSet createBackgroundSkinSet() {
		// Like the other toolbar set, this supplies NORMAL, ROLLOVER and PRESSED images but no
		// DISABLED one.
		return new SkinSet("toolbar_button_small", "png", 8, 8, 8, 8, new State[] { State.NORMAL, State.ROLLOVER,
		    State.PRESSED });
	}
}
