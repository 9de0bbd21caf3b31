/*
 * Lays out sheet elements inside a parent element using a guillotine bin packer. The constructor
 * measures the usable area and sizes the packer to it, so each AutoPack serves a single packing
 * pass. The usable area is the parent's bounds, halved for work-and-turn or work-and-tumble, minus
 * the margins. Element bounds are shifted into coordinates relative to that area, packed, then
 * shifted back when placed. Placed elements are centered on their parent. When existing children
 * are repacked, pages that did not fit are stacked beside the sheet in staggered columns.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.pack.GuillotineBinPack;
import com.galvovex.ganging.common.pack.PackRect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AutoPack {

	/**
	 * Scale between element units and the packer's integers. Nothing in this class changes it from
	 * 1, so every conversion reduces to int truncation.
	 */
	private float precesion = 1f;
	private GuillotineBinPack guillotineBinPack;
	/**
	 * Packing area in parent coordinates. It must start at (0,0): calcCombineRect measures the
	 * parent through getSheetElementBounds, which subtracts this origin.
	 */
	private Rectangle combineRect = new Rectangle();
	private float[] moduleSize;
	private SheetElement parentElement;
	private Side side;
	private AutoGangingParams gangingParams;

	public AutoPack(SheetElement parentElement, Side side,
			AutoGangingParams gangingParams) {
		this.parentElement = parentElement;
		this.side = side;
		this.gangingParams = gangingParams;
		preParam();
	}

	private void preParam() {
		// This must come first, while combineRect still has its zero origin. The packer below is
		// sized from the result.
		combineRect = calcCombineRect();
		moduleSize = calcModuleSize();
		// pack part
		guillotineBinPack = new GuillotineBinPack(combineRect.width,
				combineRect.height);
		// Sets the packer's unit width and height from the module size and turns on unit-multiple
		// adjustment before the unit regions are computed.
		guillotineBinPack.SetUnitWH((int) moduleSize[0], (int) moduleSize[1]);
		guillotineBinPack.setIsAdjustUnitMultiple(true);
		guillotineBinPack.CalcUnitRegionPart(false);
	}

	private Rectangle calcCombineRect() {
		WorkStyle workStyle = parentElement.getWorkStyle();
		float[] margins = gangingParams.getMargins();
		Rectangle rect = getSheetElementBounds(parentElement);
		// margins are ordered top, left, bottom, right
		int top = (int) (margins[0] * precesion);
		int left = (int) (margins[1] * precesion);
		int bottom = (int) (margins[2] * precesion);
		int right = (int) (margins[3] * precesion);
		int width = rect.width;
		int height = rect.height;
		// Halving happens before the margins are taken off. Example: a 1000 x 700 parent under
		// WORK_AND_TURN with margins top 10, left 20, bottom 30, right 40 gives 500 - 20 - 40 =
		// 440 wide and 700 - 10 - 30 = 660 high.
		if (workStyle != null) {
			if (workStyle == WorkStyle.WORK_AND_TURN) {
				width /= 2;
			} else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
				height /= 2;
			}
		}
		// The y origin moves up by the bottom margin, not the top one, matching the bottom-left
		// anchoring used by setSheetElementLocation.
		rect.setBounds(rect.x + left, rect.y + bottom, width - left - right,
				height - top - bottom);
		return rect;
	}

	private float[] calcModuleSize() {
		float[] moduleSize = gangingParams.getModuleSize();
		return new float[] { Util.toUpInt(moduleSize[0]) * precesion,
				Util.toUpInt(moduleSize[1]) * precesion };
	}

	private int[] calcGap() {
		Gap gap = gangingParams.getGap();
		return new int[] { (int) (gap.getHorGap() * precesion),
				(int) (gap.getVerGap() * precesion) };
	}

	// private method part
	private Rectangle getSheetElementBounds(SheetElement element) {
		// Returns the element's bounds relative to combineRect's origin, truncated to ints. Pages
		// use their bleed view when the gap type is 1, so the bleed area is what gets packed.
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		Rectangle2D rect2D = eleView.getBounds();
		if (element instanceof Page && gap.getType() == 1) {
			Page.PageBleedView pageView = ((Page) element)
					.getBleedElementView(side);
			rect2D = pageView.getBounds();
		}
		return new Rectangle((int) (rect2D.getX() * precesion) - combineRect.x,
				(int) (rect2D.getY() * precesion) - combineRect.y, (int) (rect2D.getWidth() * precesion),
				(int) (rect2D.getHeight() * precesion));
	}

	private Rectangle getSheetElementModuleBounds(SheetElement element) {
		// Position is translated exactly as in getSheetElementBounds. When modules are enabled,
		// the size instead comes from gangingParams.toModuleSize, so width and height may differ
		// from the drawn size.
		if (!gangingParams.isModuleEnabled()) {
			return getSheetElementBounds(element);
		}
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		Rectangle2D rect2D = eleView.getBounds();
		if (element instanceof Page && gap.getType() == 1) {
			Page.PageBleedView pageView = ((Page) element)
					.getBleedElementView(side);
			rect2D = pageView.getBounds();
		}
		double[] toModuleSize = gangingParams.toModuleSize(rect2D.getWidth(), rect2D.getHeight());
		return new Rectangle((int) (rect2D.getX() * precesion) - combineRect.x,
				(int) (rect2D.getY() * precesion) - combineRect.y, (int) (toModuleSize[0] * precesion),
				(int) (toModuleSize[1] * precesion));
	}

	private void setSheetElementLocation(SheetElement element, Point pt) {
		// This is the inverse of getSheetElementBounds: it adds combineRect's origin back, divides
		// by precesion and anchors the bottom-left corner there. A type-1 gap page moves its bleed
		// view to the same point, matching the bounds that were packed.
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		Point2D pt2D = new Point2D.Float((pt.x + combineRect.x) / precesion,
				(pt.y + combineRect.y) / precesion);
		eleView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
		if (element instanceof Page && gap.getType() == 1) {
			Page.PageBleedView pageView = ((Page) element)
					.getBleedElementView(side);
			pageView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
		}
	}

	/**
	 * Inserts children one at a time through addNew instead of in a batch. Children that get no
	 * rectangle are staggered aside, and everything the packer holds is then placed.
	 */
	private boolean autoGangingExistSheetElement0() {
		boolean bRet = true;
		LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
		LinkedList<SheetElement> childrenElement = AutoPack
				.getGangingChildrenElement(parentElement);
		for (SheetElement element : childrenElement) {
			if (element.getLockState() != LockState.LOCKED) {
				if (element instanceof Mark) {
					if (element instanceof BottomSheetElement) {
					}
				}
			}
			bRet = addNew(element);
			if (!bRet) {
				unGangingList.add(element);
			}
		}
		List<PackRect> usedRectangles = guillotineBinPack.GetUsedRectangles();
		gangingSheetElement(usedRectangles);
		ungangingSheetElement(unGangingList);
		return bRet;
	}

	/**
	 * Repacks every ganging child of the parent in one batch. Each child is first reset to R0 so
	 * its measured size is unrotated, and gangingSheetElement applies any rotation the packer
	 * chose. Returns true only when every child received a rectangle.
	 */
	private boolean autoGangingExistSheetElement() {
		LinkedList<SheetElement> sheetElements = getGangingChildrenElement(parentElement);
		ArrayList<PackRect> dstRects = new ArrayList<PackRect>(sheetElements.size());
		List<PackRect> binPackrects = new ArrayList<PackRect>(sheetElements.size());
		for (SheetElement element : sheetElements) {
			element.setRotation(Rotation.R0);
			Rectangle sheetElementBounds = getSheetElementBounds(element);
			PackRect packRect = new PackRect(sheetElementBounds.width, sheetElementBounds.height, element);
			binPackrects.add(packRect);
		}
		guillotineBinPack.SmartInsert(binPackrects, dstRects);
		guillotineBinPack.GetFreeRectangles();
		ArrayList<PackRect> usedRectangles = guillotineBinPack.GetUsedRectangles();
		LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
		LinkedList<SheetElement> usedElements = new LinkedList<SheetElement>();
		// Each PackRect carries its element as origin, which is how packed rectangles map back to
		// elements.
		for (PackRect pack : usedRectangles) {
			SheetElement element = (SheetElement) pack.getOrigin();
			usedElements.add(element);
		}
		for (SheetElement sheetElement : sheetElements) {
			if (!usedElements.contains(sheetElement)) {
				unGangingList.add(sheetElement);
			}
		}
		gangingSheetElement(usedRectangles);
		ungangingSheetElement(unGangingList);
		if (sheetElements.size() == usedRectangles.size()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Packs elements that are not yet under the parent, each reset to R0 first. Only those that
	 * fit are added as children and placed. The rest are returned unmoved for the caller to put
	 * elsewhere.
	 */
	private List<? extends SheetElement> autoGangingSheetElement(List<? extends SheetElement> allPages) {
		ArrayList<PackRect> dstRects = new ArrayList<PackRect>(allPages.size());
		List<PackRect> binPackrects = new ArrayList<PackRect>(allPages.size());
		for (SheetElement element : allPages) {
			element.setRotation(Rotation.R0);
			Rectangle sheetElementBounds = getSheetElementBounds(element);
			PackRect packRect = new PackRect(sheetElementBounds.width, sheetElementBounds.height, element);
			binPackrects.add(packRect);
		}
		guillotineBinPack.SmartInsert(binPackrects, dstRects);
		guillotineBinPack.GetFreeRectangles();
		ArrayList<PackRect> usedRectangles = guillotineBinPack.GetUsedRectangles();
		LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
		LinkedList<SheetElement> usedElements = new LinkedList<SheetElement>();
		for (PackRect pack : usedRectangles) {
			SheetElement element = (SheetElement) pack.getOrigin();
			usedElements.add(element);
		}
		for (SheetElement sheetElement : allPages) {
			if (!usedElements.contains(sheetElement)) {
				unGangingList.add(sheetElement);
			}
		}
		parentElement.addChildSheetElements(usedElements);
		gangingSheetElement(usedRectangles);
		return unGangingList;
	}

	private boolean addNew(SheetElement element) {
		Rectangle sheetElementBounds = getSheetElementBounds(element);
		PackRect packRect = new PackRect(sheetElementBounds.width, sheetElementBounds.height, element);
		// Best-short-side-fit placement with minimize-area splitting. A null result means no free
		// rectangle could hold the element.
		packRect = guillotineBinPack.Insert(packRect, false,
				GuillotineBinPack.FreeRectChoiceHeuristic.RectBestShortSideFit,
				GuillotineBinPack.GuillotineSplitHeuristic.SplitMinimizeArea);
		System.out.println(packRect != null);
		if (packRect != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves each element to its packed position and turns it 90 degrees when the packer rotated
	 * its rectangle. The placed elements are then centered on their parent; an empty list skips
	 * centering.
	 */
	private void gangingSheetElement(List<PackRect> packRects) {
		List<SheetElement> elementList = new ArrayList<SheetElement>();
		for (PackRect pack : packRects) {
			SheetElement element = (SheetElement) pack.getOrigin();
			setSheetElementLocation(element, new Point(pack.getX(), pack.getY()));
			if (pack.isRotated()) {
				element.setRotation(element.getRotation().rotate(Rotation.R90, false));
			}
			elementList.add(element);
		}
		boolean isCenter = true;
		if (isCenter && !elementList.isEmpty()) {
			CenterSheetElementOnPlateAction.centerSheetElementOnParent(elementList, true, true);
		}
	}

	private void ungangingSheetElement(List<SheetElement> unElementList) {
		float xOffset = 100f;
		float yOffset = 72f;
		float TOP = 200f;

		// Only pages move, and n counts pages only; other leftovers stay put. Page n goes to
		// column n / 10 + 1 and step n % 10. With TOP 200, page 13 lands at x = 200 * 2 + 100 * 3
		// = 700 and y = -72 * 3 = -216, anchored top-left.
		int n = 0;
		if (gangingParams.isIncrement()) {
			// With increment on, column spacing becomes a random fraction of the parent's local
			// width, so repeated runs spread their leftovers differently.
			TOP = (float) (parentElement.getLocalWidth() * Math.random());
		}
		Gap gap = gangingParams.getGap();
		// pages that could not be packed are laid out in staggered columns of ten
		for (SheetElement element : unElementList) {
			if (element instanceof Page) {
				int offset = n % 10;
				int clomn = (n / 10) + 1;
				Point2D pt2D = new Point2D.Float(0 + TOP * clomn + xOffset * offset, 0 - yOffset * offset);
				ElementView eleView = element.getElementView(side);
				eleView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
				if (gap.getType() == 1) {
					Page.PageBleedView pageView = ((Page) element)
							.getBleedElementView(side);
					pageView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
				}
				n++;
			}
		}

	}

	/**
	 * Adds newPages as children when given, then repacks all ganging children, old and new.
	 * Reports whether every one of them fit.
	 */
	public boolean addNewSheetElements(List<? extends SheetElement> newPages) {
		boolean bRet = true;
		if (newPages != null) {
			parentElement.addChildSheetElements(newPages);
		}
		bRet = autoGangingExistSheetElement();
		return bRet;
	}

	public List<Page> autoGangingPages(List<Page> allPages) {
		// The cast is unchecked. It holds because the returned list only holds elements taken from
		// allPages.
		return  (List<Page>) autoGangingSheetElement(allPages);
	}
	
	public static LinkedList<SheetElement> getGangingChildrenElement(SheetElement parentElement) {
		// Collects pages, groups and marks in the order reverseVisit delivers them. Because &&
		// binds tighter than ||, the BottomSheetElement exclusion applies only to marks.
		final LinkedList<SheetElement> childrenElement = new LinkedList<SheetElement>();
		parentElement.reverseVisit(new SheetElementVisitor() {
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup
						|| sheetElement instanceof Mark && !(sheetElement instanceof BottomSheetElement)) {
					childrenElement.add(sheetElement);
				}
				return true;
			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
			
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Pages and groups are packed as whole units, so their children are skipped and
				// never collected on their own.
				if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;
			}
		});
		return childrenElement;
	}
	
	public static List<Page> gangingAll(SheetElement parentElement, Side side, List<Page> pages, IComposeParam composeParam) {
		// Packs pages onto parentElement with fresh params built from composeParam. Returns the
		// pages that did not fit; these are not added to the parent.
		AutoGangingParams gangingParams = new AutoGangingParams(false, Rotation.R0, false, composeParam);
		AutoPack ganging = new AutoPack(parentElement, side, gangingParams);
		List<Page> unGangingPages = ganging.autoGangingPages(pages);
		return unGangingPages;
	}

}
