/*
 * Records the mark's original smart mark reference when built and writes it back through the
 * setter on restore, with the superclass state chained as the parent snapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class MarkSnapshot extends Snapshot
{

	private SmartMark originalSmartMark;

	public MarkSnapshot(Mark mark, Snapshot parentSnapshot)
	{
		super(parentSnapshot);
		this.originalSmartMark = mark.getOriginalSmartMark();
	}

	@Override
	protected void restoreState(Object target)
	{
		((Mark) target).setOriginalSmartMark(originalSmartMark);
	}

}
