/*
 * Holds trapping settings as package-private fields, each mapped to an FZ_ key of the same name in
 * the FounderTrap section, together with an ink table in colorData stored in FounderTrapInks as
 * Count plus Ink1..InkN. Each ink row is an Object[] of name String, ColorType, Float density,
 * Integer step limit and Integer colour scaling. saveParam joins a row with "|" and loadParam
 * splits it back. If no Count is stored, four default inks are built from the default step limit
 * and scaling just read, so the ink table must be read after the main section. clone copies each
 * row array so the copy's table can be edited on its own.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.trap.ColorType;

import java.util.Vector;

/**
 * 方正陷印参数：陷印规则、矢量特征、小对象、常规及油墨表，读写 FounderTrap 节；
 * 油墨表每行(名称|类型|浓度|步长限制|颜色缩放)存为 FounderTrapInks 节的 Ink1..InkN
 */
public class FounderTrapParamData extends JtpParamData {
	private static final String SECTION = "FounderTrap";
	private static final String INK_SECTION = "FounderTrapInks";

	// 陷印规则
	int FZ_DefaultStepLimit;
	/**
	 * Besides being saved, this and FZ_DefaultColorScaling seed the step limit and scaling of the
	 * default inks.
	 */
	int FZ_DefaultColorScaling;
	float FZ_CommonDensity;
	int FZ_BlackColor;
	float FZ_BlackDensity;
	int FZ_Sliding;
	int FZ_Resolution;
	String FZ_Placement;
	String FZ_Quality;
	boolean FZ_ImageToImage;
	boolean FZ_ImageTOjbject;
	boolean FZ_Trap1Bit;
	boolean FZ_FineBitmapTrapping;
	boolean FZ_ImageInternTrapping;
	boolean FZ_AreaTrapping;
	boolean FZ_GlobalTrapping;
	boolean FZ_InkSet;
	// 矢量特征
	float FZ_Normal;
	float FZ_Black;
	/**
	 * Never null after loadParam, which saveParam relies on when it calls getSaveValue.
	 */
	GeometryPane.UnitType FZ_Unit;
	String FZ_End;
	String FZ_Joint;
	// 小对象
	boolean FZ_SmallObjectTrap;
	float FZ_SmallObjectSize;
	int FZ_SmallObjectScaling;
	// 常规
	boolean FZ_AllPages;
	String FZ_PageRange;
	// 颜色
	boolean FZ_SpotPolicy;
	String FZ_AutoSpotPolicy;
	/**
	 * Rows are positional, and their order is the Ink1..InkN order on save.
	 */
	Vector<Object[]> colorData;

	public FounderTrapParamData() {
		reset();
	}

	protected void loadParam(INIFileAccessor iniFile) {
		FZ_DefaultStepLimit = iniFile.getInt(SECTION, "FZ_DefaultStepLimit", 25);
		FZ_DefaultColorScaling = iniFile.getInt(SECTION, "FZ_DefaultColorScaling", 100);
		FZ_CommonDensity = iniFile.getFloat(SECTION, "FZ_CommonDensity", 0.2f);
		FZ_BlackColor = iniFile.getInt(SECTION, "FZ_BlackColor", 95);
		FZ_BlackDensity = iniFile.getFloat(SECTION, "FZ_BlackDensity", 1.6f);
		FZ_Sliding = iniFile.getInt(SECTION, "FZ_Sliding", 70);
		FZ_Resolution = iniFile.getInt(SECTION, "FZ_Resolution", 300);
		FZ_Placement = iniFile.get(SECTION, "FZ_Placement", "Automatic");
		FZ_Quality = iniFile.get(SECTION, "FZ_Quality", "Normal");
		FZ_ImageToImage = iniFile.getBoolean(SECTION, "FZ_ImageToImage", false);
		FZ_ImageTOjbject = iniFile.getBoolean(SECTION, "FZ_ImageTOjbject", true);
		FZ_Trap1Bit = iniFile.getBoolean(SECTION, "FZ_Trap1Bit", false);
		FZ_FineBitmapTrapping = iniFile.getBoolean(SECTION, "FZ_FineBitmapTrapping", false);
		FZ_ImageInternTrapping = iniFile.getBoolean(SECTION, "FZ_ImageInternTrapping", false);
		FZ_AreaTrapping = iniFile.getBoolean(SECTION, "FZ_AreaTrapping", false);
		FZ_GlobalTrapping = iniFile.getBoolean(SECTION, "FZ_GlobalTrapping", false);
		FZ_InkSet = iniFile.getBoolean(SECTION, "FZ_InkSet", false);
		FZ_Normal = iniFile.getFloat(SECTION, "FZ_Normal", 0.25f);
		FZ_Black = iniFile.getFloat(SECTION, "FZ_Black", 0.5f);
		FZ_Unit = GeometryPane.UnitType.paraseUnitType(iniFile.get(SECTION, "FZ_Unit", "pt"));
		// A null from paraseUnitType, which occurs at least for unrecognized text, falls back to
		// PT.
		if (FZ_Unit == null)
			FZ_Unit = GeometryPane.UnitType.PT;
		FZ_End = iniFile.get(SECTION, "FZ_End", "Miter");
		FZ_Joint = iniFile.get(SECTION, "FZ_Joint", "Bevel");
		FZ_SmallObjectTrap = iniFile.getBoolean(SECTION, "FZ_SmallObjectTrap", false);
		FZ_SmallObjectSize = iniFile.getFloat(SECTION, "FZ_SmallObjectSize", 2f);
		FZ_SmallObjectScaling = iniFile.getInt(SECTION, "FZ_SmallObjectScaling", 50);
		// The page range defaults to empty, paired with all pages being on.
		FZ_AllPages = iniFile.getBoolean(SECTION, "FZ_AllPages", true);
		FZ_PageRange = iniFile.get(SECTION, "FZ_PageRange", "");
		FZ_SpotPolicy = iniFile.getBoolean(SECTION, "FZ_SpotPolicy", true);
		FZ_AutoSpotPolicy = iniFile.get(SECTION, "FZ_AutoSpotPolicy", "Keep");

		// The -1 default tells a missing Count apart from a saved empty table, because Count 0
		// gives an empty vector rather than the default inks.
		int count = iniFile.getInt(INK_SECTION, "Count", -1);
		if (count < 0) {
			// getDefaultInks reads FZ_DefaultStepLimit and FZ_DefaultColorScaling, so this must
			// stay after they are loaded above.
			colorData = getDefaultInks();
			return;
		}
		colorData = new Vector<Object[]>();
		for (int i = 1; i <= count; i++) {
			// The pipe is escaped because split takes a regex. A missing key yields "", which
			// splits to one element, and trailing empty fields are dropped, so such lines fall
			// below five fields.
			String[] values = iniFile.get(INK_SECTION, "Ink" + i, "").split("\\|");
			// Short lines are skipped, so the table can end up with fewer rows than Count.
			if (values.length < 5)
				continue;
			// An unrecognized type falls back to NORMAL, while non-numeric density, step or
			// scaling text makes the valueOf calls throw NumberFormatException out of loadParam.
			ColorType type = ColorType.praseSaveValue(values[1]);
			colorData.add(new Object[] { values[0], type == null ? ColorType.NORMAL : type,
					Float.valueOf(values[2]), Integer.valueOf(values[3]), Integer.valueOf(values[4]) });
		}
	}

	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add(SECTION, "FZ_DefaultStepLimit", FZ_DefaultStepLimit);
		iniFile.add(SECTION, "FZ_DefaultColorScaling", FZ_DefaultColorScaling);
		iniFile.add(SECTION, "FZ_CommonDensity", FZ_CommonDensity);
		iniFile.add(SECTION, "FZ_BlackColor", FZ_BlackColor);
		iniFile.add(SECTION, "FZ_BlackDensity", FZ_BlackDensity);
		iniFile.add(SECTION, "FZ_Sliding", FZ_Sliding);
		iniFile.add(SECTION, "FZ_Resolution", FZ_Resolution);
		iniFile.add(SECTION, "FZ_Placement", FZ_Placement);
		iniFile.add(SECTION, "FZ_Quality", FZ_Quality);
		iniFile.add(SECTION, "FZ_ImageToImage", FZ_ImageToImage);
		iniFile.add(SECTION, "FZ_ImageTOjbject", FZ_ImageTOjbject);
		iniFile.add(SECTION, "FZ_Trap1Bit", FZ_Trap1Bit);
		iniFile.add(SECTION, "FZ_FineBitmapTrapping", FZ_FineBitmapTrapping);
		iniFile.add(SECTION, "FZ_ImageInternTrapping", FZ_ImageInternTrapping);
		iniFile.add(SECTION, "FZ_AreaTrapping", FZ_AreaTrapping);
		iniFile.add(SECTION, "FZ_GlobalTrapping", FZ_GlobalTrapping);
		iniFile.add(SECTION, "FZ_InkSet", FZ_InkSet);
		iniFile.add(SECTION, "FZ_Normal", FZ_Normal);
		iniFile.add(SECTION, "FZ_Black", FZ_Black);
		iniFile.add(SECTION, "FZ_Unit", FZ_Unit.getSaveValue());
		iniFile.add(SECTION, "FZ_End", FZ_End);
		iniFile.add(SECTION, "FZ_Joint", FZ_Joint);
		iniFile.add(SECTION, "FZ_SmallObjectTrap", FZ_SmallObjectTrap);
		iniFile.add(SECTION, "FZ_SmallObjectSize", FZ_SmallObjectSize);
		iniFile.add(SECTION, "FZ_SmallObjectScaling", FZ_SmallObjectScaling);
		iniFile.add(SECTION, "FZ_AllPages", FZ_AllPages);
		iniFile.add(SECTION, "FZ_PageRange", FZ_PageRange);
		iniFile.add(SECTION, "FZ_SpotPolicy", FZ_SpotPolicy);
		iniFile.add(SECTION, "FZ_AutoSpotPolicy", FZ_AutoSpotPolicy);

		// Count is always the current row count and keys are renumbered from 1, so deleted rows
		// leave no gaps.
		iniFile.add(INK_SECTION, "Count", colorData.size());
		for (int i = 0; i < colorData.size(); i++) {
			Object[] row = colorData.get(i);
			// The second element of each row must be a ColorType or the cast fails. The numbers
			// print through string concatenation, so a Float of 0.61 is written as "0.61".
			iniFile.add(INK_SECTION, "Ink" + (i + 1), row[0] + "|" + ((ColorType) row[1]).getSaveValue()
					+ "|" + row[2] + "|" + row[3] + "|" + row[4]);
		}
	}

	public void reset() {
		// 空 INI 得到各键的缺省值
		loadParam(new INIFileAccessor(false));
	}

	/** 缺省油墨：四色印刷墨 */
	private Vector<Object[]> getDefaultInks() {
		Vector<Object[]> inks = new Vector<Object[]>();
		String[] names = { "Cyan", "Magenta", "Yellow", "Black" };
		// The densities line up by index with the names, and every ink gets the same step limit
		// and scaling, 25 and 100 unless stored values changed them.
		float[] densities = { 0.61f, 0.76f, 0.16f, 1.7f };
		for (int i = 0; i < names.length; i++)
			inks.add(new Object[] { names[i], ColorType.NORMAL, densities[i], FZ_DefaultStepLimit,
					FZ_DefaultColorScaling });
		return inks;
	}

	public Object clone() {
		FounderTrapParamData obj = (FounderTrapParamData) super.clone();
		// A new Vector of copied row arrays replaces the reference so that setting a cell in the
		// clone does not alter this object's rows. The cell values themselves are still shared.
		obj.colorData = new Vector<Object[]>();
		for (Object[] row : colorData)
			obj.colorData.add(row.clone());
		return obj;
	}

	protected String getTestFilePath() {
		return "test/jtpparam/FounderTrap.param";
	}
}
