/*
 * A named print part that can be cloned, saved to and loaded from an XML element, and sorted by
 * name. Equality and hashing use id and name but not the custom flag or the element UUID, while
 * ordering uses name alone. Two parts with one name but different ids therefore sort as equal yet
 * are not equal. DEFAULT_PART and its one-element unmodifiable list are shared constants whose id
 * and name are both "1".
 */
package com.galvovex.ganging.model;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 部件：页面所属的印刷部件（如封面、内文），按名称排序
 */
public class Part implements RealCloneable, XMLSerializable, Comparable<Part>
{
	/**
	 * Shared instance; setName on it changes it for every holder of DEFAULT_PARTS too.
	 */
	public static final Part DEFAULT_PART = new Part("1", "1", false);

	public static final List<Part> DEFAULT_PARTS = Collections.unmodifiableList(Arrays
			.asList(new Part[] { DEFAULT_PART }));

	private UUID elementID;

	private String id;

	private String name;

	/** 是否用户自定义的部件 */
	private boolean custom;

	/**
	 * Leaves id and name null until loadFromElement fills them.
	 */
	public Part()
	{
	}

	public Part(String id, String name, boolean custom)
	{
		this.id = id;
		this.name = name;
		this.custom = custom;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isCustom()
	{
		return custom;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public int compareTo(Part o)
	{
		// String.valueOf lets null names compare as the text "null" instead of throwing.
		return String.valueOf(name).compareTo(String.valueOf(o.name));
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof Part))
			return false;
		Part other = (Part) obj;
		return String.valueOf(id).equals(String.valueOf(other.id))
				&& String.valueOf(name).equals(String.valueOf(other.name));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(id).hashCode() * 31 + String.valueOf(name).hashCode();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy, so the clone shares the same elementID reference.
		return super.clone();
	}

	public String getDefaultElementTagName()
	{
		return "Part";
	}

	public UUID getElementID()
	{
		return elementID;
	}

	public void setElementID(UUID id)
	{
		this.elementID = id;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		// DOM getAttribute gives an empty string for a missing attribute, so id and name are not
		// null after loading. Custom falls back to false when absent.
		id = element.getAttribute("ID");
		name = element.getAttribute("Name");
		custom = XMLUtil.parseBooleanValue(element, "Custom", false);
	}

	public void saveToElement(Element element, SaveHelper helper)
	{
		// Writes the same three attributes that loadFromElement reads; elementID is not written by
		// this method.
		element.setAttribute("ID", id);
		element.setAttribute("Name", name);
		XMLUtil.setAttributeT_F(element, "Custom", custom);
	}
}
