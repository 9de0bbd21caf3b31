/*
 * Holds the settings for an automatic imposition job and moves them between these fields and an
 * INI-style parameter file through INIFileAccessor. loadParam reads the sections
 * FZ_AutoImposition, FZ_Creep, FZ_Bleed, FZ_Location, FZ_Template and FZ_Naming. saveParam writes
 * the same section and key pairs back, so a value survives a save and load round trip only if both
 * methods use matching keys. reset restores the defaults, seeds the template list with one default
 * template path and stamps the current date. Most lengths and offsets stay as the raw strings from
 * the file and are never parsed here.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parameter object whose fields the load, save and reset methods all share; any field added here
 * needs matching handling in all three for values to persist and reset consistently.
 */
public class ImposeParamData extends JtpParamData {

	// Impose fields
	int fz_ImpositionPageNumber = 1;
	/**
	 * Integer counts read with StringUtils.getInteger; the initial values match the defaults that
	 * loadParam and reset use.
	 */
	int fz_TemplatePageNumber = 1;
	String strBindMethod = "SaddleStich";
	int fz_LineGroupNum = 2;
	String strComment = "";
	float previewResolution = 36f;
	boolean fz_ProofLine = false;
	/**
	 * Each creep value holds two numbers separated by a space, as the default "0.0 0.0" shows; it
	 * is stored and written back without being split.
	 */
	String strInnerCreepValue = "0.0 0.0";
	String strOuterCreepValue = "0.0 0.0";
	boolean scale = false;
	String strTopBleedValue = "0.0";
	String strBottomBleedValue = "0.0";
	String strLeftBleedValue = "0.0";
	String strRightBleedValue = "0.0";
	/**
	 * The bleed-to-fold flags default to true, both here and when a key is missing on load.
	 */
	boolean fz_LeftBleedToFold = true;
	boolean fz_BottomBleedToFold = true;
	boolean fz_RightBleedToFold = true;
	boolean fz_TopBleedToFold = true;
	String strOddTransverseLocationValue = "0.0";
	String strOddLognitudinalLocationValue = "0.0";
	String strEvenTransverseLocationValue = "0.0";
	String strEvenLognitudinalLocationValue = "0.0";
	boolean fz_ManualName = false;
	/**
	 * Template file paths in order; position i is written as the key "FileSpec" + i, so the order
	 * of the list is the order in the file.
	 */
	List<String> templateList = new ArrayList<String>();

	String saveTemplate = "";
	String strPageID;
	boolean isTPLPrview = false;

	boolean fz_Enabled = false;
	String strNamingType = "Business";
	boolean fz_JobName = false;
	boolean fz_NodeID = false;
	boolean fz_FileName = false;
	boolean fz_DirPath = false;
	boolean fz_SurfaceName = false;
	boolean fz_SurfaceDate = false;
	String strSurfaceName = "";
	String fz_NameFormat = "";
	String strSurfaceDate = "";
	boolean fz_SignatureNum = false;
	/**
	 * An int despite its prefix; the int is passed directly to iniFile.add when saved.
	 */
	int strSignatureNum = 1;
	boolean fz_Sheet = false;
	boolean fz_SheetName = false;

	boolean fz_EmbeddedFont = false;

	boolean fz_ErrorForBlank = false;

	String strSeparationMode = "CMYK";
	boolean fz_CheckPageSize = false;
	/**
	 * The tolerance stays a string and is written back with the same text it was read with.
	 */
	String fz_CheckTolerance = "3.0";
	boolean fz_AutoFitImpose = false;
	boolean fz_AutoFitSurface = false;
	String strWidthValue = "0.0";
	String strHeightValue = "0.0";
	String strXValue = "0.0";
	String strYValue = "0.0";
	boolean fz_Symmetry = false;

	// PATH CONSTANTS
	public static final String UPLOAD_PATH = "Upload";

	/**
	 * Loads the parameter values from the Impose.param file.
	 */
	public void loadParam(INIFileAccessor iniFile) {
		// Impose fields
		fz_ImpositionPageNumber = StringUtils.getInteger(iniFile.get(
				"FZ_AutoImposition",
				"FZ_ImpositionPageNumber", "1"));
		// Each get call supplies the default returned when the key is absent, so a missing entry
		// yields the same value as the field initializer.
		fz_TemplatePageNumber = StringUtils.getInteger(iniFile.get(
				"FZ_AutoImposition", "FZ_TemplatePageNumber",
				"1"));
		strBindMethod = iniFile.get("FZ_AutoImposition",
				"FZ_BindMethod", "SaddleStich");
		// Unlike the other integer reads, this goes through Integer.parseInt, so a non-numeric
		// value throws NumberFormatException out of loadParam instead of passing through
		// StringUtils.getInteger.
		fz_LineGroupNum = Integer.parseInt(iniFile.get(
				"FZ_AutoImposition", "FZ_LineGroupNum", "2"));
		strComment = iniFile.get("FZ_AutoImposition",
				"FZ_Comment", "");
		previewResolution = StringUtils.getFloat(iniFile.get(
				"FZ_AutoImposition", "FZ_PreviewResolution",
				"36"));
		fz_ProofLine = StringUtils.getBoolean(iniFile.get(
				"FZ_AutoImposition", "FZ_ProofLine", "false"));
		fz_ManualName = StringUtils.getBoolean(iniFile.get(
				"FZ_AutoImposition", "FZ_ManualName", "false"));
		this.isTPLPrview = StringUtils.getBoolean(iniFile.get(
				"FZ_AutoImposition", "IsTPLPreview", "false"));
		isTPLPrview = false;
		this.fz_EmbeddedFont = StringUtils.getBoolean(iniFile.get(
				"FZ_AutoImposition", "FZ_SurfaceEmbed", "false"));
		this.fz_ErrorForBlank = StringUtils.getBoolean(iniFile.get(
				"FZ_AutoImposition", "FZ_ErrorForBlank", "false"));
		fz_CheckPageSize = StringUtils.getBoolean(iniFile.get("FZ_AutoImposition",
				"FZ_CheckPageSize","false"));
		fz_CheckTolerance = iniFile.get("FZ_AutoImposition", "FZ_CheckTolerance","3.0");
		
		// These flags use the accessor's own boolean reader with a boolean default, while the
		// earlier ones parse a string default through StringUtils.getBoolean.
		this.fz_AutoFitImpose = iniFile.getBoolean(
				"FZ_AutoImposition", "FZ_AutoFitImpose", false);
		this.fz_AutoFitSurface = iniFile.getBoolean(
				"FZ_AutoImposition", "FZ_AutoFitSurface", false);
		this.strWidthValue = iniFile.get("FZ_AutoImposition",
				"FZ_WidthValue", "0.0");
		this.strHeightValue = iniFile.get("FZ_AutoImposition",
				"FZ_HeightValue", "0.0");
		this.strXValue = iniFile.get("FZ_AutoImposition",
				"FZ_XValue", "0.0");
		this.strYValue = iniFile.get("FZ_AutoImposition",
				"FZ_YValue", "0.0");
		this.fz_Symmetry = iniFile.getBoolean("FZ_AutoImposition",
				"FZ_Symmetry", false);

		this.strSeparationMode = iniFile.get("FZ_AutoImposition",
				"FZ_SeparationMode", "CMYK");

		// Creep fields
		strInnerCreepValue = iniFile.get("FZ_Creep",
				"FZ_InnerCreep", "0.0 0.0");
		strOuterCreepValue = iniFile.get("FZ_Creep",
				"FZ_OuterCreep", "0.0 0.0");
		scale = iniFile.getBoolean("FZ_Creep", "FZ_Scale",
				false);

		// Bleed
		strTopBleedValue = iniFile.get("FZ_Bleed",
				"FZ_TopBleedValue", "0.0");
		strBottomBleedValue = iniFile.get("FZ_Bleed",
				"FZ_BottomBleedValue", "0.0");
		strLeftBleedValue = iniFile.get("FZ_Bleed",
				"FZ_LeftBleedValue", "0.0");
		strRightBleedValue = iniFile.get("FZ_Bleed",
				"FZ_RightBleedValue", "0.0");
		fz_LeftBleedToFold = StringUtils.getBoolean(iniFile.get(
				"FZ_Bleed", "FZ_LeftBleedToFold", "true"));
		fz_BottomBleedToFold = StringUtils.getBoolean(iniFile.get(
				"FZ_Bleed", "FZ_BottomBleedToFold",
				"true"));
		fz_RightBleedToFold = StringUtils.getBoolean(iniFile.get(
				"FZ_Bleed", "FZ_RightBleedToFold", "true"));
		fz_TopBleedToFold = StringUtils.getBoolean(iniFile.get(
				"FZ_Bleed", "FZ_TopBleedToFold", "true"));

		// Location
		strOddTransverseLocationValue = iniFile.get("FZ_Location",
				"FZ_oddTransverseLocationValue", "0.0");
		strOddLognitudinalLocationValue = iniFile.get(
				"FZ_Location",
				"FZ_oddLognitudinalLocationValue", "0.0");
		strEvenTransverseLocationValue = iniFile.get("FZ_Location",
				"FZ_evenTransverseLocationValue", "0.0");
		strEvenLognitudinalLocationValue = iniFile.get(
				"FZ_Location",
				"FZ_evenLognitudinalLocationValue", "0.0");

		// Template
		this.templateList.clear();
		// The template section stores its entry count under "Number" and the paths under FileSpec0
		// up to FileSpec(count-1). For example, Number=2 reads FileSpec0 and FileSpec1, and a
		// missing FileSpec key adds an empty string. A count of zero or a missing count leaves the
		// list empty, because the list was cleared first.
		int count = StringUtils.getInteger(iniFile.get("FZ_Template",
				"Number", "0"));
		String tplPath;
		for (int i = 0; i < count; i++) {
			tplPath = iniFile.get("FZ_Template",
					"FileSpec" + i, "");
			templateList.add(tplPath);
		}

		// Naming
		this.fz_Enabled = StringUtils.getBoolean(iniFile.get(
				"FZ_Naming", "FZ_Enabled", "false"));
		this.strNamingType = iniFile.get("FZ_Naming",
				"NamingType", "Business");
		// The individual naming options are read only for the "Business" type. For any other type
		// they keep whatever values they held before this call.
		if (strNamingType.equals("Business")) {
			this.fz_JobName = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_JobName", "false"));
			this.fz_NodeID = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_NodeID", "false"));
			this.fz_FileName = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_FileName", "false"));
			this.fz_DirPath = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_DirPath", "false"));
			this.fz_SurfaceName = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_SurfaceName", "false"));
			this.fz_SurfaceDate = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_SurfaceDate", "false"));
			// The default here is "true", which differs from the field initializer but matches
			// reset.
			this.fz_SignatureNum = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_SignatureNum", "true"));
			this.fz_Sheet = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_Sheet", "false"));
			this.fz_SheetName = StringUtils.getBoolean(iniFile.get(
					"FZ_Naming", "FZ_SheetName", "false"));
			this.strSurfaceName = iniFile.get("FZ_Naming",
					"SurfaceName", "");
			this.fz_NameFormat = iniFile.get("FZ_Naming",
					"FZ_NameFormat", "");
			// When no SurfaceDate is stored, the default is today's date as a four-digit year,
			// month and day joined by hyphens. A load on a different day therefore gives a
			// different value.
			SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
			String defaultDate = dateFm.format(new Date());
			this.strSurfaceDate = iniFile.get("FZ_Naming",
					"SurfaceDate", defaultDate);
			this.strSignatureNum = StringUtils.getInteger(iniFile.get(
					"FZ_Naming", "SignatureNum", "1"));
		}

	}

	/**
	 * Writes the option keys for the "Business" naming type to FZ_Naming. saveParam calls it only
	 * when naming is enabled and the type is "Business". Calling it directly writes these keys no
	 * matter what fz_Enabled is.
	 */
	public void saveNamingParam_com(INIFileAccessor iniFile) {

		iniFile.add("FZ_Naming", "FZ_JobName",
				String.valueOf(fz_JobName));
		iniFile.add("FZ_Naming", "FZ_NodeID",
				String.valueOf(fz_NodeID));
		iniFile.add("FZ_Naming", "FZ_FileName",
				String.valueOf(fz_FileName));
		iniFile.add("FZ_Naming", "FZ_DirPath",
				String.valueOf(fz_DirPath));
		iniFile.add("FZ_Naming", "FZ_SurfaceName",
				String.valueOf(fz_SurfaceName));
		iniFile.add("FZ_Naming", "FZ_SurfaceDate",
				String.valueOf(fz_SurfaceDate));
		iniFile.add("FZ_Naming", "FZ_SignatureNum",
				String.valueOf(fz_SignatureNum));
		iniFile.add("FZ_Naming", "FZ_Sheet",
				String.valueOf(fz_Sheet));
		iniFile.add("FZ_Naming", "FZ_SheetName",
				String.valueOf(fz_SheetName));
		iniFile.add("FZ_Naming", "SurfaceName",
				strSurfaceName);
		iniFile.add("FZ_Naming", "FZ_NameFormat",
				fz_NameFormat);
		iniFile.add("FZ_Naming", "SurfaceDate",
				strSurfaceDate);
		// The int value goes to an add overload, and loadParam parses it back with
		// StringUtils.getInteger.
		iniFile.add("FZ_Naming", "SignatureNum",
				strSignatureNum);
	}

	/**
	 * Saves the parameter values to the Impose.param file.
	 */
	public void saveParam(INIFileAccessor iniFile) {
		// Impose fields
		iniFile.add("FZ_AutoImposition",
				"FZ_ImpositionPageNumber",
				String.valueOf(fz_ImpositionPageNumber));
		// Numbers and flags are turned into text with String.valueOf before being added. Some
		// later calls pass int or boolean values directly to other add overloads.
		iniFile.add("FZ_AutoImposition",
				"FZ_TemplatePageNumber",
				String.valueOf(fz_TemplatePageNumber));
		iniFile.add("FZ_AutoImposition", "FZ_BindMethod",
				strBindMethod);
		iniFile.add("FZ_AutoImposition", "FZ_LineGroupNum",
				fz_LineGroupNum);
		iniFile.add("FZ_AutoImposition", "FZ_Comment", strComment);
		iniFile.add("FZ_AutoImposition",
				"FZ_PreviewResolution",
				String.valueOf(previewResolution));
		iniFile.add("FZ_AutoImposition", "FZ_ProofLine",
				String.valueOf(fz_ProofLine));
		iniFile.add("FZ_AutoImposition", "FZ_ManualName",
				String.valueOf(fz_ManualName));
		iniFile.add("FZ_AutoImposition", "IsTPLPreview",
				String.valueOf(isTPLPrview));
		iniFile.add("FZ_AutoImposition", "FZ_SurfaceEmbed",
				String.valueOf(fz_EmbeddedFont));
		iniFile.add("FZ_AutoImposition", "FZ_ErrorForBlank",
				String.valueOf(fz_ErrorForBlank));
		iniFile.add("FZ_AutoImposition", "FZ_CheckPageSize",
				String.valueOf(fz_CheckPageSize));
		iniFile.add("FZ_AutoImposition", "FZ_CheckTolerance",
				String.valueOf(fz_CheckTolerance));
		iniFile.add("FZ_AutoImposition", "FZ_AutoFitImpose",
				fz_AutoFitImpose);
		iniFile.add("FZ_AutoImposition", "FZ_AutoFitSurface",
				fz_AutoFitSurface);
		iniFile.add("FZ_AutoImposition", "FZ_WidthValue",
				strWidthValue);
		iniFile.add("FZ_AutoImposition", "FZ_HeightValue",
				strHeightValue);
		iniFile.add("FZ_AutoImposition", "FZ_XValue", strXValue);
		iniFile.add("FZ_AutoImposition", "FZ_YValue", strYValue);
		iniFile.add("FZ_AutoImposition", "FZ_Symmetry",
				fz_Symmetry);

		iniFile.add("FZ_AutoImposition", "FZ_SeparationMode",
				strSeparationMode);

		// Creep fields
		iniFile.add("FZ_Creep", "FZ_InnerCreep",
				strInnerCreepValue);
		iniFile.add("FZ_Creep", "FZ_OuterCreep",
				strOuterCreepValue);
		iniFile.add("FZ_Creep", "FZ_Scale", scale);
		// Bleed
		iniFile.add("FZ_Bleed", "FZ_TopBleedValue",
				String.valueOf(strTopBleedValue));
		iniFile.add("FZ_Bleed", "FZ_BottomBleedValue",
				String.valueOf(strBottomBleedValue));
		iniFile.add("FZ_Bleed", "FZ_LeftBleedValue",
				String.valueOf(strLeftBleedValue));
		iniFile.add("FZ_Bleed", "FZ_RightBleedValue",
				String.valueOf(strRightBleedValue));
		iniFile.add("FZ_Bleed", "FZ_LeftBleedToFold",
				String.valueOf(fz_LeftBleedToFold));
		iniFile.add("FZ_Bleed", "FZ_BottomBleedToFold",
				String.valueOf(fz_BottomBleedToFold));
		iniFile.add("FZ_Bleed", "FZ_RightBleedToFold",
				String.valueOf(fz_RightBleedToFold));
		iniFile.add("FZ_Bleed", "FZ_TopBleedToFold",
				String.valueOf(fz_TopBleedToFold));

		// Location
		iniFile.add("FZ_Location",
				"FZ_oddTransverseLocationValue",
				String.valueOf(strOddTransverseLocationValue));
		iniFile.add("FZ_Location",
				"FZ_oddLognitudinalLocationValue",
				String.valueOf(strOddLognitudinalLocationValue));
		iniFile.add("FZ_Location",
				"FZ_evenTransverseLocationValue",
				String.valueOf(strEvenTransverseLocationValue));
		iniFile.add("FZ_Location",
				"FZ_evenLognitudinalLocationValue",
				String.valueOf(strEvenLognitudinalLocationValue));

		// Template
		int count = templateList.size();
		iniFile.add("FZ_Template", "Number",
				String.valueOf(count));
		for (int i = 0; i < count; i++) {
			iniFile.add("FZ_Template", "FileSpec" + i,
					templateList.get(i));
		}

		iniFile.add("FZ_Naming", "FZ_Enabled",
				String.valueOf(fz_Enabled));
		// NamingType and the naming options are written only when naming is enabled. FZ_Enabled
		// itself is always written, so a later load still knows the state.
		if (fz_Enabled) {
			iniFile.add("FZ_Naming", "NamingType",
					strNamingType);
			if (strNamingType.equals("Business")) {
				saveNamingParam_com(iniFile);
			}
		}

	}// end save

	/**
	 * Puts every field it touches back to the default that loadParam uses for a missing key.
	 * Unlike a load, it leaves one default template path in the list instead of an empty one.
	 */
	public void reset() {
		fz_ImpositionPageNumber = 1;
		fz_TemplatePageNumber = 1;
		strBindMethod = "SaddleStich";
		fz_LineGroupNum = 2;
		strComment = "";
		previewResolution = 36f;
		fz_ProofLine = false;
		fz_ManualName = false;
		strInnerCreepValue = "0.0 0.0";
		strOuterCreepValue = "0.0 0.0";
		scale = false;
		strTopBleedValue = "0.0";
		strBottomBleedValue = "0.0";
		strLeftBleedValue = "0.0";
		strRightBleedValue = "0.0";
		fz_LeftBleedToFold = true;
		fz_BottomBleedToFold = true;
		fz_RightBleedToFold = true;
		fz_TopBleedToFold = true;
		strOddTransverseLocationValue = "0.0";
		strOddLognitudinalLocationValue = "0.0";
		strEvenTransverseLocationValue = "0.0";
		strEvenLognitudinalLocationValue = "0.0";
		templateList.clear();
		// The default template path depends on whether the system runs locally, as worked out in
		// getDefaultTPL.
		templateList.add(getDefaultTPL());
		saveTemplate = "";
		// strPageID has no initializer and is not loaded or saved here; reset sets it to "0".
		strPageID = "0";

		isTPLPrview = false;
		fz_Enabled = false;
		strNamingType = "Business";
		fz_JobName = false;
		fz_NodeID = false;
		fz_FileName = false;
		fz_DirPath = false;
		fz_SurfaceName = false;
		fz_SurfaceDate = false;
		// true, in line with the load default for FZ_SignatureNum.
		fz_SignatureNum = true;
		fz_Sheet = false;
		fz_SheetName = false;
		strSurfaceName = "";
		fz_NameFormat = "";
		// Recomputed on each reset, so the surface date is the day reset runs.
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
		String dateTime = dateFm.format(new java.util.Date());
		this.strSurfaceDate = dateTime;
		this.strSignatureNum = 1;
		fz_CheckPageSize = false;
		fz_CheckTolerance = "3.0";
		fz_AutoFitImpose = false;
		fz_AutoFitSurface = false;
		strWidthValue = "0.0";
		strHeightValue = "0.0";
		strXValue = "0.0";
		strYValue = "0.0";
		fz_Symmetry = false;
	}

	/**
	 * Returns the superclass copy cast to this type. Any copying of the list and fields is
	 * whatever the superclass clone does.
	 */
	public Object clone() {
		ImposeParamData obj = null;

		obj = (ImposeParamData) super.clone();

		return obj;
	}

	/**
	 * A fixed relative path that does not depend on the install directory or the host.
	 */
	protected String getTestFilePath() {
		return "test/jtpparam/Impose.param";
	}

	/**
	 * Builds a Windows-style path to default.tpl inside the Upload directory. When local, it is
	 * the server install directory plus "\Upload\default.tpl". Otherwise it is a UNC path on the
	 * host from param.getHostName(); for example, host "srv1" gives "\\srv1\Upload\default.tpl".
	 */
	private String getDefaultTPL() {
		String dir = UPLOAD_PATH;

		StringBuffer buf = new StringBuffer();
		if (SystemUtil.isLocal()) {
			buf.append(SystemUtil.serverInstallDir()).append('\\').append(dir);
		} else {
			// The four escaped backslashes produce the two leading backslashes of a UNC share
			// path.
			buf.append("\\\\").append(param.getHostName()).append('\\').append(
					dir);
		}
		buf.append('\\').append("default.tpl");

		return buf.toString();
	}

}
