/*
 * Table model for resources being optimized: a 1-based row number, then name, size and file type.
 * The name column is fixed and the file type column is hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;

public class OptimizeResourceTableModel extends GangingTableModel<JobResource> {

	private static final long serialVersionUID = -4313554132837954488L;

	private static final Class<?>[] COLUMN_CLASSES = {
		Integer.class, 
		String.class, 
		SizeValueDisplay.class,
		String.class,
	};

	private static final String[] COLUMN_NAMES = {
		WORD_ID,  
		WORD_NAME,  
		WORD_SIZE + "(" + UnitEnum.getSystemUnit() + ")",
		GANGING_FILE_TYPE,
	};

	@Override
	public Object getValueAt(int row, int col) {
		// The number comes from the row index (row 0 shows 1) and never reaches getValueAtColumn,
		// which returns null for column 0.
		if (col == 0)  //第一列为序号
			return row + 1;
		else
			return super.getValueAt(row, col);
	}
	
	@Override
	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}
	
	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}
	
	@Override
	protected Object getValueAtColumn(JobResource res, int col) {
		switch (col) {
		case 1:
			return res.getName();
		case 2:
			return new SizeValueDisplay(res.getResourceWidth(), res.getResourceHeight());
		case 3:
			String type = res.getType();
			return type == null ? "" : type;
		}
		return null;
	}
	
	@Override
	public int[] getFixedColumnIndexs() {
		// Fixes the name column, index 1, beside the row number.
		return new int[] { 1 };
	}
	
	@Override
	public int[] getHiddenColumnIndexs() {
		return new int[] { 3 };
	}
	
}
