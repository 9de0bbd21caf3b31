/*
 * Swing panel that lists the colour conversion (CMF) files stored for one digital device and lets
 * the user view, import, export, delete and refresh them. The device combo box holds DigitalDevice
 * entries from CalibrationDataManager. The selected device's jtp ID keys the CMFDataManager calls,
 * and changing the device reloads the table through refreshTable. The table model's data vector is
 * replaced by refreshTable and edited in place by the delete handler after CMFDataManager reports
 * which deletions failed.
 */
package com.galvovex.elecroc.manager.Calibration;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.CMFManager.CMFDataManager;
import com.galvovex.elecroc.manager.CMFManager.CmfFile;
import com.galvovex.elecroc.manager.CMFManager.CmfFileTableModel;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCInfoDlg;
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

public class CalibrationManagePane extends AbstractManagePane {

	private static final long serialVersionUID = -5672356536991125071L;

	/**
	 * Shared settings singleton; each getString call supplies the text to use when the key is
	 * missing.
	 */
	private SystemParam param = SystemParam.getInstance();

	/** Top pane */
	private JPanel topPane;

	/** Device model */
	private JLabel deviceLabel;
	/**
	 * Items are DigitalDevice objects; the combo shows each one through its toString, which is the
	 * device name.
	 */
	private JComboBox digitalDeviceBox;

	/** View parameter */
	private JButton viewBtn;

	/** Import color conversion file */
	private JButton importBtn;

	/** Export color conversion file */
	private JButton exportBtn;

	/** Delete color conversion file */
	private JButton removeBtn;

	/** Refresh color conversion file */
	private JButton refreshBtn;

	/** Color conversion file table */
	private JPanel ccTablePane;
	private SortableTable ccTable;
	/**
	 * Its data vector is swapped wholesale on refresh, but the delete handler removes entries from
	 * it directly by row index.
	 */
	private CmfFileTableModel ccTableModel;

	/**
	 * Construct
	 */
	public CalibrationManagePane() {
		// This runs before regListeners, so filling the combo does not yet trigger the
		// device-changed listener; the explicit refreshTable inside setParamDataToUI is what loads
		// the first table.
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	/**
	 * Initial components
	 */
	private void initialize() {
		topPane = createToolBarPane();
		deviceLabel = new JLabel(param.getString("colorCorrection.deviceMode", "DeviceMode")); //Device mode

		digitalDeviceBox = new JComboBox();

		topPane.add(deviceLabel, BorderLayout.WEST);
		topPane.add(digitalDeviceBox, BorderLayout.WEST);

		// Table
		ccTable = new SortableTable();
		ccTableModel = new CmfFileTableModel();
		ccTable.setModel(ccTableModel);
		ccTable.enableSort();
		// Multiple rows can be selected, so export and delete can work in batches.
		ccTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ccTablePane = ECTablePane.createTablePane(ccTable);

		viewBtn = new JButton(param.getString("digitalMgr.viewParam", "Param"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		removeBtn = new JButton(param.getString("command.delete", "Delete"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));

		// The buttons are grouped at the east edge of the top pane, opposite the device selector.
		JPanel ctrlPane = createCtrlPane(viewBtn, removeBtn, importBtn, exportBtn, refreshBtn);
		topPane.add(ctrlPane, BorderLayout.EAST);

		this.setLayout(new BorderLayout(0, 0));
		this.add(topPane, BorderLayout.NORTH);
		this.add(ccTablePane, BorderLayout.CENTER);
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Create control pane for buttons
	 */
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);

		return pane;
	}

	@Override
	@ImplementsInterface
	public void regListeners() {

		// Device changed
		digitalDeviceBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each device change reloads the file list for the newly selected device's ID.
				refreshTable();
			}
		});

		// View parameters
		viewBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The View button refuses a multi-row selection, while a double click goes
				// straight to the dialog.
				if(!checkMultied())
					return;
				showInfoDlg();
			}
		});

		// Import color conversion
		importBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An import needs a device, because the file is stored under the selected device's
				// ID.
				if (digitalDeviceBox.getItemCount() < 1) {
					JOptionPane.showMessageDialog(CalibrationManagePane.this,
							param.getResourceString("proofMgr.Calibration.selectDevice"),
							param.getResourceString("framework.managerToolTab.DigitalPrintManager"),
							JOptionPane.WARNING_MESSAGE);
				} else {
					JFrame owner = UIUtil.getTopFrame(CalibrationManagePane.this);
					CMFDataManager.importCmfFile(owner, CMFFileType.Digital_Print, getJtpID());

					// The table is reloaded so the newly imported file appears.
					refreshTable();
				}
			}
		});

		// Export color conversion
		exportBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exportAction();
			}
		});

		// Delete color conversion
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] rows = ccTable.getSelectedRows();
				if (rows.length < 1) {
					DialogUtil.showTipDlg(CalibrationManagePane.this
							, param.getString("digitalMgr.cmf.msg.warn.select", "Please select file"));
					return;
				}

				String message = param.getString("message.remove.confirm", "Are you sure you want to delete the selected file?");
				String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
				int result = JOptionPane.showConfirmDialog(CalibrationManagePane.this, message, title,	JOptionPane.OK_CANCEL_OPTION);

				if (result == JOptionPane.OK_OPTION) {
					ArrayList<String> nameList = new ArrayList<String>();
					CmfFile file;
					String fileName;
					// getSelectedRows returns ascending indices, so this walks the selection from
					// last to first.
					for (int n = rows.length; n > 0; n--) {
						file = ccTableModel.getData().get(rows[(n - 1)]);
						fileName = file.getName();
						nameList.add(fileName);
					}

					INIFileAccessor returnIni = CMFDataManager.delCmfFile(nameList, getJtpID(), CMFFileType.Digital_Print);
					// The result reports how many files failed to delete, or -1 if the key is
					// missing; a negative value leaves the table unchanged.
					int number = returnIni.getInt("OperationResult", "Number", -1);

					if (number == 0) {
						// Removing in descending order keeps the remaining indices valid; with
						// rows {1,3}, row 3 goes first and then row 1, whereas ascending order
						// would remove 1 and then hit the old row 4.
						for (int n = rows.length; n > 0; n--)
							ccTableModel.getData().remove(rows[(n - 1)]);
						ccTableModel.fireTableDataChanged();
						ccTablePane.validate();
					} else if (number > 0) {
						// Keep the rows whose files failed to delete, drop the rest
						ArrayList<String> failList = new ArrayList<String>();
						for (int n = rows.length; n > 0; n--) {
							file = ccTableModel.getData().get(rows[(n - 1)]);
							String cmfName = file.getName();
							boolean isContain = false;
							// Failed names are read from keys Number0 up to Number(number-1) and
							// matched case-insensitively against each selected file.
							for (int i = 0; i < number; i++) {
								String name = returnIni.get("OperationResult", "Number" + i);
								if (cmfName.equalsIgnoreCase(name)) {
									isContain = true;
								}
							}
							// Only rows that were deleted successfully leave the table; the
							// descending walk keeps later lookups by index correct.
							if (!isContain)
								ccTableModel.getData().remove(rows[(n - 1)]);
							else {
								failList.add((ccTableModel.getData().get(rows[(n - 1)])).getName());
							}
						}
						ccTableModel.fireTableDataChanged();
						ccTablePane.validate();

						RefDataManager.showDelFailMsg(failList);
					}
				}
			}
		});

		// Refresh
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Refresh rebuilds the device list as well as the file table.
				digitalDeviceBox.removeAllItems();
				for (DigitalDevice dev : CalibrationDataManager.getDigitalDeviceList()) {
					digitalDeviceBox.addItem(dev);
				}
				refreshTable();
			}
		});

		// Double click event
		ccTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The dialog opens for the first selected row, even when several rows are
				// selected.
				if (e.getClickCount() == 2) {
					showInfoDlg();
				}
			}
		});
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Repopulates the device combo from CalibrationDataManager, then reloads the table for
		// whichever device ends up selected.
		digitalDeviceBox.removeAllItems();
		for (DigitalDevice dev : CalibrationDataManager.getDigitalDeviceList()) {
			digitalDeviceBox.addItem(dev);
		}
		refreshTable();
	}

	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

	}

	@Override
	@ImplementsInterface
	public void removeListeners() {

	}

	/**
	 * Get the device id
	 */
	private int getJtpID() {
		// Returns -1 when the combo is empty or has no selection, and that value is passed on to
		// CMFDataManager unchanged.
		DigitalDevice dev = (DigitalDevice) digitalDeviceBox.getSelectedItem();
		if (dev == null)
			return -1;
		return dev.getJtpID();
	}

	/**
	 * Refresh table
	 */
	public void refreshTable() {
		// The fetched vector becomes the model's data, so earlier edits to the old vector are
		// dropped.
		Vector<CmfFile> data = CMFDataManager.getCmfFileList(getJtpID(), CMFFileType.Digital_Print);
		ccTableModel.setData(data);
		ccTableModel.fireTableDataChanged();
		ccTablePane.validate();
	}

	/**
	 * Export
	 */
	private void exportAction() {
		JFrame frame = UIUtil.getTopFrame(this);
		int count = ccTable.getSelectedRows().length;
		if (count == 0) {
			DialogUtil.showTipDlg(this, param.getString("digitalMgr.cmf.msg.warn.select", "Please select file"));
		} else if (count == 1) {
			int row = ccTable.getSelectedRow();
			CmfFile file = ccTableModel.getData().get(row);
			// The path is relative to the device, for example ID 7 gives "CMF\7\".
			String path = "CMF\\" + getJtpID() + "\\";
			String fileName = file.getName();
			CMFDataManager.exportCmf(fileName, path, frame);
		} else if (count > 1) {
			// With more than one file selected, the files are exported together as a zip.
			String[] cmfs = getSelectCmfs();
			String path = "CMF\\" + getJtpID() + "\\";
			CMFDataManager.zipCmfs(cmfs, path, frame);
		}
	}

	/**
	 * Get selected color conversion file name
	 */
	private String[] getSelectCmfs() {
		int[] rows = ccTable.getSelectedRows();
		String[] names = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			names[i] = ccTableModel.getData().get(rows[i]).getName();

		return names;
	}

	/**
	 * Check selected
	 */
	private boolean checkSelected() {
		// A negative selected row means nothing is selected.
		if (ccTable.getSelectedRow() < 0) {
			String message = param.getString("icc.selectFile", "Please select file");
			DialogUtil.showTipDlg(UIUtil.getTopDialog(this), message);
			return false;
		}
		return true;
	}

	/**
	 * Warn and return false when more than one row is selected
	 */
	private boolean checkMultied(){
		// Rejects any selection of more than one row and warns the user.
		if(ccTable.getSelectedRowCount() > 1){
			String title = param.getString("framework.managerToolTab.DigitalPrintManager", "Digital manage");
			String message = param.getString("digitalMgr.cmf.selectone", "Please select only one CMF file!");
			JOptionPane.showMessageDialog(CalibrationManagePane.this,message, title,	JOptionPane.WARNING_MESSAGE);

			return false;
		}
		return true;
	}

	/**
	 * Get color conversion file name
	 */
	private String getCCName() {
		int row = ccTable.getSelectedRow();
		String colName = this.ccTable.getColumnName(0);
		int cindex = 0;
		// The name is taken from column 0, unless that header is not the localized "name" text,
		// which happens when the columns have been reordered; then column 1 is used.
		if (!colName.equals(this.param.getString("word.name", "名称"))) {
			cindex = 1;
		}
		return (String) ccTable.getValueAt(row, cindex);
	}

	/**
	 * Get the selected color conversion file name
	 */
	private String[] getSelectNames() {

		int[] rs = ccTable.getSelectedRows();
		String[] ns = new String[rs.length];

		String colName = ccTable.getColumnName(0);
		int cindex = 0;
		if (!colName.equals(this.param.getString("word.name", "名称"))) {
			cindex = 1;
		}

		for (int i = 0; i < rs.length; i++) {
			ns[i] = (String) ccTable.getValueAt(rs[i], cindex);
		}
		return ns;
	}

	/**
	 * Show color correction info dialog
	 */
	private void showInfoDlg() {
		if (!checkSelected()) {
			return;
		}

		JFrame owner = UIUtil.getTopFrame(this);
		String ccName = getCCName();
		// The table shows names without their extension, so ".cmf" is added to look up the
		// parameters.
		INIFileAccessor iniFile = CMFDataManager.getColorCorrectionParam(ccName + ".cmf", CMFFileType.Digital_Print, getJtpID());
		CCInfoDlg infoDlg = new CCInfoDlg(owner, ccName, iniFile, CMFFileType.Digital_Print);
		infoDlg.setVisible(true);
	}
}
