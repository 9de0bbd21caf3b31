/*
 * Displays an FColorMapTableModel through the sortable table base, adding nothing beyond its
 * constructor.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.widget.sort.SortableTable;

/**
 * 色彩映射表格
 */
public class FColorMapTable extends SortableTable {
	private static final long serialVersionUID = 1L;

	public FColorMapTable(FColorMapTableModel model) {
		super(model);
	}
}
