/*
 * Table model for colorant rows with a read-only Colorant name column and editable Step Limit and
 * Trap Color Scaling columns typed as Double. Rows live in the inherited data vector, which
 * setData replaces wholesale and the add and delete methods change, each firing the matching table
 * event. It also carries a separate list of selectable colorants that it only stores and returns.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.manager.profile.trap.ColorantObject;

import java.util.Vector;

public class ColorantTableModel extends SortableTableModel {

	private String column[] = { "Colorant", "Step Limit", "Trap Color Scaling" };
	
	private Vector	selectableColorant = new Vector();

	public ColorantTableModel() {
	}

	public int getColumnCount() {
		return column.length;
	}

	public String getColumnName(int col) {
		return column[col];
	}

	public Class getColumnClass(int col) {
		if (col == 0) {
			return String.class;
		} else if (col == 1 || col == 2) {
			return Double.class;
		}
		return String.class;
	}

	public int getRowCount() {
		return data.size();
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 0)
			return false;
		else
			return true;
	}

	public void setData(Vector data) {
		this.data = data;
		this.fireTableDataChanged();
	}

	public Vector getData() {
		return data;
	}

	public void addColorant(ColorantObject value) {
		int row = data.size();
		data.add(value);
		fireTableRowsInserted(row, row);
	}

	public void deleteValueAt(int row) {

		data.remove(row);
		fireTableDataChanged();
	}
	
	/**
	 * Removes only the first row whose column 0 value equals name and does nothing when no row
	 * matches.
	 */
	public void deleteValueByName(String name){
		for (int i = 0; i < data.size(); i++) {
			    String str = (String)this.getValueAt(i, 0);
		        if(str.equals(name))
		        {
		        	data.remove(i);
					fireTableDataChanged();
					return;
		        }
		}
			
	}

	public Vector getSelectableColorant() {
		return selectableColorant;
	}

	public void setSelectableColorant(Vector selectableColorant) {
		this.selectableColorant = selectableColorant;
	}
	/**
	 * Compares with name.equals, so a null name throws NullPointerException instead of returning
	 * false.
	 */
	public boolean hasExist(String name){
		boolean bRet =false;
		int sz = getRowCount();
		for (int i=0;i<sz;i++){
			if(name.equals(getValueAt(i, 0))){
				bRet = true;
				break;
			}
		}
		return bRet;
	}
}
