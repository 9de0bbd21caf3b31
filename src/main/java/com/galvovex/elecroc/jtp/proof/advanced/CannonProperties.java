/*
 * Loads media type and print quality lists from an INI file, each entry a "value/display name"
 * pair, and maps one half of an entry to the other for a named list.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class CannonProperties extends AdvancedProperties {
	private ArrayList<String> mediaTypeList = new ArrayList<String>();
	private ArrayList<String> printQualityList = new ArrayList<String>();
	
	public ArrayList<String> getPaperTypeList() {
		return mediaTypeList;
	}
	
	public ArrayList<String> getQualityList() {
		return printQualityList;
	}
	
	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {
		int mediaTypeNum = iniFile.getInt("MediaType", "Number", 0);
		for (int i = 0; i < mediaTypeNum; i++) {
			mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
		}
		
		int printqualityNum = iniFile.getInt("PrintQuality", "Number", 0);
		for (int i = 0; i < printqualityNum; i++) {
			printQualityList.add(iniFile.get("PrintQuality", "PrintQuality" + i, ""));
		}
	}
	
	/**
	 * This lookup runs one way only and compares just the display half. For "2/High", the input
	 * "High" returns "2", while "2" finds nothing and gives "".
	 */
	public String getValueFromDisplayName(String displayName,String listName){
		ArrayList<String> tmp=null;
		if (listName.equals("mediaType")) {
			tmp=mediaTypeList;
		}else if(listName.equals("quality")){
			tmp=printQualityList;
		}else return "";
		
		for(int i=0;i<tmp.size();i++){
			String str=tmp.get(i);
			String[] s=str.split("/");
			if (s[1].equals(displayName)) {
				return s[0];
			}
		}
		return "";
		
	}
	
	/**
	 * Compares only the value half, so "2" returns "High" for the entry "2/High".
	 */
	public String getDisplayNameFromValue(String value,String listName){
		ArrayList<String> tmp=null;
		if (listName.equals("mediaType")) {
			tmp=mediaTypeList;
		}else if(listName.equals("quality")){
			tmp=printQualityList;
		}
		
		for(int i=0;i<tmp.size();i++){
			String str=tmp.get(i);
			String[] s=str.split("/");
			if (s[0].equals(value)) {
				return s[1];
			}
		}
		return "";
		
	}
}
