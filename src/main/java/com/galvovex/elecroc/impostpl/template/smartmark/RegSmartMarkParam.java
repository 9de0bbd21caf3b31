/*
 * Holds the size and line width for registration and line marks on top of the base param settings,
 * both as Value objects. New params start at 6 mm size and 0.1 mm line width, converted to points.
 * Loading and saving first run the base logic, then read or append child elements named Size and
 * LineWidth. Copy and snapshot carry both values along with the base state.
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

	protected Value size;
	protected Value lineWidth;

	public RegSmartMarkParam() {
		super();
		// 6 mm and 0.1 mm are converted to points before being wrapped, so every stored size is in
		// points.
		this.size = new FixedValue(
				new UnitValue(6f, UnitEnum.MM).toPtValue());
		this.lineWidth = new FixedValue(
				new UnitValue(0.1f, UnitEnum.MM).toPtValue());
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element smartMarkParamEl, LoadHelper helper) {
		super.loadFromElement(smartMarkParamEl, helper);
		this.size = helper.loadValueFromChildElement(smartMarkParamEl,
				"Size");
		this.lineWidth = helper.loadValueFromChildElement(
				smartMarkParamEl, "LineWidth");

	}

	public void saveToElement(Element paramEl, SaveHelper helper) {
		super.saveToElement(paramEl, helper);

		paramEl.appendChild(helper.createValueElement(this.size, "Size"));
		paramEl.appendChild(helper.createValueElement(this.lineWidth,
				"LineWidth"));
	}

	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		RegSmartMarkParam regMark = (RegSmartMarkParam) obj;
		// Both Values go through the helper's copy and are cast back to Value.
		regMark.size = (Value) helper.copy(this.size);
		regMark.lineWidth = (Value) helper.copy(this.lineWidth);
	}

	public void setLineWidth(float lineWidth) {
		// The float overloads wrap the number in a FixedValue and replace the stored reference.
		setLineWidth(new FixedValue(lineWidth));
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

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

	static class RegSmartMarkParamSnapshot extends SmartMarkParamSnapshot {

		Value size = null;
		Value lineWidth = null;

		/**
		 * The base snapshot built by the parent's createSnapshot is passed as parent; the Value
		 * references themselves are kept, not copies of them.
		 */
		public RegSmartMarkParamSnapshot(RegSmartMarkParam impar,SmartMarkParamSnapshot parent) {
			super(impar,parent);
			size = impar.size;
			lineWidth = impar.lineWidth;
			
		}

		@Override
		protected void restoreState(Object obj) {
			// The base state is restored first, then the two Value references are put back.
			super.restoreState(obj);
			
			RegSmartMarkParam regMark = (RegSmartMarkParam) obj;
			regMark.size = size;
			regMark.lineWidth = lineWidth;

		}

	}

	@Override
	public Snapshot createSnapshot() {
		// The cast needs the base createSnapshot to return a SmartMarkParamSnapshot.
		return new RegSmartMarkParamSnapshot(this,(SmartMarkParamSnapshot)super.createSnapshot());
	}
}
