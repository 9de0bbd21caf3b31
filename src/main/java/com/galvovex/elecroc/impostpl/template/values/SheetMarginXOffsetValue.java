/*
 * Measures the X distance from the sheet's paper margin to an edge of the imposes that AnchorUtil
 * finds for an anchor. The min flag chooses the edge: the left edge of the first impose or the
 * right edge of the third. A non-margin anchor or a null impose array gives zero. The sheet goes
 * to XML as a child element; the anchor and flag go in the Anchor and Min attributes.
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
 * Sheet中锚点所在边的Margin的X坐标
 */
public class SheetMarginXOffsetValue extends Value {
    public static final String TAG_NAME = "SheetMarginXOffsetValue";

    /**
     * 目标Sheet
     */
    private Sheet sheet;

    /**
     * position anchor
     */
    private Anchor anchor;

    /**
     * Sheet Min X Margin(the Min X Margin to position anchor)
     */
    private boolean min;

    public SheetMarginXOffsetValue() {
    }

    public SheetMarginXOffsetValue(Sheet sheet, Anchor anchor, boolean min) {
        this.sheet = sheet;
        this.anchor = anchor;
        this.min = min;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    public void loadFromElement(Element ele, LoadHelper loader) {
        sheet = (Sheet) loader.loadFromElement(XMLUtil.getFirstChildElement(ele));

        // Anchor.valueOf throws IllegalArgumentException unless the attribute holds a constant
        // name exactly as saveToElement writes it.
        anchor = Anchor.valueOf(ele.getAttribute("Anchor"));

        // Min is read back as the flag that decides which impose edge getValue measures from.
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
        // Only margin anchors give a distance; any other anchor gives zero.
        if (!anchor.isMarginAnchor()) {
            return 0;
        }

        // A null array from AnchorUtil also yields zero rather than an index failure below.
        if (imposes == null) {
            return 0;
        }

        // Index 0 is the impose used for the minimum X and index 2 the one used for the maximum X,
        // so the array needs at least three entries.
        Impose minXImpose = imposes[0];
        Impose maxXImpose = imposes[2];

        float minX = 0F;
        if (min) {
            // With min set, minX is the bottom-left X of impose 0; otherwise it is the
            // bottom-right X of impose 2.
            minX = minXImpose.getElementView(Side.FRONT).getX(ReferencePoint.BOTTOM_LEFT);
        } else {
            minX = maxXImpose.getElementView(Side.FRONT).getX(ReferencePoint.BOTTOM_RIGHT);
        }

        float[] margin = sheet.getPaper().getMargins();
        // The margin at index 1 is the reference that the X distance is measured against.
        float paperX = margin[1];

        // For example, an edge at 50 and a margin value of 10 give 50 - 10 = 40.
        return minX - paperX;
    }

    @Override
    public String toString() {
        return "SheetMarginXOffsetValue [sheet=" + sheet + ", anchor=" + anchor + ", min=" + min + "]";
    }

    @ImplementsInterface
    public void copyTo(Object target, CopyHelper copyer) {
        SheetMarginXOffsetValue dest = (SheetMarginXOffsetValue) target;

        // The target's sheet comes from the copy helper.
        dest.sheet = (Sheet) copyer.copy(this.sheet);
    }

}
