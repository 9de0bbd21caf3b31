package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.common.SystemParam;

/** How a clip box is split into several output pages: not at all, by the guide lines inside it, or into rows and columns. */
public enum SplitMode {
	NOT_SPLIT("pagecliper.split.none", "No split"), USE_GUIDELINE("pagecliper.split.guideline", "Split by guide lines"), SET_ROW_COLUMN(
			"pagecliper.split.rowColumn", "Split into rows and columns");

	private String key;
	private String defaultName;

	SplitMode(String key, String defaultName) {
		this.key = key;
		this.defaultName = defaultName;
	}

	@Override
	public String toString() {
		return SystemParam.getInstance().getString(key, defaultName);
	}
}
