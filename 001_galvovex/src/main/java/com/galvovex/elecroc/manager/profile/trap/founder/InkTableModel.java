/*
 * Serves the ink list to the table as Object array rows of name, color type and density, and
 * edits, reorders, adds and removes those rows in place. The process colors Cyan, Magenta, Yellow
 * and Black are protected: their name and type cells are read-only and removeRows keeps them. The
 * move methods refuse any selection that includes a row below index 4. setData keeps the given
 * vector itself, so every change lands in the caller's list.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 方正油墨表模型
 */

public class InkTableModel extends SortableTableModel {
	private static final List<String> DEFAULT_CORLOR_NAMES = new ArrayList<String>();
	static{
		DEFAULT_CORLOR_NAMES.add("Cyan");
		DEFAULT_CORLOR_NAMES.add("Magenta");
		DEFAULT_CORLOR_NAMES.add("Yellow");
		DEFAULT_CORLOR_NAMES.add("Black");
	}
	private String[] columns;
	private Class<?>[] columnClass;
	private static final String SPOT_PREFIX = "spot";
	/**
	 * 
	 * 功能：构造函数，输入：列名字／列类型
	 */
	public InkTableModel(String[] columnName,Class<?>[] clmnClass) {
		this.columns = columnName;
		columnClass = clmnClass;
		data = new Vector<Object[]>();
	}
	public void setData(Vector<Object[]> data) {
		this.data=data;
		fireTableDataChanged();
	}
	public Vector<Object[]> getData(){
		return data;
	}
	public int getColumnCount() {
		return columns.length;
	}
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
	public int getRowCount() {
		return data.size();
	}
	/**
	 * 验证该单元格是否可以编辑
	 * @param rowIndex 行号
	 * @param columnIndex 列号
	 * @return
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Density and later columns are always editable, while name and type lock only on a
		// process color row, e.g. Cyan gives false and spot0 gives true.
		if(columnIndex>1){
			return true;
		}else if(columnIndex==1){
			
			Object[] rowElement = getData().get(rowIndex);
			return !DEFAULT_CORLOR_NAMES.contains(rowElement[0]);
		}else{
			for(String corlorName : DEFAULT_CORLOR_NAMES){
				Object[] row = (Object[])data.get(rowIndex);
				if(corlorName.equals(row[0])){
					return false;
				}
			}
		}
		return true;
	}
	@Override
	public Class<?> getColumnClass(int col) {
        return columnClass[col]; 
    }
	/**
	 * 向上移动油墨表格中的选中的行
	 * @param rows	选中的行 
	 * @return	移动后选中的行
	 */
	public int[] upData(int... rows) {
		if(!moveable(true,rows)){
			return new int[0];
		}
		int[] newRowNums = new int[rows.length];
		// Rows are handled in ascending order, as getSelectedRows gives them, and each moves one
		// slot up; e.g. {5,7} move to 4 and 6, and {4,6} is returned.
		for(int i=0; i<rows.length;i++){
			int rowNum = rows[i];
			if(Math.max(rowNum-1, 0)==rowNum){
				return new int[0];
			}
			Object rowData = data.get(rowNum);
			data.remove(rowNum);
			data.add(Math.max(rowNum-1, 0), rowData);
			newRowNums[i] = Math.max(rowNum-1, 0);
		}
		fireTableDataChanged();
		return newRowNums;
	}
	/**
	 * 选中的行是否可以移动
	 * @param up true 向上移动 false 向下移动
	 * @param rows 选中的行
	 * @return
	 */
	private boolean moveable(boolean up,int... rows) {
		int min = Integer.MAX_VALUE;
		for(int rowNum:rows){
			if(rowNum<min){
				min = rowNum;
			}
			if(rowNum<4){
				return false;
			}
		}
		// Every row here is at least 4, so a downward move always passes and an upward one needs
		// min >= 5; with no rows, min stays at Integer.MAX_VALUE, which passes.
		if(min>(up?4:3)){
			return true;
		}
		return false;
	}
	/**
	 * 向下移动油墨表格中的选中的行
	 * @param rows 选中的行
	 * @return	移动后选中的行
	 */
	public int[] downData(int... rows) {
		if(!moveable(false,rows)){
			return new int[0];
		}
		int size = data.size();
		int[] newRowNums = new int[rows.length];
		// Going from the highest index down keeps rows not yet handled in place; e.g. {5,6} in
		// eight rows moves 6 to 7, then 5 to 6, returning {6,7}. A selection ending on the last
		// row returns before anything moves.
		for(int i=rows.length;i>0;i--){
			int rowNum = rows[i-1];
			if(Math.min(rowNum+1, size-1)==rowNum){
				return new int[0];
			}
			Object rowData = data.get(rowNum);
			data.remove(rowNum);
			data.add(Math.min(rowNum+1, size-1), rowData);
			newRowNums[i-1] = Math.min(rowNum+1, size-1);
		}
		fireTableDataChanged();
		return newRowNums;
	}
	/**
	 * 向指定索引的行增加一行
	 * @param rowData 行数据
	 * @param index 索引
	 */
	public void addRow(Object[] rowData, int index) {
		data.add(index, rowData);
		fireTableRowsInserted(index, index);
	}
	/**
	 * 获得新油墨名称，新名称格式：“spot”+数字
	 * @return
	 */
	public String getNextSpotName() {
		Set<String> colorSet = new HashSet<String>();
		for(Object row:data){
			Object[] element = (Object[])row;
			colorSet.add(element[0].toString());
		}
		int i=0;
		String newName;
		do{
			// Takes the first spotN name absent from column 0; with spot0 and spot2 present it
			// returns spot1.
			newName = SPOT_PREFIX+(i++);
		}while(colorSet.contains(newName));
		return newName;
	}
	/**
	 * 删除指定行,不能删除缺省的行
	 * @param rowNums
	 */
	public void removeRows(int... rowNums) {
		// Deleting from the highest index down keeps the lower indexes valid, and process color
		// rows are skipped without notice.
		for(int i=rowNums.length-1;i>=0;i--){
			Object[] row = (Object[])data.get(rowNums[i]);
			if(row[0]==null || !DEFAULT_CORLOR_NAMES.contains(row[0])){
				data.remove(rowNums[i]);
			}
		}
		fireTableDataChanged();
	}
}
