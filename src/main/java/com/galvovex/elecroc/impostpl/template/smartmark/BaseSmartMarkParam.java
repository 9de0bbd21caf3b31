/*
 * Parameters that carry a width and a height for smart marks, each a Value defaulting to 5 mm in
 * points. The pair is saved as Width and Height child elements, read back from them, copied
 * through CopyHelper and captured for undo by BaseSmartMarkParamSnapshot. Each of these steps runs
 * after the parent class has handled its own fields.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

public class BaseSmartMarkParam extends SmartMarkParam {
    public static final String TAG_NAME = "BaseSmartMarkParam";

    /**
     * 5 mm converts to about 14.17 pt (5 × 72 / 25.4).
     */
    protected Value width = new FixedValue(UnitValue.mmValue(5).toPtValue());
    protected Value height = new FixedValue(UnitValue.mmValue(5).toPtValue());

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // Loading replaces both defaults with whatever the Width and Height child elements hold.
        width = helper.loadValueFromChildElement(element, "Width");
        height = helper.loadValueFromChildElement(element, "Height");
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        element.appendChild(helper.createValueElement(width, "Width"));
        element.appendChild(helper.createValueElement(height, "Height"));
    }

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);
        // obj must be a BaseSmartMarkParam, or the cast throws ClassCastException.
        BaseSmartMarkParam regMark = (BaseSmartMarkParam) obj;

        regMark.width = (Value) helper.copy(this.width);
        regMark.height = (Value) helper.copy(this.height);
    }

    public Value getWidth() {
        return width;
    }

    public void setWidth(Value width) {
        this.width = width;
    }

    /**
     * The float setters wrap the number in a FixedValue.
     */
    public void setWidth(float width) {
        setWidth(new FixedValue(width));
    }

    public Value getHeight() {
        return height;
    }

    public void setHeight(Value height) {
        this.height = height;
    }

    public void setHeight(float height) {
        setHeight(new FixedValue(height));
    }

    @Override
    public Snapshot createSnapshot() {
        return new BaseSmartMarkParamSnapshot(this, super.createSnapshot());
    }
}
