/*
 * Builds a popup-menu action for a text field. The menu has a browse entry first, then a
 * separator, then one entry for each path variable, all bound to the same text field. The
 * one-argument constructor uses PathVariable.getDefaultVariables.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTextField;

/**
 * 变量下拉菜单按钮（显示本地路径浏览和路径变量）
 */
public class VariablePopupMenuAction extends PopupMenuAction {

	/**
	 * 构造函数
	 * 
	 * @param textField
	 *            文本框
	 */
	public VariablePopupMenuAction(JTextField textField) {
		this(textField, PathVariable.getDefaultVariables());
	}

	/**
	 * 构造函数
	 * 
	 * @param textField
	 *            文本框
	 * @param pathVariables
	 *            路径变量
	 */
	public VariablePopupMenuAction(JTextField textField, PathVariable[] pathVariables) {
		super();
		setIcon(new ArrowIcon(12, Color.BLACK, 7).createImageIcon());
		setToolTipText("\u0461\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f1\ufffd\ufffd\ufffd");

		// The entries are collected in order: browse, separator, then the variables in array
		// order.
		List<Action> actionList = new ArrayList<Action>();
		// 浏览
		BrowsePathAction browsePathAction = new BrowsePathAction(textField);
		browsePathAction.putValue(Action.NAME, "\u0461\ufffd\ufffd\u00b7\ufffd\ufffd");
		// 菜单项不显示小图标
		browsePathAction.putValue(Action.SMALL_ICON, null);
		actionList.add(browsePathAction);
		// 分隔符
		actionList.add(SEPARATOR);

		// 路径变量
		for (PathVariable var : pathVariables) {
			actionList.add(new InsertVariableAction(var, textField));
		}

		// setActions receives the final ordered array, which fixes the menu layout.
		setActions(actionList.toArray(new Action[actionList.size()]));
	}
}
