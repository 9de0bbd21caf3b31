/*
 * Collects, once at construction, the existing pages, marks or groups that copies must keep clear
 * of, then tests candidate rectangles against them. Three flags in StepAndRepeatParams decide
 * which kinds are collected. With none set, nothing is collected and every rectangle is accepted.
 * The primary elements and everything beneath them are removed from the collection, so the
 * originals being repeated do not block their own copies. Bounds are taken on the side that was
 * active when the filter was built.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

public class StepAndRepeatFilter {

	private WorkSpacePane workspace;
	private List<SheetElement> primaryElementList;
	private StepAndRepeatParams params;
	private Side side = Side.FRONT;
	private LinkedList<SheetElement> filteredElement = new LinkedList<SheetElement>();
	
	
	public StepAndRepeatFilter(WorkSpacePane workspace, List<SheetElement> primaryElementList,
			StepAndRepeatParams params) {
		this.workspace = workspace;
		this.primaryElementList = primaryElementList;
		this.params = params;
		// Replaces the FRONT default with the workspace's active surface side; later side changes
		// do not affect this filter.
		this.side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		init();
	}
	
	private void init() {
		if (!params.isAroundExistPages() && !params.isAroundExistMarks() && !params.isAroundExistGroups()) {
			return;
		}
		
		filteredElement.clear();
		
		// Stops descent below pages, and below groups when groups count, so their children are not
		// collected separately.
		workspace.getSheet().getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			
			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page 
					|| params.isAroundExistGroups() && sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;
			}
			
			@Override
			public void endSheetElement(SheetElement sheetElement) {}
			
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (accept(sheetElement)) {
					filteredElement.add(sheetElement);
				}
				return true;
			}
		});
		
		// Removing primaries only matters when both a primary list and some collected elements
		// exist.
		if (primaryElementList == null || primaryElementList.isEmpty() || filteredElement.isEmpty()) {
			return;
		}
		
		
		SheetElementVisitor sheetElementVisitor = new SheetElementVisitor() {
			
			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}
			
			@Override
			public void endSheetElement(SheetElement sheetElement) {}
			
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				filteredElement.remove(sheetElement);
				return true;
			}
		};
		
		for (SheetElement parent : primaryElementList) {
			parent.reverseVisit(sheetElementVisitor);
		}
		
		if (!primaryElementList.isEmpty()) {
			filteredElement.removeAll(primaryElementList);
		}

	}
	
	/**
	 * An element qualifies only if it is enabled, matches a kind whose flag is set, and is not a
	 * CropMark, so crop marks are ignored even when marks count.
	 */
	private boolean accept(SheetElement sheetElement) {
		boolean enable = sheetElement.isEnabled();
		boolean ifPage = params.isAroundExistPages() && sheetElement instanceof Page;
		boolean ifMark = params.isAroundExistMarks() && sheetElement instanceof Mark;
		boolean ifGroup = params.isAroundExistGroups() && sheetElement instanceof AbstractSheetElementGroup;
		
		boolean isNotCropmark = true;
		if (sheetElement instanceof CropMark) {
			isNotCropmark = false;
		}
		
		if (enable && (ifPage || ifMark || ifGroup) && isNotCropmark) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false as soon as any collected element's bounds intersect the candidate area; an
	 * empty collection accepts every area.
	 */
	public boolean accept(Rectangle2D toFillArea) {
		if (!(params.isAroundExistPages() || params.isAroundExistMarks() || params.isAroundExistGroups())) {
			return true;
		}
		
		for (SheetElement sheetElement : filteredElement) {
			Rectangle2D bound = sheetElement.getElementView(side).getBounds();
			boolean intersects = bound.intersects(toFillArea);
			if (intersects) {
				return false;
			}
		}
		return true;
	}
	
}
