/*
 * Stacks an icon above a radio button in a transparent panel, with a 2-pixel vertical gap. A click
 * on the icon selects the button, so the icon works as a second, larger click target.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 图标在上、单选按钮在下的面板，点击图标即选中按钮
 */
public class IconRadioButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public IconRadioButtonPanel(final JRadioButton button, Icon icon) {
		super(new BorderLayout(0, 2));
		setOpaque(false);
		JLabel iconLabel = new JLabel(icon);
		iconLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking the icon of a disabled button leaves the button unselected.
				if (button.isEnabled())
					button.setSelected(true);
			}
		});
		button.setOpaque(false);
		add(iconLabel, BorderLayout.CENTER);
		add(button, BorderLayout.SOUTH);
	}
}
