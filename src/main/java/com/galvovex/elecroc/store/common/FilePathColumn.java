/*
 * Table column showing a stored resource's path, registered under the key FILE_PATH.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.store.model.StoreResource;

class FilePathColumn extends TableColumnItem<StoreResource> {


	public FilePathColumn() {
		super("FILE_PATH", "文件路径");
	}


	@Override
	public String getText(StoreResource res) {
		return res.getPath();
	}

}
