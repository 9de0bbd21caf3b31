package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/** The curves of a device: name, resolution, dot type and screen frequency they are made for (CurveSimpleInfo rows). */
public class CurveTableModel extends SortableTableModel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private String[] columnNames = { param.getString("curve.column.name", "Curve name"),
			param.getString("curve.column.resolution", "Resolution"), param.getString("curve.column.dotType", "Dot type"),
			param.getString("curve.column.frequency", "Frequency") };

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@SuppressWarnings("rawtypes")
	public Vector getData() {
		return data;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setData(Vector data) {
		this.data = data;
	}
}
