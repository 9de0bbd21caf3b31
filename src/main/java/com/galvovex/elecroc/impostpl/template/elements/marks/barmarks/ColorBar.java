/*
 * Supplies a fixed eight-colour palette to a bar mark: getBlockCount reports the palette size, and
 * paintBlock fills a square, blockSize on each side, at the given x with the colour at that index.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 色标：C、M、Y、K实地及其两两、三色叠印的色块
 */
public class ColorBar extends BarMark {
	public final static String TAG_NAME = "ColorBar";

	/**
	 * Block order follows array order: cyan, magenta, yellow, mono black, then blue, green, red,
	 * and last full C, M and Y with no K. The array length is the block count.
	 */
	private final static Color[] BLOCK_COLORS = { CMYKColor.CMYK_CYAN, CMYKColor.CMYK_MAGENTA,
			CMYKColor.CMYK_YELLOW, CMYKColor.CMYK_BLACK_MONO, CMYKColor.CMYK_BLUE, CMYKColor.CMYK_GREEN,
			CMYKColor.CMYK_RED, new CMYKColor(1f, 1f, 1f, 0) };

	public ColorBar() {
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_COLORBAR;
	}

	@Override
	public int getBlockCount(RenderingSetting renderingSetting) {
		return BLOCK_COLORS.length;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex, float x, RenderingSetting renderingSetting) {
		float blockSize = getBlockSize().getValue();
		// blockIndex must lie in 0..7, or the array lookup throws.
		g2d.setPaint(BLOCK_COLORS[blockIndex]);
		g2d.fill(new Rectangle2D.Float(x, 0, blockSize, blockSize));
	}
}
