/*
 * Defines shared ActionItem constants for INX views and popup menus, each pairing a fixed key
 * string with a label looked up through SystemParam.getResourceString. Labels are resolved once,
 * when the class is first initialized, so later changes to the resource strings do not reach these
 * items.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.store.actions.ActionItem;

public class InxActionItem {
	/**
	 * Must stay above the constants, because static fields initialize in textual order. Moved
	 * below them, param would still be null while they are built, and class initialization would
	 * fail with a NullPointerException.
	 */
	private static SystemParam param = SystemParam.getInstance();
	public static final ActionItem INX_IMPORT      = new ActionItem("INX_IMPORT", param.getResourceString("inx.import"));
	public static final ActionItem INX_REFREASH    = new ActionItem("INX_REFREASH", param.getResourceString("inx.refresh"));
	public static final ActionItem INX_EMPTY       = new ActionItem("INX_EMPTY", param.getResourceString("inx.emptyall"));
	public static final ActionItem INX_PREVIEW      = new ActionItem("INX_PREVIEW", param.getResourceString("inx.preview"));
	public static final ActionItem INX_EXPORT      = new ActionItem("INX_EXPORT", param.getResourceString("inx.submit"));
	public static final ActionItem INX_DELETE      = new ActionItem("INX_DELETE", param.getResourceString("inx.del.title"));
	public static final ActionItem INX_CONVERT     = new ActionItem("INX_CONVERT", param.getResourceString("inx.lanch.convert"));
	public static final ActionItem INX_LAYOUT      = new ActionItem("INX_LAYOUT", param.getResourceString("inx.lanch.editor"));
	public static final ActionItem INX_GEN         = new ActionItem("INX_GEN", param.getResourceString("inx.lanch.generate"));
	public static final ActionItem INX_SPLIT       = new ActionItem("INX_SPLIT", param.getResourceString("inx.lanch.split"));
	public static final ActionItem INX_EXPORTPDF   = new ActionItem("POP_EMPTY", param.getResourceString("command.exportpdf"));
	/**
	 * The POP_ items take their labels from command.* resource keys, while the INX_ items above
	 * use inx.* keys.
	 */
	public static final ActionItem POP_DELETE      = new ActionItem("POP_DELETE", param.getResourceString("command.delete"));
	public static final ActionItem POP_PREVIEW     = new ActionItem("POP_PREVIEW", param.getResourceString("command.preview"));
	public static final ActionItem POP_REFREASH    = new ActionItem("POP_REFREASH", param.getResourceString("command.refresh"));
	public static final ActionItem POP_SUBMIT      = new ActionItem("POP_SUBMIT", param.getResourceString("command.submit"));
	public static final ActionItem POP_EMPTY      = new ActionItem("POP_EMPTY", param.getResourceString("command.empty"));
	public static final ActionItem POP_MOVE         = new ActionItem("POP_MOVE", param.getResourceString("command.move"));
	public static final ActionItem POP_MOVEALL         = new ActionItem("POP_MOVEALL", param.getResourceString("command.moveall"));
	
}
