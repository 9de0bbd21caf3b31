/*
 * A bar mark with six blocks, each a square filled edge to edge with one color from its table.
 * BarMark passes indices 0 to 5 to paintBlock, so the table and the count of 6 must stay the same
 * length.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * CMYK灰度条
 * 
 */
public class CMYKBarBH extends BarMark
{
	/** 每个块的颜色 */
	private final static Color[] BLOCK_COLORS =
		{CMYKColor.CMYK_CYAN, CMYKColor.CMYK_MAGENTA,
				CMYKColor.CMYK_YELLOW, CMYKColor.CMYK_BLACK_MONO,
				CMYKColor.CMYK_BLACK_MONO_50,
				new CMYKColor(0.5f, 0.4f, 0.4f, 0.0f)};

	public CMYKBarBH()
	{
	}

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName()
	{
		return R.COMMON_PROOFBAR + "3";
	}

	@Override
	public int getBlockCount(RenderingSetting renderingSetting)
	{
		return 6;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex,
			float x, RenderingSetting renderingSetting)
	{
		float blockSize = getBlockSize().getValue();
		g2d.setPaint(BLOCK_COLORS[blockIndex]);
		// Adjacent squares touch with no gap because BarMark advances x by exactly one block size.
		g2d.fill(new Rectangle2D.Float(x, 0, blockSize, blockSize));
	}
	
	
	
	
	
	
	
	/** XML元素名称 */
	public final static String TAG_NAME = "CMYKBarBH";
}
