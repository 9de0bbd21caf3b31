/*
 * Holds shared ActionItem constants, each pairing a fixed identifier string with a label fetched
 * from SystemParam's resource strings. The INX-prefixed items read keys under "inx.", and the
 * POP-prefixed items read keys under "command.". InxExportAction reads INX_EXPORTPDF for its
 * tooltip text.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.store.actions.ActionItem;

/**
 * Action identifiers with localized labels. The labels are read once when the class loads, so a
 * later locale change does not reach them.
 */
public class InxActionItem {
	/**
	 * Must stay above the items. Static fields initialise in textual order and every item below
	 * reads it.
	 */
	private static SystemParam param = SystemParam.getInstance();

	public final static ActionItem INX_IMPORT = new ActionItem("INX_IMPORT",
			param.getResourceString("inx.import"));

	/**
	 * The identifier is spelled INX_REFREASH, and any code that compares identifiers must use this
	 * exact spelling.
	 */
	public final static ActionItem INX_REFREASH = new ActionItem(
			 "INX_REFREASH", param
			.getResourceString("inx.refresh"));

	public final static ActionItem INX_EMPTY = new ActionItem("INX_EMPTY",
			 param.getResourceString("inx.emptyall"));

	public final static ActionItem INX_PREVIEW = new ActionItem(
			 "INX_PREVIEW", param
			.getResourceString("inx.preview"));
	
	/**
	 * The label comes from the key "inx.submit", the same key family as the "inx.submit.noexport"
	 * error that InxExportAction shows.
	 */
	public final static ActionItem INX_EXPORT = new ActionItem(
			"INX_EXPORT", param
			.getResourceString("inx.submit"));
	
	/**
	 * The label uses the same key as the delete dialog's title.
	 */
	public final static ActionItem INX_DELETE = new ActionItem(
			"INX_DELETE",param.getResourceString("inx.del.title"));
	
	/**
	 * INX_CONVERT, INX_LAYOUT, INX_GEN and INX_SPLIT all take labels from keys under the
	 * "inx.lanch." prefix.
	 */
	public final static ActionItem INX_CONVERT = new ActionItem(
			"INX_CONVERT", param.getResourceString("inx.lanch.convert"));
	
	public final static ActionItem INX_LAYOUT = new ActionItem(
			"INX_LAYOUT", param.getResourceString("inx.lanch.editor"));
	
	public final static ActionItem INX_GEN = new ActionItem(
			"INX_GEN",param.getResourceString("inx.lanch.generate"));
	
	public final static ActionItem INX_SPLIT = new ActionItem(
			"INX_SPLIT",param.getResourceString("inx.lanch.split"));
	
	public final static ActionItem INX_EXPORTPDF = new ActionItem(
			"POP_EMPTY", param
			.getResourceString("command.exportpdf"));

	/**
	 * The items from here on read their labels from "command." keys, so they share wording with
	 * other menus that use those keys.
	 */
	public final static ActionItem POP_DELETE = new ActionItem(
			"POP_DELETE",param.getResourceString("command.delete"));
	
	public final static ActionItem POP_PREVIEW = new ActionItem(
			 "POP_PREVIEW", param
			.getResourceString("command.preview"));
	
	/**
	 * The spelling POP_REFREASH matches INX_REFREASH, and callers must match it exactly.
	 */
	public final static ActionItem POP_REFREASH = new ActionItem(
			 "POP_REFREASH", param
			.getResourceString("command.refresh"));
	
	public final static ActionItem POP_SUBMIT = new ActionItem(
			"POP_SUBMIT", param
			.getResourceString("command.submit"));
	
	public final static ActionItem POP_EMPTY = new ActionItem(
			"POP_EMPTY", param
			.getResourceString("command.empty"));
	
	public final static ActionItem POP_MOVE = new ActionItem(
			"POP_MOVE", param.getResourceString("command.move"));

	public final static ActionItem POP_MOVEALL = new ActionItem(
			"POP_MOVEALL", param.getResourceString("command.moveall"));

}
