/*
 * Places a signature smart mark above or below a page, with its position across the page measured
 * from the left edge. createInstance picks one of two inner calculators based on the page's front
 * rotation. Each calculator returns an X that switches sides with page parity, and a Y that
 * centres the mark on half the sum of this page's bleed and the bleed of the neighbour found
 * through findAdjacentPage. Both calculators read markParam and the page field set by addMark, so
 * they work only after addMark has chosen the page.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;

/**
 * 
 * 以页面的左边为基准，来定位智能码的位置．
 **/
public class SignatureLeftBasedPageTopLocateAlgorithm extends SignaturePageTopLocateAlgorithm
{

    public SignatureLeftBasedPageTopLocateAlgorithm(
            SignatureSmartMarkParam markParam)
    {
        super(markParam);
    }

    /**
     * Only R0 and R180 are handled; any other rotation throws IllegalArgumentException, which
     * stops addMark before the mark is rotated or moved.
     */
    @Override
    protected SignatureRotationLocateAlgorithm2 createInstance(Rotation rotation)
    {
        if (rotation == Rotation.R0)
        {
            return new SignatureRotation0LocateAlgorithm();
        }
        else if (rotation == Rotation.R180)
        {
            return new SignatureRotation180LocateAlgorithm();
        }
        else
        {
            throw new IllegalArgumentException("Rotation param is Error!");
        }
    }

    private class SignatureRotation0LocateAlgorithm extends
            SignatureRotationLocateAlgorithm2
    {

        @Override
        protected float markXOffset(Page page)
        {
            // Odd pages place the mark offset units from the left edge, and even pages mirror it
            // against the right edge. For example, width 210, range 30 and offset 10 give
            // 210-30-10 = 170.
            if (page.getFrontPageContent().getPageNo() % 2 == 1)
            {
                return markParam.offset.getValue();
            }
            else
            {
                return page.getLocalWidth() - markParam.getRange().getValue()
                        - markParam.offset.getValue();
            }
        }

        @Override
        protected float markYOffset(Page page)
        {
            Page upPage = findAdjacentPage(Direction.UP);
            float mm = 0;
            if (upPage != null)
            {
                mm = new PageBleedValue(upPage, 3).getValue();
            }
            float nn = new PageBleedValue(page, 1).getValue();

            float pageHeight = page.getLocalHeight();
            // The mark is centred on pageHeight plus half the two bleeds. For example, height 297,
            // both bleeds 3 and mark width 6 give 297+3-3 = 297; with no neighbour mm stays 0.
            float y = pageHeight + (mm + nn) / 2 - markParam.getWidth().getValue()/2;
            return y;
        }
    }

    private class SignatureRotation180LocateAlgorithm extends
            SignatureRotationLocateAlgorithm2
    {

        @Override
        protected float markXOffset(Page page)
        {
            // Mirror of the R0 rule: odd pages measure from the right edge and even pages from the
            // left.
            if (page.getFrontPageContent().getPageNo() % 2 == 1)
            {
                return page.getLocalWidth() - markParam.offset.getValue()-
                    markParam.getRange().getValue();
            }
            else
            {
                return markParam.offset.getValue();
            }
        }

        @Override
        protected float markYOffset(Page page)
        {

            Page upPage = findAdjacentPage(Direction.UP);
            float mm = 0;
            if (upPage != null)
            {
                mm = new PageBleedValue(upPage, 1).getValue();
            }
            float nn = new PageBleedValue(page, 3).getValue();
            // The centre lies below the origin: both bleeds 3 and width 6 give -3-3 = -6.
            float y = -(mm + nn)/2 -  markParam.getWidth().getValue()/2;
            return y;
        }
    }
}
