/*
 * Wraps another value and multiplies its result by a fixed factor on every read, so the product
 * follows any change in the inner value. The factor is kept in a "Scale" attribute and the inner
 * value in the first child element.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

public class ScaledValue extends Value {
	public static final String TAG_NAME = "ScaledValue";

	private float scale;
	private Value value;

	public ScaledValue() {
	}

	public ScaledValue(Value inner, float scale) {
		this.value = inner;
		this.scale = scale;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element root, LoadHelper helper) {
		// 1 is passed as the fallback for a missing "Scale" attribute, which leaves the inner
		// value unscaled.
		scale = XMLUtil.parseFloatValue(root, "Scale", 1);

		value = (Value) helper.loadFromElement(XMLUtil.getFirstChildElement(root));
		// A null inner value is only reported with a stack trace on standard error; loading goes
		// on, and a later getValue call then throws.
		if (value == null){
			Thread.dumpStack();
		}
	}

	public void saveToElement(Element root, SaveHelper helper) {
		super.saveToElement(root, helper);
		XMLUtil.setAttribute(root, "Scale", scale);
		root.appendChild(helper.createElement(value));
	}

	public float getValue() {
		// Example: an inner value of 20 with scale 0.5 gives 10; a scale of 0 gives 0 whatever the
		// inner value is.
		return value.getValue() * scale;
	}

	public String toString() {
		return "PercentageValue [scale=" + scale + ", value=" + value + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper) {
		ScaledValue dest = (ScaledValue) target;
		dest.value = (Value) helper.copy(this.value);
		// Same stack-trace report when the helper returns no copy; the copy is still left in
		// place.
		if (dest.value == null){
			Thread.dumpStack();
		}
	}

}
