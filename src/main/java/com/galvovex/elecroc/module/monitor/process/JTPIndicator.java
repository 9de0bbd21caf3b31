/*
 * Builds one label per JTPStatus constant except UNKNOWN_STATUS, in the enum's declared order,
 * each label's text drawn in that status colour. The panel is transparent, so the parent's
 * background shows through.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.model.jtp.JTPStatus;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The legend of the process states: each state's name in its colour.
 */
public class JTPIndicator extends JPanel {

	private static final long serialVersionUID = 1L;

	public JTPIndicator() {
		super(new FlowLayout(FlowLayout.LEFT, 8, 2));
		setOpaque(false);
		for (JTPStatus status : JTPStatus.values()) {
			if (status == JTPStatus.UNKNOWN_STATUS)
				continue;
			JLabel label = new JLabel(status.getStatusName());
			label.setForeground(status.getColor());
			add(label);
		}
	}
}
