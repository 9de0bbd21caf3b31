/*
 * Tool bar separator: the grid separator look under its own style name.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

/**
 * <code>ToolBarSeparatorStyle</code>表示ToolBar上的分隔线样式。
 */
public class ToolBarSeparatorStyle extends GridSeparatorStyle {

	public ToolBarSeparatorStyle() {
		styleName = TOOLBAR_SEPARATOR_STYLE;
	}
}
