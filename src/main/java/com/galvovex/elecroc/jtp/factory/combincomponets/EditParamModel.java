/*
 * A table model shows paper size entries in three string columns, headed by localized paper, width
 * and height words. Rows sit in the inherited data vector and are either XmlParam objects, read
 * through getValue(col), or Object[] rows inserted by addRow. Each method that changes the vector
 * then fires a table event so the table redraws.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class EditParamModel extends SortableTableModel
{
	private final SystemParam param = SystemParam.getInstance();

	private String[] columnNames;

	protected Class<?>[] columnTypes;

	public EditParamModel()
	{
		initTableColumnName();
	}

	public EditParamModel(Vector<?> data)
	{
		this.data = data;
		initTableColumnName();
	}

	public void setData(Vector<?> data)
	{
		this.data = data;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public int getRowCount()
	{
		return data.size();
	}

	public Class<?> getColumnClass(int c)
	{
		return columnTypes[c];
	}

	protected void initTableColumnName()
	{
		columnNames = new String[] {
		  param.getResourceString("Word.paper"), param.getResourceString("Word.width"),
		  param.getResourceString("Word.height") };

		columnTypes = new Class[] { String.class, String.class, String.class };
	}

	public Object getValueAt(int row, int col)
	{
		// Out-of-range rows give null instead of throwing. A row in range is an XmlParam, or the
		// array of column values that addRow inserts.
		if (row < data.size() && row >= 0) {
			if (data.elementAt(row) instanceof Object[]) {
				return ((Object[]) data.elementAt(row))[col];
			}
			XmlParam value = (XmlParam) data.elementAt(row);
			Object obj = value.getValue(col);
			return obj;
		} else {
			return null;
		}
	}

	public void addElement(XmlParam param)
	{
		data.add(param);
		fireTableDataChanged();
	}

	/**
	 * Only when the first row is an XmlParam, every row whose name matches, ignoring case, is
	 * removed; param is then appended at the end. The loop runs backwards so that a removal does
	 * not shift rows still to be checked.
	 */
	public void updateParam(XmlParam param)
	{
		if (data.size() > 0 && data.get(0) instanceof XmlParam) {
			for (int i = data.size() - 1; i >= 0; i--) {
				XmlParam existing = (XmlParam) data.get(i);
				if (existing.getName().equalsIgnoreCase(param.getName())) {
					data.removeElement(existing);
				}
			}
		}
		data.addElement(param);
		fireTableDataChanged();
	}

	public void removeElement(XmlParam... params)
	{

		for (int i = params.length - 1; i >= 0; i--) {
			data.remove(params[i]);
		}
		fireTableDataChanged();
	}

	public void addRow(Object[] rowData, int index)
	{
		data.add(index, rowData);
		fireTableRowsInserted(index, index);
	}

	/**
	 * Removes from the last given index down, so for ascending input such as {1, 3}, row 3 goes
	 * first and index 1 still points at the intended row.
	 */
	public void removeRows(int... rowNums)
	{
		for (int i = rowNums.length - 1; i >= 0; i--) {
			data.remove(rowNums[i]);
		}
		fireTableDataChanged();
	}
}
