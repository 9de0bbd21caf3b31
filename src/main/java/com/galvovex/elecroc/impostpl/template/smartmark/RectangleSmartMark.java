/*
 * Builds a RectangleMark and copies black-only, width and height from a BaseSmartMarkParam onto it
 * after the base update.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;

/**
 * 矩形版心
 * 
 * 
 */
public class RectangleSmartMark extends AnchorSmartMark {

	public static final String TAG_NAME = "RectangleSmartMark";

	public RectangleSmartMark() {
		super(SmartMarkType.RectangleSmartMark);
	}
	public RectangleMark createTargetMark() {
		RectangleMark mark = new RectangleMark();
		updateTargetMark(mark);
		return mark;
	}
	public synchronized void updateTargetMark(Mark targetMark) {
		super.updateTargetMark(targetMark);
		if (param != null && targetMark != null) {
			BaseSmartMarkParam markParam = (BaseSmartMarkParam) this.getParam();
			RectangleMark mark = (RectangleMark) targetMark;
			mark.setBlackOnly(markParam.isBlackOnly());
			// Width and height are passed as the param Values' current numbers, so later changes
			// to the param reach the mark only through another updateTargetMark call.
			mark.setWidth(markParam.getWidth().getValue());
			mark.setHeight(markParam.getHeight().getValue());
		}
	}
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

}
