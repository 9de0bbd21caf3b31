/*
 * Table model for the job-node reassignment table, backed by the inherited data vector of
 * JobReassignInfo rows. It has three columns: node ID, node name and corresponding JTP. Only the
 * JTP column is editable, and edits are written straight into the row object, so the caller's
 * vector holds the user's choice.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.Vector;

public class JtpIdReassignTableModel extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Headers are localized through SystemParam with English fallbacks; their order must match the
	 * indices in getValue.
	 */
	private String[] columnNames = {
			this.param.getString("Archive.process.nodeID", "NodeID"),
			this.param.getString("Archive.process.nodeName","NodeName"),
			this.param.getString("Archive.process.correspondingJTP","CorrespondingJTP") };

	@SuppressWarnings("unchecked")
	private Class[] columnClasses = { Integer.class, String.class, JTPObject.class, };

	public JtpIdReassignTableModel(final Vector<JobReassignInfo> data) {
		this.data = data;
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// Only column 2, the JTP, accepts edits; the dialog installs its combo editor on that same
		// column.
		if (columnIndex == 2) {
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

	/**
	 * The write goes to the row object, which ignores any column other than 2.
	 */
	public void setValueAt(final Object obj, final int row, final int col) {
		((JobReassignInfo) this.data.get(row)).setValue(obj, col);
	}

	public Object getValueAt(final int row, final int col) {
		return ((JobReassignInfo) this.data.get(row)).getValue(col);
	}

	/**
	 * One node row. oldJtpID is carried along but is not shown as a column.
	 */
	public static class JobReassignInfo implements Indexable {
		private int nodeId;

		private int oldJtpID;

		private JTPObject assignedJtp;

		private String nodeName;

		public JobReassignInfo(final int nodeId, final int oldJtpID,
				final String nodeName, final JTPObject assignedJtp) {
			this.nodeId = nodeId;
			this.oldJtpID = oldJtpID;
			this.nodeName = nodeName;
			this.assignedJtp = assignedJtp;
		}

		public int getOldJtpID() {
			return this.oldJtpID;
		}

		public JTPObject getAssignedJtp() {
			return this.assignedJtp;
		}

		public void setAssignedJtp(final JTPObject assignedJtp) {
			this.assignedJtp = assignedJtp;
		}

		public int getNodeId() {
			return this.nodeId;
		}

		public void setNodeId(final int nodeId) {
			this.nodeId = nodeId;
		}

		public String getNodeName() {
			return this.nodeName;
		}

		public void setNodeName(final String nodeName) {
			this.nodeName = nodeName;
		}

		/**
		 * Index 0 boxes the node ID into an Integer, matching Integer.class in columnClasses; any
		 * index other than 0 to 2 returns null.
		 */
		public Object getValue(final int index) {
			if (index == 0) {
				return this.nodeId;
			} else if (index == 1) {
				return this.nodeName;
			} else if (index == 2) {
				return this.assignedJtp;
			}
			return null;
		}

		public void setValue(final Object value, final int index) {
			if (index == 2) {
				this.assignedJtp = (JTPObject) value;
			}
		}
	}
}
