/*
 * Table model for custom spot colors with id, name, output type, replace head, four CMYK integers
 * and a preview. It adds name editing and the special default-spot row on top of
 * ColorManageSpotModel and defers the other columns to it.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.manager.spotcolor.ColorManageSpotModel;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.Vector;

public class CustomSpotTableModel extends ColorManageSpotModel {
    private static final long serialVersionUID = 5946407234917532106L;

    public CustomSpotTableModel(Vector<?> data) {
        super(data);
    }

    @Override
    protected void initTableColumnName() {
        columnNames = new String[] { ID, SPOTCOLOR, OUTPUT, REPLACEHEAD, CYAN,
                MAGENTA, YELLOW, BLACK, VIEW };
        columnTypes = new Class[] { Integer.class, String.class,
                SpotOutType.class, Integer.class, Integer.TYPE, Integer.TYPE,
                Integer.TYPE, Integer.TYPE, SpotColor.class };
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // A row named "Default spot" may change only its output type in column 2; all its other
        // columns stay fixed.
        if (isDefaultSpotColor(this, row)) {
            if (col == 2) {
                return true;
            }
            return false;
        }
        if (col == 1) {
            return true;
        }

        return super.isCellEditable(row, col);
    }

    public void setValueAt(Object value, int row, int col) {
        // The name in column 1 is written straight to the CustomSpotColor, and this model fires
        // the update events itself; every other column goes through the parent.
        if (col == 1) {
            CustomSpotColor color = (CustomSpotColor) data.elementAt(row);
            color.setSpotName((String) value);

            fireTableRowsUpdated(row, row);
            fireTableRowsUpdated(row, getColumnCount() - 1);
        } else {
            super.setValueAt(value, row, col);
        }
    }

    public int[] getHiddenColumnIndexs() {
        return new int[] {};
    }

    /**
     * 判断此专色是否是默认的专色<BR>
     */
    public static final boolean isDefaultSpotColor(CustomSpotColor color) {
        // The match ignores case, so "DEFAULT SPOT" counts, and a null color is never the default.
        if (color != null && "Default spot".equalsIgnoreCase(color.getSpotName())) {
            return true;
        }
        return false;
    }

    private boolean isDefaultSpotColor(CustomSpotTableModel model, int row) {
        // The model argument is not read; the row is taken from this model's own data.
        CustomSpotColor color = (CustomSpotColor) data.elementAt(row);
        return isDefaultSpotColor(color);
    }
}
