/*
 * Table column whose cell text is the resource's display-formatted file size, keyed FILE_SIZE.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.store.model.StoreResource;

class FileSizeColumn extends TableColumnItem<StoreResource> {

	public FileSizeColumn() {
		super("FILE_SIZE", "文件大小");
	}

	@Override
	public String getText(StoreResource res) {
		return res.getFileSizeDisplay();
	}
}
