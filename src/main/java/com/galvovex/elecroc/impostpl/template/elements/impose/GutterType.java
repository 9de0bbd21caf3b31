/*
 * Lists six gutter kinds: row and column, each with top/bottom or left/right variants, and each
 * carrying display text from R. ColumnGutter saves the ordinal, which findByOrdinal maps back to a
 * constant.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.R;

public enum GutterType {

	ROW(R.GANGING_LAYOUT_HORIZONTAL),

	ROW_TOP(R.GANGING_MARGIN_TOP),

	ROW_BOTTOM(R.GANGING_MARGIN_BOTTOM),

	COLUMN(R.GANGING_LAYOUT_VERTICAL),

	COLUMN_LEFT(R.GANGING_MARGIN_LEFT),

	COLUMN_RIGHT(R.GANGING_MARGIN_RIGHT);


	public static final String TAG_NAME = "GutterType";

	private String typeDisplayName;

	private GutterType(String typeDisplayName) {

		this.typeDisplayName = typeDisplayName;
	}

	/**
	 * Uses a linear search over the constants; an ordinal outside 0 to 5, such as -1 or 6, returns
	 * null.
	 */
	public static GutterType findByOrdinal(int ordinal) {

		for (GutterType gt : values()) {
			if (gt.ordinal() == ordinal)
				return gt;
		}
		return null;
	}

	public String getTypeDisplayName() {

		return typeDisplayName;
	}
}
