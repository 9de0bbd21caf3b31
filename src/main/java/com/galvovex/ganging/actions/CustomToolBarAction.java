/*
 * Shows a dialog with a toolbar control panel for the given toolbar container, filled from the
 * user preferences, and saves the panel's choices on OK.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.ToolBarControlPanel;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 定制工具栏：选择显示哪些工具栏及按钮，确定后保存到用户参数
 */
public class CustomToolBarAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private Container toolbarContainer;

	private ServiceFactory serviceFactory;

	public CustomToolBarAction(Container toolbarContainer, ServiceFactory serviceFactory) {
		super(R.COMMAND_TOOLBAR_CUSTOM + "...");
		this.toolbarContainer = toolbarContainer;
		this.serviceFactory = serviceFactory;
	}

	public void actionPerformed(ActionEvent e) {
		Preferences pref = serviceFactory.getPreferencesService().userRootNode();
		ToolBarControlPanel panel = new ToolBarControlPanel(serviceFactory, toolbarContainer);
		// The panel is loaded from preferences before the dialog opens, so it shows the saved
		// setup.
		panel.setConfigData(pref);
		int r = JOptionPane.showConfirmDialog(UIUtil.windowForEvent(e), panel.getView(),
				R.COMMAND_TOOLBAR_CUSTOM, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Any other answer, closing the window included (CLOSED_OPTION), reloads the panel from
		// the unchanged preferences.
		if (r == JOptionPane.OK_OPTION) {
			panel.saveConfig(pref);
		} else {
			// 取消时恢复原来的设置
			panel.setConfigData(pref);
		}
	}
}
