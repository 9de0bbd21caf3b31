package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Date;

/** A user account: a row of the user table (0 id, 1 name, 2 description, 3 create time, 4 roles "a,b", 5 status). */
public class User implements Indexable {
	private int id;
	private String name;
	private String description;
	private Date createTime;
	private String role;
	private String status;

	public User(int id, String name, String description, Date createTime, String role, String status) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.createTime = createTime;
		this.role = role;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreateTime() {
		return createTime;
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
		switch (index) {
		case 0:
			return Integer.valueOf(id);
		case 1:
			return name;
		case 2:
			return description;
		case 3:
			return createTime;
		case 4:
			return role;
		case 5:
			return status;
		default:
			return null;
		}
	}

	public void setValue(Object value, int index) {
		if (index == 2)
			description = (String) value;
		else if (index == 4)
			role = (String) value;
	}

	@Override
	public String toString() {
		return name;
	}
}
