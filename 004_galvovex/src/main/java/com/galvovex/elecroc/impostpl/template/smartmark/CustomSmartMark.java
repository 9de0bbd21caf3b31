/*
 * Places an anchored mark built from a custom mark resource. createTargetMark builds the
 * CustomMark from the param's resource, or an empty one when no param is set, then runs
 * updateTargetMark. updateTargetMark applies the base anchor settings first and then the
 * cross-surface flag, cross length and resource. Once a mark is placed, addToSheetElement
 * recomputes its cross length.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

public class CustomSmartMark extends AnchorSmartMark {
	public static final String TAG_NAME = "CustomSmartMark";

	public CustomSmartMark() {
		super(SmartMarkType.CustomSmartMark);
	}
	
	@Override
	public CustomMark createTargetMark() {
		CustomMark customMark = null;
		if (this.param != null) {
			CustomSmartMarkParam markParam = (CustomSmartMarkParam) this
					.getParam();
			customMark = new CustomMark(markParam.getCustomMarkResource());
		}else {
			customMark = new CustomMark();
		}
		this.updateTargetMark(customMark);
		return customMark;
	}
	
	@Override
	public synchronized void updateTargetMark(Mark targetMark) {
		super.updateTargetMark(targetMark);
		// Runs after the superclass update so the custom fields are set last; the param must be a
		// CustomSmartMarkParam.
		if (param != null && targetMark != null) {
			CustomSmartMarkParam markParam = (CustomSmartMarkParam) this.getParam();
			CustomMark customMark = (CustomMark) targetMark;
			customMark.setCrossSurface(markParam.isCrossSurface());
			customMark.setCrossLength(markParam.getCrossLength().getValue());
			customMark.setCustomMarkResource(markParam.getCustomMarkResource());
		}
	}
	
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	
	@Override
	protected void addToSheetElement(Mark targetMark, SheetElement element) {
		super.addToSheetElement(targetMark, element);
		// Runs only after the base class has placed the mark in the element.
		this.autoSetCrossLength(targetMark);
	}
}
