/*
 * Extends the single fold mark with a three-line style and a switch back to single-line drawing.
 * The switch is saved as DrawAsFoldSingle, copied to other FoldThree objects, and also picks the
 * display name. getLocalWidth and the view both work from length and the two gaps, so the
 * horizontal line ends exactly at the local width.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 三折标记：间隔中线上一条全长竖线，两侧间隔边缘各一条3/4长的竖线，顶端一条横线连接；
 * 也可只画中线（单折样式）
 */
public class FoldThree extends FoldSingle {

	public static final String TAG_NAME = "FoldThree";

	private boolean drawAsFoldSingle = false;

	public FoldThree() {
		float size = UnitValue.mmValue(6.0f).toPtValue();
		length = new FixedValue(size);
		lineWidth = new FixedValue(UnitValue.mmValue(0.1f).toPtValue());
		// Each gap defaults to half the length, about 8.5 pt for the 6 mm (about 17 pt) length.
		leftGap = new FixedValue(size / 2);
		rightGap = new FixedValue(size / 2);
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element xmlElement, LoadHelper loadHelper) {
		super.loadFromElement(xmlElement, loadHelper);
		// A missing attribute leaves the mark in three-line style.
		drawAsFoldSingle = XMLUtil.parseBooleanValue(xmlElement, "DrawAsFoldSingle", false);
	}

	@Override
	public void saveToElement(Element xmlElement, SaveHelper saveHelper) {
		super.saveToElement(xmlElement, saveHelper);
		XMLUtil.setAttributeT_F(xmlElement, "DrawAsFoldSingle", drawAsFoldSingle);
	}

	@Override
	public void copyTo(Object obj, CopyHelper copier) {
		super.copyTo(obj, copier);
		// The guard lets a target of another type still receive the inherited state without a
		// failed cast.
		if (obj instanceof FoldThree) {
			((FoldThree) obj).drawAsFoldSingle = drawAsFoldSingle;
		}
	}

	public boolean isDrawAsFoldSingle() {
		return drawAsFoldSingle;
	}

	public void setDrawAsFoldSingle(boolean drawAsFoldSingle) {
		this.drawAsFoldSingle = drawAsFoldSingle;
	}

	@Override
	public String getTypeDisplayName() {
		return drawAsFoldSingle ? R.GANGING_FOLD_SINGLE : R.GANGING_FOLD_THREE;
	}

	/**
	 * 宽度为两侧间隔之和再加两端各 length/4 的横线延伸
	 */
	@Override
	public float getLocalWidth() {
		// With the defaults, 8.5 + 8.5 + 17/2 gives about 25.5 pt.
		return leftGap.getValue() + rightGap.getValue() + length.getValue() / 2;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new FoldThreeMarkView(side);
	}

	class FoldThreeMarkView extends FoldThreeView {
		public FoldThreeMarkView(Side side) {
			super(side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting setting) {
			if (FoldThree.this.hidden) {
				return;
			}
			g2d.setColor(FoldThree.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			Util.setPenWidth(g2d, FoldThree.this.lineWidth.getValue(), zoomScale);
			float len = FoldThree.this.length.getValue();
			float height = FoldThree.this.getLocalHeight();
			// The left vertical sits len/4 in, the centre line one left gap further, and the right
			// line one right gap beyond that. The defaults give about 4.25, 12.75 and 21.26 pt.
			float left = len / 4;
			float center = left + FoldThree.this.leftGap.getValue();
			float right = center + FoldThree.this.rightGap.getValue();
			// Vertical lines start at y = height and run toward smaller y. The centre line is the
			// full length and the two outer lines are three quarters of it.
			g2d.draw(new Line2D.Float(center, height, center, height - len));
			if (drawAsFoldSingle) {
				return;
			}
			g2d.draw(new Line2D.Float(left, height, left, height - len * 3 / 4));
			g2d.draw(new Line2D.Float(right, height, right, height - len * 3 / 4));
			g2d.draw(new Line2D.Float(0, height, right + len / 4, height));
		}
	}
}
