/*
 * Presents a panel listing the stored curves for one device and color mode, with buttons to
 * create, copy, edit, delete, recalibrate, import, export and refresh them. The panel's manager
 * type picks the device: Linear_Curve uses the device combo box, while Output_Curve and
 * Print_Curve always use the fixed tone or press device from getDeviceProperties. Each action
 * reads the selected device and color mode, calls CurveDataManager, and then calls refreshTable,
 * which reloads the table model from storage. The combo listeners reload the table whenever the
 * device or color mode selection changes, so the table always matches both selections.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalibrationUtil;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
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
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Curve management panel
 */
public class CurveManagePane extends AbstractManagePane {

	private static final long serialVersionUID = 7959530111750552942L;

	/**
	 * Operation passed to the edit dialogs and to buildTitle, which turns it into the first part
	 * of the window title.
	 */
	public enum CurveOp {NEW, EDIT, RECALC};
	
	/**
	 * Shared settings object that supplies every localized label and message; it also tells
	 * whether the English locale is active.
	 */
	private SystemParam param = SystemParam.getInstance();
			
	private JLabel deviceNameLab;
	private JComboBox deviceComboBox;
	private JLabel colorModeLab;
	private JComboBox colorModeComboBox;
	
	private JPanel tablePane;
	private SortableTable curveTable;
	private CurveTableModel curveTableModel;
	private JButton addBtn;
	private JButton saveAsBtn;
	private JButton editBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton delBtn;
	private JButton refreshBtn;
	private JButton recalBtn;
	
	/**
	 * Fixed at construction; it decides which device is used, whether the device selector is
	 * shown, which edit dialog opens and whether recalibration is enabled.
	 */
	private ManagerType managerType;
		
	/**
	 * Constructor
	 * @param managerType	manager type
	 */
	public CurveManagePane(ManagerType managerType) {
		// Must be set before initialize, because createInfoPane uses it to decide whether the
		// device label and combo box are added.
		this.managerType = managerType;
		initialize();
		// Fills the device and color mode lists and loads the table before regListeners runs.
		// Adding the first item to an empty JComboBox selects it and fires an item event, so
		// filling the lists first keeps the combo listeners from reloading the table while the
		// panel is being built.
		setParamDataToUI(null, null);
		regListeners();
		// Needs recalBtn, which createCtrlPane creates during initialize.
		this.setBtnStatus();
	}
	
	private void initialize() {
		JPanel infoPane = createInfoPane();
		
		curveTable = new SortableTable();
		curveTableModel = new CurveTableModel();
		curveTable.setModel(curveTableModel);
		curveTable.enableSort();
		curveTable.getTableHeader().setReorderingAllowed(false);
		// The popup menu is attached as a child of the table; its menu item listeners have no
		// bodies.
		curveTable.add(new CurvePopupMenu());
		// Several rows can be selected so that delete and export can work on many curves; the
		// handlers that need one curve check for this with checkSelMulti.
		curveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tablePane = ECTablePane.createTablePane(curveTable);
		// Opens the selected curve for editing on a double click.
		curveTable.addMouseListener(new TableMouseListener());
		
		JPanel ctrlPane = this.createCtrlPane();
		infoPane.add(ctrlPane, BorderLayout.EAST);
		
		this.setLayout(new BorderLayout(0,0));
		this.add(infoPane, BorderLayout.NORTH);
		this.add(tablePane, BorderLayout.CENTER);
		
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	private JPanel createInfoPane() {
		// The device label and combo box are created in every mode, because getDeviceProperties,
		// initDeviceList and the item listener read the combo even when it is not shown.
		JPanel infoPane = this.createToolBarPane();
		deviceNameLab = new JLabel(param.getString("curve.label.deviceType",
        "Device type:"));
        deviceComboBox = new JComboBox();
        // A fixed width of 130 pixels keeps long English device names from widening the toolbar;
        // the full name is still shown in the tooltip set by initDeviceList and the item listener.
        if( param.isEnglishLocale() )
        {
            deviceComboBox.setPreferredSize(new Dimension(130, deviceComboBox.getPreferredSize().height));
        }
        deviceComboBox.setRenderer(new ToolTipCellRenderer());
        colorModeLab = new JLabel(param.getString("curve.label.colorMode",
        "Color mode:"));
        colorModeComboBox = new JComboBox();
		// Only linear curves let the user pick a device; the other manager types use a fixed
		// device, so their device selector stays hidden.
		if (this.managerType == ManagerType.Linear_Curve) {
			infoPane.add(deviceNameLab, BorderLayout.WEST);
			infoPane.add(deviceComboBox, BorderLayout.WEST);
			infoPane.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		}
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
		this.recalBtn = new JButton(param.getString("command.recalibration", "Recalibration"));

		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(new JButton[] {this.addBtn,
				this.saveAsBtn, this.editBtn, this.delBtn, this.recalBtn, this.importBtn,
				this.exportBtn, this.refreshBtn}), BorderLayout.EAST);
		
		return pane;
	}
	
	/**
	 * Returns the device that all actions work on. For Output_Curve it is always the tone device
	 * and for Print_Curve always the press device, whatever the combo shows. For Linear_Curve it
	 * is the combo selection, which is null when the combo is empty; the new and import handlers
	 * check for that null case.
	 */
	private DeviceProperties getDeviceProperties()
	{
		DeviceProperties prop = (DeviceProperties) this.deviceComboBox.getSelectedItem();
		if (managerType == ManagerType.Output_Curve) {
			prop = DeviceProperties.getToneDevice();
		}else if(managerType == ManagerType.Print_Curve)
		{
			prop = DeviceProperties.getPressDevice();
		}
		return prop;
	}
	
	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Adds the devices and then selects the first one, which also fills the color mode list
		// that refreshTable reads.
		this.initDeviceList();
		this.refreshTable();
	}
	
	@Override
	@ImplementsInterface
	public void regListeners() {
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 	{
				// Read before the dialog opens, so the new curve is tied to the color mode
				// selected when New was pressed.
				String colorMode = getSelectColorModeName();
				DeviceProperties prop = getDeviceProperties();
				if (prop == null) {
					JOptionPane.showMessageDialog(CurveManagePane.this,
							param.getResourceString("curve.deviceType.select"),
							param.getString("word.error", "Error"),   
							JOptionPane.ERROR_MESSAGE); 
					return;
				}

				// Starts an empty curve bound to the device ID and color mode; the edit dialog
				// fills in its data.
				Curve curve=new Curve(prop.getDeviceID(),colorMode);
				// A null result means the dialog was cancelled, or the tone path ran (it saves and
				// reloads the table itself). In either case no row is added here.
				CurveSimpleInfo info = showCurveEditDialog(curve, prop, CurveOp.NEW);
				if (info != null) 
				{
					// Appends the new row directly to the model's data instead of reloading from
					// storage; the next refreshTable will reload it anyway.
					curveTableModel.getData().add(info);
					curveTableModel.fireTableDataChanged();
					tablePane.validate();
				}
			}
		});
		
		saveAsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) 
				{
					return;
				}
				// Save as copies one curve, so a selection of two or more rows shows a tip and
				// stops.
				if (!checkSelMulti())
				{
					return;
				}
				
				int deviceID = getDeviceProperties().getDeviceID();
				
				String colorMode = getSelectColorModeName();
				
				FilterField nameField = new FilterField();
				nameField.setPreferredSize(new Dimension(150, 20));
				nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
				
				String title = param.getString("command.saveas", "Save as");
				Object[] message = {param.getString("message.name.input", "Please input name:"),
					new JScrollPane(nameField)};
				
				String newName = null;
				// Asks for a name again until the user cancels or enters a name that is not blank
				// and not already taken. The field is cleared on each pass, so a rejected name is
				// not shown again.
				while(true) 
				{
					nameField.setText("");
					nameField.requestFocus();
					
					int n = JOptionPane.showConfirmDialog(CurveManagePane.this, message, title, 
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
					
					if (n != JOptionPane.OK_OPTION) 
					{
						return;
					} 

					newName = nameField.getText().trim();
					if (newName == null) 
					{
						return;
					}

					// A blank entry reopens the prompt without a message.
					if ("".equals(newName.trim())) 
					{
						continue;
					}

					String[] existedCurves = CurveDataManager.checkExists(new String[]{newName}, deviceID, colorMode);
					// The name is taken only if storage reports it back, compared ignoring case;
					// for example, an existing "Press1" rejects "press1".
					if (existedCurves != null && existedCurves.length > 0 && existedCurves[0].equalsIgnoreCase(newName)) 
					{
						String msg = param.getString("curve.msg.warn.nameDuplicated",
						"Duplicate curve exists! please input another name.");
						DialogUtil.showWarningDlg(CurveManagePane.this, msg);
						continue;
					}
					
					break;				
				}
				
				// Uses the first selected row; checkSelMulti has already made sure only one row is
				// selected.
				CurveSimpleInfo curveInfo = getSelectedCurveInfo();
				String curveName = curveInfo.getCurveName();
	
				// Copies the selected curve under the new name for the same device and color mode,
				// then reloads the table so the copy appears.
				CurveDataManager.saveAs(curveName, newName, deviceID, colorMode);
				
				refreshTable();
			}
		});
		
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) {
					return;
				}
				if (!checkSelMulti())
				{
					return;
				}
				
				// editCurve shows its own dialog. The refresh that follows reloads the table from
				// storage even when editing was cancelled.
				editCurve();
				refreshTable();
			}
		});
		
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DeviceProperties prop = getDeviceProperties();
				if (prop == null) {
					JOptionPane.showMessageDialog(CurveManagePane.this,
							param.getResourceString("curve.deviceType.select"),
							param.getString("word.error", "Error"),   
							JOptionPane.ERROR_MESSAGE); 
					return;
				}
				// For Linear_Curve this is the device chosen in the combo; for the other types it
				// is the fixed tone or press device.
				int deviceID = prop.getDeviceID();
				
				String colorMode = getSelectColorModeName();
					
				JFrame frame = UIUtil.getTopFrame(CurveManagePane.this);
				// The import dialog is owned by the top-level frame; the table is reloaded
				// afterwards so imported curves appear.
				CurveDataManager.importCurve(frame, deviceID, colorMode);
				
				refreshTable();
			}
		});
		
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) 
				{
					return;
				}
				
				DeviceProperties prop = getDeviceProperties();
				int deviceID = prop.getDeviceID();
				
				String colorMode = getSelectColorModeName();
				// One selected row is exported as a single curve; two or more are packed together
				// with zipCurves under their curve names.
				if( curveTable.getSelectedRowCount() == 1)
				{
					String curveFileName = getSelectedCurveInfo().getCurveName();
					CurveDataManager.exportCurve(curveFileName, deviceID, colorMode, CurveManagePane.this);
				}
				else if(curveTable.getSelectedRowCount() > 1)
				{
					String[] curveNames = getSelectNames();
					if (curveNames == null)
					{
						return;
					}
					
					CurveDataManager.zipCurves(curveNames, deviceID, colorMode, CurveManagePane.this);
				}
				
			}
		});
		
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve())
				{
					return;
				}
				
				String message = param.getString("curve.msg.warn.removeCurve",
						"Are you sure you want to remove the selected curve?");
				String title = param.getString("message.remove.confirmTitle",
				"Confirm File Delete");
				int r = JOptionPane.showConfirmDialog(CurveManagePane.this,
						message, title, JOptionPane.OK_CANCEL_OPTION);
				if(r == JOptionPane.OK_OPTION) 
				{
					// Row indices are taken once, before any removal. The loop only removes stored
					// curves and does not change the table data, so the indices stay valid until
					// refreshTable runs.
					int[] rows = curveTable.getSelectedRows();
					// Same device choice as getDeviceProperties: the combo selection for linear
					// curves, the fixed tone or press device otherwise.
					DeviceProperties prop = (DeviceProperties) deviceComboBox.getSelectedItem();
					if (managerType == ManagerType.Output_Curve) {
						prop = DeviceProperties.getToneDevice();
					}else if(managerType == ManagerType.Print_Curve)
					{
						prop = DeviceProperties.getPressDevice();
					}
					ArrayList<String> failList = new ArrayList<String>();
					for(int i = 0;i < rows.length;i++)
					{
						CurveSimpleInfo curveInfo = (CurveSimpleInfo) curveTableModel.getData().get(rows[i]);
						String curveName = curveInfo.getCurveName();
						
						String colorMode = getSelectColorModeName();
			
						// Each curve whose removal returns false is collected, so one failure does
						// not stop the rest from being removed; all failed names are then reported
						// together.
						if( !CurveDataManager.removeCurve(prop.getDeviceID(), colorMode, curveName)) {
							failList.add(curveName);
						}
					}
					RefDataManager.showDelFailMsg(failList);
					refreshTable();
					return;
				}		
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		
		recalBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Recalibration works on one curve. Zero selected rows passes this check and is
				// then caught by checkSelectedCurve inside recalibrate.
				if (!checkSelMulti())
				{
					return;
				}
				
				recalibrate();
			}
		});
		
		deviceComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)  {
				// Reacts only to the newly selected item; Swing also fires a DESELECTED event for
				// the previous item.
				if (e.getStateChange() == ItemEvent.SELECTED) {	
					// Ends any cell edit in progress before the table rows are replaced for the
					// new device.
					stopTableCellEditing();					
					
					DeviceProperties prop = (DeviceProperties) deviceComboBox.getSelectedItem();
					// The color mode list depends on the device. Filling it fires the color mode
					// listener, which reloads the table, and then the table is reloaded again
					// below for the final selection.
					setColorModeList(prop);
					if (deviceComboBox.getSelectedItem() != null) {
						deviceComboBox.setToolTipText(deviceComboBox.getSelectedItem().toString());
					}
					refreshTable();
				}
			}
		});
		
		colorModeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {	
					refreshTable();
				}
			}
		});
	}
	
	@Override
	@ImplementsInterface
	public void removeListeners() {
		
	}
	
	/**
	 * Edits the first selected row in place, using one of two dialogs. For Output_Curve it loads
	 * the tone curve, shows the tone editor and saves the result itself. For the other types it
	 * loads the curve for the device, opens CurveEditDlg through showCurveEditDialog, and copies
	 * the returned summary into the existing table row.
	 */
	private void editCurve()
	{
		String colorMode = getSelectColorModeName();
		
		CurveSimpleInfo curveInfo = getSelectedCurveInfo();
		String curveName = curveInfo.getCurveName();
		
		DeviceProperties prop = getDeviceProperties();
		if (managerType == ManagerType.Output_Curve) {

			// Finds the enclosing JFrame to own the modal dialog; the cast assumes the panel sits
			// inside a JFrame.
			JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
			// For Output_Curve the device is the tone device, so the title reads like "Edit
			// curve---Tone curve".
			String title = buildTitle(CurveOp.EDIT, prop.getDeviceID(), prop.getJTPName());

			ToneCurve curveData = CurveDataManager.getToneCurve(curveName, colorMode);
			
			ToneEditDlg editDlg = new ToneEditDlg(owner, title, CurveType.TONE_CURVE, curveData, true);
			
			editDlg.setSize(new Dimension(678, 547));
			
			UIUtil.setCenterLocation(owner, editDlg);

			// The dialog is modal, so the code below runs only after it is closed.
			editDlg.setVisible(true);

			if (!editDlg.isOpeartionAbandoned()) {				
				// When the same-color option is checked, the separation picked in the dialog
				// becomes the source. Its sampling data, 256-point data, control node states and
				// UI control points are set on every other separation, so all separations end up
				// with that one curve.
				if(editDlg.isSameColorBox.isSelected())
				{
					ToneSamplingValue36 tonecurveSampVal = curveData.getSampling(editDlg.separationBox.getSelectedItem().toString());
					for (Map.Entry<String, ToneSamplingValue36> entry : curveData.getSamplingMap().entrySet()) 
					{
						if (entry.getKey().equals(editDlg.separationBox.getSelectedItem().toString()))
						{
							continue;
						}					
						ToneSamplingValue36 v = entry.getValue();
						
						v.setSamplingData(tonecurveSampVal.getSamplingData());
						v.setSamplingData256(tonecurveSampVal.getSamplingData256());
						v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
						v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());
					}
				}
				
				// The same-color flag is passed on with the data, and the last argument is true on
				// this edit path and false on the new-curve path in showCurveEditDialog.
				boolean success = CurveDataManager.saveToneCurve(curveData, editDlg.isSameColorBox.isSelected(), true);
				if (!success) 
				{
					UIUtil.showLongMessageDialog(null,
						param.getResourceString("message.save.fail"),
						param.getResourceString("message.info"),
						JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					refreshTable();
				}
			}						
		}
		else
		{				
			// A null curve means loading failed; an error is shown and no dialog opens.
			Curve curveData = CurveDataManager.getCurve(curveName, prop.getDeviceID(), colorMode);
			if( curveData == null )
			{
				String msg = param.getString("curve.msg.warn.getCurveFailed",
						"Get curve data failed!");
				DialogUtil.showErrorDlg(this, msg);
				return;
			}
			
			CurveSimpleInfo resultInfo = showCurveEditDialog(curveData, prop, CurveOp.EDIT);
			if( resultInfo != null )
			{
				// Updates the existing row object in place, so the table shows the edited name and
				// details without reloading from storage.
				curveInfo.copyFrom(resultInfo);
				curveTableModel.fireTableDataChanged();
				tablePane.validate();
			}
		}
	}
	
	/**
	 * Recalibrates one stored curve from new measurements. A clone of the curve is filled in
	 * through the RECALC dialog. Then, for each separation, CalibrationUtil.recalibrate2 combines
	 * the original and clone sampling data over the default x positions, and the result replaces
	 * the original data. The curve is then written back with updateCurve.
	 */
	private void recalibrate()
	{
		if (!checkSelectedCurve())
		{
			return;
		}
				
		String colorMode = getSelectColorModeName();
		
		CurveSimpleInfo curveInfo = getSelectedCurveInfo();
		String curveName = curveInfo.getCurveName();
		
		DeviceProperties prop = getDeviceProperties();
		Curve curveData = CurveDataManager.getCurve(curveName, prop.getDeviceID(), colorMode);		
		if( curveData == null )
		{
			String msg = param.getString("curve.msg.warn.getCurveFailed",
					"Get curve data failed!");
			DialogUtil.showErrorDlg(this, msg);
			return;
		}
		// The dialog edits a copy, so the original sampling data stays available as the first
		// input to recalibrate2 below.
		Curve clonedData = Curve.createRecalibratteCurve(curveData);
		
		// A null result means the dialog was cancelled, so the stored curve is left unchanged.
		CurveSimpleInfo ret = showCurveEditDialog(clonedData, prop, CurveOp.RECALC);		
		if( ret != null )
		{
			for(String sep : curveData.getSeparationList())
			{
				CurveSamplingValue samp = curveData.getSampling(sep);
				CurveSamplingValue clonedSamp = clonedData.getSampling(sep);
				// For a negative curve both sampling sets are inverted before the calculation, so
				// recalibrate2 works on them in the same orientation.
				if (curveData.isNegative())					
				{
					samp.negative();
					clonedSamp.negative();
				}
				
				float[] data1 = samp.getSamplingData();
				float[] data2 = clonedSamp.getSamplingData();
				float[] result = CalibrationUtil.recalibrate2(CalibrationUtil.x_default, data1, data2);
				curveData.setSamplingData(sep, result);				
				// Only the original's sampling is inverted back after the result is stored; the
				// clone is used just for this calculation.
				if (curveData.isNegative())
				{
					samp.negative();
				}
			}
			
			CurveDataManager.updateCurve(curveData);
		}
	}

	
	/**
	 * Returns the row at the table's lead selection index. It must be called after a selection
	 * check, because -1 would be passed straight to the data list.
	 */
	private CurveSimpleInfo getSelectedCurveInfo() 
	{
		int r = curveTable.getSelectedRow();
		return (CurveSimpleInfo) curveTableModel.getData().get(r);
	}
	
	/**
	 * Collects the curve names of every selected row in selection order; it is used for the
	 * multi-row export.
	 */
	private String[] getSelectNames() 
	{
		int[] sels = curveTable.getSelectedRows();
		String[] names = new String[sels.length];
		for (int i = 0; i < sels.length; i++)
		{
			names[i] = ((CurveSimpleInfo) curveTableModel.getData().get(sels[i])).getCurveName();
		}
		
		return names;
	}
	
	/**
	 * Builds the dialog title from the operation and the device. For example, NEW for the press
	 * device gives "New curve---Press curve" with the fallback texts, and EDIT for a linear device
	 * gives "Edit curve---" followed by that device's JTP name.
	 */
	private String buildTitle(CurveOp op, int deviceID, String jtpName) {
		String title = "";
		if (op == CurveOp.NEW) {
			title = param.getString("curve.newCurve", "New curve");
		} else if (op == CurveOp.EDIT) {
			title = param.getString("curve.editCurve", "Edit curve");
		}else if (op == CurveOp.RECALC) {
			title = param.getString("command.recalibration", "Recalibration");
		}
		
		if (deviceID == DeviceProperties.TONE_ID) {
			title = title + "---" + param.getString("curve.toneCurve", "Tone curve");
		} else if (deviceID == DeviceProperties.PRESS_ID) {
			title = title + "---" + param.getString("curve.pressCurve", "Press curve");
		} else {
			title = title + "---" + jtpName;
		}
		return title;
	}
	
	/**
	 * Shows the edit dialog that matches the manager type and returns the edited curve's summary.
	 * It returns null when the tone dialog was used or when the curve dialog yields no summary.
	 * The tone and press devices get a 678 by 547 dialog and all other devices 880 by 520.
	 */
	private CurveSimpleInfo showCurveEditDialog(Curve curveData, DeviceProperties prop, CurveOp op)
	{	
		JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
		String title = buildTitle(op, prop.getDeviceID(), prop.getJTPName());
		boolean isTone = (prop.getDeviceID() == DeviceProperties.TONE_ID);
		int dlgWidth = isTone? 678 : 880;
		int dlgHeight = isTone? 547 : 520;				

		// The curve dialog is built here in every case but is shown only in the non-tone branch
		// below.
		CurveEditDlg dlg = new CurveEditDlg(owner, curveData, prop, title, op, managerType);
		
		if (managerType == ManagerType.Output_Curve) {
			// The tone path ignores the curveData passed in and edits a new tone curve for the
			// selected color mode.
			ToneCurve curve = new ToneCurve(CurveType.TONE_CURVE, (colorModeComboBox.getSelectedItem().toString()));
			curve.setDeviceColorMode(colorModeComboBox.getSelectedItem().toString());
			ToneEditDlg editDlg = new ToneEditDlg(owner, title, CurveType.TONE_CURVE, curve, false);
			editDlg.setSize(dlgWidth, dlgHeight);
			
			UIUtil.setCenterLocation(editDlg);
			
			editDlg.setResizable(true);
			
			editDlg.setVisible(true);	
			
			if (!editDlg.isOpeartionAbandoned()) {
				
				// The same-value flag comes from the curve as edited in the dialog. Success
				// reloads the table from storage; failure shows an error.
				boolean success = CurveDataManager.saveToneCurve(curve, curve.isSameValue(), false);
				if (!success) 
				{
					UIUtil.showLongMessageDialog(null,
						param.getResourceString("message.save.fail"),
						param.getResourceString("message.info"),
						JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					refreshTable();
				}
			}	
			
			// Returning null keeps the new-curve handler from also appending a row, because the
			// table has already been reloaded.
			return null;
		}
		else
		{
			dlg.setSize(dlgWidth, dlgHeight);
			UIUtil.setCenterLocation(dlg);
			dlg.setResizable(true);
			dlg.setVisible(true);
		}

		return dlg.getSimpleInfo();
	}
	
	/**
	 * Returns true when at least one row is selected; otherwise it shows a tip and returns false.
	 */
	private boolean checkSelectedCurve() {
		int r = curveTable.getSelectedRow();
		boolean b = (r >= 0);
		if (!b) {
			DialogUtil.showTipDlg(this, 
					param.getString("curve.msg.warn.select", "Please select a curve"));
		}
		return b;
	}
	
	private boolean checkSelMulti()
	{
		// Zero selected rows passes; callers that need a row pair this check with
		// checkSelectedCurve.
		int n = curveTable.getSelectedRowCount();
		if (n > 1)
		{
			DialogUtil.showTipDlg(this, 
					param.getString("curve.msg.warn.selectonlyone","Please select a curve"));
			return false;
		}
		return true;
	}
	
	/*
	 * Init device list
	 */
	private void initDeviceList() {
		// Get device type list
		ArrayList<DeviceProperties> dList = CurveDataManager.getDeviceList();

		// Set to ComboBox
		for (DeviceProperties prop : dList) {
			// Adding the first item to the empty combo also selects it, which is why the listeners
			// are only registered after this runs.
			this.deviceComboBox.addItem(prop);
		}

		// With at least one device, the color modes come from the first device. With none, a fixed
		// CMYK and Gray list is used so that getSelectColorModeName still has a selection.
		if (this.deviceComboBox.getItemCount() > 0) {
			deviceComboBox.setSelectedIndex(0);
			// Set to ColorMode
			this.setColorModeList(dList.get(0));
		} else {
			this.colorModeComboBox.addItem("CMYK");
			this.colorModeComboBox.addItem("Gray");
		}
		if (this.deviceComboBox.getSelectedItem() != null) {
			this.deviceComboBox.setToolTipText(this.deviceComboBox
					.getSelectedItem().toString());
		}
	}

	/*
	 * Set color mode list
	 */
	private void setColorModeList(DeviceProperties pro) {
		// Fills the color mode list in reverse order and leaves out "N"; for example, a list of
		// CMYK, Gray, N shows Gray and then CMYK, with Gray selected first. getSelectColorModeName
		// maps "HiFi" back to "N".
		ArrayList<String> cmList = pro.getColorModeList();
		this.colorModeComboBox.removeAllItems();
		for (int i = cmList.size() - 1; i >= 0; i--) {
			// Skip the "N" (HiFi) color mode
			if (!"N".equals(cmList.get(i))) {
				this.colorModeComboBox.addItem(cmList.get(i));
			}
		}
	}
	
	/*
	 * Set the button status
	 */
	private void setBtnStatus() {
		// Recalibration is turned off only for Output_Curve; that type's tone path in
		// showCurveEditDialog does not return a curve summary.
		boolean b = (this.managerType == ManagerType.Output_Curve);
		this.recalBtn.setEnabled(!b);
	}
	
	/*
	 * Get the curve type of the selected device
	 */
	private CurveType getCurveType() {
		// Casts the combo selection; there must be a device selected.
		Object obj = this.deviceComboBox.getSelectedItem();
		DeviceProperties prop = (DeviceProperties)obj;
		return prop.getCurveType();
	}
	
	private void stopTableCellEditing() {
		TableCellEditor cellEditor = curveTable.getCellEditor();
		if (cellEditor != null) 
		{
			cellEditor.stopCellEditing();
		}	
	}
	
	/**
	 * Right-click menu with the same commands as the buttons; initStatus enables the single-curve
	 * items only when a row is selected.
	 */
	private class CurvePopupMenu extends JPopupMenu
	{
		private JMenuItem newItem = new JMenuItem();
		private JMenuItem saveAsItem = new JMenuItem();
		private JMenuItem editItem = new JMenuItem();
		private JMenuItem importItem = new JMenuItem();
		private JMenuItem exportItem = new JMenuItem();
		private JMenuItem delItem = new JMenuItem();
		private JMenuItem refreshItem = new JMenuItem();
		private JMenuItem recalibrateItem = new JMenuItem();
		
		public CurvePopupMenu()
		{		
			this.newItem.setText(param.getResourceString("command.add"));
			this.saveAsItem.setText(param.getResourceString("command.saveas"));
			this.editItem.setText(param.getResourceString("command.edit"));
			this.importItem.setText(param.getResourceString("command.import"));
			this.exportItem.setText(param.getResourceString("command.export"));
			this.delItem.setText(param.getResourceString("command.delete"));
			this.refreshItem.setText(param.getResourceString("command.refresh"));
			this.recalibrateItem.setText(param.getResourceString("command.recalibration"));
			
			this.newItem.addActionListener(new ActionListener() {	
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.saveAsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.editItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.importItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.exportItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.delItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});

			this.refreshItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.recalibrateItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
			
			this.add(newItem);
			this.add(saveAsItem);
			this.add(editItem);
			this.add(importItem);
			this.add(exportItem);
			this.add(delItem);
			this.add(refreshItem);
			this.add(recalibrateItem);
		}
		
		/**
		 * Passing true disables the recalibrate item; passing false enables it.
		 */
		public void setRecalibrateStatus(boolean isRecalibrate)
		{
			this.recalibrateItem.setEnabled(!isRecalibrate);
		}
		
		public void initStatus()
		{
			int nRowIndex = curveTable.getSelectedRow();
			boolean isEnable = true;
			// getSelectedRow returns -1 when no row is selected, so save as, edit and delete are
			// disabled then.
			if (nRowIndex == -1) 
			{
				isEnable = false;
			}
			this.saveAsItem.setEnabled(isEnable);
			this.editItem.setEnabled(isEnable);
			this.delItem.setEnabled(isEnable);
		}
	}
	
	/*
	 * Mouse button listener
	 */
	private class TableMouseListener extends MouseAdapter
	{
		@Override
		public void mouseReleased(MouseEvent e) 
		{
			// Acts on a double click. Clicks on empty space below the rows give -1 from rowAtPoint
			// and are ignored.
			if( e.getClickCount() == 2)
			{
				int row = curveTable.rowAtPoint(new Point(e.getX(), e.getY()));
				if( row == -1 )
				{
					return;
				}
				
				// editCurve uses the table's selected row, not the row under the pointer; the
				// first click of the double click normally selects it.
				editCurve();
			}
		}
	}
	
	/**
	 * Reloads the rows for the current device and color mode from CurveDataManager. The model's
	 * existing Vector is cleared and refilled rather than replaced. When getDeviceProperties
	 * returns null (an empty device list for linear curves), the table is left as it was.
	 */
	public void refreshTable() 
	{

		String colorMode = getSelectColorModeName();
		
		DeviceProperties prop = getDeviceProperties();
		if (prop != null) {
			ArrayList<CurveSimpleInfo> cList = CurveDataManager.getCurveList(prop, colorMode);
			Vector vector = curveTableModel.getData();
			vector.removeAllElements();
			vector.addAll(cList);
			curveTableModel.setData(vector);
			
			// Tells the table that all rows changed, so the table redraws every row with the new
			// data.
			curveTableModel.fireTableDataChanged();
			
			tablePane.validate();
		}
	}

	/**
	 * Returns the storage name of the selected color mode: "HiFi" becomes "N" and every other name
	 * passes through unchanged. A color mode must be selected, or the toString call fails.
	 */
	private String getSelectColorModeName() {
		String colorMode = colorModeComboBox.getSelectedItem().toString();
		if ("HiFi".equals(colorMode)) {
			return "N";
		}
		return colorMode;
	}
}
