/*
 * Smart mark for registration marks. createTargetMark picks the concrete RegMark class from the
 * param's MarkType. updateTargetMark then applies the anchor settings from AnchorSmartMark,
 * followed by black-only, size and line width from a RegSmartMarkParam.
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

    @Override
    public RegMark createTargetMark() {
        // param must be set here: a null param or null MarkType throws NullPointerException. A
        // MarkType not listed below leaves mark null, which is passed to updateTargetMark and
        // returned.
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
        }
        updateTargetMark(mark);
        return mark;
    }

    @Override
    public synchronized void updateTargetMark(Mark targetMark) {
        super.updateTargetMark(targetMark);
        if (this.param != null && targetMark != null) {
            // The cast requires the param to be a RegSmartMarkParam.
            RegSmartMarkParam markParam = (RegSmartMarkParam) getParam();
            RegMark mark = (RegMark) targetMark;
            mark.setBlackOnly(markParam.isBlackOnly());
            // Size and line width are evaluated now and wrapped in new FixedValue objects, so the
            // mark holds numbers independent of the param's Value objects. Later param changes
            // reach the mark only through another update.
            mark.setSize(new FixedValue(markParam.getSize().getValue()));
            mark.setLineWidth(new FixedValue(markParam.getLineWidth().getValue()));
        }
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
}
