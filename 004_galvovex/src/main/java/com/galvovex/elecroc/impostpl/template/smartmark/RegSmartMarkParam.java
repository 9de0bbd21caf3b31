/*
 * Parameter set for registration smart marks that adds mark size, line width and a single-line
 * flag to the inherited settings. Size and line width default to 6 mm and 0.1 mm converted to
 * points and are held as fixed values. XML load, XML save and copyTo carry those two values after
 * the inherited ones, while singleLine is kept in memory only. createSnapshot chains a
 * RegSmartMarkParamSnapshot onto the parent snapshot so undo can restore the two values.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

public class RegSmartMarkParam extends SmartMarkParam {
    public static final String TAG_NAME = "RegSmartMarkParam";
    protected Value size = new FixedValue(new UnitValue(6f, UnitEnum.MM).toPtValue());
    protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
    protected boolean singleLine = false;

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // The inherited fields load first, then the two child elements written by saveToElement
        // are read back under the same names.
        size = helper.loadValueFromChildElement(element, "Size");
        lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        element.appendChild(helper.createValueElement(size, "Size"));
        element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
    }

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);
        RegSmartMarkParam regMark = (RegSmartMarkParam) obj;
        // Each Value goes through helper.copy instead of a plain assignment, so the helper decides
        // how the object is duplicated.
        regMark.size = (Value) helper.copy(size);
        regMark.lineWidth = (Value) helper.copy(lineWidth);
    }

    public void setLineWidth(float lineWidth) {
        // The float overloads wrap the number in a FixedValue, in the same point unit the defaults
        // are converted to.
        setLineWidth(new FixedValue(lineWidth));
    }

    public Value getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Value lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public boolean isSingleLine () {
        return singleLine;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public Value getSize() {
        return size;
    }

    public void setSize(float size) {
        setSize(new FixedValue(size));
    }

    public void setSize(Value size) {
        this.size = size;
    }

    @Override
    public Snapshot createSnapshot() {
        return new RegSmartMarkParamSnapshot(this, super.createSnapshot());
    }
}
