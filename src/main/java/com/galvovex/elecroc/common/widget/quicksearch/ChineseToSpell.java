package com.galvovex.elecroc.common.widget.quicksearch;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese characters into the first letter of their pinyin spelling, by the position of
 * the character among the GB2312 level 1 characters (which are ordered by pinyin); all other
 * characters stay as they are.
 */
public class ChineseToSpell
{
	/** GB2312 area/position code at which each first letter starts; the last entry ends level 1 */
	private static final int[] SEC_POS_VALUES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };

	private static final char[] FIRST_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	public static String converterToSpell(String chines)
	{
		if (chines == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(chines.length());
		for (int i = 0; i < chines.length(); i++)
		{
			sb.append(getFirstLetter(chines.charAt(i)));
		}
		return sb.toString();
	}

	static char getFirstLetter(char c)
	{
		if (c < 0x80)
		{
			return c;
		}
		byte[] bytes;
		try
		{
			bytes = String.valueOf(c).getBytes("GB2312");
		}
		catch (UnsupportedEncodingException e)
		{
			return c;
		}
		if (bytes.length != 2)
		{
			return c;
		}
		int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < FIRST_LETTERS.length; i++)
		{
			if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1])
			{
				return FIRST_LETTERS[i];
			}
		}
		return c;
	}
}
