/*
 * Lists the eight top and bottom text positions, each carrying a display name taken from an R
 * constant, which toString returns. Both parsers fall back to BottomCenter instead of failing on
 * unknown input.
 */
package com.galvovex.common;

/**
 * Gang设置中布条位置。可以设置的是横向的布条（上下），以及相对应的
 * 布条对齐方式。
 */
public enum TextPositionEnum
{
	TopLeft(R.GANGING_BARCODEMARK_TOPLEFT),
	TopRight(R.GANGING_BARCODEMARK_TOPRIGHT),
	TopCenter(R.GANGING_BARCODEMARK_TOPMIDDLE),
	TopDistribute(R.GANGING_BARCODEMARK_TOPALIGN),
	BottomLeft(R.GANGING_BARCODEMARK_BOTLEFT),
	BottomRight(R.GANGING_BARCODEMARK_BOTRIGHT),
	BottomCenter(R.GANGING_BARCODEMARK_BOTMIDDLE),
	BottomDistribute(R.GANGING_BARCODEMARK_BOTTOMALIGN);

	String name;
	
	TextPositionEnum(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String toString()
	{
		return name;
	}
	
	/**
	 * 根据名字查找相对应的Enum
	 * @param typeName String type名称 
	 * @return Enum
	 */
	public static final TextPositionEnum parseByName(String typeName)
	{
		for (TextPositionEnum type : TextPositionEnum.values())
		{
			// Exact, case-sensitive match on the display name; a null or unmatched name yields
			// BottomCenter.
			if (type.getName().equals(typeName))
			{
				return type;
			}
		}
		return BottomCenter;
	}
	
	public static final TextPositionEnum parse(String colorModeStr)
	{
		try
		{
			// valueOf expects the constant name, such as "TopLeft"; an unknown name or null
			// throws, and the exception is mapped to BottomCenter.
			return TextPositionEnum.valueOf(colorModeStr);
		}
		catch (Exception e)
		{
			return BottomCenter;
		}
	}
	
	
}
