/*
 * Selection modes, each carrying its display name from R.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;

/**
 * 列表、表格的选择方式
 */
public enum SelectTypeEnum {

	Select_All(R.WORD_SELECTALL),

	Select_Odd(R.GANGING_ODDPAGE_SELECT),

	Select_Even(R.GANGING_EVENPAGE_SELECT),

	Select_Other(R.WORD_REVERSESELECT),

	/**
	 * The row variants reuse the odd and even labels, so two pairs of constants show identical
	 * names.
	 */
	Select_Odd_Row(R.GANGING_ODDPAGE_SELECT),

	Select_Even_Row(R.GANGING_EVENPAGE_SELECT);

	private String name;

	SelectTypeEnum(String name) {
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
