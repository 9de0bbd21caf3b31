/*
 * A standard four-colour proof bar whose blocks run as follows: one labelled solid per enabled
 * ink, then a 100% and 50% block per enabled ink, then spot-colour blocks. The spot blocks are
 * taken from RenderingSetting's SPOT_COLORS, or a single demo block when there are none. Boolean
 * flags choose inks, spot blocks, the 50% tints and lettering, and they are persisted as XML
 * attributes. getBlockCount and paintBlock must agree on this layout, since the base view paints
 * indices 0..count-1 through paintBlock.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 普通四色色环
 */
public class CMYKBarCom extends BarMark {
	/**
	 * Same order as the first four entries of the colour tables, so block index i is labelled with
	 * name i.
	 */
	private static final String[] BLOCK_NAMES = {"K","C","M","Y"};
	
	/**
	 * Four labelled solids, then a 100%/50% pair per ink in K, C, M, Y order. getBlockColors
	 * removes entries per disabled ink, which keeps the order that paintBlock indexes into.
	 */
	private static final Color[] BLOCK_COLORS = {
		//带色块名的K、C、M、Y
		CMYKColor.CMYK_BLACK_MONO,
		CMYKColor.CMYK_CYAN,
		CMYKColor.CMYK_MAGENTA,
		CMYKColor.CMYK_YELLOW,
		//K
		CMYKColor.CMYK_BLACK_MONO, //100%
		CMYKColor.CMYK_BLACK_MONO_50, //50%
		//C
		CMYKColor.CMYK_CYAN, //100%
		CMYKColor.CMYK_CYAN_50,  //50%
		//M
		CMYKColor.CMYK_MAGENTA, //100%
		CMYKColor.CMYK_MAGENTA_50, //50%
		//Y
		CMYKColor.CMYK_YELLOW, //100%
		CMYKColor.CMYK_YELLOW_50, //50%
	};

	/** 不含50%色块的颜色组合 */
	private static final Color[] BLOCK_COLORS_WITHOUT_HALF_COLOR = {
			//带色块名的K、C、M、Y
			CMYKColor.CMYK_BLACK_MONO,
			CMYKColor.CMYK_CYAN,
			CMYKColor.CMYK_MAGENTA,
			CMYKColor.CMYK_YELLOW,
			//K
			CMYKColor.CMYK_BLACK_MONO, //100%
			//C
			CMYKColor.CMYK_CYAN, //100%
			//M
			CMYKColor.CMYK_MAGENTA, //100%
			//Y
			CMYKColor.CMYK_YELLOW, //100%
		};

	public static final String TAG_NAME = "CMYKBarCom";
	
	//标记是否需要输出CMYK色块，默认都需要
	private boolean c = true;
	private boolean m = true;
	private boolean y = true;
	private boolean k = true;
	
	// 标记是否需要输出专色色块，默认需要
	private boolean withSpot = true;
	
	// 标记是否需要输出50%色块，默认需要
	private boolean halfColor = true;
	
	//标记是否显示字符，默认显示
	private boolean withFont = true;
	
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		c = XMLUtil.parseBooleanValue(element, "C", true);
		m = XMLUtil.parseBooleanValue(element, "M", true);
		y = XMLUtil.parseBooleanValue(element, "Y", true);
		k = XMLUtil.parseBooleanValue(element, "K", true);
		withSpot = XMLUtil.parseBooleanValue(element, "WithSpot", true);
		
		//有字或无字
		withFont = XMLUtil.parseBooleanValue(element, "WithFont", true);
		
		// 是否有50%
		halfColor = XMLUtil.parseBooleanValue(element, "HalfColor", true);
	}
	
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper); 
		XMLUtil.setAttributeT_F(element, "C", c);
		XMLUtil.setAttributeT_F(element, "M", m);
		XMLUtil.setAttributeT_F(element, "Y", y);
		XMLUtil.setAttributeT_F(element, "K", k);
		XMLUtil.setAttributeT_F(element, "WithSpot", withSpot);
		
		//有字或无字
		XMLUtil.setAttributeT_F(element, "WithFont", withFont);

		// 是否有50%
		XMLUtil.setAttributeT_F(element, "HalfColor", halfColor);
	}
	
	public String getTypeDisplayName() {
		return R.COMMON_PROOFBAR + 3;
	}

	/**
	 * With all inks, halfColor on and 2 spot colours the count is 4 + (4 + 2) * 2 = 16. With no
	 * spot colours the count is 4 + 8 = 12, plus one demo block, giving 13.
	 */
	public int getBlockCount(RenderingSetting rs) {
		final List spotColors = rs == null ? null : (List)rs.get(RSKey.SPOT_COLORS);
		int spotColorCount = 0;
		if(withSpot)
			spotColorCount = spotColors==null ? 0 : spotColors.size();
		
		// The demo spot block is added only for on-screen or null-setting rendering. XML output
		// with no spot colours gets no placeholder block.
		final boolean outputToXML = rs!=null && 
			rs.getBoolean(RSKey.OUTPUT_TO_XML);
		final int colorCount = getColorCount();
		final int n = halfColor ? 2 : 1;
		
		int r = colorCount + (colorCount + spotColorCount) * n;
		//没有专色时留一个演示专色块
		if(this.withSpot && spotColorCount==0 
				&& (rs==null || !outputToXML))
			r++;
		
		return r;
	}
	
	private int getColorCount() {
		int colorCount = 0;
		colorCount += c ? 1 : 0;
		colorCount += m ? 1 : 0;
		colorCount += y ? 1 : 0;
		colorCount += k ? 1 : 0;
		return colorCount;
	}

	/** CMYK是否输出 */
	public boolean isC() {
		return c;
	}

	/** CMYK是否输出 */
	public void setC(boolean c) {
		this.c = c;
	}

	/** CMYK是否输出 */
	public boolean isM() {
		return m;
	}

	/** CMYK是否输出 */
	public void setM(boolean m) {
		this.m = m;
	}

	/** CMYK是否输出 */
	public boolean isY() {
		return y;
	}

	/** CMYK是否输出 */
	public void setY(boolean y) {
		this.y = y;
	}

	/** CMYK是否输出 */
	public boolean isK() {
		return k;
	}

	/** CMYK是否输出 */
	public void setK(boolean k) {
		this.k = k;
	}

	/** 是否使用专色 */
	public boolean isWithSpot() {
		return withSpot;
	}

	/** 是否使用专色 */
	public void setWithSpot(boolean withSpot) {
		this.withSpot = withSpot;
	}

	/** 是否有50%颜色块 */
	public boolean isHalfColor() {
		return halfColor;
	}

	/** 是否有50%颜色块 */
	public void setHalfColor(boolean halfColor) {
		this.halfColor = halfColor;
	}
	
	/** 是否有字符 */
	public boolean isWithFont() {
		return withFont;
	}

	/** 是否有字符 */
	public void setWithFont(boolean withFont) {
		this.withFont = withFont;
	}

	/**
	 * Unlike the base getLocalWidth, this counts the spot colours from rs, so the width matches
	 * what paintLocal draws.
	 */
	public float getLocalWidth(final RenderingSetting rs) {
		if(crossSurface)
			return getCrossLength().getValue();
		else
			return getBlockSize().getValue() * CMYKBarCom.this.getBlockCount(rs);
	}
	
	private String[] getBlockNames() {
		// Copies the fixed names into a mutable list and removes each disabled ink. With C off
		// this gives K, M, Y.
		final List<String> names = new ArrayList<String>(Arrays.asList(BLOCK_NAMES));
		if(!this.isK())
			names.remove("K");
		if(!this.isC())
			names.remove("C");
		if(!this.isM())
			names.remove("M");
		if(!this.isY())
			names.remove("Y");
		return names.toArray(new String[names.size()]);
	}

	private Color[] getBlockColors() {
		// List.remove drops the first equal entry each time: twice for the solid and the 100%
		// block, once for the 50% block. With C off the 12 entries become K, M, Y, K, K50, M, M50,
		// Y, Y50, which is 3 + 3 * 2, matching getBlockCount.
		final List<Color> colors = new ArrayList<Color>(Arrays.asList(BLOCK_COLORS));
		if(!this.isK()) {
			colors.remove(CMYKColor.CMYK_BLACK_MONO);
			colors.remove(CMYKColor.CMYK_BLACK_MONO);
			colors.remove(CMYKColor.CMYK_BLACK_MONO_50);
		}
		if(!this.isC()) {
			colors.remove(CMYKColor.CMYK_CYAN);
			colors.remove(CMYKColor.CMYK_CYAN);
			colors.remove(CMYKColor.CMYK_CYAN_50);
		}
		if(!this.isM()) {
			colors.remove(CMYKColor.CMYK_MAGENTA);
			colors.remove(CMYKColor.CMYK_MAGENTA);
			colors.remove(CMYKColor.CMYK_MAGENTA_50);
		}
		if(!this.isY()) {
			colors.remove(CMYKColor.CMYK_YELLOW);
			colors.remove(CMYKColor.CMYK_YELLOW);
			colors.remove(CMYKColor.CMYK_YELLOW_50);
		}
		return colors.toArray(new CMYKColor[colors.size()]);
	}
	
	private Color[] getBlockColorsWithoutHalfColor() {
		final List<Color> colors = new ArrayList<Color>(Arrays.asList(BLOCK_COLORS_WITHOUT_HALF_COLOR));
		if(!this.isK()) {
			colors.remove(CMYKColor.CMYK_BLACK_MONO);
			colors.remove(CMYKColor.CMYK_BLACK_MONO);
		}
		if(!this.isC()) {
			colors.remove(CMYKColor.CMYK_CYAN);
			colors.remove(CMYKColor.CMYK_CYAN);
		}
		if(!this.isM()) {
			colors.remove(CMYKColor.CMYK_MAGENTA);
			colors.remove(CMYKColor.CMYK_MAGENTA);
		}
		if(!this.isY()) {
			colors.remove(CMYKColor.CMYK_YELLOW);
			colors.remove(CMYKColor.CMYK_YELLOW);
		}
		return colors.toArray(new CMYKColor[colors.size()]);
	}
	
	protected void paintBlock(Graphics2D g2d, int blockIndex, float x, RenderingSetting rs) {
		final float blockSize = this.getBlockSize().getValue();
		final Rectangle2D blockRect = new Rectangle2D.Float(x, 0f, blockSize, blockSize);
		final String[] blockNames = getBlockNames();
		final Color[] blockColors = getBlockColors();
		final Color[] blockColorsWithoutHalfColor = getBlockColorsWithoutHalfColor();
		final Color blockColor;
		// Indices below the ink table length take table colours. Higher indices fall through to
		// spot colours, offset by that length.
		if(halfColor && blockIndex < blockColors.length)
			blockColor = blockColors[blockIndex];
		else if(!halfColor && blockIndex < blockColorsWithoutHalfColor.length)
			blockColor = blockColorsWithoutHalfColor[blockIndex];
		else {
			//用专色表来查颜色
			final List<SpotColor> spotColors = (List)rs.get(RSKey.SPOT_COLORS);
			if(spotColors==null || spotColors.isEmpty())
				//没有专色表，用演示专色代替
				blockColor = SpotColor.DEMO_COLOR_SPOT;
			else {
				if(!halfColor)
					blockColor = spotColors.get(blockIndex-blockColorsWithoutHalfColor.length);
				else {
					//有50%颜色：每个专色先画100%，再画50%
					if((blockIndex-blockColors.length) % 2 == 0) {
						final int n = blockIndex-blockColors.length;
						blockColor = spotColors.get(n / 2);
					} else {
						final int n = blockIndex-blockColors.length;
						final SpotColor spotColor = spotColors.get(n / 2);
						blockColor = new SpotColor(spotColor.getName(), 
								0.5f, spotColor.getC(), spotColor.getM(), 
								spotColor.getY(), spotColor.getK());
					}
				}
			}
		}
		
		//绘制色块
		g2d.setPaint(blockColor);
		g2d.fill(blockRect);
		
		//绘制色块名
		if(blockIndex < blockNames.length) { //有色块名
			g2d.setColor(CMYKColor.CMYK_WHITE);
			g2d.setPaint(CMYKColor.CMYK_WHITE);
			// The letter is centred both ways in the block at four-fifths of the block size, and
			// only when withFont is set.
			if(this.withFont)
				Util.drawHorizontalText(
					g2d, //显示设备
					blockRect, //显示区域
					blockSize * 4f / 5f, //字号
					blockNames[blockIndex], //文字
					true, //水平
					true, //垂直
					DEFAULT_FONT); //字体名
		}
	}

	public Snapshot createSnapshot() {
		return new CMYKBarSnapshotCom(this, super.createSnapshot());
	}
}
