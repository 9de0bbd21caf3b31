/*
 * Measures the Y distance from the sheet's paper margin to an edge of the imposes that AnchorUtil
 * finds for an anchor. The min flag chooses the bottom edge of the second impose or the top edge
 * of the fourth. A non-margin anchor or a null impose array gives zero. The sheet is saved as a
 * child element, and the anchor and flag are saved in the Anchor and Min attributes.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.AnchorUtil;

import org.w3c.dom.Element;

/**
 * Sheet中锚点所在边的Margin的Y坐标
 */
public class SheetMarginYOffsetValue extends Value {
    public static final String TAG_NAME = "SheetMarginYOffsetValue";

    /**
     * 目标Sheet
     */
    private Sheet sheet;

    /**
     * 位置锚点(特殊的位置定位)
     */
    private Anchor anchor;

    /**
     * Sheet Min Y Margin(the Min Y Margin to position anchor)
     */
    private boolean min;

    public SheetMarginYOffsetValue() {
    }

    public SheetMarginYOffsetValue(Sheet sheet, Anchor anchor, boolean min) {
        this.sheet = sheet;
        this.anchor = anchor;
        this.min = min;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    public void loadFromElement(Element ele, LoadHelper loader) {
        sheet = (Sheet) loader.loadFromElement(XMLUtil.getFirstChildElement(ele));

        // The attribute must hold an Anchor constant name exactly as name() writes it, or valueOf
        // throws IllegalArgumentException.
        anchor = Anchor.valueOf(ele.getAttribute("Anchor"));

        // Min is read back as the flag that picks which impose edge getValue uses.
        min = XMLUtil.parseBooleanValue(ele, "Min", false);
    }

    @Override
    public void saveToElement(Element ele, SaveHelper saver) {
        super.saveToElement(ele, saver);
        ele.appendChild(saver.createElement(sheet));

        ele.setAttribute("Anchor", anchor.name());

        XMLUtil.setAttribute(ele, "Min", min);
    }

    @Override
    public float getValue() {
        Impose[] imposes = AnchorUtil.getImposes(sheet, anchor);
        // Only margin anchors produce a distance; any other anchor gives zero.
        if (!anchor.isMarginAnchor()) {
            return 0;
        }

        // A null array from AnchorUtil also gives zero before any indexing happens.
        if (imposes == null) {
            return 0;
        }

        // Index 1 is the impose used for the minimum Y and index 3 the one used for the maximum Y,
        // so the array needs four or more entries.
        Impose minYImpose = imposes[1];
        Impose maxYImpose = imposes[3];

        float minY = 0F;
        if (min) {
            // With min set, minY is the bottom-left Y of impose 1; otherwise it is the top-left Y
            // of impose 3.
            minY = minYImpose.getElementView(Side.FRONT).getY(ReferencePoint.BOTTOM_LEFT);
        } else {
            minY = maxYImpose.getElementView(Side.FRONT).getY(ReferencePoint.TOP_LEFT);
        }

        float[] margin = sheet.getPaper().getMargins();
        // The margin at index 2 is the reference that the Y distance is measured against.
        float paperY = margin[2];

        // For example, an edge at 30 and a margin value of 12 give 30 - 12 = 18.
        return minY - paperY;
    }

    @Override
    public String toString() {
        return "SheetMarginYOffsetValue [sheet=" + sheet + ", anchor=" + anchor + ", min=" + min + "]";
    }

    @ImplementsInterface
    public void copyTo(Object target, CopyHelper copyer) {
        SheetMarginYOffsetValue dest = (SheetMarginYOffsetValue) target;

        // The target's sheet is the object that the copy helper returns for this sheet.
        dest.sheet = (Sheet) copyer.copy(this.sheet);
    }

}
