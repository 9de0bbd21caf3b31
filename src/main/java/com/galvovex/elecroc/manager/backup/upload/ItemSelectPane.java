/*
 * Panel listing the backed-up items in a sortable table that allows one selected row, with columns
 * for backup, path and size. setItemTableData replaces the rows and refreshes the table.
 * getSelectedBackupItemPath reads the path value of the selected row. The inner model formats the
 * size column for display.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * 文件上传界面之选择备份文件界面
 */
public class ItemSelectPane extends JPanel {
	private JPanel topPane;//顶部描述
	private JLabel lab;	//描述标签
	private SortableTable table;//已备份路径文件列表
	private InfoTableModel tableModel;//路径及其文件的表格模型
	private Vector<Info> data;//已备份路径和文件列表
	private SystemParam param=SystemParam.getInstance();
	
	/**
	 * 构造函数
	 * @param data
	 */
	public ItemSelectPane(Vector<Info> data){
		this.data=data;
		initialize();	
	}
	
	/**
	 * 初始化界面
	 */
	private void initialize(){
		this.setLayout(new BorderLayout());
		//顶部描述
		topPane=new JPanel(new FlowLayout(FlowLayout.LEFT,20,6));
		lab=new JLabel(param.getString("backup.backuplist","Backup job list:"));
		topPane.add(lab);
		//构造路径及其文件的表格模型
		String[] columns={param.getString("backup.do","Backup"),param.getString("backup.path","Path"),param.getString("backup.size","Size")};
		tableModel=new BackupTableModel(columns,data);
		table=new SortableTable(tableModel);
		// With single selection, getSelectedBackupItemPath has only one row to return.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		

		//设置组件布局及属性
		this.add(topPane,BorderLayout.NORTH);
		this.add(ECTablePane.createTablePane(table),BorderLayout.CENTER);
		this.add(ECGridPanel.createSeparatorPane(15,-1),BorderLayout.WEST);
		this.add(ECGridPanel.createSeparatorPane(15,-1),BorderLayout.EAST);
		this.add(ECGridPanel.createSeparatorPane(-1,10),BorderLayout.SOUTH);
		UIUtil.setAllTransparent(this);//设置所有界面元素透明 
	}
	
	/**
	 * 设置界面列表的数据
	 * @param data
	 */
	public void setItemTableData(Vector<Info> data){
		// The field and the model are updated together so that getSelectedBackupItemPath indexes
		// the same vector the table shows.
		this.data=data;
		tableModel.setData(data);
		tableModel.fireTableDataChanged();
	}
	
	/**
	 * 获得列表选中的路径
	 * @return
	 */
	public String getSelectedBackupItemPath(){
		int row=table.getSelectedRow();
		// Value index 1 of the Info is the path, and it is cast to String.
		String path=(String) (data.get(row)).getValue(1);
		return path;
	}
	
	/**
	 * 内部类自定义表格模型
	 *
	 */
	class BackupTableModel extends InfoTableModel{

		public BackupTableModel(String[] columnNames, Vector<Info> data) {
			// The first column is declared as Date, and the path and size columns as String.
			super(columnNames,new Class[]{Date.class,String.class,String.class},data);
		}
		
		@Override
		public Object getValueAt(int row, int col) {
			// Rows outside the data vector return null instead of throwing.
			if (row<data.size()&& row>=0) {
				Object obj=((Info) data.get(row)).getValue(col);
				if(col==2){ //把字节转换成K，M，G
					// Column 2 holds a byte count, which is passed as text to CalculateUtil for
					// display.
					return CalculateUtil.getReadableFileSize(obj.toString());
				}else{
					return obj;
				}
			}else{
				return null;
			}
			
		}		
	};
}
