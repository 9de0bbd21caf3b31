/*
 * Defines the fixed set of store commands as shared constants, each pairing a stable ID with a
 * localized display name read from SystemParam when the class loads. Identity rests on the ID
 * alone: equals and hashCode ignore the display name. toString returns the display name so Swing
 * actions can use it as their label.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 这是校样库的操作命令定义.
 *
 */
public class ActionItem implements Cloneable
{
	/**
	 * Declared before the constants because static initializers run in textual order, and the
	 * constants below call it while they are built.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * <tt>RESOURCE_INFO</tt>
	 */
	public static final ActionItem RESOURCE_INFO = new ActionItem("RESOURCE_INFO", param.getResourceString("job.JobWorkplace.PDFPageInfo"));
	/**
	 * <tt>PREVIEW</tt>
	 */
	public static final ActionItem PREVIEW = new ActionItem("PREVIEW", param.getResourceString("command.preview"));
	/**
	 * <tt>DELETE</tt>
	 */
	public static final ActionItem DELETE = new ActionItem("DELETE", param.getResourceString("command.delete"));
	/**
	 * <tt>EMPTY</tt>
	 */
	public static final ActionItem EMPTY = new ActionItem("EMPTY", param.getResourceString("command.empty"));
	/**
	 * <tt>REFRESH</tt>
	 */
	public static final ActionItem REFRESH = new ActionItem("REFRESH", param.getResourceString("command.refresh"));


	/**
	 * <tt>STORE_CREATE</tt>
	 */
	public static final ActionItem STORE_CREATE = new ActionItem("STORE_CREATE", param.getResourceString("store.create"));
	/**
	 * <tt>STORE_DELETE</tt>
	 */
	public static final ActionItem STORE_DELETE = new ActionItem("STORE_DELETE", param.getResourceString("store.delete"));
	/**
	 * <tt>STORE_EDIT</tt>
	 */
	public static final ActionItem STORE_EDIT = new ActionItem("STORE_EDIT", param.getResourceString("store.edit"));
	/**
	 * <tt>STORE_EXPORT</tt>
	 */
	public static final ActionItem STORE_EXPORT = new ActionItem("STORE_EXPORT", param.getResourceString("store.export"));
	/**
	 * <tt>STORE_LOCK</tt>
	 */
	public static final ActionItem STORE_LOCK = new ActionItem("STORE_LOCK", param.getResourceString("store.lock"));
	/**
	 * <tt>STORE_UNLOCK</tt>
	 */
	public static final ActionItem STORE_UNLOCK = new ActionItem("STORE_UNLOCK", param.getResourceString("store.unlock"));
	

	private String actionID = null;
	private String displayName = null;

	/**
	 * Public, so callers can make items beyond the constants; an item built with an existing ID
	 * equals that constant.
	 */
	public ActionItem(String actionID, String displayName)
	{
		this.actionID = actionID;
		this.displayName = displayName;
	}

	public String getActionID()
	{
		return actionID;
	}

	/**
	 * Returns the display name, not the ID, so it is unsuitable as a lookup key; use getActionID
	 * for that.
	 */
	public String toString()
	{
		return displayName;
	}

	@Override
	public int hashCode()
	{
		// The hash comes from actionID only, matching equals; a null ID hashes to 31 (31 * 1 + 0).
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actionID == null) ? 0 : actionID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass never equals a plain ActionItem
		// even when the IDs match.
		if (getClass() != obj.getClass())
			return false;
		ActionItem other = (ActionItem) obj;
		if (actionID == null)
		{
			if (other.actionID != null)
				return false;
		}
		else if (!actionID.equals(other.actionID))
			return false;
		return true;
	}

	/**
	 * Returns a copy with the same ID and display name, so it equals the original; null is
	 * returned only if super.clone throws.
	 */
	public ActionItem clone()
	{
		try
		{
			ActionItem actItem = (ActionItem) super.clone();
			actItem.actionID = actionID;
			actItem.displayName = displayName;
			return actItem;
		}
		catch (CloneNotSupportedException e)
		{
		}

		return null;
	}

}
