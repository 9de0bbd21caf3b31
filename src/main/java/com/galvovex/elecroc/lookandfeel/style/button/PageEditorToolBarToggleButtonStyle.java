/*
 * Toggle button style for the page editor toolbar: a rollover margin border, a 2-pixel margin on
 * every side, a one-pixel skin margin at the left and right, and its own skin set.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Insets;

import javax.swing.plaf.InsetsUIResource;

/**
 * <code>PageEditorToolBarToggleButtonStyle</code>表示PageEditor工具栏上的ToggleButton样式。
 */
public class PageEditorToolBarToggleButtonStyle extends ButtonStyle {

	public PageEditorToolBarToggleButtonStyle() {
		styleName = PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE;
		border = ElecrocBorders.getRolloverMarginBorder();
		margin = new InsetsUIResource(2, 2, 2, 2);
		skinMargin = new Insets(0, 1, 0, 1);
	}

	protected SkinSet createBackgroundSkinSet() {
		// Lists SELECTED so the toggled-on state has its own look, but has no DISABLED entry.
		return new SkinSet("pageeditor_toolbar_togglebutton", "png", 8, 8, 8, 8, new State[] { State.NORMAL,
		    State.ROLLOVER, State.PRESSED, State.SELECTED });
	}
}
