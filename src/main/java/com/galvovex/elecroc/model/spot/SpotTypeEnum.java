/*
 * Names the three kinds of spot color and gives each a fixed identifier string and a localized
 * display label.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 专色类型枚举 <p>
 *
 */
public  enum SpotTypeEnum {
	/**
	 * 自定义专色
	 */
	CUSTOM_SPOTCOLOR,
	/**
     * 系统专色
     */
    PANTONE_SPOTCOLOR,
    /**
     * 校样专色
     */
    PROOF_SPOTCOLOR;

    @Override
    public String toString() {
        // Returns the same text as name() for each constant.
        switch (this) {
            case CUSTOM_SPOTCOLOR:
                return "CUSTOM_SPOTCOLOR";
            case PANTONE_SPOTCOLOR:
                return "PANTONE_SPOTCOLOR";
            case PROOF_SPOTCOLOR:
                return "PROOF_SPOTCOLOR";
            default:
                return "";
        }
    }
    
    public String getDisplayName() {
    	SystemParam param = SystemParam.getInstance();
    	// Custom and Pantone types read a localized label with an English fallback;
    	// PROOF_SPOTCOLOR gets an empty string.
    	if (this==CUSTOM_SPOTCOLOR)
    		return param.getString("spot.custom", "Custom spot color");
    	else if (this==PANTONE_SPOTCOLOR)
    		return param.getString("spot.system", "System spot color");
    	else
    		return "";
    	
    }
}
