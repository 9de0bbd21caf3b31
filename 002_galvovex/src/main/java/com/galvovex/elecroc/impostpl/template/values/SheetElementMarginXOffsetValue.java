/*
 * Yields a horizontal coordinate read from a sheet element's front-side view at a chosen reference
 * point, so other template values can follow that element's position. The element and point are
 * saved as a child element plus a "ReferencePoint" attribute, and the coordinate is computed again
 * on every getValue call.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

public class SheetElementMarginXOffsetValue extends Value {
	public static final String TAG_NAME = "SheetElementMarginXOffsetValue";

	/**
	 * Referenced element; its geometry is read when getValue runs, never cached here.
	 */
	private SheetElement sheetElement;
	private ReferencePoint refPoint;

	public SheetElementMarginXOffsetValue() {
	}

	public SheetElementMarginXOffsetValue(SheetElement sheetElement, ReferencePoint refPoint) {
		this.sheetElement = sheetElement;
		this.refPoint = refPoint;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element root, LoadHelper helper) {
		// Reads the first child element, the one saveToElement appends after super, so that child
		// must stay first. The attribute has to hold an exact enum constant name, as written by
		// name(), or valueOf throws.
		sheetElement = (SheetElement) helper.loadFromElement(XMLUtil.getFirstChildElement(root));
		refPoint = ReferencePoint.valueOf(root.getAttribute("ReferencePoint"));
	}

	public void saveToElement(Element root, SaveHelper helper) {
		super.saveToElement(root, helper);
		// Appended after super has set its CalcValue attribute; attributes do not change child
		// order, so this element is the first child that loadFromElement reads back.
		root.appendChild(helper.createElement(sheetElement));
		root.setAttribute("ReferencePoint", refPoint.name());
	}

	public float getValue() {
		// Always reads the FRONT side view, whichever side the element is placed on.
		return sheetElement.getElementView(Side.FRONT).getX(refPoint);
	}

	public String toString() {
		return "SheetElementMarginXOffsetValue [sheetElement=" + sheetElement + ", refPoint=" + refPoint + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper) {
		SheetElementMarginXOffsetValue dest = (SheetElementMarginXOffsetValue) target;
		dest.sheetElement = (SheetElement) helper.copy(this.sheetElement);
	}

}
