/*
 * Exposes a sheet element's X offset as a value that is read again on every getValue call, so
 * dependent values track the element as it moves. It is saved under the "ElementXOffsetValue" tag
 * with the element as its only child.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

public class SheetElementXOffsetValue extends Value {
	/**
	 * The tag text differs from the class name, so files already saved under this tag depend on it
	 * staying unchanged.
	 */
	public static final String TAG_NAME = "ElementXOffsetValue";

	private SheetElement sheetElement;

	public SheetElementXOffsetValue() {
	}

	public SheetElementXOffsetValue(SheetElement sheetElement) {
		this.sheetElement = sheetElement;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element root, LoadHelper helper) {
		// The element comes from the first child, the one saveToElement appends after super writes
		// CalcValue.
		sheetElement = (SheetElement) helper
				.loadFromElement(XMLUtil.getFirstChildElement(root));
	}

	public void saveToElement(Element root, SaveHelper helper) {
		super.saveToElement(root, helper);
		root.appendChild(helper.createElement(sheetElement));
	}

	public float getValue() {
		// A value built with the no-argument constructor and never loaded has no element, so this
		// throws.
		return sheetElement.getXOffset();
	}

	public String toString() {
		return "SheetElementXOffsetValue [sheetElement=" + sheetElement + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper) {
		SheetElementXOffsetValue dest = (SheetElementXOffsetValue) target;
		dest.sheetElement = (SheetElement) helper.copy(this.sheetElement);
	}

}
