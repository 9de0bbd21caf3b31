/*
 * Undo snapshot of a BarSmartMarkParam's cross-surface flag, cross length and block size, chained
 * to a parent snapshot; restoreState writes all three back through the setters.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class BarSmartMarkParamSnapshot extends Snapshot {
	private boolean crossSurface;
	private Value crossLength;
	private Value blockSize;

	public BarSmartMarkParamSnapshot(BarSmartMarkParam param, Snapshot parent) {
		super(parent);

		// Holds the same Value instances the parameter's getters returned.
		crossSurface = param.isCrossSurface();
		crossLength = param.getCrossLength();
		blockSize = param.getBlockSize();
	}

	@Override
	protected void restoreState(Object target) {
		BarSmartMarkParam param = (BarSmartMarkParam) target;
		param.setCrossSurface(crossSurface);
		param.setCrossLength(crossLength);
		param.setBlockSize(blockSize);
	}
}
