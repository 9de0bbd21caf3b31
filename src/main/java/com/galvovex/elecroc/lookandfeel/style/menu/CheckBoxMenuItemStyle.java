package com.galvovex.elecroc.lookandfeel.style.menu;

/**
 * Style of check box menu items.
 */
public class CheckBoxMenuItemStyle extends MenuItemStyle {
	public CheckBoxMenuItemStyle() {
		styleName = "DefaultCheckBoxMenuItemStyle";
		prefix = "CheckBoxMenuItem";
	}
}
