package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 *
 * SpecialColor is a kind of practical implement of interface <code>Indexable
 * </code>, the instance of this class contains basic data structure of spot
 * color which should support the special color table in spot color dialog. It
 * has two properties, output mode and spot color. Besides, SpecialColor also
 * provides a method to test if the color name conflict with the limit color
 * names.
 *
 * @see com.galvovex.elecroc.common.widget.sort.Indexable Indexable
 *
 */
public class SpecialColor implements Indexable {
	private SystemParam systemParam = SystemParam.getInstance();
	/** output mode of spot color */
	private String outputMode;
	/** color name of spot color */
	private String name;

	/**
	 * constructor of the class
	 *
	 * @param outputMode
	 *            String output mode
	 * @param name
	 *            String color name
	 */
	public SpecialColor(String outputMode, String name) {
		this.outputMode = outputMode;
		this.name = name;
	}

	/**
	 *
	 * According to the specified value, return corresponding field's value in
	 * this class.
	 *
	 * @param index
	 *            int the specified value
	 * @return Object the corresponding value
	 * @see com.galvovex.elecroc.common.widget.sort.Indexable#getValue(int)
	 */
	public Object getValue(int index) {
		// Index 0 is the output mode and 1 is the color name, the same order as the table model's
		// columns; any other index gives null.
		switch (index) {
		case 0:
			return outputMode;
		case 1:
			return name;
		default:
			return null;
		}
	}

	/**
	 *
	 * According to the specified index, set corresponding field's value to the
	 * specified new value, if the index is invalid, do nothing.
	 *
	 * @param value
	 *            Object the specified new value
	 * @param index
	 *            int where the corresponding field locates in this class
	 * @see com.galvovex.elecroc.common.widget.sort.Indexable#setValue(java.lang.Object,
	 *      int)
	 */
	public void setValue(Object value, int index) {
		switch (index) {
		case 0:
			// String.valueOf turns a null value into the text "null", so the output mode is never
			// set to null here.
			outputMode = String.valueOf(value);
			break;
		case 1:
			// The name is trimmed first; a blank name or one on the limit list is silently ignored
			// and the previous name is kept.
			String nameStr = String.valueOf(value).trim();
			if (!StringUtil.isNull(nameStr) && !isLimitName(nameStr)) {
				name = nameStr;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Test whether the specified color name conflict with the limit ones or not.
	 *
	 * @param name
	 *            String the specified color name to be measured
	 * @return boolean true if the specified name is one of the limit ones
	 */
	private boolean isLimitName(String name) {
		boolean isLimitName = false;

		// The limit list is read from "spotColor"/"limitName" on every call and split on commas;
		// with no entry, no name is restricted.
		String limitName = systemParam.getString("spotColor", "limitName", null);
		if (StringUtil.isNull(limitName)) {
			return isLimitName;
		}

		String[] names = limitName.split(",");
		for (String limit : names) {
			// Entries are compared ignoring case but are not trimmed, so "Cyan, Red" only
			// restricts "Cyan" and " Red".
			if (limit.equalsIgnoreCase(name)) {
				isLimitName = true;
				return isLimitName;
			}
		}

		return isLimitName;
	}

	/**
	 *
	 * Test whether two <code>SpecialColor</code> instances are equal or not
	 *
	 * @param obj
	 *            Object the another <code>SpecialColor</code> object
	 * @return boolean true if they are the same
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		SpecialColor other = (SpecialColor) obj;
		// Equal means the same output mode and the same name, both case-sensitive; addData relies
		// on this to skip duplicates.
		if (!(this.outputMode.equals(other.getOutputMode()) && this.name.equals(other.getName()))) {
			return false;
		}

		return true;
	}

	/**
	 * @return the outputMode
	 */
	public String getOutputMode() {
		return outputMode;
	}

	/**
	 * @param outputMode
	 *            the outputMode to set
	 */
	public void setOutputMode(String outputMode) {
		this.outputMode = outputMode;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
