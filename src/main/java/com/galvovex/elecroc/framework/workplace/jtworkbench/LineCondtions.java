/*
 * Lists the four print conditions a line can test, each with a description and a bracketed id.
 * toString gives the localized display name from resource keys, and each isXVisible method is true
 * only for its own constant. Lookups by id or display text fall back to PAGESIZE.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;

public enum LineCondtions
{
	PAGESIZE("页面尺寸","[PAGESIZE]"),
	COLORMODE("色彩模式","[COLORMODE]"),
	COPIES("打印份数","[COPIES]"),
	PAGENO("页码","[PAGENO]"),;
	
	private String desc;
	private String id;
	LineCondtions(String desc,String id)
	{
		this.desc = desc;
		this.id = id;
	}
	public String getDesc()
	{
		return desc;
	}
	
	public String getID()
	{
		return id;
	}

	@Override
	public String toString()
	{
		SystemParam param = SystemParam.getInstance();
		switch( this )
		{
			case PAGESIZE :
				return param.getResourceString( "condition.pagesize" );
			case COLORMODE :
				return param.getResourceString( "condition.colormode" );
			case COPIES :
				return param.getResourceString( "condition.copies" );
			case PAGENO :
				return param.getResourceString( "condition.pageno" );
			// Unreachable while every constant has a case above.
			default :
				throw new AssertionError( "Unexpected enumerated value" );
		}
	}
	
	public boolean isSizeVisible()
	{
		if(this==PAGESIZE)
			return true;
		return false;
	}
	
	public boolean isColorVisible()
	{
		if(this==COLORMODE)
			return true;
		return false;
	}
	
	public boolean isCopyVisible()
	{
		if(this==COPIES)
			return true;
		return false;
	}
	
	public boolean isNoVisible()
	{
		if(this==PAGENO)
			return true;
		return false;
	}
	
	/**
	 * An unmatched id, including null, returns PAGESIZE rather than null.
	 */
	public static LineCondtions findByID(String id)
	{
		for(LineCondtions type:values())
		{
			if(type.getID().equals(id))
			{
				return type;
			}
		}
		return PAGESIZE;
	}
	
	/**
	 * Matches against the localized toString text, not the desc field.
	 */
	public static LineCondtions findByDesc(String desc)
	{
		for(LineCondtions type:values())
		{
			if(type.toString().equals(desc))
			{
				return type;
			}
		}
		return PAGESIZE;
	}
	
	/**
	 * The default is enabled, not expanded, EQ and AND, with an empty right-hand value and this
	 * constant's id as the type.
	 */
	public  LineConditionSettings createDefaulConditionSetting()
	{
		return new LineConditionSettings(true,false,ConditionOper.EQ,LogicOper.AND,"",this.getID());
	}

}
