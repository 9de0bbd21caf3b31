package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StyleTableModel extends SortableTableModel {
	
	private String column[] = { "Enabled", "Trapping Style" };
	
	

	public StyleTableModel( ) {
		super( );
	}

	/**
	 * Uses the given vector as the row store without firing a change event.
	 */
	public StyleTableModel( Vector data ) {
		super();
		this.data = data;
	}
	
	public int getColumnCount() {
		return column.length;
	}

	public String getColumnName(int col) {
		return column[col];
	}
	
	public Class getColumnClass(int col) {
		if(col==0){
			return Boolean.class;
		}else {
			return String.class;
		}
	}
	
	public int getRowCount() {
		return data.size();
	}
	
	/**
	 * The only editable cell in the table is Enabled on rows 1 onward.
	 */
	public boolean isCellEditable(int row, int col) {
		if(col == 0 && row != 0)		//	row 0 is the default trapping style
			return true;
		else return false;
	}

	public void addStyle(StyleObject style){
		int row = data.size();
		data.addElement(style);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Returns null for a row at or past the end; a negative row reaches Vector.get, which throws.
	 */
	public StyleObject getStyle(int row){
		if(row>=data.size()){
			System.out.println("[StyleTableModel]getStyle(int)");
			return null;
		}
		return (StyleObject)data.get(row);
	}
	public void setData(Vector data) {

		this.data = data;

		this.fireTableDataChanged();
	}

	public Vector getData() {
		return data;
	}

	public void deleteValueAt(int row) {

		data.removeElementAt(row);
		fireTableDataChanged();
	}
	
	/**
	 * Removes only the first match found at row 1 or later in the name column, and does nothing
	 * when none matches.
	 */
	public void deleteValueByName(String name){
		for (int i = 1; i < data.size(); i++) {
			    String str = (String)this.getValueAt(i, 1);
		        if(str.equals(name))
		        {
		        	data.removeElementAt(i);
					fireTableDataChanged();
					return;
		        }
		}
			
	}
	  /**
	   * Returns false after a warning over comp for a blank name, and false silently when any
	   * row's name in column 1 already equals name; otherwise it returns true. Row 0 is included
	   * in this check, so the default style's name is never reused.
	   */
	  public boolean checkStyleValid(String name,Component comp) {

	        boolean bRet = true;
	        SystemParam param = SystemParam.getInstance();
	        if (name.trim().length() == 0) 
	        {

	            JOptionPane.showMessageDialog(comp, param.getResourceString("spotcolor.msg.nullname"), param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);

	            return false;
	        }
	        int size = getRowCount();
	        for (int i=0; i<size; i++) 
	        {
	                if ( getValueAt(i,1).toString().equals(name) ) 
	                {
	                        return false;
	                }
	        }

	        return bRet;

	    }
}
