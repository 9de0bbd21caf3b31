/*
 * Counterpart of the foot algorithm for the head margin: without rotation it measures from the
 * bleed box's maximum Y edge, and under 180° from its minimum Y edge. The remaining region shrinks
 * by the offset plus the height of marks already stacked there.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 页面定位算法（页眉标识定位）
 */
public class SignatureHeadLocateAlgorithm extends SignatureLocateAlgorithm {

    /**
     * @param paper Paper
     * @param markParam SignatureSmartMarkParam
     */
    public SignatureHeadLocateAlgorithm(Paper paper, SignatureSmartMarkParam markParam) {
        super(paper, markParam);
    }

    @Override
    protected Rectangle2D remainingMarginRectangle2D(Page page, List<SheetElement> markElements) {
        // Example: region minY 0, height 50, offset 3 and stacked marks 10: the unrotated region
        // keeps minY 0 with height 37, and the 180° region starts at y 13 with height 37.
        Rectangle2D rectangle2D = positionSignatureRectangle2D(page);

        Rectangle2D markUnionRect = markUnionRectangle2D(markElements);
        if (rotation instanceof SignatureRotation180LocateAlgorithm) {
            return new Rectangle2D.Double(rectangle2D.getMinX(), // minX
                    rectangle2D.getMinY() + markParam.offset.getValue() + markUnionRect.getHeight(), // minY
                    rectangle2D.getWidth(), // 宽度不变
                    rectangle2D.getHeight() - markParam.offset.getValue() - markUnionRect.getHeight());// 高度要去除偏移和页眉标记
        } else {
            return new Rectangle2D.Double(rectangle2D.getMinX(), // minX
                    rectangle2D.getMinY(), // minY
                    rectangle2D.getWidth(), // 宽度不变
                    rectangle2D.getHeight() - markParam.offset.getValue() - markUnionRect.getHeight());// 高度要去除偏移和页眉标记
        }

    }

    @Override
    protected float markYOffset(SheetElement element, Page page) {
        // Under 180° the result is minY + offset + stack, for example 0+3+10=13. Without rotation
        // the mark's own height is also taken off maxY, so maxY 100, offset 3, height 5 and stack
        // 10 give 82.
        if (rotation instanceof SignatureRotation180LocateAlgorithm) {
            return (float) (page.getLocalBleedBounds(Side.FRONT).getMinY() + 
                    markParam.offset.getValue() + markUnionRectangle2D(
                    getSignatureMarksInMargin(page)).getHeight());// 计算非折号的拼页标记占用的可用高度
        } else {
            return (float) (page.getLocalBleedBounds(Side.FRONT).getMaxY()
                    - markParam.offset.getValue()
                    - element.getLocalHeight() // 标记向上移动距离
                    - markUnionRectangle2D(getSignatureMarksInMargin(page)).getHeight());// 计算非折号的拼页标记占用的可用高度
        }
    }

}
