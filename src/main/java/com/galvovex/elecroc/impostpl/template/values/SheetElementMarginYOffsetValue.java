/*
 * Reports the Y coordinate of a sheet element at a chosen reference point, read from the element's
 * front-side view. Saving appends the element as a child element and stores the point as the
 * ReferencePoint attribute. Loading takes the first child element as the sheet element and maps
 * the attribute back with valueOf. copyTo takes the target's element from the copy helper.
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

/**
 * SheetElement中Margin的位置
 */
public class SheetElementMarginYOffsetValue extends Value {
    public static final String TAG_NAME = "SheetElementMarginYOffsetValue";

    /**
     * 目标SheetElement
     */
    private SheetElement sheetElement;
    /**
     * SheetElement参考点
     */
    private ReferencePoint refPoint;

    public SheetElementMarginYOffsetValue() {
    }

    public SheetElementMarginYOffsetValue(SheetElement sheetElement, ReferencePoint refPoint) {
        this.sheetElement = sheetElement;
        this.refPoint = refPoint;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    public void loadFromElement(Element ele, LoadHelper loader) {
        // The loaded object is cast to SheetElement, so the first child element must describe one.
        sheetElement = (SheetElement) loader.loadFromElement(XMLUtil.getFirstChildElement(ele));
        // The attribute text must match a ReferencePoint constant name exactly, or valueOf throws
        // IllegalArgumentException.
        refPoint = ReferencePoint.valueOf(ele.getAttribute("ReferencePoint"));
    }

    @Override
    public void saveToElement(Element ele, SaveHelper saver) {
        super.saveToElement(ele, saver);
        ele.appendChild(saver.createElement(sheetElement));
        // Saves the enum name, which is the form loadFromElement expects.
        ele.setAttribute("ReferencePoint", refPoint.name());
    }

    @Override
    public float getValue() {
        // Only the FRONT view is used; the coordinate is measured again on every call, so it
        // follows later layout changes.
        return sheetElement.getElementView(Side.FRONT).getY(refPoint);
    }

    @Override
    public String toString() {
        return "SheetElementMarginYOffsetValue [sheetElement=" + sheetElement + ", refPoint=" + refPoint + "]";
    }

    @ImplementsInterface
    public void copyTo(Object target, CopyHelper copyer) {
        SheetElementMarginYOffsetValue dest = (SheetElementMarginYOffsetValue) target;

        // The target receives the copy helper's result for this element.
        dest.sheetElement = (SheetElement) copyer.copy(this.sheetElement);
    }
}
