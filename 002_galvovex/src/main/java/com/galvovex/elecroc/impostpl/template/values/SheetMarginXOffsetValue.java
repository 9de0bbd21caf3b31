/*
 * Measures a horizontal distance between an entry of the paper's margins array and the edge of the
 * impositions that AnchorUtil finds for a sheet and anchor. getValue fetches the impose array,
 * picks entry 0 or entry 2 by the min flag, reads that entry's front-view X at a bottom corner,
 * and subtracts index 1 of the margins. The sheet is saved as the first child element, while the
 * anchor and flag are saved as attributes.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.AnchorUtil;

import org.w3c.dom.Element;

public class SheetMarginXOffsetValue extends Value {
	public static final String TAG_NAME = "SheetMarginXOffsetValue";

	private Sheet sheet;

	private Anchor anchor;

	/**
	 * True reads entry 0 at its BOTTOM_LEFT X; false reads entry 2 at its BOTTOM_RIGHT X.
	 */
	private boolean min;

	public SheetMarginXOffsetValue() {

	}

	public SheetMarginXOffsetValue(Sheet sheet, Anchor anchor, boolean min) {
		this.sheet = sheet;
		this.anchor = anchor;
		this.min = min;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element root, LoadHelper helper) {
		sheet = (Sheet) helper.loadFromElement(XMLUtil.getFirstChildElement(root));
		// The attribute must match an Anchor constant name exactly, as written by name() in
		// saveToElement, or valueOf throws.
		anchor = Anchor.valueOf(root.getAttribute("Anchor"));
		// False is passed as the fallback for a missing "Min" attribute.
		min = XMLUtil.parseBooleanValue(root, "Min", false);
	}

	public void saveToElement(Element root, SaveHelper helper) {
		super.saveToElement(root, helper);
		root.appendChild(helper.createElement(sheet));
		root.setAttribute("Anchor", anchor.name());
		XMLUtil.setAttribute(root, "Min", min);
	}

	public float getValue() {
		// Fetched before the anchor test, so the lookup runs even when a non-margin anchor then
		// returns 0.
		Impose[] imposes = AnchorUtil.getImposes(sheet, anchor);

		// Non-margin anchors and a null array both give 0 instead of an exception. A non-null
		// array needs at least three entries, since index 2 is read.
		if (!anchor.isMarginAnchor()){
			return 0;
		}
		
		if (imposes == null){
			return 0;
		}
		
		Impose minXImpose = imposes[0];
		Impose maxXImpose = imposes[2];

		float minX = 0;
		if (min) {
			// Example: with entry 0's BOTTOM_LEFT X at 36 and margins[1] at 10, min=true returns
			// 36 - 10 = 26.
			minX = minXImpose.getElementView(Side.FRONT).getX(ReferencePoint.BOTTOM_LEFT);
		} else {
			minX = maxXImpose.getElementView(Side.FRONT).getX(ReferencePoint.BOTTOM_RIGHT);
		}

		// Only index 1 of the margins array takes part in the X result.
		float[] margin = sheet.getPaper().getMargins();
		float paperX = margin[1];
		
		return minX - paperX;
	}

	public String toString() {
		return "SheetMarginXOffsetValue [sheet=" + sheet + ", anchor=" + anchor + ", min=" + min + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper) {
		SheetMarginXOffsetValue dest = (SheetMarginXOffsetValue) target;
		dest.sheet = (Sheet) helper.copy(this.sheet);
	}

}
