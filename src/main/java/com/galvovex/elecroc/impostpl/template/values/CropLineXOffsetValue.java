/*
 * Computes the X offset of one crop line inside a crop mark, mirroring the Y class with width in
 * place of height. Vertical line types get a non-zero result and horizontal types get zero. The
 * type is stored as the LineType attribute and the mark as a child element. Loading reads the mark
 * back from the first child element, and copying hands the mark to the copy helper.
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
 * 裁切线X坐标位置
 */
public class CropLineXOffsetValue extends Value {
    public static final String TAG_NAME = "CropLineXOffsetValue";

    /**
     * 裁切标记影响的裁切线所在的裁切标记
     */
    private CropMark cropMark;
    /**
     * 裁切线的类型(水平内部裁切线,垂直内部裁切线,水平出血裁切线,垂直出血裁切线)
     */
    private CropLine.LineType type;

    public CropLineXOffsetValue() {
    }

    public CropLineXOffsetValue(CropMark cropMark, CropLine.LineType type) {
        this.cropMark = cropMark;
        this.type = type;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }


    public void loadFromElement(Element ele, LoadHelper loader) {
        // The attribute must hold a LineType constant name exactly as name() writes it, or valueOf
        // throws IllegalArgumentException.
        type = CropLine.LineType.valueOf(ele.getAttribute("LineType"));

        // The first child element has to describe a CropMark, because the loaded object is cast to
        // that type.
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
        // A missing mark yields zero instead of failing on the geometry calls below.
        if (cropMark == null) {
            return 0F;
        }

        switch (type) {
            case HorLine:
                return 0F;
            case VerLine:
                // Local width less half the line width: a width of 20 and a line width of 1 give
                // 19.5.
                return cropMark.getLocalWidth() - cropMark.getLineWidth().getValue() / 2;
            case HorBleedLine:
                // Horizontal lines, whether inner or bleed, have no X shift; only the Y class
                // offsets them.
                return 0;
            case VerBleedLine:
                // Vertical bleed lines use the line length: a length of 4 and a width of 1 give
                // 3.5.
                return cropMark.getLineLength().getValue() - cropMark.getLineWidth().getValue() / 2;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "CropLineXOffsetValue [cropMark=" + cropMark + ", type=" + type + "]";
    }

    @ImplementsInterface
    public void copyTo(Object target, CopyHelper copyer) {
        CropLineXOffsetValue dest = (CropLineXOffsetValue) target;

        // The mark comes from the copy helper while the enum type is shared as is.
        dest.cropMark = (CropMark) copyer.copy(this.cropMark);
        dest.type = this.type;
    }
}
