/*
 * Holds the advanced colour settings for the PDF colour manager: how spot colours are applied,
 * black preservation for images and graphics, and a list of colour mapping pairs. loadParam reads
 * these from three fixed INI sections plus one numbered PCColorPair section per pair, and
 * saveParam writes the same keys back, so key names and section numbering must stay in step
 * between the two. reset restores the field initial values. clone makes a copy with its own list
 * of cloned pairs. equals compares every setting and then each pair in order.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColorFactory;

import java.util.Vector;

public class AdvancedParamData extends JtpParamData
{
	boolean applySpotColorPage = true; 
	boolean applySpotColorInTable = false;
	String  spotColorTable = "None";
	
	boolean imgCMYKPreserve = false;
	boolean grfCMYKPreserve = false;
	boolean imgRGBPreserve = false;
	boolean grfRGBPreserve = false;
	int toleranceValue = 2;
	
	/**
	 * Colour mapping settings. The stored pair count is set only by loadParam, saveParam and
	 * reset; the getters use colorMapList.size() instead.
	 */
	int toleranceValColorMap = 1;
	boolean imgEnabledColorMap = false;
	boolean grfEnabledColorMap = true;
	int colorPairsCountColorMap = 0;
	Vector<ColorPair> colorMapList= new Vector<ColorPair>();
	
	public boolean isApplySpotColorPageEnabled() {
		return applySpotColorPage;
	}
	
	public void setApplySpotColorPageEnabled(boolean enable) {
		applySpotColorPage = enable;
    }
	
	public boolean isApplySpotColorInTableEnabled() {
		return applySpotColorInTable;
	}
	public void setApplySpotColorInTableEnabled(boolean enable) {
		this.applySpotColorInTable = enable;
	}
	
	public String getSpotColorTable() {
		return spotColorTable;
	}
	
	public void setSpotColorTable(String table) {
		this.spotColorTable = table;
	}
	public boolean isImgCMYKPreserveEnabled() {
		return imgCMYKPreserve;
	}
	
	public void setImgCMYKPreserveEnabled(boolean enable)
	{
		this.imgCMYKPreserve = enable;
	}
	
	public boolean isGrfCMYKPreserveEnabled()
	{
		return grfCMYKPreserve;
	}
	
	public void setGrfCMYKPreserveEnabled(boolean enable)
	{
		this.grfCMYKPreserve = enable;
	}
	
	public boolean isImgRGBPreserveEnabled()
	{
		return imgRGBPreserve;
	}
	
	public void setImgRGBPreserveEnabled(boolean enable)
	{
		this.imgRGBPreserve = enable;
	}
	
	public boolean isGrfRGBPreserveEnabled()
	{
		return grfRGBPreserve;
	}
	
	public void setGrfRGBPreserveEnabled(boolean enable)
	{
		this.grfRGBPreserve = enable;
	}
	
	public int getToleranceValue() {
		return toleranceValue;
	}

	public void setToleranceValue(int toleranceValue) {
		this.toleranceValue = toleranceValue;
	}
	
	public int getToleranceValColorMap() {
		return toleranceValColorMap;
	}
	
	public void setToleranceValColorMap(int val) {
		this.toleranceValColorMap = val;
	}
	
	public boolean isImgEnabledColorMap() {
		return imgEnabledColorMap;
	}
	
	public void setImgEnabledColorMapEnabled(boolean enable)
	{
		this.imgEnabledColorMap = enable;
	}
	
	public boolean isGrfEnabledColorMap()
	{
		return grfEnabledColorMap;
	}
	
	public void setGrfEnabledColorMapEnabled(boolean enable)
	{
		this.grfEnabledColorMap = enable;
	}
	
	/**
	 * Returns the list size rather than colorPairsCountColorMap, so pairs added or removed through
	 * getColorPairs are counted at once.
	 */
	public int getColorPairsCountColorMap() {
		return colorMapList.size();
	}

	/**
	 * Returns the live list, not a copy, so adding or removing pairs changes this object and what
	 * saveParam writes.
	 */
	public Vector<ColorPair> getColorPairs() {
        return colorMapList;
    }
	
	/**
	 * Each key falls back to the third argument when it is absent. Some fallbacks differ from the
	 * field initial values: ApplySpotColorInTable falls back to true, ToleranceVal to 0 and
	 * GrfEnabled to false, while reset gives false, 1 and true.
	 */
	protected void loadParam(INIFileAccessor iniFile) {
    	// A NumberFormatException stops loading at that key. Fields read before it keep their new
    	// values, later fields keep what they held before, and the list may hold only the pairs
    	// built so far.
    	try{
    		
		   String sectionName = "PCSpotColorParams";
		   applySpotColorPage = StringUtils.getBoolean(iniFile.get(sectionName, "ApplySpotColorPage", "true"));
		   applySpotColorInTable = StringUtils.getBoolean(iniFile.get(sectionName, "ApplySpotColorInTable", "true"));
		   spotColorTable = iniFile.get(sectionName, "SpotColorTable", "None");
		   sectionName =  "PCPreserveBlackParams";
		   imgCMYKPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "ImgCMYK", "false"));
		   grfCMYKPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "GrfCMYK", "false"));
		   imgRGBPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "ImgRGB", "false"));
		   grfRGBPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "GrfRGB", "false"));
		   toleranceValue = StringUtils.getInteger(iniFile.get(sectionName, "RgbBlackPrecision", "2"));
		   
		   sectionName =  "PCColorMapParams";
		   toleranceValColorMap = StringUtils.getInteger(iniFile.get(sectionName, "ToleranceVal", "0"));
		   imgEnabledColorMap = StringUtils.getBoolean(iniFile.get(sectionName, "ImgEnabled", "false"));
		   grfEnabledColorMap = StringUtils.getBoolean(iniFile.get(sectionName, "GrfEnabled", "false"));
		   colorPairsCountColorMap = StringUtils.getInteger(iniFile.get(sectionName, "ColorPairsCount", "0"));
		   // A new list is built here, so pairs held before loading are dropped. With a
		   // ColorPairsCount of 2 the loop reads sections PCColorPair0 and PCColorPair1.
		   colorMapList = new Vector<ColorPair>(colorPairsCountColorMap);
		   for (int i = 0; i < colorPairsCountColorMap; i++) {
			   sectionName = "PCColorPair"+i;
			   // Each colour is created from its model name first, because how its value string is
			   // applied depends on that model.
			   FColor colorFrom = FColorFactory.CreateColor(iniFile.get(sectionName, "FromModel"));
			   FColor colorTo = FColorFactory.CreateColor(iniFile.get(sectionName, "ToModel"));
			   colorFrom.setColorValue(iniFile.get(sectionName, "FromVal"));
			   // A spot colour target is stored by name, not by component values. The test ignores
			   // case, so it matches the lower-case test in saveParam.
			   if(colorTo.getColorModel().equalsIgnoreCase("SpotColor")){
				   colorTo.setSpotColorName(iniFile.get(sectionName, "ToVal"));
			   }else{
				   colorTo.setColorValue(iniFile.get(sectionName, "ToVal"));
			   }
			   boolean bUsing = StringUtils.getBoolean(iniFile.get(sectionName, "Using"));
			   colorMapList.add(new ColorPair(colorFrom,colorTo,bUsing));
		   }
    	}catch (NumberFormatException e){}
	}
    
	/**
	 * Writes the same sections and keys, in the same layout, that loadParam reads.
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		String sectionName = "PCSpotColorParams";								  
		iniFile.add(sectionName, "ApplySpotColorPage", String.valueOf(applySpotColorPage));
		iniFile.add(sectionName, "ApplySpotColorInTable" , String.valueOf(applySpotColorInTable));
		iniFile.add(sectionName, "SpotColorTable", spotColorTable);
		sectionName = "PCPreserveBlackParams";
		iniFile.add(sectionName, "ImgCMYK" , String.valueOf(imgCMYKPreserve));
		iniFile.add(sectionName, "GrfCMYK" , String.valueOf(grfCMYKPreserve));
		iniFile.add(sectionName, "ImgRGB"  , String.valueOf(imgRGBPreserve));
		iniFile.add(sectionName, "GrfRGB"  , String.valueOf(grfRGBPreserve));
		iniFile.add(sectionName, "RgbBlackPrecision", String.valueOf(toleranceValue));
		
		sectionName = "PCColorMapParams";
		iniFile.add(sectionName, "ToleranceVal", String.valueOf(toleranceValColorMap));
		iniFile.add(sectionName, "ImgEnabled", String.valueOf(imgEnabledColorMap));
		iniFile.add(sectionName, "GrfEnabled", String.valueOf(grfEnabledColorMap));
		// The count is taken from the list just before writing, so ColorPairsCount always matches
		// the number of PCColorPair sections written. For example, 3 pairs give sections
		// PCColorPair0 to PCColorPair2.
		colorPairsCountColorMap = colorMapList.size();
		iniFile.add(sectionName, "ColorPairsCount", String.valueOf(colorPairsCountColorMap));
		for (int i = 0; i < colorPairsCountColorMap; i++) {
			sectionName = "PCColorPair"+i;
			ColorPair pair = colorMapList.get(i);
			iniFile.add(sectionName, "FromModel", pair.from.getColorModel());
			iniFile.add(sectionName, "ToModel", pair.to.getColorModel());
			iniFile.add(sectionName, "FromVal", pair.from.toStringValue());
			// Spot colour targets are saved by name. This mirrors loadParam, which reads ToVal
			// back as a name when ToModel is SpotColor.
			if(pair.to.getColorModel().equalsIgnoreCase("spotcolor")){
			    iniFile.add(sectionName, "ToVal", pair.to.getSpotColorName());
			}else{
				iniFile.add(sectionName, "ToVal", pair.to.toStringValue());
			}
			iniFile.add(sectionName, "Using", String.valueOf(pair.IsUsing()));
		}
	}

	protected String getTestFilePath() {
		return "test/jtpparam/PDFColorManager.param"; 
	}

	/**
	 * Restores the same values as the field initializers. The list is cleared in place, so a list
	 * obtained earlier from getColorPairs is emptied too.
	 */
	public void reset()
	{
		applySpotColorPage = true; 
		applySpotColorInTable = false;
		spotColorTable = "None";
		imgCMYKPreserve = false;
		grfCMYKPreserve = false;
		imgRGBPreserve = false;
		grfRGBPreserve = false;
		toleranceValue = 2;
		toleranceValColorMap = 1;
		imgEnabledColorMap = false;
		grfEnabledColorMap = true;
		colorPairsCountColorMap = 0;
		colorMapList.clear();
	}
	
    /**
     * Primitives and the String are copied directly, and a fresh list holding a clone of each pair
     * gives the copy its own pair list. If an exception occurs, the stack trace is printed and the
     * result is null or only partly copied.
     */
    @Override
    public Object clone() {
        AdvancedParamData obj = null;
        try {
            obj = (AdvancedParamData)super.clone();
            obj.applySpotColorPage = this.applySpotColorPage;
            obj.applySpotColorInTable = this.applySpotColorInTable;
            obj.spotColorTable = this.spotColorTable;
            obj.imgCMYKPreserve = this.imgCMYKPreserve;
            obj.grfCMYKPreserve = this.grfCMYKPreserve;
            obj.imgRGBPreserve = this.imgRGBPreserve;
            obj.grfRGBPreserve = this.grfRGBPreserve;
            obj.toleranceValue = this.toleranceValue;
            obj.toleranceValColorMap = this.toleranceValColorMap;
            obj.imgEnabledColorMap = this.imgEnabledColorMap;
            obj.grfEnabledColorMap = this.grfEnabledColorMap;
            obj.colorPairsCountColorMap = this.colorPairsCountColorMap;
            obj.colorMapList= new Vector<ColorPair>(this.colorMapList.size());
            for (ColorPair colorPair : this.colorMapList) {
            	obj.colorMapList.add(colorPair.clone());
			}
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return obj;
    }
    
    @Override
    public boolean equals(Object otherObject)
    {
       if (this == otherObject) return true;
       if (otherObject == null) return false;
       if (getClass() != otherObject.getClass()) return false;
       AdvancedParamData other = (AdvancedParamData)otherObject;
       // Pair counts compare list sizes, not the stored count field. The loop below runs only
       // after the sizes match, so other.colorMapList.get(i) stays in range; pairs must also be in
       // the same order.
       if (!(applySpotColorPage == other.applySpotColorPage
    	        && applySpotColorInTable == other.applySpotColorInTable
                && spotColorTable.equals(other.spotColorTable)
    	        && imgCMYKPreserve == other.imgCMYKPreserve
    	        && grfCMYKPreserve == other.grfCMYKPreserve
    	        && imgRGBPreserve == other.imgRGBPreserve
    	        && grfRGBPreserve == other.grfRGBPreserve
    	        
    	        && toleranceValColorMap == other.toleranceValColorMap
    	        && imgEnabledColorMap == other.imgEnabledColorMap
    	        && grfEnabledColorMap == other.grfEnabledColorMap
                && this.getColorPairsCountColorMap() == other.getColorPairsCountColorMap()
                && toleranceValue == other.toleranceValue))
    	   return false;
       for (int i = 0; i < colorMapList.size(); i++) {
    	   if(!colorMapList.get(i).equals(other.colorMapList.get(i)))
    		   return false;
       }
       return true;
    }
    
}
