/*
 * Builds a one-row settings panel holding two check boxes whose labels come from SystemParam
 * resource strings, followed by glue that absorbs extra width. The constructor lays out the
 * controls, sets their starting states and then wires the listener, so the listener never sees the
 * setup changes. The transparency-only box depends on the RGB-to-CMYK box: it is enabled only
 * while that box is checked and is cleared whenever that box is unchecked. An exception during
 * construction is printed and leaves the panel partly built.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ColorPanel extends JPanel {

	private static final long serialVersionUID = -7626126220261156580L;

	private static final SystemParam param = SystemParam.getInstance();

	protected JCheckBox rgb2cmykBox = new JCheckBox();
	protected JCheckBox onlyTransparencyBox = new JCheckBox();

	public ColorPanel() {
		try {
			jbInit();
			initControls();
			addListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grid columns 0 and 1 hold the two boxes, and column 2 holds glue with x weight 1.0, which
	 * takes all spare width so the boxes stay packed at the left.
	 */
	private void jbInit() {
		this.setLayout(new GridBagLayout());

		rgb2cmykBox.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.RGB2CMYK"));
		onlyTransparencyBox.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.OnlyTransparency"));

		this.add(rgb2cmykBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		this.add(onlyTransparencyBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		this.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// The RGB-to-CMYK box stays in the layout and its listener is still attached; it is only
		// made invisible.
		rgb2cmykBox.setVisible(false);
	}

	/**
	 * Both boxes start unchecked, so the transparency box starts disabled to match the rule the
	 * listener enforces.
	 */
	private void initControls() {
		rgb2cmykBox.setSelected(false);
		onlyTransparencyBox.setSelected(false);
		rgb2cmykBox.setEnabled(true);
		onlyTransparencyBox.setEnabled(false);
	}

	private void addListener() {

		rgb2cmykBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = rgb2cmykBox.isSelected();

				// Unchecking the RGB-to-CMYK box first clears the dependent box, so a hidden
				// choice cannot stay selected while it is disabled.
				if (!b) {
					onlyTransparencyBox.setSelected(false);
				}

				// Checking the box only enables the dependent box and leaves it unchecked for the
				// user to decide.
				onlyTransparencyBox.setEnabled(b);
			}
		});
	}
}
