/*
 * Snapshot that reports a recorded size: the width and height queries answer from the subclass's
 * getWidth and getHeight instead of asking the parent.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

/**
 * 记录了对象尺寸的快照
 */
public abstract class SizeSnapshot extends Snapshot {

	public SizeSnapshot() {
	}

	public SizeSnapshot(Snapshot parent) {
		super(parent);
	}

	public abstract float getWidth();

	public abstract float getHeight();

	@Override
	public float getSnapshotWidth() {
		return getWidth();
	}

	@Override
	public float getSnapshotHeight() {
		return getHeight();
	}
}
