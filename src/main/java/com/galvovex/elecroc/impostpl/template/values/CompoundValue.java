/*
 * A value that is the sum of two other values, each evaluated again on every getValue call, with
 * both saved as child elements and copied through the copy helper.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.util.List;

import org.w3c.dom.Element;

/**
 * CompoundValue: 组合数字值
 * 
 */
public class CompoundValue extends Value 
{
	public static final String TAG_NAME = "CompoundValue";

	private Value value1;

	private Value value2;

	public CompoundValue() {
	}

	public CompoundValue(Value value1, Value value2) {
		this.value1 = value1;
		this.value2 = value2;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		List<Element> values = XMLUtil.getChildElements(element);
		// Reads the first two child elements in the order saveToElement wrote them, so the element
		// must hold at least two children.
		value1 = (Value) helper.loadFromElement(values.get(0));
		value2 = (Value) helper.loadFromElement(values.get(1));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		// value1 is written first, matching the order loadFromElement reads.
		element.appendChild(helper.createElement(value1));
		element.appendChild(helper.createElement(value2));
	}

	@Override
	public float getValue() {
		// Both parts must be set. Example: parts of 3 and 2.5 give 5.5; a part may itself be
		// compound, nesting the sums.
		return value1.getValue() + value2.getValue();
	}

	@Override
	public String toString() {
		return "CompoundValue [value1=" + value1 + ", value2=" + value2 + "]";
	}

	public Value getValue1() {
		return value1;
	}

	public Value getValue2() {
		return value2;
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		CompoundValue copied = (CompoundValue) obj;
		copied.value1 = (Value) helper.copy(value1);
		copied.value2 = (Value) helper.copy(value2);
	}
}
