package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DocumentColorTableModel extends SortableTableModel {
	
	private String column[] = { "Color", "Density", "Type" };
	
	

	public DocumentColorTableModel( ) {
		super( );
	}

	/**
	 * Uses the given vector as the row store without firing a change event.
	 */
	public DocumentColorTableModel( Vector data ) {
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
			return String.class;
		}else if(col==1){
			return Double.class;
		}else if(col==2){
			return String.class;
		}
		return String.class;
	}
	
	public int getRowCount() {
		return data.size();
	}
	
	/**
	 * Only the Color cell of rows 0 to 3 is read-only; Density and Type stay editable on every
	 * row, and all cells of later rows are editable.
	 */
	public boolean isCellEditable(int row, int col) {
		if(col == 0 && row<4)
			return false;
		else return true;
	}

	
	
	public void addDocumentColor(DocumentColor documentColor){
		int row = data.size();
		data.addElement(documentColor);
		fireTableRowsInserted(row, row);
	}

	
	/**
	 * Returns null for a row at or past the end; a negative row reaches Vector.get, which throws.
	 */
	public DocumentColor getDocumentColor(int row){
		if(row>=data.size()){
			System.out.println("[ColorTableModel]getDocumentColor(int)");
			return null;
		}
		return (DocumentColor)data.get(row);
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
	
	public void deleteValueByName(String name){
		for (int i = 4; i < data.size(); i++) {
			    String str = (String)this.getValueAt(i, 0);
		        if(str.equals(name))
		        {
		        	data.removeElementAt(i);
					fireTableDataChanged();
					return;
		        }
		}
			
	}
	  /**
	   * Returns false after a warning over comp for a blank or whitespace-only name, and false
	   * without a message when any row's Color already equals name; otherwise it returns true. The
	   * match is exact and case-sensitive, and name is compared untrimmed.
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
	                if ( getValueAt(i,0).toString().equals(name) ) 
	                {
	                        return false;
	                }
	        }

	        return bRet;

	    }
}
