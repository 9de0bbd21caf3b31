/*
 * Holds one tone curve's name, type and a map from separation name (such as "Cyan" or "Gray") to
 * its ToneSamplingValue36. The constructors seed the map with a fixed set of separations, each a
 * new default value or a clone of it. addSeparation and removeSeparation then add or drop extra
 * names, but removeSeparation refuses the built-in ink names. setSampling rebuilds the map as five
 * keys sharing one value, and isSameValue and deviceColorMode change only through their setters.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.CurveType;

import java.util.HashMap;

public class ToneCurve {
	private String curveName;
	private CurveType curveType;


	/**
	 * Keyed by separation name; getSampling returns null for a name that is not in the map.
	 */
	private HashMap<String, ToneSamplingValue36> samplingMap;
	
	private boolean isSameValue;
	
	private String deviceColorMode;

	
	/**
	 * TONE_CURVE, DIGI_TONE_CMYK and DIGI_CALIB_GRAY get Cyan, Magenta, Yellow, Black and "Default
	 * Separation"; every other type gets "CMYK" plus the four inks. The first key holds the new
	 * value itself and the rest hold clones of it.
	 */
	public ToneCurve(CurveType curveType) {
		ToneSamplingValue36 samplingValuel = null;
		this.curveType = curveType;
		this.curveName = "";
		samplingValuel = new ToneSamplingValue36();
		if (curveType == CurveType.TONE_CURVE ||curveType == CurveType.DIGI_TONE_CMYK || curveType == CurveType.DIGI_CALIB_GRAY) {
			samplingMap = new HashMap<String, ToneSamplingValue36>(4);
			samplingMap.put("Cyan", samplingValuel);
			samplingMap.put("Magenta", (ToneSamplingValue36)samplingValuel.clone());
			samplingMap.put("Yellow", (ToneSamplingValue36)samplingValuel.clone());
			samplingMap.put("Black", (ToneSamplingValue36)samplingValuel.clone());
			samplingMap.put("Default Separation", (ToneSamplingValue36)samplingValuel.clone());
		}
		else {
			samplingMap = new HashMap<String, ToneSamplingValue36>(4);
			samplingMap.put("CMYK", samplingValuel);
			samplingMap.put("Cyan", (ToneSamplingValue36)samplingValuel.clone());
			samplingMap.put("Magenta", (ToneSamplingValue36)samplingValuel.clone());
			samplingMap.put("Yellow", (ToneSamplingValue36)samplingValuel.clone());
			samplingMap.put("Black", (ToneSamplingValue36)samplingValuel.clone());
		}
	}

	/**
	 * Keys follow devColorMode: "CMYK" gives the Default Separation set only for TONE_CURVE,
	 * "Gray" gives "Gray" and "Default Separation", and any other mode leaves samplingMap null. A
	 * null mode throws NullPointerException from equals, and the mode is not stored in
	 * deviceColorMode.
	 */
	public ToneCurve(CurveType curveType, String devColorMode) {
		ToneSamplingValue36 samplingValuel = null;
		this.curveType = curveType;
		this.curveName = "";
		if(devColorMode.equals("CMYK")) {
			samplingValuel = new ToneSamplingValue36();
			if (curveType == CurveType.TONE_CURVE) {
				samplingMap = new HashMap<String, ToneSamplingValue36>(4);
				samplingMap.put("Cyan", samplingValuel);
				samplingMap.put("Magenta", (ToneSamplingValue36)samplingValuel.clone());
				samplingMap.put("Yellow", (ToneSamplingValue36)samplingValuel.clone());
				samplingMap.put("Black", (ToneSamplingValue36)samplingValuel.clone());
				samplingMap.put("Default Separation", (ToneSamplingValue36)samplingValuel.clone());
			}
			else {
				samplingMap = new HashMap<String, ToneSamplingValue36>(4);
				samplingMap.put("CMYK", samplingValuel);
				samplingMap.put("Cyan", (ToneSamplingValue36)samplingValuel.clone());
				samplingMap.put("Magenta", (ToneSamplingValue36)samplingValuel.clone());
				samplingMap.put("Yellow", (ToneSamplingValue36)samplingValuel.clone());
				samplingMap.put("Black", (ToneSamplingValue36)samplingValuel.clone());
			}
		}
		else if(devColorMode.equals("Gray")) {
			samplingValuel = new ToneSamplingValue36();
			samplingMap = new HashMap<String, ToneSamplingValue36>(2);
			samplingMap.put("Gray", samplingValuel);
			samplingMap.put("Default Separation", (ToneSamplingValue36)samplingValuel.clone());
		}
	}

	/**
	 * Keeps the caller's map by reference, so later changes through either side are seen by both.
	 */
	public ToneCurve(String curveName, CurveType curveType,
			HashMap<String, ToneSamplingValue36> samplingMap) {
		this.curveName = curveName;
		this.curveType = curveType;
		this.samplingMap = samplingMap;
	}

	public String getCurveName() {
		return curveName;
	}

	public void setCurveName(String curveName) {
		this.curveName = curveName;
	}

	public CurveType getCurveType() {
		return curveType;
	}

	public void setCurveType(CurveType curveType) {
		this.curveType = curveType;
	}

	public HashMap<String, ToneSamplingValue36> getSamplingMap() {
		return samplingMap;
	}

	public void setSamplingMap(HashMap<String, ToneSamplingValue36> samplingMap) {
		this.samplingMap = samplingMap;
	}
	
	public ToneSamplingValue36 getSampling(String separation) {
		return samplingMap.get(separation);
	}

	/**
	 * All five keys point to the same instance, so a change through one separation shows through
	 * every other; "Default Separation", "Gray" and added entries are dropped by the clear.
	 */
	public void setSampling(ToneSamplingValue36 sampling) {
		samplingMap.clear();

		samplingMap.put("CMYK", sampling);
		samplingMap.put("Cyan", sampling);
		samplingMap.put("Magenta", sampling);
		samplingMap.put("Yellow", sampling);
		samplingMap.put("Black", sampling);
	}
	
	/**
	 * Returns null unless a "Spot" entry was added or came in with the map.
	 */
	public ToneSamplingValue36 getSpotSampling() {
		return getSampling("Spot");
	}
	
	/**
	 * Always returns true; an existing entry of the same name is replaced by a fresh default.
	 */
	public boolean addSeparation(String separation) {
		ToneSamplingValue36 sampling = new ToneSamplingValue36();

		samplingMap.put(separation, (ToneSamplingValue36)sampling.clone());
		
		return true;
	}

	/**
	 * "CMYK" and added names can be removed; true comes back even when the name was absent.
	 */
	public boolean removeSeparation(String separation) {
		if (separation.equals("Cyan") || separation.equals("Magenta") ||
				separation.equals("Yellow") || separation.equals("Black") ||
				separation.equals("Default Separation") || 
				separation.equals("Gray"))
			return false;
		else {
			samplingMap.remove(separation);
			
			return true;
		}
	}
	
	public boolean isSameValue() {
		return isSameValue;
	}

	/**
	 * Unboxing a null Boolean here throws NullPointerException.
	 */
	public void setIsSameValue(Boolean isSameValue) {
		this.isSameValue = isSameValue;
	}
	
	public String getDeviceColorMode() {
		return deviceColorMode;
	}

	public void setDeviceColorMode(String deviceColorMode) {
		this.deviceColorMode = deviceColorMode;
	}
}
