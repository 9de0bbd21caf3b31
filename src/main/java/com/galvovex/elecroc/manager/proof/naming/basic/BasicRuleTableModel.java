/*
 * Table model behind the basic naming rule table: column 0 shows a 1-based position number and the
 * other four columns show a BasicRuleUnit's plate names, with rows held in the inherited data
 * vector.
 */
package com.galvovex.elecroc.manager.proof.naming.basic;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class BasicRuleTableModel extends SortableTableModel {
	private final int COLUMN = 5;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Suffix appended to each colour header; the empty fallback leaves the bare colour names.
	 */
	private String plate = param.getString("proofmngr.spot.plate", "");
	private String[] name = new String[] {
			param.getString("proofmngr.naming.ruleID", "RuleID"), 
			param.getString("word.cyan", "Cyan") + plate,
			param.getString("word.magenta", "Magenta") + plate,
			param.getString("word.yellow", "Yellow") + plate,
			param.getString("word.black", "Black") + plate
	};

	@Override
	public Object getValueAt(int row, int col) {
		// The ID is derived from the row position, not stored: row 0 shows "1", and after a
		// deletion the later IDs shift down by one.
		if(col == 0) {
			int num = row + 1;
			return String.valueOf(num);
		}
		return ((BasicRuleUnit)data.get(row)).getValue(col);
	}
	
	/**
	 * Appends without firing an event, so callers fire fireTableDataChanged once the table is
	 * shown.
	 */
	public void setValueAt(BasicRuleUnit obj) {
		data.add(obj);
	}
	
	@Override
	public int getColumnCount() { return COLUMN; }

	@Override
	public Class<?> getColumnClass(int c) { return String.class; }

	@Override
	public String getColumnName(int col) { return name[col]; }

	@Override
	public int getRowCount() { 
		if(data != null) {
			return data.size();
		} else {
			return 0;
		}
	}

	public void loadData() {
		
	}
	
	/**
	 * Returns the backing vector itself, so the dialog's removals and save act on the model's live
	 * rows.
	 */
	public Vector<BasicRuleUnit> getData() { return data; }
}
