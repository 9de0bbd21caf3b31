/*
 * Applies side-based placement rules: the mark is turned 180 degrees on pages whose front content
 * is R180, and it is pointed up when the offset is measured from the foot. Subclasses add the
 * coordinate calculators.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

/**
 * 以页面的侧边为基准的定位算法．
 **/

public abstract class SignaturePageSideLocateAlgorithm extends
        SignaturePageLocateAlgorithm
{

    public SignaturePageSideLocateAlgorithm(SignatureSmartMarkParam markParam)
    {
        super(markParam);
    }

    @Override
    protected void rotateMark(SignatureMark mark)
    {
        // Any other page rotation leaves the mark's rotation unchanged.
        if (page.getFrontPageContent().getRotation() == Rotation.R180)
        {
            mark.setRotation(Rotation.R180);
        }
    }
    
    @Override
    protected void direction(SignatureMark mark)
    {
        // Other offset origins leave the mark's direction unchanged.
        if (markParam.getOffsetOrigin()==OffsetOrigin.Foot){
            mark.setDirection(Direction.UP);
        }
       
    }

}
