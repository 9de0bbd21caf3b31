/*
 * Provides the base Swing action that reorders the element selected in a layout dialog tree,
 * recording each change as one undoable operation on the active workspace. actionPerformed turns
 * the tree node into a sheet element, using a smart mark's first bound mark on the sheet in its
 * place, and then branches on the kind of element. A mark created from a smart mark swaps order
 * with a neighbouring smart mark chosen by a subclass. Other marks are reordered by layerChange
 * within their shared parent, and pages by pageChange. Subclasses fix the direction through the
 * abstract hooks, and the private helpers test bounding-box overlap, find the owning paper and
 * collect marks.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutDialog;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

/**
 * µ÷Õû¶ÑµşÍ¼²ãµÄ²Ù×÷
 */
public abstract class MarkLayerMoveAction extends AbstractAction {

	private static final long serialVersionUID = 6004962556739210864L;

	/** ¶ÔÏÖÔÚ»î¶¯µÄ°æÃæ½øĞĞ²»Í¬°æÃæ¼äµÄÊôĞÔ×ª»»¡£ */
	protected WorkspaceContext workspaceContext;

	/**
	 * actionPerformed reads the selection from this dialog, so it must be set before the action
	 * fires.
	 */
	protected SheetElementLayoutDialog dialog;

	/**
	 * ¹¹Ôìº¯Êı¡£ÄÜ¹¹ÔìÃû³ÆÎªÎÄ×ÖµÄ°´Å¥¡£
	 * 
	 * @param showText
	 */
	public MarkLayerMoveAction(SheetElementLayoutDialog dialog, boolean showText) {
		super();

		// The name is the same command text for every subclass and is only set when text is
		// requested.
		if (showText) {
			putValue(NAME, R.COMMAND_ADJUST_BACKWARD);
		}
		this.dialog = dialog;
	}

	public MarkLayerMoveAction(SheetElementLayoutDialog dialog, WorkspaceContext workspaceContext) {
		this(dialog, true);
		// actionPerformed and updateElementOffset both use workspaceContext, and only this
		// constructor sets it.
		this.workspaceContext = workspaceContext;
	}

	/**
	 * ·µ»ØËùÑ¡±ê¼ÇÖ§³ÖµÄÖĞÄ±ê¼ÇÔªËØÁĞ±í
	 * @param element
	 * @param marks
	 * @return
	 */
	protected abstract List<Mark> intersectSmartMarkElements(Mark element, List<Mark> marks);

	protected abstract void addElement(SheetElement element, SheetElement targetParent, List<? extends Mark> obindList);

	protected abstract void updateSmartMarkLayer(SmartMark smartMark, Sheet sheet);

	protected abstract void layerChange(SheetElement sharedParent, List<SheetElement> selectedElements);

	protected abstract boolean smartMarkLayerShowShouldChange(SmartMark selected, SmartMark exchange, Sheet sheet);

	protected abstract SmartMark getExchangedSmartMark(int selectedIndex, Sheet sheet);

	protected abstract void pageChange(Page page);

	protected abstract SheetElement getElementParent(List<? extends Mark> obindList);

	@Override
	public void actionPerformed(ActionEvent e) {

		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();

		SheetUndoManager undoManager = workspace.getUndoManager();

		// The action only acts when exactly one tree path is selected.
		if (dialog.selectedPaths().length != 1) {
			return;
		}
		SheetElement element = null;
		Object o = dialog.selectedNode().getUserObject();
		if (o instanceof SmartMark) {
			// A smart mark node is represented by its first bound mark on the current sheet; with
			// no bound marks there is nothing to move.
			List<? extends Mark> bound = ((SmartMark) dialog.selectedNode().getUserObject()).getBindMarks(workspace.getSheet());
			if (bound.isEmpty()) {
				return;
			}
			element = (SheetElement) bound.get(0);
		} else if (o instanceof SheetElement) {
			element = (SheetElement) dialog.selectedNode().getUserObject();
		}

		// A user object that is neither a smart mark nor a sheet element leaves element null, so
		// neither branch runs and nothing changes.
		if (element instanceof Mark) {
			if (((Mark) element).getOriginalSmartMark() instanceof SmartMark) {
				// ¼ì²âº¬ÓĞelementÔªËØµÄÃæ°å£¬¹âÔª£¬ÄÚÈİÊÇ·ñ½êºÏ£¬°æÃæ¼°ÄÚÈİÍ¼²ãÓÉemlemnet¾ö¶¨
				Paper paper = getPaperByElement(element);
				// ²éÕÒelementÔªËØµÄ¶¥²ã²åÈë±ê¼Ç£¨ÔªËØ£©
				SheetElement topParent = paper.getParent() != null ? paper.getParent() : paper;

				// »ñÈ¡ËùÓĞSmartMarkElementÔªËØ
				List<Mark> marks = getAllMarkElement(topParent);

				// The mark must appear among the marks collected under its paper's top ancestor,
				// and that list is the one subclasses later index into.
				boolean valid = this.check((Mark) element, marks);
				if (!valid) {
					return;
				}
				// ½»»»SmartMark
				SmartMark selected = ((Mark) element).getOriginalSmartMark();

				// The position comes from the sheet's new smart mark list and is -1 when the smart
				// mark is absent. getExchangedSmartMark picks the neighbour from this index.
				int selectedIndex = workspace.getSheet().getNewSmartMarks().indexOf(selected);
				SmartMark exchange = getExchangedSmartMark(selectedIndex, workspace.getSheet());
				if (exchange == null) {
					return;
				}

				List<? extends Mark> abindList = selected.getBindMarks(workspace.getSheet());
				List<? extends Mark> obindList = exchange.getBindMarks(workspace.getSheet());

				// If any bound mark of the selected smart mark overlaps a bound mark of the
				// exchange, the selected marks are first moved under the exchange's parent.
				// Otherwise only the smart mark order changes, with a structure snapshot of the
				// sheet.
				if (this.isIntersectSmartMarks(abindList, obindList)) {

					SheetElement targetParent = getElementParent(obindList);

					// Undo²Ù×÷×¼±¸
					undoManager.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE);
					// Every object that the mutations below touch is registered before any change,
					// including each old parent the marks leave, so that undo can restore both the
					// structure and the properties.
					undoManager.addOperationTargets(workspace.getSheet());
					undoManager.addOperationTargets(abindList);
					undoManager.addOperationTargets(obindList);
					undoManager.addOperationTargets(targetParent);

					for (Mark mark : abindList) {
						undoManager.addOperationTargets(mark.getParent());
					}

					for (Mark mark : abindList) {
						// The offset must be updated before addElement, because it reads the
						// mark's current parent to find the old anchor position.
						updateElementOffset(mark, targetParent);
						addElement(mark, targetParent, obindList);
					}
					updateSmartMarkLayer(((Mark) element).getOriginalSmartMark(), workspace.getSheet());
					undoManager.finishUndoableOperation(R.COMMAND_SMARTMARK_EDIT);
				}
				else {
					undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, workspace.getSheet());
					updateSmartMarkLayer(((Mark) element).getOriginalSmartMark(), workspace.getSheet());
					undoManager.finishUndoableOperation(R.COMMAND_SMARTMARK_EDIT);
				}
				workspace.repaintBothSides();

			} else if (((Mark) element).getOriginalSmartMark() == null) {

				// Marks without a smart mark are reordered as part of the whole root selection
				// within the parent that all selected roots share.
				List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
				SheetElement sharedParent = Util.getSharedParentElement(selectedElements);
				// Undo²Ù×÷×¼±¸
				undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, selectionModel);
				undoManager.addOperationTargets(sharedParent);

				layerChange(sharedParent, selectedElements);

				undoManager.finishUndoableOperation(R.COMMAND_SMARTMARK_EDIT);
				workspace.repaintBothSides();
			}
		} else if (element instanceof Page) {
			// Undo²Ù×÷×¼±¸
			undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, selectionModel);
			// The page's parent is registered because pageChange reorders that parent's lists.
			undoManager.addOperationTargets(element.getParent());

			this.pageChange((Page) element);
			undoManager.finishUndoableOperation(R.GANGING_ELEMENT_ADJUST);
			workspace.repaintBothSides();
		}

	}

	/**
	 * ¼ì²âelementÔªËØÏÂ·½ÊÇ·ñ½öÓÉÓĞ²»¹áÁÕµÄsmartmarkÔªËØ¹¹³É¡£
	 * 
	 * @param element
	 * @param marks
	 * @return
	 */
	private boolean check(Mark element, List<Mark> marks) {

		// This only checks membership; it returns false when the mark is missing from the list.
		int index = marks.indexOf(element);
		if (index < 0) {
			return false;
		}

		return true;
	}

	private List<SheetElement> preProcessSelectedElements(List<SheetElement> selList) {
		// An empty list throws here. When the first element is a crop line, the selection is
		// replaced by the distinct parents of all elements, and the set does not keep their order.
		if (selList.get(0) instanceof CropLine) {
			Set<SheetElement> set = new HashSet<SheetElement>();
			for (SheetElement ele : selList) {
				set.add(ele.getParent());
			}
			return new ArrayList<SheetElement>(set);
		}
		return selList;
	}

	/**
	 * ·µ»ØÏà½»µÄ±ê¼ÇÔªËØÁĞ±í
	 * 
	 * @param element
	 * @param elements
	 * @return
	 */
	protected List<Mark> intersectMarks(SheetElement element, List<Mark> elements) {

		// The result holds only marks that came from a smart mark and whose front-side bounds
		// intersect the element's bounds, in the same order as the input list.
		List<Mark> intersects = new ArrayList<Mark>();

		// ±»ÊµÃû½»»¥µÄÔªËØ
		Rectangle2D rect = element.getElementView(Side.FRONT).getBounds();
		Rectangle2D each;
		for (SheetElement e : elements) {

			each = e.getElementView(Side.FRONT).getBounds();
			// ÊôÓÚSmartMarkElement
			if (rect.intersects(each) && e instanceof Mark && ((Mark) e).getOriginalSmartMark() instanceof SmartMark) {
				intersects.add((Mark) e);
			}
		}

		return intersects;
	}

	/**
	 * Returns true at the first overlapping pair of front-side bounds, and returns false if either
	 * list is empty.
	 */
	private boolean isIntersectSmartMarks(List<? extends Mark> abindList, List<? extends Mark> obindList) {

		Rectangle2D arect;
		Rectangle2D orect;
		for (Mark amark : abindList) {
			arect = amark.getElementView(Side.FRONT).getBounds();
			for (Mark omark : obindList) {
				orect = omark.getElementView(Side.FRONT).getBounds();
				if (arect.intersects(orect)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds the anchor point on the old parent and on the target parent, maps both to user
	 * coordinates and then through UnitValue.toPtValue from the system unit. The difference is
	 * added to the offsets so the mark keeps its place after it is re-parented. Example: x1 = 30
	 * and x2 = 12 add 18 to the x offset.
	 */
	private void updateElementOffset(SheetElement element, SheetElement targetParent) {

		SheetElement selectedParent = element.getParent();

		ReferencePoint parentAnchorPoint = element.getParentAnchorPoint();

		Point2D p = selectedParent.getElementView(Side.FRONT).getLocation(parentAnchorPoint);
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		Point2D d1 = workspace.toUserCoorPoint(p);
		// ÄÚ²¿Êı¾İ½á¹¹¾ø¶Ô´óĞ¡pt
		float x1 = (float) d1.getX();
		float y1 = (float) d1.getY();
		x1 = new UnitValue(x1, UnitEnum.getSystemUnit()).toPtValue();
		y1 = new UnitValue(y1, UnitEnum.getSystemUnit()).toPtValue();

		p = targetParent.getElementView(Side.FRONT).getLocation(parentAnchorPoint);

		Point2D d2 = workspace.toUserCoorPoint(p);
		float x2 = (float) d2.getX();
		float y2 = (float) d2.getY();
		x2 = new UnitValue(x2, UnitEnum.getSystemUnit()).toPtValue();
		y2 = new UnitValue(y2, UnitEnum.getSystemUnit()).toPtValue();

		float dx = x1 - x2;
		float dy = y1 - y2;
		element.setXOffset(element.getXOffset() + dx);
		element.setYOffset(element.getYOffset() + dy);
	}

	/**
	 * Walks up the parent chain. It returns the paper when the parent is a Paper, the plate's
	 * paper when the parent is a Plate, and null when the chain ends without finding one.
	 */
	private Paper getPaperByElement(SheetElement element) {

		if (element == null || element.getParent() == null) {
			return null;
		} else {
			if (element.getParent() instanceof Paper) {
				return (Paper) element.getParent();
			} else if (element.getParent() instanceof Plate) {
				Plate plate = (Plate) element.getParent();
				return plate.getPaper();
			} else {
				return getPaperByElement(element.getParent());
			}
		}
	}

	/**
	 * »ñÈ¡ËùÓĞSmartMarkElementÔªËØ
	 * 
	 * @param element
	 * @return
	 */
	private List<Mark> getAllMarkElement(SheetElement element) {
		// Searches depth first. An Impose contributes its elements before its children, marks are
		// added but their children are not searched, and subclasses rely on this order through
		// indexOf and subList.
		List<Mark> markList = new ArrayList<Mark>();

		if (element instanceof Impose) {
			Impose impose = (Impose) element;

			List<SheetElement> list = impose.getElements();
			if (list != null) {
				for (SheetElement e : list) {
					markList.addAll(getAllMarkElement(e));
				}
			}
			List<SheetElement> children = impose.getChildrenList();

			for (SheetElement child : children) {
				if (child instanceof Mark) {
					markList.add((Mark) child);
				} else {
					markList.addAll(getAllMarkElement(child));
				}
			}

			return markList;
		} else {
			List<SheetElement> children = element.getChildrenList();
			if (children != null) {
				for (SheetElement child : children) {
					if (child instanceof Mark) {
						markList.add((Mark) child);
					} else {
						markList.addAll(getAllMarkElement(child));
					}
				}
				return markList;
			} else {
				return markList;
			}
		}

	}
}
