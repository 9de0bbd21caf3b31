package com.galvovex.elecroc.resource.view;

import javax.swing.tree.DefaultTreeCellRenderer;

/** Base renderer of the resource trees: no folder/leaf icons of its own, the subclasses set the icon and colors. */
public class DefaultResTreeCellRender extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	public DefaultResTreeCellRender() {
		setLeafIcon(null);
		setOpenIcon(null);
		setClosedIcon(null);
	}
}
