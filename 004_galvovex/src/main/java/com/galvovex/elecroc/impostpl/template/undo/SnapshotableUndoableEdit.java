/*
 * Undoable edit that takes its own snapshots of a list of Snapshotable targets: initial ones when
 * constructed or when a target is added, end ones when createEndSnapshots is called after the
 * change. Undo and redo walk the targets in order and restore each from the snapshot at the same
 * position. The snapshot type, fixed at construction, is passed to every createSnapshot call and
 * decides which change lists are reported through SheetElementChangeInfo.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SnapshotableUndoableEdit extends AbstractUndoableEdit 
	implements SheetElementChangeInfo
{
	private static final long serialVersionUID = -7169928681415076723L;
	
	private String presentationName;
	
	private List<Snapshotable> targets;
	private List<Snapshot> initialSnapshotList;
	private List<Snapshot> endSnapshotList;
	
	private SnapshotType snapshotType;
	
	public SnapshotableUndoableEdit(List<? extends Snapshotable> targets, SnapshotType snapshotType)
	{
		// Targets are copied into a list owned by this edit and their initial state is captured
		// right away, so construct the edit before modifying them.
		this.targets = new LinkedList<Snapshotable>(targets);
		this.snapshotType = snapshotType;
		createInitialSnapshots();
	}

	public void createEndSnapshots()
	{
		// Rebuilt from all current targets, including any added by addTarget, so it lines up with
		// initialSnapshotList; redo before this has run meets a null list.
		endSnapshotList = new LinkedList<Snapshot>();
		for(Snapshotable target : targets)
		{
			endSnapshotList.add(target.createSnapshot(snapshotType));
		}
	}
	
	private void createInitialSnapshots()
	{
		initialSnapshotList = new LinkedList<Snapshot>();
		for(Snapshotable target : targets)
		{
			initialSnapshotList.add(target.createSnapshot(snapshotType));
		}
	}
	
	public void addTarget(Snapshotable target)
	{
		targets.add(target);
		// The initial snapshot is taken at add time, so a target added after it was changed
		// records the changed state as its undo point.
		initialSnapshotList.add(target.createSnapshot(snapshotType));
		
	}
	
	@Override
	public void undo() throws CannotUndoException
	{
		super.undo();
		// Both iterators advance together; the lists stay the same length because every added
		// target also gets an initial snapshot.
		Iterator<Snapshot> iter = initialSnapshotList.iterator();
		Iterator<Snapshotable> targetIter = targets.iterator();
		while(targetIter.hasNext())
		{
			Object target = targetIter.next();
			 iter.next().restore(target);
		}
	}

	@Override
	public void redo() throws CannotRedoException
	{
		super.redo();
		Iterator<Snapshot> iter = endSnapshotList.iterator();
		Iterator<Snapshotable> targetIter = targets.iterator();
		while(targetIter.hasNext())
		{
			Object target = targetIter.next();
			iter.next().restore(target);
		}
	}

	@Override
	public String getPresentationName()
	{
		return presentationName;
	}

	public void setPresentationName(String presentationName)
	{
		this.presentationName = presentationName;
	}
	

	@Override
	public List<SheetElement> getPropertiesChangedElements()
	{
		// Returns null, not an empty list, for a STRUCTURE edit. For the other two types only
		// SheetElement targets are reported: a PROPERTIES edit over one SheetElement and one other
		// Snapshotable returns a one-element list.
		if(snapshotType != SnapshotType.PROPERTIES && snapshotType != SnapshotType.PROPERTIES_AND_STRUCTRUE)
			return null;
		
		List<SheetElement> elements = new LinkedList<SheetElement>();
		for(Snapshotable target : targets)
		{
			if(target instanceof SheetElement)
				elements.add((SheetElement)target);
		}
		return elements;
	}

	@Override
	public List<SheetElement> getStructureChangedElements()
	{
		// Mirrors the properties check: null for PROPERTIES, otherwise the SheetElement targets.
		if(snapshotType != SnapshotType.STRUCTURE && snapshotType != SnapshotType.PROPERTIES_AND_STRUCTRUE)
			return null;
		
		List<SheetElement> elements = new LinkedList<SheetElement>();
		for(Snapshotable target : targets)
		{
			if(target instanceof SheetElement)
				elements.add((SheetElement)target);
		}
		return elements;
	}

}
