/*
 * Toolbar variant of ButtonStyle that changes only the skin margin and the background images and
 * inherits every painting method.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * <code>ToolBarButtonStyle1</code>表示ToolBar上的按钮样式
 * 
 */
public class ToolBarButtonStyle1 extends ButtonStyle {

	public ToolBarButtonStyle1() {
		styleName = TOOLBAR_BUTTON_STYLE;
		contentAreaMinSize = new Dimension(-1, -1);
		skinMargin = new Insets(0, 1, 0, 1);
	}

	/** 返回背景的Skin风格集合 */
	protected SkinSet createBackgroundSkinSet() {
		// Supplies only three states and no DISABLED image, unlike the default button set.
		return new SkinSet("toolbar_button", "png", 8, 8, 8, 8, new State[] { State.NORMAL, State.ROLLOVER,
		    State.PRESSED });
	}
}
