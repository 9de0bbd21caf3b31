package com.galvovex.elecroc.common.util;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * The progress window will be displayed while any time consuming task is
 * running.
 */
public class ModalProgressWindow extends JDialog {

	private static final int splashWidth = 360;

	private static final int splashHeight = 120;

	/**
	 * The content pane of this window.
	 */
	protected ProgressPane progressPane = new ProgressPane();

	public ModalProgressWindow(Frame owner) {
		super(owner, true);
		this.initDialog();
	}

	public ModalProgressWindow(Dialog owner) {
		super(owner, true);
		this.initDialog();
	}

	public ModalProgressWindow() {
		this.initDialog();
	}

	/**
	 * Being undecorated and ignoring the close button, the window can only be hidden by code. The
	 * no-argument constructor becomes modal only through setModal here.
	 */
	private void initDialog() {
		this.setModal(true);
		this.setUndecorated(true);
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setContentPane(progressPane);
		// Same size as splashWidth by splashHeight.
		this.setSize(360, 120);
		this.setLocationRelativeTo(this.getParent());
	}

	/**
	 * Get the progressbar of this window.
	 * 
	 * @return the progress bar
	 */
	public JProgressBar getProgressbar() {
		return progressPane.getProgressbar();
	}

	/**
	 * Set the progress value.
	 * 
	 * @param progress
	 *            the new progress value
	 */
	public void setProgress(int progress) {
		// The bar starts indeterminate, so this value is not drawn until that mode is switched
		// off.
		getProgressbar().setValue(progress);
	}

	/**
	 * Set message on this progress window.
	 * 
	 * @param progressMessage
	 */
	public void setMessage(String progressMessage) {
		this.progressPane.setProgressMessage(progressMessage);
	}
}
