package com.galvovex.elecroc.manager.policy;

import java.util.Date;

/** A user account: a row of the user table (0 id, 1 name, 2 description, 3 create time, 4 roles "a,b", 5 status). */
public class User extends PolicyItem {
	private String role;
	private String status;

	public User(int id, String name, String description, Date createTime, String role, String status) {
		super(id, name, description, createTime);
		this.role = role;
		this.status = status;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getStatus() {
		return status;
	}

	public Object getValue(int index) {
		if (index == 4)
			return role;
		if (index == 5)
			return status;
		return super.getValue(index);
	}

	public void setValue(Object value, int index) {
		if (index == 4)
			role = (String) value;
		else
			super.setValue(value, index);
	}
}
