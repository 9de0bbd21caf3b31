/*
 * Table column showing a stored resource's name, registered under the key FILE_NAME.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.store.model.StoreResource;

class FileNameColumn extends TableColumnItem<StoreResource> {

	public FileNameColumn() {
		super("FILE_NAME", "文件名");
	}

	@Override
	public String getText(StoreResource res) {
		return res.getName();
	}

}
