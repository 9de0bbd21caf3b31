/*
 * Combo box with a fixed list of eight CMYK mark colours; each item is a ColorIcon that carries
 * both the swatch and its CMYKColor. A custom renderer shows only the icon. An item listener turns
 * each new selection into a ChangeEvent for the listeners added through
 * addColorSelectionChangeListener. setSelectedColor selects by equals and falls back to no
 * selection.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 标记颜色的下拉框，每项为带色块图标的一种CMYK颜色；选择变化时通知 ChangeListener
 */
public class ColorComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	private EventListenerList colorListeners = new EventListenerList();

	public ColorComboBox() {
		addItem(new ColorIcon(R.COMMON_CMYKBLACK, CMYKColor.CMYK_BLACK));
		addItem(new ColorIcon(R.COMMON_BLACKMONO, CMYKColor.CMYK_BLACK_MONO));
		addItem(new ColorIcon(R.COMMON_CYAN, CMYKColor.CMYK_CYAN));
		addItem(new ColorIcon("Magenta", CMYKColor.CMYK_MAGENTA));
		addItem(new ColorIcon(R.COMMON_YELLOW, CMYKColor.CMYK_YELLOW));
		addItem(new ColorIcon(R.COMMON_RED, CMYKColor.CMYK_RED));
		addItem(new ColorIcon(R.COMMON_GREEN, CMYKColor.CMYK_GREEN));
		addItem(new ColorIcon(R.COMMON_BLUE, CMYKColor.CMYK_BLUE));
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Passing an empty string in place of the item keeps its toString text out of the
				// cell, so only the icon is seen.
				super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
				// The icon is set after the super call so it is not overwritten; the cast relies
				// on every item being a ColorIcon.
				setIcon((ColorIcon) value);
				return this;
			}
		});
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED is forwarded, so a change of item fires one ChangeEvent, not two.
				// Clearing the selection fires only DESELECTED, which notifies no one.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireColorSelectionChanged();
				}
			}
		});
	}

	public CMYKColor getSelectedColor() {
		ColorIcon icon = (ColorIcon) getSelectedItem();
		// Null when nothing is selected, for example after setSelectedColor found no match.
		return icon == null ? null : icon.getColor();
	}

	/**
	 * 选中与给定颜色相同的项；没有相同的项时什么也不选
	 */
	public void setSelectedColor(CMYKColor color) {
		for (int i = 0; i < getItemCount(); i++) {
			ColorIcon icon = (ColorIcon) getItemAt(i);
			// A null argument matches no item, so the loop ends with nothing selected.
			if (icon.getColor().equals(color)) {
				setSelectedIndex(i);
				return;
			}
		}
		setSelectedIndex(-1);
	}

	public void addColorSelectionChangeListener(ChangeListener l) {
		colorListeners.add(ChangeListener.class, l);
	}

	public void removeColorSelectionChangeListener(ChangeListener l) {
		colorListeners.remove(ChangeListener.class, l);
	}

	protected void fireColorSelectionChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : colorListeners.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}
}
