/*
 * Records a CustomMark's crossing flags, cross length, CMYK-only flag and resource when it is
 * built, and writes them back through the setters in restoreState. The base mark state goes
 * through the parent snapshot. The enable state and markResID are not recorded, so a restore
 * leaves them as they are.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.JobResource;

/**
 * 自定义标记的快照：跨面设置、跨面长度、只用CMYK和标记资源
 */
class CustomMarkSnapshot extends Snapshot {
	private boolean bothCrossSurface;
	private boolean crossSurface;
	private Value crossLength;
	private boolean cmykOnly;
	private JobResource customMarkResource;

	public CustomMarkSnapshot(CustomMark mark, Snapshot parent) {
		super(parent);
		bothCrossSurface = mark.isBothCrossSurface();
		crossSurface = mark.isCrossSurface();
		// Holds the same Value object that the mark returned, not a new one.
		crossLength = mark.getCrossLength();
		cmykOnly = mark.isCMYKOnly();
		customMarkResource = mark.getCustomMarkResource();
	}

	@Override
	protected void restoreState(Object target) {
		CustomMark mark = (CustomMark) target;
		mark.setBothCrossSurface(bothCrossSurface);
		mark.setCrossSurface(crossSurface);
		mark.setCrossLength(crossLength);
		mark.setCMYKOnly(cmykOnly);
		mark.setCustomMarkResource(customMarkResource);
	}
}
