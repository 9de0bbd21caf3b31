/*
 * Backup modes whose toString gives a Chinese or English label, chosen from the current locale on
 * each call.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;

public enum BackupType {
	ALL,SELECT;
	
	@Override
	public String toString() {
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		switch (this) {
		case ALL:
			return isChinese? "全部备份" : "Backup all";
			
		case SELECT:
			return isChinese? "选择性备份" : "Backup selected";
		}
		// Neither constant reaches this line.
		return "";
	}
}
