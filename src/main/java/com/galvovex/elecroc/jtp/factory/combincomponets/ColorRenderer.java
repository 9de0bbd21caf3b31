/*
 * Draws the entries of a parameter list using one reused label. Entries registered through
 * addRootName are drawn as raised, larger header rows. Every other entry is read as "key=value"
 * and shown indented as "name = value", with striped backgrounds and a blue highlight when
 * selected. Because the same label paints every cell, each branch must set the text, font, colours
 * and border again.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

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

/**
 * <p>
 * Title: 系统参数设置-列表呈现器
 * </p>
 * 
 * <p>
 * Description:
 * 参数列表的呈现器。根节点以凸起边框显示，参数项以"名称 = 值"的形式显示。
 * </p>
 * 
 */

class ColorRenderer extends JLabel implements ListCellRenderer {

	private Border selectedBorder;
	private Border emptyBorder;
	/**
	 * Holds the header texts, compared by equals through contains. Duplicates are allowed and
	 * change nothing.
	 */
	private ArrayList rootNames;

	public ColorRenderer() {
		this.selectedBorder = BorderFactory.createLineBorder(UIManager
				.getColor("ToolTip.background"), 1);
		this.emptyBorder = BorderFactory
				.createEmptyBorder(1, 1, 1, 1);
		rootNames = new ArrayList();
		setOpaque(true);
	}

	public void addRootName(String rootName) {
		this.rootNames.add(rootName);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The cast assumes the list holds Strings. Any other element type throws
		// ClassCastException.
		String itemValue = (String) value;
		if (!this.rootNames.contains(itemValue)) {
			// 参数项
			String[] param = itemValue.split("=");
			String name = param[0];
			String iValue = "";
			if (param.length > 1)
				iValue = param[1];
			// Cuts the name up to the first underscore, so "net_port" becomes "port". With no
			// underscore, indexOf gives -1, the start index becomes 0 and the whole name stays.
			name = name.substring(name.indexOf('_') + 1);
			this.setText("    " + name + " = " + iValue);
			this.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Even rows use the tooltip colour and odd rows the inactive password-field colour.
			// Selection below overrides both.
			if (index % 2 == 0)
				this.setBackground(UIManager
						.getColor("ToolTip.background"));
			else
				this.setBackground(UIManager
						.getColor("PasswordField.inactiveBackground"));
			if (isSelected) {
				this.setBorder(selectedBorder);
				this.setBackground(new Color(83, 104, 228));
				this.setForeground(Color.white);
			} else {
				this.setForeground(Color.black);
				this.setBorder(this.emptyBorder);
			}
		} else {
			// 参数树的根节点
			this.setText(itemValue);
			this.setForeground(Color.black);
			Border bevelBorder = BorderFactory
					.createBevelBorder(BevelBorder.RAISED, UIManager
							.getColor("ToolTip.background"), Color.white,
							new Color(115, 114, 105), new Color(165, 163, 151));
			this.setBorder(bevelBorder);
			this.setFont(new Font("Dialog", Font.PLAIN, 14));
			this.setBackground(UIManager.getColor("ToolTip.background"));
		}
		return this;
	}
}
