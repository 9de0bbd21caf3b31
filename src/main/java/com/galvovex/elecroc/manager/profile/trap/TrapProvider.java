/*
 * Defines the trap engines listed in the manager's combo box, giving each one a localized display
 * name, a numeric type ID, and that ID's string form from ProfileDataManager.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;

enum TrapProvider {

	FOUNDER;

	private SystemParam param = SystemParam.getInstance();

	@Override
	public String toString() {
		switch (this) {
		case FOUNDER:
			return param.getString("profile.provider.founder", "Founder");
		default:
			return super.toString();
		}
	}

	public int getTypeID() {
		switch (this) {
		case FOUNDER:
			return 4;
		default:
			return -1;
		}
	}

	public String getTypeString() {
		return ProfileDataManager.typeToString(getTypeID());
	}

}
