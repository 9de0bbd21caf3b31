package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows modal message dialogs whose titles come from the resource keys message.info, message.warn
 * and message.error.
 */
public class Reporter {
	private static SystemParam strLoader = SystemParam.getInstance();
	
	private Reporter() {

	}

	/**
	 * Show a information message
	 * 
	 * @param message the message content
	 * @param parentComponent the parent dialog
	 */
	public static void msg(String message, Component parentComponent) {
		// Blocks until the user closes the dialog. A null parent centres it on screen.
		JOptionPane.showMessageDialog(parentComponent, message,
				strLoader.getResourceString("message.info"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show a warning message
	 * 
	 * @param warning the warning content
	 * @param parentComponent the parent dialog
	 */
	public static void warn(String warning, Component parentComponent) {
		JOptionPane.showMessageDialog(parentComponent, warning,
				strLoader.getResourceString("message.warn"),
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Show an error dialog
	 * 
	 * @param error the error content
	 * @param parentComponent the parent dialog
	 */
	public static void error(String error, Component parentComponent) {
		JOptionPane.showMessageDialog(parentComponent, error, 
				strLoader.getResourceString("message.error"),
				JOptionPane.ERROR_MESSAGE);
	}
}
