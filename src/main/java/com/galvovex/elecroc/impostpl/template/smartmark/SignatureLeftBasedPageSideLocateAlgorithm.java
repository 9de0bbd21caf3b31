/*
 * Side placement for left-bound signatures. createInstance returns an inner helper for 0° or 180°
 * rotation and throws IllegalArgumentException for any other rotation. Each helper centres the
 * mark's width on the gap between the page and a neighbour, using half of the two bleed values
 * involved, and picks the side by page number parity. The Y offset counts the offset, plus the
 * range, from the page origin or from the page height, depending on whether the offset origin is
 * Head; the two cases swap under 180°.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;

public class SignatureLeftBasedPageSideLocateAlgorithm extends
        SignaturePageSideLocateAlgorithm {

    public SignatureLeftBasedPageSideLocateAlgorithm(SignatureSmartMarkParam markParam) {
        super(markParam);
    }

    @Override
    protected SignatureRotationLocateAlgorithm2 createInstance(Rotation rotation) {
        if (rotation == Rotation.R0) {
            return new SignatureRotation0LocateAlgorithm();
        } else if (rotation == Rotation.R180) {
            return new SignatureRotation180LocateAlgorithm();
        } else {
            throw new IllegalArgumentException("Rotation param is Error!");
        }
    }

    private class SignatureRotation0LocateAlgorithm extends SignatureRotationLocateAlgorithm2 {

        protected float markXOffset(Page page) {

            // Odd page: the mark goes before the page origin, and a missing neighbour counts as 0
            // bleed. Example: page bleed (argument 2) 3, left neighbour bleed (argument 4) 5 and
            // mark width 4 give -(3+5)/2 - 2 = -6.
            if (page.getFrontPageContent().getPageNo() % 2 == 1) {// 折手标记在断口前
                Page leftAdjacentPage = findAdjacentPage(Direction.LEFT);
                float leftAdjacentBleed = 0;
                if (leftAdjacentPage != null) {
                    leftAdjacentBleed = new PageBleedValue(leftAdjacentPage, 4).
                            getValue();
                }
                float bleedWidth = new PageBleedValue(page, 2).
                        getValue();
                return -(bleedWidth + leftAdjacentBleed) / 2f - markParam.getWidth().getValue() / 2f;
            } else { // 折手标记在断口后
                // Even page: page width 200, own bleed (argument 4) 3, right neighbour bleed
                // (argument 2) 5 and mark width 4 give 200 + 4 - 2 = 202.
                Page rightAdjacentPage = findAdjacentPage(Direction.RIGHT);
                float rightAdjacentBleed = 0;
                if (rightAdjacentPage != null) {
                    rightAdjacentBleed = new PageBleedValue(rightAdjacentPage, 2).
                            getValue();
                }

                float bleedWidth = new PageBleedValue(page, 4).
                        getValue();
                // page.getLocalWidth() + 断口两侧出血宽度之和的一半 - 折手标记宽度的一半
                return (page.getLocalWidth() + (rightAdjacentBleed + bleedWidth) / 2f
                        - markParam.getWidth().getValue() / 2f);
            }

        }

        @Override
        protected float markYOffset(Page page) {
            // Head origin: height 300, offset 10 and range 40 give 250; any other origin uses the
            // offset directly, here 10.
            OffsetOrigin offsetOrigin = markParam.getOffsetOrigin();
            if (offsetOrigin == OffsetOrigin.Head) {
                return page.getLocalHeight() - markParam.offset.getValue()
                        - markParam.getRange().getValue();
            }

            return markParam.offset.getValue();
        }

    }

    private class SignatureRotation180LocateAlgorithm extends SignatureRotationLocateAlgorithm2 {

        /**
         * Compared with 0°, the sides swap: odd pages place the mark after the page width using
         * the left neighbour, and even pages place it before the origin using the right neighbour.
         * The bleed arguments 2 and 4 are also exchanged.
         */
        protected float markXOffset(Page page) {
            if (page.getFrontPageContent().getPageNo() % 2 == 1) {// 折手标记在断口前
                Page leftAdjacentPage = findAdjacentPage(Direction.LEFT);
                float leftAdjacentBleed = 0;
                if (leftAdjacentPage != null) {
                    leftAdjacentBleed = new PageBleedValue(leftAdjacentPage, 2).
                            getValue();
                }

                float bleedWidth = new PageBleedValue(page, 4).
                        getValue();

                return page.getLocalWidth() + (leftAdjacentBleed + bleedWidth) / 2f - markParam.getWidth().getValue() / 2f;
            } else { // 折手标记在断口后
                Page rightAdjacentPage = findAdjacentPage(Direction.RIGHT);
                float rightAdjacentBleed = 0;
                if (rightAdjacentPage != null) {
                    rightAdjacentBleed = new PageBleedValue(rightAdjacentPage, 4).
                            getValue();
                }
                
                float bleedWidth = new PageBleedValue(page, 2).
                        getValue();
                return -(bleedWidth + rightAdjacentBleed) / 2f - markParam.getWidth().getValue() / 2f;
            }
        }

        @Override
        protected float markYOffset(Page page) {
            // Reversed from 0°: a Head origin uses the offset directly, and other origins measure
            // from the page height minus offset and range.
            OffsetOrigin offsetOrigin = markParam.getOffsetOrigin();
            if (offsetOrigin == OffsetOrigin.Head) {
                return markParam.offset.getValue();
            }

            return page.getLocalHeight() - markParam.offset.getValue()
                    - markParam.getRange().getValue();
        }

    }

}
