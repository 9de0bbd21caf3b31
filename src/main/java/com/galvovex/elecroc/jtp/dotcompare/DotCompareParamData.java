/*
 * Holds the settings of a dot-compare job: resolution, process colour model and colorant order,
 * screen and spot-colour selectors, custom spot colours, screening, separation, media and
 * imagesetter options, and the two checksum flags. loadParam reads each value from a section and
 * key of an INI file with a default, saveParam writes the same keys back, and reset restores the
 * defaults. Most options stay as the raw strings found in the file. The colorant order must be
 * known before screen selectors are parsed, because each selector's output flag is derived from
 * it.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.screen.ScreenParam;
import com.galvovex.elecroc.model.spot.CustomSpotColor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class DotCompareParamData extends JtpParamData {
	/**
	 * Plain flag set and read only through setRet and getRet; loading, saving and reset leave it
	 * untouched.
	 */
	private boolean bRet = true;

	public String jtpType2 = "0";
	public DeviceResolution resolution = new DeviceResolution(300,300);
	public String fz_ProcessColorModel = "DeviceCMYK";
	public String colorantOrder = "";
	public Vector<ScreenParam> screenSelector = new Vector<ScreenParam>();
	public Vector<ScreenParam> spotColorSelector = new Vector<ScreenParam>();
	
	public String fz_useEagleFAM2 = "false";
	public String fz_overrideJobAngle = "true";
	public String fz_overrideJobDotType = "true";
	public String fz_overrideJobFreq = "true";
	public String fz_usePrecisionScreen = "true";
	
	public String fz_EnableSpotColor = "true";
	public String fz_OutputBlankPlane = "true";
	public String fz_OverrideStroke = "false";
	public String fz_StrokeAdjustment = "false";
	public String fz_UserDefinedOverprintParams = "true";
	public String fz_OverprintParams = "DisableBlack";
	public String fz_ShadingQuality = "Mediam";
	public String fz_ImageQuality = "Fine";	
	
	public String userMediaType = "Default";
	public MediaDimension mediaDimension = new MediaDimension("A1",1683.779541015625, 2381.102294921875);
	
	public String fz_ScaleX = "100";
	public String fz_ScaleY = "100";
	
	public String fz_RotateAngle = "0";
	public String fz_Mirror = "false";
	public String cutMedia = "false" ;
	public String punch = "false";
	public String centerAcross = "None";
	public String polarity = "Negative";
	public String fz_CheckLine = "true";
	
	public boolean fz_ClearChecksum = true;
	public boolean fz_RegenChecksum = false;

	/**
	 * The initial empty map cannot be added to; loadParam replaces it with a HashMap before
	 * putting any entries.
	 */
	public Map<String,CustomSpotColor> spotInfo = Collections.emptyMap();
	
	@SuppressWarnings("static-access")
	protected void loadParam(INIFileAccessor iniFile) {
		jtpType2 = iniFile.get("JtpType", "JtpType2", "0");
		String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
		resolution = new DeviceResolution(res);
		fz_ProcessColorModel = iniFile.get("ColorantControl", "ProcessColorModel", "DeviceCMYK");
		// "Device" is six characters long, so substring(6) turns "DeviceCurveProperties" into
		// "CurveProperties".
		if (fz_ProcessColorModel.startsWith("DeviceCurveProperties")) {				
        	fz_ProcessColorModel = fz_ProcessColorModel.substring(6);
        }
		// getColorOrder must run before loadSelector, because parseSelector marks each screen as
		// output by looking it up in colorantOrder.
		colorantOrder = getColorOrder(iniFile);
		loadSelector(iniFile);
		
		fz_useEagleFAM2 = iniFile.get("ScreeningParams", "FZ_useEagleFAM2", "false");
		fz_overrideJobAngle = iniFile.get("ScreeningParams", "FZ_overrideJobAngle", "true");
		fz_overrideJobDotType = iniFile.get("ScreeningParams", "FZ_overrideJobDotType", "true");
		fz_overrideJobFreq = iniFile.get("ScreeningParams", "FZ_overrideJobFreq", "true");
		fz_usePrecisionScreen = iniFile.get("ScreeningParams", "FZ_usePrecisionScreen", "true");
		
		// Every SpotInfo entry is read, up to the first missing one: saveParam writes one for each
		// spotInfo entry, which need not match SpotNumber (a reset leaves one spot selector and
		// keeps spotInfo). When spot names repeat, the last entry wins.
		spotInfo = new HashMap<String,CustomSpotColor>();
		for(int i = 0; iniFile.get("ColorSelector", "SpotInfo"+i) != null; i++){
			String desc = iniFile.get("ColorSelector", "SpotInfo"+i);
			CustomSpotColor spot = paserSpotInfo(desc);
			spotInfo.put(spot.getSpotName(), spot);
		}
		
		fz_EnableSpotColor = iniFile.get("SeparationControlParams", "FZ_EnableSpotColor", "true");
		fz_OutputBlankPlane = iniFile.get("SeparationControlParams", "FZ_OutputBlankPlane", "true");
		fz_OverrideStroke = iniFile.get("SeparationControlParams", "FZ_OverrideStroke", "false");
		fz_StrokeAdjustment = iniFile.get("SeparationControlParams", "FZ_StrokeAdjustment", "false");
		fz_UserDefinedOverprintParams = iniFile.get("SeparationControlParams", "FZ_UserDefinedOverprintParams", "true");
		fz_OverprintParams =  iniFile.get("SeparationControlParams", "FZ_OverprintParams", "DisableBlack");
		fz_ShadingQuality =  iniFile.get("SeparationControlParams", "FZ_ShadingQuality", "Mediam");
		fz_ImageQuality =  iniFile.get("SeparationControlParams", "FZ_ImageQuality", "Fine");
		
		// When the key is absent this falls back to "A1", as reset does, rather than the field's
		// initial "Default".
		userMediaType = iniFile.get("Media", "UserMediaType", "A1");
		String strDim = iniFile.get("Media", "Dimension", "1683.7795 2381.1023");
		mediaDimension = MediaDimension.parseMediaDimension(userMediaType, strDim);
		
		fz_ScaleX = iniFile.get("RenderingParams","FZ_ScaleX","100");
		fz_ScaleY = iniFile.get("RenderingParams","FZ_ScaleY","100");
		
		fz_RotateAngle = iniFile.get("ImageSetterParams", "Rotate", "0");
		fz_Mirror = iniFile.get("ImageSetterParams", "MirrorAround", "false");
		cutMedia = iniFile.get("ImageSetterParams", "CutMedia", "false") ;
		punch = iniFile.get("ImageSetterParams", "Punch", "false");
		centerAcross = iniFile.get("ImageSetterParams", "CenterAcross", "None");
		polarity = iniFile.get("ImageSetterParams", "Polarity", "Negative");
		fz_CheckLine = iniFile.get("ImageSetterParams", "FZ_CheckLine", "true");
		
		// Read as booleans, matching the true or false text that saveParam writes with
		// String.valueOf.
		fz_ClearChecksum = iniFile.getBoolean("ChecksumParams", "FZ_ClearChecksum", true);
		fz_RegenChecksum = iniFile.getBoolean("ChecksumParams", "FZ_RegenChecksum", false);
	
	}

	@SuppressWarnings("static-access")
	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add("JtpType", "JtpType2", jtpType2);
		iniFile.add("RenderingResolution", "Resolution", resolution.getSavedString());
		iniFile.add("ColorantControl", "ProcessColorModel", fz_ProcessColorModel);
		// The colorant order and selectors go first, then the spot colours; every other section
		// follows with the same keys loadParam reads.
		setColorOrder(iniFile,colorantOrder);
		saveSelector(iniFile);
		// SpotInfo keys are numbered from 0 in the HashMap's iteration order, so numbering may
		// differ between saves; loadParam keys entries by spot name, so that order does not
		// matter.
		int index = 0;
		for(Map.Entry<String, CustomSpotColor> entry : spotInfo.entrySet()){
			CustomSpotColor spot = entry.getValue();
			String saveValue = genSaveValue(spot); 
			iniFile.add("ColorSelector", "SpotInfo"+index++, saveValue);
		}
		
		iniFile.add("ScreeningParams", "FZ_useEagleFAM2", fz_useEagleFAM2);
		iniFile.add("ScreeningParams", "FZ_overrideJobAngle", fz_overrideJobAngle);
		iniFile.add("ScreeningParams", "FZ_overrideJobDotType", fz_overrideJobDotType);
		iniFile.add("ScreeningParams", "FZ_overrideJobFreq", fz_overrideJobFreq);
		iniFile.add("ScreeningParams", "FZ_usePrecisionScreen", fz_usePrecisionScreen);
		
		iniFile.add("SeparationControlParams", "FZ_EnableSpotColor", fz_EnableSpotColor);
		iniFile.add("SeparationControlParams", "FZ_OutputBlankPlane", fz_OutputBlankPlane);
		iniFile.add("SeparationControlParams", "FZ_OverrideStroke", fz_OverrideStroke);
		iniFile.add("SeparationControlParams", "FZ_StrokeAdjustment", fz_StrokeAdjustment);
		iniFile.add("SeparationControlParams", "FZ_UserDefinedOverprintParams", fz_UserDefinedOverprintParams);
		iniFile.add("SeparationControlParams", "FZ_OverprintParams", fz_OverprintParams);
		iniFile.add("SeparationControlParams", "FZ_ShadingQuality", fz_ShadingQuality);
		iniFile.add("SeparationControlParams", "FZ_ImageQuality", fz_ImageQuality);
		
		iniFile.add("Media", "UserMediaType", userMediaType);
		iniFile.add("Media", "Dimension", mediaDimension.toSavedString());
		
		iniFile.add("RenderingParams","FZ_ScaleX",fz_ScaleX);
		iniFile.add("RenderingParams","FZ_ScaleY", fz_ScaleY);
		
		iniFile.add("ImageSetterParams", "Rotate", fz_RotateAngle);
		iniFile.add("ImageSetterParams", "MirrorAround", fz_Mirror);
		iniFile.add("ImageSetterParams", "CutMedia", cutMedia);
		iniFile.add("ImageSetterParams", "Punch", punch);
		iniFile.add("ImageSetterParams", "CenterAcross", centerAcross);
		iniFile.add("ImageSetterParams", "Polarity", polarity);
		iniFile.add("ImageSetterParams", "FZ_CheckLine", fz_CheckLine);
		
		iniFile.add("ChecksumParams", "FZ_ClearChecksum", String.valueOf(fz_ClearChecksum));
		iniFile.add("ChecksumParams", "FZ_RegenChecksum", String.valueOf(fz_RegenChecksum));
		
	}
	
	@SuppressWarnings("static-access")
	private CustomSpotColor paserSpotInfo(String desc) {
		// Example: "(Gold)/1/Red/10/20/30/40" has seven fields, so first is 3 and C, M, Y, K come
		// from fields 3 to 6; "(Gold)/0.1/0.2/0.3/0.4" has five, so first is 1.
		String[] descArrays = desc.split("/");
		float[] cmyk = new float[4];
		// colour values are the last four '/'-separated fields: the server writes
		// (name)/output type index/replaced by/C/M/Y/K, genSaveValue (name)/C/M/Y/K
		int first = Math.max(1, descArrays.length - 4);
		// With fewer than five fields only some colour values are set and the rest stay 0; a
		// non-numeric field throws NumberFormatException out of loadParam.
		for(int i = first ; i < descArrays.length; i ++){
			cmyk[i - first] = Float.parseFloat(descArrays[i]);
		}
		// Removes the parentheses around the name, so "(Gold)" becomes "Gold"; a name without them
		// is kept as it is.
		String name = descArrays[0].replaceAll("\\((.*)\\)", "$1");
		CustomSpotColor spot = new CustomSpotColor(null,name,cmyk[0],cmyk[1],cmyk[2],cmyk[3]);
		int outTypeIndex = 0;
		return spot;
	}
	private String genSaveValue(CustomSpotColor spot) {
		StringBuffer sb = new StringBuffer();
		// Writes the five-field form (name)/C/M/Y/K, which paserSpotInfo reads back with first
		// equal to 1.
		sb.append("(").append(spot.getSpotName()).append(")");
		sb.append("/").append(spot.getCyan());
		sb.append("/").append(spot.getMagenta());
		sb.append("/").append(spot.getYellow());
		sb.append("/").append(spot.getBlack());
		return sb.toString();
	}
	/**
	 * Leaves jtpType2, the two overprint fields and spotInfo as they were; the colour model,
	 * colorant order and selectors come from setColorModelSelectorOrder.
	 */
	public void reset(){

		setColorModelSelectorOrder("CMYK");
			resolution = new DeviceResolution(300,300);
			
			fz_useEagleFAM2 = "false";
			fz_overrideJobAngle = "true";
			fz_overrideJobDotType = "true";
			fz_overrideJobFreq = "true";
			fz_usePrecisionScreen = "true";
			
			fz_EnableSpotColor = "true";
			fz_OverrideStroke = "false";
			fz_StrokeAdjustment = "false";
			fz_OutputBlankPlane = "true";
			fz_ShadingQuality = "Mediam";
			fz_ImageQuality = "Fine";	
			
			userMediaType = "A1";
			mediaDimension = new MediaDimension("A1",1683.779541015625, 2381.102294921875);
		
			fz_ScaleX = "100";
			fz_ScaleY = "100";
			
			fz_RotateAngle = "0";
			fz_Mirror = "false";
			cutMedia = "false" ;
			punch = "false";
			centerAcross = "None";
			polarity = "Negative";
			fz_CheckLine = "true";
			fz_ClearChecksum = true;
			fz_RegenChecksum = false;
	}
	@SuppressWarnings("static-access")
	protected String getTestFilePath() {
	
		// Relative path, so it resolves against the process's working directory.
		return "test/jtpparam/Output.param";
	}

	private void loadSelector(INIFileAccessor iniFile){
		// Both vectors are emptied first, so a load replaces the selectors instead of appending to
		// them.
		screenSelector.removeAllElements();
		@SuppressWarnings("static-access")
		int count = StringUtils.getInteger(iniFile.get("ColorSelector", "SeparationNumber", "0"));
		for (int i = 0; i < count; i++) {
			@SuppressWarnings("static-access")
			ScreenParam val = parseSelector(iniFile.get("ColorSelector", "ScreenSelector" + i));
			screenSelector.addElement(val);
		}
		
		spotColorSelector.removeAllElements();
		count = StringUtils.getInteger(iniFile.get("ColorSelector", "SpotNumber", "0"));
		// Spot selectors are built directly, without the output check parseSelector applies to
		// screen selectors.
		for (int i = 0; i < count; i++) {
			@SuppressWarnings("static-access")
			ScreenParam val = ScreenParam.createScreenParam(iniFile
					.get("ColorSelector", "SpotColorSelector" + i));
			spotColorSelector.addElement(val);
		}
	}

	private void saveSelector(INIFileAccessor iniFile) {
		for (int i = 0; i < screenSelector.size(); i++) {
			ScreenParam val = screenSelector.elementAt(i);
			iniFile.add("ColorSelector", "ScreenSelector" + i, val.toString());
		}
		// Each count is written from the vector's size, so it always matches the number of entries
		// written just before it.
		iniFile.add("ColorSelector", "SeparationNumber", String.valueOf(screenSelector
				.size()));
		
		for (int i = 0; i < spotColorSelector.size(); i++) {
			ScreenParam val = spotColorSelector.elementAt(i);
			iniFile.add("ColorSelector", "SpotColorSelector" + i, val
					.toString());
		}
		iniFile.add("ColorSelector", "SpotNumber", String.valueOf(spotColorSelector.size()));
	}

	private ScreenParam parseSelector(String desc) {
		ScreenParam val = ScreenParam.createScreenParam(desc);
		String order = ColorMode.getColorOrderByName(val.getSepName());
		// The test is a substring search in the '>'-joined order, so a code contained within a
		// longer code in that list also counts as output.
		if(colorantOrder.indexOf(order) != -1){
			val.setIsOutput(true);
		}else{
			val.setIsOutput(false);
		}
		return val;
	}

	@SuppressWarnings("static-access")
	private String getColorOrder(INIFileAccessor iniFile) {
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder",
				"Number", "0"));
		// A missing or non-positive Number gives an empty order, which parseSelector then
		// searches.
		if (number <= 0)
			return buf.toString();
		String sep = iniFile.get("ColorantOrder", "SeparationSpec0", "Gray");
		buf.append(ColorMode.getColorOrderByName(sep));
		// Codes are joined with '>', so Number 3 yields three codes such as "a>b>c"; a missing
		// SeparationSpec entry is read as Gray.
		for (int i = 1; i < number; i++) {
			String sep2 = iniFile.get("ColorantOrder", "SeparationSpec"+i, "Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep2));
		}
		return buf.toString();
	}

	private void setColorOrder(INIFileAccessor iniFile, String order) {
		@SuppressWarnings("static-access")
		StringTokenizer token = new StringTokenizer(order, ">");
		int count = 0;
		while (token.hasMoreTokens()) {
			String colorName = ColorMode.getColorNameByOrder(token
					.nextToken());
			iniFile
					.add("ColorantOrder", "SeparationSpec" + count, colorName);
			count++;
		}
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}
	
	@SuppressWarnings("static-access")
	public void setColorModelSelectorOrder(String colorMode){
		// Only "CMYK" and "Gray" are handled; any other mode changes nothing.
		if("CMYK".equals(colorMode)){
			fz_ProcessColorModel = "Device"+colorMode;
			colorantOrder = "C>M>Y>K";
			
			screenSelector.removeAllElements();
			// These defaults are built without parseSelector, so their output flags are not set
			// here.
			screenSelector.addElement(ScreenParam.createScreenParam("(Cyan)/Round/1024/15/175/0"));
			screenSelector.addElement(ScreenParam.createScreenParam("(Magenta)/Round/1024/45/175/0"));
			screenSelector.addElement(ScreenParam.createScreenParam("(Yellow)/Round/1024/90/175/0"));
			screenSelector.addElement(ScreenParam.createScreenParam("(Black)/Round/1024/75/175/0"));
			
			
			spotColorSelector.removeAllElements();
			// Both modes end with the same single default spot selector.
			spotColorSelector.addElement(ScreenParam.createScreenParam("(Default spot)/Round/1024/75/175/0"));
		}else if("Gray".equals(colorMode)){
			fz_ProcessColorModel = "Device"+colorMode;
			colorantOrder = "Gray"; 
			
			screenSelector.removeAllElements();
			screenSelector.addElement(ScreenParam.createScreenParam("(Gray)/Round/1024/45/175/0"));
			
			spotColorSelector.removeAllElements();
			spotColorSelector.addElement(ScreenParam.createScreenParam("(Default spot)/Round/1024/75/175/0"));
		}
	}

	/**
	 * Returns the field itself, so changes made through it affect this object's selectors and what
	 * saveParam writes.
	 */
	public Vector getSpotColorSelector(){
		return spotColorSelector;
	}
	public Vector getScreenSelector(){
		return screenSelector;
	}
	
	/**
	 * Only this method and getRet touch bRet, which starts as true.
	 */
	public void setRet(boolean b) {
		this.bRet = b;
	}
	public boolean getRet() {
		return bRet;
	}
}
