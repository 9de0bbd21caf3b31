/*
 * A read-only table model for the spots of a Pantone or Lab catalog. Its columns depend on a color
 * mode: mode 3 gives ID, name, L, A, B and preview, and mode 1 gives ID, name, cyan, magenta,
 * yellow, black and preview. Each row is a PantoneSpotColor that supplies its own cell values.
 * setValueAt ignores edits.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.util.Vector;

public class MyPantoneSpotTableModel extends SortableTableModel
{

	private SystemParam sysParam = SystemParam.getInstance();

	private String[] columnNames;

	private Class[] columnTypes;

	/**
	 * With a mode other than 1 or 3, columnNames stays null, and getColumnCount would then throw
	 * NullPointerException.
	 */
	public MyPantoneSpotTableModel(Vector data, int colorMode)
	{
		this.data = data;
		initTableColumn(colorMode);
	}

	@Override
	public Vector getData()
	{
		return data;
	}

	/**
	 * Changes both the rows and, if needed, the columns, but fires no event, so the caller must
	 * notify the table.
	 */
	public void setData(Vector data, int colorMode)
	{
		this.data = data;
		initTableColumn(colorMode);
	}

	@Override
	@ImplementsInterface
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int c)
	{
		return columnNames[c];
	}

	@Override
	public Class<?> getColumnClass(int c)
	{
		return columnTypes[c];
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (row >= data.size() || row < 0)
			return null;
		// Every element must be a PantoneSpotColor, or the cast throws ClassCastException.
		PantoneSpotColor pc = (PantoneSpotColor) data.get(row);
		return pc.getValue(col);
	}

	@Override
	public void setValueAt(Object obj, int row, int col)
	{
		// do nothing
		return;
	}

	/**
	 * The column set is keyed only on array length: 6 means Lab and 7 means CMYK. A repeated mode
	 * returns early and keeps the existing arrays. For example, switching from mode 1 (7 columns)
	 * to mode 3 fails the length test of 6 and rebuilds the arrays.
	 */
	private void initTableColumn(int colorMode)
	{
		String id = sysParam.getResourceString("word.ID");
		String name = sysParam.getResourceString("spot.colorname");
		String view = sysParam.getResourceString("command.preview");

		// mode 3: Lab columns, mode 1: CMYK columns
		if (colorMode == 3)
		{
			if (columnNames != null && columnNames.length == 6)
				return;

			// The Lab headers are fixed literals, not localized strings.
			String lVal = "L";
			String aVal = "A";
			String bVal = "B";

			columnNames = new String[] { id, name, lVal, aVal, bVal, view };
			columnTypes = new Class[] { Integer.class, String.class, Float.class, Float.class, Float.class,
					PantoneSpotColor.class };
		}
		else if (colorMode == 1)
		{
			if (columnNames != null && columnNames.length == 7)
				return;

			String cyan = sysParam.getResourceString("word.cyan");
			String magenta = sysParam.getResourceString("word.magenta");
			String yellow = sysParam.getResourceString("word.yellow");
			String black = sysParam.getResourceString("word.black");

			columnNames = new String[] { id, name, cyan, magenta, yellow, black, view };
			columnTypes = new Class[] { Integer.class, String.class, Float.class, Float.class, Float.class, Float.class,
					PantoneSpotColor.class };
		}

	}
}
