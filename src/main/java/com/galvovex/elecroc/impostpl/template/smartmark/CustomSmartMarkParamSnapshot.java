/*
 * Records a CustomSmartMarkParam's crossSurface, crossLength and enable flag so that restoreState
 * can write them back later. The mark resource is not captured. The parent snapshot given to the
 * constructor is passed on to the base Snapshot.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CustomSmartMarkParamSnapshot extends Snapshot
{
    
	private boolean crossSurface;
	private Value crossLength;
    
	private boolean isEnableObj;
	
    public CustomSmartMarkParamSnapshot(CustomSmartMarkParam sheetParams, Snapshot parent)
    {
        super(parent);
        crossSurface = sheetParams.isCrossSurface();
        crossLength = sheetParams.getCrossLength();
        
        isEnableObj = sheetParams.isEnableObj();
    }

    protected void restoreState(Object obj)
    {
        CustomSmartMarkParam sheetParams = (CustomSmartMarkParam)obj;
        sheetParams.setCrossSurface(crossSurface);
        // The restored length is a new FixedValue built from the stored value's number, not the
        // stored Value object itself.
        sheetParams.setCrossLength(crossLength.getValue());
        
        sheetParams.setEnableObj(isEnableObj);
    }
}
