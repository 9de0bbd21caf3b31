/*
 * Table column showing the resource's stored-user value, registered under the key STORED_USER.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.store.model.StoreResource;

class StoredUserColumn extends TableColumnItem<StoreResource> {

	public StoredUserColumn() {
		super("STORED_USER", "入库用户名");
	}

	@Override
	public String getText(StoreResource res) {
		return res.getStoredUser();
	}

}
