/*
 * Table model showing each Assembly's name and its resource count.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.Assembly;

public class AssemblyTableModel extends GangingTableModel<Assembly> {

	private static final long serialVersionUID = 1L;

	private static final Class<?>[] COLUMN_CLASSES = { String.class, Integer.class };

	private static final String[] COLUMN_NAMES = { WORD_NAME, WORD_PAGE };

	@Override
	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	protected Object getValueAtColumn(Assembly assembly, int col) {
		switch (col) {
		case 0:
			return assembly.getName();
		case 1:
			// The page column counts the assembly's resources, boxed to match the Integer column
			// class.
			return assembly.getResourceList().size();
		}
		// Columns out of range show an empty string.
		return "";
	}

	@Override
	public int[] getFixedColumnIndexs() {
		// new int[1] is {0}, so only the name column is fixed.
		return new int[1];
	}
}
