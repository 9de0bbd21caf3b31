/*
 * Lists the curve kinds and converts them to and from text and device ids. toString returns each
 * constant's own name, and parseCurveType(String) matches those exact strings back to constants.
 */
package com.galvovex.elecroc.model.curve;

public enum CurveType
{
	CALIBRATION_CURVE,	// 校准曲线
	PRESS_CURVE,		// 压印曲线
	TONE_CURVE,			// 网点曲线
	
	/**
	 * 打样胶片网点曲线
	 */
	PROOF_TONE_CMYK,
	/**
	 * 打样胶片网点曲线
	 */
	PROOF_TONE_SPOT,
	
	/*数字化网点曲线*/
	DIGI_TONE_CMYK,
	
	/*数字化校准曲线*/
	DIGI_CALIB_GRAY,
	
	;
	
	public String toString()
	{
		switch (this) {
		case CALIBRATION_CURVE:
			
			return "CALIBRATION_CURVE";
		case PRESS_CURVE:
			
			return "PRESS_CURVE";
		case TONE_CURVE:
			
			return "TONE_CURVE";
		case PROOF_TONE_CMYK:
			
			return "PROOF_TONE_CMYK";
		case PROOF_TONE_SPOT:
			
			return "PROOF_TONE_SPOT";
		case DIGI_TONE_CMYK:
			
			return "DIGI_TONE_CMYK";
		case DIGI_CALIB_GRAY:
			
			return "DIGI_CALIB_GRAY";
		
		}
		
		// Reached only by a constant that has no case above.
		return "";
	}
	
	/**
	 * Only the press and tone ids have their own type; every other id, including unknown ones,
	 * maps to CALIBRATION_CURVE.
	 */
	public static CurveType parseCurveType(int deviceID)
	{
		if(deviceID == DeviceProperties.PRESS_ID){
			
			return PRESS_CURVE;
		}else if(deviceID == DeviceProperties.TONE_ID){
			
			return TONE_CURVE;
		}
		
		return CALIBRATION_CURVE;
	}
	

	/**
	 * Case-sensitive exact match against toString output: "TONE_CURVE" gives TONE_CURVE, but
	 * "tone_curve" gives null, as do null and any unknown text.
	 */
	public static CurveType parseCurveType(String typeStr)
	{
		if(typeStr==null)
		return null;
		
		if(typeStr.equals(CALIBRATION_CURVE.toString())){
			
			return CALIBRATION_CURVE;
		}else if(typeStr.equals(PRESS_CURVE.toString())){
			
			return PRESS_CURVE;
		}else if(typeStr.equals(TONE_CURVE.toString())){
			
			return TONE_CURVE;
		}else if(typeStr.equals(PROOF_TONE_CMYK.toString()))
		{
			return PROOF_TONE_CMYK;
		
		}else if(typeStr.equals(PROOF_TONE_SPOT.toString()))
		{
			return PROOF_TONE_SPOT;
			
		}else if(typeStr.equals(DIGI_TONE_CMYK.toString())){
			
			return DIGI_TONE_CMYK;
		}else if(typeStr.equals(DIGI_CALIB_GRAY.toString())){
			
			return DIGI_CALIB_GRAY;
		}
		
		return null;
	}
	
}
