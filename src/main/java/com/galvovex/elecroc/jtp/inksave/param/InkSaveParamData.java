/*
 * Holds the settings of the ink-save processor and moves them to and from the InkSave section of
 * an INI accessor. loadParam reads each key with a default and parses it as a boolean, int,
 * double, float or plain string. saveParam writes every field back as a string under the same
 * keys. reset puts back the values the fields start with.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 省墨处理器参数，读写 InkSave 节
 */
public class InkSaveParamData extends JtpParamData {
	/**
	 * Every key is read and written under this one section name, so load and save stay in step.
	 */
	private static final String SECTION = "InkSave";

	boolean saveValue = false;
	String colorTableDate = "";
	int tolerance = 0;
	String fz_inkSavePlanName = "";
	String rgbProVal = "";
	String cmykProVal = "";
	boolean imageSize = false;
	double imageSizeLess = 0;
	boolean imageHW = false;
	float imageHWMore = 0;
	boolean imageWH = false;
	float imageWHMore = 0;
	boolean stepByStep = false;
	boolean applyToSpot = false;
	/**
	 * overprint and transparent are kept as strings that default to "1", not as booleans.
	 */
	String overprint = "1";
	String transparent = "1";

	protected void loadParam(INIFileAccessor iniFile) {
		try {
			// Boolean.parseBoolean never throws: any text other than "true", in any case, gives
			// false.
			saveValue = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_SaveValue", "false"));
			colorTableDate = iniFile.get(SECTION, "FZ_ColorTableData", "");
			// A malformed number throws here and the catch ends the load, so this field and all
			// later ones keep their earlier values. For example, if FZ_Tolerance is "abc",
			// saveValue and colorTableDate are loaded but tolerance through transparent are not.
			tolerance = Integer.parseInt(iniFile.get(SECTION, "FZ_Tolerance", "0"));
			fz_inkSavePlanName = iniFile.get(SECTION, "FZ_InkSavePlanName", "");
			rgbProVal = iniFile.get(SECTION, "FZ_RGBProVal", "");
			cmykProVal = iniFile.get(SECTION, "FZ_CMYKProVal", "");
			imageSize = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ImageSize", "false"));
			imageSizeLess = Double.parseDouble(iniFile.get(SECTION, "FZ_ImageSizeLess", "0"));
			imageHW = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ImageHW", "false"));
			imageHWMore = Float.parseFloat(iniFile.get(SECTION, "FZ_ImageHWMore", "0"));
			imageWH = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ImageWH", "false"));
			imageWHMore = Float.parseFloat(iniFile.get(SECTION, "FZ_ImageWHMore", "0"));
			stepByStep = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_StepByStep", "false"));
			applyToSpot = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ApplyToSpot", "false"));
			overprint = iniFile.get(SECTION, "FZ_Overprint", "1");
			transparent = iniFile.get(SECTION, "FZ_Transparent", "1");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls add for each of the sixteen fields, default values included.
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add(SECTION, "FZ_SaveValue", String.valueOf(saveValue));
		iniFile.add(SECTION, "FZ_ColorTableData", String.valueOf(colorTableDate));
		iniFile.add(SECTION, "FZ_Tolerance", String.valueOf(tolerance));
		iniFile.add(SECTION, "FZ_InkSavePlanName", String.valueOf(fz_inkSavePlanName));
		iniFile.add(SECTION, "FZ_RGBProVal", String.valueOf(rgbProVal));
		iniFile.add(SECTION, "FZ_CMYKProVal", String.valueOf(cmykProVal));
		iniFile.add(SECTION, "FZ_ImageSize", String.valueOf(imageSize));
		// String.valueOf on a double writes 0 as "0.0", which Double.parseDouble reads back.
		iniFile.add(SECTION, "FZ_ImageSizeLess", String.valueOf(imageSizeLess));
		iniFile.add(SECTION, "FZ_ImageHW", String.valueOf(imageHW));
		iniFile.add(SECTION, "FZ_ImageHWMore", String.valueOf(imageHWMore));
		iniFile.add(SECTION, "FZ_ImageWH", String.valueOf(imageWH));
		iniFile.add(SECTION, "FZ_ImageWHMore", String.valueOf(imageWHMore));
		iniFile.add(SECTION, "FZ_StepByStep", String.valueOf(stepByStep));
		iniFile.add(SECTION, "FZ_ApplyToSpot", String.valueOf(applyToSpot));
		iniFile.add(SECTION, "FZ_Overprint", String.valueOf(overprint));
		iniFile.add(SECTION, "FZ_Transparent", String.valueOf(transparent));
	}

	protected String getTestFilePath() {
		return "test/jtpparam/InkSave.param";
	}

	/**
	 * These values match the field initializers and the defaults in loadParam, so the three should
	 * be changed together.
	 */
	public void reset() {
		saveValue = false;
		colorTableDate = "";
		tolerance = 0;
		fz_inkSavePlanName = "";
		rgbProVal = "";
		cmykProVal = "";
		imageSize = false;
		imageSizeLess = 0;
		imageHW = false;
		imageHWMore = 0;
		imageWH = false;
		imageWHMore = 0;
		stepByStep = false;
		applyToSpot = false;
		overprint = "1";
		transparent = "1";
	}
}
