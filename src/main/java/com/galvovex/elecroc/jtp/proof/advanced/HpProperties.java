/*
 * Holds the HP option lists read from an INI file and translates between stored values and display
 * names. Each entry is a value/display string. loadAdvancedProperties fills the three lists and
 * the two lookup methods search them, returning an empty string when nothing matches.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class HpProperties extends AdvancedProperties{
	/**
	 * The getters return these lists themselves, so callers see later loads and share any change.
	 */
	private ArrayList<String>		mediaSourceList	= new ArrayList<String>();
	private ArrayList<String>		mediaTypeList	= new ArrayList<String>();
	private ArrayList<String>		printQualityList	= new ArrayList<String>();
	/**
	 * @return the mediaSourceList
	 */
	public ArrayList<String> getMediaSourceList(){
		return mediaSourceList;
	}

	/**
	 * @return the mediaTypeList
	 */
	public ArrayList<String> getMediaTypeList(){
		return mediaTypeList;
	}

	/**
	 * @return the printQualityList
	 */
	public ArrayList<String> getPrintQualityList(){
		return printQualityList;
	}

	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {
		if (null == iniFile) return;
		// Each section gives a Number count and keys named by section plus an index from 0; for
		// example, Number 2 reads MediaType0 and MediaType1. A missing key adds an empty string.
		// Entries are appended without clearing, so a second load duplicates them.
		int count = 0;
		String item;
		// MediaLocation
		count = iniFile.getInt("MediaLocation", "Number", 0);
		for (int i=0; i<count;i++) {
			item = iniFile.get("MediaLocation", "MediaLocation"+i, "");
			mediaSourceList.add(item);
		}

		// MediaType
		count = iniFile.getInt("MediaType", "Number", 0);
		for (int i=0; i<count;i++) {
			item = iniFile.get("MediaType", "MediaType"+i, "");
			mediaTypeList.add(item);
		}

		// PrintQuality
		count = iniFile.getInt("PrintQuality", "Number", 0);
		for (int i=0; i<count;i++) {
			item = iniFile.get("PrintQuality", "PrintQuality"+i, "");
			printQualityList.add(item);
		}
	}
	
	/**
	 * list must be mediaType, mediaSource or quality, or arraylist stays null and the loop throws.
	 * For entry "A/B", display "B" returns "A". Entries without a slash never match.
	 */
	public String getValueFromDisplayName(String display, String list){
		ArrayList<String> arraylist = null;
		
		if(list.equals("mediaType")){
			arraylist = mediaTypeList;
		}
		else if(list.equals("mediaSource")){
			arraylist = mediaSourceList;
		}
		else if(list.equals("quality")){
			arraylist = printQualityList;
		}
		
		for (int i = 0; i < arraylist.size(); i++){
			String entry = arraylist.get(i);
			String[] line = entry.split("/");
			if(line.length > 1 && line[1].equals(display)){
				return line[0];
			}
		}
		return "";
	}
	
	/**
	 * Inverse of getValueFromDisplayName, with the same type names: value "A" in entry "A/B"
	 * returns "B".
	 */
	public String getDisplayNameFromValue(String val, String type){
		ArrayList<String> arraylist = null;
		
		if(type.equals("mediaType")){
			arraylist = mediaTypeList;
		}
		else if(type.equals("mediaSource")){
			arraylist = mediaSourceList;
		}
		else if(type.equals("quality")){
			arraylist = printQualityList;
		}
		
		for (int i = 0; i < arraylist.size(); i++){
			String entry = arraylist.get(i);
			String[] line = entry.split("/");
			if(line.length > 1 && line[0].equals(val)){
				return line[1];
			}
		}
		return "";
	}
}
