/*
 * Menu style: the menu item style under the "Menu" prefix.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

/**
 * Style of menus.
 */
public class MenuStyle extends MenuItemStyle {
	public MenuStyle() {
		styleName = "DefaultMenuStyle";
		prefix = "Menu";
	}
}
