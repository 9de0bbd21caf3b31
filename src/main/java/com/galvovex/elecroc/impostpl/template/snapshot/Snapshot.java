/*
 * Base for snapshots that chain to a parent: restore walks up to the root first, then applies each
 * level on the way back, so a subclass's state is set after its parent's. The offset and size
 * queries fall back along the same chain.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 对象状态的快照，可链接父类的快照；恢复时先恢复父快照，再恢复自身
 */
public abstract class Snapshot {

	protected Snapshot parent;

	public Snapshot() {
	}

	public Snapshot(Snapshot parent) {
		this.parent = parent;
	}

	public Snapshot getParent() {
		return parent;
	}

	public void restore(Object target) {
		if (parent != null) {
			parent.restore(target);
		}
		restoreState(target);
	}

	protected abstract void restoreState(Object target);

	public Value getSnapshotXOffset() {
		// Only a SheetElementSnapshot supplies offsets; any other level defers to its parent,
		// giving null at the root.
		if (this instanceof SheetElement.SheetElementSnapshot) {
			return ((SheetElement.SheetElementSnapshot) this).getXOffset();
		}
		return parent == null ? null : parent.getSnapshotXOffset();
	}

	public Value getSnapshotYOffset() {
		if (this instanceof SheetElement.SheetElementSnapshot) {
			return ((SheetElement.SheetElementSnapshot) this).getYOffset();
		}
		return parent == null ? null : parent.getSnapshotYOffset();
	}

	public float getSnapshotWidth() {
		// -1 means no width is recorded anywhere in the chain.
		return parent == null ? -1 : parent.getSnapshotWidth();
	}

	public float getSnapshotHeight() {
		return parent == null ? -1 : parent.getSnapshotHeight();
	}
}
