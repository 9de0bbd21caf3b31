/*
 * Holds the editor's current selection of sheet elements, plus the smart marks behind any selected
 * generated marks, and notifies ChangeListeners after each change. Selecting a mark generated by a
 * smart mark pulls in every mark that smart mark needs selected on the sheet. The first element is
 * the primary selection. Snapshots, copyTo and XML carry only the element list and saved
 * listeners, not the smart marks.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

public class SelectionModel implements Copyable, XMLSerializable, Snapshotable {

	public static final String TAG_NAME = "SelectionModel";
	public static final String TAG_SELECTEDELEMENTS = "SelectedElements";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public Snapshot createSnapshot(SnapshotType type) {
		// The snapshot type is ignored.
		return new SelectionModelSnapshot(this);
	}

	/**
	 * Keeps its own copy of the element list, so later selection changes don't alter it.
	 */
	private static class SelectionModelSnapshot extends Snapshot {

		private List<SheetElement> selectedElements;

		public SelectionModelSnapshot(SelectionModel selectionModel) {
			selectedElements = new LinkedList<SheetElement>(
					selectionModel.selectedElements);
		}

		@Override
		protected void restoreState(Object target) {
			SelectionModel selectionModel = (SelectionModel) target;
			// A fresh list is assigned so edits after restoring can't reach the snapshot; no
			// listener is notified.
			selectionModel.selectedElements = new LinkedList<SheetElement>(selectedElements);
		}
	}
	
	public UUID getElementID() {
		return id;
	}
	
	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * Listeners read back are cast to ChangeListener and appended to those already registered; an
	 * item of another type makes the cast fail.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		selectedElements = helper.loadLinkedListFromChildElement(element,
				TAG_SELECTEDELEMENTS);
		List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element,
				"Listeners");
		for(XMLSerializable l : listeners) {
			this.listeners.add((ChangeListener) l);
		}
	}

	/**
	 * Listeners that are not XMLSerializable are skipped, so only those come back through
	 * loadFromElement.
	 */
	public void saveToElement(Element element, SaveHelper helper) {
		element.appendChild(helper.createListElement(selectedElements,
				TAG_SELECTEDELEMENTS));

		Element listenersElement = XMLUtil.createChildElement(element,
				"Listeners");
		for (ChangeListener l : listeners) {
			if (l instanceof XMLSerializable)
				listenersElement.appendChild(helper
						.createElement((XMLSerializable) l));
		}
	}

	/**
	 * Ordered and may repeat an element; index 0 is the primary selection.
	 */
	private List<SheetElement> selectedElements = new LinkedList<SheetElement>();

	private List<SmartMark> selectedSmartMarks = new LinkedList<SmartMark>();
	

	private List<ChangeListener> listeners = new LinkedList<ChangeListener>();

	private UUID id;

	public SelectionModel() {
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Only selectedElements is replaced, with the list helper.copyList returns; after clone(), the
	 * smart-mark and listener lists are still the ones this model uses.
	 */
	public void copyTo(Object obj, CopyHelper helper) {
		SelectionModel copied = (SelectionModel) obj;
		copied.selectedElements = helper.copyList(this.selectedElements);
	}

	public boolean isElementViewSelected(ElementView view) {
		return isSheetElementSelected(view.getSheetElement());
	}

	public boolean isSheetElementSelected(SheetElement element) {
		return selectedElements.contains(element);
	}

	public void clearSelection() {
		selectedElements.clear();
		selectedSmartMarks.clear();
		fireSelectionChange();
	}

	/**
	 * Selected smart marks alone don't make the selection non-empty.
	 */
	public boolean isSelectionEmpty() {
		if ((selectedElements == null) || selectedElements.isEmpty()) {
			return true;
		}
		return false;
	}

	public List<SheetElement> getSelectedSheetElementList() {
		return new ArrayList<SheetElement>(selectedElements);
	}

	public void removeElements(SheetElement ... elements) {
		removeElements(Arrays.asList(elements));
	}

	public void removeElements(Collection< SheetElement> elements) {
		selectedElements.removeAll(elements);
		fireSelectionChange();
	}

	public void setSelectedElements(SheetElement ... elements) {
		setSelectedElements(Arrays.asList(elements));
	}

	/**
	 * Scans the caller's list, building the result in selectedEles. Example: for [A, m1], where m1
	 * comes from smart mark S whose marks to select on m1's sheet are [m1, m2], m1 is replaced in
	 * place, giving [A, m1, m2] with S recorded; no replacement happens when selectedEles already
	 * holds every bound mark.
	 */
	public void setSelectedElements(List<? extends  SheetElement> elements) {

		List<SheetElement> selectedEles = new ArrayList<SheetElement>(elements);
		LinkedHashSet<SmartMark> selectedSmks = new LinkedHashSet<SmartMark>();
		Mark mark = null;
		SmartMark originalSmartMark = null;
		List<? extends Mark> bindMarks = null;
		for (SheetElement sheetElement : elements) {
			if (sheetElement instanceof Mark) {
				mark = (Mark) sheetElement;
				if (mark.isFromSmartMark()) {
					originalSmartMark = mark.getOriginalSmartMark();
					selectedSmks.add(originalSmartMark);
					// a mark generated by a smart mark is replaced by all marks bound to that smart mark
					bindMarks = originalSmartMark
							.getNeedToSelected(sheetElement.getSheet());
					if (bindMarks != null && !bindMarks.isEmpty()
							&& !selectedEles.containsAll(bindMarks)) {
						// Taking the index before removal puts the bound marks where the mark was.
						int index = selectedEles.indexOf(sheetElement);
						selectedEles.remove(sheetElement);
						selectedEles.addAll(index, bindMarks);
						// This empties the list getNeedToSelected returned; addAll has already
						// copied it.
						bindMarks.clear();
					}
				}
			}
		}

		// Both field lists are refilled before listeners are told, so a listener reading either
		// sees the new selection.
		selectedElements.clear();
		selectedElements.addAll(selectedEles);
		selectedSmartMarks.clear();
		selectedSmartMarks.addAll(selectedSmks);
		selectedEles.clear();
		selectedSmks.clear();

		fireSelectionChange();
	}

	public void setSelectedElements(Sheet sheet, SmartMark... smartMarks) {
		setSelectedElements(sheet, Arrays.asList(smartMarks));
	}

	/**
	 * The local selectedElements shadows the field, reached as this.selectedElements, and is
	 * emptied after the copy. A smart mark's marks are skipped when all are already gathered; the
	 * smart marks are recorded as given, duplicates included.
	 */
	public void setSelectedElements(Sheet sheet, List<SmartMark> smartMarks) {
		List<SheetElement> selectedElements = new ArrayList<SheetElement>();
		List<? extends Mark> bindMarks = null;

		for (SmartMark smartMark : smartMarks) {
			bindMarks = smartMark.getNeedToSelected(sheet);
			if (bindMarks != null && !bindMarks.isEmpty()
					&& !selectedElements.containsAll(bindMarks)) {
				selectedElements.addAll(bindMarks);
				bindMarks.clear();
			}

		}

		this.selectedElements.clear();
		this.selectedElements.addAll(selectedElements);

		selectedSmartMarks.clear();
		selectedSmartMarks.addAll(smartMarks);

		selectedElements.clear();
		fireSelectionChange();
	}

	public SheetElement getPrimarySelection() {
		if ((selectedElements == null) || selectedElements.isEmpty()) {
			return null;
		}
		return (SheetElement) selectedElements.get(0);
	}

	  /**
	   * Without an active surface side, the front view is used.
	   */
	  public ElementView getPrimarySelectionView(GangingModel gangingModel)
	  {
	    SurfaceSide activeSurfaceSide = gangingModel.getActiveSurfaceSide();
	    Side activeSide;
	    if (activeSurfaceSide == null)
	      activeSide = Side.FRONT;
	    else
	      activeSide = activeSurfaceSide.getSide();

	    SheetElement primarySelection = getPrimarySelection();
	    return primarySelection == null ? null : primarySelection
	        .getElementView(activeSide);
	  }

	/**
	 * Walks the parent chain above element, not element itself: with group G and its child C
	 * selected, this is true for C and false for G.
	 */
	public boolean isAncestorSelected(SheetElement element) {
		SheetElement e = element;
		while ((e = e.getParent()) != null) {
			if (isSheetElementSelected(e)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Order is kept and duplicates dropped; in the example above only G is returned.
	 */
	public List<SheetElement> getSelectedRootSheetElementList() {
		LinkedHashSet<SheetElement> rootElements = new LinkedHashSet<SheetElement>();
		for (Iterator<SheetElement> it = selectedElements.iterator(); it.hasNext();) {
			SheetElement element = it.next();
			if (!isAncestorSelected(element)) {
				rootElements.add(element);
			}
		}
		return new ArrayList<SheetElement>(rootElements);
	}

	public List<SmartMark> getSelectedSmartMarkList() {
		return new ArrayList<SmartMark>(selectedSmartMarks);
	}

	/**
	 * Listeners run synchronously in registration order; adding or removing one from stateChanged
	 * can make the loop throw ConcurrentModificationException.
	 */
	protected void fireSelectionChange() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener cl : listeners) {
			cl.stateChanged(e);
		}
	}

	public void addSelectionChangeListener(ChangeListener cl) {
		listeners.add(cl);
	}

	public void removeSelectionListener(ChangeListener cl) {
		listeners.remove(cl);
	}
}
