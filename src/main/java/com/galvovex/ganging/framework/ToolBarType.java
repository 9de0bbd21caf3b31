/*
 * Fixed set of toolbar categories. Each carries a localised label and derives its icon path and
 * key from the constant's name.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

enum ToolBarType {
	File(R.COMMON_FILE), 
	Edit(R.COMMAND_EDIT), 
	Object(R.COMMON_OBJECT), 
	Resource(R.COMMON_RESOURCE), 
	View(R.WORD_VIEW), 
	Newspaper(R.GANGING_PLUGIN_NEWSPAPER), 
	Other(R.COMMON_OTHER), 
	Help(R.COMMON_HELP);

	private String name;

	public ImageIcon getImageIcon() {
		// Built from the lower-cased constant name: Newspaper loads
		// "/images/ganging/toolbar/newspaper.png".
		return ResourceLoader.getImageIcon("/images/ganging/toolbar/" + name().toLowerCase() + ".png");
	}
	public String getKey() {
		// The key is the constant name, while getName returns the localised label.
		return this.name();
	}

	private ToolBarType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
