/*
 * Table model for Pantone spot colors built directly on SortableTableModel. It borrows the column
 * titles of ColorManageSpotModel but shows L, A and B integer columns in place of CMYK, so it
 * keeps its own name and type arrays. Which cells can be edited depends on the default-spot row
 * and on the output type. Name edits are written to the PantoneSpot itself.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.manager.spotcolor.ColorManageSpotModel;
import com.galvovex.elecroc.model.spot.PantoneSpot;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.Vector;

class PantoneSpotTableModel extends SortableTableModel {

    private static final long serialVersionUID = 5946407234917532106L;

    protected String[] columnNames;

    protected Class<?>[] columnTypes;

    public PantoneSpotTableModel(Vector<?> data) {
        super();

        this.data = data;
        // The arrays are filled in the constructor, so getColumnCount returns 8 from columnNames
        // before any column lookup.
        initTableColumnName();
    }

    private void initTableColumnName() {
        columnNames = new String[] { ColorManageSpotModel.ID,
                ColorManageSpotModel.SPOTCOLOR, ColorManageSpotModel.OUTPUT,
                ColorManageSpotModel.REPLACEHEAD, "L", "A", "B",
                ColorManageSpotModel.VIEW };
        columnTypes = new Class[] { Integer.class, String.class,
                SpotOutType.class, Integer.class, Integer.TYPE, Integer.TYPE,
                Integer.TYPE, PantoneSpot.class };
    }

    @Override
    public String getColumnName(int c) {
        return columnNames[c];
    }

    @Override
    public Class<?> getColumnClass(int c) {
        return columnTypes[c];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // The default spot row keeps only its output type editable, even when that type is
        // REPLACE, because this test runs before the replace-head check.
        if (isDefaultSpotColor(this, row)) {
            if (col == 2) {
                return true;
            }
            return false;
        }

        // 对于不是替换输出的色彩，替换头是不可编辑状态
        if (col == 3) {
            return SpotOutType.REPLACE.equals(getValueAt(row, 2));
        }
        return true;
    }

    private boolean isDefaultSpotColor(PantoneSpotTableModel model, int row) {
        PantoneSpot color = (PantoneSpot) model.get(row);
        return isDefaultSpotColor(color);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == 1) {
            PantoneSpot color = (PantoneSpot) data.elementAt(row);
            color.setSpotName((String) value);
        } else {
            super.setValueAt(value, row, col);
        }

        // Update events fire after either branch, including for values stored by the parent model.
        fireTableRowsUpdated(row, row);
        fireTableRowsUpdated(row, getColumnCount() - 1);
    }

    public int[] getHiddenColumnIndexs() {
        return new int[] {};
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * 判断此专色是否是默认的专色<BR>
     */
    public static final boolean isDefaultSpotColor(PantoneSpot color) {
        // This is the same case-insensitive "Default spot" test as in CustomSpotTableModel,
        // applied to PantoneSpot rows; a null color gives false.
        if (color != null && "Default spot".equalsIgnoreCase(color.getSpotName())) {
            return true;
        }
        return false;
    }
}
