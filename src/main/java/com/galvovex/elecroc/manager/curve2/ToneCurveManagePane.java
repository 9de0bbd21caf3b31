/*
 * A Swing pane that lists the tone curves stored for a chosen color mode and lets the user create,
 * copy, edit, import, export, delete and reload them. Each table row is a FileInfo held in the
 * data Vector of a FileInfoTableModel. Selected table row indices are used directly as indices
 * into that Vector to find the curve names. Every button hands the work to static CurveDataManager
 * calls, passing the tone device ID and the mapped color mode, and most actions end by calling
 * refreshTable to reload the list. The constructor builds the widgets, fills the combo box and
 * table, and only then registers the listeners.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;
import com.galvovex.elecroc.model.manager.IManagerConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Management pane for tone curves. The managerType given at construction decides whether the edit
 * paths open a tone edit dialog at all.
 */
public class ToneCurveManagePane extends AbstractManagePane {
	private static final long serialVersionUID = 7959530111750552942L;

	/**
	 * SystemParam singleton that supplies localized labels and messages; each getString call also
	 * passes an English fallback.
	 */
	private SystemParam param;

	private JLabel colorModeLab;
    /**
     * After initDeviceList it holds "CMYK" and "Gray". Its selection, passed through
     * getSelectColorModeName, is the color mode sent to every CurveDataManager call.
     */
    private JComboBox colorModeComboBox;

	private JPanel tablePane;
	private SortableTable curveTable;
	/**
	 * refreshTable clears and refills the same data Vector in place rather than replacing it.
	 */
	private FileInfoTableModel curveTableModel;

	private JButton addBtn;
	private JButton saveAsBtn;
	private JButton editBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton delBtn;
	private JButton refreshBtn;

	/**
	 * Only ManagerType.Output_Curve opens the tone edit dialog in editCurve and
	 * showCurveEditDialog.
	 */
	private ManagerType managerType;

	public ToneCurveManagePane(ManagerType managerType) {
		this.param = SystemParam.getInstance();

		this.managerType=managerType;
		initialize();

		// This runs before regListeners, so filling the combo box triggers no item listener; the
		// table is loaded here by an explicit refreshTable call instead.
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		JPanel infoPane = createInfoPane();

		this.curveTable = new SortableTable();
		this.curveTableModel = new FileInfoTableModel();
		this.curveTable.setModel(curveTableModel);
		// Sorting is switched on while the table stays single-header: reordering columns is
		// disabled below, and several rows can be selected for delete and export.
		this.curveTable.enableSort();

		this.curveTable.getTableHeader().setReorderingAllowed(false);
		this.curveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		this.tablePane = ECTablePane.createTablePane(this.curveTable);
		this.curveTable.addMouseListener(new TableMouseListener());

		JPanel ctrlPane = createCtrlPane();
		// The button group is docked on the east side of the same toolbar that holds the color
		// mode selector.
		infoPane.add(ctrlPane, BorderLayout.EAST);


		setLayout(new BorderLayout(0,0));
		add(infoPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}

	/**
	 * Builds the toolbar from createToolBarPane and puts the color mode label and combo box into
	 * it.
	 */
	private JPanel createInfoPane() {
		JPanel infoPane = createToolBarPane();
        this.colorModeLab = new JLabel(param.getString("curve.label.colorMode", "Color mode:"));
        this.colorModeComboBox = new JComboBox();
        infoPane.add(colorModeLab, BorderLayout.WEST);
        infoPane.add(colorModeComboBox, BorderLayout.WEST);

		return infoPane;
	}


	private JPanel createCtrlPane() {
		this.addBtn = new JButton(param.getString("command.new", "New"));
		this.saveAsBtn = new JButton(param.getString("command.saveas", "Save as"));
		this.editBtn = new JButton(param.getString("command.edit", "Edit"));
		this.importBtn = new JButton(param.getString("command.import", "Import"));
		this.exportBtn = new JButton(param.getString("command.export", "Export"));
		this.delBtn = new JButton(param.getString("command.delete", "Delete"));
		this.refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));

		JPanel pane = new JPanel(new BorderLayout());

		// Buttons appear in the order given here, which differs from the field order: delete sits
		// before import and export.
		pane.add(ControlUtil.createGroupOfButtonPane(new JButton[] {
				this.addBtn, this.saveAsBtn, this.editBtn, this.delBtn,
				this.importBtn, this.exportBtn,
				this.refreshBtn }), BorderLayout.EAST);

		return pane;
	}

	/**
	 * Always returns DeviceProperties.getToneDevice(); the null checks in the New handler and in
	 * refreshTable depend only on this call.
	 */
	private DeviceProperties getDeviceProperties() {
		return DeviceProperties.getToneDevice();
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		initDeviceList();

		refreshTable();
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

	}

	@ImplementsInterface
	public void regListeners() {
		// New: if tone device properties exist, builds a Curve for that device and the current
		// color mode and opens showCurveEditDialog with CurveOp.NEW. Otherwise it shows an error
		// and does nothing else.
		this.addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String colorMode = getSelectColorModeName();

				DeviceProperties prop = getDeviceProperties();
                if(prop == null) {
                	JOptionPane.showMessageDialog(ToneCurveManagePane.this,
                			param.getResourceString("curve.deviceType.select"),
                		param.getString("word.error", "Error"),
                		JOptionPane.ERROR_MESSAGE
                		);
                    return;
                }

                Curve curve = new Curve(prop.getDeviceID(), colorMode);
                showCurveEditDialog(curve, prop, CurveManagePane.CurveOp.NEW);
			}
		});

		this.saveAsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Save as needs exactly one selected row: checkSelectedCurve rejects none and
				// checkSelMulti rejects more than one.
				if(!checkSelectedCurve()) return;
				if(!checkSelMulti()) return;

				DeviceProperties prop = getDeviceProperties();
				int deviceID = prop.getDeviceID();
				String colorMode = getSelectColorModeName();

				FilterField nameField = new FilterField();
				nameField.setPreferredSize(new Dimension(150, 20));
				nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);

				String title = param.getString("command.saveas", "Save as");
				Object[] message = {
						param.getString("message.name.input", "Please input name:"),
						new JScrollPane(nameField)
						};


				String newName = null;
				// Prompts again until the user cancels or enters a name that is not taken. A blank
				// or all-space name reopens the prompt without a message, and the field is cleared
				// on every pass.
				while(true) {
					nameField.setText("");
					nameField.requestFocus();

					int ret = JOptionPane.showConfirmDialog(ToneCurveManagePane.this, message, title,
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
					if(ret != JOptionPane.OK_OPTION) return;

					newName = nameField.getText().trim();
					if(newName == null) {
						return;
					} else if("".equals(newName.trim())) {
						continue;
					}

					String[] existedCurves = CurveDataManager.checkExists(new String[]{newName}, deviceID, colorMode);
					// The name counts as free when checkExists returns null, an empty array, or a
					// first entry that differs from it ignoring case. For example, "curve1" is
					// rejected when "Curve1" already exists.
					if(existedCurves == null || existedCurves.length <= 0 || !existedCurves[0].equalsIgnoreCase(newName)) {
						break;
					}

					DialogUtil.showWarningDlg(ToneCurveManagePane.this, param.getString("curve.msg.warn.nameDuplicated", "Duplicate curve exists! please input another name."));
				}

				// Copies the selected curve under the accepted name for the same device and color
				// mode, then reloads the list so the copy appears.
				FileInfo selectedCurveInfo = getSelectedCurveInfo();
				String curveName = selectedCurveInfo.getFileName();
				CurveDataManager.saveAs(curveName, newName, deviceID, colorMode);
				refreshTable();
			}
		});

		this.editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!checkSelectedCurve()) return;
				if(!checkSelMulti()) return;

				// Single selection is guaranteed by the two checks above, so editCurve works on
				// exactly one row.
				editCurve();
				refreshTable();
			}
		});


		this.importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Import needs no selection. CurveDataManager.importCurve gets the top-level frame
				// as its dialog parent and the current device and color mode as the target.
				DeviceProperties prop = getDeviceProperties();
				int deviceID = prop.getDeviceID();
				String colorMode = getSelectColorModeName();

				JFrame frame = UIUtil.getTopFrame(ToneCurveManagePane.this);
                CurveDataManager.importCurve(frame, deviceID, colorMode);
                refreshTable();
			}
		});

		this.exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!checkSelectedCurve()) return;

				DeviceProperties prop = getDeviceProperties();
				int deviceID = prop.getDeviceID();
				String colorMode = getSelectColorModeName();

				// checkSelectedCurve has already ruled out an empty selection. One row is exported
				// on its own; two or more are passed to zipCurves by name.
				if(curveTable.getSelectedRowCount() == 1) {
					String curveFileName = getSelectedCurveInfo().getFileName();
					CurveDataManager.exportCurve(curveFileName, deviceID, colorMode, ToneCurveManagePane.this);
				} else if(curveTable.getSelectedRowCount() > 1){
					String[] curveNames = getSelectNames();
					if(curveNames == null) {
						return;
					}

					CurveDataManager.zipCurves(curveNames, deviceID, colorMode, ToneCurveManagePane.this);
				}
			}
		});

		this.delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!checkSelectedCurve()) return;


				String message = param.getString("curve.msg.warn.removeCurve",
						"Are you sure you want to remove the selected curve?");
				String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
				int r = JOptionPane.showConfirmDialog(ToneCurveManagePane.this, message, title, JOptionPane.OK_CANCEL_OPTION);
				// 0 is JOptionPane.OK_OPTION, so anything except OK, including closing the dialog,
				// cancels the delete.
				if(r != 0) return;

				int[] rows = curveTable.getSelectedRows();
				DeviceProperties prop = DeviceProperties.getToneDevice();

				ArrayList<String> failList = new ArrayList<String>();
				// Each selected row is removed on its own. A failure is recorded and does not stop
				// the loop, and all failed names are reported together afterwards.
				for(int i=0; i<rows.length; i++) {
					FileInfo selectedCurveInfo = (FileInfo) curveTableModel.getData().get(rows[i]);
					String curveName = selectedCurveInfo.getFileName();
					String colorMode = getSelectColorModeName();
					if(!CurveDataManager.removeCurve(prop.getDeviceID(), colorMode, curveName)) {
						failList.add(curveName);
					}
				}
				RefDataManager.showDelFailMsg(failList);

				refreshTable();
			}
		});

		this.refreshBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});


		this.colorModeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events reload the table, so switching the color mode causes one
				// refresh instead of one for the deselect and one for the select.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					refreshTable();
				}
			}
		});
	}

	/**
	 * Loads the selected curve by name and color mode and shows ToneEditDlg on it. The lines after
	 * setVisible read the dialog's outcome, then save and reload the table if the save succeeds.
	 */
	private void editCurve() {

		String colorMode = getSelectColorModeName();
		FileInfo selectedCurveInfo = getSelectedCurveInfo();
		String curveName = selectedCurveInfo.getFileName();

		DeviceProperties prop = getDeviceProperties();
      if(managerType==ManagerType.Output_Curve){
      	JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
      	String title = buildTitle(CurveManagePane.CurveOp.EDIT, prop.getDeviceID());
      	
      	ToneCurve curveData=CurveDataManager.getToneCurve(curveName, colorMode);
      	
      	ToneEditDlg dialog = new ToneEditDlg(owner, title, CurveType.TONE_CURVE, curveData, true);
      	dialog.setSize(new Dimension(678, 547));
      	
          UIUtil.setCenterLocation(owner, dialog);
          dialog.setVisible(true);
          
          // A dialog that was not abandoned means the user confirmed the edit.
          if(!dialog.isOpeartionAbandoned()){
          	// copy the selected separation's curve to all other separations
          	if(dialog.isSameColorBox.isSelected()){
          		// When the same-color box is ticked, the separation chosen in separationBox is the
          		// source. Every other entry in the sampling map receives its sampling data,
          		// 256-point data, control node status and UI control points. For example, with C,
          		// M, Y and K and K chosen, C, M and Y take K's values and K itself is skipped.
          		ToneSamplingValue36 tonecurveSampVal=curveData.getSampling(dialog.separationBox.getSelectedItem().toString());
          		
          		Iterator it=curveData.getSamplingMap().entrySet().iterator();
          		while (it.hasNext()) {
          			Map.Entry<String,ToneSamplingValue36> entry=(Map.Entry<String,ToneSamplingValue36>)it.next();
          			if(entry.getKey().equals(dialog.separationBox.getSelectedItem().toString())) continue;
          			
          			ToneSamplingValue36 v=entry.getValue();
          			v.setSamplingData(tonecurveSampVal.getSamplingData());
          			v.setSamplingData256(tonecurveSampVal.getSamplingData256());
          			v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
          			v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());
          		}
          	}

      		// The third argument is true here, while the new-curve path in showCurveEditDialog
      		// passes false.
      		if(!CurveDataManager.saveToneCurve(curveData, dialog.isSameColorBox.isSelected(), true)){
    			 UIUtil.showLongMessageDialog(null, param.getResourceString("message.save.fail"),
      					param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
      			}else {
      			refreshTable();
      			} 
      		
          }

      }
      
   
	}

	/**
	 * Uses getSelectedRow, which gives the first selected index or -1, so callers check the
	 * selection first with checkSelectedCurve.
	 */
	private FileInfo getSelectedCurveInfo() {
		int r = this.curveTable.getSelectedRow();
		FileInfo selectedCurveInfo = (FileInfo) this.curveTableModel.getData().get(r);
		return selectedCurveInfo;
	}

	/**
	 * Returns the file names of all selected rows, in selection order, read from the model's data
	 * Vector.
	 */
	private String[] getSelectNames() {
		int[] sels = curveTable.getSelectedRows();
		String[] names = new String[sels.length];
		for(int i=0; i<sels.length; i++) {
			names[i] = ((FileInfo) curveTableModel.getData().get(sels[i])).getFileName();
		}
		return names;
	}

	/**
	 * Builds the title as operation label, then "---", then curve kind. For example, NEW with
	 * TONE_ID gives "New curve---Tone curve". An unmatched op leaves the first part empty, and any
	 * device ID other than tone or press gets the screening label.
	 */
	private String buildTitle(CurveManagePane.CurveOp op, int deviceID) {
		String title = "";
		if(op == CurveManagePane.CurveOp.NEW) {
			title = param.getString("curve.newCurve", "New curve");
		} else if(op == CurveManagePane.CurveOp.EDIT) {
			title = param.getString("curve.editCurve", "Edit curve");
		} else if(op == CurveManagePane.CurveOp.RECALC) {
			title = param.getString("command.recalibration", "Recalibration");
		}

		if(deviceID == DeviceProperties.TONE_ID) {
			title += "---" + param.getString("curve.toneCurve", "Tone curve");
		} else if(deviceID == DeviceProperties.PRESS_ID) {
			title += "---" + param.getString("curve.pressCurve", "Press curve");
		} else {
			title += "---" + param.getString("curve.screeningCurve", "Pdf Screening curve");
		}

		return  title;
	}



	private void showCurveEditDialog(Curve curveData, DeviceProperties prop, CurveManagePane.CurveOp op) {
		JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
		String title = buildTitle(op, prop.getDeviceID());

		// The tone device gets a 678x547 dialog; any other device gets 880x520.
		boolean isTone=(prop.getDeviceID() == DeviceProperties.TONE_ID);
		int dlgWidth = (isTone)?678:880;
		int dlgHeight = (isTone)?547:520;

		new CurveEditDlg(owner, curveData, prop, title, op, managerType);

		if(managerType==ManagerType.Output_Curve){
			// The new ToneCurve takes the combo box text as it is shown, not the value returned by
			// getSelectColorModeName.
			ToneCurve curve=new ToneCurve(CurveType.TONE_CURVE,colorModeComboBox.getSelectedItem().toString());
			curve.setDeviceColorMode(colorModeComboBox.getSelectedItem().toString());
			ToneEditDlg editDlg = new ToneEditDlg(owner, title, CurveType.TONE_CURVE, curve, false);
			editDlg.setSize(dlgWidth, dlgHeight);

			UIUtil.setCenterLocation(editDlg);
			editDlg.setResizable(true);
			editDlg.setVisible(true);

			if(!editDlg.isOpeartionAbandoned()){
				// On a confirmed dialog the curve is saved using its own isSameValue flag. A
				// failed save shows an error; a successful one reloads the table.
				if(!CurveDataManager.saveToneCurve(curve, curve.isSameValue(), false)){
	    			 UIUtil.showLongMessageDialog(null, param.getResourceString("message.save.fail"),
	      					param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
	      			}else {
	      				refreshTable();
	      			}
			}
		}

	}

	/**
	 * Returns false and shows a tip when no row is selected.
	 */
	private boolean checkSelectedCurve() {
		int r = this.curveTable.getSelectedRow();

		boolean b = (r >= 0);
		if(!b) {
			DialogUtil.showTipDlg(this, param.getString("curve.msg.warn.select", "Please select a curve"));
		}

		return b;
	}

	/**
	 * Returns false and shows a tip only when more than one row is selected. An empty selection
	 * passes, which is why it is always paired with checkSelectedCurve.
	 */
	private boolean checkSelMulti() {
		int n = this.curveTable.getSelectedRowCount();
		if (n > 1) {
			DialogUtil.showTipDlg(this, param.getString(
					"curve.msg.warn.selectonlyone", "Please select a curve"));
			return false;
		}
		
		return true;
	}

	private void initDeviceList() {
		colorModeComboBox.addItem("CMYK");
		colorModeComboBox.addItem("Gray");
	}


	/**
	 * Ends any cell edit in progress so the edited value is committed. It does nothing when no
	 * editor is active.
	 */
	private void stopTableCellEditing() {
		TableCellEditor cellEditor = this.curveTable.getCellEditor();
		if(cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}


	@ImplementsInterface
	public void removeListeners() {

	}

	/**
	 * The returned value, not the displayed text, is the key for storage calls. For example,
	 * "CMYK" and "Gray" pass through unchanged.
	 */
	private String getSelectColorModeName() {
		String colorMode = this.colorModeComboBox.getSelectedItem().toString();
		// HiFi curves are stored under the "N" color mode
		if("HiFi".equals(colorMode)) {
			return "N";
		} else {
			return colorMode;
		}
	}

	/**
	 * Reloads the curve list for TONE_ID and the current color mode into the model's existing
	 * Vector, then notifies the table and revalidates its pane. When no device properties exist,
	 * the old rows stay as they are.
	 */
	public void refreshTable() {
		String colorMode = getSelectColorModeName();

		DeviceProperties prop = getDeviceProperties();
		if(prop != null) {
			Vector<FileInfo> cList = CurveDataManager.getToneCurveList(DeviceProperties.TONE_ID, colorMode);

			Vector vector = this.curveTableModel.getData();
			vector.removeAllElements();
			vector.addAll(cList);

			this.curveTableModel.setData(vector);

			this.curveTableModel.fireTableDataChanged();
			this.tablePane.validate();
		}
	}

	/**
	 * Opens the curve editor on a double-click over a row; a double-click on empty table space is
	 * ignored.
	 */
	private class TableMouseListener extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			if (e.getClickCount() == 2) {
				int row = curveTable.rowAtPoint(new Point(e.getX(), e.getY()));
				if (row == -1)
					return;
				// editCurve acts on the current table selection, not on the row under the pointer
				// that was just computed.
				editCurve();
			}
		}
	}

}
