package com.galvovex.elecroc.lookandfeel.style.menu;

/**
 * Style of radio button menu items.
 */
public class RadioButtonMenuItemStyle extends MenuItemStyle {
	public RadioButtonMenuItemStyle() {
		styleName = "DefaultRadioButtonMenuItemStyle";
		prefix = "RadioButtonMenuItem";
	}
}
