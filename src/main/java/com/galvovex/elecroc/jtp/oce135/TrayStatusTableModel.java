/*
 * Swing table model that shows TrayStatusEntry rows in four localized columns. The rows live in a
 * Vector that setRowElements replaces and clearRowElements empties, and each cell maps its column
 * index to one entry field.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//运行status对话框的table容器
public class TrayStatusTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -5192969038104427757L;

	private SystemParam strLoader = SystemParam.getInstance();
  /**
   * Headers are resolved once, when the model is created. Their order must match the column cases
   * in getValueAt.
   */
  String[] columnNames =  {
		  					strLoader.getResourceString("bizhub.StatusPane.InputTray"),
		  					strLoader.getResourceString("bizhub.StatusPane.PaperSize"),
                            strLoader.getResourceString("bizhub.StatusPane.MaxCapacity"),
                            strLoader.getResourceString("bizhub.StatusPane.CurrentLevel")
                          };
  private Vector data = new Vector();

  public TrayStatusTableModel(){
    super();
  }

  //返回列数
  public int getColumnCount() {
    return columnNames.length;
  }

  //返回行数
  public int getRowCount() {
    return data.size();
  }

  //返回具体的值
  public Object getValueAt(int rowIndex, int columnIndex) {
    String s = "";
    // A null row yields an empty cell, and a column index above 3 also returns "".
    Object obj = data.elementAt(rowIndex);
    if(obj == null)
      return "";
    else
      obj = (TrayStatusEntry)obj;
    TrayStatusEntry entry = (TrayStatusEntry)obj;

    switch(columnIndex){
      case 0: s = entry.TrayName; break;
      case 1: s = entry.PaperSize; break;
      case 2: s = entry.MaxCapacity; break;
      case 3: s = entry.CurrentLevel; break;
      default: break;
    }
    return s;

  }

  //返回第col列的列名
  public String getColumnName(int col){
    return columnNames[col];
  }

  //设置行元素
  public void setRowElements(Vector data){
    // Stores the caller's Vector itself, not a copy, so clearRowElements later empties that same
    // vector. Listeners are told that rows 0 to size-1 were inserted.
    this.data = data;
    //刷新数据
    this.fireTableRowsInserted(0,data.size()-1);
  }
  //移除所有元素
  public void clearRowElements(){
    //删除元素
    this.data.removeAllElements();
    //刷新数据
    this.fireTableDataChanged();
  }

}
