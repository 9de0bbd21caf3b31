/*
 * Base for marks placed where a row gutter and a column gutter of an Impose parent cross;
 * crossMarkNo selects the crossing through the parent's mapping methods. It positions the mark at
 * that crossing and builds front- and back-face transforms from that position and the subclass's
 * rotation. It then sets the pen and leaves the lines to onDrawCrossMark. readFromXMLElement
 * builds the subclass named by an XML element, and copyToSheetElement fills in the shared template
 * fields. The parent must be an Impose, since each lookup casts it.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.ColumnGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.RowGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;

import java.awt.geom.AffineTransform;

import org.w3c.dom.Element;

public abstract class ImposeCrossMark extends Mark {

	/**
	 * Index of the gutter crossing; readFromXMLElement sets it from the element index.
	 */
	protected int crossMarkNo;

	/**
	 * Pen width for every line, read from LineWidth (0 when absent) and exported by the
	 * subclasses.
	 */
	protected float lineWidth;

	public ImposeCrossMark(SheetItem parent, int crossMarkNo) {
		super(parent);
		this.crossMarkNo = crossMarkNo;
	}

	/**
	 * 以父设备（拼大版）为参考的本地坐标，由所在行、列间隙的位置求得
	 */
	@Override
	public float[] getLocalOffset() {
		Impose impose = (Impose) parent;
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);

		float[] rowGutterOffset = rowGutter.getLocalOffset();
		float[] colGutterOffset = colGutter.getLocalOffset();

		// x is the column gutter's local x plus its left value, and y is the row gutter's local y
		// plus its bottom value; a column gutter at x 100 with left 3 gives x 103.
		float ry = rowGutterOffset[1] + rowGutter.getBottom();
		float rx = colGutterOffset[0] + colGutter.getLeft();

		return new float[] { rx, ry };
	}

	public int getEdge() {
		Impose impose = (Impose) parent;
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);

		// The two gutters' edge flags are ORed, so a crossing on two edges carries both bits.
		return impose.getGutterEdge(rowGutter)
				| impose.getGutterEdge(colGutter);
	}

	public int getCrossMarkNo() {
		return crossMarkNo;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		return 0;
	}

	@Override
	protected void onDraw(GenerateAgent g, AffineTransformContext context) {
		g.setPenWidth(lineWidth);
		// Black-only marks use pure black CMYK (0,0,0,1), and others get setPenColor(1).
		if (blackOnly)
			g.setPenCMYK(0, 0, 0, 1);
		else
			g.setPenColor(1);

		onDrawCrossMark(g, context);
	}

	/**
	 * 在折标自身的本地坐标系中绘制折标
	 */
	protected abstract void onDrawCrossMark(GenerateAgent g, AffineTransformContext context);

	@Override
	protected AffineTransform calcAffineTransformOfBackFace(AffineTransformContext context) {

		AffineTransform at = parent.getAffineTransform(context);

		float[] parentLocalSize = parent.getLocalSize();
		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);

		// The x offset is measured back from the parent's width and the rotation is reversed: with
		// a parent width of 500 and an offset x of 103, the mark sits at 397.
		at.translate(parentLocalSize[0] - localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(-localRotate));

		return at;
	}

	@Override
	protected AffineTransform calcAffineTransformOfFrontFace(AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);

		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);

		// Translation comes before rotation, so the mark turns about the crossing itself.
		at.translate(localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(localRotate));

		return at;
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.Mark copiedMark =
				(com.galvovex.elecroc.impostpl.template.elements.marks.Mark) sheetElement;
		// The computed crossing position is exported only when no offset has been set on this
		// mark.
		if (offset == null) {
			float[] offset = getLocalOffset();
			copiedMark.setXOffset(offset[0]);
			copiedMark.setYOffset(offset[1]);
		}
	}

	public static ImposeCrossMark readFromXMLElement(Element markElement, int elementIndex,
			SheetItem parent) {

		// The node name picks the subclass, and elementIndex becomes the crossing number.
		ImposeCrossMark mark = null;
		String nodeName = markElement.getNodeName();

		if ("CropMark".equals(nodeName)) {
			mark = new CropMark(parent, elementIndex);

		} else if ("FoldSingle".endsWith(nodeName)) {
			mark = new FoldSingle(parent, elementIndex);

		} else if ("FoldThree".equals(nodeName)) {
			mark = new FoldThree(parent, elementIndex);

		} else if ("CrossFold".equals(nodeName)) {
			mark = new CrossFold(parent, elementIndex);
		}

		// Defaults apply when attributes are missing: Enable true, BlackOnly false, Placement 3
		// and LineWidth 0.
		mark.size = XMLUtil.parseFloatValueArray(markElement, "Size");
		mark.enable = XMLUtil.parseBooleanValue(markElement, "Enable", true);
		mark.blackOnly = XMLUtil.parseBooleanValue(markElement, "BlackOnly", false);

		mark.placement = XMLUtil.parseIntValue(markElement, "Placement", 3);
		mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0);

		return mark;
	}

}
