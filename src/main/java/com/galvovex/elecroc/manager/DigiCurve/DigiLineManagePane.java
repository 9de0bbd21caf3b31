/*
 * A Swing panel that lists the digital calibration tone curves stored by DigiCalibDataManager and
 * lets the user create, edit, delete, import, export and reload them. The constructor builds the
 * widgets, loads the table and then wires the listeners, in that order, because the listeners are
 * attached to buttons that initialize creates. Each action looks up the curve type through
 * getCurveType and maps selected table rows to FileInfo file names, which serve as curve names.
 * Successful saves, imports and confirmed deletes end with refreshTable, which replaces the
 * model's rows with the manager's current file list.
 */
package com.galvovex.elecroc.manager.DigiCurve;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.curve2.ToneEditDlg;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DigiLineManagePane extends AbstractManagePane {
	private static final long serialVersionUID = 2745568385771729189L;
	
	/**
	 * Shared settings source for every label and message here; each lookup passes an English
	 * default to use when the key yields no text.
	 */
	private SystemParam param = SystemParam.getInstance();

	// 顶部操作面板
	private JPanel topPane;
	// 曲线类型
	private JLabel curveTypeLab;
	// 本曲线用于打印机类型
	private JComboBox curveTypeBox;

	// 曲线列表面板
	private JPanel tablePane;
	// 曲线列表表格对象
	private SortableTable curveFileTable;
	/**
	 * Holds the FileInfo rows; the selection helpers index its data list directly with the row
	 * numbers the table reports.
	 */
	private FileInfoTableModel tableModel;

	// 底部功能按钮
	private JPanel ctrlPane;
	// 新建
	private JButton addBtn;
	// 编辑
	private JButton editBtn;
	// 导入
	private JButton importBtn;
	// 导出
	private JButton exportBtn;
	// 删除
	private JButton delBtn;
	// 刷新
	private JButton refreshBtn;

	/**
	 * Creates a new <code>DigiLineManagePane</code> instance
	 */
	public DigiLineManagePane() {
		// Must run first: regListeners dereferences the buttons and the combo box that initialize
		// assigns.
		initialize();
		// Both arguments are ignored by setParamDataToUI, so passing null only triggers the first
		// table load.
		setParamDataToUI(null,null);
		regListeners();
	}

	private void initialize() {
		// 顶部面板
		topPane = createToolBarPane();
		// 曲线类型
		curveTypeLab = new JLabel(param.getString("proofmngr.curve.curveType", "Curve Type"));
		// 本曲线用于打印机类型
		curveTypeBox = new JComboBox();

		// 曲线列表表格（中部）
		tableModel = new FileInfoTableModel();
		curveFileTable = new SortableTable(tableModel);
		curveFileTable.enableSort();
		// Multiple selection lets export zip several curves and delete remove several in one
		// action.
		curveFileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Double-clicks on a row open the editor through TableMouseListener.
		curveFileTable.addMouseListener(new TableMouseListener());
		
		tablePane = ECTablePane.createTablePane(curveFileTable);

		// 底部操作按钮面板
		// 新建
		addBtn = new JButton(param.getString("command.new", "New"));
		// 编辑
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		// 删除
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		// 导入
		importBtn = new JButton(param.getString("command.import", "Import"));
		// 导出
		exportBtn = new JButton(param.getString("command.export", "Export"));
		// 刷新
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		// The buttons are grouped by ControlUtil and placed at the east side of the top toolbar.
		JPanel ctrlPane = createCtrlPane(addBtn, editBtn, delBtn, importBtn,
				exportBtn, refreshBtn);
		topPane.add(ctrlPane, BorderLayout.EAST);

		setLayout(new BorderLayoutExt(0, 0));
		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	private JPanel createCtrlPane(JButton ... btns) {
		return ControlUtil.createGroupOfButtonPane(btns);
	}

	/**
	 * @param paramData
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Loads the table from storage; neither argument is read.
		refreshTable();
	}

	/**
	 * @param paramData
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

	}

	@ImplementsInterface
	public void regListeners() {
		// 新建曲线
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				boolean isCMYK = true;
				CurveType curveType = getCurveType();

				// 创建一条新曲线
				ToneCurve curve = new ToneCurve(curveType);
				JFrame owner = UIUtil.getTopFrame(DigiLineManagePane.this);
				String title= DigiLineManagePane.this.param.getString("digitalMgr.calib.newcurve",
						"New digital calib curve");
				// The final argument is false here and true in editCurve, where an existing curve
				// is loaded.
				ToneEditDlg editDlg = new ToneEditDlg(owner, title, curveType,
						curve, false);
				editDlg.setSize(650, 570);
				UIUtil.setCenterLocation(owner, editDlg);
				editDlg.setVisible(true);
				// Nothing is saved when the dialog was abandoned; a failed save shows a message
				// and leaves the table unchanged.
				if (!editDlg.isOpeartionAbandoned()) {
						if(!DigiCalibDataManager.saveDigiCalib(curve, editDlg.isSameColorBox
								.isSelected())) {
							UIUtil.showLongMessageDialog(null,param.getResourceString("message.save.fail"),param
									.getResourceString("message.info"), 0);
						} else {
							refreshTable();
						}
				}
			}
		});

		// 编辑曲线
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows a tip and stops when no row is selected.
				if (!checkSelectedCurve()){
					return;
				}

				editCurve();
			}
		});

		// 导入曲线
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame frame = UIUtil.getTopFrame(DigiLineManagePane.this);
				// The table is reloaded after the import call whatever it did.
				DigiCalibDataManager.importDigiCalib(frame, getCurveType());
				refreshTable();
			}
		});

		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()){
					return;
				}
				// A single row is exported by name and type; two or more rows go to zipCalib as
				// one batch of names.
				if (curveFileTable.getSelectedRowCount() == 1) {
					String curveName = getSelectedCurveName();
					DigiCalibDataManager.exportDigiCalib(DigiLineManagePane.this, curveName, getCurveType());
				} else {
					String[] names = getSelectedNames();
					DigiCalibDataManager.zipCalib(DigiLineManagePane.this, names);
				}
			}
		});

		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve())
					return;

				String msg = param.getString("message.remove.confirm",
						"Are you sure you want to delete the selected file?");
				String title = param.getString("message.remove.confirmTitle",
						"Confirm File Delete");
				int choice = JOptionPane.showConfirmDialog(DigiLineManagePane.this, msg, title, JOptionPane.YES_NO_OPTION);

				// Names are read before the answer is checked but are used only after a Yes.
				String[] catNames  = getSelectedNames();
				
				if (choice == JOptionPane.YES_OPTION) {
					ArrayList<String> failList = new ArrayList<String>();
					for (int n = 0; n < catNames.length; n++){
						String catName = catNames[n];
						
						// A curve named exactly Default is kept and a tip is shown for each such
						// entry; it never enters failList.
						if (catName.equals("Default")){
							String msg2=param.getString("proofmngr.curve.delcurveerror",
									"Default curve can't be deleted!");
							DialogUtil.showTipDlg(DigiLineManagePane.this,msg2);						
						}else {
							// Curves whose removal returns false are collected so that a single
							// failure message covers all of them.
							if (!DigiCalibDataManager.removeDigiCalib(catName,getCurveType())){
								failList.add(catName);
							}
						}
					}
					// 显示删除失败信息
					RefDataManager.showDelFailMsg(failList);
					// Runs after the loop even when some deletions failed, so the table shows what
					// remains.
					refreshTable();
				}
			}
		});

		// 刷新按钮
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

		// 曲线类型下拉框监听事件
		curveTypeBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}	
		});


	}

	/**
	 * 编辑曲线
	 */
	private void editCurve(){
		String title = param.getString("digitalMgr.calib.editcurve",
				"Edit Digit Calib curve");
		// Multi-selection is refused here because one dialog edits one curve; this also guards the
		// double-click path.
		if (curveFileTable.getSelectedRowCount() > 1) {
			String message = param.getString("proofmngr.spot.selectone",
					"Please select only one spot color table!");
			JOptionPane.showMessageDialog(this, message, title,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		CurveType curveType = getCurveType();
		JFrame owner = UIUtil.getTopFrame(this);
		String selectedCurve = getSelectedCurveName();
		// The stored curve is loaded by its file name and the current type, and the dialog edits
		// this object in place.
		ToneCurve curveData = DigiCalibDataManager.getDigiCalib(selectedCurve, curveType);
		ToneEditDlg editDlg = new ToneEditDlg(owner, title, curveType,
				curveData, true);
		editDlg.setSize(new Dimension(650, 570));
		UIUtil.setCenterLocation(owner, editDlg);
		editDlg.setVisible(true);
		if (!editDlg.isOpeartionAbandoned()) {
			// With the same-color box ticked, the sampling of the separation chosen in the dialog
			// is copied onto every other entry of the sampling map; for keys A, B and C with B
			// chosen, A and C receive B's four values.
			if (editDlg.isSameColorBox.isSelected()) {
				// 将当前分色的采样数据复制到其他所有分色
				ToneSamplingValue36 tonecurveSampVal = curveData
						.getSampling(editDlg.separationBox.getSelectedItem()
								.toString());
               for(Map.Entry<String, ToneSamplingValue36> entry:curveData.getSamplingMap().entrySet()){
            	   // The chosen separation is skipped so it is not assigned from itself.
            	   if(entry.getKey().equals(editDlg.separationBox.getSelectedItem().toString())){
            		   continue;
            	   }
            	   ToneSamplingValue36 v = entry.getValue();
            	   v.setSamplingData(tonecurveSampVal.getSamplingData());
            	   v.setSamplingData256(tonecurveSampVal.getSamplingData256());
            	   v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
            	   v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());
               }
			}
			// The checkbox state is passed to the save as well, alongside the already propagated
			// samplings.
			if(!DigiCalibDataManager.saveDigiCalib(curveData, editDlg.isSameColorBox
					.isSelected())) {
				UIUtil.showLongMessageDialog(null,param.getResourceString("message.save.fail"),param
						.getResourceString("message.info"), 0);
			}	else {
				refreshTable();
			}
		}
	}
	
	private CurveType getCurveType(){

		// Always the gray digital calibration type, whatever the combo box shows.
		return CurveType.DIGI_CALIB_GRAY;
	}
	/**
	 * 如果没有选择曲线则提示出错
	 * @return boolean
	 */
	private boolean checkSelectedCurve() {
		// getSelectedRow gives -1 when nothing is selected, otherwise the first selected row.
		int row = curveFileTable.getSelectedRow();
		if (row < 0) {
			String message = param.getString("curve.msg.warn.select", "Please select curve");
			DialogUtil.showTipDlg(this, message);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 选中的曲线名称
	 * @return String
	 */
	private String getSelectedCurveName() {
		// Assumes a selection exists; callers check it first, and with several rows only the first
		// is used.
		int row = curveFileTable.getSelectedRow();
		FileInfo info = (FileInfo)tableModel.getData().get(row);
		return info.getFileName();
	}
	
	/**
	 * 获得选中行对应的类型名列表。
	 * 
	 * @return 选中行对应的类型名列表。
	 */
	private String[] getSelectedNames() {
		// Rows come back in ascending order, so names keep the table's order.
		int[] rows = curveFileTable.getSelectedRows();
		String[] names = new String[rows.length];
		for (int n = 0; n < rows.length; n++) {
			names[n] =  ((FileInfo)tableModel.getData().get(rows[n])).getFileName();
		}

		return names;
	}
	
    /**
     * 表格鼠标监听器
     */
    private class TableMouseListener extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // Acts on the release of a double-click.
            if (e.getClickCount() == 2) {
                // rowAtPoint returns -1 for clicks below the last row, which are ignored; the edit
                // itself uses the current selection.
                int row = curveFileTable.rowAtPoint(new Point(e.getX(), e.getY()));
                if (row == -1) {
                    return;
                }
                editCurve();
            }
        }
    }
	
	@ImplementsInterface
	public void removeListeners() {
	}

	public void refreshTable() {
		// The list is fetched fresh for the current type each time, so external changes appear
		// after any refresh.
		Vector<FileInfo> data = DigiCalibDataManager.getDigiCalibFileList(getCurveType());
		tableModel.setData(data);
		// Notifies the table that all rows may have changed, then revalidates the scroll pane so
		// its size follows the new row count.
		tableModel.fireTableDataChanged();
		tablePane.validate();
	}
}
