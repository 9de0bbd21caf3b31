/*
 * An undoable edit built from explicit snapshots: for each object it keeps a starting and an
 * ending snapshot, restoring the first on undo and the second on redo. The three lists are
 * parallel, matched by position, and the edit also carries lists of sheet elements whose
 * properties or structure changed, which the undo manager turns into change events.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 
 * 一个UndoableEdit可对应多个对象，每个对象各有初始及最终Snapshot。
 * 
 */
public class SnapshotUndoableEdit extends AbstractUndoableEdit implements SheetElementChangeInfo 
{

	private static final long serialVersionUID = 7012818589342195286L;

	private String undoName;

	/**
	 * Objects and both snapshot lists must keep the same length and order; add appends to all
	 * three together to keep them aligned.
	 */
	private List<Object> objects;

	private List<Snapshot> initialSnapshotList;

	private List<Snapshot> endSnapshotList;

	private List<SheetElement> propChangedElements;

	private List<SheetElement> structureChangedElements;

	/**
	 * 构造函数初始化对象列表及其各自的初始&最终快照列表
	 */
	public SnapshotUndoableEdit(String undoName) {
		this.undoName = undoName;
		objects = new LinkedList<Object>();
		initialSnapshotList = new LinkedList<Snapshot>();
		endSnapshotList = new LinkedList<Snapshot>();
		propChangedElements = new LinkedList<SheetElement>();
		structureChangedElements = new LinkedList<SheetElement>();
	}

	/**
	 * 构造函数直接设定对象列表及其各自的初始&最终快照
	 * 
	 * @param objects
	 *            处理的对象列表
	 * @param initialSnapshotList
	 *            对象的初始快照列表
	 * @param endSnapshotList
	 *            对象的最终快照列表
	 */
	public SnapshotUndoableEdit(String undoName, List<? extends Object> objects, List<Snapshot> initialSnapshotList,
			List<Snapshot> endSnapshotList) {
		this.undoName = undoName;
		// The lists are copied, so later changes to the caller's lists do not affect this edit.
		this.objects = new LinkedList<Object>(objects);
		this.initialSnapshotList = new LinkedList<Snapshot>(initialSnapshotList);
		this.endSnapshotList = new LinkedList<Snapshot>(endSnapshotList);
		propChangedElements = new LinkedList<SheetElement>();
		structureChangedElements = new LinkedList<SheetElement>();
	}

	@Override
	public void undo() throws CannotUndoException {
		// super.undo throws CannotUndoException unless the edit is in the undoable state, so
		// nothing is restored then; each object gets the snapshot at its own position, and a
		// shorter snapshot list would make iter.next throw NoSuchElementException.
		super.undo();
		Iterator<Snapshot> iter = initialSnapshotList.iterator();
		for (Object element : objects) {
			iter.next().restore(element);
		}
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		Iterator<Snapshot> iter = endSnapshotList.iterator();
		for (Object element : objects) {
			iter.next().restore(element);
		}
	}

	@Override
	public String getPresentationName() {
		return undoName;
	}

	public void add(Object object, Snapshot initialSnapshot, Snapshot endSnapshot) {
		objects.add(object);
		initialSnapshotList.add(initialSnapshot);
		endSnapshotList.add(endSnapshot);
	}

	public void addPropertiesChangedElement(SheetElement element) {
		this.propChangedElements.add(element);
	}

	public void addStructrueChangedElement(SheetElement element) {
		this.structureChangedElements.add(element);
	}

	@Override
	public List<SheetElement> getPropertiesChangedElements() {
		// Returns a copy so callers cannot change the edit's own list.
		return new LinkedList<SheetElement>(this.propChangedElements);
	}

	@Override
	public List<SheetElement> getStructureChangedElements() {
		return new LinkedList<SheetElement>(this.structureChangedElements);
	}
}
