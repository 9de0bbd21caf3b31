/*
 * A combo box that records every addItem call in a private list. isContain answers from that list,
 * which addItem and removeAllItems keep in step.
 */
package com.galvovex.elecroc.common.widget.combobox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * 自定义的下拉列表
 */
public class CustomComboBox extends JComboBox {

	private static final long serialVersionUID = 7924922682479064592L;

	private List<Object> items = new ArrayList<Object>();

	@Override
	public void addItem(Object anObject) {
		super.addItem(anObject);
		items.add(anObject);
	}

	public boolean isContain(Object anObject) {
		// Membership is tested with equals, so an item added twice is listed twice and still
		// counts as contained.
		return items.contains(anObject);
	}

	@Override
	public void removeAllItems() {
		super.removeAllItems();
		items.clear();
	}
}
