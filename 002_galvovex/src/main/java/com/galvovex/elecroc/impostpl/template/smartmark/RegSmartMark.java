/*
 * Builds a registration mark whose concrete class is picked from the param's mark type, then
 * copies the black-only flag, size and line width from a RegSmartMarkParam onto it after the base
 * class has updated it.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

public class RegSmartMark extends AnchorSmartMark {

	public static final String TAG_NAME = "RegSmartMark";

	public RegSmartMark() {
		super(SmartMarkType.RegSmartMark);
	}

	/**
	 * Types outside the six cases leave mark null; updateTargetMark skips a null mark, so null is
	 * returned.
	 */
	public RegMark createTargetMark() {
		MarkType type = param.getMarkType();
		RegMark mark = null;
		switch (type) {
		case AntiCross:
			mark = new AntiCross();
			break;
		case CircleMark:
			mark = new CircleMark();
			break;
		case CornerMark:
			mark = new CornerMark();
			break;
		case CrossMark:
			mark = new CrossMark();
			break;
		case HollowCircle:
			mark = new HollowCircle();
			break;
		case SolidMark:
			mark = new SolidMark();
			break;
		default:
			break;
		}
		updateTargetMark(mark);
		return mark;
	}

	public synchronized void updateTargetMark(Mark targetMark) {
		super.updateTargetMark(targetMark);
		if (param != null && targetMark != null) {
			// The cast needs the param to be a RegSmartMarkParam.
			RegSmartMarkParam markParam = (RegSmartMarkParam) this.getParam();
			RegMark mark = (RegMark) targetMark;
			mark.setBlackOnly(markParam.isBlackOnly());
			// Size and line width are copied as new FixedValues holding the current numbers, so
			// the mark keeps fixed copies rather than the param's Value objects.
			mark.setSize(new FixedValue(markParam.getSize().getValue()));
			mark.setLineWidth(new FixedValue(markParam.getLineWidth().getValue()));
		}
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

}
