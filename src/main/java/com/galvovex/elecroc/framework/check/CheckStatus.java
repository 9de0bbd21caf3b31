/*
 * Lists the states a check item can be in and maps each to an icon for display, with WAIT as the
 * default state.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 环境检查状态.
 */
public enum CheckStatus {

	/** 无 */
	NONE,
	/** 情报 */
	INFORMATION,
	/** 等待 */
	WAIT,
	/** 警告 */
	WARNING,
	/** 错误 */
	ERROR,
	/** 完成 */
	FINISH;
	
	public static final CheckStatus DEFAULT = CheckStatus.WAIT; // 默认状态

	/** 情报的ICON */
	private static final ImageIcon INFORMATION_STATUS_ICONS = getImageIcon(INFORMATION);
	/** 等待的ICON */
	private static final ImageIcon WAIT_STATUS_ICONS = getImageIcon(WAIT);
	/** 警告的ICON */
	private static final ImageIcon WARNING_STATUS_ICONS = getImageIcon(WARNING);
	/** 错误的ICON */
	private static final ImageIcon ERROR_STATUS_ICONS = getImageIcon(ERROR);
	/** 成功的ICON */
	private static final ImageIcon FINISH_STATUS_ICONS = getImageIcon(FINISH);
	
	/**
	 * NONE has no icon and falls through to null, so callers must handle a null icon.
	 */
	public ImageIcon getStatusIcon() {
		switch(this) {
		case INFORMATION : return INFORMATION_STATUS_ICONS;
		case WAIT :        return WAIT_STATUS_ICONS;
		case WARNING :     return WARNING_STATUS_ICONS;
		case ERROR :       return ERROR_STATUS_ICONS;
		case FINISH :      return FINISH_STATUS_ICONS;
		default : return null;
		}
	}
	
	
	/**
	 * Builds the resource path from the lower-cased constant name, e.g. WARNING gives
	 * /images/common/icon_warning.png.
	 */
	private static ImageIcon getImageIcon(CheckStatus checkStatus) {
		return ResourceLoader.getImageIcon(new StringBuilder()
				.append("/images/common/")
				.append("icon_")
				.append(checkStatus.name().toLowerCase())
				.append(".png")
				.toString());
	}
}
