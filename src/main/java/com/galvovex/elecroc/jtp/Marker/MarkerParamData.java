/*
 * Holds the marker settings in static fields, so every instance and the panel share one set of
 * values. It reads and writes them under the Marker section of an INI file, and loadParam and
 * saveParam use the same five keys.
 */
package com.galvovex.elecroc.jtp.Marker;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 
 * 打标参数数据类。
 * 
 * 
 */
public class MarkerParamData extends JtpParamData {
	/* 模板路径 */
	public static String fz_TplFileName = "";
	/* 变量数据路径 */
	public static String fz_VariableFileName = "";
	/* PDF输出路径 */
	public static String fz_PdfOutPath = "";
	/* 绘制边框 */
	public static int fz_DrawBorder = 0;
	/* 绘制裁剪线 */
	public static int fz_DrawTrimLine = 0;

	protected void loadParam(INIFileAccessor iniFile) {
		fz_TplFileName = iniFile.get("Marker", "FZ_TplFileName");
		fz_VariableFileName = iniFile.get("Marker", "FZ_VariableFileName");
		fz_PdfOutPath = iniFile.get("Marker", "FZ_PdfOutPath");
		// Flags missing from the file default to 0, which the panel shows as unchecked.
		fz_DrawBorder = iniFile.getInt("Marker", "FZ_DrawBorder", 0);
		fz_DrawTrimLine = iniFile.getInt("Marker", "FZ_DrawTrimLine", 0);
	}

	protected void saveParam(INIFileAccessor iniFile) {
		// String.valueOf turns a null string into the text "null".
		iniFile.add("Marker", "FZ_TplFileName", String.valueOf(fz_TplFileName));
		iniFile.add("Marker", "FZ_VariableFileName",
				String.valueOf(fz_VariableFileName));
		iniFile.add("Marker", "FZ_PdfOutPath", String.valueOf(fz_PdfOutPath));
		iniFile.add("Marker", "FZ_DrawBorder", String.valueOf(fz_DrawBorder));
		iniFile.add("Marker", "FZ_DrawTrimLine",
				String.valueOf(fz_DrawTrimLine));
	}

	protected String getTestFilePath() {
		return null;
	}

	public void reset() {

	}
}
