/*
 * Loads the system user list, the current user's roles and that user's permission strings, and
 * passes only if all three are non-empty; otherwise one combined failure message is shown.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 检查用户权限.
 */
class CheckUserPolicy extends CheckItem {

	public CheckUserPolicy() {
		super(LocaleResource.CHECKITEM_CHECKUSERPOLICY);
	}

	public void check(CheckContext context) {
		Vector systemUsers = PolicyDataManager.getSystemUserList(true);
        Vector<String> sysCurRoles = PolicyDataManager.getUserRoles(context.getUserName(), true);
		// The permission lookup uses the roles just loaded, so it runs even when the role list is
		// empty.
		ArrayList<String> ptable = PolicyDataManager.getUserPermissionString(context.getUserName(), sysCurRoles, true);

		if (systemUsers.isEmpty() || sysCurRoles.isEmpty() || ptable.isEmpty()) {
			setMessage(LocaleResource.CHECK_MSG_USER_ROLE_POLICY_FAILED);
			setStatus(CheckStatus.ERROR);
		} else {
			setStatus(CheckStatus.FINISH);
		}
		// Only the first empty list in this order is printed to stdout, to show which load failed.
		if (systemUsers.isEmpty()) {
			System.out.println(LocaleResource.CHECK_MSG_USER_LIST_FAILED);
		} else if (sysCurRoles.isEmpty()) {
			System.out.println(LocaleResource.CHECK_MSG_ROLE_LIST_FAILED);
        } else if (ptable.isEmpty()) {
        	System.out.println(LocaleResource.CHECK_MSG_POLICY_LIST_FAILED);
		}
	}
	
	
}
