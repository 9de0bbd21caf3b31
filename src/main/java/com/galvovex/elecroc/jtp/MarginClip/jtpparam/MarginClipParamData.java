/*
 * Holds the margin clip parameters: automatic trim margins or manual bleed for top, bottom, left
 * and right, plus an optional page size and start position. It reads and writes them in the
 * MarginClip section of an INI accessor, with arrays stored as space-separated numbers. reset
 * restores the same defaults that loadParam uses for missing keys.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 边空调整参数：自动裁切的边空或手动出血(上下左右)，及可选的指定页面尺寸与起点位置，读写 MarginClip 节
 */
public class MarginClipParamData extends JtpParamData {
	private static final String SECTION = "MarginClip";

	/** 自动裁切 */
	boolean fz_Auto = true;
	/** 手动出血 */
	boolean fz_Bleed = false;
	/** 自动裁切的上、下、左、右边空 */
	float[] fz_AutoSize = new float[] {0, 0, 0, 0};
	/** 左右出血对称 */
	boolean fz_BleedHorzSymmetric = false;
	/** 手动出血的上、下、左、右 */
	float[] fz_BleedSize = new float[] {0, 0, 0, 0};
	/** 是否指定页面尺寸 */
	boolean checkBox = false;
	/** 指定页面尺寸时的起点位置 */
	int startPos = 0;
	/** 指定的页面长、宽 */
	float[] fz_SpecifyPageSize = new float[] {0, 0};

	protected void loadParam(INIFileAccessor iniFile) {
		// Missing keys fall back to their defaults, and Boolean.parseBoolean turns anything but
		// "true", in any case, into false.
		fz_Auto = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_Auto", "true"));
		fz_Bleed = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_Bleed", "false"));
		fz_AutoSize = parse(iniFile.get(SECTION, "FZ_AutoSize", "0 0 0 0"), 4);
		fz_BleedHorzSymmetric = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_BleedHorzSymmetric", "false"));
		fz_BleedSize = parse(iniFile.get(SECTION, "FZ_BleedSize", "0 0 0 0"), 4);
		// The page-size flag is stored under the key FZ_SpecifyPage.
		checkBox = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_SpecifyPage", "false"));
		startPos = iniFile.getInt(SECTION, "FZ_StartPos", 0);
		fz_SpecifyPageSize = parse(iniFile.get(SECTION, "FZ_SpecifyPageSize", "0 0"), 2);
	}

	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add(SECTION, "FZ_Auto", String.valueOf(fz_Auto));
		iniFile.add(SECTION, "FZ_Bleed", String.valueOf(fz_Bleed));
		iniFile.add(SECTION, "FZ_AutoSize", join(fz_AutoSize));
		iniFile.add(SECTION, "FZ_BleedHorzSymmetric", String.valueOf(fz_BleedHorzSymmetric));
		iniFile.add(SECTION, "FZ_BleedSize", join(fz_BleedSize));
		iniFile.add(SECTION, "FZ_SpecifyPage", String.valueOf(checkBox));
		iniFile.add(SECTION, "FZ_StartPos", startPos);
		iniFile.add(SECTION, "FZ_SpecifyPageSize", join(fz_SpecifyPageSize));
	}

	/**
	 * New arrays are created rather than zeroing the old ones, so arrays handed out earlier keep
	 * their values.
	 */
	public void reset() {
		fz_Auto = true;
		fz_Bleed = false;
		fz_AutoSize = new float[] {0, 0, 0, 0};
		fz_BleedHorzSymmetric = false;
		fz_BleedSize = new float[] {0, 0, 0, 0};
		checkBox = false;
		startPos = 0;
		fz_SpecifyPageSize = new float[] {0, 0};
	}

	protected String getTestFilePath() {
		return "test/jtpparam/MarginClip.param";
	}

	// 空格分隔的数值，个数不符或无法解析时全部为0
	private static float[] parse(String text, int count) {
		float[] values = new float[count];
		// "1 2 3 4" splits into four parts; text with any other count of numbers yields all zeros.
		String[] parts = text.trim().split("\\s+");
		if (parts.length == count) {
			try {
				for (int i = 0; i < count; i++) {
					values[i] = Float.parseFloat(parts[i]);
				}
			} catch (NumberFormatException e) {
				// Replacing the array drops numbers parsed before the failure, so "1 x 3 4" gives
				// 0 0 0 0.
				values = new float[count];
			}
		}
		return values;
	}

	private static String join(float[] values) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				buf.append(' ');
			// Floats are appended in Java's form, so 0 is written as 0.0, which parse reads back.
			buf.append(values[i]);
		}
		return buf.toString();
	}
}
