/*
 * Undoable edit that restores any set of objects to snapshots taken by the caller: undo applies
 * each object's initial snapshot, redo its end snapshot. The lists objects, initialSnapshotList
 * and endSnapshotList are parallel, so the i-th object pairs with the i-th snapshot in each, and
 * add keeps them aligned. Elements whose properties or structure changed are recorded separately
 * and reported through SheetElementChangeInfo so the undo manager can fire events for them.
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

public class SnapshotUndoableEdit extends AbstractUndoableEdit 
	implements SheetElementChangeInfo
{
	private static final long serialVersionUID = 7012818589342195286L;

	private String undoName;
	
	private List<Object> objects;
	
	private List<Snapshot> initialSnapshotList;
	private List<Snapshot> endSnapshotList;
	
	private List<SheetElement> propChangedElements;
	private List<SheetElement> structureChangedElements;
	
	public SnapshotUndoableEdit(String undoName)
	{
		this.undoName = undoName;
		objects = new LinkedList<Object>();
		initialSnapshotList = new LinkedList<Snapshot>();
		endSnapshotList = new LinkedList<Snapshot>();
		propChangedElements = new LinkedList<SheetElement>();
		structureChangedElements = new LinkedList<SheetElement>();
	}
	
	public SnapshotUndoableEdit(
			String undoName, 
			List<? extends Object> objects,
			List<Snapshot> initialSnapshotList,
			List<Snapshot> endSnapshotList)
	{
		this.undoName = undoName;
		// The lists are copied, so later changes to the caller's lists do not alter this edit; a
		// snapshot list shorter than objects makes undo or redo throw NoSuchElementException.
		this.objects = new LinkedList<Object>(objects);
		this.initialSnapshotList = new LinkedList<Snapshot>(initialSnapshotList);
		this.endSnapshotList = new LinkedList<Snapshot>(endSnapshotList);
		propChangedElements = new LinkedList<SheetElement>();
		structureChangedElements = new LinkedList<SheetElement>();
	}

	@Override
	public void undo() throws CannotUndoException
	{
		// The base call checks the done state first and throws CannotUndoException before any
		// object is touched.
		super.undo();
		Iterator<Snapshot> iter = initialSnapshotList.iterator();
		// Objects are walked in insertion order, each consuming the next snapshot, so the i-th
		// object gets the i-th initial snapshot.
		for(Object element : objects)
		{
			 iter.next().restore(element);
		}
	}

	@Override
	public void redo() throws CannotRedoException
	{
		super.redo();
		Iterator<Snapshot> iter = endSnapshotList.iterator();
		for(Object element : objects)
		{
			iter.next().restore(element);
		}
	}

	@Override
	public String getPresentationName()
	{
		return undoName;
	}

	public void add(Object object, Snapshot initialSnapshot, Snapshot endSnapshot)
	{
		objects.add(object);
		initialSnapshotList.add(initialSnapshot);
		endSnapshotList.add(endSnapshot);
	}
	
	public void addPropertiesChangedElement(SheetElement element)
	{
		propChangedElements.add(element);
	}
	
	public void addStructrueChangedElement(SheetElement element)
	{
		structureChangedElements.add(element);
	}

	public List<SheetElement> getPropertiesChangedElements()
	{
		// Returns a copy, so callers cannot change the recorded list.
		return new LinkedList<SheetElement>(propChangedElements);
	}

	public List<SheetElement> getStructureChangedElements()
	{
		return new LinkedList<SheetElement>(structureChangedElements);
	}
	
}
