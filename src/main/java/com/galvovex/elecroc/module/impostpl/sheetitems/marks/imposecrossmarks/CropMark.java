/*
 * Draws a crop mark at one gutter crossing of an Impose parent and exports it as a template crop
 * mark. The rotation and the template's reference point are both chosen from the bits of
 * getEdge(). onDrawCrossMark uses that rotation to pick which gutter sides set the spacing between
 * its two pairs of ticks. It draws in the mark's own coordinates, after ImposeCrossMark has
 * applied the front- or back-face transform.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.ColumnGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.RowGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

public class CropMark extends ImposeCrossMark {

	public CropMark(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}

	@Override
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context) {
		Impose impose = (Impose) parent;

		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);

		// size[1] is the length of every tick, and the same value is exported as the line length.
		float markLength = size[1];
		float penWidth = lineWidth;
		g.setPenWidth(penWidth);

		// getLocalRotate below returns only 0, 90, 180 or 270, so one of these branches always
		// sets x and y.
		int localRotate = getLocalRotate(context);
		if (context.isOnFrontFace()) {
			float x = 0, y = 0;
			// x is the position of the second vertical tick and y that of the second horizontal
			// tick. At 0 degrees, with a column gutter right of 5 and a row gutter top of 3, ticks
			// run up from (0,0) and (5,0), and left from (0,0) and (0,3).
			if (localRotate == 0) {
				x = colGutter.getRight();
				y = rowGutter.getTop();
			} else if (localRotate == 90) {
				x = rowGutter.getTop();
				y = colGutter.getLeft();
			} else if (localRotate == 180) {
				x = colGutter.getLeft();
				y = rowGutter.getBottom();
			} else if (localRotate == 270) {
				x = rowGutter.getBottom();
				y = colGutter.getRight();
			}

			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(0, -markLength));
			g.drawLine(new Point2D.Double(x, 0), new Point2D.Double(x, -markLength));

			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(-markLength, 0));
			g.drawLine(new Point2D.Double(0, y), new Point2D.Double(-markLength, y));

		} else {
			float x = 0, y = 0;
			if (localRotate == 0) {
				x = -colGutter.getRight();
				y = rowGutter.getTop();
			} else if (localRotate == 90) {
				x = -rowGutter.getTop();
				y = colGutter.getLeft();
			} else if (localRotate == 180) {
				x = -colGutter.getLeft();
				y = rowGutter.getBottom();
			} else if (localRotate == 270) {
				x = -rowGutter.getBottom();
				y = colGutter.getRight();
			}

			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(0, -markLength));
			g.drawLine(new Point2D.Double(x, 0), new Point2D.Double(x, -markLength));

			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(markLength, 0));
			g.drawLine(new Point2D.Double(0, y), new Point2D.Double(markLength, y));
		}
	}

	@Override
	protected float[] getMarkLocalBox() {
		throw new IllegalAccessError("getMarkLocalBox() not implemented");
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		// Bit 8 is tested before bit 4, so when both are set the result is 0 or 90; with neither
		// set the mark is not rotated.
		int edge = getEdge();

		// 根据所在的边缘组合确定旋转角度
		if ((edge & 8) != 0) {
			// Bit 8 with bit 1 gives 0, and bit 8 alone gives 90.
			if ((edge & 1) != 0) {
				return 0;
			} else {
				return 90;
			}
		}

		// Bit 4 with bit 1 gives 270, and bit 4 alone gives 180.
		if ((edge & 4) != 0) {
			if ((edge & 1) != 0) {
				return 270;
			} else {
				return 180;
			}
		}

		return 0;
	}

	@Override
	protected Object createSheetElement() {

		// Bottom-left is kept when neither bit 8 nor bit 4 is set.
		ReferencePoint refPoint = ReferencePoint.BOTTOM_LEFT;
		int edge = getEdge();

		// 根据所在的边缘组合确定参考点
		if ((edge & 8) != 0) {
			if ((edge & 1) != 0) {
				refPoint = ReferencePoint.BOTTOM_LEFT;
			} else {
				refPoint = ReferencePoint.BOTTOM_RIGHT;
			}
		}
		// This test runs after the bit-8 one, so when both bits are set a top reference point
		// replaces the bottom one.
		if ((edge & 4) != 0) {
			if ((edge & 1) != 0) {
				refPoint = ReferencePoint.TOP_LEFT;
			} else {
				refPoint = ReferencePoint.TOP_RIGHT;
			}
		}

		return new com.galvovex.elecroc.impostpl.template.elements.marks.CropMark(refPoint);

	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.CropMark copiedMark =
				(com.galvovex.elecroc.impostpl.template.elements.marks.CropMark) sheetElement;
		// The exported crop mark is frozen and never mirrored on the back side. Its line length
		// comes from size[1], the same length onDrawCrossMark draws with.
		copiedMark.setMirrorOnBackSide(false);
		copiedMark.setLockState(LockState.FROZEN);
		copiedMark.setEnabled(enable);
		copiedMark.setBlackOnly(blackOnly);
		// Line width and length are wrapped as FixedValue constants taken from this mark's current
		// fields.
		copiedMark.setLineWidth(new FixedValue(lineWidth));
		copiedMark.setLineLength(new FixedValue(size[1]));

	}


}
