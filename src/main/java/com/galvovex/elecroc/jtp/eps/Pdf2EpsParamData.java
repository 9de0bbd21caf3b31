/*
 * Holds the PDF-to-EPS settings and maps each field to an FZ_ key in the Pdf2Eps INI section.
 * loadParam supplies a default for every key, and saveParam writes back the same eight keys, so a
 * save followed by a load reproduces the values. reset runs loadParam against a fresh accessor,
 * and Pdf2EpsParamProxy reads and writes the package-private fields directly. psLevel is stored as
 * the level text "2" or "3" rather than as a combo index.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * PDF 转 EPS 参数，读写 Pdf2Eps 节
 */
public class Pdf2EpsParamData extends JtpParamData {
	private static final String SECTION = "Pdf2Eps";

	String outputPath;
	boolean retainOrigFileName;
	boolean manyPages;
	String outputNewName;
	boolean overrideName;
	String psLevel;
	boolean includePreview;
	boolean embedFonts;

	public Pdf2EpsParamData() {
		reset();
	}

	protected void loadParam(INIFileAccessor iniFile) {
		outputPath = iniFile.get(SECTION, "FZ_OutputPath", "");
		retainOrigFileName = iniFile.getBoolean(SECTION, "FZ_RetainOrigFileName", true);
		manyPages = iniFile.getBoolean(SECTION, "FZ_ManyPages", false);
		outputNewName = iniFile.get(SECTION, "FZ_OutputNewName", "");
		overrideName = iniFile.getBoolean(SECTION, "FZ_OverrideName", true);
		// The proxy maps only "2" to combo index 0, so this default and any other stored text show
		// as level 3.
		psLevel = iniFile.get(SECTION, "FZ_PSLevel", "3");
		includePreview = iniFile.getBoolean(SECTION, "FZ_IncludePreview", false);
		embedFonts = iniFile.getBoolean(SECTION, "FZ_EmbedFonts", true);
	}

	protected void saveParam(INIFileAccessor iniFile) {
		// Every key here matches one read in loadParam, so a renamed key must change in both
		// methods.
		iniFile.add(SECTION, "FZ_OutputPath", outputPath);
		iniFile.add(SECTION, "FZ_RetainOrigFileName", retainOrigFileName);
		iniFile.add(SECTION, "FZ_ManyPages", manyPages);
		iniFile.add(SECTION, "FZ_OutputNewName", outputNewName);
		iniFile.add(SECTION, "FZ_OverrideName", overrideName);
		iniFile.add(SECTION, "FZ_PSLevel", psLevel);
		iniFile.add(SECTION, "FZ_IncludePreview", includePreview);
		iniFile.add(SECTION, "FZ_EmbedFonts", embedFonts);
	}

	public void reset() {
		loadParam(new INIFileAccessor(false));
	}

	protected String getTestFilePath() {
		return "test/jtpparam/Pdf2Eps.param";
	}
}
