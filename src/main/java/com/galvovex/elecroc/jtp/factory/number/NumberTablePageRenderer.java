/*
 * Shows the page column as localized text: a negative page reads as the last page, zero as the
 * first page, and a positive page such as 3 as the "number.order" word, a space, 3, a space, and
 * the "number.pageNum" word.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * 描述：数字水印表格‘页数’字段的渲染器
 * <hr/>
 */
public class NumberTablePageRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -98566824381163335L;
	private SystemParam strLoader = SystemParam.getInstance();

	/**
	 * 设置传入的页数转换为资源字符串显示
	 * 
	 * @param value 单元格页数
	 */
	@Override
	protected void setValue(Object value) {
		if (value instanceof Integer) {
			int page = (Integer) value;
			if (page < 0) {
				setText(strLoader.getResourceString("number.last"));
			} else if (page == 0) { // 首页
				setText(strLoader.getResourceString("number.first"));
			} else { // 指定页
				setText(strLoader.getResourceString("number.order") + " " + page
						+ " " + strLoader.getResourceString("number.pageNum"));
			}
		} else {
			// Any non-Integer value, null included, leaves the cell blank.
			setIcon(null);
			setText(null);
		}
	}
}
