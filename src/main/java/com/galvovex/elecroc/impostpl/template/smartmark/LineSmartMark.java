/*
 * Builds a horizontal Line or a VerticalLine from the param's mark type and copies black-only,
 * size, line width and colour from a RegSmartMarkParam onto it after the base update.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

/**
 * 直线印刷定位线
 * 
 */
public class LineSmartMark extends AnchorSmartMark {

	public static final String TAG_NAME = "LineSmartMark";

	public LineSmartMark() {
		super(SmartMarkType.LineSmartMark);
	}

	
	/**
	 * VerticalLine is stored in a Line variable, so it is a Line subtype; any other mark type
	 * yields null, which updateTargetMark skips.
	 */
	public Line createTargetMark() {
		MarkType type = param.getMarkType();
		Line mark = null;
		switch (type) {
		case Line:
			mark = new Line();
			break;
		case VerticalLine:
			mark = new VerticalLine();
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
			RegSmartMarkParam markParam = (RegSmartMarkParam) this.getParam();
			Line mark = (Line) targetMark;
			mark.setBlackOnly(markParam.isBlackOnly());
			mark.setSize(new FixedValue(markParam.getSize().getValue()));
			mark.setLineWidth(new FixedValue(markParam.getLineWidth().getValue()));
			// Colour is copied here, unlike in RegSmartMark, which sets no colour.
			mark.setColor(markParam.getColor());
		}
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

}
