/*
 * Computes the x and y offsets of a signature mark relative to a page, for 0 and 180 degree
 * rotations. createInstance picks one of two nested inner strategies. They read the enclosing
 * object's markParam and findAdjacentPage, so they can only exist through an instance of this
 * class. X depends on whether the front page number is odd. Y depends on bleed values of this page
 * and of the adjacent page upward.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;

public class SignatureRightBasedPageTopLocateAlgorithm extends
        SignaturePageTopLocateAlgorithm {
    public SignatureRightBasedPageTopLocateAlgorithm(
            SignatureSmartMarkParam markParam) {
        super(markParam);
    }

    @Override
    protected SignatureRotationLocateAlgorithm2 createInstance(Rotation rotation) {
        // Any rotation other than R0 or R180, including null, throws IllegalArgumentException. The
        // classes returned are the nested ones below, not the top-level classes of the same names.
        if (rotation == Rotation.R0)
            return new SignatureRotation0LocateAlgorithm();
        else if (rotation == Rotation.R180)
            return new SignatureRotation180LocateAlgorithm();
        else
            throw new IllegalArgumentException("Rotation param is Error!");
    }

    private class SignatureRotation0LocateAlgorithm extends
            SignatureRotationLocateAlgorithm2 {

        private SignatureRotation0LocateAlgorithm() {
        }

        @Override
        protected float markXOffset(Page page) {
            int pageno = page.getFrontPageContent().getPageNo();
            // Example: width 200, offset 5 and range 10 give 200 - 5 - 10 = 185 on an odd page and
            // 5 on an even one.
            if (pageno % 2 == 1)
                return page.getLocalWidth() - markParam.offset.getValue()
                        - markParam.getRange().getValue();
            else
                return markParam.offset.getValue();
        }

        @Override
        protected float markYOffset(Page page) {
            Page tempPage = findAdjacentPage(Direction.UP);
            // With no adjacent page upward the top term stays 0. Example: height 300, both bleeds
            // 3 and mark width 4 give 300 + 3 - 2 = 301.
            float topbleed = 0;
            if (tempPage != null) {
                topbleed = new PageBleedValue(tempPage, 3).getValue();
            }
            float bottombleed = new PageBleedValue(page, 1).getValue();
            return page.getLocalHeight() + (topbleed + bottombleed) / 2
                    - markParam.getWidth().getValue() / 2;
        }
    }

    private class SignatureRotation180LocateAlgorithm extends
            SignatureRotationLocateAlgorithm2 {

        private SignatureRotation180LocateAlgorithm() {
        }

        @Override
        protected float markXOffset(Page page) {
            int pageno = page.getFrontPageContent().getPageNo();
            // This mirrors the 0-degree rule: odd pages take the plain offset and even pages the
            // one measured back from the width.
            if (pageno % 2 == 1)
                return markParam.offset.getValue();
            else
                return page.getLocalWidth() - markParam.getRange().getValue()
                        - markParam.offset.getValue();
        }

        @Override
        protected float markYOffset(Page page) {
            Page tempPage = findAdjacentPage(Direction.UP);
            float topbleed = 0;
            if (tempPage != null) {
                topbleed = new PageBleedValue(tempPage, 1).getValue();
            }
            float bottombleed = new PageBleedValue(page, 3).getValue();
            // The result is always negative for non-negative inputs. Bleeds 3 and 3 with width 4
            // give -(3 + 2) = -5.
            return -((topbleed + bottombleed) / 2 + markParam.getWidth()
                    .getValue() / 2);
        }
    }
}
