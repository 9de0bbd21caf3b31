/*
 * Draws a plus-shaped fold mark centred on its gutter crossing and exports it as a FoldCross
 * template element located by the crossing's column and row index.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

/**
 * 十字折标 <br>
 * 十字折有两条垂直线，这两条线的定位以十字线交叉节点为参考点。
 */
public class CrossFold extends ImposeCrossMark {

	public CrossFold(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}

	@Override
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context) {
		// With size[1] of 10 the box is {-5,-5,5,5}, giving a horizontal line from (-5,0) to (5,0)
		// and a vertical one from (0,-5) to (0,5).
		float[] box = getMarkLocalBox();

		g.drawLine(new Point2D.Double(box[0], 0), new Point2D.Double(box[2], 0));
		g.drawLine(new Point2D.Double(0, box[1]), new Point2D.Double(0, box[3]));
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		// The cross is symmetric, so it is never rotated, whatever edge it lies on.
		return 0;
	}

	@Override
	protected float[] getMarkLocalBox() {
		// 以交叉点为中心、边长为size[1]的方框
		float w = size[1] / 2;
		return new float[] { -w, -w, w, w };
	}

	@Override
	protected Object createSheetElement() {
		return new FoldCross();
	}
	
	@Override
    protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		
		FoldCross copiedMark = (FoldCross) sheetElement;
		
		// The template places the element by its centre relative to the parent's bottom-left
		// corner.
		copiedMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		copiedMark.setElementAnchorPoint(ReferencePoint.CENTER);
		copiedMark.setLockState(LockState.FROZEN);
		
        Impose impose = (Impose) parent;
        // The crossing is exported as a column and row index looked up on the Impose parent, not
        // as crossMarkNo.
        int columnIndex = impose.mapCrossMarkToColIndex(crossMarkNo);
        int rowIndex = impose.mapCrossMarkToRowIndex(crossMarkNo);
        copiedMark.setColumnIndex(columnIndex);
        copiedMark.setRowIndex(rowIndex);
        
        // size[1] is exported as the full span of each line, the same span drawn above.
        copiedMark.setLength(size[1]);
        copiedMark.setLineWidth(lineWidth);
    }
}
