/*
 * Holds the normalizer's settings as package-visible fields, with a default for each. loadParam
 * fills the fields from sections of an INI accessor, and saveParam writes them back under the same
 * section and key names. reset puts the values back to their defaults without touching any file.
 * absentFontMaxNum is the one setting kept outside the INI: it is read from NormalizerProperties
 * on every load and written back only after setChanged(true). Preflight and action-list paths are
 * cut to bare file names on load and rebuilt as full network paths on save.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class NormalizerParamData extends JtpParamData {

	/**
	 * Two space-separated numbers; loadParam reads it from the PSToPDFConversion section.
	 */
	String fz_DefaultPageSize = "594 840";

	String fz_PageSelector = "All";

	boolean fz_IgnoreAbsentFile = true;

	boolean fz_SubtituteIdiom = true;

	boolean fz_UseLevel1SpotColor = true;

	String fz_Password = "";

	float fz_CheckSpotColor = 0;

	/**
	 * Public and kept as the raw string read from FZ_OutputAfterPage, so callers compare text
	 * rather than a parsed boolean.
	 */
	public String fz_outputAfterPage = "false";

	boolean fz_KeepBox = false;

	float fz_Resolution = 1200.0f;

	String fz_ImagePath = "";

	String fz_BleedingSize = "0.0 0.0 0.0 0.0";

	boolean fz_BleedHorzSymmetric = false;

	int fz_Rotation = 0;

	int fz_ThumbResolution = 72;

	String fz_DealSameFile = "Replace";

	boolean fz_Overprint = true;

	boolean fz_OverprintDefault = true;

	boolean fz_MergeDCS = false;

	/**
	 * Public, unlike most settings here; it is read from and saved to the ThinPDF section as
	 * MergeSameImage.
	 */
	public boolean mergeSameImage = false;

	/**
	 * Stored under the key FZ_Separation2Device in PSToPDFConversion, not under a key matching the
	 * field name.
	 */
	boolean fz_deviceSpot = false;

	boolean fz_DropWhiteObject = false;

	boolean fz_OverridePsHalftone = false;

	boolean fz_ControlWhiteObjectByUser = true;

	boolean fz_IgnoreAbsentChar = false;

	boolean fz_BaseFontAdvanced = true;

	boolean fz_AbortWhenFontEmbedFail = true;

	String englishFont = "Courier";

	String chineseFont = "Courier";

	/**
	 * Space-separated tokens taken in pairs; getFontSubstituteHashtable turns them into a map.
	 */
	String fz_FontSubstituteTable = "";

	String monoImageCompressionMode = "CCITTGroup4";

	String grayImageCompressionMode = "ZIP";

	String colorImageCompressionMode = "ZIP";

	float monoImageResolution = 10000.0f;

	float grayImageResolution = 1200.0f;

	float colorImageResolution = 1200.0f;

	boolean fz_PS2_IgnoreAbsentPic = true;

	String fz_PS2_DefaultPicResolution = "742";

	boolean fz_PS2_ZXZSB = true;

	boolean fz_S2_IgnoreAbsentPic = true;

	String fz_S2_DefaultPicResolution = "742";

	boolean fz_S2_ZXZSB = true;

	boolean fz_S72_IgnoreAbsentPic = true;

	String fz_S72_DefaultPicResolution = "742";

	boolean fz_S72_ZXZSB = true;

	String fz_PatchFontPath = "";

	boolean fz_IgnoreImagePathName = true;

	int fz_CheckImageFileDate = 0;

	int fz_ChineseCharType = 0;

	boolean fz_usePdfTool = false;

	boolean fz_usePdfCreator = false;

	boolean fz_embedBasicFont = false;

	boolean fz_errorHint = false;

	/**
	 * Starts as CropBox, but loadParam uses MediaBox when the key is absent, and reset also sets
	 * MediaBox.
	 */
	String fz_Box = "CropBox";

	/**
	 * Space-separated step names read from the JDF section; the default lists three.
	 */
	String normalizertype = "FZ_PDLToPSConversion PSToPDFConversion PreviewGeneration";

	boolean fz_AdjustFounderSymbol = true;

	boolean filePerPage = true;

	/**
	 * Holds a bare file name after loadParam, but a full network path after saveParam has run.
	 */
	String fz_Preflight = "";

	String fz_Actionlist = "";

	/**
	 * Set only through setChanged; saveParam checks it to decide whether absentFontMaxNum goes
	 * back to NormalizerProperties.
	 */
	private boolean changed = false;

	/**
	 * Not stored in the INI; loadParam replaces it with
	 * NormalizerProperties.getAbsentFontMaxNumber() each time.
	 */
	private int absentFontMaxNum = 200;

	String fz_TimeOut = "1";
	
	boolean fz_EmbedKernelVersion = false;
	
	boolean fz_CheckKernelVersion = false;
	
	boolean fz_EnableSplit = false;
	
	int fz_BindMethod = 0;
	
	/**
	 * loadParam uses the literal "8.503937" when FZ_Bleed is absent, while the initializer and
	 * reset use this computed value.
	 */
	String fz_Bleed = Unit.parseToSaveData(0, "3.0");

	boolean fz_rgb2cmyk = false;

	boolean fz_TransparencyBlendCS = false;

	public int getAbsentFontMaxNum() {
		return absentFontMaxNum;
	}

	/**
	 * Does not set changed, so the new value is kept in NormalizerProperties only if the caller
	 * also calls setChanged(true) before saveParam.
	 */
	public void setAbsentFontMaxNum(int max) {
		this.absentFontMaxNum = max;
	}

	public void setChanged(boolean b) {
		changed = b;

	}

	/**
	 * Builds a key-to-substitute map from fz_FontSubstituteTable, not from the piped string that
	 * getFontSubstituteTable returns. Odd-numbered tokens become keys and even-numbered ones their
	 * values; a pair is stored only when its value token arrives. For "A B C D E" the result is
	 * {A=B, C=D}, and the trailing E is dropped. A repeated key keeps the last value, and an empty
	 * table gives an empty map.
	 */
	public Hashtable<String, String> getFontSubstituteHashtable() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		StringTokenizer token = new StringTokenizer(fz_FontSubstituteTable, " ");
		int count = 0;
		String key = "";
		String value = "";
		while (token.hasMoreTokens()) {
			count = count + 1;
			// The counter is raised before the parity test, so the first token (count 1) is a key.
			if (count % 2 != 0)
				key = token.nextToken();

			if (count % 2 == 0)
				value = token.nextToken();
			if (count % 2 == 0)
				ht.put(key, value);
		}

		return ht;

	}

	/**
	 * Reads each field with the same default that reset or the initializer uses, except FZ_Box and
	 * FZ_Bleed, whose absent-key defaults differ. Most booleans and numbers come in as strings
	 * parsed by StringUtils; a few use the accessor's typed getters.
	 */
	protected void loadParam(INIFileAccessor iniFile) {

		 normalizertype = iniFile.get("JDF", "normalizertype", "FZ_PDLToPSConversion PSToPDFConversion PreviewGeneration");

		fz_DefaultPageSize = iniFile.get("PSToPDFConversion", "FZ_DefaultPageSize", "594 840");
		fz_PageSelector = iniFile.get("PSToPDFConversion", "FZ_PageSelector", "All");
		
			fz_BleedingSize = iniFile.get("PSToPDFConversion", "FZ_BleedingSize",
					"0.0 0.0 0.0 0.0");
			
		fz_Resolution = StringUtils.getFloat(iniFile.get("PSToPDFConversion",
				"FZ_Resolution", "1200"));
		fz_BleedHorzSymmetric = StringUtils.getBoolean(iniFile.get("PSToPDFConversion",
				"FZ_BleedHorzSymmetric", "false"));

		fz_Rotation = StringUtils.getInteger(iniFile.get("PSToPDFConversion",
				"FZ_Rotation", "0"));
		String thumbResolution = iniFile.get("PSToPDFConversion",
				"FZ_ThumbResolution", "72");
		fz_ThumbResolution = StringUtils.getInteger(thumbResolution);

		fz_DealSameFile = iniFile.get("PSToPDFConversion", "FZ_DealSameFile",
				"Replace");
		
		fz_IgnoreAbsentFile = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_IgnoreAbsentFile", "true"));
		
		fz_SubtituteIdiom = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_SubtituteIdiom", "true"));
		
		fz_UseLevel1SpotColor = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_UseLevel1SpotColor", "true"));
		
		fz_Password = iniFile.get("Advanced", "FZ_Password", "");

		// Read with the accessor's typed boolean getter, and saved through its boolean add
		// overload.
		fz_EnableSplit = iniFile.getBoolean("Advanced", "FZ_EnableSplit", false);
		
		fz_BindMethod = iniFile.getInt("Advanced", "FZ_BindMethod", 0);

		// This default literal is used as-is whenever the key is missing.
		fz_Bleed = iniFile.get("Advanced", "FZ_Bleed", "8.503937");
		
		// PS2PDF超时
		fz_TimeOut = iniFile.get("PSToPDFConversion", "FZ_TimeOut", "1");
		fz_Overprint = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_Overprint", "true"));

		// Read with the typed float getter; saveParam passes the float straight to add.
		fz_CheckSpotColor = iniFile.getFloat("Advanced", "FZ_CheckSpotColor", 0F);

		fz_outputAfterPage = iniFile.get("Advanced", "FZ_OutputAfterPage", "false");

		fz_KeepBox = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_KeepBox", "false"));

		fz_OverprintDefault = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_OverprintDefault", "true"));
		fz_MergeDCS = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_MergeDCS", "false"));
		fz_deviceSpot = StringUtils.getBoolean(iniFile.get("PSToPDFConversion",
				"FZ_Separation2Device", "false"));
		fz_OverridePsHalftone = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_OverridePsHalftone", "false"));
		fz_DropWhiteObject = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_DropWhiteObject", "false"));
		fz_ControlWhiteObjectByUser = StringUtils.getBoolean(iniFile.get(
				"Advanced", "FZ_ControlWhiteObjectByUser", "true"));
		fz_ImagePath = iniFile.get("Advanced", "FZ_ImagePath", "");
		
		fz_PatchFontPath = iniFile.get("Advanced", "FZ_PatchFontPath", "");
		
		fz_IgnoreImagePathName = StringUtils.getBoolean(iniFile.get("Advanced",
				"FZ_IgnoreImagePathName", "true"));

		fz_CheckImageFileDate = StringUtils.getInteger(iniFile.get("Advanced",
				"FZ_CheckImageFileDate", "0"));

		fz_ChineseCharType = StringUtils.getInteger(iniFile.get("Advanced",
				"FZ_ChineseCharType", "0"));
		
		fz_Box = iniFile.get("Advanced",
				"FZ_Box", "MediaBox");

		fz_Preflight = iniFile.get("Advanced", "FZ_Preflight", "");
		// A value starting with two backslashes is a network path, so only the part after the last
		// backslash is kept: \\srv\dir\p1.xml becomes p1.xml. Since the string begins with a
		// backslash, lastIndexOf returns at least 1, so the index > 0 test always passes here.
		if (fz_Preflight.startsWith("\\\\")) {
			int index = fz_Preflight.lastIndexOf('\\');
			if (index > 0) {
				fz_Preflight = fz_Preflight.substring(index + 1);
			}
		}

		fz_Actionlist = iniFile.get("Advanced", "FZ_Actionlist", "");
		// Same cut as for the preflight path: \\srv\dir\list.xml becomes list.xml.
		if (fz_Actionlist.startsWith("\\\\")) {
			int index = fz_Actionlist.lastIndexOf('\\');
			if (index > 0) {
				fz_Actionlist = fz_Actionlist.substring(index + 1);
			}
		}
		fz_IgnoreAbsentChar = StringUtils.getBoolean(iniFile.get("Font",
				"FZ_IgnoreAbsentChar", "false"));

		fz_AbortWhenFontEmbedFail = StringUtils.getBoolean(iniFile.get("Font",
				"FZ_AbortWhenFontEmbedFail", "true"));
		
		fz_FontSubstituteTable = iniFile.get("Font",
				"FZ_FontSubstituteTable", "");

		// Default substitute fonts come from a section of their own, with English and Chinese as
		// keys.
		englishFont = iniFile.get("FZ_DefaultSubstituteFont", "English",
				"Courier");

		chineseFont = iniFile.get("FZ_DefaultSubstituteFont", "Chinese",
				"Courier");

		filePerPage = StringUtils.getBoolean(iniFile.get("ThinPDF",
				"FilePerPage", "true"));

		monoImageCompressionMode = iniFile.get("ThinPDF",
				"MonoImageCompressionMode", "CCITTGroup4");

		grayImageCompressionMode = iniFile.get("ThinPDF",
				"GrayImageCompressionMode", "ZIP");

		colorImageCompressionMode = iniFile.get("ThinPDF",
				"ColorImageCompressionMode", "ZIP");

		monoImageResolution = StringUtils.getFloat(iniFile.get("ThinPDF",
				"MonoImageResolution", "10000"));

		grayImageResolution = StringUtils.getFloat(iniFile.get("ThinPDF",
				"GrayImageResolution", "1200"));

		colorImageResolution = StringUtils.getFloat(iniFile.get("ThinPDF",
				"ColorImageResolution", "1200"));

		mergeSameImage = StringUtils.getBoolean(iniFile.get("ThinPDF",
				"MergeSameImage", "false"));
		fz_PS2_IgnoreAbsentPic = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_PS2_IgnoreAbsentPic", "true"));

		fz_BaseFontAdvanced = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_BaseFontAdvanced", "true"));

		fz_PS2_DefaultPicResolution = iniFile.get("FZ_PDLToPSConversion",
				"FZ_PS2_DefaultPicResolution", "742");

		fz_PS2_ZXZSB = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_PS2_ZXZSB", "true"));

		fz_S2_IgnoreAbsentPic = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_S2_IgnoreAbsentPic", "true"));

		fz_S2_DefaultPicResolution = iniFile.get("FZ_PDLToPSConversion",
				"FZ_S2_DefaultPicResolution", "742");

		fz_S2_ZXZSB = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_S2_ZXZSB", "true"));

		fz_S72_IgnoreAbsentPic = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_S72_IgnoreAbsentPic", "true"));

		fz_S72_DefaultPicResolution = iniFile.get("FZ_PDLToPSConversion",
				"FZ_S72_DefaultPicResolution", "742");

		fz_S72_ZXZSB = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_S72_ZXZSB", "true"));

		fz_AdjustFounderSymbol = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_AdjustFounderSymbol", "true"));

		fz_usePdfTool = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_UsePdfTool", "false"));

		fz_usePdfCreator = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_UsePdfCreator", "false"));

		fz_embedBasicFont = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_EmbedBasicFont", "false"));

		fz_errorHint = StringUtils.getBoolean(iniFile.get(
				"FZ_PDLToPSConversion", "FZ_ErrorHint", "false"));
		
		fz_EmbedKernelVersion = iniFile.getBoolean("FZ_PDLToPSConversion", "FZ_EmbedKernelVersion", false);
		fz_CheckKernelVersion = iniFile.getBoolean("FZ_PDLToPSConversion", "FZ_CheckKernelVersion", false);

		fz_rgb2cmyk = iniFile.getBoolean("Advanced", "FZ_rgb2cmyk", false);
		fz_TransparencyBlendCS = iniFile.getBoolean("Advanced", "FZ_TransparencyBlendCS", false);

		// Done last and not taken from the INI, so any value set earlier through
		// setAbsentFontMaxNum is overwritten on each load.
		absentFontMaxNum = NormalizerProperties.getAbsentFontMaxNumber();

	}

	/**
	 * Writes every setting back under the key loadParam reads, so a save followed by a load keeps
	 * the values. Booleans and numbers are turned into text with String.valueOf or by
	 * concatenating with "", or are passed to the typed add overloads. The preflight and
	 * action-list fields are changed in place to full network paths during the save.
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add("JDF", "normalizertype", normalizertype);
		iniFile.add("PSToPDFConversion", "FZ_DefaultPageSize",
				fz_DefaultPageSize);
		iniFile
				.add("PSToPDFConversion", "FZ_PageSelector", fz_PageSelector);
		
		iniFile.add("PSToPDFConversion", "FZ_BleedingSize", fz_BleedingSize);
		iniFile.add("PSToPDFConversion", "FZ_Resolution", String.valueOf(
				fz_Resolution));
		iniFile.add("PSToPDFConversion", "FZ_BleedHorzSymmetric",
				String.valueOf(fz_BleedHorzSymmetric));

		iniFile.add("PSToPDFConversion", "FZ_Rotation", String.valueOf(
				fz_Rotation));
		// Passed as an int to the accessor's int overload instead of being turned into a string.
		iniFile
				.add("PSToPDFConversion", "FZ_ThumbResolution", fz_ThumbResolution);

		iniFile.add("PSToPDFConversion", "FZ_DealSameFile",
				fz_DealSameFile);
		//添加PS2PDF超时
		iniFile.add("PSToPDFConversion", "FZ_TimeOut",
				fz_TimeOut);
		iniFile.add("Advanced", "FZ_CheckSpotColor", fz_CheckSpotColor);

		iniFile.add("Advanced", "FZ_KeepBox", String.valueOf(fz_KeepBox));

		iniFile.add("Advanced", "FZ_IgnoreAbsentFile", String.valueOf(
				fz_IgnoreAbsentFile));
		
		iniFile.add("Advanced", "FZ_SubtituteIdiom", String.valueOf(fz_SubtituteIdiom));
		
		iniFile.add("Advanced", "FZ_UseLevel1SpotColor", String.valueOf(fz_UseLevel1SpotColor));
		
		iniFile.add("Advanced", "FZ_Password", fz_Password);

		iniFile.add("Advanced", "FZ_EnableSplit", fz_EnableSplit);
		
		iniFile.add("Advanced", "FZ_BindMethod", fz_BindMethod);
		
		iniFile.add("Advanced", "FZ_Bleed", fz_Bleed);
		
		iniFile.add("Advanced", "FZ_Overprint", String.valueOf(fz_Overprint));
		
		iniFile.add("Advanced", "FZ_OverprintDefault", String.valueOf(fz_OverprintDefault));
		
		iniFile.add("Advanced", "FZ_MergeDCS", String.valueOf(fz_MergeDCS));
		iniFile.add("PSToPDFConversion", "FZ_Separation2Device",
				String.valueOf(fz_deviceSpot));
		iniFile.add("Advanced", "FZ_OverridePsHalftone", String.valueOf(
				fz_OverridePsHalftone));
		
		iniFile.add("Advanced", "FZ_DropWhiteObject", String.valueOf(
				fz_DropWhiteObject));
		
		iniFile.add("Advanced", "FZ_ControlWhiteObjectByUser", String.valueOf(
				fz_ControlWhiteObjectByUser));
		
		iniFile.add("Advanced", "FZ_ImagePath", fz_ImagePath);
		
		iniFile.add("Advanced", "FZ_PatchFontPath", fz_PatchFontPath);
		iniFile.add("Advanced", "FZ_IgnoreImagePathName", String.valueOf(
				fz_IgnoreImagePathName));
		
		iniFile.add("Advanced", "FZ_CheckImageFileDate", String.valueOf(
				fz_CheckImageFileDate));
		
		iniFile.add("Advanced", "FZ_ChineseCharType", String.valueOf(
				fz_ChineseCharType));
		
		iniFile.add("Advanced", "FZ_OutputAfterPage", fz_outputAfterPage);

		iniFile.add("Advanced", "FZ_Box", fz_Box);

		// A bare, non-empty name is made into a network path under the preflight profile folder,
		// using the local host name from SystemParam. An empty name stays empty, and a value
		// already starting with two backslashes is saved unchanged. The field itself is
		// reassigned, so it holds the long form until the next loadParam cuts it back.
		if (!fz_Preflight.startsWith("\\\\") && !fz_Preflight.equals(""))
			fz_Preflight = "\\\\" + SystemParam.getInstance().getHostName()
					+ "\\Elecroc\\Resources\\Profile\\preflight\\"
					+ fz_Preflight;

		iniFile.add("Advanced", "FZ_Preflight", fz_Preflight);

		// Same rebuild as for preflight, but under the action-list profile folder; empty stays
		// empty.
		if (!fz_Actionlist.startsWith("\\\\") && !fz_Actionlist.equals(""))
			fz_Actionlist = "\\\\" + SystemParam.getInstance().getHostName()
					+ "\\Elecroc\\Resources\\Profile\\actionlist\\"
					+ fz_Actionlist;
		iniFile.add("Advanced", "FZ_Actionlist", fz_Actionlist);

		iniFile.add("Font", "FZ_IgnoreAbsentChar", String.valueOf(
				fz_IgnoreAbsentChar));

		iniFile.add("Font", "FZ_AbortWhenFontEmbedFail", String.valueOf(
			fz_AbortWhenFontEmbedFail));
		
		iniFile.add("Font", "FZ_FontSubstituteTable",
				fz_FontSubstituteTable);

		iniFile.add("FZ_DefaultSubstituteFont", "English", englishFont);

		iniFile.add("FZ_DefaultSubstituteFont", "Chinese", chineseFont);

		iniFile.add("ThinPDF", "FilePerPage",
				String.valueOf(filePerPage));

		iniFile.add("ThinPDF", "MonoImageCompressionMode",
				monoImageCompressionMode);

		iniFile.add("ThinPDF", "GrayImageCompressionMode",
				grayImageCompressionMode);

		iniFile.add("ThinPDF", "ColorImageCompressionMode",
				colorImageCompressionMode);

		iniFile.add("ThinPDF", "MonoImageResolution", String.valueOf(
				monoImageResolution));

		iniFile.add("ThinPDF", "GrayImageResolution", String.valueOf(
				grayImageResolution));

		iniFile.add("ThinPDF", "ColorImageResolution", String.valueOf(
				colorImageResolution));

		iniFile.add("ThinPDF", "MergeSameImage",
				String.valueOf(mergeSameImage));

		iniFile.add("FZ_PDLToPSConversion", "FZ_PS2_IgnoreAbsentPic",
				String.valueOf(fz_PS2_IgnoreAbsentPic));

		iniFile.add("FZ_PDLToPSConversion", "FZ_BaseFontAdvanced", String.valueOf(
				fz_BaseFontAdvanced));

		iniFile.add("FZ_PDLToPSConversion", "FZ_PS2_DefaultPicResolution",
				fz_PS2_DefaultPicResolution);

		iniFile.add("FZ_PDLToPSConversion", "FZ_PS2_ZXZSB", String.valueOf(
				fz_PS2_ZXZSB));

		iniFile.add("FZ_PDLToPSConversion", "FZ_S2_IgnoreAbsentPic",
				String.valueOf(fz_S2_IgnoreAbsentPic));

		iniFile.add("FZ_PDLToPSConversion", "FZ_S2_DefaultPicResolution",
				fz_S2_DefaultPicResolution);

		iniFile.add("FZ_PDLToPSConversion", "FZ_S2_ZXZSB", String.valueOf(
				fz_S2_ZXZSB));

		iniFile.add("FZ_PDLToPSConversion", "FZ_S72_IgnoreAbsentPic",
				String.valueOf(fz_S72_IgnoreAbsentPic));

		iniFile.add("FZ_PDLToPSConversion", "FZ_S72_DefaultPicResolution",
				fz_S72_DefaultPicResolution);

		iniFile.add("FZ_PDLToPSConversion", "FZ_S72_ZXZSB", String.valueOf(
				fz_S72_ZXZSB));

		iniFile.add("FZ_PDLToPSConversion", "FZ_AdjustFounderSymbol",
				String.valueOf(fz_AdjustFounderSymbol));

		// Concatenating with "" gives the same "true"/"false" text as String.valueOf.
		iniFile.add("FZ_PDLToPSConversion", "FZ_UsePdfTool", fz_usePdfTool
				+ "");

		iniFile.add("FZ_PDLToPSConversion", "FZ_UsePdfCreator",
				fz_usePdfCreator + "");

		iniFile.add("FZ_PDLToPSConversion", "FZ_EmbedBasicFont",
				fz_embedBasicFont + "");

		iniFile
				.add("FZ_PDLToPSConversion", "FZ_ErrorHint", fz_errorHint + "");

		iniFile.add("FZ_PDLToPSConversion", "FZ_EmbedKernelVersion", String.valueOf(
				fz_EmbedKernelVersion));
		
		iniFile.add("FZ_PDLToPSConversion", "FZ_CheckKernelVersion", String.valueOf(
				fz_CheckKernelVersion));

		iniFile.add("Advanced", "FZ_rgb2cmyk", fz_rgb2cmyk);

		iniFile.add("Advanced", "FZ_TransparencyBlendCS", fz_TransparencyBlendCS);

		// Pushed to NormalizerProperties only after setChanged(true), so a plain save does not
		// overwrite the shared count.
		if (changed)
			NormalizerProperties.setAbsentFontMaxNumber(absentFontMaxNum);

	}

	/**
	 * Returns the substitution table with the image path and patch font path added as two
	 * Coder-encoded fields after " |", each field set off by "|". For table "A B" the result is "A
	 * B |" + encode(image) + "|" + encode(patch). Both paths are still added when they are empty.
	 * fz_FontSubstituteTable itself is left unchanged.
	 */
	public String getFontSubstituteTable() {
		// change ImagePath PatchFontPath to a arg;
		String appendStr = " |" + Coder.encode(fz_ImagePath) + "|"
				+ Coder.encode(fz_PatchFontPath);
		return fz_FontSubstituteTable + appendStr;
	}

	/**
	 * Restores the defaults in memory only; nothing is written until saveParam. changed and
	 * absentFontMaxNum are left as they are.
	 */
	public void reset() {
		fz_DefaultPageSize = "594 840";

		fz_PageSelector = "All";

		fz_IgnoreAbsentFile = true;

		fz_CheckSpotColor = 0;

		fz_KeepBox = false;
		
		fz_SubtituteIdiom = true;
		
		fz_UseLevel1SpotColor = true;
		
		fz_Password = "";

		fz_Resolution = 1200.0f;
		
		fz_TimeOut = "1";

		fz_Overprint = true;

		fz_OverprintDefault = true;

		fz_MergeDCS = false;
		
		mergeSameImage = false;
		fz_deviceSpot = false;
		fz_OverridePsHalftone = false;
		fz_DropWhiteObject = false;
		fz_ControlWhiteObjectByUser = true;
		fz_ImagePath = "";
		fz_BleedingSize = "0.0 0.0 0.0 0.0";
		fz_BleedHorzSymmetric = false;
		fz_Rotation = 0;
		fz_ThumbResolution = 72;
		fz_DealSameFile = "Replace";

		fz_outputAfterPage = "false";

		fz_IgnoreAbsentChar = false;

		fz_BaseFontAdvanced = true;
		
		fz_AbortWhenFontEmbedFail = true;
		
		englishFont = "Courier";

		chineseFont = "Courier";

		fz_FontSubstituteTable = "";

		monoImageCompressionMode = "CCITTGroup4";

		grayImageCompressionMode = "ZIP";

		colorImageCompressionMode = "ZIP";

		monoImageResolution = 10000.0f;

		grayImageResolution = 1200.0f;

		colorImageResolution = 1200.0f;

		fz_PS2_IgnoreAbsentPic = true;

		fz_PS2_DefaultPicResolution = "742";

		fz_PS2_ZXZSB = true;

		fz_S2_IgnoreAbsentPic = true;

		fz_S2_DefaultPicResolution = "742";

		fz_S2_ZXZSB = true;

		fz_S72_IgnoreAbsentPic = true;

		fz_S72_DefaultPicResolution = "742";

		fz_S72_ZXZSB = true;

		fz_PatchFontPath = "";

		fz_IgnoreImagePathName = true;
		
		fz_CheckImageFileDate = 0;

		fz_ChineseCharType = 0;
		
		// Matches loadParam's absent-key default, not the field initializer's CropBox.
		fz_Box = "MediaBox";

		fz_usePdfTool = false;

		fz_usePdfCreator = false;

		fz_embedBasicFont = false;

		fz_errorHint = false;
		
		normalizertype = "FZ_PDLToPSConversion PSToPDFConversion PreviewGeneration";

		fz_AdjustFounderSymbol = true;

		filePerPage = true;

		fz_Preflight = "";

		fz_Actionlist = "";

		fz_EmbedKernelVersion = false;

		fz_CheckKernelVersion = false;

		fz_EnableSplit = false;
		
		fz_BindMethod = 0;
		
		// Recomputed with the same call as the field initializer, not the literal loadParam falls
		// back on.
		fz_Bleed = Unit.parseToSaveData(0, "3.0");

		fz_rgb2cmyk = false;

		fz_TransparencyBlendCS = false;
	}
	
	/**
	 * A fixed relative path, so any file API that opens it resolves it against the process working
	 * directory.
	 */
	protected String getTestFilePath() {
		String filePath = "test/jtpparam/Normalizer.param";
		return filePath;
	}

	public NormalizerParamData() {
		super();
	}

	/**
	 * Field initializers have run by the time the body starts, after super(), so loadParamData
	 * begins from the default values. The three ints are passed on unchanged.
	 */
	public NormalizerParamData(int jtName, int jtpCount,int type) {
		super();
		loadParamData(jtName, jtpCount,type);
	}
	
	/**
	 * The cast needs super.clone() to return an object of this runtime class; otherwise it throws
	 * ClassCastException.
	 */
	@Override
	public Object clone() {
		NormalizerParamData obj = null;
		obj = (NormalizerParamData) super.clone();
		return obj;
	}

}
