/*
 * Holds three lists read from an INI file (media types, media locations and auto cut options),
 * each entry a "value/display name" pair, and maps one half of an entry to the other, in either
 * direction, for a named list.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class Cannon2Properties extends AdvancedProperties {
	private ArrayList<String> mediaTypeList = new ArrayList<String>();
	private ArrayList<String> paperSourceList = new ArrayList<String>();
	private ArrayList<String> autoCutList = new ArrayList<String>();
	
	public ArrayList<String> getPaperTypeList() {
		return mediaTypeList;
	}
	
	public ArrayList<String> getAutoCutList() {
		return autoCutList;
	}
	
	public ArrayList<String> getPaperSourceList() {
		return paperSourceList;
	}
	
	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {
		int mediaTypeNum = iniFile.getInt("MediaType", "Number", 0);
		for (int i = 0; i < mediaTypeNum; i++) {
			mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
		}
		
		int mediaLocationNum = iniFile.getInt("MediaLocation", "Number", 0);
		for (int i = 0; i < mediaLocationNum; i++) {
			paperSourceList.add(iniFile.get("MediaLocation", "MediaLocation" + i, ""));
		}
		
		int autoCutNum = iniFile.getInt("AutoCut", "Number", 0);
		for (int i = 0; i < autoCutNum; i++) {
			autoCutList.add(iniFile.get("AutoCut", "AutoCut" + i, ""));
		}
	}
	
	/**
	 * Unknown list names give "". The lookup relies on each entry holding a '/'. The display half
	 * is tested first within an entry, so for "3/Glossy" the input "Glossy" returns "3" and "3"
	 * returns "Glossy". The first matching entry wins, and no match gives "".
	 */
	public String getValueFromDisplayName(String displayName,String listName){
		ArrayList<String> tmp=null;
		if (listName.equals("mediaType")) {
			tmp=mediaTypeList;
		}else if(listName.equals("autoCut")){
			tmp=autoCutList;
		}else if (listName.equals("paperSource")) {
			tmp=paperSourceList;
		}else return "";
		
		for(int i=0;i<tmp.size();i++){
			String str=tmp.get(i);
			String[] s=str.split("/");
			if (s[1].equals(displayName)) {
				return s[0];
			}else if(s[0].equals(displayName)) {
				return s[1];
			}
		}
		return "";
	}
	
	/**
	 * Tests the value half first: for "3/Glossy", "3" returns "Glossy". Only "mediaType",
	 * "autoCut" and "paperSource" select a list.
	 */
	public String getDisplayNameFromValue(String value,String listName){
		ArrayList<String> tmp = null;
		if (listName.equals("mediaType")) {
			tmp=mediaTypeList;
		}else if(listName.equals("autoCut")){
			tmp=autoCutList;
		}else if (listName.equals("paperSource")) {
			tmp=paperSourceList;
		}
		for(int i=0;i<tmp.size();i++){
			String str=tmp.get(i);
			String[] s=str.split("/");
			if (s[0].equals(value)) {
				return s[1];
			}else if (s[1].equals(value)) {
				return s[0];
			}
		}
		return "";
	}
}
