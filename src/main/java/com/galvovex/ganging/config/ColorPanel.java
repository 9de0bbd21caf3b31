/*
 * Settings page for display colours. KEYS and LABELS are parallel arrays, and each index gets one
 * row with a label and a button whose background holds the current colour. setConfigData loads
 * each key's colour from the preferences into its button, and saveConfig writes the button
 * backgrounds back. reset shows each key's default colour, and clicking a button opens a colour
 * chooser.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 参数设置中的颜色页：编辑区中各种对象的显示颜色
 */
public class ColorPanel extends JPanel implements IConfigable {

	private static final long serialVersionUID = 1L;

	/**
	 * Must keep the same length and order as LABELS, since the button array and every loop are
	 * sized by KEYS.
	 */
	private static final RSKey[] KEYS = { RSKey.PLATE_COLOR, RSKey.PAPER_COLOR,
			RSKey.PAGECONTENT_BOX_COLOR, RSKey.GUIDELINE_COLOR, RSKey.GRIDLINE_COLOR,
			RSKey.GROUP_BOX_COLOR, RSKey.PLATE_PUNCH_AREA_COLOR, RSKey.STEPANDREPEAT_COLOR };

	private static final String[] LABELS = { R.GANGING_PLATE, R.GANGING_PAPER,
			R.GANGING_PAGECONTENT, R.GANGING_GUIDE, R.GANGING_GRID, R.COMMAND_GROUP,
			R.GANGING_PUNCHAREA, R.COMMAND_STEPANDREPEAT };

	/**
	 * Between load and save, the button backgrounds are the only place the edited colours are
	 * held.
	 */
	private JButton[] colorButtons = new JButton[KEYS.length];

	public ColorPanel(ServiceFactory service) {
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		Insets insets = new Insets(3, 3, 3, 3);
		for (int i = 0; i < KEYS.length; i++) {
			final JButton button = new JButton();
			button.setPreferredSize(new Dimension(60, 20));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color c = JColorChooser.showDialog(ColorPanel.this, R.GANGING_COLOR_CHOOSE,
							button.getBackground());
					// A cancelled chooser returns null, and the old colour stays.
					if (c != null) {
						button.setBackground(c);
					}
				}
			});
			colorButtons[i] = button;
			add(new JLabel(LABELS[i]), new GridBagConstraints(0, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
			// A weight of 1 gives spare width to the button column, but with no fill the button
			// keeps its 60x20 size.
			add(button, new GridBagConstraints(1, i, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, insets, 0, 0));
		}
	}

	public String getName() {
		return R.COMMON_COLOR;
	}

	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/preference_color.png");
	}

	public Component getView() {
		return this;
	}

	public void setConfigData(Preferences pref) {
		for (int i = 0; i < KEYS.length; i++) {
			colorButtons[i].setBackground((Color) KEYS[i].load(pref));
		}
	}

	public void saveConfig(Preferences pref) {
		for (int i = 0; i < KEYS.length; i++) {
			KEYS[i].save(pref, colorButtons[i].getBackground());
		}
	}

	public void reset() {
		for (int i = 0; i < KEYS.length; i++) {
			colorButtons[i].setBackground((Color) KEYS[i].getDefaultValue());
		}
	}

	/**
	 * No colour is rejected.
	 */
	public boolean doValidate() {
		return true;
	}
}
