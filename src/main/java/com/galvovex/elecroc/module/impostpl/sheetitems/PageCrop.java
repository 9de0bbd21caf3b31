/*
 * Represents one corner crop mark of a page, placed just outside the page corner that matches its
 * index in the parent Page. The face of the latest getAffineTransform call is stored so
 * getLocalRotate can turn the mark for front or back. onDraw strokes the mark in local
 * coordinates, and convertToSheetElement builds an equivalent frozen template CropMark with bleed
 * lines hidden.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.w3c.dom.Element;

/**
 * PageCrop
 *
 */
public class PageCrop extends SheetItem
{

	public PageCrop(Page parent)
	{
		super(parent);
	}

	//-------------- fields --------------------------------------


	protected float[] size = null ;
	/**
	 * Whether the mark appears on either face; it is not tied to a particular face.
	 */
	protected boolean enable = false ;
	protected boolean blackOnly = false ;
	protected float lineWidth = 0 ;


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
		return enable ;
	}

	// crop index: 0 bottom-left, 1 bottom-right, 2 top-right, 3 top-left
	public float[] getLocalOffset()
	{
		// The crop's index comes from the parent Page, so the mark must already be registered
		// there or the switch throws.
		Page page = (Page)parent ;
		int pageCropIndex = page.getPageCropIndex(this) ;

		float[] pageLocalSize = page.getLocalSize() ;

		float x,y ;

		switch (pageCropIndex)
		{
		case 0 :
			// Each corner puts the mark box outside the page; for a 100 by 150 page and size (10,
			// 10), index 0 sits at (-10, -10) and index 2 at (100, 150).
			x = -size[0] ;
			y = -size[1] ;
			break ;
		case 1 :
			x = pageLocalSize[0] ;
			y = -size[1] ;
			break ;
		case 2 :
			x = pageLocalSize[0] ;
			y = pageLocalSize[1] ;
			break ;
		case 3 :
			x = -size[0] ;
			y = pageLocalSize[1] ;
			break ;
		default :
			throw new IllegalArgumentException() ;
		}

		return new float[] {x,y} ;
	}



	public int getLocalRotate(AffineTransformContext context)
	{
		Page page = (Page)parent ;
		int pageCropIndex = page.getPageCropIndex(this) ;

		// Front marks turn a further 90 degrees per corner; on the back each corner's angle is one
		// step earlier, so index 0 gives 270.
		if (onFrontPage)
		{
			switch (pageCropIndex)
			{
			case 0:
				return 0 ;
			case 1:
				return 90 ;
			case 2:
				return 180 ;
			case 3:
				return 270 ;
			default :
				throw new IllegalArgumentException() ;
			}
		}
		else
		{
			switch (pageCropIndex)
			{
			case 0:
				return 270 ;
			case 1:
				return 0 ;
			case 2:
				return 90 ;
			case 3:
				return 180 ;
			default :
				throw new IllegalArgumentException() ;
			}
		}
	}


	public float[] getLocalSize()
	{
		// Returns a new array so callers cannot change size.
		return new float[]{size[0], size[1]} ;
	}

	// face of the last transform request, used by getLocalRotate
	private boolean onFrontPage ;

	public AffineTransform getAffineTransform(AffineTransformContext context)
	{
		// Records the face before delegating, so a getLocalRotate call during or after this
		// request uses the same face.
		onFrontPage = context.isOnFrontFace() ;
		return super.getAffineTransform(context);
	}



	protected void onDraw(GenerateAgent g, AffineTransformContext context)
	{
		g.setPenWidth(lineWidth) ;
		g.setPenColor(1f) ;
		float[] size = this.getLocalSize() ;
		// Two strokes at the far edges of the local box, one horizontal at the top and one
		// vertical at the right, extending past the box.
		Point2D pt1 = new Point2D.Double(0, size[1]) ;
		Point2D pt2 = new Point2D.Double(-8.503936767578125, size[1]) ;
		Point2D pt3 = new Point2D.Double(size[0], 0) ;
		Point2D pt4 = new Point2D.Double(size[0], -8.503936767578125) ;
		g.drawLine(pt1, pt2) ;
		g.drawLine(pt3, pt4) ;
	}





	protected Object createSheetElement()
	{
		return null ;
	}


	public CropMark convertToSheetElement(
		com.galvovex.elecroc.impostpl.template.elements.page.Page page)
	{
		Page parentPage = (Page)this.parent ;

		int pageCropIndex = parentPage.getPageCropIndex(this) ;

		ReferencePoint refPoint = ReferencePoint.BOTTOM_LEFT ;

		// Crop index maps to the same corner as getLocalOffset: 0 bottom-left, 1 bottom-right, 2
		// top-right, 3 top-left.
		switch(pageCropIndex)
		{
		case 0 :
			refPoint = ReferencePoint.BOTTOM_LEFT ;
			break ;
		case 1 :
			refPoint = ReferencePoint.BOTTOM_RIGHT ;
			break ;
		case 2 :
			refPoint = ReferencePoint.TOP_RIGHT ;
			break ;
		case 3 :
			refPoint = ReferencePoint.TOP_LEFT ;
			break ;
		default :
			throw new IllegalArgumentException() ;
		}

		CropMark cropMark = new CropMark(page, refPoint) ;
		cropMark.setLockState(LockState.FROZEN) ;

		cropMark.setEnabled(this.enable) ;
		cropMark.setBlackOnly(this.blackOnly) ;
		cropMark.setLineWidth(new FixedValue(this.lineWidth)) ;
		// Line length is taken from the first size value only.
		cropMark.setLineLength(new FixedValue(size[0])) ;

        // All bleed lines are switched off, both as flags and on the individual crop lines.
        cropMark.setShowBleedLine(false) ;
        cropMark.setShowHorBleedLine(false) ;
        cropMark.setShowVerBleedLine(false) ;
        cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false) ;
        cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false) ;

		return cropMark ;
	}

	//--------------- class function ---------------------

	public static PageCrop readFromXMLElement(Element cropElement, Page page)
	{
		PageCrop crop = new PageCrop(page) ;

		crop.size = XMLUtil.parseFloatValueArray(cropElement, "Size") ;
		crop.enable = XMLUtil.parseBooleanValue(cropElement, "Enable", false) ;
		crop.blackOnly = XMLUtil.parseBooleanValue(cropElement, "BlackOnly", false) ;
		crop.lineWidth = XMLUtil.parseFloatValue(cropElement, "LineWidth", 0f) ;

		return crop ;
	}

}
