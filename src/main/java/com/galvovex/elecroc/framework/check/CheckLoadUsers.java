/*
 * Passes when the process data manager returns a non-empty user list; an empty list records the
 * user-list-failed message and ends in ERROR.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;

import java.util.Vector;

/**
 * 检查加载用户.
 */
class CheckLoadUsers extends CheckItem {

	public CheckLoadUsers() {
		super(LocaleResource.CHECKITEM_CHECKLOADUSERS);
	}

	public void check(CheckContext context) {
		Vector<User> users = ProcessDataManager.getUserList(true);
		if (!users.isEmpty()) {
			setStatus(CheckStatus.FINISH);
		} else {
			setMessage(LocaleResource.CHECK_MSG_USER_LIST_FAILED);
			setStatus(CheckStatus.ERROR);
		}
	}
	
	
}
