/*
 * Shows table cell values as text for the striped renderer, capping the fraction digits a number
 * displays; null shows as an empty string.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.StripeTableCellRenderer;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

public class DecimalCellRender extends StripeTableCellRenderer {
	private int maximumFractionDigits;

	public DecimalCellRender(int maximumFractionDigits){
		this.maximumFractionDigits = maximumFractionDigits;
	}

	public DecimalCellRender(){
		this(10);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		//keep at most maximumFractionDigits fraction digits
		String txt = value == null ? "" : value.toString();
		// Text that is already a non-negative decimal within the digit limit is kept; with 2, a
		// Double 3.5 shows "3.5" while 3.456 becomes "3.46".
		if(value != null && !txt.matches("\\d+(?:\\.\\d{1,"+maximumFractionDigits+"})?")) {
			// %f rejects Integer, Long, Short and Byte, so these become BigDecimal first.
			Object num = (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
					? BigDecimal.valueOf(((Number) value).longValue()) : value;
			txt = String.format("%." + maximumFractionDigits + "f", num);
		}
		return super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
	}
}
