/*
 * Read-only table model over a Vector of plans, with two columns headed by the name and the
 * modified-time resource strings, and every column typed as String. setData swaps in a new vector
 * and fires a full data change so the table redraws every row.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/** 墨量节省方案列表的表格模型 */
public class InkSavePlanInfoTableModel	extends SortableTableModel {

	private SystemParam param=SystemParam.getInstance();

	public InkSavePlanInfoTableModel() {
		new InkSavePlanInfoTableModel(new Vector<InkSavePlan>(0));
	}

	public InkSavePlanInfoTableModel(Vector<InkSavePlan> data) {
		this.data = data;
	}

	/** 获取指定行的墨量节省方案 */
	public InkSavePlan getInkSavePlanAtRow(int row) {
		// The row indexes the vector directly, so a row outside its bounds makes Vector.get throw.
		return (InkSavePlan) data.get(row);
	}

	/** 更新表格数据 */
	public void setData(Vector<InkSavePlan> data) {
		this.data = data;
		fireTableDataChanged();
	}

	@ImplementsInterface
	public int getColumnCount() {
		return 2;
	}

	/**
	 * Writes from the table are discarded, so cells can never be changed through this model.
	 */
	public void setValueAt(Object obj, int row, int col) {}

	@Override
	public String getColumnName(int col) {
		if (col == 0) {
			return param.getResourceString("word.name");
		} else {
			return param.getResourceString("word.modifiedTime");
		}
	}

	@Override
	public Class<?> getColumnClass(int c) {
		return String.class;
	}

}
