/*
 * sort reads each row object together with its value in the chosen column, sorts these pairs, and
 * writes the row objects back into model.data in place. Collections.sort is stable, so ties keep
 * their order. sort itself fires no table model event.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Sorts the rows of a SortableTableModel by the values of one model column. Equal rows keep their
 * order; null values come first when ascending.
 */
public class TableSorter
{
	private SortableTableModel<?> model;

	public TableSorter(SortableTableModel<?> model)
	{
		this.model = model;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sort(int column, final boolean ascent)
	{
		int n = model.getRowCount();
		List<Object[]> rows = new ArrayList<Object[]>(n);
		for (int i = 0; i < n; i++)
		{
			// Each value is read once per row before sorting, so getValueAt is not called again
			// during comparisons.
			rows.add(new Object[] { model.data.get(i), model.getValueAt(i, column) });
		}
		Collections.sort(rows, new Comparator<Object[]>()
		{
			public int compare(Object[] r1, Object[] r2)
			{
				int c = compareValues(r1[1], r2[1]);
				// Descending negates the result, so nulls, which compare lowest, end up last. Ties
				// negate to 0 and keep their order.
				return ascent ? c : -c;
			}
		});
		List data = model.data;
		for (int i = 0; i < n; i++)
		{
			data.set(i, rows.get(i)[0]);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object v1, Object v2)
	{
		if (v1 == null || v2 == null)
		{
			// null against "x" gives 0 - 1 = -1, so null sorts first. Two nulls give 0.
			return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
		}
		if (v1 instanceof Number && v2 instanceof Number)
		{
			// Mixed number types are compared as doubles: Integer 3 against Double 2.5 gives 1.
			return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
		}
		if (v1 instanceof Date && v2 instanceof Date)
		{
			return ((Date) v1).compareTo((Date) v2);
		}
		if (v1 instanceof Boolean && v2 instanceof Boolean)
		{
			return ((Boolean) v1).compareTo((Boolean) v2);
		}
		// Strings are excluded so they reach the number-aware comparator. Other Comparables are
		// used only when both values have the exact same class.
		if (!(v1 instanceof String) && v1 instanceof Comparable && v1.getClass() == v2.getClass())
		{
			return ((Comparable) v1).compareTo(v2);
		}
		// Any other pair, including mixed types, is compared by its toString text.
		return StringWithNumberComparator.DEFAULT.compare(v1.toString(), v2.toString());
	}
}
