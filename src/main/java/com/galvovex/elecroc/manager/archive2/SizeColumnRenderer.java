/*
 * Table cell renderer that right-aligns BigDecimal byte counts, scaled to the first unit that
 * brings them under 1024; other values render as usual.
 */
package com.galvovex.elecroc.manager.archive2;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a size in bytes (BigDecimal) right-aligned in KB, MB or GB; a negative size shows as unknown. */
public class SizeColumnRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };
	private final DecimalFormat format = new DecimalFormat("#,##0.##");

	public SizeColumnRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof BigDecimal) {
			double size = ((BigDecimal) value).doubleValue();
			// A negative size shows as "-" with no unit.
			if (size < 0) {
				setText("-");
				return;
			}
			int unit = 0;
			// Divides by 1024 until the value is under 1024 or the unit is TB. For example,
			// 1536000 becomes 1500 KB and then "1.46 MB", while 2048 TB stays "2,048 TB".
			while (size >= 1024 && unit < UNITS.length - 1) {
				size /= 1024;
				unit++;
			}
			setText(format.format(size) + " " + UNITS[unit]);
		} else {
			super.setValue(value);
		}
	}
}
