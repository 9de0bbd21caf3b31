/*
 * Renders each surface as its one-based position, a period and its name, with one shared surface
 * icon; for example, index 0 named A reads "1. A".
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.ganging.model.Surface;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SurfaceListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 9119695687562990991L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		Surface surface = (Surface)value;
		String text = (index+1) + ". " + surface.getName();
		// The composed text is passed to the superclass instead of the surface, so the label shows
		// that text while keeping the selection and focus colours.
		super.getListCellRendererComponent(list, text, index, isSelected,
				cellHasFocus);
		setIcon(SheetElementIcons.SURFACE_ICON16);
		return this;
	}
}
