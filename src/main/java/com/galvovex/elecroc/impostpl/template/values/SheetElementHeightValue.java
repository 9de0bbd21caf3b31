/*
 * Exposes a sheet element's local height as a value that is read again on every getValue call. It
 * is saved under the "ElementHeightValue" tag with the element as its only child.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

public class SheetElementHeightValue extends Value {
	/**
	 * The tag text differs from the class name, so files already saved under this tag depend on it
	 * staying unchanged.
	 */
	public static final String TAG_NAME = "ElementHeightValue";

	private SheetElement sheetElement;

	public SheetElementHeightValue() {
	}

	public SheetElementHeightValue(SheetElement sheetElement) {
		this.sheetElement = sheetElement;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element root, LoadHelper helper) {
		// The element comes from the first child, the one saveToElement appends after super writes
		// CalcValue.
		sheetElement = (SheetElement) helper.loadFromElement(XMLUtil.getFirstChildElement(root));
	}

	public void saveToElement(Element root, SaveHelper helper) {
		super.saveToElement(root, helper);
		root.appendChild(helper.createElement(sheetElement));
	}

	public float getValue() {
		// Uses the element's local height. A value built with the no-argument constructor and
		// never loaded has no element, so this throws.
		return sheetElement.getLocalHeight();
	}

	public String toString() {
		return "SheetElementHeightValue [sheetElement=" + sheetElement + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper) {
		SheetElementHeightValue dest = (SheetElementHeightValue) target;
		dest.sheetElement = (SheetElement) helper.copy(this.sheetElement);
	}

}
