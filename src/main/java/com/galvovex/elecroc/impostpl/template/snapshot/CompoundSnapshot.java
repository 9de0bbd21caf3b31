/*
 * Joins several snapshots into one: restore replays each part in array order on the same target,
 * and each size or offset query returns the first answer a part gives.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 由多个快照组成的快照，按顺序恢复
 */
public class CompoundSnapshot extends Snapshot {

	private Snapshot[] snapshots;

	public CompoundSnapshot(Snapshot... snapshots) {
		// The varargs array is kept as given; with no parts, restore does nothing and the queries
		// return -1 or null.
		this.snapshots = snapshots;
	}

	@Override
	protected void restoreState(Object target) {
		// Later parts run after earlier ones, so where two parts set the same state the last one
		// wins.
		for (Snapshot s : snapshots) {
			s.restore(target);
		}
	}

	@Override
	public float getSnapshotWidth() {
		for (Snapshot s : snapshots) {
			float w = s.getSnapshotWidth();
			// A negative width means the part recorded none; parts giving -1 and then 120 yield
			// 120.
			if (w >= 0) {
				return w;
			}
		}
		return -1;
	}

	@Override
	public float getSnapshotHeight() {
		for (Snapshot s : snapshots) {
			float h = s.getSnapshotHeight();
			if (h >= 0) {
				return h;
			}
		}
		return -1;
	}
	@Override
	public Value getSnapshotXOffset() {
		for (Snapshot s : snapshots) {
			Value v = s.getSnapshotXOffset();
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Override
	public Value getSnapshotYOffset() {
		for (Snapshot s : snapshots) {
			Value v = s.getSnapshotYOffset();
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
