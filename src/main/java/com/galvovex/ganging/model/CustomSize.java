/*
 * Holds a named custom size whose width and height are stored in points, converts them back to the
 * system unit for display, and reads and writes them as XML attributes. Equality and the hash code
 * depend on the name alone, so two sizes with the same name but different dimensions or IDs count
 * as equal in sets and maps.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.RealCloneable;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.text.NumberFormat;
import java.util.UUID;

import org.w3c.dom.Element;

public class CustomSize implements RealCloneable, XMLSerializable{

	/** 元素名称 */
	public final static String TAG_NAME = "CustomSize";
	
	//定制尺寸的唯一标识.
	private UUID id;
	//标准尺寸的显示名称.
	private String name;
	//宽度.单位(pt)
	private float width;
	//高度.单位(pt)
	private float height; 
	
	/**
	 * Leaves id and name null and both sides 0 until setters or loadFromElement fill them.
	 */
	public CustomSize(){
		
	}

	
	/**
	 * 创建一个定制尺寸的实例.<br>
	 * 以给定的宽度与高度创建.显示名称为宽、高按系统单位格式化后的连接：宽单位_高单位 的形式.<br>
	 * @param width
	 * @param height
	 */
	public CustomSize(UnitValue width, UnitValue height){
		// Each side is formatted in the system unit with its default number format and the two are
		// joined by an underscore, e.g. 210 and 297 with unit text u give 210u_297u, while the
		// fields hold points, so the name and the stored numbers can be in different units.
		UnitEnum unit = UnitEnum.getSystemUnit();
		NumberFormat fmt = unit.getDefaultFormat();
		this.name = fmt.format(width.toSysValue())+unit.toString() + "_" + fmt.format(height.toSysValue())+unit.toString();
		this.width = width.toPtValue();
		this.height = height.toPtValue();
		this.id = UUID.randomUUID();
	}
	
	/**
	 * 创建一个定制尺寸的实例.<br>
	 * @param name 该尺寸的标准显示名称.
	 * @param width 宽度.
	 * @param height 高度.
	 */
	public CustomSize(String name, UnitValue width, UnitValue height){
		this.name = name;
		this.width = width.toPtValue();
		this.height = height.toPtValue();
		// Each constructor that takes sizes also assigns a new random ID.
		this.id = UUID.randomUUID();
	}
	
	@Override
	public UUID getElementID() {
		return id;
	}

	@Override
	public void setElementID(UUID id) {
		 this.id = id;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element elem, LoadHelper helper) {
		// Only name, width and height are read, and the id keeps its current value; a missing Name
		// attribute yields the empty string under the DOM getAttribute contract.
		this.name = elem.getAttribute("Name");
		this.width = XMLUtil.parseFloatValue(elem, "Width", 0.0f);
		this.height = XMLUtil.parseFloatValue(elem, "Height", 0.0f);
	}

	@Override
	public void saveToElement(Element elem, SaveHelper helper) {
		elem.setAttribute("Name", this.name);
		XMLUtil.setAttribute(elem, "Width", this.width);
		XMLUtil.setAttribute(elem, "Height", this.height);
	}
	
	public UnitValue getWidthValue(){
		// The stored point value is converted to the system unit on every call, so a change of
		// system unit shows up on the next call.
		return UnitValue.ptValue(this.width).toSysUnitValue();
	}
	
	public UnitValue getHeightValue(){
		return UnitValue.ptValue(this.height).toSysUnitValue();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	/**
	 * 对于CustomSize对象，直接返回显示名称
	 */
	@Override
	public String toString() {
		return name;
	}

	@Override
	public CustomSize clone() {
		CustomSize o = null;
		try {
			// super.clone makes a shallow copy, so the clone shares the same UUID and String
			// objects, both of which are immutable.
			o = (CustomSize) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomSize other = (CustomSize) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	
	
	
	
}
