/*
 * Lays out the child elements of a parent sheet element on one side, inside a packing area. Float
 * coordinates are scaled by `precesion` and truncated to ints. The constructor sizes a
 * `CombinePage` to the parent bounds minus margins. Elements are fed in as `CombineFile`s, and the
 * packed positions are written back. Pages that do not fit are parked outside the sheet in a
 * staggered grid. The static `ganging` entry point picks `AutoPack` or this class and then calls
 * `addNewSheetElements`.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.combine.CombineFile;
import com.galvovex.ganging.common.combine.CombinePage;
import com.galvovex.ganging.common.combine.CombineParam;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

public final class AutoGanging {
	
	/**
	 * Scale from float coordinates to packer integers, truncated: 12.3456 becomes 12345.
	 */
	private float precesion = 1000;
	
	private CombinePage combinePage;
	
	/**
	 * Packing area in scaled units. It starts empty, so the first `getSheetElementBounds` call,
	 * for the parent inside `calcCombineRect`, subtracts an offset of 0,0.
	 */
	private Rectangle CombineRect = new Rectangle();
	
	private SheetElement parentElement;
	
	private Side side;
	
	private AutoGangingParams gangingParams;
	
	public AutoGanging(SheetElement parentElement, Side side, AutoGangingParams gangingParams) {
		this.parentElement = parentElement;
		this.side = side;
		this.gangingParams = gangingParams;
		// Must run before any bounds are taken, because every later rectangle is made relative to
		// `CombineRect`.
		preParam();
	}
	
	private void preParam() {
		CombineRect = calcCombineRect();
		CombineParam param = new CombineParam(new int[]{CombineRect.width, CombineRect.height}, calcGap());
		combinePage = new CombinePage(param);
	}
	
	private Rectangle calcCombineRect() {
		WorkStyle workStyle = parentElement.getWorkStyle();
		float[] margins = gangingParams.getMargins();
		
		Rectangle rect = getSheetElementBounds(parentElement);
		
		// Margins are read in the order top, left, bottom, right and scaled like every other
		// coordinate.
		int top = (int) (margins[0] * precesion);
		int left = (int) (margins[1] * precesion);
		int bottom = (int) (margins[2] * precesion);
		int right = (int) (margins[3] * precesion);
		
		int width = rect.width;
		int height = rect.height;
		
		if (workStyle != null) {
			// Work-and-turn halves the usable width and work-and-tumble halves the height, so only
			// one half of the sheet is packed.
			if (workStyle == WorkStyle.WORK_AND_TURN) {
				width /= 2;
			} else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
				height /= 2;
			}
		}
		
		// The origin moves by the left and bottom margins, matching the bottom-left reference used
		// when placing. Example: x 0, width 800000, margins 10 each gives x 10000 and width
		// 780000.
		rect.setBounds(rect.x + left, rect.y + bottom, width - left - right, height - top - bottom);
		
		return rect;
	}
	
	private int[] calcGap() {
		Gap gap = gangingParams.getGap();
		return new int[] {(int)(gap.getHorGap() * precesion), (int)(gap.getVerGap() * precesion)};
	}
	
	private Rectangle getSheetElementBounds(SheetElement element) {
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		Rectangle2D rect2D = eleView.getBounds();
		// With gap type 1, pages are measured by their bleed view instead of their trimmed view.
		if (element instanceof Page && gap.getType() == 1) {
			Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
			rect2D = pageView.getBounds();
		}
		// Scales, then translates into area-relative coordinates so the packer works from the
		// area's own origin.
		return new Rectangle((int) (rect2D.getX() * precesion) - CombineRect.x, (int) (rect2D
				.getY() * precesion) - CombineRect.y, (int) (rect2D.getWidth() * precesion),
				(int) (rect2D.getHeight() * precesion));
	}
	
	/**
	 * Same position as `getSheetElementBounds`, but with the size rounded by `toModuleSize` when
	 * modules are enabled.
	 */
	private Rectangle getSheetElementModuleBounds(SheetElement element) {
		if (!gangingParams.isModuleEnabled()) {
			return getSheetElementBounds(element);
		}
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		Rectangle2D rect2D = eleView.getBounds();
		if (element instanceof Page && gap.getType() == 1) {
			Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
			rect2D = pageView.getBounds();
		}
		double[] toModuleSize = gangingParams.toModuleSize(rect2D.getWidth(), rect2D.getHeight());
		return new Rectangle((int) (rect2D.getX() * precesion) - CombineRect.x, (int) (rect2D
				.getY() * precesion) - CombineRect.y, (int) (toModuleSize[0] * precesion),
				(int) (toModuleSize[1] * precesion));
	}
	
	private void setSheetElementLocation(SheetElement element, Point pt) {
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		
		// Inverse of `getSheetElementBounds`: adds the area offset back and divides by
		// `precesion`. With gap type 1, the bleed view is moved to the same point.
		Point2D pt2D = new Point2D.Float((pt.x + CombineRect.x) / precesion, (pt.y + CombineRect.y) / precesion);
		eleView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
		if (element instanceof Page && gap.getType() == 1) {
			Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
			pageView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
		}
	}
	
	/**
	 * Existing children are clipped to the area and added as locked files, so new pages are packed
	 * around them. Children fully outside the area are skipped.
	 */
	private void lockExistSheetElement() {
		Rectangle combinePageBounds = new Rectangle(0, 0, CombineRect.width, CombineRect.height);
		LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
		for (SheetElement element : childrenElement) {
			Rectangle sheetElementBounds = getSheetElementBounds(element);
			sheetElementBounds = combinePageBounds.intersection(sheetElementBounds);
			if (sheetElementBounds.isEmpty()) {
				continue;
			}
			CombineFile file = new CombineFile(element, sheetElementBounds);
			file.setLocked(true);
			combinePage.addNewFile(file);
		}
	}
	
	private boolean incrementGangingExistSheetElement(List<? extends SheetElement> newPages) {
		LinkedList<CombineFile> gangingList = new LinkedList<CombineFile>();
		LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();

		// Locking happens before the new pages join the parent; otherwise they would be collected
		// as existing children and locked too.
		lockExistSheetElement();
		parentElement.addChildSheetElements(newPages);

		boolean bRet = true;
		for (SheetElement page : newPages) {
			CombineFile newFile = new CombineFile(page, getSheetElementBounds(page));
			bRet = combinePage.addNewFile(newFile);
			gangingList.add(newFile);
			if (!bRet) {
				unGangingList.add(page);
			}
		}
		// Unplaced pages are parked after positions are applied, so their parking location is the
		// last one set.
		gangingSheetElement(gangingList);
		ungangingSheetElement(unGangingList);
		return bRet;
	}
	
	/**
	 * 自动拼版或正反面
	 */
	private boolean autoGangingExistSheetElement() {
		boolean bRet = true;
		LinkedList<SheetElement> unGangingList = new LinkedList<SheetElement>();
		LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
		for (SheetElement element : childrenElement) {
			Rectangle sheetElementBounds = getSheetElementBounds(element);
			
			CombineFile file = new CombineFile(element, sheetElementBounds);
			// Locked elements and marks other than bottom-sheet elements are added as fixed
			// obstacles; everything else may be moved by the packer.
			if (element.getLockState() == LockState.LOCKED || 
					(element instanceof Mark && !(element instanceof BottomSheetElement))) {
				file.setLocked(true);
			}
			
			if (!combinePage.addNewFile(file)) {
				bRet = false;
				unGangingList.add(element);
			}
		}
		
		// Repositions every file held by the page, including locked ones.
		gangingSheetElement(combinePage.getCombineFileList());
		ungangingSheetElement(unGangingList);
		return bRet;
	}
	
	private void gangingSheetElement(LinkedList<CombineFile> fileList) {
		for (CombineFile file : fileList) {
			setSheetElementLocation(file.getElement(), new Point(
					file.getFileFastScanPosition(), file.getFileSlowScanPosition()));
		}
	}
	
	/**
	 * Parks pages in columns of ten. For n = 13: offset 3, column 2, so x = 2·xstart + 300 and y =
	 * −216. Non-page elements are skipped and do not advance n.
	 */
	private void ungangingSheetElement(List<SheetElement> unElementList) {
		float xOffset = 100;
		float yOffset = 72;
		float xstart = 200;
		int n = 0;
		
		if (gangingParams.isIncrement()) {
			// In increment mode the column start is random within the parent's local width.
			xstart = (float) (parentElement.getLocalWidth() * Math.random());
		}
		
		Gap gap = gangingParams.getGap();
		
		for (SheetElement element : unElementList) {
			if (!(element instanceof Page)) {
				continue;
			}
			
			int offset = n % 10;
			int clomn = n / 10 + 1;

			Point2D pt2D = new Point2D.Float(xstart * clomn + (xOffset * offset), -yOffset * offset);
			ElementView eleView = element.getElementView(side);
			eleView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
			if (gap.getType() == 1) {
				Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
				pageView.setLocation(ReferencePoint.TOP_LEFT, pt2D);
			}
			n++;
		}
	}
	
	/**
	 * Increment mode packs only the new pages around the locked existing ones. Otherwise the new
	 * pages are added and every child is packed again; a null list is tolerated only on that
	 * branch.
	 */
	private boolean addNewSheetElements(List<? extends SheetElement> newPages) {
		boolean bRet = true;
		if (gangingParams.isIncrement()) {
			bRet = incrementGangingExistSheetElement(newPages);
		} else {
			if (newPages != null) {
				parentElement.addChildSheetElements(newPages);
			}
			bRet = autoGangingExistSheetElement();
		}
		return bRet;
	}
	
	/**
	 * 获得拼版内容
	 */
	public static LinkedList<SheetElement> getGangingChildrenElement(SheetElement parentElement) {
		final LinkedList<SheetElement> childrenElement = new LinkedList<SheetElement>();
		// Collects pages, groups and marks other than bottom-sheet elements. Children of pages and
		// groups are skipped, so each one is packed as a single unit.
		parentElement.reverseVisit(new SheetElementVisitor() {
			@ImplementsInterface
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup ||
						(sheetElement instanceof Mark && !(sheetElement instanceof BottomSheetElement))) {
					childrenElement.add(sheetElement);
				}
				return true;
			}

			@ImplementsInterface
			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;
			}

			@ImplementsInterface
			@Override
			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		return childrenElement;
	}
	
	/**
	 * 拼版
	 * 
	 * @param parentElement 拼版元素
	 * @param side 拼版正反面
	 * @param newPages 新增拼版内容
	 * @param gangingParams 拼版参数
	 * @return 是否拼版成功
	 */
	public static boolean ganging(SheetElement parentElement, Side side, 
			List<? extends SheetElement> newPages, AutoGangingParams gangingParams) {
		boolean bRet = false;
		// The smart option delegates to `AutoPack`; otherwise this class does the packing.
		if (gangingParams.isSmartAlgorithm()) {
			AutoPack ganging = new AutoPack(parentElement, side, gangingParams);
			bRet = ganging.addNewSheetElements(newPages);
		} else {
			AutoGanging ganging = new AutoGanging(parentElement, side, gangingParams);
			bRet = ganging.addNewSheetElements(newPages);
		}
		return bRet;
	}
	
	public static boolean ganging(SheetElement parentElement, Side side, 
			List<? extends SheetElement> newPages, IComposeParam composeParam) {
		
		// Wraps `composeParam` in parameters with rotation R0 and both flags false.
		AutoGangingParams gangingParams = new AutoGangingParams(
				false, Rotation.R0, false, composeParam);
		return ganging(parentElement, side, newPages, gangingParams);
	}
}
