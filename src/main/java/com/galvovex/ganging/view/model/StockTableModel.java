/*
 * Table model that shows one Stock per row: name, manufacturer and color as given, then thickness,
 * width and height wrapped in UnitValueDisplay. The wrapper makes those three columns sort by
 * number while showing unit-formatted text. Their headers carry the system unit, read once when
 * the class loads.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.GangingTableModel;

/**
 * 纸张列表模型类
 */
public class StockTableModel extends GangingTableModel<Stock> {

    private static final long serialVersionUID = -1685974947924706438L;

    /**
     * 纸张列表列类型
     */
    private static final Class<?>[] COLUMN_CLASSES = { String.class, String.class, String.class, UnitValueDisplay.class,
                                                      UnitValueDisplay.class, UnitValueDisplay.class };


    /**
     * 纸张列表列名称
     */
    private static final String[] COLUMN_NAMES = {
            WORD_NAME,
            WORD_FACTORY,
            GANGING_PAPERWHITE_COLOR,
            GANGING_PAPERWHITE_THICKNESS + "(" + UnitEnum.getSystemUnit() + ")",
            COMMON_WIDTH + "(" + UnitEnum.getSystemUnit() + ")",
            COMMON_HEIGHT + "(" + UnitEnum.getSystemUnit() + ")" };


    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }


    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }


    @Override
    protected Object getValueAtColumn(Stock stock, int col) {
        switch (col) {
        case 0:
            return stock.getName();
        case 1:
            return stock.getManufacturer();
        case 2:
            return stock.getStockColor();
        case 3:
            // Each size column builds a new wrapper per call, so it reflects the stock's current
            // value.
            return new UnitValueDisplay(stock.getThickness());
        case 4:
            return new UnitValueDisplay(stock.getWidth());
        case 5:
            return new UnitValueDisplay(stock.getHeight());
        }
        // A column index outside 0 to 5 yields null.
        return null;
    }


    @Override
    public int[] getFixedColumnIndexs() {
        // A one-element zero-filled array, that is, column index 0.
        return new int[1];
    }


    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] { 1, 2, 3 };
    }

}
