/*
 * An undoable edit whose targets snapshot themselves according to one snapshot type. Starting
 * snapshots are taken when the edit is built or a target is added, end snapshots when
 * createEndSnapshots is called, and undo and redo restore each target from the snapshot at the
 * same position. The snapshot type also decides which change lists it reports: properties,
 * structure or both, with null for the kind it does not cover.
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

/**
 * The difference with #SnapshotUndoableEdit is that : this edit may
 * have multiple targets but each target only saves the 'before' and 'after'
 * snapshot, created from the target itself according to the snapshot type.
 */
public class SnapshotableUndoableEdit extends AbstractUndoableEdit implements
		SheetElementChangeInfo {

	private static final long serialVersionUID = -7169928681415076723L;

	private String presentationName;

	private List<Snapshotable> targets;

	private List<Snapshot> initialSnapshotList;

	private List<Snapshot> endSnapshotList;

	private SnapshotType snapshotType;

	/**
	 * 构造函数设定操作目标并创建各自的初始快照
	 * 
	 * @param targets
	 *            操作目标(们)
	 * @param snapshotType
	 *            Snapshot的类型（PROPERTIES：属性变更、STRUCTURE：位置大小、
	 *            PROPERTIES_AND_STRUCTRUE：属性和位置大小全部变更）
	 */
	public SnapshotableUndoableEdit(List<? extends Snapshotable> targets,
			SnapshotType snapshotType) {
		// Copied so addTarget does not change the caller's list; the starting snapshots taken
		// right after record the targets before any change.
		this.targets = new LinkedList<Snapshotable>(targets);
		this.snapshotType = snapshotType;
		createInitialSnapshots();
	}

	/**
	 * Must run after the changes and before any redo, since redo reads this list; it is rebuilt
	 * from all targets, including ones added with addTarget.
	 */
	public void createEndSnapshots() {
		endSnapshotList = new LinkedList<Snapshot>();
		for (Snapshotable target : targets) {
			endSnapshotList.add(target.createSnapshot(snapshotType));
		}
	}

	private void createInitialSnapshots() {
		initialSnapshotList = new LinkedList<Snapshot>();
		for (Snapshotable target : targets) {
			initialSnapshotList.add(target.createSnapshot(snapshotType));
		}
	}

	/**
	 * 添加一个target，将初始Snapshot也添加到List中
	 * 
	 * @param target
	 */
	public void addTarget(Snapshotable target) {
		targets.add(target);
		// The target's starting snapshot is taken at the moment it is added, keeping both lists
		// aligned by position.
		initialSnapshotList.add(target.createSnapshot(snapshotType));
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		Iterator<Snapshot> iter = initialSnapshotList.iterator();
		for (Object target : targets) {
			iter.next().restore(target);
		}
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		Iterator<Snapshot> iter = endSnapshotList.iterator();
		for (Object target : targets) {
			iter.next().restore(target);
		}
	}

	@Override
	public String getPresentationName() {
		return presentationName;
	}

	/**
	 * 设置名称
	 * 
	 * @param presentationName
	 */
	public void setPresentationName(String presentationName) {
		this.presentationName = presentationName;
	}

	@Override
	public List<SheetElement> getPropertiesChangedElements() {
		// Only targets that are sheet elements are reported. Example: with STRUCTURE, targets of
		// one sheet element and one other object give null here and a one-element list from
		// getStructureChangedElements.
		if (snapshotType == SnapshotType.PROPERTIES
				|| snapshotType == SnapshotType.PROPERTIES_AND_STRUCTRUE) {
			List<SheetElement> elements = new LinkedList<SheetElement>();
			for (Snapshotable target : targets) {
				if (target instanceof SheetElement) {
					elements.add((SheetElement) target);
				}
			}
			return elements;
		} else {
			return null;
		}
	}

	@Override
	public List<SheetElement> getStructureChangedElements() {
		if (snapshotType == SnapshotType.STRUCTURE
				|| snapshotType == SnapshotType.PROPERTIES_AND_STRUCTRUE) {
			List<SheetElement> elements = new LinkedList<SheetElement>();
			for (Snapshotable target : targets) {
				if (target instanceof SheetElement) {
					elements.add((SheetElement) target);
				}
			}
			return elements;
		} else {
			return null;
		}
	}

}
