/*
 * Table model that keeps SpotColor rows for SpotColorTable, showing each spot's C, M, Y and K
 * values in columns 0 to 3 and the color itself in column 4 as a preview. It reads its mode from
 * the owning table at construction, so the table must know its type before it builds the model.
 * Edits to the ink columns write through to the SpotColor and recolor the preview renderer. Rows
 * live in the inherited data vector; the add methods report inserts to listeners, while the remove
 * and replace methods fire no event.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

public class SpotColorModel extends SortableTableModel {

    private String[] columnNames;

    private Class[] columnTypes;

    private int modelType = 0;

    private SpotColorTable colorTable = null;

    public SpotColorModel(SpotColorTable iColorTable) {
        super();
        colorTable = iColorTable;
        modelType = colorTable.getModelType();
        initTableColumnName();
    }

    @ImplementsInterface
    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        // Out-of-range rows, null entries and spots with an empty name yield null in every column,
        // so such rows render blank.
        if (row >= data.size() || row < 0) { return null; }

        Object obj = null;
        SpotColor color = (SpotColor) data.elementAt(row);
        if (color == null || color.getSpotName().equals("")) return null;

        // Columns 0 to 3 pass the ink through ColorUtils.getColorValue, column 4 returns the
        // SpotColor itself for SpotColorRenderer, and any other column gives null.
        switch (col) {
        case 0:
            obj = ColorUtils.getColorValue(color.getCyan());
            break;
        case 1:
            obj = ColorUtils.getColorValue(color.getMagenta());
            break;
        case 2:
            obj = ColorUtils.getColorValue(color.getYellow());
            break;
        case 3:
            obj = ColorUtils.getColorValue(color.getBlack());
            break;
        case 4:
            obj = color;
            break;
        }
        return obj;
    }

    public Class<?> getColumnClass(int c) {
        return columnTypes[c];
    }

    public boolean isCellEditable(int row, int col) {
        boolean bRet = true;

        // In mode 1 only the preview column is locked, in mode 2 nothing is editable, and in any
        // other mode every cell is editable.
        if (modelType == 1) {
            if (col == 4)
                bRet = false;
            else
                bRet = true;
        } else if (modelType == 2) {
            bRet = false;
        }
        return bRet;
    }

    public void setValueAt(Object value, int row, int col) {
        SpotColor color = null;

        // Any exception, such as one from a bad row index, is printed and swallowed; the
        // row-updated event below still fires.
        try {
            color = (SpotColor) data.elementAt(row);

            switch (col) {
            case 0:
                float red = ColorUtils.getColorValue(value);
                color.setCyan(red);
                break;
            case 1:
                float green = ColorUtils.getColorValue(value);
                color.setMagenta(green);
                break;
            case 2:
                float blue = ColorUtils.getColorValue(value);
                color.setYellow(blue);
                break;
            case 3:
                float black = ColorUtils.getColorValue(value);
                color.setBlack(black);
                break;
            // Column 4 and any other column change nothing, but the preview and the row are still
            // refreshed.
            default:
                break;
            }

            // Update the preview cell's background to the new color
            fireColorChanged(color, row);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fireTableRowsUpdated(row, row);
    }

    public void removeAllSpots() {
        data.removeAllElements();
    }

    public void addSpotColor(SpotColor color) {
        int size = data.size();
        data.addElement(color);
        fireTableRowsInserted(size, size);
    }

    public void addSpotColor(SpotColor color, int index) {
        data.insertElementAt(color, index);
        fireTableRowsInserted(index, index);
    }

    /**
     * Returns the backing vector itself, so changes made through it fire no table events.
     */
    public Vector getAllSpotColor() {
        return data;
    }

    /**
     * Out-of-range indexes are ignored rather than thrown.
     */
    public void removeSpotColor(int index) {
        if (index >= 0 && index < data.size()) {
            data.removeElementAt(index);
        }
    }

    public boolean removeSpotColor(Object obj) {
        return data.removeElement(obj);
    }

    public SpotColor getSpotColor(int index) {
        SpotColor color = null;
        if (index >= 0 && index < data.size()) {
            color = (SpotColor) data.elementAt(index);
        }
        return color;
    }

    public int indexOf(Object obj) {
        return data.indexOf(obj);
    }

    public void clearAllColors() {
        data.removeAllElements();
    }

    /**
     * Paints the last column's renderer with the color's RGB value when that renderer is a JLabel,
     * as DefaultTableCellRenderer subclasses are.
     */
    private void fireColorChanged(SpotColor color, int row) {
        int column = this.getColumnCount() - 1;
        TableCellRenderer render = colorTable.getCellRenderer(row, column);
        if (render instanceof JLabel) {
            ((JLabel) render).setBackground(color.getRGBColor());
        }
    }

    private void initTableColumnName() {
        SystemParam sysParam = SystemParam.getInstance();

        String cyan = "C";
        String magenta = "M";
        String yellow = "Y";
        String black = "K";
        // The ink headings are fixed letters; only the preview heading is localized.
        String view = sysParam.getResourceString("word.demo");

        columnNames = new String[] { cyan, magenta, yellow, black, view };

        columnTypes = new Class[] { Float.class, Float.class, Float.class, Float.class,
                SpotColor.class };
    }

    public void setSpotColor(SpotColor icolor, int row) {
        
        // A clone is stored, so later changes to the caller's object do not reach the table; an
        // out-of-range row makes Vector throw.
        SpotColor color = (SpotColor)icolor.clone();
        data.removeElementAt(row);
        data.insertElementAt(color,row);
    }
}
