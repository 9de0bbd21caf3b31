/*
 * Records which coated-proof modes and resolutions one proof device supports, and picks the
 * resolution to use for a given mode. Modes and resolutions are collected through addMode and
 * addResolution, which ignore duplicates. getCoatedProofResolution checks the recorded resolutions
 * only for the GENERAL and UN_GENERAL modes.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.model.CoatedProofMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * class 封装CoatedProof信息
 *
 */
public class CoatedProof implements Serializable {
	
	private static final long serialVersionUID = -2732951112973937279L;
	
	/**
	 * Resolutions are kept as "width height" strings, the same form addResolution builds, so these
	 * constants can be looked up in the list directly.
	 */
	private static final String RESOLUTION_DEFAULT = "1440 1440";
	private static final String RESOLUTION_TONE = "1440 1440";
	private static final String RESOLUTION_DETAIL = "1440 1440";
	private static final String RESOLUTION_UN_GENERAL1 = "1440 720";
	private static final String RESOLUTION_UN_GENERAL2 = "720 1440";
	private static final String RESOLUTION_GENERAL1 = "1440 720";
	private static final String RESOLUTION_GENERAL2 = "720 1440";
	
	// CoatedProof
	private String deviceName = "";
	
	// 支持的模式
	private List<CoatedProofMode> modes = new ArrayList<CoatedProofMode>();
	
	// 支持的分辨率
	private List<String> resolutions = new ArrayList<String>();

	
	/**
	 * 构造函数
	 * 
	 * @param deviceName		CoatedProof
	 */
	public CoatedProof(String deviceName) {
		this.deviceName = deviceName;
	} 
	
	/**
	 * 返回CoatedProof
	 * 
	 * @return CoatedProof
	 */
	public String getDeviceName() {
		
		return deviceName;
	} 
	
	/**
	 * 返回支持的模式的数组
	 * 
	 * @return 模式
	 */
	public CoatedProofMode[] getModes() {
		
		// Returns a new array, whereas getModeList returns the live list, which later addMode
		// calls will change.
		return modes.toArray(new CoatedProofMode[modes.size()]);
	}
	
	/**
	 * 返回支持的模式的集合
	 * 
	 * @return 模式集合
	 */
	public List<CoatedProofMode> getModeList() {
		
		return modes;
	}
	
	/**
	 * 增加支持的模式
	 * 
	 * @param mode 模式
	 */
	public void addMode(CoatedProofMode mode) {
		
		if (!modes.contains(mode)) {
			modes.add(mode);
		}
	}
	
	/**
	 * 是否包含模式
	 * 
	 * @param mode 模式
	 * @return 是否包含该模式
	 */
	public boolean containsMode(CoatedProofMode mode) {
		
		return modes.contains(mode);
	}
	
	/**
	 * 增加支持的分辨率
	 * 
	 * @param resolution_w 横向分辨率
	 * @param resolution_h 纵向分辨率
	 */
	public void addResolution(String resolution_w, String resolution_h) {
		
		// The two values are joined with one space, so ("1440", "720") gives "1440 720"; an equal
		// string already in the list is not added again.
		String resolution = resolution_w + " " + resolution_h;
		
		if (!resolutions.contains(resolution)) {
			resolutions.add(resolution);
		}
	}
	
	/**
	 * 是否包含分辨率
	 * 
	 * @param resolution 分辨率
	 * @return 是否包含该分辨率
	 */
	public boolean containsResolution(String resolution) {
		
		return resolutions.contains(resolution);
	}
	
	/**
	 * 取得CoatedProof模式的分辨率
	 * 
	 * @param proofMode	模式
	 * @return	分辨率
	 */
	public String getCoatedProofResolution(CoatedProofMode proofMode) {
		
		// TONE, DETAIL and any other mode give "1440 1440". GENERAL and UN_GENERAL give "1440 720"
		// if it was added, and otherwise "720 1440", whether or not that one was added.
		switch (proofMode) {
		case TONE:
			
			return RESOLUTION_TONE;
			
		case DETAIL:
			
			return RESOLUTION_DETAIL;
			
		case GENERAL:
			
			if (containsResolution(RESOLUTION_GENERAL1)) {
				return RESOLUTION_GENERAL1;
			} else if (containsResolution(RESOLUTION_GENERAL2)) {
				return RESOLUTION_GENERAL2;
			} else {
				return RESOLUTION_GENERAL2;
			}

		case UN_GENERAL:
			
			if (containsResolution(RESOLUTION_UN_GENERAL1)) {
				return RESOLUTION_UN_GENERAL1;
			} else if (containsResolution(RESOLUTION_UN_GENERAL2)) {
				return RESOLUTION_UN_GENERAL2;
			} else {
				return RESOLUTION_UN_GENERAL2;
			}
			
		default:
			return RESOLUTION_DEFAULT;
		}
	}

}
