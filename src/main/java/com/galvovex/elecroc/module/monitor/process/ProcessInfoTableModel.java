/*
 * Backs the log table with ProcessMsg rows built from String arrays. It reports two extra blank
 * rows after the data so that the last real row is never at the very bottom edge. After appending,
 * it calls back into the owning ProcessInfoFrame so the frame can scroll and resize its columns.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class ProcessInfoTableModel extends SortableTableModel
{
	private ProcessInfoFrame pif;

	private String[] columnNames = null;

	public ProcessInfoTableModel(ProcessInfoFrame apif)
	{
		pif = apif;
		initColumnNames();

	}

	// 为了显示两个空行进行了修改
	public Object getValueAt(int row, int col)
	{
		// The last two row indexes are the padding rows and return "". For example, with 3 data
		// rows getRowCount is 5, and rows 3 and 4 are blank.
		int rows = getRowCount() - 2;
		if (row < rows)
		{
			return super.getValueAt(row, col);
		}
		return "";
	}

	public int getColumnCount()
	{

		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		if (col < columnNames.length)
			return columnNames[col];
		else
			return "";
	}

	// 两行空格
	public int getRowCount()
	{
		return data.size() + 2;
	}

	public Class getColumnClass(int c)
	{
		// Uses row 0 to find the column type; with no data, row 0 is a padding row, so the type
		// comes out as String.
		return this.getValueAt(0, c).getClass();

	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	// 增加新数据到模型中去
	public void addRunInfo(Vector idata)
	{
		// The indexes are taken from data before and after the append, so the event covers only
		// the new rows, for example rows 5 to 7 when 3 are added to 5. Every element of the batch
		// must be a String array, or the cast fails.
		int firstIndex =data.size();

		int n = idata.size();
		for (int i = 0; i < n; i++)
		{
			String aInfo[] = (String[]) idata.elementAt(i);
			data.addElement(new ProcessMsg(aInfo));
		}
		int lastIndex =data.size() -1;
		
		this.fireTableRowsInserted(firstIndex,lastIndex)	;
		pif.doRenderer();
	}

	// 更新模型中的数据，需要把已经存在的数据Vector数组removeAll
	public void setRunInfo(Vector idata)
	{
		// The change event is fired before the append, so the view drops the old rows before the
		// inserted-rows event arrives.
		data.removeAllElements();
		fireTableDataChanged();
		addRunInfo(idata);
	}

	// 读取资源字符串,获得列名
	private void initColumnNames()
	{
		columnNames = new String[4];
		columnNames[0] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle0");
		columnNames[1] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle1");
		columnNames[2] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle2");
		columnNames[3] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle3");
		
	}
}
