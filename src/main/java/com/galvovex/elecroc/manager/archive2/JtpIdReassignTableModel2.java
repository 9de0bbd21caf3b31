/*
 * Table model for reassigning JTPs of resource profiles. Each RefReassignInfo row shows the former
 * JTP and the newly assigned one, and only the assigned JTP can be edited. getData exposes the row
 * vector so the dialog can read old and new JTP IDs straight from the rows.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.Vector;

/**
 * 资源文件分配JTPID 表模型
 */
public class JtpIdReassignTableModel2 extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();

	private String[] columnNames = {
			this.param.getString("Archive.process.oldJTP", "Former JTP"),
			this.param.getString("Archive.process.newJTP", "Current JTP ") };

	@SuppressWarnings("unchecked")
	private Class[] columnClasses = { JTPObject.class, JTPObject.class, };

	public JtpIdReassignTableModel2(final Vector<RefReassignInfo> data) {
		this.data = data;
	}

	@Override
	public Vector getData() {
		return this.data;
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// Only column 1, the assigned JTP, is editable, which matches the editor column the dialog
		// chooses in resource mode.
		if (columnIndex == 1) {
			return true;
		} else {
			return false;
		}
	}

	public String getColumnName(final int c) {
		return this.columnNames[c];
	}

	@SuppressWarnings("unchecked")
	public Class getColumnClass(final int col) {
		return this.columnClasses[col];
	}

	public void setValueAt(final Object obj, final int row, final int col) {
		((RefReassignInfo) this.data.get(row)).setValue(obj, col);
	}

	public Object getValueAt(final int row, final int col) {
		return ((RefReassignInfo) this.data.get(row)).getValue(col);
	}

	public static class RefReassignInfo implements Indexable {
		private JTPObject oldJtp;

		private JTPObject assignedJtp;

		public RefReassignInfo(final JTPObject oldJtp,
				final JTPObject assignedJtp) {
			this.oldJtp = oldJtp;
			this.assignedJtp = assignedJtp;
		}

		/**
		 * Taken from the former JTPObject; the dialog's getJtpMapStr uses it as the key of each
		 * "old=new" entry.
		 */
		public int getOldJtpID() {
			return this.oldJtp.getId();
		}

		public JTPObject getAssignedJtp() {
			return this.assignedJtp;
		}

		public void setAssignedJtp(final JTPObject assignedJtp) {
			this.assignedJtp = assignedJtp;
		}

		public Object getValue(final int index) {
			if (index == 0) {
				return this.oldJtp;
			} else if (index == 1) {
				return this.assignedJtp;
			}
			return null;
		}

		/**
		 * Only index 1 is written, so the former JTP never changes after construction.
		 */
		public void setValue(final Object value, final int index) {
			if (index == 1) {
				this.assignedJtp = (JTPObject) value;
			}
		}
	}
}
