/*
 * Stores a clone of the impose's creation params when taken, and puts that stored object back
 * through setCreationParams on restore. Null params stay null.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 拼版属性的快照：创建参数（行列数、页面尺寸、出血、对齐方式等）的一个副本
 */
class ImposeSnapshot extends Snapshot {
	private ImposeCreationParams creationParams;

	public ImposeSnapshot(Impose impose, Snapshot parent) {
		super(parent);
		try {
			creationParams = impose.getCreationParams() == null ? null
					: (ImposeCreationParams) impose.getCreationParams().clone();
		} catch (CloneNotSupportedException e) {
			// If cloning is refused, the snapshot keeps the live params object itself.
			creationParams = impose.getCreationParams();
		}
	}

	@Override
	protected void restoreState(Object target) {
		((Impose) target).setCreationParams(creationParams);
	}
}
