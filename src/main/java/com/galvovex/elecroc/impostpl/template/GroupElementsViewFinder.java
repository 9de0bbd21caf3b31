/*
 * Visitor that finds the first visible element view whose selection bounds contain a point, on the
 * front, the back or both. startSheetElement steers the walk: group members follow the caller's
 * VisitControl and anything inside a member is skipped. visitSheetElement records a hit and
 * returns false to end the search. getView then returns the hit, or null if nothing matched.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;

import java.awt.geom.Point2D;

/**
 * 查找某点处的第一个图元视图；组内的成员图元按给定的 VisitControl 访问，成员的子图元算作成员本身，其余图元照常访问
 */
class GroupElementsViewFinder extends VisitorAdapter {
	private Point2D point;
	private Side side;
	private WorkStyle workStyle;
	private SheetElementVisitor.VisitControl groupElementVisitControl;
	private ElementView view;

	public GroupElementsViewFinder(Point2D point, Side side, WorkStyle workStyle,
			SheetElementVisitor.VisitControl groupElementVisitControl) {
		this.point = point;
		this.side = side;
		this.workStyle = workStyle;
		this.groupElementVisitControl = groupElementVisitControl;
	}

	@Override
	public VisitControl startSheetElement(SheetElement sheetElement) {
		if (isGroupElement(sheetElement)) {
			return groupElementVisitControl;
		}
		// What a group member holds (a page's contents) is found as the member itself.
		if (isGroupElement(sheetElement.getParent())) {
			return VisitControl.SKIP_CHILDREN_AND_SELF;
		}
		return VisitControl.CONTINUE;
	}

	/**
	 * True only when the element's parent is an AbstractSheetElementGroup that counts it as a
	 * group element. A null element or a parentless element gives false.
	 */
	private static boolean isGroupElement(SheetElement sheetElement) {
		SheetElement parent = sheetElement == null ? null : sheetElement.getParent();
		return parent instanceof AbstractSheetElementGroup && ((AbstractSheetElementGroup) parent).isGroupElement(sheetElement);
	}

	/**
	 * The front is tested first, so with FRONT_AND_BACK a front hit wins for the same element. In
	 * work-and-tumble and work-and-turn, center marks, guide lines and central marks are never
	 * matched on the back.
	 */
	@Override
	public boolean visitSheetElement(SheetElement sheetElement) {
		if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
			ElementView frontView = sheetElement.getElementView(Side.FRONT);
			if (frontView != null && frontView.isVisible() && frontView.getSelectionBounds().contains(point)) {
				view = frontView;
				return false;
			}
		}
		if (side == Side.BACK || side == Side.FRONT_AND_BACK) {
			if ((workStyle == WorkStyle.WORK_AND_TUMBLE || workStyle == WorkStyle.WORK_AND_TURN)
					&& (sheetElement instanceof CenterMark || sheetElement instanceof GuideLine
							|| sheetElement instanceof CentralMark)) {
				return true;
			}
			ElementView backView = sheetElement.getElementView(Side.BACK);
			if (backView != null && backView.isVisible() && backView.getSelectionBounds().contains(point)) {
				view = backView;
				return false;
			}
		}
		return true;
	}

	public ElementView getView() {
		return view;
	}
}
