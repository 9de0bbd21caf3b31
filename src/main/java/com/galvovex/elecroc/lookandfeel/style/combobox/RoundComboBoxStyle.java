/*
 * Round combo box style that overrides the ComboBoxStyle factories. It supplies round
 * value-background and focus-area images with narrower insets, plus a nested ButtonStyle for the
 * arrow button built by createArrowButtonStyle.
 */
package com.galvovex.elecroc.lookandfeel.style.combobox;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.plaf.InsetsUIResource;

/**
 * <code>RoundComboBoxStyle</code>表示圆弧风格的下拉框。
 * 
 */
public class RoundComboBoxStyle extends ComboBoxStyle {
	public RoundComboBoxStyle() {
		styleName = "RoundComboBoxStyle";
		valueBackgroundInsets = new Insets(1, 6, 1, 1);
		focusAreaInsets = new Insets(2, 2, 2, 2);
	}

	protected SkinSet createValueBackgroundSkinSet() {
		return new SkinSet("roundcombobox_bg", "png", 10, 12, 10, 1, new State[] { State.NORMAL, State.DISABLED });
	}

	protected SkinSet createFocusAreaSkinSet() {
		return new SkinSet("roundcombobox_focus", "png", 12, 14, 12, 14, new State[] { State.NORMAL });
	}

	protected ButtonStyle createArrowButtonStyle() {
		return new RoundComboBoxArrowButtonStyle();
	}

	/**
	 * The arrow button has no margin, a fixed content size of 23 by 22, and the combo box arrow
	 * icon as its default icon.
	 */
	static class RoundComboBoxArrowButtonStyle extends ButtonStyle {
		public RoundComboBoxArrowButtonStyle() {
			styleName = "RoundComboBoxArrowButtonStyle";
			contentAreaMinSize = new Dimension(23, 22);
			margin = new InsetsUIResource(0, 0, 0, 0);
			defaultIcon = RoundComboBoxStyle.DEFAULT_COMBOBOX_ARROW_BUTTON_ICON;
		}

		protected SkinSet createBackgroundSkinSet() {
			return new SkinSet("roundcomboboxbutton", "png", 10, 2, 10, 11, new State[] { State.NORMAL,
			    State.ROLLOVER, State.PRESSED, State.DISABLED });
		}

		/**
		 * Returning null keeps ButtonStyle.getFocusSkinSet null, so paintFocus draws no focus
		 * image on this arrow button.
		 */
		protected SkinSet createFocusSkinSet() {
			return null;
		}
	}
}
