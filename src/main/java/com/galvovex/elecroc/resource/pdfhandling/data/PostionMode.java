/*
 * Lists where an overlay can be placed on a page; each constant holds a numeric id and a resource
 * key, and toString turns the key into localized text.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;

/**
 * <pre>
 * Description: 软件支持的文档套印位置模式
 * 
 */
public enum PostionMode {

	/**
	 * 标题右侧
	 */
	Title("PdfTools.DocuDefend.Pos.Title", 1),
	/**
	 * 中心
	 */
	Center("PdfTools.DocuDefend.Pos.Center", 0),
	/**
	 * 自定义，即根据startX startY值来设定
	 */
	Custom("PdfTools.DocuDefend.Pos.Custom", 2);

	private int id = -1;
	private String desc = null;

	private PostionMode(String desc, int id) {
		this.desc = desc;
		this.id = id;
	}

	/**
	 * The id is separate from the ordinal: Center is declared second but has id 0.
	 */
	public int getID() {
		return id;
	}

	@Override
	public String toString() {
		// The text is looked up again from SystemParam on every call.
		return SystemParam.getInstance().getResourceString(desc);
	}
}
