/*
 * Positions and draws a guide line mark as a cross at the edge of the sheet's paper. Its offset,
 * rotation, size and stroke settings come from the parent Sheet rather than from the stored mark
 * fields, and only onRight is its own. getLocalOffset picks a point a quarter of the way along the
 * paper for the sheet's guide line side. getLocalRotate turns the mark toward that side, and
 * onDrawRegMark draws two perpendicular strokes inside the box from getMarkLocalBox. It has no
 * template element, so sheet-element export yields nothing.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.GuideLineSideEnum;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

public class GuideLine extends RegMark {

	/**
	 * 导线是否位于右侧
	 */
	protected boolean onRight;

	public GuideLine(Sheet sheet) {
		super(sheet);
	}

	@Override
	public float[] getLocalOffset() {
		// The parent must be a Sheet, or the cast throws. For example, with paper at (10, 20)
		// sized 400 by 300, side DOWN and onRight set, the offset is (410, 95).
		Sheet sheet = (Sheet) parent;
		GuideLineSideEnum side = sheet.getGuideLineSide();
		float[] paperPos = sheet.getPaperPosition();
		float[] paperSize = sheet.getPaperSize();
		float paperX = paperPos[0];
		float paperY = paperPos[1];
		float paperWid = paperSize[0];
		float paperHei = paperSize[1];
		float x = 0, y = 0;
		// 仅在右侧贴边时
		if (onRight) {
			if (side == GuideLineSideEnum.DOWN) {
				x = paperX + paperWid;
				y = paperY + paperHei / 4;
			} else if (side == GuideLineSideEnum.UP) {
				x = paperX;
				y = paperY + paperHei / 4;
			} else if (side == GuideLineSideEnum.LEFT) {
				x = paperX + paperWid / 4;
				y = paperY;
			} else if (side == GuideLineSideEnum.RIGHT) {
				x = paperX + paperWid / 4;
				y = paperY + paperHei;
			}
		} else {
			// These cases mirror the onRight cases: for DOWN, the point moves to the paper's left
			// edge x at the same quarter height.
			if (side == GuideLineSideEnum.DOWN) {
				x = paperX;
				y = paperY + paperHei / 4;
			} else if (side == GuideLineSideEnum.UP) {
				x = paperX + paperWid;
				y = paperY + paperHei / 4;
			} else if (side == GuideLineSideEnum.LEFT) {
				x = paperX + paperWid / 4;
				y = paperY + paperHei;
			} else if (side == GuideLineSideEnum.RIGHT) {
				x = paperX + paperWid / 4;
				y = paperY;
			}
		}
		return new float[] { x, y };
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		Sheet sheet = (Sheet) parent;
		GuideLineSideEnum side = sheet.getGuideLineSide();
		// Any side other than the four handled, null included, throws IllegalArgumentException.
		if (side == GuideLineSideEnum.DOWN) {
			return 180;
		} else if (side == GuideLineSideEnum.UP) {
			return 0;
		} else if (side == GuideLineSideEnum.LEFT) {
			return 270;
		} else if (side == GuideLineSideEnum.RIGHT) {
			return 90;
		}
		throw new IllegalArgumentException();
	}

	@Override
	public float[] getLocalSize() {
		float h = ((Sheet) parent).getGuideLineLength();
		// Width is a quarter of the length, so a length of 40 gives a size of {10, 40}.
		float w = h / 4;
		return new float[] { w, h };
	}

	@Override
	protected float[] getMarkLocalBox() {
		Sheet sheet = (Sheet) parent;
		float h = sheet.getGuideLineLength();
		float w = h / 4;
		float b[] = new float[4];
		// The box is centred across the width but runs a quarter of the length above the origin
		// and three quarters below. A length of 40 gives x from -5 to 5 and y from -10 to 30.
		b[0] = -w / 2;
		b[1] = -h / 4;
		b[2] = w / 2;
		b[3] = h * 3 / 4;
		return b;
	}

	@Override
	protected void onDrawRegMark(GenerateAgent g, AffineTransformContext context) {
		Sheet sheet = (Sheet) parent;
		if (!sheet.isGuideLineEnabled())
			return;
		float len = sheet.getGuideLineLength();
		// Nothing is drawn when the guide line is disabled or its length is zero.
		if (len == 0.0f)
			return;
		float wid = sheet.getGuideLineWidth();
		g.setPenWidth(wid);
		boolean[] type = sheet.getGuideLineType();
		// Each flag turns its CMYK channel fully on: {true, false, false, true} draws with C=1 and
		// K=1.
		g.setPenCMYK(type[0] ? 1 : 0, type[1] ? 1 : 0, type[2] ? 1 : 0,
				type[3] ? 1 : 0);
		float[] b = getMarkLocalBox();
		// The short stroke spans the width at y=0, and the long stroke spans the full length at
		// x=0. They cross at the origin.
		Point2D pt1 = new Point2D.Double(b[0], 0);
		Point2D pt2 = new Point2D.Double(b[2], 0);
		Point2D pt3 = new Point2D.Double(0, b[1]);
		Point2D pt4 = new Point2D.Double(0, b[3]);
		g.drawLine(pt1, pt2);
		g.drawLine(pt3, pt4);
	}

	public static GuideLine readFromXMLElement(Element markElement,
			SheetItem parent) {
		Sheet sheet = (Sheet) parent;
		GuideLine mark = new GuideLine(sheet);
		mark.readParamsFromXMLElement(markElement);

		// Missing OnRight defaults to true.
		mark.onRight = XMLUtil.parseBooleanValue(markElement, "OnRight", true);

		return mark;
	}
	
	@Override
	protected void copyToSheetElement(Object sheetElement) {
		//没有对应模板元素
	}

	@Override
	protected Object createSheetElement() {
		return null;
	}
	
}
