/*
 * Lists the kinds of sheet mark, each paired with a display string from R that toString returns.
 * The constant's own name picks the icon file and is what parseFromString accepts.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 标记类型
 */
public enum MarkType
{
	AntiCross(R.GANGING_MARK_CROSSREVERSE),
	CircleMark(R.GANGING_MARK_INTERNAL),
	CornerMark(R.GANGING_MARK_OVAL),
	CrossMark(R.GANGING_MARK_CROSS),
	HollowCircle(R.GANGING_MARK_EXTERNAL),
	SolidMark(R.GANGING_MARK_SOLID),
	Line(R.GANGING_MARK_LINE),
	VerticalLine(R.GANGING_MARK_VERTICALLINE),
	RectangleMark(R.GANGING_MARK_RECTANGLE),
	TMARK(R.GANGING_MARK_T),
	FoldMark(R.GANGING_MARK_FOLD),
	/**
	 * FoldMark, FoldSingle and FoldThree share one display string, so toString output cannot tell
	 * them apart.
	 */
	FoldSingle(R.GANGING_MARK_FOLD),
	FoldThree(R.GANGING_MARK_FOLD),
	CMYKBar(R.COMMON_PROOFBAR + "1"),
	CMYKBar0(R.COMMON_PROOFBAR + "2"),
	CMYKBarCom(R.COMMON_PROOFBAR + "3"),
	ColorBar(R.GANGING_COLORBAR),
	GrayBar(R.GANGING_STEPSCALE),
	CropMark(R.GANGING_MARK_CROP),
	Comment(R.GANGING_MARK_TEXT),
	SignatureMark(R.GANGING_MARK_SIGNATURE),
	CustomMark(R.GANGING_CUSTOMMARK);

	public ImageIcon getImageIcon()
	{
		// Uses the constant name, not the display string; for example Line loads
		// /images/template/Line24.png.
		return ResourceLoader.getImageIcon("/images/template/" + name() + "24.png");
	}

	private String name = "";

	/**
	 * 构造方法
	 * @param name
	 */
	private MarkType(String name)
	{
		this.name = name;
	}

	/**
	 * 获取实际值
	 */
	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * 由字符串Name解析出MarkType
	 */
	public static final MarkType parseFromString(String type)
	{
		if (type != null && !"".equals(type.trim()))
		{
			try
			{
				// valueOf matches exact, case-sensitive constant names without trimming, so "Line"
				// gives Line while "line" or " Line" fall through to null.
				return valueOf(type);
			} catch (Exception e)
			{
				e.fillInStackTrace();
			}
		}
		return null;
	}
}
