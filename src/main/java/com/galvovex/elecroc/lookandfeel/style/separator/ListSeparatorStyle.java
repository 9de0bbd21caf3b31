/*
 * Separator style that replaces only the horizontal image with the menu_hor_sep set. Vertical
 * separators still get the base SeparatorStyle image, because createVerSkinSet is inherited.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

/**
 * <code>ListSeparatorStyle</code>表示常用的分隔线样式。
 * 
 */
public class ListSeparatorStyle extends SeparatorStyle {

	public ListSeparatorStyle() {
		styleName = "ListSeparatorStyle";
	}

	/** 返回水平SkinSet */
	protected SkinSet createHorSkinSet() {
		return new SkinSet("menu_hor_sep", "png", 16, 0, 0, 0, 0, 0, new State[] { State.NORMAL });
	}
}
