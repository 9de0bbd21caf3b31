/*
 * Represents one entry of an editable list in two forms. Type 1 is a name with a display name.
 * Type 2 is a paper size with a name, a width and a height, and its display name is copied from
 * the name. toString builds the exchange text for each type, getValue supplies paper-table columns
 * and getServerValue supplies parameter-table columns. Equality and hashCode use only the name, so
 * two entries with the same name match whatever their type, size or display name.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

/**
 * 可编辑参数列表中的一项：类型1为 名称/显示名，类型2为 纸张名称/宽/高，与服务器间以 "n=名称|d=显示名" 或 "n=名称|s=宽 高" 交换
 */
public class XmlParam {
	private String name;
	private String displyName;
	private String width;
	private String height;
	/**
	 * Only the three-argument constructor sets 2, and setType can change the type later, which
	 * switches the format toString uses.
	 */
	private int type = 1;

	public XmlParam(String name, String displyName) {
		this.name = name;
		this.displyName = displyName;
	}

	public XmlParam(String name, String width, String height) {
		this.name = name;
		this.displyName = name;
		this.width = width;
		this.height = height;
		this.type = 2;
	}

	public String getName() {
		return name;
	}

	public String getDisplyName() {
		return displyName;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 纸张表格的列：名称、宽、高 */
	public Object getValue(int col) {
		// Any column outside 0 to 2 returns null.
		switch (col) {
		case 0:
			return name;
		case 1:
			return width;
		case 2:
			return height;
		}
		return null;
	}

	/** 参数表格的列：显示名、名称 */
	public Object getServerValue(int col) {
		switch (col) {
		case 0:
			return displyName;
		case 1:
			return name;
		}
		return null;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof XmlParam))
			return false;
		XmlParam other = (XmlParam) obj;
		// This is a null-safe name comparison, so two entries with null names are equal,
		// consistent with hashCode returning 0 for them.
		return name == null ? other.name == null : name.equals(other.name);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		if (type == 2) {
			// For example, name "A4", width "210" and height "297" give "n=A4|s=210 297".
			return new StringBuilder("n=").append(name).append("|s=").append(width).append(" ").append(height).toString();
		}
		// For example, name "x" and display name "y" give "n=x|d=y". A null part is appended as
		// the text "null".
		return new StringBuilder("n=").append(name).append("|d=").append(displyName).toString();
	}
}
