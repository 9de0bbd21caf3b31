/*
 * Keeps a signature's sheet order for restore, copying the list both when taken and when restored,
 * so later edits to either list stay separate.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * 折手的快照：其中印张的列表及顺序
 */
class SignatureSnapshot extends Snapshot {
	private List<Sheet> sheets;

	public SignatureSnapshot(Signature signature) {
		sheets = new ArrayList<Sheet>(signature.getSheetList());
	}

	@Override
	protected void restoreState(Object target) {
		((Signature) target).setSheetList(new ArrayList<Sheet>(sheets));
	}
}
