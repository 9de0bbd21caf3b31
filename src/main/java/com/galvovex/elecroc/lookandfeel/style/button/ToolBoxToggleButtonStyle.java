/*
 * Toggle button style for the tool box bar, with a rollover margin border, a 2-pixel margin, a
 * one-pixel side skin margin and its own skin set.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Insets;

import javax.swing.plaf.InsetsUIResource;

/**
 * <code>ToolBoxToggleButtonStyle</code>表示ToolBox栏中的ToggleButton样式。
 */
public class ToolBoxToggleButtonStyle extends ButtonStyle {

	public ToolBoxToggleButtonStyle() {
		styleName = TOOL_BOX_TOGGLE_BUTTON_STYLE;
		border = ElecrocBorders.getRolloverMarginBorder();
		margin = new InsetsUIResource(2, 2, 2, 2);
		skinMargin = new Insets(0, 1, 0, 1);
	}

	protected SkinSet createBackgroundSkinSet() {
		// Lists normal, rollover, pressed and selected states; no DISABLED entry is built.
		return new SkinSet("toolbox_togglebutton", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.SELECTED });
	}
}
