/*
 * Content panel for a progress window: an indeterminate bar in the centre, a centred message label
 * below it, and an empty margin with a line border around both.
 */
package com.galvovex.elecroc.common.util;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class ProgressPane extends JPanel {

	private static final long serialVersionUID = -6490869532754953359L;

	protected JLabel titleLabel = new JLabel("", SwingConstants.CENTER);

	protected JProgressBar progressbar = new JProgressBar();

	public ProgressPane() {
		super(new BorderLayout(10, 20));
		this.add(progressbar, BorderLayout.CENTER);
		this.add(titleLabel, BorderLayout.SOUTH);
		
		// Starting indeterminate means values set later do not show as a fill level.
		this.progressbar.setIndeterminate(true);

		this.setOpaque(true);

		UIUtil.setBorder(this, BorderFactory.createEmptyBorder(30, 80, 30, 80))
				.appendBorder(
						BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
	}

	public void setProgressMessage(String progressMessage) {
		// Null, empty or whitespace-only messages are replaced by a fixed default text, so the
		// label is never blank.
		if (progressMessage == null || "".equals(progressMessage.trim())) {
			progressMessage = "\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd, \ufffd\ufffd\u0234\ufffd...";
		}
		this.titleLabel.setText(progressMessage);
	}
	
	public JProgressBar getProgressbar() {
		return progressbar;
	}
}
