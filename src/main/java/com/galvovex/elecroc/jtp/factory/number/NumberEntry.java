/*
 * Mutable record for one auto-numbering row, with public fields filled by the number dialog, shown
 * by the table and ordered by NumberFactory's comparator. equals and hashCode cover all sixteen
 * fields, so two entries are equal only when every field matches, which is stricter than the seven
 * fields the comparator orders by.
 */
package com.galvovex.elecroc.jtp.factory.number;

import java.awt.Color;

public class NumberEntry
{
	// 页码打印
	public int NumPage;

	/**
	 * Fields are public and mutable; changing one on an entry stored in a hash-based collection
	 * changes its hash and leaves it unreachable there.
	 */
	public String NumPosition;

	public int NumLength;

	public int NumStart;

	public String NumPrefix;

	public String NumPostfix;

	// 打印位置横
	public float NumPositionX;

	// 打印位置纵
	public float NumPositionY;

	// 字号大小
	public int NumFontSize;

	// 基准点间隔
	public int NumInterval;

	// 前缀间隔
	public float NumPrefixInterval;

	// 后缀间隔
	public float NumPostfixInterval;

	// 反转
	public boolean NumReverse;

	// 透明
	public boolean Transparent;

	// 打印旋转
	public int NumRotate;

	// 打印颜色
	public Color NumColor;

	/**
	 * Folds each field into a running total, multiplying by 31 at each step and starting from 1.
	 * Null references add 0 and booleans add 1231 or 1237 as Boolean.hashCode does. Floats go
	 * through floatToIntBits to match equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((NumColor == null) ? 0 : NumColor.hashCode());
		result = prime * result + NumFontSize;
		result = prime * result + NumInterval;
		result = prime * result + NumLength;
		result = prime * result + NumPage;
		result = prime * result + ((NumPosition == null) ? 0 : NumPosition.hashCode());
		result = prime * result + Float.floatToIntBits(NumPositionX);
		result = prime * result + Float.floatToIntBits(NumPositionY);
		result = prime * result + ((NumPostfix == null) ? 0 : NumPostfix.hashCode());
		result = prime * result + Float.floatToIntBits(NumPostfixInterval);
		result = prime * result + ((NumPrefix == null) ? 0 : NumPrefix.hashCode());
		result = prime * result + Float.floatToIntBits(NumPrefixInterval);
		result = prime * result + (NumReverse ? 1231 : 1237);
		result = prime * result + NumRotate;
		result = prime * result + NumStart;
		result = prime * result + (Transparent ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is used rather than instanceof, so a subclass instance never equals a plain
		// NumberEntry, which keeps the relation symmetric.
		if (getClass() != obj.getClass())
			return false;
		NumberEntry other = (NumberEntry) obj;
		if (NumColor == null) {
			if (other.NumColor != null)
				return false;
		} else if (!NumColor.equals(other.NumColor))
			return false;
		if (NumFontSize != other.NumFontSize)
			return false;
		if (NumInterval != other.NumInterval)
			return false;
		if (NumLength != other.NumLength)
			return false;
		if (NumPage != other.NumPage)
			return false;
		if (NumPosition == null) {
			if (other.NumPosition != null)
				return false;
		} else if (!NumPosition.equals(other.NumPosition))
			return false;
		// Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, which
		// keeps equals consistent with hashCode.
		if (Float.floatToIntBits(NumPositionX) != Float.floatToIntBits(other.NumPositionX))
			return false;
		if (Float.floatToIntBits(NumPositionY) != Float.floatToIntBits(other.NumPositionY))
			return false;
		if (NumPostfix == null) {
			if (other.NumPostfix != null)
				return false;
		} else if (!NumPostfix.equals(other.NumPostfix))
			return false;
		if (Float.floatToIntBits(NumPostfixInterval) != Float.floatToIntBits(other.NumPostfixInterval))
			return false;
		if (NumPrefix == null) {
			if (other.NumPrefix != null)
				return false;
		} else if (!NumPrefix.equals(other.NumPrefix))
			return false;
		if (Float.floatToIntBits(NumPrefixInterval) != Float.floatToIntBits(other.NumPrefixInterval))
			return false;
		if (NumReverse != other.NumReverse)
			return false;
		if (NumRotate != other.NumRotate)
			return false;
		if (NumStart != other.NumStart)
			return false;
		if (Transparent != other.Transparent)
			return false;
		return true;
	}

}
