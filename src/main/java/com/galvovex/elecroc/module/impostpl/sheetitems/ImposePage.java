/*
 * Represents a page that sits inside an Impose parent and takes its size, offset and clip area
 * from that parent instead of storing them. It has no rotation of its own and appears on both
 * faces. readFromXMLElement builds one from a page element by reading its content and its PageCrop
 * children. copyToSheetElement writes it out as a frozen template page visible on front and back,
 * deriving each face's page number, offset, rotation and anchor point from the page content.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class ImposePage extends Page {
	protected ImposePage(SheetItem parent) {
		super(parent);
	}

	public ImposePage(Impose impose){
		super(impose);
	}
	
	/**
	 * Always true, whichever face is asked about.
	 */
	public boolean onFace(boolean front){
		return true;
	}
	
	/**
	 * A fresh {0, 0} pair, so the page adds no offset of its own.
	 */
	protected float[] getPageOffset() {
		return new float[2];
	}

	/**
	 * Requires the parent to be an Impose, which computes where this page's bounding box lies
	 * within its layout.
	 */
	public float[] getLocalOffset() {
		Impose impose = (Impose) parent;
		return impose.getPageBBoxPosition(this);
	}

	public int getLocalRotate(AffineTransformContext t) {
		return 0;
	}

	/**
	 * Every page of one Impose shares the parent's pageWidth and pageHeight.
	 */
	public float[] getLocalSize() {
		Impose impose = (Impose) parent;
		return new float[] { impose.pageWidth, impose.pageHeight };
	}

	public float[] getBBoxSize() {
		return getLocalSize();
	}

	/**
	 * The parent's clip box for this page is mapped through the parent's transform for the
	 * requested face. Only two opposite corners are transformed, and setFrameFromDiagonal
	 * normalizes them: a 180° turn maps (0,0)-(10,20) to (0,0) and (-10,-20), giving x=-10, y=-20,
	 * w=10, h=20.
	 */
	public Rectangle2D getPageClipBox(boolean isFrontFace) {
		AffineTransform at = parent
				.getAffineTransform(new AffineTransformContext(-1, -1, isFrontFace));
		Rectangle2D localClipBox = ((Impose) parent).getPageLocalClipBox(
				this, isFrontFace);
		Point2D p1 = new Point2D.Double(localClipBox.getX(), localClipBox
				.getY());
		Point2D p2 = new Point2D.Double(localClipBox.getX()
				+ localClipBox.getWidth(), localClipBox.getY()
				+ localClipBox.getHeight());
		at.transform(p1, p1);
		at.transform(p2, p2);
		Rectangle2D clipBox = new Rectangle2D.Double();
		clipBox.setFrameFromDiagonal(p1, p2);
		return clipBox;
	}

	protected void onDraw(GenerateAgent genAgent, AffineTransformContext t) {
	}	
	
	/**
	 * Content is read first, then one PageCrop per PageCrop child element. With no such children
	 * the array is empty rather than null, which the base class loops rely on.
	 */
	public static Page readFromXMLElement(Element pageElement, Impose impose) {
		Page page = new ImposePage(impose);

		page.pageContent = PageContent.readFromXMLElement(pageElement, page);

		Element[] cropElements = XMLUtil.getElementByTagName(pageElement,
				"PageCrop");
		page.pageCrops = new PageCrop[cropElements.length];
		for (int i = 0; i < cropElements.length; i++) {
			page.pageCrops[i] = PageCrop.readFromXMLElement(cropElements[i],
					page);
		}

		return page;
	}

	/**
	 * The base call adds crop marks and the link flag first; the fields set here override or
	 * extend that state.
	 */
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);

		com.galvovex.elecroc.impostpl.template.elements.page.Page copiedPage = (com.galvovex.elecroc.impostpl.template.elements.page.Page) sheetElement;
		copiedPage.setLockState(LockState.FROZEN);
		copiedPage.setVisibleSide(Side.FRONT_AND_BACK);
		copiedPage.setLinkFrontAndBack(pageContent.lockOrigin);

		com.galvovex.elecroc.impostpl.template.elements.page.PageContent frontPageContent = copiedPage
				.getFrontPageContent();
		com.galvovex.elecroc.impostpl.template.elements.page.PageContent backPageContent = copiedPage
				.getBackPageContent();
		frontPageContent.setPageSource(null);
		backPageContent.setPageSource(null);
		
		// Index 0 of pageNo feeds the front face and index 1 the back; both faces share the same
		// content position.
		frontPageContent.setPageNo(pageContent.pageNo[0]);
		backPageContent.setPageNo(pageContent.pageNo[1]);

		frontPageContent.setXOffset(pageContent.pos[0]);
		frontPageContent.setYOffset(pageContent.pos[1]);
		backPageContent.setXOffset(pageContent.pos[0]);
		backPageContent.setYOffset(pageContent.pos[1]);

		Rotation frontRotation = Rotation.valueOf(pageContent.rotate);
		Rotation backRotation = frontRotation;
		// With rotateStyle set, the back takes its own rotateBack value instead of copying the
		// front.
		if (pageContent.rotateStyle) {
			backRotation = Rotation.valueOf(pageContent.rotateBack);
			// A back rotation of 90 or 270 is turned by 180 only when neither lockOrigin nor
			// center is set; 0 and 180 stay as read.
			if ((pageContent.lockOrigin || pageContent.center)
					|| (!(backRotation == Rotation.R270 || backRotation == Rotation.R90))) {
				;
			} else {
				backRotation = backRotation.rotate(Rotation.R180, false);
				backPageContent.setRotation(backRotation);
			}
		}

		// The back rotation is applied here in every case, after any adjustment above.
		frontPageContent.setRotation(frontRotation);
		backPageContent.setRotation(backRotation);

		// A centered page anchors at CENTER; otherwise the anchor is looked up from the content's
		// start value.
		ReferencePoint frontAnchorPoint = ReferencePoint.CENTER;
		if (!pageContent.center) {
			frontAnchorPoint = ReferencePoint.findByValue(pageContent.start);
		}
		frontPageContent.setParentAnchorPoint(frontAnchorPoint);
		frontPageContent.setElementAnchorPoint(frontAnchorPoint);

		// A locked origin or a centered page keeps the front anchor on the back; otherwise the
		// back uses the horizontally mirrored anchor.
		if (pageContent.lockOrigin || pageContent.center) {
			backPageContent.setParentAnchorPoint(frontAnchorPoint);
			backPageContent.setElementAnchorPoint(frontAnchorPoint);
		} else {
			ReferencePoint backAnchorPoint = frontAnchorPoint
					.getHorizontalSymmetricalReferencePoint();
			backPageContent.setParentAnchorPoint(backAnchorPoint);
			backPageContent.setElementAnchorPoint(backAnchorPoint);
		
		}
	}
}
