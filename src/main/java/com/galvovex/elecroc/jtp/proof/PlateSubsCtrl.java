/*
 * Keeps the spot color table chosen for plate substitution, starting at "Default", and names the
 * property event whose new value carries the replace state.
 */
package com.galvovex.elecroc.jtp.proof;

import javax.swing.JPanel;

/**
 * 印版替换控件：记录专色替换所用的专色表；ReplaceWithSpotColor 为替换状态的属性事件名(新值为 Boolean)
 */
public class PlateSubsCtrl extends JPanel {
	private static final long serialVersionUID = 1L;

	public static final String ReplaceWithSpotColor = "ReplaceWithSpotColor";

	private String spotTable = "Default";

	/** 专色管理中选择的专色表改变时调用 */
	public void loadCustomSpot(String spotTable) {
		this.spotTable = spotTable;
	}

}
