/*
 * Records sheet edits for undo and redo by snapshotting their targets before and after a change,
 * and notifies the ganging model after each add, undo or redo. Callers open one operation with
 * beginUndoableOperation, may add more targets while it is open, then close it with
 * finishUndoableOperation, which takes the end snapshots and pushes the edit, or drop it with
 * cancelUndoableOperation. Only one operation can be open at a time, held in ongoingEdit. Each
 * push, undo and redo marks the model dirty, fires element events for edits that report changed
 * elements, and fires an UNDO_REDO state change.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.common.R;
import java.util.Arrays;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;

import java.util.Collection;
import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class SheetUndoManager extends UndoManager
{
	private static final long serialVersionUID = 7370314504127694811L;

	private GangingModel gangingModel;
	
	/**
	 * Non-null only between a begin call and the matching finish or cancel.
	 */
	private SnapshotableUndoableEdit ongoingEdit;

	public SheetUndoManager(GangingModel gangingModel)
	{
		this.gangingModel = gangingModel;
	}
	
	public void beginUndoableOperation(Snapshotable ... targets)
	{
		beginUndoableOperation(Arrays.asList(targets));
	}
	
	/**
	 * Without an explicit type the operation snapshots properties only.
	 */
	public void beginUndoableOperation(List<? extends Snapshotable> targetList)
	{
		beginUndoableOperation(SnapshotType.PROPERTIES, targetList);
	}
	
	public void beginUndoableOperation(SnapshotType snapshotType, Snapshotable... targets)
	{
		beginUndoableOperation(snapshotType, Arrays.asList(targets));
	}
	
	public void beginUndoableOperation(SnapshotType snapshotType, List<? extends Snapshotable> targetList)
	{
		// Starting a second operation before finishing or cancelling the first throws instead of
		// replacing it, so the first operation's initial snapshots are not lost silently.
		if(ongoingEdit != null)
			throw new IllegalArgumentException(R.GANGING_NOEND);
			
		ongoingEdit = new SnapshotableUndoableEdit(targetList, snapshotType);
	}
	
	/**
	 * Needs an open operation; with ongoingEdit null this throws NullPointerException. Each target
	 * is snapshotted as it is added, so add it before changing it.
	 */
	public void addOperationTargets(Collection<? extends Snapshotable> targets)
	{
		for(Snapshotable target : targets)
		{
			ongoingEdit.addTarget(target);
		}
		
	}
	
	public void addOperationTargets(Snapshotable ... targets)
	{
		for(Snapshotable target : targets)
		{
			ongoingEdit.addTarget(target);
		}
		
	}
	
	public void finishUndoableOperation(String presentationName)
	{
		// End snapshots are taken here, so the changes must be complete before this call; like
		// addOperationTargets this needs an open operation.
		ongoingEdit.createEndSnapshots();
		ongoingEdit.setPresentationName(presentationName);
		addEdit(ongoingEdit);
		ongoingEdit = null;
	}
	
	public void cancelUndoableOperation()
	{
		// The targets are left as they are; nothing is restored.
		ongoingEdit = null;
	}

	@Override
	public synchronized boolean canUndo()
	{
		return super.canUndo();
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit edit)
	{
		if(edit == null)
			return false;
		
		// Events and the dirty flag are fired whether or not the base manager accepted the edit.
		boolean added = super.addEdit(edit);
		if(edit instanceof SheetElementChangeInfo)
		{
			fireSheetElementEvents((SheetElementChangeInfo)edit);
		}
		
		gangingModel.setDirty(true);
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
		
		return added;
	}

	@Override
	public synchronized void undo() throws CannotUndoException
	{
		// The edit is fetched before super.undo because afterwards the manager's position has
		// moved and editToBeUndone would return a different edit.
		UndoableEdit edit = editToBeUndone();
		super.undo();
		if(edit instanceof SheetElementChangeInfo)
		{
			fireSheetElementEvents((SheetElementChangeInfo)edit);
		}
		gangingModel.setDirty(true);
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
	}

	@Override
	public synchronized void redo() throws CannotRedoException
	{
		UndoableEdit edit = editToBeRedone();
		super.redo();
		if(edit instanceof SheetElementChangeInfo)
		{
			fireSheetElementEvents((SheetElementChangeInfo)edit);
		}
		gangingModel.setDirty(true);
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
	}
	
	@Override
	public synchronized void discardAllEdits()
	{
		super.discardAllEdits();
		// Unlike add, undo and redo, this does not set the dirty flag.
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
	}
	
	private void fireSheetElementEvents(SheetElementChangeInfo elementChangeInfo)
	{
		List<SheetElement> propertiesChangedElements = elementChangeInfo.getPropertiesChangedElements();
		List<SheetElement> structureChangedElements = elementChangeInfo.getStructureChangedElements();
		
		// Either list can be null when the edit's snapshot type excludes that kind of change;
		// properties events fire before structure events.
		if(propertiesChangedElements != null && !propertiesChangedElements.isEmpty())
		{
			gangingModel.fireStateChanged(new SheetElementChangeEvent(gangingModel, propertiesChangedElements));
		}
		
		if(structureChangedElements != null && !structureChangedElements.isEmpty())
		{
			gangingModel.fireStateChanged(new SheetStructureChangeEvent(gangingModel, structureChangedElements));
		}
	}
	
}
