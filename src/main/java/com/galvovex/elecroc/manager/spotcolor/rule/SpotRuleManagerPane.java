/*
 * Shows the spot rule profile files in a sortable table and offers buttons to create, edit,
 * delete, import, export and refresh them, handing all file work to RuleDataManager and editing to
 * SpotRuleEditDlg. The list comes from RuleDataManager.getRuleFileList into the table model, and
 * the selected table rows are mapped back to FileInfo entries whose file names are passed to the
 * handlers. The constructor must build the widgets first, then load the list, then attach the
 * listeners, because each step uses fields set by the one before. Edit and export refuse more than
 * one selected profile, while delete removes every selected one.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Spot Rule Manager Panel
 * 
 */
public class SpotRuleManagerPane extends AbstractManagePane {

	// System Param
	private SystemParam param = SystemParam.getInstance();
	// Top Panel
	private JPanel topPane;
	private JLabel ruleLab;
	// Table Panel
	private JPanel tablePane;
	private SortableTable fileTable;
	/**
	 * Holds the FileInfo rows shown by fileTable; getSelectedFile reads entries back from it by
	 * row index.
	 */
	private FileInfoTableModel fileTableModel;
	// Control Panel
	private JPanel ctrlPane;
	private JButton newRuleBtn;
	private JButton editRuleBtn;
	private JButton delRuleBtn;
	private JButton exportBtn;
	private JButton importBtn;
	private JButton refreshBtn;

	/**
	 * Order matters: setParamDataToUI refreshes the table, so fileTableModel and tablePane must
	 * already exist, and regListeners needs the buttons that initialize creates.
	 */
	public SpotRuleManagerPane(){

		initialize();
		//更新面板中的设置数据。
		this.setParamDataToUI(null, null);
		// 监听器
		regListeners();
	
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		// Top Panel
		topPane = new JPanel();
		// Each label and button text is looked up by key in SystemParam, with the English text as
		// the fallback.
		ruleLab = new JLabel(param.getString("spotcolor.spotRuleList",
				"Spot Rule List:"));
		topPane.add(ruleLab);
		topPane.setOpaque(false);

		// 配置列表模型 ←数据模型 ←表格
		fileTableModel = new FileInfoTableModel();
		fileTable = new SortableTable(fileTableModel);
		// Enable Sort
		fileTable.enableSort();
		// Table Panel
		tablePane = ECTablePane.createTablePane(fileTable);
		// Control Panel
		newRuleBtn = new JButton(param.getString("command.new", "New"));
		editRuleBtn = new JButton(param.getString("command.edit", "Edit"));
		delRuleBtn = new JButton(param.getString("command.delete", "Delete"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		// This array order decides the on-screen order, so Import comes before Export even though
		// the fields are declared the other way round.
		JButton[] btns = new JButton[] { newRuleBtn, editRuleBtn, delRuleBtn,
				importBtn, exportBtn, refreshBtn };
		// All six buttons get the same 75 by 22 size.
		ctrlPane = ECGridPanel.createCtrlPane(btns, new Dimension(75, 22));
		// 布局
		this.setLayout(new BorderLayout());
		this.add(topPane, BorderLayout.NORTH);
		this.add(tablePane, BorderLayout.CENTER);
		this.add(ctrlPane, BorderLayout.EAST);
		// Empty separator panes pad the west and south edges; the -1 is passed for the side that
		// is not fixed.
		this.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		this.add(ECGridPanel.createSeparatorPane(-1, 4), BorderLayout.SOUTH);
	}

	/**
	 * The panel keeps no editable settings, so there is nothing to copy into paramData.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Nothing to do
	}

	/**
	 * 注册监听器
	 */
	@ImplementsInterface
	public void regListeners() {

		// New Btn
		newRuleBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(SpotRuleManagerPane.this);
				String title = param.getString("spotcolor.newRuleFile",
						"New spot rule");
				//新建专色规则文件。
				SpotRuleEditDlg spotRuleEditDlg = new SpotRuleEditDlg(owner,title);
				UIUtil.setCenterLocation(owner, spotRuleEditDlg);
				// The list is refreshed once setVisible returns, so a newly saved profile appears
				// without pressing Refresh.
				spotRuleEditDlg.setVisible(true);
				// 刷新列表数据
				refreshRuleFileTable();

			}
		});

		// Edit Btn
		editRuleBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// 检查所选的条目是否合法
				if (!checkSelectedFile()) {
					return;
				}
				//编辑专色规则
				editSpotRule();
			}
		});

		// Delete Btn
		delRuleBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// 检查所选的条目是否合法
				if (!checkSelectedFile()) {
					return;
				}
				// 对话框提示是否删除文件
				String message = param.getString(
						"spotcolor.confirmDelRuleFile",
						"Are you sure to delete the selected spot rule profile?");
				String title = param.getString(
						"message.remove.confirmTitle", "Confirm File Delete");
				int r = DialogUtil.showConfirmDlg(SpotRuleManagerPane.this,
						message, title);
				// Any result other than 0 from the confirm dialog cancels the delete, and no file
				// is touched.
				if (r != 0) {
					return;
				}
				// 删除文件
				List<FileInfo> ruleFilelist = getSelectedFile();
				// Each selected file is deleted on its own; a failure shows an error naming that
				// file and the loop goes on with the rest.
				for (FileInfo file : ruleFilelist) {
					boolean success = RuleDataManager.deleteSpotRuleFile(file
							.getFileName());
					if (!success) {
						// 删除失败时的提示对话框
						StringBuffer msg = new StringBuffer();
						msg.append("\"")
								.append(file.getFileName())
								.append("\"  ")
								.append(param.getString("message.remove.fail",
										"Delete failed!"));
						DialogUtil.showErrorDlg(SpotRuleManagerPane.this,
								msg.toString());
					}
				}
				// 刷新列表数据
				refreshRuleFileTable();
			}
		});

		// 导出按钮
		exportBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// 检查所选的条目是否合法
				if (!checkSelectedFile()) {
					return;
				}
				// 导出文件
				exportRule();
			}
		});

		// 导入按钮
		importBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// 导入文件
				importRule();
			}
		});

		// 刷新
		refreshBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				refreshRuleFileTable();
			}
		});

		// 表格 双击 编辑
		fileTable.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {

				// Only double clicks on a row start editing; a double click below the last row
				// gives rowAtPoint of -1 and is ignored.
				if (e.getClickCount() == 2) {

					int row = fileTable.rowAtPoint(e.getPoint());
					if (row < 0) {
						return;
					}

					// Edit Rule File
					editSpotRule();
				}
			}

		});
	}
/**
 * 对于选择的专色规则文件进行编辑。
 */
	private void editSpotRule() {
		// 编辑
		JFrame owner = UIUtil.getTopFrame(SpotRuleManagerPane.this);
		String title = param
				.getString("spotcolor.edit", "Edit spot rule");
		//获取选择的专色规则文件。
		List<FileInfo> ruleFileList = getSelectedFile();
		// Editing works on one profile at a time; selecting two or more rows only shows a tip.
		if(ruleFileList.size()>1){
			String message = param.getString("spotcolor.spotrule.multiRuleFileSelected","You cannot edit more than one rule profile at the same time!");
			DialogUtil.showTipDlg(this, message);
			return;
		}
		String ruleFileName = ruleFileList.get(0).getFileName();
		Vector<Rule> data = RuleDataManager.getRulesData(ruleFileName);
		// The rules read from the file pass through checkSimulated with the owner frame before the
		// dialog gets them, and the dialog is given the checked data.
		data = RuleDataManager.checkSimulated(owner, ruleFileName, data);
		SpotRuleEditDlg spotRuleEditDlg = new SpotRuleEditDlg(owner,title,data,ruleFileName);
		UIUtil.setCenterLocation(owner, spotRuleEditDlg);
		spotRuleEditDlg.setVisible(true);
	}


	/**
	 * 导出
	 */
	void exportRule() {
		// 导出
		List<FileInfo> ruleFileList = getSelectedFile();
		// Export takes a single profile, so a multi-row selection shows a warning instead.
		if(ruleFileList.size()>1){
			String message = param.getString("spotcolor.spotrule.exportMultiRuleFile","You cannot export more than one rule profile at the same time!");
			DialogUtil.showWarningDlg(this, message);
			return;
		}
		String ruleFileName = ruleFileList.get(0).getFileName();
		RuleDataManager.exportRuleFile(this, ruleFileName);
	}

	/**
	 * 导入
	 */
	void importRule() {
		// 导入
		JFrame owner = UIUtil.getTopFrame(SpotRuleManagerPane.this);
		// Import is given the top frame as owner, and the list is reloaded afterwards so an
		// imported profile shows up.
		RuleDataManager.importRuleFile(owner);
		// 刷新列表数据
		refreshRuleFileTable();
	}

	/**
	 * Refresh Rule File Table Data
	 */
	void refreshRuleFileTable() {
		// 数据赋给数据模型
		Vector<FileInfo> data = RuleDataManager.getRuleFileList();
		// The data is replaced as a whole; fireTableDataChanged tells the table to redraw every
		// row, and validate lays out the scroll pane again.
		fileTableModel.setData(data);
		fileTableModel.fireTableDataChanged();
		tablePane.validate();
	}

	/**
	 * Check Selected File
	 * 
	 * @return boolean true-Selected File OK
	 */
	private boolean checkSelectedFile() {
		boolean b = true;
		//确认选中的项目。
		int r = fileTable.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, which makes b false.
		b = r >= 0;

		if (!b) {
			// 未选择规则文件
			String message = param.getString("spotcolor.notRuleFileSelected",
					"Please select rule profile!");
			DialogUtil.showTipDlg(SpotRuleManagerPane.this, message);
		}

		return b;
	}

	/**
	 * @return List of FileInfo : Selected Files
	 */
	private List<FileInfo> getSelectedFile() {
		List<FileInfo> list = new ArrayList<FileInfo>();
		// Every selected row index is used to pick the matching entry from the model's data, so
		// the list holds one FileInfo per selected row, in selection order.
		int[] rows = fileTable.getSelectedRows();
		for (int row : rows) {
			list.add((FileInfo) fileTableModel.getData().get(row));
		}

		return list;
	}

	/**
	 * regListeners only uses anonymous listeners and keeps no reference to them, so there is
	 * nothing to remove here.
	 */
	@ImplementsInterface
	public void removeListeners() {
		// Nothing to do
	}

	/**
	 * Both arguments are ignored; the call only reloads the file list, which is why the
	 * constructor can pass null for each.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties prop) {
		// 初始化列表数据
		refreshRuleFileTable();
	}

	/**
	 * The table is reloaded through refreshRuleFileTable instead, so this method does nothing.
	 */
	public void refreshTable() {
		// Nothing to do
	}

}
