/*
 * Captures hidden and blackOnly and restores them through the setters, so a subclass override such
 * as Comment.setBlackOnly runs on restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * <p>标志对象的快照类</p>
 */
class BaseMarkSnapshot extends Snapshot
{
	private boolean hidden;
	private boolean blackOnly;
	
	public BaseMarkSnapshot(BaseMark baseMark, Snapshot parentSnapshot)
	{
		super(parentSnapshot);
		
		this.hidden = baseMark.isHidden();
		this.blackOnly = baseMark.isBlackOnly();
	}
	
	@Override
	protected void restoreState(Object obj)
	{
		((BaseMark)obj).setHidden(hidden);
		((BaseMark)obj).setBlackOnly(blackOnly);
	}
	
}
