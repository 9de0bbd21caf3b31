/*
 * Paints an 11-step tint ramp of one CMYK colour, which defaults to mono black, as the blocks of a
 * bar mark. The colour is read from and written to a Color attribute, passed on by copyTo and held
 * in a snapshot so it can be restored. paintBlock scales every channel of that colour by the
 * block's step.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 灰梯尺：一种颜色从0%到100%、每级10%的11个色块
 */
public class GrayBar extends BarMark {
	public final static String TAG_NAME = "GrayBar";

	private static final int BLOCK_COUNT = 11;

	private CMYKColor color = CMYKColor.CMYK_BLACK_MONO;

	public GrayBar() {
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_PROOFBAR + "4";
	}

	@Override
	public void loadFromElement(Element e, LoadHelper helper) {
		super.loadFromElement(e, helper);
		float[] cmyk = XMLUtil.parseFloatValueArray(e, "Color");
		// Only one or four values are accepted. Any other count, or a null result, keeps the
		// current colour.
		if (cmyk != null && (cmyk.length == 1 || cmyk.length == 4)) {
			color = new CMYKColor(cmyk);
		}
	}

	@Override
	public void saveToElement(Element e, SaveHelper helper) {
		super.saveToElement(e, helper);
		XMLUtil.setAttribute(e, "Color", new float[] { color.getCValue(), color.getMValue(), color.getYValue(),
				color.getKValue() });
	}

	@Override
	public void copyTo(Object other, CopyHelper helper) {
		super.copyTo(other, helper);
		((GrayBar) other).color = color;
	}

	public CMYKColor getColor() {
		return color;
	}

	public void setColor(CMYKColor color) {
		this.color = color;
	}

	@Override
	public int getBlockCount(RenderingSetting renderingSetting) {
		return BLOCK_COUNT;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int blockIndex, float x, RenderingSetting renderingSetting) {
		float blockSize = getBlockSize().getValue();
		// Steps go up in tenths from 0 to 1. Block 0 has all channels at zero, block 3 uses 0.3 of
		// each channel, and block 10 uses the full colour. With 50% cyan, block 4 gives 20% cyan.
		float tint = blockIndex / (float) (BLOCK_COUNT - 1);
		CMYKColor blockColor = new CMYKColor(color.getCValue() * tint, color.getMValue() * tint,
				color.getYValue() * tint, color.getKValue() * tint);
		g2d.setPaint(blockColor);
		g2d.fill(new Rectangle2D.Float(x, 0, blockSize, blockSize));
	}

	@Override
	public Snapshot createSnapshot() {
		// The parent snapshot is taken first and wrapped. Restoring applies the base state first,
		// then the colour.
		return new GrayBarSnapshot(this, super.createSnapshot());
	}

	private static class GrayBarSnapshot extends BarMarkSnapshot {
		private CMYKColor color;

		public GrayBarSnapshot(GrayBar bar, Snapshot parent) {
			super(bar, parent);
			color = bar.color;
		}

		@Override
		protected void restoreState(Object target) {
			super.restoreState(target);
			((GrayBar) target).color = color;
		}
	}
}
