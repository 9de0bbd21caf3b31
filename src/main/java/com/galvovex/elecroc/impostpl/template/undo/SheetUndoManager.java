/*
 * Manages undo and redo for a ganging model, grouping each user operation into one snapshot-based
 * edit. A caller opens an operation with beginUndoableOperation, which captures the targets'
 * starting snapshots, may add more targets while it runs, and then either finishes it, which takes
 * end snapshots, names the edit and adds it to the history, or cancels it, which drops it. Adding,
 * undoing and redoing an edit each mark the model dirty and fire UNDO_REDO; for edits that report
 * changed sheet elements, element property and structure events are fired first.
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

/**
 * GangingModel的撤销/重做管理。 每次添加、撤销或重做操作后，会将GangingModel置为已修改状态，
 * 并通知UNDO_REDO事件；对于SheetElementChangeInfo类型的操作，还会通知元素属性及结构的变更事件。
 */
public class SheetUndoManager extends UndoManager {
	private static final long serialVersionUID = 7370314504127694811L;
	private GangingModel gangingModel;
	/**
	 * The operation between begin and finish or cancel; null when none is open, and only one may
	 * be open at a time.
	 */
	private SnapshotableUndoableEdit ongoingEdit;

	public SheetUndoManager(GangingModel gangingModel) {
		this.gangingModel = gangingModel;
	}

	/**
	 * 开始一个操作。
	 * 
	 * @param targets
	 *            操作的目标(们)
	 */
	public void beginUndoableOperation(Snapshotable... targets) {
		beginUndoableOperation(Arrays.asList(targets));
	}

	/**
	 * 开始一个操作。
	 * 
	 * @param targetList
	 *            操作的目标(们)
	 */
	public void beginUndoableOperation(List<? extends Snapshotable> targetList) {
		beginUndoableOperation(SnapshotType.PROPERTIES, targetList);
	}

	/**
	 * 开始一个操作。
	 * 
	 * @param snapshotType
	 *            Snapshot的类型（PROPERTIES：属性变更、STRUCTURE：位置大小、PROPERTIES_AND_STRUCTRUE：属性和位置大小全部变更）
	 * @param targets
	 *            操作的目标(们)
	 */
	public void beginUndoableOperation(SnapshotType snapshotType, Snapshotable... targets) {
		beginUndoableOperation(snapshotType, Arrays.asList(targets));
	}

	/**
	 * 开始一个操作。
	 * 
	 * @param snapshotType
	 *            Snapshot的类型（PROPERTIES：属性变更、STRUCTURE：位置大小、PROPERTIES_AND_STRUCTRUE：属性和位置大小全部变更）
	 * @param targetList
	 *            操作的目标(们)
	 */
	public void beginUndoableOperation(SnapshotType snapshotType, List<? extends Snapshotable> targetList) {
		// Operations cannot nest: beginning a second one before finishing or cancelling the first
		// throws IllegalArgumentException and leaves the first open.
		if (ongoingEdit != null) {
			throw new IllegalArgumentException(R.GANGING_NOEND);
		}
		ongoingEdit = new SnapshotableUndoableEdit(targetList, snapshotType);
	}

	/**
	 * 添加操作的目标(们)
	 * 
	 * @param targets
	 *            操作目标(们)
	 */
	public void addOperationTargets(Collection<? extends Snapshotable> targets) {
		// Only valid while an operation is open; each target's starting snapshot is taken now, so
		// add it before changing it.
		for (Snapshotable target : targets) {
			ongoingEdit.addTarget(target);
		}
	}

	/**
	 * 添加操作的目标(们)
	 * 
	 * @param targets
	 *            操作目标(们)
	 */
	public void addOperationTargets(Snapshotable... targets) {
		for (Snapshotable target : targets) {
			ongoingEdit.addTarget(target);
		}
	}

	/**
	 * 当前开始操作结束。
	 * 
	 * @param presentationName
	 *            操作名称
	 */
	public void finishUndoableOperation(String presentationName) {
		// End snapshots are taken here, so call this only after every change has been applied; the
		// slot is cleared afterwards so a new operation can begin.
		ongoingEdit.createEndSnapshots();
		ongoingEdit.setPresentationName(presentationName);
		addEdit(ongoingEdit);
		ongoingEdit = null;
	}

	/**
	 * 取消当前正在进行的操作。
	 */
	public void cancelUndoableOperation() {
		// Drops the edit without adding it to the history; starting snapshots are not restored, so
		// changes already made stay in place.
		ongoingEdit = null;
	}

	/**
	 * 是否存在后退记录。
	 */
	@Override
	public synchronized boolean canUndo() {
		return super.canUndo();
	}

	/**
	 * 添加一项，同时激发Model的UNDO_REDO事件
	 */
	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		if (edit == null) {
			return false;
		}

		boolean added = super.addEdit(edit);
		if (edit instanceof SheetElementChangeInfo) {
			fireSheetElementEvents((SheetElementChangeInfo) edit);
		}
		gangingModel.setDirty(true);
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
		return added;
	}

	@Override
	public synchronized void undo() throws CannotUndoException {
		// The edit must be fetched before super.undo moves the history position, since afterwards
		// editToBeUndone would return the edit before it; redo fetches its edit early for the same
		// reason.
		UndoableEdit edit = editToBeUndone();
		super.undo();

		if (edit instanceof SheetElementChangeInfo) {
			fireSheetElementEvents((SheetElementChangeInfo) edit);
		}
		gangingModel.setDirty(true);
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
	}

	@Override
	public synchronized void redo() throws CannotRedoException {
		UndoableEdit edit = editToBeRedone();
		super.redo();

		if (edit instanceof SheetElementChangeInfo) {
			fireSheetElementEvents((SheetElementChangeInfo) edit);
		}
		gangingModel.setDirty(true);
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
	}

	@Override
	public synchronized void discardAllEdits() {
		// Clearing the history refreshes listeners but leaves the dirty flag as it was.
		super.discardAllEdits();
		gangingModel.fireStateChanged(EventType.UNDO_REDO);
	}

	private void fireSheetElementEvents(SheetElementChangeInfo elementChangeInfo) {
		List<SheetElement> propertiesChangedElements = elementChangeInfo.getPropertiesChangedElements();
		List<SheetElement> structureChangedElements = elementChangeInfo.getStructureChangedElements();

		// A null list is expected here: SnapshotableUndoableEdit returns null for the kind of
		// change its snapshot type does not cover. Property events go out before structure events.
		if (propertiesChangedElements != null && !propertiesChangedElements.isEmpty()) {
			SheetElementChangeEvent event = new SheetElementChangeEvent(gangingModel, propertiesChangedElements);
			gangingModel.fireStateChanged(event);
		}

		if (structureChangedElements != null && !structureChangedElements.isEmpty()) {
			SheetStructureChangeEvent structureChangeEvent = new SheetStructureChangeEvent(gangingModel, structureChangedElements);
			gangingModel.fireStateChanged(structureChangeEvent);
		}
	}
}
