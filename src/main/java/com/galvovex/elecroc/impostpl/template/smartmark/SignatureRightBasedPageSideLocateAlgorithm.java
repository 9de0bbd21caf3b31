/*
 * Places a signature mark in the gap beside a page. createInstance chooses a calculator from the
 * page's front rotation. X centres the mark on half the sum of this page's bleed and a left or
 * right neighbour's bleed, with the side chosen by page parity; Y is measured from the head or the
 * foot by offset. The calculators read the page field, so addMark must set it first.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;

public class SignatureRightBasedPageSideLocateAlgorithm extends SignaturePageSideLocateAlgorithm {

    public SignatureRightBasedPageSideLocateAlgorithm(
            SignatureSmartMarkParam markParam) {
        super(markParam);
    }

    /**
     * Only R0 and R180 pages are supported; any other rotation throws IllegalArgumentException.
     */
    @Override
    protected SignatureRotationLocateAlgorithm2 createInstance(Rotation rotation) {
        if (rotation==Rotation.R0){
            return new SignatureRotation0LocateAlgorithm();
        }else if (rotation==Rotation.R180){
            return new SignatureRotation180LocateAlgorithm();
        }else {
            throw new IllegalArgumentException("Rotation param is Error!");
        }
    }
    
    private class SignatureRotation0LocateAlgorithm extends SignatureRotationLocateAlgorithm2{

        @Override
        protected float markXOffset(Page page) {
            // Odd pages put the mark past the page width: width 210, both bleeds 3 and mark width
            // 6 give 210+3-3 = 210. Even pages put it before the origin: -3-3 = -6. A missing
            // neighbour contributes 0.
            if (page.getFrontPageContent().getPageNo()%2==1){
                Page rightPage = findAdjacentPage(Direction.RIGHT);
                float mm=0;
                if (rightPage!=null){
                    mm=new PageBleedValue(rightPage,2).getValue();
                }
                float nn=new PageBleedValue(page,4).getValue();

                float pageWidth=page.getLocalWidth();
                float x=pageWidth+(mm+nn)/2- markParam.getWidth().getValue()/2;
                return x;
            }else {
                Page leftPage = findAdjacentPage(Direction.LEFT);
                float mm=0;
                if (leftPage!=null){
                    mm=new PageBleedValue(leftPage,4).getValue();
                }
                float nn=new PageBleedValue(page,2).getValue();
                
                float x=-(mm+nn)/2-  markParam.getWidth().getValue()/2;
                return x;
            }
        }

        @Override
        protected float markYOffset(Page page) {
            OffsetOrigin offsetOrigin = markParam.getOffsetOrigin();
            // Head subtracts offset and range from the page height: height 297, offset 20 and
            // range 40 give 297-20-40 = 237. Any other origin returns the offset itself.
            if (offsetOrigin==OffsetOrigin.Head){
                return  page.getLocalHeight()-markParam.offset.getValue()-
                    markParam.getRange().getValue();
            }else{
                return  markParam.offset.getValue();
            }
        }
        
    }
    
    private class SignatureRotation180LocateAlgorithm extends SignatureRotationLocateAlgorithm2{

        @Override
        protected float markXOffset(Page page) {
            // Mirror of the R0 case: odd pages go before the origin and even pages past the page
            // width, with the bleed indices swapped.
            if (page.getFrontPageContent().getPageNo()%2==1){
                Page rightPage = findAdjacentPage(Direction.RIGHT);
                float mm=0;
                if (rightPage!=null){
                    mm=new PageBleedValue(rightPage,4).getValue();
                }
                float nn=new PageBleedValue(page,2).getValue();
                
                float x=-(mm+nn)/2-  markParam.getWidth().getValue()/2;
                return x;
            }else {
                Page leftPage = findAdjacentPage(Direction.LEFT);
                float mm=0;
                if (leftPage!=null){
                    mm=new PageBleedValue(leftPage,2).getValue();
                }
                float nn=new PageBleedValue(page,4).getValue();
                
                float pageWidth=page.getLocalWidth();
                float x=pageWidth+(mm+nn)/2- markParam.getWidth().getValue()/2;
                return x;
            }
        }

        @Override
        protected float markYOffset(Page page) {
            OffsetOrigin offsetOrigin = markParam.getOffsetOrigin();
            // Also mirrored: Head returns the offset itself, and other origins subtract offset and
            // range from the height.
            if (offsetOrigin==OffsetOrigin.Head){
                return  markParam.offset.getValue();
            }else{
                return  page.getLocalHeight()-markParam.offset.getValue()-
                markParam.getRange().getValue();
            }
        }
        
    }

}
