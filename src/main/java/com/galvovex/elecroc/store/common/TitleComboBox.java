package com.galvovex.elecroc.store.common;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box in a title bar: it keeps a fixed width once set, so long names don't stretch the
 * bar.
 */
public class TitleComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	private int width = -1;

	public TitleComboBox(ComboBoxModel model) {
		super(model);
	}

	public void setWidth(int width) {
		this.width = width;
		revalidate();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (width > 0)
			d.width = width;
		return d;
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

}
