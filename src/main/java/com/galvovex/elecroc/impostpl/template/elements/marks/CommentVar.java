/*
 * Lists the placeholder variables a comment can contain. Each one pairs a localized display name
 * from R with the text inserted for it, which is a ($NAME) token, sometimes preceded by a label.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;

public enum CommentVar {
	/** 上下机标识 */
	SURFACENAME(R.COMMON_SURFACENAME,"($SURFACENAME)"),
	/** 签名(印次) */
	SIG_ID(R.COMMON_SIGNATURE,  R.COMMON_SIGNATURE + ":" +  "($SIG_ID)"),
	/** 张(整体ID) */
	SHEET_ID(R.COMMON_SHEETID,  R.COMMON_SHEET + ":" +  "($SHEET_ID)"),
	/** 张名称 */
	SHEET_NAME(R.COMMON_SHEETNAME,  "($SHEET_NAME)"),
	/** 面 */
	SURFACE(R.COMMON_SURFACE,  "($SURFACE)"),
	/** 时间 */
	TIME(R.COMMON_TIME,  "($TIME)"),
	/** 日期 */
	DATE(R.COMMON_DATE,  "($DATE)"),
	/** 其他信息 */
	OTHER(R.COMMON_OTHER,  "($JOB)"),
	/** 颜色名 */
	COLORNAME(R.COMMON_COLORNAME,  "($COLORNAME)"),
	/** 签名印记部件ID,扩展变量 */
	SIG_MARK_ID(R.GANGING_COMMENT_SIGMARKID,  "($SIG_MARK_ID)"),
	/** 料区名,扩展变量 */
	PART(R.GANGING_TPL_PART,  "($PART)"),
	/** 任务单文件名,扩展变量 */
	JOBNAME(R.COMMON_JOBNAME,  "($JOBNAME)"),
	/** 相关订单号,扩展变量 */
	ORDERNO(R.COMMON_ORDERNO,  "($ORDERNO)"),
	/** 相关客户名,扩展变量 */
	CUSTOMER(R.COMMON_CUSTOMER,  "($CUSTOMER)"),
	/** 提货单号 ,扩展变量*/
	BILLNO(R.COMMON_BILLNO,  "($BILLNO)"),
	/** 印张描述 ,扩展变量*/
	DESCRIPTION(R.COMMON_DESCRIPTION,  "($DESCRIPTION)");
	/**
	 * name holds the display label and is separate from Enum.name(), which returns the constant
	 * identifier that Comment uses to build its default text.
	 */
	private String name;
	private String value;

	private CommentVar(String name,  String value) {
		this.name = name;
		this.value = value;
	}


	public String getName() {
		return name;
	}
	
	/**
	 * For SIG_ID and SHEET_ID the value has a localized label and a colon before the token, for
	 * example the signature label followed by ":($SIG_ID)".
	 */
	public String getValue() {
		return value;
	}
	
}
