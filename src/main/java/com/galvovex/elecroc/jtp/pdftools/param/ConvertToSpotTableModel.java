/*
 * Table model whose rows are ConvSpot objects, shown as four integer CMYK columns, a SpotColor
 * preview column and a String spot-name column; edits are handed to the row object by column
 * index, and no column is hidden.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.manager.spotcolor.ColorManageSpotModel;
import com.galvovex.elecroc.model.spot.ConvSpot;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.Vector;

class ConvertToSpotTableModel extends ColorManageSpotModel {
	public ConvertToSpotTableModel(Vector<?> data) {
		super(data);
	}

	@Override
	protected void initTableColumnName() {
		columnNames = new String[] { CYAN, MAGENTA, YELLOW, BLACK, VIEW, SPOT };
		columnTypes = new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE,
				Integer.TYPE, SpotColor.class, String.class };
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if (col != 4) {
			// 除预览列外均可编辑
			return true;
		}

		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Rows outside 0..size-1 are ignored silently, so no value is stored and no update event
		// fires for them.
		if (row >= 0 && row <= data.size() - 1) {// 编辑行应该在数据索引范围内
			ConvSpot color = (ConvSpot) data.elementAt(row);
			color.setValue(value, col);

			fireTableRowsUpdated(row, row);
			fireTableRowsUpdated(row, getColumnCount() - 1);
		}
	}

	@Override
	public int[] getHiddenColumnIndexs() {
		return new int[] {};
	}

}
