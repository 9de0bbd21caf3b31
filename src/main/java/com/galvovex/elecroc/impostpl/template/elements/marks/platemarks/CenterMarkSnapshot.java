/*
 * Records a CenterMark's joint style, size, line width, punch side and punch area, and restores
 * them through the mark's setters. The parent snapshot holds the Mark state above this level.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CenterMarkSnapshot extends Snapshot
{
	private boolean jointStyle;
	private Value size;
	private Value lineWidth;
	private PunchSide punchSide;
	private Value punchArea;

	public CenterMarkSnapshot(CenterMark centerMark, Snapshot parentSnapshot)
	{
		super(parentSnapshot);
		jointStyle = centerMark.isJointStyle();
		size = centerMark.getSize();
		lineWidth = centerMark.getLineWidth();
		punchSide = centerMark.getPunchSide();
		punchArea = centerMark.getPunchArea();
	}

	@Override
	protected void restoreState(Object element)
	{
		CenterMark centerMark = (CenterMark) element;
		centerMark.setJointStyle(jointStyle);
		centerMark.setSize(size);
		centerMark.setLineWidth(lineWidth);
		// setPunchSide and setPunchArea each recompute the mark location. Restoring the area last
		// means the final placement uses both restored values.
		centerMark.setPunchSide(punchSide);
		centerMark.setPunchArea(punchArea);
	}
}
