/*
 * Two-valued line status with integer codes, NORM 1 and DEFINED 0, where only DEFINED has a
 * status-bar icon; parse maps a code back to its constant and falls back to NORM for unknown
 * codes.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public enum LineStatus 
{
	NORM(1),DEFINED(0);
	public static final LineStatus DEFAULT = NORM;
	private int status=0;
	LineStatus(int status)
	{
		this.status = status;
	}
	/**
	 * Loaded once when the enum initializes, from the path getImageIcon builds:
	 * /images/res/icon_file_defined.png.
	 */
	private static final ImageIcon DEFINED_STATUS_ICONS = getImageIcon(DEFINED);
	/**
	 * 获取当前值的状态栏icon如果没有返回为null
	 */
	public ImageIcon getStatusIcon() {
		switch (this) {
		case NORM:
			return null;
		case DEFINED:
			return DEFINED_STATUS_ICONS;
		default:
			return null;
		}
	}
	private static ImageIcon getImageIcon(LineStatus status) {
		return ResourceLoader.getImageIcon(new StringBuilder("/images/res/icon_file_").append(status.name().toLowerCase())
				.append(".png").toString());
	}	
	public static LineStatus parse(int status) {
		for(LineStatus stats:values())
		{
			if(stats.status==status)
				return stats;
		}
		return NORM;
	}
}
