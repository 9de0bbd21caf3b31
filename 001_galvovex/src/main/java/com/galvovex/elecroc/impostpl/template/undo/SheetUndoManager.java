/*
 * Wraps the Swing UndoManager so that an editor can bracket a change. beginUndoableOperation
 * snapshots the targets, the caller then changes them, and finishUndoableOperation takes end
 * snapshots and pushes the finished edit. Only one operation can be open at a time, and it is held
 * in ongoingEdit. Each edit that is added, undone or redone marks the GangingModel dirty and fires
 * UNDO_REDO. Edits that report changed sheet elements also fire element and structure change
 * events on the same model.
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
 * 基于SnapshotableUndoableEdit的功能去扩展
 * 
 **/
 
public class SheetUndoManager extends UndoManager {
    
    private static final long serialVersionUID = 7370314504127694811L;
    
    /**
     * Holds the edit opened by beginUndoableOperation until it is finished or cancelled; null
     * means no operation is open. The add, get and finish methods dereference it, so they must
     * only be called while an operation is open.
     */
    private SnapshotableUndoableEdit ongoingEdit;   // 当前正在进行的操作
    private GangingModel gangingModel;
    
    public SheetUndoManager(GangingModel gangingModel) {
        this.gangingModel = gangingModel;
    }
    
    /**
     * 在进行可撤销操作之前调用此方法, 以表明操作的目标对象
     * @param targets
     */
    public void beginUndoableOperation(Snapshotable... targets) {
        beginUndoableOperation(Arrays.asList(targets));
    }
    
    /**
     * 在进行可撤销操作之前调用此方法, 以表明操作的目标对象
     * @param targetList
     */
    public void beginUndoableOperation(List<? extends Snapshotable> targetList) {
        // The overloads without a SnapshotType default to PROPERTIES snapshots.
        beginUndoableOperation(SnapshotType.PROPERTIES, targetList);
    }
    
    public void beginUndoableOperation(SnapshotType snapshotType, Snapshotable... targets) {
        beginUndoableOperation(snapshotType, Arrays.asList(targets));
    }
    
    public void beginUndoableOperation(SnapshotType snapshotType, List<? extends Snapshotable> targetList) {
        // Opening a second operation before the first is finished or cancelled throws, so
        // operations cannot be nested.
        if (ongoingEdit != null)
            throw new IllegalArgumentException(R.GANGING_NOEND);
        
        // Constructing the edit takes the initial snapshots immediately, so begin must be called
        // before any target is modified.
        ongoingEdit = new SnapshotableUndoableEdit(targetList, snapshotType);
    }
    
    /**
     * 增加操作对象
     * @param targets
     */
    public void addOperationTargets(Collection<? extends Snapshotable> targets) {
        // Each target is snapshotted at the moment it is added, so add it before changing it or
        // undo will restore the already changed state.
        for (Snapshotable target : targets) {
            ongoingEdit.addTarget(target);
        }
    }
    
    public List<Snapshotable> getOngoingEditTargets() {
        // Returns a read-only view of the open edit's target list, so targets added later still
        // show up in it.
        return ongoingEdit.getTargets();
    }
    
    /**
     * 增加操作对象
     * @param targets
     */
    public void addOperationTargets(Snapshotable... targets) {
        for (Snapshotable target : targets) {
            ongoingEdit.addTarget(target);
        }
    }
    
    /**
     * 结束一个可撤销操作
     * @param presentationName 操作的表示名称
     */
    public void finishUndoableOperation(String presentationName) {
        // End snapshots taken here capture the state after the caller's changes; redo restores
        // them.
        ongoingEdit.createEndSnapshots();
        ongoingEdit.setPresentationName(presentationName);
        addEdit(ongoingEdit);
        // Clearing the field lets the next beginUndoableOperation succeed.
        ongoingEdit = null;
    }
    
    /**
     * 撤销当前未结束的可撤销操作
     */
    public void cancelUndoableOperation() {
        // Drops the open edit without restoring its snapshots, so changes already made to the
        // targets stay in place and are not recorded for undo.
        ongoingEdit = null;
    }
    
    @Override
    public synchronized boolean canUndo() {
        return super.canUndo();
    }
    
    @Override
    public synchronized boolean addEdit(UndoableEdit edit) {
        // A null edit is rejected with false, and no events are fired.
        if ( edit == null )
            return false;
        
        boolean res = super.addEdit(edit);
        
        // Events and the dirty flag follow whatever super.addEdit returned.
        if ( edit instanceof SheetElementChangeInfo )
            fireSheetElementEvents((SheetElementChangeInfo)edit);
        
        gangingModel.setDirty(true);
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
        
        return res;
    }
    
    @Override
    public synchronized void undo() throws CannotUndoException {
        // Captured before super.undo() because afterwards the manager's position has moved and
        // editToBeUndone would return the previous edit. If nothing can be undone, super.undo
        // throws and no events fire.
        UndoableEdit edit = editToBeUndone();
        super.undo();
        if ( edit instanceof SheetElementChangeInfo )
            fireSheetElementEvents((SheetElementChangeInfo)edit);
        
        gangingModel.setDirty(true);
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
    }
    
    @Override
    public synchronized void redo() throws CannotRedoException {
        // Captured before super.redo() for the same reason as in undo: the position moves once the
        // edit is redone.
        UndoableEdit edit = editToBeRedone();
        super.redo();
        if ( edit instanceof SheetElementChangeInfo )
            fireSheetElementEvents((SheetElementChangeInfo)edit);
        gangingModel.setDirty(true);
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
    }
    
    @Override
    public synchronized void discardAllEdits() {
        super.discardAllEdits();
        // Notifies UNDO_REDO listeners after clearing the history but leaves the dirty flag
        // unchanged.
        gangingModel.fireStateChanged(EventType.UNDO_REDO);
    }
    
    private void fireSheetElementEvents(SheetElementChangeInfo elementChangeInfo) {
        // A null or empty list fires nothing; SnapshotableUndoableEdit returns null for the kind
        // of change its SnapshotType excludes. A PROPERTIES_AND_STRUCTRUE edit fires both events,
        // properties first.
        List<SheetElement> propertiesChangedElements = elementChangeInfo.getPropertiesChangedElements();
        List<SheetElement> structureChangedElements = elementChangeInfo.getStructureChangedElements();
        
        if ( propertiesChangedElements != null && !propertiesChangedElements.isEmpty() )
            gangingModel.fireStateChanged(new SheetElementChangeEvent(gangingModel, propertiesChangedElements));
        if ( structureChangedElements != null && !structureChangedElements.isEmpty() )
            gangingModel.fireStateChanged(new SheetStructureChangeEvent(gangingModel, structureChangedElements));
    }
    
}
