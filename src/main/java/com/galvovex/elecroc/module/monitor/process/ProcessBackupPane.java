/*
 * Lists backup files in a sortable two-column table inside a modal dialog and lets the user delete
 * one or pick one to restore. showDialog builds the modal JDialog around this panel and blocks
 * until approveModify or cancelModify disposes it. The result flag is 0 only after OK with exactly
 * one row selected, and getFileName then gives that row's name. Deletion goes through
 * ProcessDataManager.deleteBackupFile, and the row is removed from the model only when that call
 * reports success.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ProcessBackupPane extends ECGridPanel {
	
	private SystemParam param = SystemParam.getInstance();
	private String name = ""; //文件名
	private JDialog parent = new JDialog(); //对话框
	private int nRetFlag; //标志
	//关闭按钮监听
	private CloseListener closeListener = new CloseListener();
	//表格
	private SortableTable table = new SortableTable();
	//表格模型
	private ProcessBackupTableModel tableModel = new ProcessBackupTableModel();
	//表格面板
	private JPanel tablePanel = new JPanel();
	//删除按钮
	private JButton deleteBtn = new JButton(param.getResourceString("command.delete"));
	//打开按钮
	private JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
	//关闭按钮
	private JButton closeBtn = new JButton(param.getResourceString("command.close"));

	public ProcessBackupPane() {
		super();
		// A failure while building the panel is printed and not rethrown, so the caller still
		// receives a possibly incomplete panel.
		try {
			jbInit();
			initUI();
		} catch (Exception exp) {
			System.out.println("管理备份文件界面初始化失败！");
			exp.printStackTrace();
		}
	}
	
	public ProcessBackupPane(Vector data) {
		super();
		try {
			jbInit();
			initUI();
			setData(data);
		} catch (Exception exp) {
			System.out.println("管理备份文件界面初始化失败！");
			exp.printStackTrace();
		}
	}
	
	/**
	 * 显示对话框
	 * @param comp 组建
	 * @return 0 表示确定，1 表示取消
	 */
	public int showDialog(Component comp) {
		//取父亲窗口
		Frame frame = comp instanceof Frame ? (Frame) comp
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp);
		//窗口大小
		Dimension frmSize = null;
		// Without an owning frame the dialog is centered on the screen. Example with a 1000×800
		// frame at (50, 40): the 600×400 dialog is placed at (250, 240).
		if (frame == null) {
			frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
			frmSize = frame.getSize();
		}
		parent = new JDialog(frame, true);
		parent.setTitle(param.getResourceString("process.BackupInfo.Restore"));
		parent.setContentPane(this);
		parent.setResizable(false);
		Dimension dlgSize = new Dimension(600, 400); //窗口大小
		parent.setSize(dlgSize);
		parent.setLocation((frmSize.width - dlgSize.width) / 2 + (frame == null ? 0 : frame.getX()),
				(frmSize.height - dlgSize.height) / 2 + (frame == null ? 0 : frame.getY()));
		// Enter activates OK, so it goes through the same single-selection check as clicking the
		// button.
		parent.getRootPane().setDefaultButton(okBtn);
		// The flag is reset to 1 before showing, so closing the window through its title bar also
		// returns 1. Because the dialog is modal, setVisible returns only once the dialog is
		// closed or disposed.
		nRetFlag = 1; //设置默认标志
		parent.setVisible(true);
		return nRetFlag;
	}
	
	/**
	 * 获取文件名
	 * @return 文件名
	 */
	public String getFileName(){
		return name;
	}
	
	/**
	 * 设置数据
	 * @param data 数据
	 */
	public void setData(Vector data) {
		tableModel.setData(data);
	}
	
	private void jbInit()
	{
		setLayout(new BorderLayout());
		//设置表格模型
		table.setModel(tableModel);
		//创建表格面板
		tablePanel = ECTablePane.createTablePane(table);
		//初始化按钮
		JPanel ctrlPane = new JPanel(new FZFlowLayout(true, 20));
		ctrlPane.setOpaque(false);
		ctrlPane.add(deleteBtn);
		ctrlPane.add(okBtn);
		ctrlPane.add(closeBtn);
		//添加组建
		add(tablePanel, BorderLayout.CENTER);
		add(ctrlPane, BorderLayout.SOUTH);
		addActionAdapter();
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI(){
		//初始化按钮
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		Dimension d = new Dimension(75, 22);
		deleteBtn.setPreferredSize(d);
		okBtn.setPreferredSize(d);
		closeBtn.setPreferredSize(d);
		ui.installButtonUI(deleteBtn);
		ui.installButtonUI(okBtn);
		ui.installButtonUI(closeBtn);
	}
	
	/**
	 * 接受
	 */
	private void approveModify()
	{
		// No selection or several selected rows show a warning and leave the dialog open.
		if (table.getSelectedRowCount() != 1) {
		     JOptionPane.showMessageDialog(null, param.getResourceString( "profile.alertblank" ), param.getResourceString( "profile.alertitle" ), 
		    		 JOptionPane.WARNING_MESSAGE);
		     return;
		}
		int row = table.getSelectedRow();
		// Column 0 holds the file name that getFileName returns afterwards.
		name = (String)table.getValueAt(row, 0);
		nRetFlag = 0;
		disappear();
	}

	/**
	 * 取消
	 */
	private void cancelModify()
	{
		nRetFlag = 1;
		disappear();
	}
	
	/**
	 * 消失
	 */
	private void disappear() {
		if (parent != null) {
			parent.dispose();
		}
	}
	
	/**
	 * 添加动作适配器
	 */
	private void addActionAdapter(){
		// 添加删除按钮监听
		ActionListener a = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				// -1 means no row is selected, so nothing is deleted.
				if(row == -1){
					return;
				}
				String name = (String)tableModel.getValueAt(row, 0);
				boolean result = ProcessDataManager.deleteBackupFile(name);
				if(result){
					tableModel.remove(name);
					// doLayout re-lays out the table panel after the row is gone.
					tablePanel.doLayout();
				}
			}
		};
		deleteBtn.addActionListener(a);
		// The same listener is bound to the Delete key for the whole focused window, so pressing
		// Delete anywhere in the dialog deletes the selected backup.
		table.registerKeyboardAction(a, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// 添加打开按钮监听
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				approveModify();
			}
		});
		// 添加关闭按钮监听
		closeBtn.addActionListener(closeListener);
		// Escape anywhere in the focused window acts like the close button and returns 1.
		closeBtn.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * 关闭的监听类
	 */
	private class CloseListener implements ActionListener{
		public void actionPerformed(ActionEvent evt) {
			cancelModify();
		}
	}

}
