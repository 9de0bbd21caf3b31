/*
 * Combo box model whose getters return the element type T through an unchecked cast, plus helpers
 * for selecting by index.
 */
package com.galvovex.ganging.common;

import javax.swing.DefaultComboBoxModel;

/**
 * 带类型的下拉框模型
 */
public class GangingComboBoxModel<T> extends DefaultComboBoxModel {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public T getSelectedItem() {
		return (T) super.getSelectedItem();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getElementAt(int index) {
		return (T) super.getElementAt(index);
	}

	public int getSelectedIndex() {
		Object selected = super.getSelectedItem();
		// Returns -1 when nothing is selected or the selected item is not in the list.
		return selected == null ? -1 : getIndexOf(selected);
	}

	public void setSelectedIndex(int index) {
		// An out-of-range index, such as -1, clears the selection.
		setSelectedItem(index >= 0 && index < getSize() ? getElementAt(index) : null);
	}
}
