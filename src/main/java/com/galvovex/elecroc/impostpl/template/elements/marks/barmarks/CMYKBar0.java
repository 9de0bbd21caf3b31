/*
 * A bar mark with five blocks, each painted as a filled circle in one color from its table,
 * without lettering. The constructor turns on the white substrate. BarMark passes indices 0 to 4,
 * so the table and the count of 5 must stay the same length.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * CMYK灰度条(无字样)
 * 
 */
public class CMYKBar0 extends BarMark
{
	/** 每个块的颜色 */
	private final static Color[] BLOCK_COLORS =
		{CMYKColor.CMYK_CYAN, CMYKColor.CMYK_MAGENTA,
				CMYKColor.CMYK_YELLOW, CMYKColor.CMYK_BLACK_MONO_50,
				new CMYKColor(0.4f, 0.38f, 0.38f, 0.0f)};

	public CMYKBar0()
	{
		this.setWhiteSubstrate(true);
	}

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName()
	{
		return R.COMMON_PROOFBAR + "2";
	}

	@Override
	public int getBlockCount(RenderingSetting renderingSetting)
	{
		return 5;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex,
			float x, RenderingSetting renderingSetting)
	{
		float blockSize = getBlockSize().getValue();
		float centerX = x + blockSize / 2;
		float centerY = blockSize / 2;
		// The radius is 9/20 of the block, leaving a margin on each side; e.g. a 10 pt block gives
		// a 9 pt circle with 0.5 pt gaps around it.
		float r = blockSize * 9 / 20;
		Ellipse2D ellipse = new Ellipse2D.Double(centerX - r, centerY
				- r, r * 2, r * 2);
		g2d.setPaint(BLOCK_COLORS[blockIndex]);
		g2d.fill(ellipse);
	}
	
	
	
	
	
	

	
	/** XML元素名称 */
	public final static String TAG_NAME = "CMYKBar0";
}
