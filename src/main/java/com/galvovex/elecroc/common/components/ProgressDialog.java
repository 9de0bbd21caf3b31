/*
 * Builds a non-closable, application-modal dialog with an indeterminate progress bar and an
 * optional message above it. The static factory only wraps the private constructor.
 */
package com.galvovex.elecroc.common.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A modal dialog with a running progress bar, shown while a task works; the task disposes it.
 */
public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private ProgressDialog(Window owner, String title, String message) {
		// On an application-modal dialog, setVisible(true) blocks until the dialog is hidden, so
		// the work has to run elsewhere and dispose the dialog.
		super(owner, title, ModalityType.APPLICATION_MODAL);
		// The window's close button does nothing; only code can end the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel pane = new JPanel(new BorderLayout(0, 8));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		bar.setPreferredSize(new Dimension(300, 18));
		// With a null or empty message, no label is added and only the bar shows.
		if (message != null && message.length() > 0) {
			pane.add(new JLabel(message), BorderLayout.NORTH);
		}
		pane.add(bar, BorderLayout.CENTER);
		setContentPane(pane);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	public static ProgressDialog createProgressDialog(Window owner, String title, String message) {
		return new ProgressDialog(owner, title, message);
	}
}
