/*
 * Kinds of surface: GANGING or IMPOSE.
 */
package com.galvovex.ganging.model;

/**
 * 版面类型：拼大版生成的或拼版模板生成的
 */
public enum SurfaceType
{
	GANGING,
	IMPOSE;

	/**
	 * 无法识别的字符串按GANGING处理
	 */
	public static SurfaceType parseFromString(String type)
	{
		try
		{
			// valueOf throws on null as well as on unknown text, and both cases fall back to
			// GANGING.
			return valueOf(type);
		}
		catch (Exception e)
		{
			return GANGING;
		}
	}
}
