/*
 * Popup menu action over the given actions, shown with the shared option icon loaded as a
 * resource.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

/**
 * 视图的选项菜单：标题栏上的按钮及右键菜单
 */
public class OptionPopupMenuAction extends PopupMenuAction {

	private static final long serialVersionUID = 1L;

	public OptionPopupMenuAction(Action... actions) {
		super(actions);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/view/option.png"));
	}
}
