/*
 * Places signature marks in the foot margin of a page. markYOffset stacks a new mark past the
 * offset and past the combined height of marks already in the margin. remainingMarginRectangle2D
 * returns the region left after that offset and those marks. Both measure from the bleed box's
 * minimum Y edge, or from its maximum Y edge when the rotation helper is the 180-degree variant.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 拼页标记在页脚的位置定位
 */
public class SignatureFootLocateAlgorithm extends SignatureLocateAlgorithm {

    /**
     * @param paper Paper
     * @param markParam SignatureSmartMarkParam
     */
    public SignatureFootLocateAlgorithm(Paper paper, SignatureSmartMarkParam markParam) {
        super(paper, markParam);
    }

    @Override
    protected Rectangle2D remainingMarginRectangle2D(Page page, List<SheetElement> markElements) {
        // Example: region minY 0, height 50, offset 3 and stacked marks 10 leave a height of 37,
        // starting at y 13 normally or at y 0 under 180° rotation.
        Rectangle2D rectangle2D = positionSignatureRectangle2D(page);
        Rectangle2D markUnionRect = markUnionRectangle2D(markElements);
        if (rotation instanceof SignatureRotation180LocateAlgorithm) {
            return new Rectangle2D.Double(rectangle2D.getMinX(), // minX
                    rectangle2D.getMinY(), // minY
                    rectangle2D.getWidth(), // 宽度不变
                    rectangle2D.getHeight() - markParam.offset.getValue() - markUnionRect.getHeight());// 高度要去除偏移
        } else {
            return new Rectangle2D.Double(rectangle2D.getMinX(), // minX
                    rectangle2D.getMinY() + markUnionRect.getHeight() + markParam.offset.getValue(), // minY
                    rectangle2D.getWidth(), // 宽度不变
                    rectangle2D.getHeight() - markParam.offset.getValue() - markUnionRect.getHeight());// 高度要去除偏移
        }
    }

    @Override
    protected float markYOffset(SheetElement element, Page page) {
        // Under 180° the mark's own height is also subtracted, so its far edge sits at maxY minus
        // offset and stack. For example, maxY 100, offset 3, height 5 and stack 10 give 82;
        // without rotation, minY 0 gives 0+3+10=13.
        if (rotation instanceof SignatureRotation180LocateAlgorithm) {
            return (float) (page.getLocalBleedBounds(Side.FRONT).getMaxY()
                    - markParam.offset.getValue() - element.getLocalHeight()
                    - markUnionRectangle2D(getSignatureMarksInMargin(page)).getHeight());// 计算非折号的拼页标记占用的可用高度
        } else {
            return (float) (page.getLocalBleedBounds(Side.FRONT).getMinY() +
                    markParam.offset.getValue() + markUnionRectangle2D(
                    getSignatureMarksInMargin(page)).getHeight());// 计算非折号的拼页标记占用的可用高度
        }

    }
}
