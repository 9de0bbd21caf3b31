package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

/**
 * What the ink histogram frame shows: slot coverage in percent, ink key values, or the plate
 * preview only (the *_HISTOGRAM kinds show the bars of up to four separations together).
 */
public enum HistoGramType {
	SCREEN_PERCENT, INK_KEY_VALUE, PREVIEW, INK_KEY_VALUE_HISTOGRAM, SCREEN_PERCENT_HISTOGRAM;

	private static SystemParam param = SystemParam.getInstance();

	/** Whether the values are ink key values rather than percents. */
	public boolean isKeyValue() {
		return this == INK_KEY_VALUE || this == INK_KEY_VALUE_HISTOGRAM;
	}

	public String getGraphName() {
		switch (this) {
		case PREVIEW:
			return param.getString("output.screen.ThumbHistogram", "Preview");
		case INK_KEY_VALUE:
		case INK_KEY_VALUE_HISTOGRAM:
			return param.getString("output.screen.inkKeyHistogram", "Ink key value histogram");
		default:
			return param.getString("output.screen.inkHistogramTitle", "Dot percentage histogram");
		}
	}

	public String getTableName() {
		return isKeyValue() ? param.getString("output.screen.inkKeyTable", "Ink key value table")
				: param.getString("output.screen.inkPercentTable", "Dot percentage table");
	}

	@Override
	public String toString() {
		return getGraphName();
	}
}
