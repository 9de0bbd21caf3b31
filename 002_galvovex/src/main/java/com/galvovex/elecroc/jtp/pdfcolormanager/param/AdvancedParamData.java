/*
 * Holds the advanced settings of the PDF colour manager: spot-colour handling, black preservation
 * per image or graphic and per CMYK or RGB, and colour mapping with a list of colour pairs.
 * loadParam reads them from three fixed INI sections plus one numbered section per pair, and
 * saveParam writes the same keys back. The pair count is recomputed from the list on save, so a
 * reload rebuilds the same list. reset restores the field defaults, clone deep-copies the pairs,
 * and equals compares every setting and each pair in order.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColorFactory;

import java.util.Vector;

public class AdvancedParamData extends JtpParamData
{
	// 专色相关参数
	boolean applySpotColorPage = true;// 是否对整页参与运算的专色进行转换
	boolean applySpotColorInTable = false;// 是否在专色表内建立专色表
	String spotColorTable = "None";// 专色表名称
	// 黑色保留相关参数
	boolean imgCMYKPreserve = false;// 是否保留位图CMYK黑色
	boolean grfCMYKPreserve = false;// 是否保留矢量图CMYK黑色
	boolean imgRGBPreserve = false;// 是否保留位图RGB黑色
	boolean grfRGBPreserve = false;// 是否保留矢量图RGB黑色
	// 色彩映射相关
	int toleranceValColorMap = 1;// 容差百分比
	boolean imgEnabledColorMap = false;// 是否对位图进行色彩映射
	boolean grfEnabledColorMap = true;// 是否对矢量图进行色彩映射
	/**
	 * Used only while loading and saving; getColorPairsCountColorMap reports the live list size
	 * instead.
	 */
	int colorPairsCountColorMap = 0;// 颜色对的数量
	/**
	 * Handed out as-is by getColorPairs, so callers edit the pair list directly.
	 */
	Vector<ColorPair> colorMapList = new Vector<ColorPair>();// 颜色对列表

	public boolean isApplySpotColorPageEnabled()
	{
		return applySpotColorPage;
	}

	public void setApplySpotColorPageEnabled(boolean applySpotColorPage)
	{
		this.applySpotColorPage = applySpotColorPage;
	}

	public boolean isApplySpotColorInTableEnabled()
	{
		return applySpotColorInTable;
	}

	public void setApplySpotColorInTableEnabled(boolean applySpotColorInTable)
	{
		this.applySpotColorInTable = applySpotColorInTable;
	}

	public String getSpotColorTable()
	{
		return spotColorTable;
	}

	public void setSpotColorTable(String spotColorTable)
	{
		this.spotColorTable = spotColorTable;
	}

	public boolean isImgCMYKPreserveEnabled()
	{
		return imgCMYKPreserve;
	}

	public void setImgCMYKPreserveEnabled(boolean imgCMYKPreserve)
	{
		this.imgCMYKPreserve = imgCMYKPreserve;
	}

	public boolean isGrfCMYKPreserveEnabled()
	{
		return grfCMYKPreserve;
	}

	public void setGrfCMYKPreserveEnabled(boolean grfCMYKPreserve)
	{
		this.grfCMYKPreserve = grfCMYKPreserve;
	}

	public boolean isImgRGBPreserveEnabled()
	{
		return imgRGBPreserve;
	}

	public void setImgRGBPreserveEnabled(boolean imgRGBPreserve)
	{
		this.imgRGBPreserve = imgRGBPreserve;
	}

	public boolean isGrfRGBPreserveEnabled()
	{
		return grfRGBPreserve;
	}

	public void setGrfRGBPreserveEnabled(boolean grfRGBPreserve)
	{
		this.grfRGBPreserve = grfRGBPreserve;
	}
	
	public int getToleranceValColorMap()
	{
		return toleranceValColorMap;
	}

	public void setToleranceValColorMap(int toleranceValColorMap)
	{
		this.toleranceValColorMap = toleranceValColorMap;
	}

	public boolean isImgEnabledColorMap()
	{
		return imgEnabledColorMap;
	}

	public void setImgEnabledColorMapEnabled(boolean imgEnabledColorMap)
	{
		this.imgEnabledColorMap = imgEnabledColorMap;
	}

	public boolean isGrfEnabledColorMap()
	{
		return grfEnabledColorMap;
	}

	public void setGrfEnabledColorMapEnabled(boolean grfEnabledColorMap)
	{
		this.grfEnabledColorMap = grfEnabledColorMap;
	}

	/**
	 * Reads the list size, not the stored count, so it stays right after pairs are added or
	 * removed through getColorPairs.
	 */
	public int getColorPairsCountColorMap()
	{
		return colorMapList.size();
	}

	/**
	 * Returns the internal Vector itself, so any change made through it is saved and affects
	 * equals.
	 */
	public Vector<ColorPair> getColorPairs()
	{
		return colorMapList;
	}
	
	/**
	 * Fields are assigned one by one, so a NumberFormatException leaves earlier fields updated and
	 * later ones unchanged. For example, a non-numeric FromVal stops the pair loop and keeps only
	 * the pairs read before it.
	 */
	protected void loadParam(INIFileAccessor iniFile)
	{
		try
		{
			// 专色相关参数
			String sectionName = "PCSpotColorParams";
			applySpotColorPage = StringUtils.getBoolean(iniFile.get(sectionName, "ApplySpotColorPage", "true"));
			// When keys are missing, the INI defaults here differ from reset for three fields:
			// ApplySpotColorInTable gives true, ToleranceVal 0 and GrfEnabled false.
			applySpotColorInTable = StringUtils.getBoolean(iniFile.get(sectionName, "ApplySpotColorInTable", "true"));
			spotColorTable = iniFile.get(sectionName, "SpotColorTable", "None");
			// 黑色保留相关参数
			sectionName = "PCPreserveBlackParams";
			imgCMYKPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "ImgCMYK", "false"));
			grfCMYKPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "GrfCMYK", "false"));
			imgRGBPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "ImgRGB", "false"));
			grfRGBPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "GrfRGB", "false"));
			// 色彩映射相关
			sectionName = "PCColorMapParams";
			toleranceValColorMap = StringUtils.getInteger(iniFile.get(sectionName, "ToleranceVal", "0"));
			imgEnabledColorMap = StringUtils.getBoolean(iniFile.get(sectionName, "ImgEnabled", "false"));
			grfEnabledColorMap = StringUtils.getBoolean(iniFile.get(sectionName, "GrfEnabled", "false"));
			colorPairsCountColorMap = StringUtils.getInteger(iniFile.get(sectionName, "ColorPairsCount", "0"));

			// Replaces the list rather than clearing it, so a Vector obtained earlier from
			// getColorPairs no longer reflects the loaded pairs.
			colorMapList = new Vector<ColorPair>(colorPairsCountColorMap);
			for (int i = 0; i < colorPairsCountColorMap; i++)
			{
				// Pair sections are numbered from zero, e.g. a count of 2 reads PCColorPair0 and
				// PCColorPair1.
				sectionName = "PCColorPair" + i;
				// FromModel and ToModel must name a model that FColorFactory can build, such as
				// SpotColor, because the result is used without a null check.
				FColor colorFrom = FColorFactory.CreateColor(iniFile.get(sectionName, "FromModel"));
				FColor colorTo = FColorFactory.CreateColor(iniFile.get(sectionName, "ToModel"));
				// FromVal is space-separated integers such as "0 50 84 0"; a non-integer token
				// throws NumberFormatException from parseInt.
				colorFrom.setColorValue(iniFile.get(sectionName, "FromVal"));
				// A spot-colour target stores its name in ToVal instead of channel numbers;
				// saveParam mirrors this test case-insensitively.
				if (colorTo.getColorModel().equalsIgnoreCase("SpotColor"))
				{
					colorTo.setSpotColorName(iniFile.get(sectionName, "ToVal"));
				}
				else
				{
					colorTo.setColorValue(iniFile.get(sectionName, "ToVal"));
				}
				boolean bUsing = StringUtils.getBoolean(iniFile.get(sectionName, "Using"));
				colorMapList.add(new ColorPair(colorFrom, colorTo, bUsing));
			}
		}
		catch (NumberFormatException e)
		{
		}
	}

	/**
	 * Writes the same sections and keys that loadParam reads, but without a try block.
	 */
	protected void saveParam(INIFileAccessor iniFile)
	{
		String sectionName = "PCSpotColorParams";
		iniFile.add(sectionName, "ApplySpotColorPage", String.valueOf(applySpotColorPage));
		iniFile.add(sectionName, "ApplySpotColorInTable", String.valueOf(applySpotColorInTable));
		iniFile.add(sectionName, "SpotColorTable", spotColorTable);
		// 黑色保留相关参数
		sectionName = "PCPreserveBlackParams";
		iniFile.add(sectionName, "ImgCMYK", String.valueOf(imgCMYKPreserve));
		iniFile.add(sectionName, "GrfCMYK", String.valueOf(grfCMYKPreserve));
		iniFile.add(sectionName, "ImgRGB", String.valueOf(imgRGBPreserve));
		iniFile.add(sectionName, "GrfRGB", String.valueOf(grfRGBPreserve));
		// 色彩映射相关
		sectionName = "PCColorMapParams";
		iniFile.add(sectionName, "ToleranceVal", String.valueOf(toleranceValColorMap));
		iniFile.add(sectionName, "ImgEnabled", String.valueOf(imgEnabledColorMap));
		iniFile.add(sectionName, "GrfEnabled", String.valueOf(grfEnabledColorMap));
		// Syncs the stored count to the list so ColorPairsCount matches the PCColorPair sections
		// written below.
		colorPairsCountColorMap = colorMapList.size();
		iniFile.add(sectionName, "ColorPairsCount", String.valueOf(colorPairsCountColorMap));

		for (int i = 0; i < colorPairsCountColorMap; i++)
		{
			sectionName = "PCColorPair" + i;
			ColorPair pair = colorMapList.get(i);
			iniFile.add(sectionName, "FromModel", pair.from.getColorModel());
			iniFile.add(sectionName, "ToModel", pair.to.getColorModel());
			iniFile.add(sectionName, "FromVal", pair.from.toStringValue());
			if (pair.to.getColorModel().equalsIgnoreCase("spotcolor"))
			{
				iniFile.add(sectionName, "ToVal", pair.to.getSpotColorName());
			}
			else
			{
				iniFile.add(sectionName, "ToVal", pair.to.toStringValue());
			}
			iniFile.add(sectionName, "Using", String.valueOf(pair.IsUsing()));
		}
	}

	protected String getTestFilePath()
	{
		return "test/jtpparam/PDFColorManager.param";
	}

	/**
	 * Clears the list in place, so a Vector held from getColorPairs is emptied as well.
	 */
	public void reset()
	{
		applySpotColorPage = true;
		applySpotColorInTable = false;
		spotColorTable = "None";
		imgCMYKPreserve = false;
		grfCMYKPreserve = false;
		imgRGBPreserve = false;
		grfRGBPreserve = false;
		toleranceValColorMap = 1;
		imgEnabledColorMap = false;
		grfEnabledColorMap = true;
		colorPairsCountColorMap = 0;
		colorMapList.clear();
	}

	/**
	 * super.clone shares the list, so a new Vector is built and each pair is cloned; edits to the
	 * copy's pairs then leave this object untouched. On an exception the stack trace is printed
	 * and obj is returned: null if super.clone failed, otherwise a copy whose pair list may be
	 * partly filled.
	 */
	public Object clone() // 对象的克隆，颜色对逐个复制
	{
		AdvancedParamData obj = null;
		try
		{
			obj = (AdvancedParamData) super.clone();

			obj.applySpotColorPage = this.applySpotColorPage;
			obj.applySpotColorInTable = this.applySpotColorInTable;
			obj.spotColorTable = this.spotColorTable;
			obj.imgCMYKPreserve = this.imgCMYKPreserve;
			obj.grfCMYKPreserve = this.grfCMYKPreserve;
			obj.imgRGBPreserve = this.imgRGBPreserve;
			obj.grfRGBPreserve = this.grfRGBPreserve;
			obj.toleranceValColorMap = this.toleranceValColorMap;
			obj.imgEnabledColorMap = this.imgEnabledColorMap;
			obj.grfEnabledColorMap = this.grfEnabledColorMap;
			obj.colorPairsCountColorMap = this.colorPairsCountColorMap;
			obj.colorMapList = new Vector<ColorPair>(colorMapList.size());
			for (ColorPair colorPair : colorMapList)
			{
				obj.colorMapList.add((ColorPair) colorPair.clone());
			}
			return obj;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Pair counts are compared before the loop, so indexing the other list with this list's
	 * indices stays in range. Pairs must match in the same order.
	 */
	public boolean equals(Object otherObject)
	{
		if (this == otherObject) return true;
		if (otherObject == null) return false;
		if (getClass() != otherObject.getClass()) return false;

		AdvancedParamData other = (AdvancedParamData) otherObject;
		if (applySpotColorPage == other.applySpotColorPage && applySpotColorInTable == other.applySpotColorInTable
			&& spotColorTable.equals(other.spotColorTable) && imgCMYKPreserve == other.imgCMYKPreserve
			&& grfCMYKPreserve == other.grfCMYKPreserve && imgRGBPreserve == other.imgRGBPreserve && grfRGBPreserve == other.grfRGBPreserve
			&& toleranceValColorMap == other.toleranceValColorMap && imgEnabledColorMap == other.imgEnabledColorMap
			&& grfEnabledColorMap == other.grfEnabledColorMap
			&& getColorPairsCountColorMap() == other.getColorPairsCountColorMap())
		{
			for (int i = 0; i < colorMapList.size(); i++)
			{
				if (!colorMapList.get(i).equals(other.colorMapList.get(i))) return false;
			}
			return true;
		}
		return false;
	}
}
