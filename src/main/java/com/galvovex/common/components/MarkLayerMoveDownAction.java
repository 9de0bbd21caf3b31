/*
 * Gives the downward direction of the base action by moving the chosen item to an earlier position
 * in its list. A smart mark swaps with the entry just before it in the sheet's new smart mark
 * list. Re-parented marks are inserted before the earliest bound mark of the exchange inside the
 * target parent. Other marks are moved past the disabled or smart-mark siblings just before them,
 * and pages move one step earlier.
 */
package com.galvovex.common.components;

import java.util.Arrays;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutDialog;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.util.ArrayList;
import java.util.List;

/**
 * ½«SheetElement»òÕßSmartMarkÔªËØÏÂ¼¶¡£
 */
public class MarkLayerMoveDownAction extends MarkLayerMoveAction {

	private static final long serialVersionUID = 6004962556739210864L;

	public MarkLayerMoveDownAction(SheetElementLayoutDialog dialog, WorkspaceContext workspaceContext) {
		super(dialog, workspaceContext);

		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/arrow_down.png"));
	}

	/**
	 * ±íÊ¾ÔªËØÊÇ·ñÏÔÊ¾ µÄ×¢ÊÍ¡£
	 * 
	 * @param element
	 *            ·¢ÉúÏÂ½µµÄÔªËØ¡£
	 * @param targetParent
	 *            ¸ÃÔªËØÏÂ½µºóµÄ¸¸Ç×
	 * @param obindList
	 *            ÏÂ½µµ½µÄ¸ù½Úµã
	 */
	@Override
	public void addElement(SheetElement element, SheetElement targetParent, List<? extends Mark> obindList) {

		// The insertion index is that of the exchange's bound mark with the lowest position among
		// the target parent's children, so the moved mark ends up just before it.
		SheetElement firstElement = getParentFirstSheetElement(targetParent, obindList);

		targetParent.addChildSheetElement(targetParent.indexOfChildren(firstElement), element);

	}

	@SuppressWarnings("unchecked")
	private SheetElement getParentFirstSheetElement(SheetElement targetParent, List<? extends Mark> obindList) {

		// MAX_VALUE marks the case where no child was found, and indexes of -1 are skipped.
		// Example: bound marks at 5 and 2 plus one that is not a child give index 2, while no
		// match gives null.
		int minIndex = Integer.MAX_VALUE;

		for (Mark obind : obindList) {

			int index = targetParent.indexOfChildren(obind);

			if (index < minIndex && index > -1) {
				minIndex = index;
			}
		}

		if (minIndex != Integer.MAX_VALUE) {
			return targetParent.getChildrenList().get(minIndex);
		} else {
			return null;
		}
	}

	/**
	 * ´Ó Ñ¡ÔñµÄ±ê¼ÇÔªËØ Õª³öÏà½»µÄ±ê¼ÇÔªËØ
	 */
	@Override
	public List<Mark> intersectSmartMarkElements(Mark element, List<Mark> marks) {

		// Only marks that come before the element in the collected order are considered. If the
		// element is missing, indexOf is -1 and subList throws.
		List<Mark> elements = marks.subList(0, marks.indexOf(element));
		List<Mark> intersects = intersectMarks(element, elements);
		if (intersects.size() == 0) {

			return null;
		}

		// The last intersecting mark, which is the nearest one before the element, picks the smart
		// mark. Only intersecting marks from that same smart mark are returned, or null when
		// nothing intersects.
		Mark intersect = intersects.get(intersects.size() - 1);
		SmartMark intersectSmartMark = intersect.getOriginalSmartMark();
		List<Mark> sameLayerIntersects = new ArrayList<Mark>();
		for (Mark mark : intersects) {
			if (mark.getOriginalSmartMark() == intersectSmartMark) {
				sameLayerIntersects.add(mark);
			}
		}

		return sameLayerIntersects;
	}

	/**
	 * Moves each selected element down past the hidden or smart-mark siblings directly below it.
	 */
	@Override
	protected void layerChange(SheetElement sharedParent, List<SheetElement> selectedElements) {
		for (int i = 0; i < selectedElements.size(); i++) {
			int number = this.numberOfSelectedElementUnderNotShow(sharedParent, selectedElements.get(i));
			// The inner loop runs number + 1 times, once for each skipped sibling plus one real
			// step. Example: two disabled siblings just before the element lead to three moveDown
			// calls.
			for (int j = 0; j <= number; j++) {
				sharedParent.moveDown(Arrays.asList(new SheetElement[] { selectedElements.get(i) }));
			}
		}
	}
	private int numberOfSelectedElementUnderNotShow(SheetElement sharedParent, SheetElement sheetElement) {
		List<SheetElement> children = sharedParent.getChildrenList();
		int index = children.indexOf(sheetElement);
		int number = 0;
		// Counts only the unbroken run of earlier siblings that are disabled or come from a smart
		// mark. An element that is not found gives index -1, so the count is 0.
		for (int i = index - 1; i >= 0; i--) {
			if (!(children.get(i).isEnabled()) || children.get(i).isFromSmartMark()) {
				number++;
			} else {
				break;
			}
		}
		return number;
	}

	@Override
	protected void updateSmartMarkLayer(SmartMark smartMark, Sheet sheet) {

		// Searches back in the full smart mark list for the nearest earlier entry that is also in
		// the new list, and moves to that entry's position. Example: with [A, B, C], only A in the
		// new list and C at 2, C moves to 0. Index 0 or -1 changes nothing.
		int index = sheet.getSmartMarks().indexOf(smartMark);
		for (int i = index - 1; i >= 0; i--) {
			SmartMark each = sheet.getSmartMarks().get(i);
			if (sheet.getNewSmartMarks().contains(each)) {
				index = i + 1;
				break;
			}
		}

		if (index > 0) {
			sheet.changeSmartMarkOrder(smartMark, index - 1);
		}
	}

	@Override
	protected void pageChange(Page page) {

		SheetElement parent = page.getParent();

		if (parent instanceof Impose) {
			Impose impose = (Impose) parent;

			List<SheetElement> elements = impose.getElements();

			int oldIndex = elements.indexOf(page);
			// Inside an impose the page swaps with the element before it, and a page already first
			// stays where it is.
			if (oldIndex > 0) {

				elements.remove(oldIndex);
				elements.add(oldIndex - 1, page);
			}
		} else if (parent instanceof Paper) {
			Paper paper = (Paper) parent;

			List<SheetElement> elements = paper.getChildrenList();

			int oldIndex = elements.indexOf(page);
			int newIndex = -1;
			for (int index = oldIndex - 1; index > -1; index--) {
				SheetElement e = elements.get(index);
				// The target is the nearest earlier sibling that is not a smart-mark mark. Because
				// it lies before oldIndex, removing the page first does not shift it. If there is
				// no such sibling, nothing changes.
				if (!(e instanceof Mark) || ((Mark) e).getOriginalSmartMark() == null) {
					newIndex = index;
					break;
				}
			}

			if (newIndex == -1) {
				return;
			}

			elements.remove(oldIndex);
			elements.add(newIndex, page);
		}
	}

	@Override
	protected boolean smartMarkLayerShowShouldChange(SmartMark element, SmartMark intersect, Sheet sheet) {

		int eleIndex = sheet.getSmartMarks().indexOf(element);
		int intersectIndex = sheet.getSmartMarks().indexOf(intersect);

		// Returns true only when the element sits directly after the other smart mark in the
		// sheet's full list.
		if (eleIndex == intersectIndex + 1) {
			return true;
		}

		return false;
	}

	@Override
	protected SmartMark getExchangedSmartMark(int selectedIndex, Sheet sheet) {
		// A selected index of 0 or -1 has no earlier neighbour, so there is no exchange and the
		// action stops.
		if (selectedIndex < 1) {
			return null;
		}
		return sheet.getNewSmartMarks().get(selectedIndex - 1);
	}

	@Override
	protected SheetElement getElementParent(List<? extends Mark> obindList) {

		return this.getBottomLayerParent(obindList);

	}

	private SheetElement getBottomLayerParent(List<? extends Mark> obindList) {

		// Marks placed directly on a paper or plate use that parent as the target.
		if (obindList.get(0).getParent() instanceof Paper || obindList.get(0).getParent() instanceof Plate) {
			return obindList.get(0).getParent();
		}

		// Otherwise the target is the lowest-positioned parent of the bound marks within the
		// grandparent of the first mark. Pages and gutters under an impose are located in its
		// elements list, and other parents among its children.
		SheetElement gparent = obindList.get(0).getParent().getParent();

		int minIndex = Integer.MAX_VALUE;

		for (Mark obind : obindList) {
			SheetElement p = obind.getParent();
			if ((p instanceof Page || p instanceof RowGutter || p instanceof ColumnGutter)
					&& p.getParent() instanceof Impose) {
				int index = ((Impose) gparent).getElements().indexOf(p);
				if (index < minIndex && index != -1) {
					minIndex = index;
				}
			} else {
				int index = gparent.indexOfChildren(p);
				if (index < minIndex && index != -1) {
					minIndex = index;
				}
			}
		}

		if (minIndex != Integer.MAX_VALUE) {
			SheetElement p = obindList.get(0).getParent();
			if ((p instanceof Page || p instanceof RowGutter || p instanceof ColumnGutter)
					&& p.getParent() instanceof Impose) {
				return ((Impose) gparent).getElements().get(minIndex);
			} else {
				return gparent.getChildrenList().get(minIndex);
			}
		} else {
			return null;
		}
	}
}
