/*
 * Table column that formats the resource's stored time as year-month-day and 24-hour time; a
 * missing time gives a null cell, which matchResource treats as no match.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.store.model.StoreResource;

import java.util.Date;

class StoredTimeColumn extends TableColumnItem<StoreResource> {

	public StoredTimeColumn() {
		super("STORED_TIME", "文件入库时间");
	}


	@Override
	public String getText(StoreResource res) {
		Date fileTime = res.getStoredTime();
		if (fileTime == null) {
			return null;
		}

		return DateUtil.formatDate(fileTime, "yyyy-MM-dd HH:mm:ss");
	}

}
