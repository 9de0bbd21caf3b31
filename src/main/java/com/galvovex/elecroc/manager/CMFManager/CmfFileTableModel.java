/*
 * Adapts a vector of CmfFile rows to a sortable two-column table of name and modified time, with
 * header texts read from SystemParam when the model is built. Each cell is fetched by passing the
 * column index to that row's getValue.
 */
package com.galvovex.elecroc.manager.CMFManager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class CmfFileTableModel extends SortableTableModel<CmfFile>
{
	private static final long serialVersionUID = 4634292425020791400L;

	/**
	 * Indexed by the same column number as columnTypes, and its length sets the column count.
	 */
	private String[] columnName;

	private Class[] columnTypes;

	public CmfFileTableModel()
	{
		iniTableColumnName();
	}

	public CmfFileTableModel(Vector<CmfFile> data)
	{
		this.data = data;
		iniTableColumnName();
	}

	@Override
	public Vector<CmfFile> getData()
	{
		return data;
	}

	public void setData(Vector<CmfFile> data)
	{
		this.data = data;
	}

	@Override
	public int getColumnCount()
	{
		return columnName.length;
	}

	@Override
	public String getColumnName(int c)
	{
		return columnName[c];
	}

	@Override
	public CmfFile get(int index)
	{
		return data.elementAt(index);
	}

	@Override
	public Class<?> getColumnClass(int c)
	{
		return columnTypes[c];
	}

	public Object getValueAt(int row, int col)
	{
		// Out-of-range rows give null instead of throwing, unlike get, which calls elementAt
		// unchecked.
		if (row < data.size() && row >= 0)
		{
			CmfFile cmfFile = data.get(row);

			return cmfFile.getValue(col);
		}

		return null;
	}

	// Cells are read-only; edits are ignored.
	public void setValueAt(Object obj, int row, int col)
	{
	
	}
	
	private void iniTableColumnName()
	{
		SystemParam param=SystemParam.getInstance();
		columnName = new String[] {param.getString("word.name", "Name"),
				param.getString("word.modifiedTime", "Date modified")};

		// Both columns report String, so JTable treats the modified time as plain text.
		columnTypes = new Class[] { String.class,String.class};
	}
}
