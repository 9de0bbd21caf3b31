/*
 * Models the printed content area of one page on an imposed sheet, read from XML attributes and
 * turned either into a drawing transform or into template page-content settings.
 * getAffineTransform starts from the parent Page's transform, centres the content in the page box,
 * then applies rotation and an offset from one of nine anchor positions, mirroring the anchor and
 * offset on the back face when the origin is locked. paint clips drawing to the page clip box
 * around the inherited paint, and onDraw sketches a placeholder page with the page number for the
 * current face. copyToSheetElement writes the same front and back choices into a template Page.
 * The local offset, size and rotate accessors throw, so placement comes only from
 * getAffineTransform.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.GraphicsGenerateAgentAdapter;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * PageContent
 *
 */
public class PageContent extends SheetItem
{

	public PageContent(Page parent)
	{
		super(parent);
	}

	//-------------- fields --------------------------------------

	
	protected int[] pageNo = new int[2] ;
	/**
	 * Rotation in degrees for the front face, and for the back face too unless rotateStyle is set.
	 */
	protected int rotate = 0 ;
	/**
	 * Offset from the anchor point, x then y, in page units.
	 */
	protected float[] pos = new float[2] ;
	// anchor on a 3x3 grid: 0..2 top row, 3..5 middle row, 6..8 bottom row, left to right
	protected int start = 6 ;
	/**
	 * When true the anchor in start is ignored and pos is applied as a plain offset from the
	 * centred position.
	 */
	protected boolean center = true ;
	protected boolean lockOrigin = true ;
	/**
	 * When true the back face uses rotateBack instead of a rotation derived from rotate.
	 */
	protected boolean rotateStyle = false ;
	protected int rotateBack = 0 ;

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
		// Whether the content shows on a face is decided by the owning Page.
		Page page = (Page)this.getParent() ;
		
		return page.onFace(front) ;
	}

	public float[] getLocalOffset() 
	{
		throw new IllegalAccessError() ;
	}
	
	public float[] getLocalSize() 
	{
		throw new IllegalAccessError() ;
	}
	
	public int getLocalRotate(AffineTransformContext context) 
	{
		throw new IllegalAccessError() ;
	}

	public AffineTransform getAffineTransform(AffineTransformContext context)
	{
		// Builds on a copy-like result of the parent's transform and appends local steps, so all
		// translations below are in the page's coordinate space.
		AffineTransform at = parent.getAffineTransform(context) ;
		
		Page page = (Page)parent ;
		
		float[] pageBBoxSize = page.getBBoxSize() ;
		
		float bBoxWidth = pageBBoxSize[0] ;
		float bBoxHeight = pageBBoxSize[1] ;
		float contentWidth = context.getPageContentWidth() ;
		float contentHeight = context.getPageContentHeight() ;
		
		// When the context gives a negative content width, the page bounding box size is used for
		// both dimensions.
		if (contentWidth < 0F && contentWidth < 0F)
		{
			contentWidth = bBoxWidth ;
			contentHeight = bBoxHeight ;
		}

		float contentPosX = pos[0] ;
		float contentPosY = pos[1] ;
		int contentStart = start ;
		int contentRotate = rotate ;
		
		// Back face with rotateStyle switches to the separate back rotation.
		if (rotateStyle && !context.isOnFrontFace())
		{
			contentRotate = rotateBack ;
		}

		boolean contentCenter = center ;
		boolean contentLockOrigin = lockOrigin ;
		
		// on the back face the anchor is mirrored horizontally
		if (!context.isOnFrontFace() && contentLockOrigin && !contentCenter)
		{
			// Mirrors left and right columns (0 and 2, 3 and 5, 6 and 8); middle column anchors 1,
			// 4 and 7 stay as they are.
			if (contentStart == 0)
				contentStart = 2 ;
			else if (contentStart == 2)
				contentStart = 0 ;
			else if (contentStart == 3)
				contentStart = 5 ;
			else if (contentStart == 5)
				contentStart = 3 ;
			else if (contentStart == 6)
				contentStart = 8 ;
			else if (contentStart == 8)
				contentStart = 6 ;
		}
		

		double wid = bBoxWidth  ;
		double hei = bBoxHeight ;
		
		
		if (page instanceof ImposePage)
		{
			// With a locked origin the back face turns the opposite way, so that 90 becomes -90.
			if (!context.isOnFrontFace() && lockOrigin)
			{
				contentRotate = -contentRotate ;
			}

			// Centres the content box in the page box, then rotates about the content centre.
			at.translate((bBoxWidth-contentWidth)/2, (bBoxHeight-contentHeight)/2) ;
			at.rotate(Math.toRadians(contentRotate), contentWidth/2, contentHeight/2) ;

			// A quarter turn swaps the roles of width and height, so the gaps below are measured
			// against the rotated page box.
			if (contentRotate==0 || contentRotate==180 || contentRotate==-180)
			{
				wid = bBoxWidth ;
				hei = bBoxHeight ;
			}
			else
			{
				wid = bBoxHeight ;
				hei = bBoxWidth ;
			}
		}

		if (!contentCenter)
		{
			// Gaps between the page box and the content on each side; for a 200 by 100 box and 180
			// by 90 content, hgap is 10 and vgap is 5.
			double hgap = (wid-contentWidth)/2 ;
			double vgap = (hei-contentHeight)/2 ;
			
			switch(contentStart)
			{
			// Top-left anchor: with hgap 10, vgap 5 and pos (4, 2) this translates by (-6, 3),
			// moving the content to the left and top edges then inward by pos.
			case 0:
				at.translate(-hgap+contentPosX, vgap-contentPosY) ;
				break ;
			case 1:
				at.translate(0, vgap-contentPosY) ;
				break ;
			case 2:
				at.translate(hgap-contentPosX, vgap-contentPosY) ;
				break ;
			case 3:
				at.translate(-hgap+contentPosX, 0) ;
				break ;
			case 4:
				// The centre anchor behaves like the centred case, with x mirrored on a locked
				// back face.
				if (!context.isOnFrontFace() && contentLockOrigin)
				{
					at.translate(-contentPosX, contentPosY) ;
				}
				else
				{
					at.translate(contentPosX, contentPosY) ;
				}
				break ;
			case 5:
				at.translate(hgap-contentPosX, 0) ;
				break ;
			case 6:
				at.translate(-hgap+contentPosX, -vgap+contentPosY) ;
				break ;
			case 7:
				at.translate(0, -vgap+contentPosY) ;
				break ;
			case 8:
				at.translate(hgap-contentPosX, -vgap+contentPosY) ;
				break ;
			default:
				throw new IllegalArgumentException() ;
			}
		}
		else
		{
			// The x offset is negated on a locked back face so the content keeps its physical
			// position when the sheet is turned over.
			if (!context.isOnFrontFace() && contentLockOrigin)
			{
				at.translate(-contentPosX, contentPosY) ;
			}
			else
			{
				at.translate(contentPosX, contentPosY) ;
			}
				
		}

		return at ;
	}

	
	public void paint(GenerateAgent g, AffineTransformContext context)
	{
		// Clipping is only available on the graphics adapter; other agents draw without it.
		if (g instanceof GraphicsGenerateAgentAdapter)
		{
			GraphicsGenerateAgentAdapter gg = (GraphicsGenerateAgentAdapter)g ;
			// The clip is saved before narrowing it to the page clip box and restored after
			// super.paint, so the clip does not carry over to later items.
			gg.saveClip() ;
			
			Page page = (Page)parent ;
			Rectangle2D pageClipBox = page.getPageClipBox(context.isOnFrontFace()) ;
			
			gg.setPenCMYK(1,0,0,0) ;
			gg.clip(pageClipBox);
		}
		
		super.paint(g, context);
		
		if (g instanceof GraphicsGenerateAgentAdapter)
		{
			GraphicsGenerateAgentAdapter gg = (GraphicsGenerateAgentAdapter)g ;
			gg.restoreClip() ;
		}
	}

	
	protected void onDraw(GenerateAgent g, AffineTransformContext context) 
	{		
		int pageNum = pageNo[0] ;

		// The front face shows pageNo[0] and the back face pageNo[1].
		if (!context.onFrontFace)
			pageNum = pageNo[1] ;

		Page page = (Page)parent ;
		float[] pageBBoxSize = page.getBBoxSize() ;
		float wid = pageBBoxSize[0] ;
		float hei = pageBBoxSize[1] ;
		
		g.setPenWidth(0.28f) ;
		g.setPenColor(1) ;
		g.setBrushColor(0.6f) ;
		
		
		// Folded-corner size is 15 percent of the shorter side; a 200 by 100 page gives 15.
		float foldWid = Math.min(wid * 0.15f, hei * 0.15f) ;
		
		Point2D pt[] = new Point2D[6] ;
		
		pt[0] = new Point2D.Float(0,0) ;
		pt[1] = new Point2D.Float(0,hei) ;
		pt[2] = new Point2D.Float(wid-foldWid, hei) ;
		pt[3] = new Point2D.Float(wid, hei-foldWid) ;
		pt[4] = new Point2D.Float(wid,0);
		pt[5] = new Point2D.Float(wid-foldWid, hei-foldWid) ;
		
		// Outline runs around the page with the top-right corner cut off, and the two lines from
		// pt[5] draw the fold.
		g.drawLine(pt[0], pt[1]);
		g.drawLine(pt[1], pt[2]);
		g.drawLine(pt[2], pt[3]);
		g.drawLine(pt[3], pt[4]);
		g.drawLine(pt[4], pt[0]);
		
		g.drawLine(pt[2], pt[5]);
		g.drawLine(pt[3], pt[5]);
		
		// A grey bar from 20 percent across and 80 percent up, 60 percent of the width long and a
		// twentieth of the height tall.
		Point2D pRcLB = new Point2D.Double(wid * 2 / 10f , hei * 8 / 10f);
		g.fillRect(pRcLB,wid * 3 / 5f,hei / 20f);

		g.setBrushColor(1) ;
		String pageNumStr = String.valueOf(pageNum) ;
		// The text box is shifted left by a tenth of the height per digit; with width 200, height
		// 100 and "12" it starts at x 80.
		Rectangle2D rcF = new Rectangle2D.Double(wid/2f - hei/10f * pageNumStr.length(), hei * 1 / 3f, hei/2 , hei/4);
		g.drawTxt(rcF, hei/5f, pageNumStr, true, true) ;
	}





	protected Object createSheetElement()
	{
		return null ;
	}

	protected void copyToSheetElement(Object sheetElement)
	{
		super.copyToSheetElement(sheetElement);

		// The target is a template Page, whose front and back content objects must already exist,
		// since both are used without a null check.
		com.galvovex.elecroc.impostpl.template.elements.page.Page copiedPage =
				(com.galvovex.elecroc.impostpl.template.elements.page.Page)sheetElement ;

		com.galvovex.elecroc.impostpl.template.elements.page.PageContent frontPageContent = copiedPage.getFrontPageContent() ;
		com.galvovex.elecroc.impostpl.template.elements.page.PageContent backPageContent = copiedPage.getBackPageContent() ;
		frontPageContent.setPageSource(null) ;
		backPageContent.setPageSource(null) ;
		frontPageContent.setPageNo(pageNo[0]) ;
		backPageContent.setPageNo(pageNo[1]) ;
		frontPageContent.setXOffset(pos[0]) ;
		frontPageContent.setYOffset(pos[1]) ;
		backPageContent.setXOffset(pos[0]) ;
		backPageContent.setYOffset(pos[1]) ;

		Rotation frontRotation = Rotation.valueOf(rotate) ;
		frontPageContent.setRotation(frontRotation) ;

		Rotation backRotation = Rotation.valueOf(rotateBack) ;

		// Back rotation: rotateBack when rotateStyle is set, otherwise the front rotation with a
		// locked origin, or its horizontal mirror without one.
		if (rotateStyle)
		{
			backPageContent.setRotation(backRotation) ;
		}
		else
		{
			if (lockOrigin)
			{
				backPageContent.setRotation(frontRotation) ;
			}
			else
			{
				backPageContent.setRotation(frontRotation.getHorizontalSymmetricalRotation()) ;
			}
		}

		// Anchor points are only written for independent pages; the back anchor is mirrored only
		// when the origin is locked and content is not centred.
		if (parent instanceof IndependentPage)
		{
			ReferencePoint frontAnchorPoint = ReferencePoint.findByValue(start) ;

			frontPageContent.setElementAnchorPoint(frontAnchorPoint);
			ReferencePoint backAnchorPoint = frontAnchorPoint ;

			if (lockOrigin)
			{
				if (!center)
				{
					backAnchorPoint = backAnchorPoint.getHorizontalSymmetricalReferencePoint() ;
				}
			}

			backPageContent.setElementAnchorPoint(backAnchorPoint);
		}
	}

	//--------------- class function ---------------------


	public static PageContent readFromXMLElement(Element pageElement, Page page)
	{
		PageContent pageContent = new PageContent(page) ;

		pageContent.pageNo = XMLUtil.parseIntValueArray(pageElement, "PageNo") ;
		// Rotation is parsed as a float and truncated, so "90.0" gives 90 and "45.7" gives 45.
		pageContent.rotate = (int)XMLUtil.parseFloatValue(pageElement, "Rotate", 0) ;
		pageContent.pos = XMLUtil.parseFloatValueArray(pageElement, "Position") ;
		pageContent.start = XMLUtil.parseIntValue(pageElement, "Start", 6) ;
		pageContent.center = XMLUtil.parseBooleanValue(pageElement, "Center", true) ;
		pageContent.lockOrigin = XMLUtil.parseBooleanValue(pageElement,
			"LockOrigin", true) ;
		pageContent.rotateStyle = XMLUtil.parseBooleanValue(pageElement,
			"RotateStyle", false) ;
		pageContent.rotateBack = (int)XMLUtil.parseFloatValue(pageElement, "RotateBack", 0) ;

		return pageContent ;
	}

}
