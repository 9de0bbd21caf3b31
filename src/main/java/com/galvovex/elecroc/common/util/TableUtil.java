package com.galvovex.elecroc.common.util;

import javax.swing.JTable;

/**
 * Exporting tables.
 */
public class TableUtil {

	/**
	 * The table as shown (view order of rows and columns) in CSV, optionally with the column
	 * names first; fields holding a comma, quote or line break are quoted.
	 */
	public static String exportTableToCSV(JTable table, boolean withHeader) {
		StringBuilder sb = new StringBuilder();
		int cols = table.getColumnCount();
		if (withHeader) {
			for (int col = 0; col < cols; col++) {
				appendField(sb, table.getColumnName(col), col);
			}
			sb.append("\r\n");
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < cols; col++) {
				appendField(sb, table.getValueAt(row, col), col);
			}
			sb.append("\r\n");
		}
		return sb.toString();
	}

	private static void appendField(StringBuilder sb, Object value, int col) {
		if (col > 0) {
			sb.append(',');
		}
		String s = value == null ? "" : value.toString();
		if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
			s = '"' + s.replace("\"", "\"\"") + '"';
		}
		sb.append(s);
	}
}
