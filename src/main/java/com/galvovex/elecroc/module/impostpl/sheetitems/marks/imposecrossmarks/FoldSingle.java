/*
 * Draws one fold line running from the gutter crossing out to a length of size[1], turned to face
 * the edge it sits on. It exports a template FoldThree element flagged to draw as a single line.
 * FoldThree in this package extends this class and reuses its rotation and export.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

/**
 * 单边折标 <br>
 * 在交叉点处绘制一根垂直线段。
 */
public class FoldSingle extends ImposeCrossMark {

	public FoldSingle(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}

	protected float[] getOriginOffset() {
		return new float[] { 0, 0 };
	}

	@Override
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context) {
		float[] box = getMarkLocalBox();

		// The line runs along the local y axis from -size[1] up to 0; box[0] and box[2] are not
		// used here.
		g.drawLine(new Point2D.Double(0, box[1]), new Point2D.Double(0, box[3]));
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		// Bits are tested in the order 8, 2, 4, 1 and the first one set wins, so a crossing with
		// several bits takes the rotation of the earliest; no bit set gives 0.
		int edge = getEdge();

		if ((edge & 8) != 0) {
			return 0;
		}
		if ((edge & 2) != 0) {
			return 90;
		}
		if ((edge & 4) != 0) {
			return 180;
		}
		if ((edge & 1) != 0) {
			return 270;
		}
		return 0;
	}

	@Override
	protected float[] getMarkLocalBox() {
		// The box is twice the line width wide and size[1] tall, ending at the crossing: lineWidth
		// 0.5 and size[1] 6 give {-0.5,-6,0.5,0}.
		float w = lineWidth;

		float h = size[1];
		return new float[] { -w, -h, w, 0 };
	}

	@Override
	protected Object createSheetElement() {
		return new com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree();
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree copiedMark =
				(com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree) sheetElement;

		copiedMark.setDrawAsFoldSingle(true);

		// Unlike the exported crop mark, this element is mirrored on the back side.
		copiedMark.setMirrorOnBackSide(true);
		copiedMark.setLockState(LockState.FROZEN);
		Impose impose = (Impose) parent;
		// Column and row indexes come from the Impose parent's mapping of crossMarkNo.
		int columnIndex = impose.mapCrossMarkToColIndex(crossMarkNo);
		int rowIndex = impose.mapCrossMarkToRowIndex(crossMarkNo);
		copiedMark.setColumnIndex(columnIndex);
		copiedMark.setRowIndex(rowIndex);

		copiedMark.setLength(size[1]);
		copiedMark.setLineWidth(lineWidth);

	}
}
