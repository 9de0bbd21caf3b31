/*
 * Base for marks that adds two flags, hidden and blackOnly, which are persisted as Hidden and
 * BlackOnly attributes and captured by BaseMarkSnapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import org.w3c.dom.Element;

/**
 * 对于仅以打印色打印的标记物件的基类。
 */
abstract public class BaseMark extends Mark {

	
	protected boolean hidden = false;
	protected boolean blackOnly = false;
	
	public BaseMark() {
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isBlackOnly()
	{
		return blackOnly;
	}
	public void setBlackOnly(boolean blackOnly)
	{
		this.blackOnly = blackOnly;
	}
	
	@Override
	public Snapshot createSnapshot()
	{
		// Wraps the parent class's snapshot, so snapshots chain: subclass first, then this one,
		// then Mark's.
		return new BaseMarkSnapshot(this, super.createSnapshot());
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		// Both flags fall back to false, matching their initial values; super loads first so
		// Mark's own attributes are read before these.
		hidden = XMLUtil.parseBooleanValue(element, "Hidden", false);
		blackOnly = XMLUtil.parseBooleanValue(element, "BlackOnly", false);
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		XMLUtil.setAttributeT_F(element, "Hidden", hidden);
		XMLUtil.setAttributeT_F(element, "BlackOnly", blackOnly);
	}
	
}
