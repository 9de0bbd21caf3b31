/*
 * Table model for the backup job list, where each row is a CustomJobInfo. Column 0 is the backup
 * check box, columns 8 and 9 are the PDF and TIFF check boxes, and the read-only job details sit
 * between them. setValueAt, selectAll and the set*thColumn helpers together keep one rule: PDF and
 * TIFF can be true only while the row's backup flag is true, and clearing the backup flag clears
 * both. Column names and classes come from two parallel ten-entry arrays indexed by column.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.sql.Date;
import java.util.Vector;

/**
 * 表格模型
 */
public class CustomTableModel extends SortableTableModel {
    private SystemParam param = SystemParam.getInstance();
    
    /**
     * The order here must match columnClasses and the column indexes 0, 8 and 9 used throughout
     * this class.
     */
    private final String[] columnNames = {
            param.getString("backup.do","BackUp"),
            param.getString("framework.JobList.Title_ID","JobID"),
            param.getString("framework.JobList.Title_Name","Job name"),
            param.getString("framework.JobList.Customer","Customer"),
            param.getString("framework.JobList.Title_Creator","Created"),
            param.getString("framework.JobList.Title_CreateTime","CreateTime"),
            param.getString("framework.JobList.Title_NO","Bill NO"),
            param.getString("framework.JobList.Title_Description","Description"),
            param.getString("backup.pdf","PDF & Signature"),
            param.getString("backup.1tiff","1-bit TIFF"),
            };

    /**
     * Boolean.class makes JTable render columns 0, 8 and 9 as check boxes.
     */
    private Class<?>[] columnClasses = {
            Boolean.class,
            Integer.class,
            String.class,
            String.class,
            String.class,
            Date.class,
            String.class,
            String.class,
            Boolean.class,
            Boolean.class};

    /**
     * Keeps the given row vector itself; every row must be a CustomJobInfo, because each accessor
     * casts to it.
     */
    public CustomTableModel(Vector<?> data) {
        this.data = data;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int) 只允许编辑BackUp列，以及已选备份的Job的PDF、TIFF列
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The backup column is always editable, PDF and TIFF only when the row's isBackupJob() is
        // true, and every other column is read-only.
        if (columnIndex == 0) {
            return true;
        }
        if (columnIndex == 8) {
            return ((CustomJobInfo) data.get(rowIndex)).isBackupJob();
        }
        if (columnIndex == 9) {
            return ((CustomJobInfo) data.get(rowIndex)).isBackupJob();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int c) {
        return columnNames[c];
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int col) {
        return columnClasses[col];
    }

    /**
     * Unchecking backup also clears PDF and TIFF, while checking it leaves them unchanged.
     */
    private void set0thColumn(Boolean obj, int row) {
        CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
        rowdata.setValue(obj, 0);
        if (!obj) {
            rowdata.setValue(false, 8);
            rowdata.setValue(false, 9);
        }
    }

    private void set8thColumn(Boolean obj, int row) {
        CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
        // Forces the flag to false unless the backup column is true; the unboxing needs a non-null
        // Boolean in column 0.
        boolean b = ((boolean) obj && (boolean) rowdata.getValue(0));
        rowdata.setValue(b, 8);
    }

    private void set9thColumn(Boolean obj, int row) {
        CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
        boolean b = ((boolean) obj && (boolean) rowdata.getValue(0));
        rowdata.setValue(b, 9);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object obj, int row, int col) {
        CustomJobInfo rowdata = (CustomJobInfo) data.get(row);
        switch (col) {
        case 0:
            // Only an uncheck changes columns 8 and 9, so only then do those cells need an update
            // event.
            boolean b = ((boolean) obj);
            set0thColumn(b, row);
            // 根据Job列确认PDF、TIFF状态
            if (!b) {
                fireTableCellUpdated(row, 8);
                fireTableCellUpdated(row, 9);
            }
            break;
        case 8:
            // Applies the same guard as set8thColumn. For example, ticking PDF on a row whose
            // backup flag is false stores false.
            b = ((boolean) obj && (boolean) rowdata.getValue(0));
            set8thColumn(b, row);
            break;
        case 9:
            b = ((boolean) obj && (boolean) rowdata.getValue(0));
            set9thColumn(b, row);
            break;
        default:
            // Other columns are stored as given, though isCellEditable stops the table from
            // editing them.
            rowdata.setValue(obj, col);
        }
        // Always notifies the edited cell itself, after any dependent cells.
        fireTableCellUpdated(row, col);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int col) {
        return ((CustomJobInfo) data.get(row)).getValue(col);
    }

    /**
     * 全选、全部取消功能实现
     * 
     * @param isSelected 是否选中
     * @param col 列号
     */
    public void selectAll(boolean isSelected, int col) {
        // Keeps its own running index because the set*thColumn helpers look rows up by position.
        // Columns other than 0, 8 and 9 change nothing but still fire the full refresh.
        int rowIndex = 0;
        for (final Object obj : data) {
            CustomJobInfo row = (CustomJobInfo) obj;
            switch (col) {
            case 0:
                set0thColumn(isSelected, rowIndex);
                break;
            case 8:
                // Selecting all PDF or TIFF boxes only takes effect on rows already marked for
                // backup.
                boolean b = (isSelected && (boolean) row.getValue(0));
                set8thColumn(b, rowIndex);
                break;
            case 9:
                b = (isSelected && (boolean) row.getValue(0));
                set9thColumn(b, rowIndex);
                break;
            }
            rowIndex++;
        }
        // Fires a single whole-table event instead of one event per cell.
        this.fireTableDataChanged();
    }
}
