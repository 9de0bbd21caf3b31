/*
 * Computes the Y offset of one crop line inside a crop mark from the mark's local height, line
 * width and line length, with the case chosen by the line type. saveToElement writes the type as
 * the LineType attribute and appends the mark as a child element. loadFromElement reads the mark
 * back from the first child element. copyTo passes the mark through the copy helper.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * 裁切线Y坐标位置
 */
public class CropLineYOffsetValue extends Value {
    public static final String TAG_NAME = "CropLineYOffsetValue";

    /**
     * 裁切标记影响的裁切线所在的裁切标记
     */
    private CropMark cropMark;
    /**
     * 裁切线的类型(水平内部裁切线,垂直内部裁切线,水平出血裁切线,垂直出血裁切线)
     */
    private CropLine.LineType type;

    public CropLineYOffsetValue() {
    }

    public CropLineYOffsetValue(CropMark cropMark, CropLine.LineType type) {
        this.cropMark = cropMark;
        this.type = type;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }


    public void loadFromElement(Element ele, LoadHelper loader) {
        // valueOf needs the exact constant name that saveToElement writes with name(); any other
        // text throws IllegalArgumentException.
        type = CropLine.LineType.valueOf(ele.getAttribute("LineType"));

        // The load helper rebuilds the mark from the first child element, and the cast requires
        // that element to describe a CropMark.
        cropMark = (CropMark) loader.loadFromElement(XMLUtil.getFirstChildElement(ele));
    }

    @Override
    public void saveToElement(Element ele, SaveHelper saver) {
        super.saveToElement(ele, saver);
        ele.setAttribute("LineType", type.name());

        ele.appendChild(saver.createElement(cropMark));
    }

    @Override
    public float getValue() {
        // Without a mark there is nothing to measure, so every line type falls back to zero.
        if (cropMark == null) {
            return 0F;
        }

        switch (type) {
            case HorLine:
                // Local height less half the line width: a height of 10 and a line width of 0.5
                // give 10 - 0.25 = 9.75.
                return cropMark.getLocalHeight() - cropMark.getLineWidth().getValue() / 2;
            case VerLine:
                // Vertical lines get no Y shift; CropLineXOffsetValue gives them their only
                // non-zero offset.
                return 0F;
            case HorBleedLine:
                // Bleed lines measure from the line length instead: a length of 3 and a width of
                // 0.5 give 2.75.
                return cropMark.getLineLength().getValue() - cropMark.getLineWidth().getValue() / 2;
            case VerBleedLine:
                return 0F;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "CropLineYOffsetValue [cropMark=" + cropMark + ", type=" + type + "]";
    }

    @ImplementsInterface
    public void copyTo(Object target, CopyHelper copyer) {
        CropLineYOffsetValue dest = (CropLineYOffsetValue) target;

        // The type is an enum constant, so it is assigned directly; only the mark goes through the
        // helper.
        dest.cropMark = (CropMark) copyer.copy(this.cropMark);
        dest.type = this.type;
    }
}
