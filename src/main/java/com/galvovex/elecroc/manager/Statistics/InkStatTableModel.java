/*
 * Table model for the ink summary table, with six String columns (category, then C, M, Y, K and
 * total) and localized headers. Its rows are the inherited data vector of Info objects.
 */
package com.galvovex.elecroc.manager.Statistics;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.manager.Info;

import java.util.Vector;

public class InkStatTableModel extends SortableTableModel {

	private SystemParam param = SystemParam.getInstance();

	public InkStatTableModel() {
		new InkStatTableModel(new Vector<Info>(0));
	}

	public InkStatTableModel(Vector<Info> data) {
		this.data = data;
	}

	public Info getInkSavePlanAtRow(int row) {
		return (Info) data.get(row);
	}

	/**
	 * Replaces the rows and fires a full data-change event so the table redraws every row.
	 */
	public void setData(Vector<Info> data){
		this.data = data;
		this.fireTableDataChanged();
	}
	
	@ImplementsInterface
	public int getColumnCount() {
		// Fixed at six columns, which must match the cases handled in getColumnName.
		return 6;
	}

	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return param.getResourceString("Inkstatistics.Category");
		case 1:
			return param.getResourceString("Inkstatistics.InkC");
		case 2:
			return param.getResourceString("Inkstatistics.InkM");
		case 3:
			return param.getResourceString("Inkstatistics.InkY");
		case 4:
			return param.getResourceString("Inkstatistics.InkK");
		case 5:
			return param.getResourceString("Inkstatistics.InkTotal");
		default:
			return null;
		}
	}

	public Class<?> getColumnClass(int c) {
		return String.class;
	}

	/**
	 * Cells cannot be changed through the model; any value passed here is dropped.
	 */
	public void setValueAt(Object obj, int row, int col) {
	}
}
