/*
 * Lists what output does with a spot color, each constant carrying a numeric index and the token
 * saved in XML. paserNodeSaveValue and paserIndex map a saved token or an index back to a constant
 * and return null when none matches. toString looks up a localized label keyed by the index
 * through the SystemParam fetched once at class initialization.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;

public enum SpotOutType {

	/**
	 * Saved tokens differ from the constant names; for example, IGNORE is saved as "delete".
	 */
	TO_PRINT_COLOR(0,"toPressColor"), REPLACE(1,"replace"), IGNORE(2,"delete"), OUTPUT(3,"output");
	private int index;
	private static SystemParam param;
	private String nodeSaveValue;
	
	private SpotOutType(int index,String nodeSaveValue) {
		this.index = index;
		this.nodeSaveValue = nodeSaveValue;
	}

	static {
		param = SystemParam.getInstance();
	}
	
	/**
	 * 将xml保存的节点值，解析到enum
	 * @param nodeSaveValue
	 * @return
	 */
	public static SpotOutType paserNodeSaveValue(String nodeSaveValue) {
		for(SpotOutType spotOutType:values()) {
			if(spotOutType.nodeSaveValue.equals(nodeSaveValue)) {
				return spotOutType;
			}
		}
		return null;
	}

	public String getNodeSaveValue(){
		return this.nodeSaveValue;
	}

	public static SpotOutType paserIndex(int index) {
		for (SpotOutType spotOutType : values()) {
			if (spotOutType.index == index) {
				return spotOutType;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		// REPLACE, for example, looks up "spotcolor.operation1"; a missing key gives an empty
		// label.
		String displayName = param.getString("spotcolor.operation"+index, "");
		return displayName;
	}

	public int getIndex() {
		return index;
	}

}
