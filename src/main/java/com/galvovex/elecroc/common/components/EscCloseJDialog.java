/*
 * A JDialog that closes itself when Escape is pressed and records that close as not confirmed
 * through okPressed.
 */
package com.galvovex.elecroc.common.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class EscCloseJDialog extends JDialog {
	/**
	 * Subclasses read this after the dialog closes; the Escape action always resets it to false.
	 */
	protected boolean okPressed = false;

	Action closeAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			okPressed = false;
			EscCloseJDialog.this.dispose();
		}
	};

	public EscCloseJDialog() {
		super();
		init();
	}

	public EscCloseJDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	// close the dialog when Escape is pressed
	private void init() {
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds focus.
		this.getRootPane().getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
		this.getRootPane().getActionMap().put("_CloseAction_", closeAction);
	}
}
