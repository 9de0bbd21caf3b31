/*
 * Sortable table model over a vector of ImposeTPL rows with four columns: name, page count, sign
 * info and comment. Only sign info and comment can be edited. Each edit is saved through
 * ImposeTPLProxy.updateTPL and rolled back if that fails. Rows come from
 * ImposeTPLProxy.getSystemTPL or from setData, and both addElement and setData keep only names
 * ending in tpl or jdf. Whenever the row vector changes, the inherited data field is pointed at it
 * so the sorting superclass sees the same rows.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Table model for template file.
 * 
 */
public class TemplateTableModel extends SortableTableModel {
	private static final SystemParam param = SystemParam.getInstance();
	private Vector tplData = null;
	private String[] columnNames = null;
	/**
	 * Widths for the four columns, in the same order as getColumnNames.
	 */
	private int[] colsSize = null;
	public TemplateTableModel() {
		tplData = new Vector();
		columnNames = getColumnNames();
		colsSize = new int[] { 180, 10, 85, 85 }; //TPL名称等，对应列宽；
	}
	/**
	 * @return the colsSize
	 */
	public int[] getColsSize() {
		return colsSize;
	}
	public ImposeTPL getTPL(int index) {
		return (ImposeTPL) tplData.elementAt(index);
	}

	/**
	 * Get a table model value.
	 */
	public Object getValueAt(int row, int col) {
		// The row index goes straight into the vector, so an index out of range throws.
		ImposeTPL lbl = (ImposeTPL) tplData.elementAt(row);
		Object obj = null;
		
		switch (col) {
		case 0: {
			obj = lbl.getName();
			break;
		}
		
		case 1: {
			obj = new Integer(lbl.getPage());
			break;
		}
		
		case 2: {
			obj = lbl.getSignInfo();
			break;
		}
		
		case 3: {
			obj = lbl.getComment();
			break;
		}
		
		default:
			obj = "";
		}
		
		return obj;
	}

	/**
	 * Set a value to certain position
	 */
	public void setValueAt(Object obj, int row, int col) {
		// Only columns 2 and 3 are accepted, matching isCellEditable. A null value throws because
		// of toString.
		ImposeTPL lbl = (ImposeTPL) tplData.elementAt(row);
        Object oldValue = null;
		switch (col) {
    	case 2: {
    		oldValue = lbl.getSignInfo();
    		lbl.setSignInfo(obj.toString());
    		break;
    	}
    	case 3: {
    		oldValue = lbl.getComment();
    		lbl.setComment(obj.toString());
    		break;
    	}
    	default:
    		throw new RuntimeException ( "Can not edit others column" );
                    
        }
        
        // If saving fails, the old value is restored and a cell update is fired so the view
        // redraws it. On success no event is fired here.
        if ( ImposeTPLProxy.updateTPL(lbl) == false ) {
        	switch (col) {
        	case 2: {
        		lbl.setSignInfo(oldValue.toString());
        		break;
        	}
        	case 3: {
        		lbl.setComment(oldValue.toString());
        		break;
        	}
        	default:
        		throw new RuntimeException ( "Can not edit others column" );
                        
            }
            fireTableCellUpdated (row, col) ;
        }
    }		
	
	/**
	 * Is table cell editable?
	 */
	public boolean isCellEditable(int row, int col) {
		boolean bRet = false;
		if ( col == 2 || col == 3 ) {
		   bRet = true;
		}
		
		return bRet;
	}
	
	public Class getColumnClass(int col) {
		return super.getColumnClass(col);
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		// A null vector counts as zero rows.
		return tplData == null ? 0 : tplData.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	void reloadData() {
		tplData.removeAllElements();
		// Clears the old vector, then replaces it with the proxy's vector and re-points data. No
		// change event is fired here.
		tplData = ImposeTPLProxy.getSystemTPL();
		data = tplData;
	}

	public void addElement(ImposeTPL tpl) {
		// The case-insensitive suffix check accepts "a.TPL" and rejects "a.pdf". Each accepted row
		// fires a full data change.
		if (tpl.getName().toLowerCase().endsWith("tpl") || tpl.getName().toLowerCase().endsWith("jdf")) {
			tplData.addElement(tpl);
			data = tplData;
			fireTableDataChanged();
		}
	}

	public void setData(Vector data) {
		// Rows are added through addElement, so the suffix filter applies. If no row passes, the
		// vector is cleared and no event is fired.
		tplData.removeAllElements();
		int n = data.size();
		for (int i = 0; i < n; i++) {
			addElement((ImposeTPL) data.elementAt(i));
		}
	}

	private String[] getColumnNames() {
		// Resource strings in column order: name, page number, sign info, comment.
		String[] cols = {
				param.getResourceString("word.name"),
				param.getResourceString("impos.table.pagenumber"),
				param.getResourceString("impos.table.signinfo"),
				param.getResourceString("word.comment") }; //TPL表列头名；
		return cols;
	}

}
