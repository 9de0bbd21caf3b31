/*
 * Renders Stock and Media entries of a combo box by their display name, with a width × height
 * tooltip, and asks the separator-drawing base renderer for one divider after a fixed position.
 */
package com.galvovex.ganging.common;

import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

public class MediaStockComboRenderer extends ComboSeparatorsRenderer {

	/**
	 * Count of items above the separator; with 3, the separator follows index 2.
	 */
	private int separatorPosition;

	public MediaStockComboRenderer(int separatorPosition) {
		super(new DefaultListCellRenderer());
		this.separatorPosition = separatorPosition;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Values that are neither Stock nor Media render as empty text with no tooltip.
		String name = "";
		if (value instanceof Stock) {
			Stock stock = (Stock) value;
			name = stock.getDisplayName();
		} else if (value instanceof Media) {
			Media media = (Media) value;
			name = media.getDisplayName();
		}
		// The display name, not the object, goes to the delegate, so the object's toString is
		// never shown.
		Component comp = super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);

		// tooltip，显示宽×高
		if (value instanceof Media) {
			Media media = (Media) value;
			((JComponent) comp).setToolTipText(UnitValue.toDisplayString(1, " × ", null, new float[] { media.getWidth(), media.getHeight() }));
		} else if (value instanceof Stock) {
			Stock stock = (Stock) value;
			((JComponent) comp).setToolTipText(UnitValue.toDisplayString(1, " × ", null, new float[] { stock.getWidth(), stock.getHeight() }));
		} else {
			((JComponent) comp).setToolTipText(null);
		}
		return comp;
	}

	@Override
	protected boolean addSeparatorAfter(JList list, Object value, int index) {
		// Index -1 is the combo's closed display area. The check keeps it from getting a separator
		// when separatorPosition is 0, where separatorPosition - 1 would also be -1.
		if ((index != -1) && index == separatorPosition - 1) {
			return true;
		}
		return false;
	}

}
