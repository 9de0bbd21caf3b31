package com.galvovex.elecroc.common.widget.field;

/**
 * Field for a local or network (UNC) path: the characters no path may hold cannot be typed.
 */
public class NetPathField extends FilterField
{
	private static final long serialVersionUID = 1L;

	public static final char[] PATH_ILLEGAL_CHARS = { '*', '?', '"', '<', '>', '|' };

	public NetPathField()
	{
		setIllegalChars(PATH_ILLEGAL_CHARS);
	}
}
