/*
 * Describes a horizontal gutter between rows of an Impose: a band spanning the full width of the
 * parent, as tall as its top and bottom parts together. Its vertical position comes from the
 * parent Impose. onDraw marks the boundary between the two parts, and copyToSheetElement carries
 * top, bottom and width into a template row gutter.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * RowGutter
 *
 */
public class RowGutter extends SheetItem
{

	public RowGutter(Impose parent)
	{
		super(parent);
	}

	//-------------- fields --------------------------------------

	protected float top = 0 ;
	/**
	 * Height of the part below the dividing line; top is the part above it.
	 */
	protected float bottom = 0 ;

	//----------------getters-------------------------------------------

	public float getBottom()
	{
		return bottom;
	}
	
	public float getTop()
	{
		return top;
	}
	
	public float getSum()
	{
		return top + bottom ;
	}

	//--------------- interface SheetItemVisitable ---------------------


	public boolean childrenFirstVisit(SheetItemVisitor visitor) 
	{	
		// Both visit orders only visit this item, since it has no children.
		return visitor.visitSheetItem(this);
	}

	public boolean selfFirstVisit(SheetItemVisitor visitor)
	{
		return visitor.visitSheetItem(this);
	}

	//--------------- interface SheetItem ---------------------

	public boolean onFace(boolean front)
	{
		// A gutter shows on both faces.
		return true;
	}

	public float[] getLocalSize() 
	{
		float[] imposeLocalSize = parent.getLocalSize() ;
		// Width follows the parent; with a 500-wide impose, top 3 and bottom 2 the size is (500,
		// 5).
		return new float[] {imposeLocalSize[0], top+bottom} ;
	}
	
	public float[] getLocalOffset() 
	{
		Impose impose = (Impose)parent ;
		float y = impose.getRowGutterPosition(this) ;
		return new float[] {0, y} ;
	}
	
	public int getLocalRotate(AffineTransformContext context) 
	{
		return 0 ;
	}

	protected void onDraw(GenerateAgent g, AffineTransformContext context)
	{
		// A zero-height gutter draws nothing.
		if (top == 0 && bottom == 0)
			return ;
		
		g.setPenCMYK(1, 1, 0, 0) ;
		g.setPenWidth(1f) ;
		float[] size = this.getLocalSize() ;
		// The line lies at height bottom, where the lower part ends and the upper part begins.
		g.drawLine(new Point2D.Float(0, bottom),
			new Point2D.Float(size[0], bottom)) ;
	}
	
	//--------------- class function ---------------------

	public static RowGutter readFromXMLElement(Element gutterElement, Impose impose)
	{
		RowGutter gutter = new RowGutter(impose) ;
		
		float[] size = XMLUtil.parseFloatValueArray(gutterElement, "Size") ;
		// The Size attribute lists bottom first, then top.
		gutter.bottom = size[0] ;
		gutter.top = size[1] ;

		return gutter ;
	}

    protected void copyToSheetElement(Object sheetElement)
    {
        super.copyToSheetElement(sheetElement);

        com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter rowGutter
                = (com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter)sheetElement ;

        rowGutter.setTopMargin(new FixedValue(this.top)) ;
        rowGutter.setBottomMargin(new FixedValue(this.bottom)) ;
        // Width is the parent's current local width, not a stored value.
        rowGutter.setWidth(new FixedValue(this.getLocalSize()[0])) ;
    }

    protected Object createSheetElement()
    {
        throw new IllegalAccessError("createSheetElement() not implemented") ;
    }

	
}
