/*
 * Row model for an imported resource: it holds the resource object, a name and the zip entry name
 * it came from. The icon is computed on first request and cached, and the display text is prefixed
 * by a label for the resource kind.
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

	public ResourceItem(Object r, String name, String entryName) {
		this.resource = r;
		this.name = name;
		this.entryName = entryName;
	}

	public Icon getIcon() {
		if (icon == null) {
			// entries under the prepsjdf directory (either separator) get the PrepsJDF icon
			if(entryName.startsWith("prepsjdf/") || entryName.startsWith("prepsjdf/".replace('/', '\\')))
				icon = SheetElementIcons.PREPSJDF_ICON24;
			else
				icon = ResourceManagerDialog.getResourceTypeIcon(resource.getClass());
		}
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		// Templates and smart marks show the entry name rather than the name, e.g. a Template read
		// from entry template/a.tpl shows the template label, a colon and that path. Unknown kinds
		// show the plain name.
		if (resource instanceof Media)
			return R.GANGING_PLATE + ": " + name;
		else if (resource instanceof Stock)
			return R.GANGING_PAPER + ": " + name;
		else if (resource instanceof Template)
		{			
			return R.COMMON_TEMPLATE + ": " + entryName;
		}
		else if (resource instanceof SmartMark)
			return R.GANGING_SMARTMARK + ": " + entryName;
		else
			return name;
	}
}
