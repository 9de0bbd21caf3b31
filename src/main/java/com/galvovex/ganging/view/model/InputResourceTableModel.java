/*
 * Table model listing input job resources in five columns: name, size, type, color mode and
 * placement count. The column classes, header names and the switch in getValueAtColumn share one
 * column order, so a change to one must be made to all three. The type and color mode columns are
 * hidden, and the name column is fixed.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;

import java.util.Comparator;

import javax.swing.Icon;

public class InputResourceTableModel extends GangingTableModel<JobResource> {

	private static final long serialVersionUID = 8933435760068965206L;

	private static final Comparator<JobResource> COMPARATOR = new Comparator<JobResource>() {
		@Override
		public int compare(JobResource o1, JobResource o2) {
			// Orders resources by the natural order of their color mode.
			return o1.getColorMode().compareTo(o2.getColorMode());
		}
	};

	private static final Class<?>[] COLUMN_CLASSES = {
		String.class, 
		SizeValueDisplay.class,
		String.class,
		ColorModeEnum.class,
		Integer.class,
	};

	/**
	 * The headers read the system unit once, when the class is initialized.
	 */
	private static final String[] COLUMN_NAMES = {
		JobResource.JobResourceInfo.NAME.toString(),  
		JobResource.JobResourceInfo.DIMENSION.toString() + "(" + UnitEnum.getSystemUnit() + ")",
		JobResource.JobResourceInfo.TYPE.toString(),  
		JobResource.JobResourceInfo.COLORMODE.toString(),
		JobResource.JobResourceInfo.PLACEMENTCOUNT.toString(),
	};

	@Override
	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}
	
	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	protected Object getValueAtColumn(JobResource jobRes, int col) {
		// Name, Dimension, Type, Color Mode, Placement count
		switch (col) {
		case 0:
			return jobRes.getName();
		case 1:
			return new SizeValueDisplay(jobRes.getResourceWidth(), jobRes.getResourceHeight());
		case 2:
			String type = jobRes.getType();
			// A missing type shows as an empty string rather than null.
			return type == null ? "" : type;
		case 3:
			return jobRes.getColorMode();
		case 4:
			return jobRes.getPagePlacementCount();
		}
		return null;
	}
	
	@Override
	public int[] getFixedColumnIndexs() {
		// A new one-element int array holds 0, so only the name column is fixed.
		return new int[1];
	}
	
	@Override
	public int[] getHiddenColumnIndexs() {
		return new int[] { 2, 3 };
	}
	
	@Override
	protected Comparator<JobResource> getColumnComparator(int column) {
		Class<?> columnClass = getColumnClass(column);
		// The color-mode comparator is returned only for a column whose class is Icon; any other
		// column uses the superclass comparator.
		if (columnClass == Icon.class)
			return COMPARATOR;
		else
			return super.getColumnComparator(column);
	}
	
}
