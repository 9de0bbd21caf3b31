/*
 * Holds one named, typed value for a screen parameter cell, with enabled and editable flags and an
 * optional Condition that Match delegates to. valueOf builds a new cell from text, and equals and
 * hashCode compare every field except the condition.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

public class ScreenCellData<K> implements Condition,Serializable {
	

	private String name;
	private K value;
	private boolean enable;
	private boolean editable;
	private ScreenDataType screenDataType;
	private Condition condition;

	public ScreenCellData(String name, K value, boolean isEnable,boolean isEditable,ScreenDataType screenDataType) {
		super();
		this.name = name;
		this.value = value;
		this.enable = isEnable;
		this.editable = isEditable;
		this.screenDataType = screenDataType;
	}
	
	public ScreenCellData(String name, K value, boolean isEnable,boolean isEditable,ScreenDataType screenDataType,Condition condition) {
		this(name,value,isEnable,isEditable,screenDataType);
		this.condition = condition;
	}

	public ScreenDataType getScreenDataType() {
		return screenDataType;
	}
	
	public String toString() {
		return name;
	}
	



	/**
	 * Parses text into a cell of the same value type. An empty string returns this cell unchanged,
	 * and a String value is used as is. Other types go through a public valueOf(String) found by
	 * reflection on the value's runtime class; for example, an Integer value with "12" yields a
	 * cell named "12" holding 12. Any failure, including a null value or text the parser rejects,
	 * prints the stack trace and returns null. The new cell keeps the flags and type but has no
	 * condition.
	 */
	@SuppressWarnings("unchecked")
	public ScreenCellData<K> valueOf(String v)
	{
		if("".equals(v))
			return this;
		if(value instanceof String)
		{
			return new ScreenCellData<K>(v,(K)v,enable,editable,screenDataType);
		}
		else
		{
			try {
				Method method = value.getClass().getMethod("valueOf", String.class);
				// For the wrapper types valueOf is static, so the receiver passed here is ignored.
				K newValue = (K)method.invoke(value,v);
				return new ScreenCellData<K>(v,newValue,enable,editable,screenDataType);
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false; the condition is
		// left out, matching equals.
		result = prime * result + (editable ? 1231 : 1237);
		result = prime * result + (enable ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((screenDataType == null) ? 0 : screenDataType.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScreenCellData other = (ScreenCellData) obj;
		if (editable != other.editable)
			return false;
		if (enable != other.enable)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (screenDataType == null) {
			if (other.screenDataType != null)
				return false;
		} else if (!screenDataType.equals(other.screenDataType))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	/**
	 * Null constraints also match, without consulting the condition.
	 */
	public boolean Match(Map<ScreenDataType, ScreenCellData<?>> constrainst) {
		// a cell without a condition matches any constraints
		if(constrainst!=null && condition != null)
		{
			if(!condition.Match(constrainst))
				return false;
		}
		return true;
	}

	public String getName() {
		return name;
	}

	public K getValue() {
		return value;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isEditable() {
		return editable;
	}


}
