/*
 * Saves a rectangle mark's width and height Value references for undo and puts them back through
 * the Value setters on restore. It also exposes their current numeric values as the snapshot's
 * size.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class RectangleMarkSnapshot extends SizeSnapshot
{

	protected Value width;
	protected Value height;

	public RectangleMarkSnapshot(RectangleMark mark, Snapshot parent)
	{
		super(parent);
		width = mark.getWidth();
		height = mark.getHeight();
	}

	@Override
	protected void restoreState(Object target)
	{
		RectangleMark mark = (RectangleMark) target;
		mark.setWidth(this.width);
		mark.setHeight(this.height);
	}

	@Override
	public float getHeight()
	{
		// Evaluated from the stored Value on each call, not cached at capture time.
		return this.height.getValue();
	}

	@Override
	public float getWidth()
	{
		return this.width.getValue();
	}

}
