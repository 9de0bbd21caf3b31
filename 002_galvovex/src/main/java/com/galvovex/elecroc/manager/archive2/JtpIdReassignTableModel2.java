/*
 * Two-column table model for resource JTP reassignment. Column 0 shows the former JTP read-only
 * and column 1 shows the assigned JTP, which the user may change. Each row is a RefReassignInfo,
 * and reads and writes go straight to that row object.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.Vector;

public class JtpIdReassignTableModel2 extends SortableTableModel {
    // property
    private SystemParam param = SystemParam.getInstance();

    /**
     * Headers come from localized resources, with English defaults when a key is absent.
     */
    private String[] columnNames = { param.getString("Archive.process.oldJTP", "Former JTP"), param.getString("Archive.process.newJTP", "Current JTP ") };

    private Class<?>[] columnClasses = { JTPObject.class, JTPObject.class };

    public JtpIdReassignTableModel2(Vector<RefReassignInfo> data) {
        this.data = data;
    }

    /**
     * Exposes the rows so the dialog can read each RefReassignInfo directly.
     */
    public Vector getData() {
        return data;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Only the assigned-JTP column accepts edits.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            return true;
        }
        return false;
    }

    public String getColumnName(int c) {
        return columnNames[c];
    }

    public Class<?> getColumnClass(int col) {
        return columnClasses[col];
    }

    /**
     * The write is delegated to the row, which stores only column 1.
     */
    public void setValueAt(Object obj, int row, int col) {
        ((RefReassignInfo) data.get(row)).setValue(obj, col);
    }

    public Object getValueAt(int row, int col) {
        return ((RefReassignInfo) data.get(row)).getValue(col);
    }

    /**
     * One row: a former JTP that stays fixed and an assigned JTP that edits replace. Index 0 gives
     * the former JTP, index 1 the assigned one, and any other index gives null.
     */
    public static class RefReassignInfo implements Indexable {

        private JTPObject oldJtp;

        private JTPObject assignedJtp;

        public RefReassignInfo(JTPObject oldJtp, JTPObject assignedJtp) {
            this.oldJtp = oldJtp;
            this.assignedJtp = assignedJtp;
        }

        public int getOldJtpID() {
            return oldJtp.getId();
        }

        public JTPObject getAssignedJtp() {
            return assignedJtp;
        }

        public void setAssignedJtp(JTPObject assignedJtp) {
            this.assignedJtp = assignedJtp;
        }

        public Object getValue(int index) {
            if (index == 0) {
                return oldJtp;
            } else if (index == 1) {
                return assignedJtp;
            }
            return null;
        }

        public void setValue(Object value, int index) {
            // Writes to index 0 or any other index are ignored, so the former JTP never changes.
            if (index == 1) {
                assignedJtp = (JTPObject) value;
            }
        }
    }
}
