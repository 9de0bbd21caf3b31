/*
 * Key names for proof device and output settings; ProofColorSepCtrl reads DEVICENAME and
 * COLORPLANE from the "device parameter" section of a device INI file.
 */
package com.galvovex.elecroc.jtp.proof;

/**
 * define jtp properties name
 */

public class ProofConsts {
	/**
	 * ProofColorSepCtrl also matches the lowercased value by prefix and substring to pick
	 * device-specific color counts.
	 */
	public static final String DEVICENAME = "DeviceName";
	public static final String PRINTERTYPE = "PrinterType";
	public static final String DEVICEBITFM = "DeviceBitFM";
	public static final String DEVICEDOTLEVEL = "DeviceDotLevel";
	public static final String RESOLUTIONX = "ResolutionX";
	public static final String RESOLUTIONY = "ResolutionY";
	/**
	 * Its value is a plane count as text, which setColorCorrection may replace before showing it,
	 * as when "8" becomes "6".
	 */
	public static final String COLORPLANE = "ColorPlane";
	public static final String INKTYPE = "InkType";
	public static final String BLACKTYPE = "BlackType";
	public static final String MEDIATYPE = "MediaType";
	public static final String PAPERNAME = "PaperName";
	public static final String COATEDPROOF = "CoatedProof";
	public static final String TEMPLATETYPE = "TemplateType";
	public static final String FMTYPE = "FmType";
	public static final String SMOOTHLEVEL = "SmoothLevel";
	public static final String SCREENLEVELS = "ScreenLevels";
	public static final String FREQUENCY = "Frequency";
	
	public static final String GENERAL_INFOR = "General_Infor";
	public static final String LOADCMFPATH = "LoadCMFPath";
	public static final String CMFSAVEPATH = "CMFSavePath";
	public static final String PRINTPATH = "PrintPath";
	public static final String CMFISINUSER = "CMFIsInUse";
}
