/*
 * Stacks a caller-supplied check box above a combo box inside a panel with an empty titled border.
 * Both sit at fixed positions and are comboWidth pixels wide.
 */
package com.galvovex.elecroc.jtp.v5200;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CheckAndComboPane extends JPanel {
	private static final long serialVersionUID = 8988135776229827880L;

	private JCheckBox checkBox = null;
	private JComboBox comboBox = null;
	private int comboWidth = 0;

	public CheckAndComboPane(JCheckBox checkBox, JComboBox comboBox,
			int comboWidth) {
		this.checkBox = checkBox;
		this.comboBox = comboBox;
		this.comboWidth = comboWidth;

		jbInit();
	}

	private void jbInit() {
		this.setLayout(new XYLayout());

		this.setBorder(BorderFactory.createTitledBorder(""));

		// The check box is 20 pixels tall at y 0, and the combo box starts at y 22, leaving a
		// 2-pixel gap between them.
		this.add(checkBox, new XYConstraints(0, 0, comboWidth, 20));

		this.add(comboBox, new XYConstraints(0, 22, comboWidth, 20));

	}

}
