package com.galvovex.elecroc.manager.policy;

import java.util.Date;

/** A role (user group): a row of the role table (0 id, 1 name, 2 description, 3 create time). */
public class Role extends PolicyItem {

	public Role(int id, String name, String description, Date createTime) {
		super(id, name, description, createTime);
	}
}
