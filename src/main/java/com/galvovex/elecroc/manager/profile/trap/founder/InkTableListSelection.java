package com.galvovex.elecroc.manager.profile.trap.founder;

import javax.swing.DefaultListSelectionModel;

/** Selection of the ink table that can select a given set of rows at once (after moving rows up or down). */
public class InkTableListSelection extends DefaultListSelectionModel {
	private static final long serialVersionUID = 1L;

	/** Selects exactly the given rows. */
	public void setSelectionInterval(int... rows) {
		setValueIsAdjusting(true);
		clearSelection();
		for (int row : rows)
			addSelectionInterval(row, row);
		setValueIsAdjusting(false);
	}
}
