/*
 * Renders each stock in a list as its 1-based position followed by its display info, so index 0
 * shows "1. " and then the stock's text.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class StockListCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = -4045217490726688645L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // Every list value must be a Stock, or this cast fails; all rows get the same stock icon.
        Stock stock = (Stock) value;
        String info = new StringBuilder(String.valueOf(index + 1)).append(". ")
                .append(stock.getDisplayInfo()).toString();
        super.getListCellRendererComponent(list, info, index, isSelected,
                cellHasFocus);
        setIcon(SheetElementIcons.STOCK_ICON16);
        return this;
    }
}
