package com.galvovex.elecroc.lookandfeel.style.table;

import com.galvovex.elecroc.lookandfeel.style.Style;

/**
 * Style of table headers: the plain style values only.
 */
public class TableHeaderStyle extends Style {
	public TableHeaderStyle() {
		styleName = "DefaultTableHeaderStyle";
	}
}
