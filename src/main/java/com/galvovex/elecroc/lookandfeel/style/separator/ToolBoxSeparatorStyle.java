/*
 * Tool box separator: the grid separator look under its own style name.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

/**
 * <code>ToolBoxSeparatorStyle</code>表示ToolBox中的分隔线样式。
 */
public class ToolBoxSeparatorStyle extends GridSeparatorStyle {

	public ToolBoxSeparatorStyle() {
		styleName = TOOLBOX_SEPARATOR_STYLE;
	}
}
