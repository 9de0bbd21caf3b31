/*
 * Groups the three parameter parts of the PDF colour manager (colour-space conversion, advanced
 * and spot colour) and forwards load, save and reset to each in the same fixed order. UI controls
 * fetch the part they edit through the getters and change it in place, so callers share these
 * parts rather than getting copies. clone gives the copy its own instance of each part, and equals
 * compares the three parts.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * PDFColorManager模块的参数对象。
 * 
 */
public class PDFColorManagerParamData extends JtpParamData {

    /**
     * Created with the object; only clone assigns them afterwards, giving the copy its own
     * instances.
     */
    CSConversionParamData cscParamData = new CSConversionParamData();//颜色转换对象
    AdvancedParamData advancedParamData = new AdvancedParamData();//高级对象
    SpotColorData spotColorData = new SpotColorData();//专色对象
    
    public CSConversionParamData getCSCParamData()
    {
    	return cscParamData;
    }
    
    public AdvancedParamData getAdvancedParamData()
    {
    	return advancedParamData;
    }
    
    public SpotColorData getSpotColorData()
    {
    	return spotColorData;
    }

    /***************************************************************************************************
     * 加载配置参数
     **************************************************************************************************/
    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        // A NumberFormatException resets all parts to their defaults and is passed on to the
        // caller.
        try {
        	// If a later part throws, the earlier parts have already loaded, which is why the
        	// catch resets all three rather than only the one that failed.
        	cscParamData.loadParam(iniFile);
        	advancedParamData.loadParam(iniFile);
        	spotColorData.loadParam(iniFile);
        } catch (NumberFormatException e) {
        	reset();
        	throw e;
        }
    }

    /***************************************************************************************************
     * 保存配置参数
     **************************************************************************************************/
    @Override
    protected void saveParam(INIFileAccessor iniFile) {
    	// Uses the same order as loadParam; the spot part writes its own count and numbered
    	// sections.
    	cscParamData.saveParam(iniFile);
    	advancedParamData.saveParam(iniFile);
    	spotColorData.saveParam(iniFile);
    }

    /***************************************************************************************************
     * 测试配置参数
     **************************************************************************************************/
    @Override
    protected String getTestFilePath() {
        return "test/jtpparam/PDFColorManager.param";
    }

    @Override
    public void reset() {
    	cscParamData.reset();
    	advancedParamData.reset();
    	spotColorData.reset();
    }

    @Override
	public Object clone() 
    {
        Object obj = null;
        try {
            // super.clone() copies field references. Without the three reassignments, the copy
            // would share its parts with this object, and edits through one would show in the
            // other.
            obj = super.clone();
            PDFColorManagerParamData pcmParamData = (PDFColorManagerParamData) obj;
            pcmParamData.cscParamData = (CSConversionParamData) this.cscParamData.clone();
            pcmParamData.advancedParamData = (AdvancedParamData) this.advancedParamData.clone();
            pcmParamData.spotColorData = (SpotColorData) this.spotColorData.clone();
            return pcmParamData;
        } catch (Exception ex) {
        	// On any exception the trace is printed and obj is returned as it stands, which is
        	// null if super.clone() itself threw.
        	ex.printStackTrace();
        }
        return obj;
    }
	
	public boolean equals(Object otherObject) 
	{
		if (this == otherObject)
		{
			return true;
		}
		if (otherObject == null) 
		{
			return false;
		}
		if (getClass() != otherObject.getClass()) {
			return false;
		}

		PDFColorManagerParamData other = (PDFColorManagerParamData)otherObject;
		
		// Equality rests on the three parts only; nothing held by JtpParamData is compared here.
		if (this.cscParamData.equals(other.cscParamData) && this.advancedParamData.equals(other.advancedParamData) && this.spotColorData.equals(other.spotColorData))
		{
			return true;
		}
		return false;
	}

	

}
