package com.galvovex.elecroc.model;

/**
 * ClassName: ColorToolsConst
 * @Description JTP图片相关常量数据
 */
public class ColorToolsConst {
	/**
	 * Tag
	 */
	static public final String Tag = "JTP";
	
	/**
	 * JTPID
	 */
	static public final String JTPID = "JtpID";
	
	/**
	 * JTPNAME
	 */
	static public final String JTPNAME = "JtpName";
	
	/**
	 * DeviceName
	 */
	static public final String DEVICENAME = "DeviceName";
	
	/**
	 * DeviceType
	 */
	static public final String DEVICETYPE = "DeviceType";	

}
