/*
 * Holds the fields shared by roles and users and exposes them by column index for the sortable
 * tables. Only the description can be written through setValue. toString returns the name, so
 * default renderers show it.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Date;

/** A row of the role or user table: 0 id, 1 name, 2 description (editable), 3 create time. */
public abstract class PolicyItem implements Indexable {
	private int id;
	private String name;
	private String description;
	private Date createTime;

	protected PolicyItem(int id, String name, String description, Date createTime) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.createTime = createTime;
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
		// Unknown indexes give null rather than failing. User answers indexes 4 and 5 itself
		// before falling back here.
		default:
			return null;
		}
	}

	public void setValue(Object value, int index) {
		// Other indexes are ignored. A non-String value at index 2 throws ClassCastException.
		if (index == 2)
			description = (String) value;
	}

	@Override
	public String toString() {
		return name;
	}
}
