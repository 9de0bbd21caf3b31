/*
 * Names a printed side of a sheet, including both at once; each constant holds a display name.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * 面：正面、背面或正反面
 */
public enum Side {
	FRONT(R.WORD_FRONT), BACK(R.WORD_BACK), FRONT_AND_BACK(R.WORD_BACKFRONT);

	private final String displayName;

	private Side(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns the display name, the same as getDisplayName, not the constant's name.
	 */
	public String getName() {
		return displayName;
	}
}
