/*
 * Measures a vertical distance between an entry of the paper's margins array and the edge of the
 * impositions that AnchorUtil finds for a sheet and anchor. getValue fetches the impose array,
 * picks entry 1 or entry 3 by the min flag, reads that entry's front-view Y at a left corner, and
 * subtracts index 2 of the margins. The sheet is saved as the first child element, while the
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

public class SheetMarginYOffsetValue extends Value {
	public static final String TAG_NAME = "SheetMarginYOffsetValue";

	private Sheet sheet;

	private Anchor anchor;

	/**
	 * True reads entry 1 at its BOTTOM_LEFT Y; false reads entry 3 at its TOP_LEFT Y.
	 */
	private boolean min;

	public SheetMarginYOffsetValue() {
	}

	public SheetMarginYOffsetValue(Sheet sheet, Anchor anchor, boolean min) {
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
		// array needs at least four entries, since index 3 is read.
		if (!anchor.isMarginAnchor()){
			return 0;
		}
		
		if (imposes == null){
			return 0;
		}

		Impose minYImpose = imposes[1];
		Impose maxYImpose = imposes[3];

		float minY = 0;
		if (min) {
			// Example: with entry 1's BOTTOM_LEFT Y at 50 and margins[2] at 12, min=true returns
			// 50 - 12 = 38.
			minY = minYImpose.getElementView(Side.FRONT).getY(ReferencePoint.BOTTOM_LEFT);
		} else {
			minY = maxYImpose.getElementView(Side.FRONT).getY(ReferencePoint.TOP_LEFT);
		}

		// Only index 2 of the margins array takes part in the Y result.
		float[] margin = sheet.getPaper().getMargins();
		float paperY = margin[2];
		return minY - paperY;
	}

	public String toString() {
		return "SheetMarginYOffsetValue [sheet=" + sheet + ", anchor=" + anchor + ", min=" + min + "]";
	}

	@ImplementsInterface
	public void copyTo(Object target, CopyHelper helper) {
		SheetMarginYOffsetValue dest = (SheetMarginYOffsetValue) target;
		dest.sheet = (Sheet) helper.copy(this.sheet);
	}

}
