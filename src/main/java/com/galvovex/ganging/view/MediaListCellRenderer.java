/*
 * Renders each list cell as its 1-based position followed by the media's display text, always with
 * the same media icon.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class MediaListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -4045217490726688645L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		Media media = (Media) value;
		StringBuilder builder = new StringBuilder();
		// The row index starts at zero, so the first row is shown as "1. ".
		builder.append(index + 1);
		builder.append(". ");
		builder.append(media.getDisplayInfo());

		super.getListCellRendererComponent(list, builder.toString(), index,
				isSelected, cellHasFocus);
		setIcon(SheetElementIcons.MEDIA_ICON16);
		return this;
	}

}
