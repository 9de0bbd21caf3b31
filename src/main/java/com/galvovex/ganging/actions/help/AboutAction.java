/*
 * Opens the About dialog over the window that raised the event.
 */
package com.galvovex.ganging.actions.help;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.AboutDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 显示“关于”对话框
 */
public class AboutAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public AboutAction() {
		super();
		putValue(NAME, R.COMMAND_ABOUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/about.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ABOUT);
		putValue(ACTION_COMMAND_KEY, "ganging.help.about");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		AboutDialog dialog;
		// AboutDialog is built with either a Dialog or a Frame owner; any other owner, null
		// included, goes through the Frame cast.
		if (owner instanceof Dialog) {
			dialog = new AboutDialog((Dialog) owner, R.COMMAND_ABOUT);
		} else {
			dialog = new AboutDialog((Frame) owner, R.COMMAND_ABOUT);
		}
		// Centres the dialog over its owner, or on screen when the owner is null.
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
