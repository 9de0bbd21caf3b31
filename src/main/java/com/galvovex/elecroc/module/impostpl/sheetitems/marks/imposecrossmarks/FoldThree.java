/*
 * Draws a three-line fold mark: a full-length centre line at the crossing, two shorter side lines
 * at the surrounding gutter sides, and a base line joining them. It inherits FoldSingle's
 * edge-based rotation and export. calcPos turns that rotation and the current face into the three
 * x positions. On export it only clears the single-line flag that FoldSingle sets, so the template
 * draws the full mark.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.ColumnGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.RowGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

/**
 * 三边折标 <br>
 * 由中间一根垂直线、两侧两根较短的垂直线和一根水平线组成。
 */
public class FoldThree extends FoldSingle {

	public FoldThree(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}

	@Override
	protected float[] getMarkLocalBox() {
		throw new IllegalAccessError("getMarkLocalBox() not implemented");
	}

	@Override
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context) {

		// With len 8 and pos {-4,0,6}, the centre line runs to y -8, the side lines to -6 and the
		// base line from x -6 to 8.
		float[] pos = calcPos(context);
		float len = size[1];

		g.drawLine(new Point2D.Double(pos[1], 0), new Point2D.Double(pos[1], -len));

		// Side lines are three quarters of the centre line's length.
		g.drawLine(new Point2D.Double(pos[0], 0), new Point2D.Double(pos[0], -len * 3 / 4));
		g.drawLine(new Point2D.Double(pos[2], 0), new Point2D.Double(pos[2], -len * 3 / 4));
		// The base line overshoots each side line by a quarter of len.
		g.drawLine(new Point2D.Double(pos[0] - len / 4, 0), new Point2D.Double(pos[2] + len / 4, 0));
	}

	// 0 - left.   1 - center.   2 - right.
	private float[] calcPos(AffineTransformContext context) {
		// Each position is an offset along the rotated local x axis. At 0 and 180 degrees it comes
		// from the column gutter, and at 90 and 270 from the row gutter.
		Impose impose = (Impose) parent;
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);

		float[] pos = new float[3];
		int localRotate = getLocalRotate(context);
		// The centre is always 0, and an angle outside the four cases leaves all three positions
		// at 0.
		if (context.isOnFrontFace()) {
			switch (localRotate) {
				case 0:
					pos[0] = -colGutter.getLeft();
					pos[1] = 0;
					pos[2] = colGutter.getRight();
					break;

				case 90:
					pos[0] = -rowGutter.getBottom();
					pos[1] = 0;
					pos[2] = rowGutter.getTop();
					break;

				case 180:
					pos[0] = -colGutter.getRight();
					pos[1] = 0;
					pos[2] = colGutter.getLeft();
					break;

				case 270:
					pos[0] = -rowGutter.getTop();
					pos[1] = 0;
					pos[2] = rowGutter.getBottom();
					break;
			}
		} else {
			// On the back face each case uses the front face's two gutter values swapped between
			// the left and right positions.
			switch (localRotate) {
				case 0:
					pos[0] = -colGutter.getRight();
					pos[1] = 0;
					pos[2] = colGutter.getLeft();
					break;

				case 90:
					pos[0] = -rowGutter.getTop();
					pos[1] = 0;
					pos[2] = rowGutter.getBottom();
					break;

				case 180:
					pos[0] = -colGutter.getLeft();
					pos[1] = 0;
					pos[2] = colGutter.getRight();
					break;

				case 270:
					pos[0] = -rowGutter.getBottom();
					pos[1] = 0;
					pos[2] = rowGutter.getTop();
					break;
			}
		}
		return pos;
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);

		com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree copiedMark =
				(com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree) sheetElement;

		// Clears the flag that FoldSingle.copyToSheetElement, run first through super, set to
		// true.
		copiedMark.setDrawAsFoldSingle(false);
	}

}
