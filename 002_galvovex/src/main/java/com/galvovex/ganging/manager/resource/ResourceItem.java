/*
 * Wraps one resource object together with its name and archive entry name, so that a resource list
 * can show it with an icon and a label prefixed by its type.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import javax.swing.Icon;

public class ResourceItem {
	private Icon icon;
	private String name;
	private Object resource;
	private String entryName;

	public ResourceItem(Object resource, String name, String entryName) {
		this.resource = resource;
		this.name = name;
		this.entryName = entryName;
	}
	
	public Icon getIcon(){
		// The icon is worked out once and then cached. Entries under the prepsjdf folder get a
		// fixed icon, matched with either slash style. Every other entry gets the icon for the
		// resource's class.
		if(icon == null){
			if(entryName.startsWith("prepsjdf/") || entryName.startsWith("prepsjdf/".replace('/', '\\'))){
				icon = SheetElementIcons.PREPSJDF_ICON24;
			} else {
				icon = ResourceManagerDialog.getResourceTypeIcon(resource.getClass());
			}
		}
		return icon;
	}
	
	public String getName(){
		return name;
	}
	
	public String getDisplayName(){
		if (resource instanceof Media) {
			return R.GANGING_PLATE + ": " + name;
		} else if (resource instanceof Stock) {
			return R.GANGING_PAPER+ ": " + name;
		} else if(resource instanceof Template) {
			return R.COMMON_TEMPLATE + ": " + this.entryName;
		} else if(resource instanceof SmartMark) {
			return R.GANGING_SMARTMARK + ": " + this.entryName;
		}
		
		return name;
	}
}
