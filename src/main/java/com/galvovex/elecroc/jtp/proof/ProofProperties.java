/*
 * Reads a proof device's option lists from its INI file and caches one instance per job ticket ID.
 * getInstance builds an instance the first time it sees an ID and reloads it through updateData on
 * every call, so the lists follow the INI as it is at the time of the call. initialize loads the
 * INI, lets loadParam fill the lists and the unprintable-area sizes, and then hands the same file
 * to the AdvancedProperties instance for the device type. Output-color entries are stored as
 * "value/display" pairs, and two lookup methods translate between the parts.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputProperties;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedProperties;
import com.galvovex.elecroc.model.output.IDeviceType;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.util.ArrayList;
import java.util.HashMap;

public class ProofProperties extends OutputProperties{

	/**
	 * Keyed by jtpID; entries are never removed, so every ticket ID requested stays cached for the
	 * life of the class.
	 */
	private static HashMap<Integer, ProofProperties> table = new HashMap<Integer, ProofProperties>();
	
	private ArrayList<String> toneCurveList;
	
	private ArrayList<String> colorCorrectionList;
	
	private ArrayList<String> spotTabList;
	
	private ArrayList<String> resolutionList;
	
	private ArrayList<String> outputColorNumList;
	
	/**
	 * Filled from the second half of the Unprint0 "height/width" value; unprinth takes the first
	 * half.
	 */
	private String unprintw;
	
	private String unprinth;
	
	private AdvancedProperties advancedProperties;
	
	/**
	 * The lists must exist before initialize runs because loadParam clears and refills them in
	 * place.
	 */
	private ProofProperties(int jtpID,ProofDeviceType deviceType){
		toneCurveList = new ArrayList<String>();
		colorCorrectionList = new ArrayList<String>();
		spotTabList=new ArrayList<String>();
		resolutionList=new ArrayList<String>();
		outputColorNumList=new ArrayList<String>();
		initialize(jtpID,deviceType);
	}
	
	private void initialize(int jtpID,ProofDeviceType deviceType){
		INIFileAccessor iniFile = loadDeviceProperties(jtpID, "get");
		loadParam(iniFile);
		// Some device types may have no advanced instance; the field then stays null and
		// getAdvancedProperties returns null.
		advancedProperties = AdvancedProperties.getInstance(deviceType);
		if (advancedProperties != null) {
			advancedProperties.loadAdvancedProperties(iniFile);
		}
	}
	public ArrayList<String> getToneCurveList() {
		return toneCurveList;
	}

	public ArrayList<String> getCorrectionList() {
		return colorCorrectionList;
	}
	public ArrayList<String> getSpotTableList() {
		return spotTabList;
	}
	public ArrayList<String> getResoList() {
		return resolutionList;
	}
	public ArrayList<String> getOutputColorModeNum() {
		return outputColorNumList;
	}
	public AdvancedProperties getAdvancedProperties() {
		return advancedProperties;
	}
	
	/**
	 * Even a cached instance is reloaded here, so a call with a different device type replaces its
	 * advanced properties.
	 */
	public static ProofProperties getInstance(int jtpID,ProofDeviceType type){
		ProofProperties prop = table.get(jtpID);
		if(prop == null){
			prop = new ProofProperties(jtpID,type);
			table.put(jtpID, prop);
		}
		prop.updateData(jtpID,type);
		return prop;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		int count ;
		//-----------------------------------------------------
		//分辨率
		resolutionList.clear();
		count = iniFile.getInt("Resolution", "Number", 0);
		for (int i = 0; i < count; i++) {
			resolutionList.add(iniFile.get("Resolution", "Resolution" + i, ""));
		}
		//分辨率
		
		//-----------------------------------------------------
        toneCurveList.clear();
        // "None" always sits at index 0, so for Number=2 the list holds three entries.
        toneCurveList.add("None"); // None
        count = iniFile.getInt("ToneCurve", "Number", 0);
        for (int i = 0; i < count; i++) {
        	toneCurveList.add(iniFile.get("ToneCurve", "ToneCurve" + i, ""));
        }
        
        //-----------------------------------------------------
        colorCorrectionList.clear();
        colorCorrectionList.add("None"); // None
        // The second fixed entry is the localized "proof.create" string; file entries start at
        // index 2.
        colorCorrectionList.add(param.getResourceString("proof.create"));
        count = iniFile.getInt("ColorCorrection", "Number", 0);
        for (int i = 0; i < count; i++) {
        	// Entries without a Remote key default to "0" and are kept; only Remote=1 entries are
        	// dropped.
        	String remote = iniFile.get("ColorCorrection", "Remote" + i, "0");
        	if(!remote.equals("1")){
        		colorCorrectionList.add(iniFile.get("ColorCorrection", "ColorCorrection" + i, ""));
        	}
        }
        
      //-----------------------------------------------------
        //Spot色表
        spotTabList.clear();
    	count = iniFile.getInt("SpotColorTable", "Number", 0);
    	for (int i = 0; i < count; i++) {
    		String name=iniFile.get("SpotColorTable", "SpotColorTable" + i, "");
    		// ProofLineSpotTable is filtered out here, so it never reaches the spot table combo.
    		if(!name.equals("ProofLineSpotTable")){
    			spotTabList.add(name);
    		}
    	}
    	//Spot色表
        
      //-----------------------------------------------------
        //输出色数/通道组合
        outputColorNumList.clear();
    	count = iniFile.getInt("OutputColor", "Number", 0);
    	for (int i = 0; i < count; i++) {
    		String outputColor=iniFile.get("OutputColor", "OutputColor" + i, "");
    		outputColorNumList.add(outputColor);
    	}
    	//输出色数/通道组合

    	 //-----------------------------------------------------
        //不可打印区域
    	String unprint =iniFile.get("Unprint", "Unprint0", "17/6");
    	if(unprint !=null){
    		String[] wh = unprint.split("/");
    		unprinth = wh[0];
    		unprintw = wh[1];
    	}
    	//不可打印区域
    	 
        
	}

	public void reloadCurveList() {
	}

	public void updateData(int jtpID, IDeviceType deviceType) {
		initialize(jtpID,(ProofDeviceType)deviceType);
	}
	
	/**
	 * Matches either half of each "value/display" entry and always returns the value half, so for
	 * an entry "4/Four" both "4" and "Four" give "4". Any other kind, or no match, gives "".
	 */
	public String getValueFromDisplayName(String strdisplay, String kind){
		ArrayList<String> list = null;
		if(kind.equals("OutputColorNum")){
			list= outputColorNumList;
			for (int i = 0; i < list.size(); i++) {
				String entry = list.get(i);
				String[] line = entry.split("/");
				if(line[0].equals(strdisplay)){
					return line[0];
				}else if(line[1].equals(strdisplay)){
					return line[0];
				}
			}
		}
		return "";
	}
	
	/**
	 * Reverse lookup that matches only the value half; for an entry "4/Four", the input "4" gives
	 * "Four".
	 */
	public String getDisplayNameFromValue(String strvalue, String kind){
		ArrayList<String> list = null;
		if(kind.equals("OutputColorNum")){
			list= outputColorNumList;
			for (int i = 0; i < list.size(); i++) {
				String entry = list.get(i);
				String[] line = entry.split("/");
				if(line[0].equals(strvalue)){
					return line[1];
				}
			}
		}
		return "";
	}

	public String getUnprintw() {
		return unprintw;
	}

	public String getUnprinth() {
		return unprinth;
	}
	
}
