/*
 * Lets an object produce a snapshot of the kind named by a SnapshotType.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

/**
 * 可创建快照的对象
 */
public interface Snapshotable {

	public Snapshot createSnapshot(SnapshotType type);
}
