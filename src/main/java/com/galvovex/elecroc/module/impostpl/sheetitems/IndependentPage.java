/*
 * Represents a page placed directly on a Sheet, with its own size, offset, lock flag and placement
 * code read from XML. The placement code decides which faces show it: 1 front only, 2 back only, 3
 * both, and any other value neither. Front rotation always comes from rotate. The back uses
 * rotateBack when rotateStyle is set; otherwise it uses rotate, swapping 90 and 270 unless
 * lockOrigin is set. The clip box is the page's own size rectangle mapped through its own
 * transform. copyToSheetElement writes these values, plus per-face content settings, onto a
 * template page.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class IndependentPage extends Page {
	/**
	 * Becomes LOCKED or NOT_LOCKED when copied to the template page.
	 */
	protected boolean lock;
	
	public IndependentPage(Sheet sheet){
		super(sheet);
	}
	
	/**
	 * 1 = front, 2 = back, 3 = both; the default 0 makes onFace false for both faces.
	 */
	protected int placement = 0;

	/**
	 * Width at index 0 and height at index 1; it stays null until readFromXMLElement sets it, so
	 * size-based methods need that call first.
	 */
	protected float[] size;

	protected float[] offset;

	public boolean onFace(boolean front) {
		if (front) {
			if (!(placement == 3 || placement == 1)) {
				return false;
			}
		} else {
			if (!(placement == 3 || placement == 2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Null here, unlike ImposePage's zero pair; callers must allow for that.
	 */
	protected float[] getPageOffset() {
		return null;
	}

	/**
	 * A new array is returned so callers cannot change the stored offset.
	 */
	public float[] getLocalOffset() {
		return new float[] { offset[0], offset[1] };
	}

	/**
	 * Without rotateStyle the back mirrors the front rotation unless lockOrigin is set. For
	 * example, rotate=90 on the back gives 270, or 90 when locked. With rotateStyle the back
	 * simply uses rotateBack.
	 */
	public int getLocalRotate(AffineTransformContext t) {
		if (!pageContent.rotateStyle) {
			if (!t.isOnFrontFace()) {
				if (pageContent.lockOrigin) {
					return pageContent.rotate;
				} else {
					return revertRotate(pageContent.rotate);
				}
			} else {
				return pageContent.rotate;
			}
		} else {
			if (!t.isOnFrontFace()) {
				return pageContent.rotateBack;
			} else {
				return pageContent.rotate;
			}
		}
	}

	/**
	 * Swaps 90 and 270, leaves 0 and 180 unchanged, and maps any other value to 0.
	 */
	private int revertRotate(int r) {
		switch (r) {
		case 0:
			return 0;
		case 90:
			return 270;
		case 180:
			return 180;
		case 270:
			return 90;
		default:
			return 0;
		}
	}

	public float[] getLocalSize() {
		return new float[] { size[0], size[1] };
	}

	public float[] getBBoxSize() {
		return new float[] { size[0], size[1] };
	}

	/**
	 * Unlike ImposePage, this uses the page's own transform over a box starting at the origin.
	 * Transforming two corners and then using setFrameFromDiagonal keeps the width and height
	 * positive after rotation.
	 */
	public Rectangle2D getPageClipBox(boolean isFrontFace) {
		AffineTransform at = getAffineTransform(new AffineTransformContext(-1, -1,
				isFrontFace));
		Rectangle2D localClipBox = new Rectangle2D.Double(0, 0, size[0],
				size[1]);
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
	
	public static IndependentPage readFromXMLElement(Element pageElement, Sheet sheet) {
		IndependentPage page = new IndependentPage(sheet);

		page.pageContent = PageContent.readFromXMLElement(pageElement, page);

		// Size and Offset are read as float arrays; later code reads indices 0 and 1 of each.
		page.size = XMLUtil.parseFloatValueArray(pageElement, "Size");
		page.offset = XMLUtil.parseFloatValueArray(pageElement, "Offset");

		// Lock defaults to false and Placement to 0 when the attribute is absent.
		page.lock = XMLUtil.parseBooleanValue(pageElement, "Lock", false);
		page.placement = XMLUtil.parseIntValue(pageElement, "Placement", 0);

		Element[] cropElements = XMLUtil.getElementByTagName(pageElement,
				"PageCrop");
		// A page with no PageCrop children gets an empty array, not null.
		page.pageCrops = new PageCrop[cropElements.length];
		for (int i = 0; i < cropElements.length; i++) {
			page.pageCrops[i] = PageCrop.readFromXMLElement(cropElements[i],
					page);
		}

		return page;
	}

	/**
	 * The base call adds crop marks first; the geometry, lock state and visible side are then
	 * written onto the same template page.
	 */
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);

		com.galvovex.elecroc.impostpl.template.elements.page.Page copiedPage = (com.galvovex.elecroc.impostpl.template.elements.page.Page) sheetElement;
		copiedPage.setWidth(size[0]);
		copiedPage.setHeight(size[1]);
		copiedPage.setXOffset(offset[0]);
		copiedPage.setYOffset(offset[1]);
		copiedPage.setLinkFrontAndBack(pageContent.lockOrigin);
		copiedPage.setLockState(lock ? LockState.LOCKED : LockState.NOT_LOCKED);
		copiedPage.setVisibleSide(getVisibleSide(placement));

		Rotation frontRotation = Rotation.valueOf(pageContent.rotate);
		Rotation backRotation = frontRotation;
		// The page-level rotation is always the front rotation; the back face may differ below.
		copiedPage.setRotation(frontRotation);

		com.galvovex.elecroc.impostpl.template.elements.page.PageContent frontPageContent = copiedPage
				.getFrontPageContent();
		com.galvovex.elecroc.impostpl.template.elements.page.PageContent backPageContent = copiedPage
				.getBackPageContent();
		// Both faces lose their page source and get the page numbers from pageNo[0] and pageNo[1].
		frontPageContent.setPageSource(null);
		backPageContent.setPageSource(null);
		
		frontPageContent.setPageNo(pageContent.pageNo[0]);
		backPageContent.setPageNo(pageContent.pageNo[1]);

		frontPageContent.setXOffset(pageContent.pos[0]);
		frontPageContent.setYOffset(pageContent.pos[1]);
		backPageContent.setXOffset(pageContent.pos[0]);
		backPageContent.setYOffset(pageContent.pos[1]);

		ReferencePoint frontAnchorPoint = ReferencePoint.CENTER;
		if (!pageContent.center) {
			frontAnchorPoint = ReferencePoint.findByValue(pageContent.start);
		}
		frontPageContent.setParentAnchorPoint(frontAnchorPoint);
		frontPageContent.setElementAnchorPoint(frontAnchorPoint);

		// A locked origin or a centered page shares the front anchor; otherwise the back gets the
		// horizontally mirrored anchor.
		if (pageContent.lockOrigin || pageContent.center) {
			backPageContent.setParentAnchorPoint(frontAnchorPoint);
			backPageContent.setElementAnchorPoint(frontAnchorPoint);
		} else {
			ReferencePoint backAnchorPoint = frontAnchorPoint
					.getHorizontalSymmetricalReferencePoint();
			backPageContent.setParentAnchorPoint(backAnchorPoint);
			backPageContent.setElementAnchorPoint(backAnchorPoint);
			// Only when there is no separate back rotation is a 90 or 270 back derived by turning
			// the front rotation by 180.
			if (!pageContent.rotateStyle) {
				if ((backRotation == Rotation.R270 || backRotation == Rotation.R90)) {
					backRotation = frontPageContent.getRotation().rotate(
							Rotation.R180, false);
					backPageContent.setRotation(backRotation);
				}
			}
		}
		// An explicit rotateBack overrides any back rotation set above.
		if(pageContent.rotateStyle){
			backRotation = Rotation.valueOf(pageContent.rotateBack);
			backPageContent.setRotation(backRotation);
		}
	}

}
