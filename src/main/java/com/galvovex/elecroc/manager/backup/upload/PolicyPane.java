/*
 * Asks whether restored files replace those already on the server or keep them, using two radio
 * buttons in one group. Keep is preselected, and getUploadPolicy turns the current choice into an
 * UploadPolicy.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Restore wizard step: whether restored files overwrite those already on the server or keep them. */
public class PolicyPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/** How a restored file that already stands on the server is treated. */
	public enum UploadPolicy {
		/**
		 * RESERVE means the file already on the server is kept.
		 */
		OVERWRITE, RESERVE;

		public boolean isOverwrite() {
			return this == OVERWRITE;
		}
	}

	private SystemParam param = SystemParam.getInstance();
	private JRadioButton overwriteBtn;
	private JRadioButton reserveBtn;

	public PolicyPane() {
		setLayout(new BorderLayout());
		JLabel lab = new JLabel(param.getString("backup.policy", "When a file already exists on the server:"));
		overwriteBtn = new JRadioButton(param.getString("backup.policy.overwrite", "Replace it"));
		// Preselected, so a user who changes nothing gets RESERVE.
		reserveBtn = new JRadioButton(param.getString("backup.policy.reserve", "Keep it"), true);
		// The group makes the two choices exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(overwriteBtn);
		group.add(reserveBtn);
		JPanel choices = new JPanel(new GridLayout(0, 1, 0, 6));
		choices.add(overwriteBtn);
		choices.add(reserveBtn);
		choices.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 10));
		lab.setBorder(BorderFactory.createEmptyBorder(6, 20, 0, 0));
		add(lab, BorderLayout.NORTH);
		add(choices, BorderLayout.CENTER);
		UIUtil.setAllTransparent(this);
	}

	public UploadPolicy getUploadPolicy() {
		// Any state other than overwrite being selected, including no selection at all, gives
		// RESERVE.
		return overwriteBtn.isSelected() ? UploadPolicy.OVERWRITE : UploadPolicy.RESERVE;
	}
}
