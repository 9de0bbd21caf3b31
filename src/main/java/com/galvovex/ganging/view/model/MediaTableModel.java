/*
 * Table model listing media by name, device type, width, height and punch area, with width and
 * height wrapped for unit display. The device type and punch area columns are hidden, and the name
 * column stays fixed.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.common.GangingTableModel;

public class MediaTableModel extends GangingTableModel<Media> {

	private static final long serialVersionUID = 9049143983168746825L; 

	private static final Class<?>[] COLUMN_CLASSES = {
		String.class, 
		String.class,
		UnitValueDisplay.class, 
		UnitValueDisplay.class, 
		PunchAreaInfo.class,
	};

	/**
	 * The unit suffix is read once, when the class is initialized.
	 */
	private static final String[] COLUMN_NAMES = {
		WORD_NAME, 
		GANGING_DEVICE_TYPE,
		COMMON_WIDTH + "(" + UnitEnum.getSystemUnit() + ")",
		COMMON_HEIGHT + "(" + UnitEnum.getSystemUnit() + ")",
		GANGING_PUNCHAREA + "(" + UnitEnum.getSystemUnit() + ")",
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
	public Object getValueAtColumn(Media media, int col) {
		switch (col) {
		case 0:
			return media.getName();
		case 1:
			return media.getDeviceType();
		case 2:
			return new UnitValueDisplay(media.getWidth());
		case 3:
			return new UnitValueDisplay(media.getHeight());
		case 4:
			PunchSmartMark punchMark = media.getPunchMark();
			// The punch column is empty unless the media's punch mark is enabled. In that case it
			// shows the punch area and side together.
			if (punchMark.isEnabled()) {
				return new PunchAreaInfo(punchMark.getPunchArea(), punchMark.getPunchSide());
			} else {
				return null;
			}
		}
		return null;
	}
	
	@Override
	public int[] getFixedColumnIndexs() {
		// Holds the single index 0, which fixes the name column.
		return new int[1];
	}
	
	@Override
	public int[] getHiddenColumnIndexs() {
		return new int[] { 1, 4 };
	}
	
}
