/*
 * Swing panel that lists the colour-correction (.cmf) files stored for the proof device chosen in
 * a combo box, and lets the user view, import, export, delete and refresh them. The selected
 * ProofDevice's JTP id is passed to CMFDataManager for listing, importing, exporting, deleting and
 * reading parameters, and changing the combo box reloads the table through refreshTable. The
 * constructor builds the widgets, fills the device list (which also loads the table) and only then
 * registers the listeners, so the initial fill triggers no listener. Selecting a row reads that
 * file's CoatedProof setting and disables the view button for coated proofs.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.FixedMaxWidthComboBox;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.CMFManager.CMFDataManager;
import com.galvovex.elecroc.manager.CMFManager.CmfFile;
import com.galvovex.elecroc.manager.CMFManager.CmfFileTableModel;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorCorrectManagePane
	extends 
		AbstractManagePane {
	
	private static final long serialVersionUID = -197498880601080630L;
	private SystemParam param = SystemParam.getInstance();
	
	private JPanel topPane;
	private JLabel deviceLabel;
	private JComboBox proofDeviceBox;

	private JButton viewBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton removeBtn;
	private JButton refreshBtn;
	private JButton remoteProofImportBtn;
	private JButton remoteProofExportBtn;

	private JPanel ccTablePane;
	private SortableTable ccTable;
	/**
	 * Holds the CmfFile rows. refreshTable replaces its data, while delete removes entries from
	 * the same vector in place.
	 */
	private CmfFileTableModel ccTableModel;

	public ColorCorrectManagePane() {
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		// 加入顶部面板
		topPane = createToolBarPane();
		deviceLabel = new JLabel(param.getString("colorCorrection.deviceMode", "DeviceMode"));
		proofDeviceBox = new FixedMaxWidthComboBox(300);
		topPane.add(deviceLabel, BorderLayout.WEST);
		topPane.add(proofDeviceBox, BorderLayout.WEST);

		ccTable = new SortableTable();
		ccTableModel = new CmfFileTableModel();
		ccTable.setModel(ccTableModel);
		ccTable.enableSort();
		ccTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ccTablePane = ECTablePane.createTablePane(ccTable);

		viewBtn = new JButton(param.getString("colorCorrection.viewParam", "Param"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		removeBtn = new JButton(param.getString("command.delete", "Delete"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		remoteProofImportBtn = new JButton(param.getString("colorCorrection.remoteProofImport", "RemoteProofImport"));
		remoteProofExportBtn = new JButton(param.getString("colorCorrection.remoteProofExport", "RemoteProofExport"));
		remoteProofImportBtn.setToolTipText(param.getString("colorCorrection.remoteProofImportTip", "RemoteProofImport"));
		remoteProofExportBtn.setToolTipText(param.getString("colorCorrection.remoteProofExportTip", "RemoteProofExport"));
		
		JPanel ctrlPane = createCtrlPane(
				viewBtn, 
				removeBtn, 
				importBtn, 
				exportBtn, 
				refreshBtn,
				remoteProofImportBtn,
				remoteProofExportBtn);
		// The remote-proof buttons are still created and wired, but they are shown only when
		// SystemParam reports a remote proof licence.
		remoteProofImportBtn.setVisible(SystemParam.isRemoteProofLicenced());
		remoteProofExportBtn.setVisible(SystemParam.isRemoteProofLicenced());
		
		topPane.add(ctrlPane, BorderLayout.EAST);
		
		// 加入子面板
		setLayout(new BorderLayoutExt(0, 0));
		add(topPane, BorderLayout.NORTH);
		add(ccTablePane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Puts the group of buttons on the east side of a BorderLayout panel, which is itself placed
	 * east in the top pane.
	 */
	private JPanel createCtrlPane(JButton... btns) {
		// 创建控件面板
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}

	@ImplementsInterface
	public void regListeners() {
		// Any selection change in the box reloads the table for the newly chosen device, including
		// the changes made when setParamDataToUI repopulates the box after construction.
		proofDeviceBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		
		viewBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Viewing is refused for a multi-row selection; the empty-selection case is
				// handled later by checkSelected inside showInfoDlg.
				if (!checkMultied()) return;
				showInfoDlg();
			}
		});

		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(ColorCorrectManagePane.this);
				ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
				if (dev != null) {
					// After the import the table is reloaded, so the new file appears under the
					// current device.
					CMFDataManager.importCmfFile(owner, CMFFileType.Digital_Proof, dev.getJtpID());
					refreshTable();
				}else {
					JOptionPane.showMessageDialog(
							ColorCorrectManagePane.this,
							param.getResourceString("proofMgr.Calibration.selectDevice"),
							param.getResourceString("framework.managerToolTab.proofManager"),JOptionPane.WARNING_MESSAGE);							
				}				
			}
		});

		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportAction();
			}
		});
		
		remoteProofImportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(ColorCorrectManagePane.this);
				ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
				if (dev != null) {					
					CMFDataManager.importRemoteCC(owner, CMFFileType.Digital_Proof, dev.getJtpID());
					refreshTable();
				}else {
					JOptionPane.showMessageDialog(
							ColorCorrectManagePane.this,
							param.getResourceString("proofMgr.Calibration.selectDevice"),
							param.getResourceString("framework.managerToolTab.proofManager"),JOptionPane.WARNING_MESSAGE);							
				}
			}
		});

		remoteProofExportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportRemoteAction();
			}
		});
		
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = ccTable.getSelectedRows();
				if (rows.length < 1) {
					DialogUtil.showTipDlg(
							ColorCorrectManagePane.this, 
							param.getString("digitalMgr.cmf.msg.warn.select", "Please select file"));
					return;
				}
				
				String message = param.getString("message.remove.confirm", "Are you sure you want to delete the selected file?");
				String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
			    int r = JOptionPane.showConfirmDialog(ColorCorrectManagePane.this, message, title, JOptionPane.OK_CANCEL_OPTION);
			    if (r == JOptionPane.OK_OPTION) {

			    	ArrayList<String> nameList = new ArrayList<String>();
				    // getSelectedRows is in ascending order, so walking it backwards collects
				    // names from the highest row down, the same order the later removals use.
				    for (int n = rows.length; n > 0; n--) {
				    	CmfFile file = ccTableModel.getData().get(rows[n - 1]);
				    	String fileName = file.getName();
				    	nameList.add(fileName);
				    }
				    
				    INIFileAccessor returnIni = CMFDataManager.delCmfFile(nameList, getJtpID(), CMFFileType.Digital_Proof);
					// OperationResult/Number is the count of names that failed to delete. 0 means
					// every file went, so all selected rows are dropped. A positive n means keys
					// Number0 to Number(n-1) hold the failed names. A missing key gives -1 and
					// leaves the table unchanged.
					int number = returnIni.getInt("OperationResult", "Number", -1);
					if (number == 0) {
						// Rows are removed from the highest index down so that earlier indexes
						// stay valid. With rows {1,3}, row 3 goes first; removing row 1 first
						// would shift the old row 3 to index 2.
						for (int n = rows.length; n > 0; n--) {
					    	ccTableModel.getData().remove(rows[n - 1]);
				    	}
						ccTableModel.fireTableDataChanged();
						ccTablePane.validate();
					} else if (number > 0) {
						ArrayList<String> failList = new ArrayList<String>();
						for (int n = rows.length; n > 0; n--) {
					    	CmfFile file = ccTableModel.getData().get(rows[n - 1]);
					    	String cmfName = file.getName();
					    	boolean isContain = false;
					    	for (int i = 0; i < number; ++i) {
					    		String name = returnIni.get("OperationResult", "Number" + i);
					    		// Each selected name is compared case-insensitively with every
					    		// failed name the server returned.
					    		if (cmfName.equalsIgnoreCase(name)) {
					    			isContain = true;
					    			break;
					    		}
					    	}
					    	if (!isContain) {
					    		ccTableModel.getData().remove(rows[n - 1]);
					    	} else {
					    		// Rows whose deletion failed stay in the table and are reported
					    		// together through showDelFailMsg.
					    		failList.add((ccTableModel.getData().get(rows[n - 1])).getName());
					    	}
				    	}
						ccTableModel.fireTableDataChanged();
						ccTablePane.validate();
						
						RefDataManager.showDelFailMsg(failList);
					}
			    }
			}
		});

		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

		ccTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Checking the click count in mousePressed opens the parameter dialog on the
				// second press of a double-click.
				if (e.getClickCount() == 2) {
					showInfoDlg();
				}
			}
		});
		
		ccTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = ccTable.getSelectedRow();
				// Events fired while the selection is being cleared carry row -1 and are ignored.
				if (row > -1) {
					String ccName = getCCName();
					ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
					// The parameter file is found by appending .cmf to the displayed name, so
					// "A3Glossy" looks up "A3Glossy.cmf" for the chosen device.
					INIFileAccessor iniFile = CMFDataManager.getColorCorrectionParam(ccName+".cmf", CMFFileType.Digital_Proof , dev.getJtpID());
					// A file without a CoatedProof key is treated as "0".
					int coat = iniFile.getInt("General_Infor", "CoatedProof", "0");
					CoatedProofMode coatedProof = CoatedProofMode.parse(coat);
					if (coatedProof.isCoatedProof(coat)) {
						viewBtn.setEnabled(false);
					} else {
						viewBtn.setEnabled(true);
					}
				}
			}
		});

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// 设置打样设备下拉框
		proofDeviceBox.removeAllItems();
		// The device list comes from CCDataManager; refreshTable then loads the files for
		// whichever device the box now selects.
		for (ProofDevice dev : CCDataManager.getProofDeviceList()) {
				proofDeviceBox.addItem(dev);
		}
		// 刷新色彩校正文件表
		refreshTable();
	}
	
	private void exportAction() {
		JFrame frame = UIUtil.getTopFrame(this);
		int count = ccTable.getSelectedRows().length;
		if (count == 0) {
			DialogUtil.showTipDlg(this, param.getString("digitalMgr.cmf.msg.warn.select", "Please select file"));
			return;
		}
		
		// Files live in a per-device folder under the Digital_Proof path: for JTP id 7 the folder
		// is getPath() + "7\\".
		String path = CMFFileType.Digital_Proof.getPath() + getJtpID() + "\\";
		// A single selected file is exported on its own, while several are zipped together from
		// the same folder.
		if (count == 1) {
			int row = ccTable.getSelectedRow();
			CmfFile file = ccTableModel.getData().get(row);
			String fileName = file.getName();
			CMFDataManager.exportCmf(fileName, path, frame);
		} else if (count > 1) {
			String[] cmfs = getSelectCmfs();
			CMFDataManager.zipCmfs(cmfs, path, frame);
		}
	}
	private void exportRemoteAction() {
		JFrame frame = UIUtil.getTopFrame(this);
		int count = ccTable.getSelectedRows().length;
		if (count == 0) {
			DialogUtil.showTipDlg(this, param.getString("digitalMgr.cmf.msg.warn.select", "Please select file"));
			return;
		}
		
		String path = CMFFileType.Digital_Proof.getPath() + getJtpID() + "\\";
		// Remote export handles only one file; a multi-row selection shows a tip and exports
		// nothing.
		if (count == 1) {
			int row = ccTable.getSelectedRow();
			CmfFile file = ccTableModel.getData().get(row);
			String fileName = file.getName();
			CMFDataManager.exportRemoteCmf(fileName, path, frame);
		} else if (count > 1) {
			DialogUtil.showTipDlg(this, param.getResourceString("digitalMgr.cmf.msg.warn.onlyone"));
			return;
		}
	}

	private String[] getSelectCmfs() {
		int[] rows = ccTable.getSelectedRows();
		String[] names = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// The selected row indexes are used directly as indexes into the model's data list.
			names[i] = ccTableModel.getData().get(rows[i]).getName();
		}
		return names;
	}
	
	private boolean checkSelected() {
		if (ccTable.getSelectedRow() < 0) {
			String message = param.getString("colorCorrection.selectCorrection", "Please select color correction file!");
			DialogUtil.showTipDlg(UIUtil.getTopDialog(this), message);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false and warns when more than one row is selected; zero or one selected row passes.
	 */
	private boolean checkMultied() {
		if (ccTable.getSelectedRowCount() > 1) {
			String title = param.getString("framework.managerToolTab.proofManager", "Proof manage");
			String message = param.getString("proofmngr.spot.selectone", "Please select only one spot color table!");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Reads the JTP id from the device currently selected in the box.
	 */
	private int getJtpID() {
		ProofDevice dev = (ProofDevice) proofDeviceBox.getSelectedItem();
		return dev.getJtpID();
	}

	/**
	 * 取选中行的名称，按列名判断名称所在列
	 * @return
	 */
	private String getCCName() {
		int r = ccTable.getSelectedRow();
		String columnName = ccTable.getColumnName(0);
		int cindex = 0;
		// The name column is found by its header text: if column 0 is not the localized "name"
		// header, column 1 is used instead. The value is read through the table, so it follows the
		// displayed order.
		if (!columnName.equals(param.getString("word.name", "名称"))) {
			cindex = 1;
		}
		return (String) ccTable.getValueAt(r, cindex);
	}

	/**
	 * Applies the same name-column rule to every selected row, returning names in selection order.
	 */
	private String[] getSelectNames() {
		int[] rs = ccTable.getSelectedRows();
		String[] ns = new String[rs.length];
		String columnName = ccTable.getColumnName(0);
		int cindex = 0;
		if (!columnName.equals(param.getString("word.name", "名称"))) {
			cindex = 1;
		}
		for (int i = 0; i < rs.length; i++) {
			ns[i] = (String) ccTable.getValueAt(rs[i], cindex);
		}
		return ns;
	}
	
	private void showInfoDlg() {
		if (!checkSelected()) return;
		
		ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
		if (dev == null) return;
		
		JFrame owner = UIUtil.getTopFrame(this);
		String ccName = getCCName();
		// The dialog gets the display name together with the parameters read from that file's .cmf
		// for the selected device.
		INIFileAccessor iniFile = CMFDataManager.getColorCorrectionParam(ccName+".cmf", CMFFileType.Digital_Proof , dev.getJtpID());
		CCInfoDlg infoDlg = new CCInfoDlg(owner, ccName, iniFile , CMFFileType.Digital_Proof);
		infoDlg.setVisible(true);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	@ImplementsInterface
	public void removeListeners() {
	}
	
	/**
	 * Replaces the table data with the selected device's file list. When no device is selected it
	 * returns early, and the rows already shown stay in place.
	 */
	public void refreshTable() {
		ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
		if (dev == null) return;
		
		Vector<CmfFile> data = CMFDataManager.getCmfFileList(dev.getJtpID(), CMFFileType.Digital_Proof);		
		ccTableModel.setData(data);
		ccTableModel.fireTableDataChanged();
		ccTablePane.validate();
	}

}
