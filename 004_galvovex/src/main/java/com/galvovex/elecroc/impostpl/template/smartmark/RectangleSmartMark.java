/*
 * Smart mark that produces rectangle marks. createTargetMark builds a new RectangleMark and passes
 * it through updateTargetMark, which applies the anchor settings from AnchorSmartMark and then
 * black-only, width and height from the param.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;

public class RectangleSmartMark extends AnchorSmartMark {
    public static final String TAG_NAME = "RectangleSmartMark";

    public RectangleSmartMark() {
        super(SmartMarkType.RectangleSmartMark);
    }

    @Override
    public RectangleMark createTargetMark() {
        final RectangleMark mark = new RectangleMark();
        updateTargetMark(mark);
        return mark;
    }

    @Override
    public synchronized void updateTargetMark(Mark targetMark) {
        super.updateTargetMark(targetMark);
        if (this.param != null && targetMark != null) {
            BaseSmartMarkParam markParam = getParam();
            RectangleMark mark = (RectangleMark) targetMark;
            mark.setBlackOnly(markParam.isBlackOnly());
            // Width and height are read as plain numbers at update time, so later changes to the
            // param reach an existing mark only when it is updated again.
            mark.setWidth(markParam.getWidth().getValue());
            mark.setHeight(markParam.getHeight().getValue());
        }
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
}
