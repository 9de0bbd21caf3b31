/*
 * Stacks a given check box above a given combo box inside an etched-border panel.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CheckAndComboPane extends JPanel {

	private static final long serialVersionUID = 7074621495384786506L;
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
		this.setBorder(BorderFactory.createEtchedBorder());
		this.add(checkBox,  new XYConstraints(0,0,comboWidth, 20));
		// The combo row starts at y 22, a 2-pixel gap under the 20-pixel check box row; comboWidth
		// sets the width of both rows.
		this.add(comboBox, new XYConstraints(0, 22, comboWidth, 20));
	}

}
