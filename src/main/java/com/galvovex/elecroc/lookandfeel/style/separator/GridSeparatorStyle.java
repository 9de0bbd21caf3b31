/*
 * Grid separator style with one horizontal and one vertical skin set, each holding a single NORMAL
 * colour; the menu, tool bar and tool box separator styles reuse it under other names.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;

/**
 * <code>GridSeparatorStyle</code>表示网格中的分隔线样式：一像素宽的灰线。
 */
public class GridSeparatorStyle extends SeparatorStyle {

	public GridSeparatorStyle() {
		styleName = GRID_SEPARATOR_STYLE;
	}

	/**
	 * The horizontal and vertical sets differ only in their first two arguments, swapped as 0,1
	 * against 1,0.
	 */
	protected SkinSet createHorSkinSet() {
		return new SkinSet(0, 1, new State[] { State.NORMAL }, new Color[] { new Color(0xc8c8c8) });
	}

	protected SkinSet createVerSkinSet() {
		return new SkinSet(1, 0, new State[] { State.NORMAL }, new Color[] { new Color(0xc8c8c8) });
	}
}
