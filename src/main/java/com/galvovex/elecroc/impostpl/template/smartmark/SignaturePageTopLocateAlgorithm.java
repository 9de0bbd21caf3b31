/*
 * Sets the mark's rotation for placement at a page's head or foot and leaves its direction
 * unchanged; subclasses add the coordinate calculators.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.BindEdge;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

/**
 * 以页面的头或尾为基准进行定位．
 **/

public abstract class SignaturePageTopLocateAlgorithm extends
        SignaturePageLocateAlgorithm
{

    public SignaturePageTopLocateAlgorithm(SignatureSmartMarkParam markParam)
    {
        super(markParam);
    }

    @Override
    protected  void rotateMark(SignatureMark mark)
    {
        BindEdge bindEdge = markParam.getBindEdge();
        OffsetOrigin offsetOrigin = markParam.getOffsetOrigin();
        int pageNo = page.getFrontPageContent().getPageNo();
        Rotation rotation = page.getFrontPageContent().getRotation();
        // Each of the four conditions below flips the choice, so R90 results when an even number
        // of them hold. For example, left bind edge, origin not FaceEdge, page 3 and R0 give R90;
        // page 4 instead gives R270.
        boolean is90=true;
        if (bindEdge==BindEdge.Right){
            is90=!is90;
        }
        if (offsetOrigin==OffsetOrigin.FaceEdge){
            is90=!is90;
        }
        if (pageNo%2==0){
            is90=!is90;
        }
        if (rotation==Rotation.R180){
            is90=!is90;
        }
        if (is90){
            mark.setRotation(Rotation.R90);
        }else {
            mark.setRotation(Rotation.R270);
        }
    }
    
    /**
     * No direction is set for this placement.
     */
    @Override
    protected  void direction(SignatureMark mark)
    {
      
    }


}
