/*
 * Renders each Stock list entry as its one-based position followed by the stock's display info, so
 * row 0 reads "1. " plus that info. The superclass builds the label from this text, and the fixed
 * stock icon is then set on the same reused component.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 供切片属性浏览者中素材列表显示组件用
 * <br/>
 * 使用素材成分图标
 */
class StockListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -4045217490726688645L;
	
	/**
	 * 以序号和素材显示信息作为文本, 并使用素材图标
	 * 
	 *  @param value 素材
	 *  @return 供显示的组件
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Every value in the list must be a Stock, or this cast throws ClassCastException.
		Stock stock = (Stock) value;

		String text = (index + 1) + ". " + stock.getDisplayInfo();
		super.getListCellRendererComponent(list, text, index, isSelected,
				cellHasFocus);
		
		// 标签的图标
		setIcon(SheetElementIcons.STOCK_ICON16);
		return this;
	}
}
