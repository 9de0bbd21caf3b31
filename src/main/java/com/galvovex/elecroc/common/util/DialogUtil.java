/*
 * Wraps JOptionPane message, confirm and option dialogs. The shorter overloads pass a null parent
 * or look up a localized title from SystemParam, using an English fallback, then call the
 * three-argument form that shows the dialog. The overwrite dialog returns the index of the button
 * chosen, and the int constants name those indexes.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;

import javax.swing.JOptionPane;

public class DialogUtil {

	/**
	 * Read once when the class loads; the title lookups in the other methods call getInstance
	 * again each time.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Match the button order in showOverwriteOptionDlg: 0 is Replace through 4 Cancel. Closing the
	 * window returns JOptionPane.CLOSED_OPTION (-1), which matches none of them.
	 */
	public static final int RELACE = 0;

	public static final int RELACE_ALL = 1;

	public static final int IGNORE = 2;

	public static final int IGNORE_ALL = 3;

	public static final int CANCEL = 4;
	
	public static void showInfoDlg(String message) {
		showInfoDlg(null, message);
	}

	public static void showInfoDlg(Component parentComponent, String message) {
		String title = SystemParam.getInstance().getString("message.info", "Info");
		showInfoDlg(parentComponent, message, title);
	}

	public static void showInfoDlg(Component parentComponent, String message, String title) {
		JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarningDlg(String message) {
		showWarningDlg(null, message);
	}

	public static void showWarningDlg(Component parentComponent, String message) {
		String title = SystemParam.getInstance().getString("message.warn", "Warning");
		showWarningDlg(parentComponent, message, title);
	}
	
	public static void showTipDlg(Component parentComponent, String message) {
		// Shows a warning icon like showWarningDlg, but takes its title from a different key.
		String title = SystemParam.getInstance().getString("profile.alertitle", "Warning");
		showWarningDlg(parentComponent, message, title);
	}

	public static void showWarningDlg(Component parentComponent, String message, String title) {
		JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	public static void showErrorDlg(String message) {
		showErrorDlg(null, message);
	}

	public static void showErrorDlg(Component parentComponent, String message) {
		String title = SystemParam.getInstance().getString("message.error", "Error");
		showErrorDlg(parentComponent, message, title);
	}

	public static void showErrorDlg(Component parentComponent, String message, String title) {
		JOptionPane.showMessageDialog(parentComponent, message, title,
				JOptionPane.ERROR_MESSAGE);
	}

	public static int showConfirmDlg(String message) {
		return showConfirmDlg(null, message);
	}

	public static int showConfirmDlg(Component parentComponent, String message) {
		// Shows an empty title.
		return showConfirmDlg(parentComponent, message, "");
	}

	/**
	 * Display a confirm dialog with OK and Cancel options.
	 * 
	 * @return the user's choice: OK_OPTION, CANCEL_OPTION or CLOSED_OPTION
	 */
	public static int showConfirmDlg(Component parentComponent, String message, String title) {
		return JOptionPane.showConfirmDialog(parentComponent, message, title,
				JOptionPane.OK_CANCEL_OPTION);
	}

	public static int showOverwriteOptionDlg(Component owner, String msg) {
		// The order must stay in step with RELACE through CANCEL, because showOptionDialog returns
		// the array index.
		String[] options = { param.getResourceString("dialog.Replace"),
				param.getResourceString("dialog.ReplaceAll"),
				param.getResourceString("dialog.Ignore"),
				param.getResourceString("dialog.IgnoreAll"),
				param.getResourceString("dialog.Cancel") };
		// Unlike the getString lookups above, this one passes no fallback text.
		String title = param.getResourceString("message.warn");
		return JOptionPane.showOptionDialog(owner, msg, title, JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}
}
