/*
 * Parameters for bar smart marks: whether bars cross the surface, their cross length and their
 * block size. These are saved as a CrossSurface attribute plus CrossLength and BlockSize child
 * elements, and captured for undo by BarSmartMarkParamSnapshot. Through Repeatable, crossSurface
 * serves as the repeat flag and crossLength as the repeat length.
 * AbstractSmartMark.autoSetCrossLength replaces the repeat length when it is not positive.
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

public class BarSmartMarkParam extends SmartMarkParam implements Repeatable {
	public static final String TAG_NAME = "BarSmartMarkParam";

	protected boolean crossSurface = false;
	/**
	 * Starts at zero, which autoSetCrossLength treats as unset and replaces from the first
	 * attached bar.
	 */
	protected Value crossLength = FixedValue.createZero();
	/**
	 * The default block size is 5 mm held in points, about 14.17 pt (5 × 72 / 25.4).
	 */
	protected Value blockSize = new FixedValue(UnitValue.mmValue(5).toPtValue());

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// A missing CrossSurface attribute reads as false; the two values are read from the
		// CrossLength and BlockSize child elements.
		crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		crossLength = helper.loadValueFromChildElement(element, "CrossLength");
		blockSize = helper.loadValueFromChildElement(element, "BlockSize");
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		XMLUtil.setAttributeT_F(element, "CrossSurface", this.crossSurface);
		element.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		element.appendChild(helper.createValueElement(blockSize, "BlockSize"));
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// obj must be a BarSmartMarkParam, or the cast throws ClassCastException.
		super.copyTo(obj, helper);
		BarSmartMarkParam copiedMark = (BarSmartMarkParam) obj;

		copiedMark.crossLength = (Value) helper.copy(crossLength);
		copiedMark.blockSize = (Value) helper.copy(blockSize);
	}

	public Value getCrossLength() {
		return crossLength;
	}

	/**
	 * Wraps a plain number in a FixedValue; setBlockSize(float) does the same.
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
	 * Repeatable view: the repeat flag, the repeat length and its setter map straight onto
	 * crossSurface and crossLength.
	 */
	public boolean isRepeat() {
		return isCrossSurface();
	}

	public Value getRepeatLength() {
		return getCrossLength();
	}

	public void setRepeatLength(Value length) {
		setCrossLength(length);
	}

	@Override
	public Snapshot createSnapshot() {
		// Chains this class's snapshot onto the one built by the parent parameter class.
		return new BarSmartMarkParamSnapshot(this, super.createSnapshot());
	}
}
