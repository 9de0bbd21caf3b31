/*
 * Lays out a supplied check box above a bevel-bordered label that shows the target name, with a
 * downward arrow panel to their right, and updates that label through showTarget.
 */
package com.galvovex.elecroc.jtp.c2060;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TargetCheckPanel extends CheckPanel
{
	private JLabel label = null;

	public TargetCheckPanel(JCheckBox check){
		this.check = check;

		JPanel arrowPanel = FlowDisPlayCompFactory.buildDownVerticalArrow();
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.TRAILING);

		label.setBorder(BorderFactory.createLoweredBevelBorder());
		// Null layout: the check sits at 2,2 and the label at 2,25, both 23 pixels high, while the
		// arrow at x 89 spans their combined 46-pixel height.
		this.setLayout(null);
		check.setBounds(new Rectangle(2, 2, 92, 23));
		label.setBounds(new Rectangle(2, 25, 87, 23));
		arrowPanel.setBounds(new Rectangle(89, 2, 19, 46));
		this.add(check);
		this.add(label);
		this.add(arrowPanel);
	}

	public void showTarget(String targetName)
	{
		// "NONE" greys the label but still shows its text. targetName must not be null.
		label.setEnabled(!targetName.equals("NONE"));
		label.setText(targetName);
		label.setToolTipText(targetName);
	}
}
