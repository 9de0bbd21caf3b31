/*
 * Holds the settings for bar smart marks: whether a bar crosses the surface, its cross length and
 * its block size, with XML load and save, copying and snapshots. Through the Repeatable methods,
 * the cross-surface flag and cross length act as the repeat flag and repeat length. That is how
 * AbstractSmartMark.autoSetCrossLength reads and fills the cross length.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

public class BarSmartMarkParam extends SmartMarkParam implements Repeatable{
    public static final String TAG_NAME = "BarSmartMarkParam";

    protected boolean crossSurface;
    protected Value crossLength;
    protected Value blockSize;

    public BarSmartMarkParam() {
        crossSurface = false;
        // Zero makes autoSetCrossLength compute the length from the first attached mark.
        crossLength = FixedValue.createZero();
        // 5 mm converted to points, about 14.17 pt.
        blockSize = new FixedValue(UnitValue.mmValue(5f).toPtValue());
    }
    public String getDefaultElementTagName() { return TAG_NAME; }
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // A missing CrossSurface attribute reads as false. The child element names must match
        // those written by saveToElement.
        crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
        crossLength = helper.loadValueFromChildElement(element, "CrossLength");
        blockSize = helper.loadValueFromChildElement(element, "BlockSize");
    }
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        XMLUtil.setAttributeT_F(element, "CrossSurface", crossSurface);
        element.appendChild(helper.createValueElement(crossLength, "CrossLength"));
        element.appendChild(helper.createValueElement(blockSize, "BlockSize"));
    }
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);
        // obj must be a BarSmartMarkParam or the cast throws. Both values go through helper.copy.
        BarSmartMarkParam barParam = (BarSmartMarkParam)obj;
        barParam.crossSurface = crossSurface;
        barParam.crossLength = (Value)helper.copy(crossLength);
        barParam.blockSize = (Value)helper.copy(blockSize);
    }

    public Value getCrossLength() {
        return crossLength;
    }

    /**
     * Float overloads wrap the number in a FixedValue; for example, setBlockSize(10f) stores a
     * fixed value of 10.
     */
    public void setCrossLength(float crossLength) {
        setCrossLength(new FixedValue(crossLength));
    }
    public void setCrossLength(Value crossLength) {
        this.crossLength = crossLength;
    }

    public boolean isCrossSurface() {
        return crossSurface;
    }

    public void setCrossSurface(boolean crossSurface) {
        this.crossSurface = crossSurface;
    }

    public Value getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(float blockSize) {
        setBlockSize(new FixedValue(blockSize));
    }
    public void setBlockSize(Value blockSize) {
        this.blockSize = blockSize;
    }
    /**
     * Repeat flag and repeat length map onto cross-surface and cross length, so setRepeatLength
     * overwrites the cross length.
     */
    public boolean isRepeat() { return isCrossSurface(); }
    public Value getRepeatLength() { return getCrossLength(); }
    public void setRepeatLength(Value length) { setCrossLength(length); }

    public Snapshot createSnapshot() {
        // Chains this param's snapshot onto the superclass snapshot as its parent.
        return new BarSmartMarkParamSnapshot(this, super.createSnapshot());
    }
}
