/*
 * Models a cut line read from a Tile element: an offset, a size and a rotation taken from XML
 * attributes. It is drawn as an unfilled rectangle of its size from its local origin. It is a
 * leaf, so both visit orders visit only itself, and it shows on both faces.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * A cut line of a sheet (the "Tile" element): a box at an offset whose outline is cut.
 */
public class CutLine extends SheetItem
{
	public static final String TAG_NAME = "Tile";

	/**
	 * Stays at zero when the Offset attribute is absent.
	 */
	protected float[] offset = new float[2];

	protected float[] size = new float[2];

	protected int rotate = 0;

	public CutLine(Sheet sheet)
	{
		super(sheet);
	}

	public boolean childrenFirstVisit(SheetItemVisitor visitor)
	{
		return visitor.visitSheetItem(this);
	}

	public boolean selfFirstVisit(SheetItemVisitor visitor)
	{
		return visitor.visitSheetItem(this);
	}

	public boolean onFace(boolean front)
	{
		return true;
	}

	public float[] getLocalOffset()
	{
		// Returns copies, so callers cannot change the stored arrays.
		return new float[] {offset[0], offset[1]};
	}

	public float[] getLocalSize()
	{
		return new float[] {size[0], size[1]};
	}

	public int getLocalRotate(AffineTransformContext context)
	{
		return rotate;
	}

	protected void onDraw(GenerateAgent g, AffineTransformContext context)
	{
		g.setPenCMYK(0, 1, 1, 0);
		g.setPenWidth(1f);
		// Only the size is used here, and the rectangle is anchored at the local origin.
		g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
	}

	/**
	 * A cut line has no counterpart in the editor's template model, so it is not converted.
	 */
	protected Object createSheetElement()
	{
		return null;
	}

	public static CutLine readFromXMLElement(Element element, Sheet sheet)
	{
		CutLine cutLine = new CutLine(sheet);
		float[] offset = XMLUtil.parseFloatValueArray(element, "Offset");
		float[] size = XMLUtil.parseFloatValueArray(element, "Size");
		// When an attribute is missing, the zero-filled default array is kept.
		if (offset != null)
			cutLine.offset = offset;
		if (size != null)
			cutLine.size = size;
		// Rotate is cast to int, so a value such as 90.7 becomes 90; it defaults to 0.
		cutLine.rotate = (int) XMLUtil.parseFloatValue(element, "Rotate", 0.0f);
		return cutLine;
	}
}
