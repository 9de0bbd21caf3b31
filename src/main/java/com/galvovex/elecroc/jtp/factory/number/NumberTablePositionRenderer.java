/*
 * Turns the stored position string into a localized corner label for the table cell, comparing
 * without regard to case.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * 描述：数字水印表格‘位置’字段的渲染器
 * <hr/>
 */
public class NumberTablePositionRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 6675586702474901298L;
	private SystemParam strLoader = SystemParam.getInstance();

	/**
	 * 设置传入的位置转换为资源字符串显示
	 * 
	 * @param value 单元格位置
	 */
	@Override
	protected void setValue(Object value) {
		if (value instanceof String) {
			String position = (String) value;
			if (position.equalsIgnoreCase("LeftUp")) {
				setText(strLoader.getResourceString("number.leftUp"));
			} else if (position.equalsIgnoreCase("RightUp")) {
				setText(strLoader.getResourceString("number.rightUp"));
			} else if (position.equalsIgnoreCase("LeftDown")) {
				setText(strLoader.getResourceString("number.leftDown"));
			} else {
				// Any string other than the three named corners, empty text included, falls
				// through to the right-down label.
				setText(strLoader.getResourceString("number.rightDown"));
			}
		} else {
			// Non-string values such as null leave the cell with no icon and no text.
			setIcon(null);
			setText(null);
		}
	}
}
