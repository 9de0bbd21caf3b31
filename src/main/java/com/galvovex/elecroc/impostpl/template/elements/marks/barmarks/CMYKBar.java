/*
 * A bar mark with four blocks, each showing the letter C, M, Y or K drawn in the matching process
 * color rather than a filled square. The fixed count makes the block-mode width four block sizes,
 * and BarMark passes paintBlock indices 0 to 3, one for each letter and color.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * CMYK灰度条
 * 
 */
public class CMYKBar extends BarMark {
	/** 每个块的名称 */
	private final static String[] BLOCK_NAMES = { "C", "M", "Y", "K" };
	/** 每个块的颜色 */
	private final static Color[] BLOCK_COLORS = { CMYKColor.CMYK_CYAN,
			CMYKColor.CMYK_MAGENTA, CMYKColor.CMYK_YELLOW,
			CMYKColor.CMYK_BLACK_MONO };

	public CMYKBar() {
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_PROOFBAR + "1";
	}

	@Override
	public int getBlockCount(RenderingSetting renderingSetting) {
		return 4;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex, float x,
			RenderingSetting renderingSetting) {
		float blockSize = getBlockSize().getValue();

		// 绘制C[M,Y,K]
		Rectangle2D blockRect = new Rectangle2D.Float(x, 0, blockSize,
				blockSize);
		Color color = BLOCK_COLORS[blockIndex];
		g2d.setColor(color);
		g2d.setPaint(color);
		// The letter is centered in the block at four fifths of the block size, e.g. 4 pt text in
		// a 5 pt block.
		Util
				.drawHorizontalText(g2d, blockRect, blockSize * 4 / 5f,
						BLOCK_NAMES[blockIndex], true, true, DEFAULT_FONT);
	}
	
	
	
	
	
	

	
	/** XML元素名称 */
	public final static String TAG_NAME = "CMYKBar";
}
