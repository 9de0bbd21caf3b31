/*
 * Builds and refreshes the line registration mark that a line smart mark places. createTargetMark
 * picks a Line or a VerticalLine from the parameter's mark type and passes it to updateTargetMark,
 * which copies black-only, size, line width and color from the parameter onto that mark.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

public class LineSmartMark extends AnchorSmartMark {
    public static final String TAG_NAME = "LineSmartMark";

    public LineSmartMark() {
        super(SmartMarkType.LineSmartMark);
    }

    @Override
    public Line createTargetMark() {
        MarkType markType = param.getMarkType();
        Line mark = null;
        // Only the Line and VerticalLine mark types build a mark; any other type leaves mark null,
        // so updateTargetMark stops at its null check after the superclass call and this method
        // returns null.
        switch (markType) {
            case Line:
                mark = new Line();
                break;
            case VerticalLine:
                mark = new VerticalLine();
                break;
        }
        updateTargetMark(mark);
        return mark;
    }


    @Override
    public synchronized void updateTargetMark(Mark targetMark) {
        super.updateTargetMark(targetMark);
        if (param == null || targetMark == null) {
            return;
        }
        // The cast requires the parameter to be a RegSmartMarkParam. Size and line width go onto
        // the mark as new FixedValue objects built from the parameter's numbers.
        RegSmartMarkParam markParam = (RegSmartMarkParam) getParam();
        Line mark = (Line) targetMark;
        mark.setBlackOnly(markParam.isBlackOnly());
        mark.setSize(new FixedValue(markParam.getSize().getValue()));
        mark.setLineWidth(new FixedValue(markParam.getLineWidth().getValue()));
        mark.setColor(markParam.getColor());
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

}
