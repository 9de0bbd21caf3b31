/*
 * Swing table model that shows TrayStatusEntry rows in four columns headed by localized resource
 * strings. Rows live in a Vector that setRowElements replaces and clearRowElements empties; each
 * change fires a data-changed event so attached tables redraw.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TrayStatusTableModel
    extends AbstractTableModel {
  public TrayStatusTableModel() {
  }

	private static final long serialVersionUID = -5192969038104427757L;

	private SystemParam strLoader = SystemParam.getInstance();
   /**
    * Headers are looked up once, when the model is created.
    */
   String[] columnNames = {strLoader.getResourceString("bizhub.StatusPane.InputTray"),
       strLoader.getResourceString("bizhub.StatusPane.PaperSize"),
       strLoader.getResourceString("bizhub.StatusPane.MaxCapacity"),
       strLoader.getResourceString("bizhub.StatusPane.CurrentLevel")};
   private Vector data = new Vector();

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return data.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // A null row shows as empty text in every column, and any column index other than 0 to 3 also
    // gives empty text.
    Object obj = data.elementAt(rowIndex);
    if (obj == null)
      return "";
    TrayStatusEntry entry = (TrayStatusEntry) obj;
    switch (columnIndex) {
      case 0:
        return entry.TrayName;
      case 1:
        return entry.PaperSize;
      case 2:
        return entry.MaxCapacity;
      case 3:
        return entry.CurrentLevel;
      default:
        return "";
    }
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  public void setRowElements(Vector data) {
    // Keeps the caller's Vector itself, so a later clearRowElements empties that same vector.
    this.data = data;
    fireTableDataChanged();
  }

  public void clearRowElements() {
    data.removeAllElements();
    fireTableDataChanged();
  }
}
