/*
 * A constant value that returns the stored number unchanged and saves it as a single Value
 * attribute; static helpers build a zero value or one from millimetres.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * FixedValue: 固定值
 * 
 */
public class FixedValue extends Value {
	public static final String TAG_NAME = "FixedValue";

	/** 固定值 */
	private float value;

	/**
	 * 构造函数
	 */
	public FixedValue() {
	}

	/**
	 * 构造函数
	 * @param value 固定值
	 */
	public FixedValue(float value) {
		super();
		this.value = value;
	}

	/**
	 * 构造函数用一个UnitValue来设定固定值
	 * 
	 * @param unitValue
	 */
	public FixedValue(UnitValue unitValue) {
		// Stores the number that UnitValue.toPtValue returns rather than the raw input, so
		// createMMValue passes millimetres through this conversion.
		this(unitValue.toPtValue());
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper loader) {
		// Reads back the Value attribute that saveToElement writes.
		this.value = XMLUtil.parseFloatValue(element, "Value", 0);
	}

	@Override
	public void saveToElement(Element element, SaveHelper saver) {
		super.saveToElement(element, saver);
		XMLUtil.setAttribute(element, "Value", this.value);
	}

	@Override
	public float getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "FixedValue [value=" + value + "]";
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {}

	/**
	 * 创建数值为0的固定值对象。
	 * @return value=0的固定值对象
	 */
	public static FixedValue createZero() {
		// Each call returns a new object, so callers may hold it without sharing.
		return new FixedValue(0);
	}

	/**
	 * 根据以毫米为单位的float值返回一个对应的固定值对象
	 * 
	 * @param mmValue
	 * @return
	 */
	public static Value createMMValue(float mmValue) {
		// Declared to return Value, but the object is always a FixedValue holding the converted
		// number.
		return new FixedValue(new UnitValue(mmValue, UnitEnum.MM));
	}
}
