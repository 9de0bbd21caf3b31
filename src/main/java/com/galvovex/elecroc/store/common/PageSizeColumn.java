/*
 * Table column showing page width and height separated by one space; for example, width 210 and
 * height 297 give "210 297".
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.store.model.StoreResource;

class PageSizeColumn extends TableColumnItem<StoreResource> {

	public PageSizeColumn() {
		super("PAGE_SIZE", "页面尺寸");
	}

	@Override
	public String getText(StoreResource res) {
		return new StringBuilder().append(res.getWidth()).append(" ")
				.append(res.getHeight()).toString();
	}

}
