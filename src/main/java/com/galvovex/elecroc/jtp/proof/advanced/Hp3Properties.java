/*
 * Reads the MediaType and Pass sections of a device ini into two string lists and maps between
 * stored values and shown names. Media entries have the form 'value/display' and pass entries
 * 'display/value', so each lookup splits on '/' and compares one side.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class Hp3Properties extends AdvancedProperties {

	/** 打印类型列表 */
	private ArrayList<String> mediaTypeList = new ArrayList<String>();
	/** 网宽列表 */
	private ArrayList<String> passList = new ArrayList<String>();

	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {
		if (iniFile == null) {
			return;
		}

		// Number gives the entry count, with a default of 0, and missing entries are added as ''.
		// The lists are appended without being cleared, so a second load duplicates entries.
		int count = iniFile.getInt("MediaType", "Number", 0);
		for (int i = 0; i < count; i++) {
			this.mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
		}
		
		count = iniFile.getInt("Pass", "Number", 0);
		for (int i = 0; i < count; i++) {
			this.passList.add(iniFile.get("Pass", "Pass" + i, ""));
		}

	}

	public ArrayList<String> getMediaTypeList() {
		return mediaTypeList;
	}

	public ArrayList<String> getPassList() {
		return passList;
	}

	// 通过显示名称获取媒质类型值
	public String getMediaValueFromDisplayName(String display) {
		
		for (int i = 0; i < this.mediaTypeList.size(); i++) {
			String str = this.mediaTypeList.get(i);
			// An entry with no '/', including a '' added for a missing key, makes line[1] throw.
			// The match is case-sensitive, and a miss returns ''.
			String[] line = str.split("/");
			if (line[1].equals(display)) {
				return line[0];
			}
		}

		return "";
	}

	// 通过媒质类型值获取显示名称
	public String getDisplayNameFromMediaValue(String val) {
		for (int i = 0; i < this.mediaTypeList.size(); i++) {
			String str = this.mediaTypeList.get(i);
			String[] line = str.split("/");
			if (line[0].equals(val)) {
				return line[1];
			}
		}

		return "";
	}
	
	// 通过显示名称获取网宽值
	public String getPassValueFromDisplayName(String display) {
		// Same split with the sides swapped: an entry 'A/B' returns 'B' for display 'A'.
		for (int i = 0; i < this.passList.size(); i++) {
			String str = this.passList.get(i);
			String[] line = str.split("/");
			if (line[0].equals(display)) {
				return line[1];
			}
		}

		return "";
	}
	
	// 通过网宽值获取显示名称
	public String getDisplayNameFromPassValue(String val) {
		for (int i = 0; i < this.passList.size(); i++) {
			String str = this.passList.get(i);
			String[] line = str.split("/");
			if (line[1].equals(val)) {
				return line[0];
			}
		}

		return "";
	}


}
