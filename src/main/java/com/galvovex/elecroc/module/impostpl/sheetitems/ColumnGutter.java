/*
 * Models one vertical gutter of an Impose as a leaf sheet item. Its left and right widths come
 * from the XML Size pair, and its height and x position come from the parent Impose. It paints a
 * single line where the two widths meet, and both visit orders visit only the gutter itself. When
 * converting to the template model, copyToSheetElement fills an existing column gutter element
 * that is passed in, while createSheetElement throws.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * ColumnGutter: the vertical gutter between two page columns of an Impose (see RowGutter).
 */
public class ColumnGutter extends SheetItem
{

	public ColumnGutter(Impose parent)
	{
		super(parent);
	}

	protected float left = 0 ;
	protected float right = 0 ;

	public float getLeft()
	{
		return left;
	}

	public float getRight()
	{
		return right;
	}

	public float getSum()
	{
		return left + right ;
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

	public float[] getLocalSize()
	{
		float[] imposeLocalSize = parent.getLocalSize() ;
		// The height follows the parent Impose, and the width is the two margins combined.
		return new float[] {left+right, imposeLocalSize[1]} ;
	}

	public float[] getLocalOffset()
	{
		Impose impose = (Impose)parent ;
		// The position depends on where this gutter sits in the parent's column gutter array, and
		// it is matched by identity; a gutter not in that array makes this call throw.
		float x = impose.getColumnGutterPosition(this) ;
		return new float[] {x, 0} ;
	}

	public int getLocalRotate(AffineTransformContext context)
	{
		return 0 ;
	}

	protected void onDraw(GenerateAgent g, AffineTransformContext context)
	{
		// A gutter whose two widths are both zero draws nothing.
		if (left == 0 && right == 0)
			return ;

		g.setPenCMYK(1, 1, 0, 0) ;
		g.setPenWidth(1f) ;
		float[] size = this.getLocalSize() ;
		// The line sits at x = left, on the border between the two margins.
		g.drawLine(new Point2D.Float(left, 0),
			new Point2D.Float(left, size[1])) ;
	}

	public static ColumnGutter readFromXMLElement(Element gutterElement, Impose impose)
	{
		ColumnGutter gutter = new ColumnGutter(impose) ;

		// Fewer than two values in Size make the indexing below throw.
		float[] size = XMLUtil.parseFloatValueArray(gutterElement, "Size") ;
		// The Size attribute lists left first, then right.
		gutter.left = size[0] ;
		gutter.right = size[1] ;

		return gutter ;
	}

    protected void copyToSheetElement(Object sheetElement)
    {
        super.copyToSheetElement(sheetElement);

        com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter columnGutter
                = (com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter)sheetElement ;

        columnGutter.setLeftMargin(new FixedValue(this.left)) ;
        columnGutter.setRightMargin(new FixedValue(this.right)) ;
        // The height is read from the parent Impose at copy time, as in getLocalSize.
        columnGutter.setHeight(new FixedValue(this.getLocalSize()[1])) ;
    }

    protected Object createSheetElement()
    {
        throw new IllegalAccessError("createSheetElement() not implemented") ;
    }
}
