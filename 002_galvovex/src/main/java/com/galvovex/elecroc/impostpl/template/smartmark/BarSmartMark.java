/*
 * Produces colour, gray and CMYK bar marks. createTargetMark builds the bar class named by the
 * param's mark type and configures it through updateTargetMark. That method layers bar settings
 * from BarSmartMarkParam on top of the anchor placement. Attaching a bar then runs the
 * cross-length auto-fill inherited from AbstractSmartMark.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;

public class BarSmartMark extends AnchorSmartMark {
    public static final String TAG_NAME = "BarSmartMark";
    public BarSmartMark() { super(SmartMarkType.BarSmartMark); }

    @Override
    public BarMark createTargetMark() {
        // The concrete bar class follows the param's mark type; for example, GrayBar yields a
        // GrayBar instance.
        MarkType markType = param.getMarkType();
        BarMark barMark = null;
        switch (markType) {
            case CMYKBar:
                barMark = new CMYKBar();
                break;
            case CMYKBar0:
                barMark = new CMYKBar0();
                break;
            case CMYKBarCom:
                barMark = new CMYKBarCom();
                break;
            case ColorBar:
                barMark = new ColorBar();
                break;
            case GrayBar:
                barMark = new GrayBar();
                break;
        }
        updateTargetMark(barMark);
        return barMark;
    }

    public synchronized void updateTargetMark(Mark targetMark) {
        // Anchor placement runs first, then cross-surface, cross length and block size are copied
        // from the param.
        super.updateTargetMark(targetMark);
        if(param == null) return;
        if(targetMark == null) return;

        BarSmartMarkParam barParmeter = (BarSmartMarkParam) getParam();
        BarMark barMark = (BarMark)targetMark;
        barMark.setCrossSurface(barParmeter.isCrossSurface());
        barMark.setCrossLength(barParmeter.getCrossLength().getValue());
        barMark.setBlockSize(barParmeter.getBlockSize().getValue());

        // This branch needs the param to be a CMYKBarComParam and the mark a CMYKBarCom, otherwise
        // the casts throw ClassCastException.
        if(this.param.getMarkType() == MarkType.CMYKBarCom) {
            CMYKBarComParam comParam = (CMYKBarComParam)getParam();
            CMYKBarCom bar = (CMYKBarCom) barMark;
            bar.setC(comParam.isC());
            bar.setM(comParam.isM());
            bar.setY(comParam.isY());
            bar.setK(comParam.isK());
            bar.setWithSpot(comParam.isWithSpot());
            bar.setHalfColor(comParam.isHalfColor());
            bar.setWithFont(comParam.isWithFont());
        }
        if(this.param.getMarkType() == MarkType.GrayBar) {
            GrayBar grayBar = (GrayBar) barMark;
            grayBar.setColor(barParmeter.getColor());
        }
    }

    public String getDefaultElementTagName() { return TAG_NAME; }

    protected void addToSheetElement(Mark mark, SheetElement parent){
        super.addToSheetElement(mark, parent);
        // The auto-fill runs after attaching, so the mark already sits in its parent when its
        // length is computed.
        autoSetCrossLength(mark);
    }
}
