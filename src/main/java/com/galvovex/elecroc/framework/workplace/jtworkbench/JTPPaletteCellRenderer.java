/*
 * Renders JTPObject entries in a palette list. Each row shows the ticket's name as text and
 * tooltip, an icon chosen by type and status, and a color by status. When the close-effect setting
 * is off, rows near the hovered row get an enlarged icon that shrinks with distance.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.common.ScaledIcon;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.painter.PaletteListCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * 作业票框架列表
 * 
 */
public class JTPPaletteCellRenderer extends PaletteListCellRenderer {

	private static final long serialVersionUID = -5102715783703780855L;

	/**
	 * 构造函数
	 */
	public JTPPaletteCellRenderer() {
	}

	/**
	 * 重写 获得列表部件
	 * 
	 * @param list
	 *            JList
	 * @param value
	 *            Object
	 * @param index
	 *            int
	 * @param isSelected
	 *            boolean
	 * @param cellHasFocus
	 *            boolean
	 * @return Component
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JTPObject node = (JTPObject) value;
		String nodeName = node.getName();
		// The value is replaced with the name so the superclass renders the name as the row text
		// instead of the object.
		value = nodeName;
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Only status 0 counts as enabled for icon selection.
		boolean enabled = (node.getStatus() == 0);
		Object smallIcon;
		if (SystemParam.getInstance().getConfigData().isCloseEffect()) {
			// These device types use the fixed icon index 175 instead of the ticket's own type.
			if ("D_5060".equals(node.getDeviceType()) || "D5060".equals(node.getDeviceType())
					|| "D5100".equals(node.getDeviceType())) {
				// 这些设备类型使用专用图标
				smallIcon = JTPTypeIcons.getSmallIcon(175, enabled);
			} else
				smallIcon = JTPTypeIcons.getSmallIcon(node.getType(), enabled);
		} else {
			// The hovered row comes from a client property; null or -1 means no row is hovered.
			Integer rolloverIndex = (Integer) list.getClientProperty("PaletteListCellRenderer.RolloverRowIndex");
			if ((rolloverIndex != null) && (rolloverIndex.intValue() != -1)
					&& Math.abs(rolloverIndex.intValue() - index) <= 3) {

				Icon middleIcon = JTPTypeIcons.getMiddleIcon(node.getType(), enabled);
				int t = Math.abs(rolloverIndex.intValue() - index);
				// The scale is 1 - 0.12 × distance: the hovered row is 1.0, a row 1 away is 0.88,
				// and a row 3 away is 0.64.
				ScaledIcon sicon = new ScaledIcon(middleIcon, 1.0F - t * 0.12F);
				sicon.setSmoothImage(true);
				smallIcon = sicon;
			} else {
				smallIcon = JTPTypeIcons.getSmallIcon(node.getType(), enabled);
			}
		}
		setIcon((Icon) smallIcon);
		setToolTipText(nodeName);

		int status = node.getStatus();
		// Status 0 is shown in blue, 1 in red, and any other value in black.
		if (status == 0) {
			this.setForeground(Color.blue); // valid顯示藍色
		} else if (status == 1)
			this.setForeground(Color.red); // invalid顯示紅色
		else
			this.setForeground(Color.black);
		return this;
	}
}
