/*
 * Backs the node reassignment table. Each row is a NodeReassignInfo pairing an old screen node
 * with its new one, shown as two columns of which only the second can be edited. Edits go straight
 * into the row objects of the vector the caller passed in, so the caller sees them without copying
 * back.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class NodeReassignTableModel extends SortableTableModel {

	private SystemParam param = SystemParam.getInstance();
	private String[] columnNames = new String[] {
			param.getString("Archive.process.oldNode", "Old node"),
			param.getString("Archive.process.newNode", "New node") };
	
	private Class[] columnClasses = { ScreenNodeInfo.class, ScreenNodeInfo.class};

	public NodeReassignTableModel(Vector<NodeReassignInfo> data) {
		// The caller's vector is kept as is, not copied, so setValueAt changes the caller's own
		// row objects.
		this.data = data;
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		if (columnIndex == 1)
			return true;
		
		return false;
	}
	
	public String getColumnName(int c) {
		return columnNames[c];
	}
	
	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}

	/**
	 * Delegates to the row object, which ignores any column but 1, so writes to column 0 have no
	 * effect.
	 */
	public void setValueAt(Object obj, int row, int col) {
		((NodeReassignInfo)data.get(row)).setValue(obj, col);
	}

	public Object getValueAt(int row, int col) {
		return ((NodeReassignInfo)data.get(row)).getValue(col);
	}

	public static class NodeReassignInfo implements Indexable {

		private ScreenNodeInfo oldScnNode;
		private ScreenNodeInfo newScnNode;

		public NodeReassignInfo(ScreenNodeInfo oldScnNode, ScreenNodeInfo newScnNode) {
			this.oldScnNode = oldScnNode;
			this.newScnNode = newScnNode;
		}

		/**
		 * Column 0 gives the old node, column 1 the new one, and any other index gives null.
		 */
		public Object getValue(int index) {
			if (index == 0)
				return oldScnNode;
			else if (index == 1) {
				return newScnNode;
			}
			return null;
		}
		
		public void setValue(Object value, int index){
			if (index == 1)
				newScnNode = (ScreenNodeInfo)value;
		}

	}
}
