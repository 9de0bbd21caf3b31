/*
 * Lists the four orientations of the pages in an impose. Each one carries a display label, which
 * both getName and toString return.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.R;

/**
 * 拼版中页面的朝向：全部朝上、全部朝下、天头对天头、地脚对地脚
 */
public enum ImposeAlignMode {
	UPWARD(R.WORD_UP), DOWNWARD(R.WORD_DOWN), HEAD_TO_HEAD(R.GANGING_TO_HEAD), FOOT_TO_FOOT(R.GANGING_TO_FOOT);

	private final String name;

	private ImposeAlignMode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
