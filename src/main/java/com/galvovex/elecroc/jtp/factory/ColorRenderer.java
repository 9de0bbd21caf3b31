/*
 * Renders list entries in two styles. Strings registered as root names are drawn as raised-bevel
 * headers. Every other entry is read as a name=value pair and drawn indented, with alternating row
 * backgrounds and a highlight when selected.
 */
package com.galvovex.elecroc.jtp.factory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

class ColorRenderer extends JLabel implements ListCellRenderer {
	private static final long serialVersionUID = 4299904011945966674L;
	private Border selectedBorder = BorderFactory.createLineBorder(
			UIManager.getColor("ToolTip.background"), 1);
	private Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	/**
	 * Exact strings that are drawn as headers. Matching uses equals, and duplicates are allowed.
	 */
	private ArrayList<String> rootNames = new ArrayList<String>();

	public ColorRenderer() {
		setOpaque(true);
	}

	public void addRootName(String rootName) {
		rootNames.add(rootName);
	}

	public void removeRootName(String rootName) {
		rootNames.remove(rootName);
	}

	public boolean contains(String item) {
		return rootNames.contains(item);
	}

	/**
	 * The value must be a String, or the cast throws. For example, COLORCORRECTION_InkAmount=400
	 * is shown as "    InkAmount = 400", because the name loses everything up to its first
	 * underscore. An entry without "=" shows an empty value.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		String itemValue = (String) value;
		if (!rootNames.contains(itemValue)) {
			String[] param = itemValue.split("=");
			String name = param[0];
			String iValue = "";
			if (param.length > 1)
				iValue = param[1];
			name = name.substring(name.indexOf('_') + 1);
			setText("    " + name + " = " + iValue);
			setFont(new Font("Dialog", Font.PLAIN, 12));

			// Even rows and odd rows get different backgrounds. A selected row then overrides its
			// row colour with blue and white text.
			if (index % 2 == 0)
				setBackground(UIManager.getColor("ToolTip.background"));
			else
				setBackground(UIManager
						.getColor("PasswordField.inactiveBackground"));
			if (isSelected) {
				setBorder(selectedBorder);
				setBackground(new Color(83, 104, 228));
				setForeground(Color.white);
			} else {
				setForeground(Color.black);
				setBorder(emptyBorder);
			}
		} else {
			setText(itemValue);
			setForeground(Color.black);

			Border bevelBorder = BorderFactory.createBevelBorder(
					BevelBorder.RAISED, UIManager
							.getColor("ToolTip.background"), Color.white,
					new Color(115, 114, 105), new Color(165, 163, 151));

			setBorder(bevelBorder);
			setFont(new Font("Dialog", Font.PLAIN, 14));
			setBackground(UIManager.getColor("ToolTip.background"));
		}
		return this;
	}

}
