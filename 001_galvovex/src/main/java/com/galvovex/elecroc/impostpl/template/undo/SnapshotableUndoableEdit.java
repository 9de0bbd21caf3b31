/*
 * Records an undoable change to a list of Snapshotable targets as two snapshot lists aligned with
 * them. The first list is taken when the edit is constructed and the second when
 * createEndSnapshots is called. Undo restores the first list and redo the second, pairing each
 * target with the snapshot at the same position. SnapshotType decides what each snapshot captures
 * and which kind of sheet-element change the edit reports through SheetElementChangeInfo.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 可快照的撤销编辑对象
 **/
public class SnapshotableUndoableEdit extends AbstractUndoableEdit implements SheetElementChangeInfo {
    
    private static final long serialVersionUID = -7169928681415076723L;
    
    private String presentationName;        // 操作的表示名称
    
    private List<Snapshotable> targets;
    private List<Snapshot> initialSnapshotList;
    private List<Snapshot> endSnapshotList;
    
    private SnapshotType snapshotType;  // 快照类型
    
    public SnapshotableUndoableEdit(List<? extends Snapshotable> targets, SnapshotType snapshotType) {
        // Copies the caller's list into a LinkedList so that addTarget can append and later
        // changes to the caller's list do not alter this edit's targets.
        this.targets = new LinkedList<Snapshotable>(targets);
        this.snapshotType = snapshotType;
        createInitialSnapshots();
    }

    /**
     * 生成且记录结束快照
     */
    public void createEndSnapshots() {
        // Must be called after the targets are modified; without it endSnapshotList stays null and
        // redo cannot restore anything. Each call replaces the previous end list.
        endSnapshotList = new LinkedList<Snapshot>();
        for (Snapshotable target : targets) {
            endSnapshotList.add(target.createSnapshot(snapshotType));
        }
    }
    
    /**
     * 生成且记录初始快照
     */
    private void createInitialSnapshots() {
        initialSnapshotList = new LinkedList<Snapshot>();
        for (Snapshotable target : targets) {
            initialSnapshotList.add(target.createSnapshot(snapshotType));
        }
    }
    
    /**
     * 增加编辑操作的目标
     */
    public void addTarget(Snapshotable target) {
        // Appending to both lists together keeps each target at the same index as its initial
        // snapshot, which undo relies on.
        targets.add(target);
        initialSnapshotList.add(target.createSnapshot(snapshotType));
    }
    protected List<Snapshotable> getTargets() {
        return Collections.unmodifiableList(targets);
    }
    
    @Override
    public void undo() throws CannotUndoException {
        // super.undo() throws CannotUndoException when the edit is not undoable, before any
        // snapshot is restored.
        super.undo();
        
        Iterator<Snapshot> iter = initialSnapshotList.iterator();
        // Walks the targets and snapshots in step, so both lists must have the same length and
        // order.
        for (Object target : targets) {
            iter.next().restore(target);
        }
    }
    
    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        
        Iterator<Snapshot> iter = endSnapshotList.iterator();
        // Pairs the targets with the end snapshots by position, as undo does with the initial
        // ones.
        for (Object target : targets) {
            iter.next().restore(target);
        }
    }
    
    @Override
    public String getPresentationName() {
        return presentationName;
    }


    public void setPresentationName(String presentationName) {
        this.presentationName = presentationName;
    }

    // 实现SheetElementChangeInfo接口方法
    @Override
    public List<SheetElement> getPropertiesChangedElements() {
        // Both getters return every target that is a SheetElement and skip other Snapshotables.
        // They return null rather than an empty list when the type excludes that kind of change;
        // for example, a STRUCTURE edit gives null here and the element list from
        // getStructureChangedElements.
        if ( snapshotType == SnapshotType.PROPERTIES || snapshotType == SnapshotType.PROPERTIES_AND_STRUCTRUE ) {
            List<SheetElement> elements = new LinkedList<SheetElement>();
            for (Snapshotable target : targets) {
                if ( target instanceof SheetElement )
                    elements.add((SheetElement) target);
            }
            return elements;
        }
        return null;
    }

    // 实现SheetElementChangeInfo接口方法
    @Override
    public List<SheetElement> getStructureChangedElements() {
        if ( snapshotType == SnapshotType.STRUCTURE || snapshotType == SnapshotType.PROPERTIES_AND_STRUCTRUE ) {
            List<SheetElement> elements = new LinkedList<SheetElement>();
            for (Snapshotable target : targets) {
                if ( target instanceof SheetElement )
                    elements.add((SheetElement) target);
            }
            return elements;
        }
        return null;
    }
    
}
