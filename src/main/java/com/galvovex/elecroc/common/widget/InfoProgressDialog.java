/*
 * Builds a document-modal, non-resizable dialog showing an indeterminate progress bar, optionally
 * beneath a caller-supplied component. The static factory picks a Dialog or Frame owner from the
 * parent or its window ancestor. The private constructors pass that owner to JDialogHelper, and
 * init places the bar and content in the center panel. The factory then disables the close button,
 * packs, widens to at least 300 pixels and positions relative to the parent; showing and hiding
 * are left to the caller.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class InfoProgressDialog extends JDialogHelper {
	private static final long serialVersionUID = 1324221163734642437L;
	private JComponent contentComp;

	/**
	 * @param parent
	 * @param title
	 * @param cmp
	 * @return InfoProgressDialog
	 */
	public static InfoProgressDialog createProgressDialog(Component parent,
			String title, JComponent cmp) {
		InfoProgressDialog progressDialog;
		if (parent != null) {
			if (parent instanceof Dialog) {
				Dialog dialog = (Dialog) parent;
				progressDialog = new InfoProgressDialog(dialog, title, cmp);
			} else if (parent instanceof Frame) {
				Frame frame = (Frame) parent;
				progressDialog = new InfoProgressDialog(frame, title, cmp);
			} else {
				// A component that is neither a Dialog nor a Frame is resolved to its enclosing
				// window, and any ancestor that is not a Dialog is treated as a Frame.
				Window windowAncestor = SwingUtilities.getWindowAncestor(parent);
				if (windowAncestor instanceof Dialog) {
					Dialog dialog = (Dialog) windowAncestor;
					progressDialog = new InfoProgressDialog(dialog, title, cmp);
				} else {
					Frame frame = (Frame) windowAncestor;
					progressDialog = new InfoProgressDialog(frame, title, cmp);
				}
			}
		} else {
			// A null parent yields a dialog with no owner.
			progressDialog = new InfoProgressDialog((Frame) parent, title, cmp);
		}

		// With DO_NOTHING_ON_CLOSE, the window's close button cannot dismiss the progress dialog.
		progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressDialog.pack();
		// Runs after pack, because pack sets the size from preferred sizes and only then is the
		// width meaningful to check.
		InfoProgressDialog.ensureMinimumDialogWidth(progressDialog, 300);
		InfoProgressDialog.setLocationRelativeTo(progressDialog, parent);
		return progressDialog;
	}

	/**
	 * @param w
	 * @param c
	 */
	public static void setLocationRelativeTo(Window w, Component c) {
		// Centres w on c, or on the screen when c is null. A null w is ignored.
		if (w != null) {
			w.setLocationRelativeTo(c);
		}
	}

	/**
	 * @param dialog
	 * @param minWidth
	 */
	public static void ensureMinimumDialogWidth(Dialog dialog, int minWidth) {
		// Only widens, keeping the height: a dialog packed at 250x80 becomes 300x80, while one 400
		// wide is left unchanged.
		if (dialog.getWidth() < minWidth) {
			dialog.setSize(minWidth, dialog.getHeight());
		}
	}

	/**
	 * @param owner
	 * @param title
	 * @param comp
	 */
	private InfoProgressDialog(Dialog owner, String title,
			JComponent comp) {
		super(owner, title, ModalityType.DOCUMENT_MODAL);
		this.contentComp = comp;
		init();
	}

	/**
	 * @param owner
	 * @param title
	 * @param comp
	 */
	private InfoProgressDialog(Frame owner, String title,
			JComponent comp) {
		super(owner, title, ModalityType.DOCUMENT_MODAL);
		this.contentComp = comp;
		init();
	}

	/**
	 * 构造
	 * 
	 */
	private void init() {
		setResizable(false);
		JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(360, 30));
		JPanel centerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.insets = new Insets(5, 5, 5, 5);
		gridBag.fill = GridBagConstraints.BOTH;
		gridBag.gridx = 0;
		// The bar sits in row 1 so that an optional content component in row 0 appears above it.
		gridBag.gridy = 1;
		centerPanel.add(progressBar, gridBag);
		if (contentComp != null) {
			gridBag.gridy = 0;
			centerPanel.add(contentComp, gridBag);
		}
		// setCenterPanel replaces any center panel previously set on the dialog.
		this.setCenterPanel(centerPanel);
	}
}
