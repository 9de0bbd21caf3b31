/*
 * Holds the values that placeholder text in comments is resolved against: layout and face flags,
 * signature and sheet numbers, date, surface, sheet and color names, signature mark ID, part name
 * and job-related strings. Every field is set in the constructor and read only through getters, so
 * an instance can be built for one paint and then dropped.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import java.util.Date;

/**
 * 批注、宽度标尺、折手线中带的变量，由这个类解析而来
 */
public class CommentMarkVariables {
	/** 是否横排，用于确定宽高 */
	private boolean horizontal = true;
	/** AB面还是上下机 */
	private boolean FBOrAB = true;
	/**
	 * AB面时，是否翻转
	 */
	private boolean FBSwap = false;
	/** 印次 */
	private int sigID;
	/** 张ID */
	private int sheetID;
	/** 日期时间 */
	private Date dateTime;
	/** 印刷面标示 */
	private String surfaceName;
	/** 张名称 */
	private String sheetName;
	/** 颜色名 */
	private String colorName;
	/** 其他 */
	private String other;
	/** 签名印记唯一标识 */
	private int sigMarkID;	
	/** 部件显示变量 */
	private String partName;
	/** 任务单相关 */
	private String jobName;
	/**
	 * Job-related strings; Comment's preview passes null for all of them.
	 */
	private String orderNo;
	private String customer;
	private String billNo;
	private String description;
	
	/**
	 * Takes seventeen positional parameters, many of them Strings. Swapping two adjacent Strings
	 * still compiles, so callers must keep this exact order. Comment.paintLocal passes -1 for
	 * sigID and sheetID and null for fields it has no value for.
	 */
	public CommentMarkVariables(boolean horizontal, boolean FBOrAB, boolean FBSwap, int sigID, int sheetID,
			Date dateTime, String surfaceName, String sheetName, String colorName, String other, 
			int sigMarkID, String partName, String jobName, String orderNo, String customer, String billNo, 
			String description) {
		super();
		this.horizontal = horizontal;
		this.FBOrAB = FBOrAB;
		this.FBSwap = FBSwap;
		this.sigID = sigID;
		this.sheetID = sheetID;
		this.dateTime = dateTime;
		this.surfaceName = surfaceName;
		this.sheetName = sheetName;
		this.colorName = colorName;
		this.other = other;
		this.sigMarkID = sigMarkID;
		this.partName = partName;
		this.jobName = jobName;
		this.orderNo = orderNo;
		this.customer = customer;
		this.billNo = billNo;
		this.description = description;
	}

	public boolean isHorizontal() {
		return horizontal;
	}
	
	public boolean isFBOrAB() {
		return FBOrAB;
	}
	
	public boolean isFBSwap() {
		return FBSwap;
	}
	
	public int getSigID() {
		return sigID;
	}
	
	public int getSheetID() {
		return sheetID;
	}
	
	public String getOther() {
		return other;
	}
	
	public Date getDateTime() {
		return dateTime;
	}
	
	public String getSurfaceName() {
		return surfaceName;
	}
	
	public String getSheetName() {
		return sheetName;
	}
	
	public String getColorName() {
		return colorName;
	}
	
	public int getSigMarkID() {
		return sigMarkID;
	}

	public String getPartName() {
		return partName;
	}
	
	public String getJobName() {
		return jobName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getCustomer() {
		return customer;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getDescription() {
		return description;
	}
	
	
}
