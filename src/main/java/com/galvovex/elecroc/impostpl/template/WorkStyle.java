/*
 * Lists the print work styles, each pairing a display name from R with a two-letter code. toString
 * returns that display name, so it differs from the constant's name().
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * 印刷方式：单面、正反版、自翻版（左右翻/天地翻）、双面印刷机
 */
public enum WorkStyle {
	SINGLE_SIDED(R.GANGING_WORKSTYLE_SINGLE, "SS"),
	SHEETWISE(R.GANGING_WORKSTYLE_SHEETWISE, "SW"),
	WORK_AND_TURN(R.GANGING_WORKSTYLE_TURN, "WT"),
	WORK_AND_TUMBLE(R.GANGING_WORKSTYLE_TUMBLE, "WB"),
	PERFECTOR(R.GANGING_WORKSTYLE_PERFECTOR, "PF");

	private final String name;
	private final String simpleName;

	private WorkStyle(String name, String simpleName) {
		this.name = name;
		this.simpleName = simpleName;
	}

	public String getName() {
		return name;
	}

	public String getSimpleName() {
		return simpleName;
	}

	/**
	 * Only SINGLE_SIDED answers true; PERFECTOR and the other constants answer false.
	 */
	public boolean isSingleSided() {
		return this == SINGLE_SIDED;
	}

	@Override
	public String toString() {
		return name;
	}
}
