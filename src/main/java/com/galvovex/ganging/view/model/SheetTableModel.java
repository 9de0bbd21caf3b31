/*
 * Table model that shows one Sheet per row, reading name, work style, media size, stock size and
 * color-mode icon from each sheet's SheetInfo. The column class array, the column name array and
 * the switch in getValueAtColumn share the same column indexes, so the three must change together.
 * The Icon column is sorted with a color-mode comparator because icons carry no order of their
 * own. Every other column uses the inherited comparator.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.SheetInfo.SheetProperty;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.GangingTableModel;

import java.util.Comparator;

import javax.swing.Icon;

/**
 * 版张列表模型类
 */
public class SheetTableModel extends GangingTableModel<Sheet> {

    private static final long serialVersionUID = -1860184600665936564L;

    /**
     * Orders sheets by their color mode's own compareTo, which is the order that the icon in
     * column 4 stands for.
     */
    private static final Comparator<Sheet> COMPARATOR = new Comparator<Sheet>() {
        @Override
        public int compare(Sheet o1, Sheet o2) {
            return o1.getInfo().getColorMode().compareTo(o2.getInfo().getColorMode());
        }

    };

    /**
     * 版张列表列类型
     */
    private static final Class<?>[] COLUMN_CLASSES = { String.class, String.class, SizeValueDisplay.class,
            SizeValueDisplay.class, Icon.class };


    /**
     * 版张列表列名称
     */
    private static final String[] COLUMN_NAMES = { SheetProperty.NAME.toString(),
            SheetProperty.WORKSTYLE.toString(), SheetProperty.MEDIA + "(" + UnitEnum.getSystemUnit() + ")",
            SheetProperty.STOCK + "(" + UnitEnum.getSystemUnit() + ")", SheetProperty.COLORMODE.toString() };


    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }


    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }


    @Override
    public Object getValueAtColumn(Sheet sheet, int col) {
        SheetInfo info = sheet.getInfo();
        // A sheet without info shows an empty string in every column.
        if (info == null) {
            return "";
        }
        switch (col) {
        case 0:
            return info.getName();
        case 1:
            return info.getWorkStyle().getName();
        case 2: {
            Media media = info.getMedia();
            // Missing media or stock yields null for the size columns rather than an empty string.
            return media == null ? null : new SizeValueDisplay(media.getWidth(), media.getHeight());
        }
        case 3: {
            Stock stock = info.getStock();
            return stock == null ? null : new SizeValueDisplay(stock.getWidth(), stock.getHeight());
        }
        case 4:
            return info.getColorMode().getIcon();
        }
        return "";
    }


    @Override
    public int[] getFixedColumnIndexs() {
        // Java zero-fills new arrays, so this returns the single column index 0.
        return new int[1];
    }


    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] { 2, 3, 4 };
    }


    @Override
    protected Comparator<Sheet> getColumnComparator(int column) {
        Class<?> columnClass = getColumnClass(column);
        // Only column 4 is declared as Icon in COLUMN_CLASSES, so it is the one column that gets
        // COMPARATOR.
        if (columnClass == Icon.class) {
            return COMPARATOR;
        }
        else {
            return super.getColumnComparator(column);
        }

    }

}
