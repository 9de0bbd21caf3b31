/*
 * Menu separator: the grid separator look under the menu style name.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

/**
 * <code>MenuSeparatorStyle</code>表示菜单中的分隔线样式。
 */
public class MenuSeparatorStyle extends GridSeparatorStyle {

	public MenuSeparatorStyle() {
		styleName = MENU_SEPARATOR_STYLE;
	}
}
