/*
 * A modal dialog that creates or edits one spot color table: a name field, a colour table, edit
 * buttons for custom tables, and OK and Cancel. It keeps two vectors: data, holding
 * CustomSpotColor entries for the CMYK view, and labData, holding PantoneSpotColor entries for the
 * LAB view. The spot field picks which of the two the add, edit, import and delete actions change,
 * and the CMYK/LAB button switches it. Callers show the dialog and, once it closes, read
 * isOperationAbandoned, then getCatalogName, getData and getLabData.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotManageConstant;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is a dialog for PantoneCatalog
 * 
 */
public class MyCatalogEditDlg extends JDialog implements IParamUI, NameFilter {
	/**
	 * Shared parameter source; each label and message is looked up by key, with the second
	 * argument as the default text.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/* UI elements */
	private ECGridPanel bgPane;
	private JPanel topPane;
	private JLabel catalogNameLab;
	private FilterField catalogNameField;
	private JButton cmykOrLab; //查看方式 
	/**
	 * Starts as CMYK unless the third constructor passes a model; the button listeners and
	 * checkNewSpotColorValidity branch on it.
	 */
	private SpotModel spot = SpotModel.CMYK; 
	/**
	 * Holds PantoneSpotColor entries, as the casts in checkNewSpotColorValidity and
	 * getSelectedSpotColorLab require.
	 */
	private Vector labData = new Vector();

	private JPanel tablePane;
	private MySpotColorTable spotTable;
	private JComponent ctrlPane;
	private JButton addBtn, editBtn, importBtn, delBtn, refreshBtn;
	private JPanel bottomPane;
	private JButton okBtn, cancelBtn;

	/* properties */
	private Vector data;
	/**
	 * Comes from the constructor when editing; for a new table the OK handler sets it from the
	 * trimmed field text.
	 */
	private String catalogName;
	private ArrayList<Integer> recycleBin = new ArrayList<Integer>();
	/**
	 * isEdit is true for an existing table, which locks the name and mode controls; isAbandoned is
	 * the result flag read by callers after the dialog closes.
	 */
	private boolean isEdit, isAbandoned;
	private SpotTypeEnum spotType;
	/**
	 * The popup is only shown for Pantone tables in colour mode 1 with at least one row selected
	 * (see mouseReleased).
	 */
	private JPopupMenu pop=new JPopupMenu();
	private JMenuItem import2CustomSpot = new JMenuItem();

	/**
	 * New custom table: empty name and an empty CMYK vector, so every edit button is built.
	 * initialize must run before regListeners, because the listeners attach to the components it
	 * creates.
	 */
	public MyCatalogEditDlg(Frame owner, String title) {
		super(owner, title, true);

		this.isEdit = false;
		this.catalogName = "";
		this.data = new Vector();
		this.spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
		
		initialize();
	
		regListeners();
	}

	/**
	 * Edit mode with the caller's vector stored as data. Adds, edits and deletes change that same
	 * Vector object, so the caller sees them without copying.
	 */
	public MyCatalogEditDlg(Frame owner, String title, String catalogName, Vector data,
			SpotTypeEnum spotType) {
		super(owner, title, true);

		this.isEdit = true;
		this.catalogName = catalogName;
		this.data = data;
		this.spotType = spotType;

		initialize();
		regListeners();
	}
	
	/**
	 * Sends the vector to data when spot is CMYK and to labData otherwise. In the LAB case the
	 * data field stays null; the OK check handles that because each null test comes first and
	 * short-circuits.
	 */
	public MyCatalogEditDlg(Frame owner, String title, String catalogName, Vector data,
			SpotTypeEnum spotType,SpotModel spot) {
		super(owner, title, true);
		this.spot = spot; 
		this.isEdit = true;
		this.catalogName = catalogName;
		if(spot==SpotModel.CMYK){
			this.data = data; 
		}else{
			labData = data;
		}
		this.spotType = spotType;

		initialize();
		regListeners();
	}

	private JPanel createHeaderPane() {
		// Uses getTitle(), so it relies on super(owner, title, true) having set the title already.
		JPanel p = new JtpParamViewHeaderPane(getTitle(), null);
		return p;
	}

	/**
	 * This method is used to initialized current page's views.
	 */
	@SuppressWarnings("unchecked")
	private void initialize() {
		// --- init ui ---
		bgPane = new ECGridPanel();
		bgPane.setLayout(new BorderLayout());
		FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 2, 14);
		topPane = new JPanel(flowLayout);
		catalogNameLab = new JLabel(param
				.getString("spotcolor.spotTable", "Spot table name"));
		catalogNameField = new FilterField();
		catalogNameField.setColumns(25);
		// An existing name is shown read-only; the 35-character limit is only applied to names
		// typed for a new table.
		if (isEdit) {
			catalogNameField.setText(catalogName);
		} else {
			catalogNameField.setMaxLength(35);
		}
		catalogNameField.setIllegalChars(SpotManageConstant.SPOT_TABLE_ILLEGAL_CHARS);
		// Name label, name field and mode button are all disabled when editing, so neither the
		// name nor the starting view can change.
		catalogNameLab.setEnabled(!isEdit);
		catalogNameField.setEnabled(!isEdit);
		topPane.add(catalogNameLab);
		topPane.add(catalogNameField);
		cmykOrLab = new JButton("CMYK/LAB"); 
		cmykOrLab.setEnabled(!isEdit); 
		topPane.add(cmykOrLab);

		// Custom tables get an editable table in the current view. Any other type gets a read-only
		// table and no edit buttons.
		boolean isCustom = spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR;		
		if (isCustom){
			if(spot==SpotModel.CMYK){
				// Columns are looked up by their localized header text, so these keys must match
				// the headers MySpotColorTable creates.
				spotTable = new MySpotColorTable(data);
				spotTable.getColumn(
						param.getResourceString("spot.colorname")).setPreferredWidth(
						200);
				spotTable.getColumn(param.getString("word.cyan", "\u9752")).setPreferredWidth(51);
				spotTable.getColumn(param.getString("word.magenta", "\u54c1")).setPreferredWidth(51);
				spotTable.getColumn(param.getString("word.yellow","\u9ec4")).setPreferredWidth(51);
				spotTable.getColumn(param.getString("word.black", "\u9ed1")).setPreferredWidth(51);
			}else{
				spotTable = new MySpotColorTable();
				// The LAB view is filled through replace with the mode's code. Column 0 is then
				// removed only from the column model, so it is hidden from the view while the
				// model keeps it.
				spotTable.replace(labData, spot.getColorModeCode());
				TableColumnModel tcm = spotTable.getColumnModel();
				TableColumn tc = tcm.getColumn(0);
				tcm.removeColumn(tc);
			}
		} else {
			// isCMYK is true when the name lacks "(CMYK)". For example "Solid (CMYK)" gives
			// indexOf >= 0, so isCMYK is false and cm is 1; "Solid" gives cm 3.
			boolean isCMYK = catalogName.indexOf("(CMYK)") == -1;
			int cm = isCMYK ? 3 : 1;
			spotTable = new MySpotColorTable(data, cm);
		}
		tablePane = ECTablePane.createTablePane(spotTable);

		// The five buttons only exist for custom tables; for other types they stay null, which is
		// why regListeners repeats the same type check.
		if (isCustom) {
			addBtn = new JButton(param.getString("command.new", "New"));
			editBtn = new JButton(param.getString("command.edit", "Edit"));
			importBtn = new JButton(param.getString("param.spot.import",
					"Import"));
			delBtn = new JButton(param.getString("command.delete", "Delete"));
			refreshBtn = new JButton(param.getString("command.refresh",
					"Refresh"));

			JButton[] btns = new JButton[] { addBtn, editBtn, importBtn, delBtn,
					refreshBtn };
			Dimension d = new Dimension(85, 22);
			ctrlPane = ECGridPanel.createCtrlPane(btns, d);

		} else {
			// Non-custom tables get a 20-pixel separator on the east side instead of a button
			// column.
			ctrlPane = ECGridPanel.createSeparatorPane(20, -1);
		}

		okBtn = new JButton(param.getString("word.ok", "OK"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		// flowLayout is the same object topPane uses, so these later gaps (20 horizontal, 10
		// vertical) replace the 2 and 14 given at construction.
		flowLayout.setHgap(20);
		flowLayout.setVgap(10);
		bottomPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
		bottomPane.add(okBtn);
		bottomPane.add(cancelBtn);

		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(okBtn);
		myUI.installButtonUI(cancelBtn);
		
		import2CustomSpot.setText(param.getString("spotcolor.importToCustom","Import to custom spot table"));
		pop.add(import2CustomSpot);

		// Stacks the title header above the name row in a vertical box at the north of the border
		// layout.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createHeaderPane());
		panel.add(topPane);
		bgPane.add(panel, BorderLayout.NORTH);
		
		// -- add views --
		bgPane.add(tablePane, BorderLayout.CENTER);
		bgPane.add(ctrlPane, BorderLayout.EAST);
		bgPane.add(ECGridPanel.createSeparatorPane(20, -1), BorderLayout.WEST);
		bgPane.add(bottomPane, BorderLayout.SOUTH);

		getContentPane().add(bgPane);
		// Runs last, after the whole component tree has been added to bgPane.
		UIUtil.setAllTransparent(bgPane);
	}

	/**
	 * The button listeners are registered only for custom tables, since the buttons are null
	 * otherwise. Each one sends its action to the CMYK or LAB method according to the spot field
	 * at click time.
	 */
	@ImplementsInterface
	public void regListeners() {
		// --- init action listeners ---
		if (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
			addBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(spot==SpotModel.CMYK)
						addSpotColor();
					else{
						addSpotColorLab();
					}
				}
			});
			editBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(spot==SpotModel.CMYK)
						editSpotColor();
					else
						editSpotColorLab();
				}
			});
			importBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(spot==SpotModel.LAB){  //lab
							importOtherSpotTable2();
					}else{  //cmyk
						importOtherSpotTable();
					}
						
					
				}
			});
			delBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(spot==SpotModel.CMYK)
						deleteSpotColor();
					else
						deleteSpotColorLab();
				}
			});
			refreshBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
						refreshTable();
					}
				}
			});
			cmykOrLab.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Moves to the next model and swaps the table contents to the vector for that
					// model. Column 0 is hidden again each time LAB is shown, matching initialize.
					spot = spot.nextModel();
					if(spot==SpotModel.LAB){
						spotTable.replace(labData, spot.getColorModeCode());
						TableColumnModel tcm = spotTable.getColumnModel();
						TableColumn tc = tcm.getColumn(0);
						tcm.removeColumn(tc);
						
					}else{
						spotTable.replace(data, spot.getColorModeCode());
					}
					 
					tablePane.repaint();
					// updateUI after repaint re-applies the look and feel, so the swapped columns
					// are drawn afresh.
					tablePane.updateUI();
					
				}
			});
			
		}
		// Each failed check shows a message and returns without disposing, so the dialog stays
		// open and isAbandoned keeps its value.
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isEdit) {
					// new then test catalog name if exists
					catalogName = catalogNameField.getText().trim();
					if(catalogName.trim().equals("")){
						String message = param.getString(
								"spotcolor.tableNameNull",
								"Spot table name can't be null!");
						DialogUtil.showWarningDlg(MyCatalogEditDlg.this, message);
						return;
					}
					// The comparison is done on the lowercased name, so "System" and "SYSTEM" are
					// refused as well.
					if(catalogName.toLowerCase().equals("system")){
						String message=param.getString("spotcolor.nameReserved","This name is reserved by system!");
						DialogUtil.showWarningDlg(MyCatalogEditDlg.this,message);
						return;
					}
					String[] existingNames = MySpotDataManager
							.checkExists(new String[] { catalogName });
					// A null or empty result from checkExists counts as no conflict; otherwise
					// only an exact match of the entered name blocks it.
					if (existingNames != null && existingNames.length > 0) {
						if (CollectionUtil.contains(existingNames, catalogName)) {
							String message = param.getString("message.name.duplicated",
									"Duplicate name exists, please input another name.");
							DialogUtil.showWarningDlg(MyCatalogEditDlg.this, message);
							return;
						}
					}
				}
				// Passes when at least one of the two vectors has entries; a null vector counts as
				// empty.
				if ((data == null || data.size() == 0 || data.isEmpty())&& (labData == null || labData.size() == 0 || labData.isEmpty())) {
					DialogUtil.showErrorDlg(param
							.getResourceString("spotcolor.nulldata"));
					return;
				}
				if(!spotTable.isValidate()){
					DialogUtil.showErrorDlg(param
							.getResourceString("spotcolor.replate.nullname"));
					return;
				}
				// This is the only place that marks the dialog as accepted.
				isAbandoned = false;
				dispose();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel and the window-close handler below both mark the edit abandoned before
				// disposing.
				isAbandoned = true;
				dispose();
			}
		});

		spotTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click opens the editor that matches the table's colour mode: the CMYK
				// editor for mode 1, the LAB editor otherwise. It only applies to custom tables.
				if (e.getClickCount() == 2 && spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
					if(spotTable.getColorMode()==1)
						editSpotColor();
					else
						editSpotColorLab();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (spotType == SpotTypeEnum.PANTONE_SPOTCOLOR&& KeyboardUtil.isShowPopup(e) && spotTable.getColorMode()==1){
					if(spotTable.getSelectedRowCount()>0)
						pop.show(spotTable, e.getX(), e.getY());
				}
			}
		});
		
		import2CustomSpot.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// The chooser gets this dialog as its owner and is only shown if it is not already
				// visible.
				SpotTableChooseDlg dlg=new SpotTableChooseDlg(MyCatalogEditDlg.this);
				if(!dlg.isVisible())
					dlg.setVisible(true);
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
	}
	
	/**
	 * Returns false when newSpotName equals (case-sensitively) the name of any entry in the
	 * current view's vector. For example, with "Red" already present, "Red" gives false and "red"
	 * gives true.
	 */
	private boolean checkNewSpotColorValidity(String newSpotName) {
		if(spot==SpotModel.CMYK){
			for (Object obj : data) {
				CustomSpotColor cs = (CustomSpotColor) obj;
				if (newSpotName.equals(cs.getSpotName())) {
					return false;
				}
			}
		}else{
			for (Object obj : labData) {
				PantoneSpotColor cs = (PantoneSpotColor) obj;
				if (newSpotName.equals(cs.getSpotName())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This is the add button's response method.
	 */
	void addSpotColor() {
		// An empty name and zero values seed the editor. This dialog is passed as the last
		// argument; it implements NameFilter through accept.
		CustomSpotColor spotColor = new CustomSpotColor("", "", 0, 0, 0, 0);
		String title = param.getString("command.add", "Add");
		MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(this, title,
				spotColor, false,this);
		spotEditDlg.pack();
		spotEditDlg.setResizable(false);
		UIUtil.setCenterLocation(this, spotEditDlg);
		spotEditDlg.setVisible(true);

		if (!spotEditDlg.isOperationAbandoned()) {
			CustomSpotColor newSpotColor = spotEditDlg.getSpotColor();
			// The spot is stamped with catalogName as it stands when it is added.
			newSpotColor.setCatalogName(catalogName);
			data.add(newSpotColor);
			refreshTable();
		}
	}
	
	void addSpotColorLab() {
		PantoneSpotColor spotColor = new PantoneSpotColor("", 0, 0, 0);
		String title = param.getString("command.add", "Add");
		MySpotColorLabEditDlg spotEditDlg = new MySpotColorLabEditDlg (this, title,
				spotColor, false,this);
		spotEditDlg.pack();
		spotEditDlg.setResizable(false);
		UIUtil.setCenterLocation(this, spotEditDlg);
		spotEditDlg.setVisible(true);

		if (!spotEditDlg.isOperationAbandoned()) {
			PantoneSpotColor newSpotColor = spotEditDlg.getSpotColor();
			// The LAB entry is appended as returned; no catalog name is set on it here.
			labData.add(newSpotColor);
			refreshTable();
		}
	}

	/**
	 * This is the edit button's response method.
	 */
	void editSpotColor() {
		if (!checkSelectedSpot())
			return;
		// The row is captured before the editor opens, and the result replaces the entry at that
		// index.
		int r = spotTable.getSelectedRow();
		String title = param.getString("command.edit", "Edit");
		MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(this, title,
				(CustomSpotColor) getSelectedSpotColor().clone(), true,this);
		spotEditDlg.pack();
		UIUtil.setCenterLocation(this, spotEditDlg);
		spotEditDlg.setVisible(true);

		if (!spotEditDlg.isOperationAbandoned()) {
			CustomSpotColor newSpotColor = spotEditDlg.getSpotColor();
			data.set(r, newSpotColor);
			refreshTable();
		}
	}
	
	void editSpotColorLab() {
		if (!checkSelectedSpot())
			return;
		int r = spotTable.getSelectedRow();
		String title = param.getString("command.edit", "Edit");
		MySpotColorLabEditDlg spotEditDlg = new MySpotColorLabEditDlg(this, title,
				getSelectedSpotColorLab().clone(), true,this);
		spotEditDlg.pack();
		UIUtil.setCenterLocation(this, spotEditDlg);
		spotEditDlg.setVisible(true);

		if (!spotEditDlg.isOperationAbandoned()) {
			PantoneSpotColor newSpotColor = spotEditDlg.getSpotColor();
			labData.set(r, newSpotColor);
			refreshTable();
		}
	}
	
	private CustomSpotImportDlg importDlg;
	/**
	 * Merges spots chosen in the import dialog into data by name. Names not yet present are
	 * appended. On a conflict the code asks the user, unless 1 or 3 was already chosen, because
	 * those two codes are kept for later conflicts. Codes 2 and 3 skip the import, 4 and -1 stop
	 * the loop, and any other code overwrites the existing spot.
	 */
	private void importOtherSpotTable() {
		importDlg = new CustomSpotImportDlg(UIUtil.getTopFrame(MyCatalogEditDlg.this),spot);
		importDlg.pack();
		UIUtil.setCenterLocation(MyCatalogEditDlg.this, importDlg);
		importDlg.setCurrentSpotGroup(this.catalogName);
		importDlg.setVisible(true);
		
		List<CustomSpotColor> importData = importDlg.getImportingData();
		Map<String, CustomSpotColor> nameMap = new HashMap<String, CustomSpotColor>();
		
		// Maps each existing name to its entry; if two entries share a name, the later one wins in
		// the map.
		for (Object child : data) {
			CustomSpotColor spot = (CustomSpotColor) child;
			nameMap.put(spot.getSpotName(), spot);
		}
		
		// -1 means no choice has been made yet; the dialog returning -1 stops the import like 4.
		int strategy = -1;
		// Runs from the last imported spot to the first. For example, with imports [A, B, C] where
		// B and C already exist: C is asked first; answering 1 overwrites C and then B without
		// asking again, and A is appended. Answering 4 stops at C, so B and A are never handled.
		for (int i = importData.size(); i > 0; i--) {
			CustomSpotColor newSpot = importData.get(i - 1);
			String name = newSpot.getSpotName();
			boolean confict = nameMap.containsKey(name);
			if (confict) {
				if (strategy == 3 || strategy == 1) {
					// Apply-to-all choice
				} else {
					strategy = showOverwriteOptionDlg(MyCatalogEditDlg.this, name);
				}
				CustomSpotColor oldValue = nameMap.get(name);

				if (strategy == 2 || strategy == 3) {
					// keep the existing spot, skip the imported one
				} else if (strategy == 4 || strategy == -1) {
					break;
				} else {
					// Copies value slots 0 to 7 into the existing object. The map and the vector
					// hold the same reference, so the table entry changes in place.
					for (int j = 0; j < 8; j++) {
						oldValue.setValue(newSpot.getValue(j), j);
					}
					continue;
				}

			} else {
				data.add(newSpot);
			}
		}
		// A single model notification after the loop redraws every appended and overwritten row at
		// once.
		AbstractTableModel model = (AbstractTableModel) spotTable.getModel();
		model.fireTableDataChanged();

		spotTable.invalidate();
		this.getContentPane().validate();
	}
	
	/**
	 * Same merge as importOtherSpotTable, but it reads getImportingData2 and works on labData with
	 * PantoneSpotColor entries.
	 */
	private void importOtherSpotTable2() {
		importDlg = new CustomSpotImportDlg(UIUtil.getTopFrame(MyCatalogEditDlg.this),spot);
		importDlg.pack();
		UIUtil.setCenterLocation(MyCatalogEditDlg.this, importDlg);
		importDlg.setCurrentSpotGroup(this.catalogName);
		importDlg.setVisible(true);
		
		List<PantoneSpotColor> importData = importDlg.getImportingData2();
		Map<String, PantoneSpotColor> nameMap = new HashMap<String, PantoneSpotColor>();
		
		for (Object child : labData) {
			PantoneSpotColor spot = (PantoneSpotColor) child;
			nameMap.put(spot.getSpotName(), spot);
		}
		
		int strategy = -1;
		for (int i = importData.size(); i > 0; i--) {
			PantoneSpotColor newSpot = importData.get(i - 1);
			String name = newSpot.getSpotName();
			boolean confict = nameMap.containsKey(name);
			if (confict) {
				if (strategy == 3 || strategy == 1) {
					// Apply-to-all choice
				} else {
					strategy = showOverwriteOptionDlg(MyCatalogEditDlg.this, name);
				}
				PantoneSpotColor oldValue = nameMap.get(name);

				if (strategy == 2 || strategy == 3) {
					// keep the existing spot, skip the imported one
				} else if (strategy == 4 || strategy == -1) {
					break;
				} else {
					for (int j = 0; j < 8; j++) {
						oldValue.setValue(newSpot.getValue(j), j);
					}
					continue;
				}

			} else {
				labData.add(newSpot);
			}
		}
		AbstractTableModel model = (AbstractTableModel) spotTable.getModel();
		model.fireTableDataChanged();

		spotTable.invalidate();
		this.getContentPane().validate();
	}
	
	private void stopTableCellEditing() {
		// Commits a cell edit still in progress before rows are removed, so the editor's value is
		// not written after the indices have shifted.
		TableCellEditor cellEditor = spotTable.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * This is the delete button's response method.
	 */
	void deleteSpotColor() {
		if (!checkSelectedSpot())
			return;

		stopTableCellEditing();
		// Removes from the highest selected index down, because earlier indices do not move. For
		// example, with rows {1, 3} selected, 3 is removed and then 1; going upward would shift
		// old row 3 to index 2 and delete the wrong entry.
		int[] selectedRows = spotTable.getSelectedRows();
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			data.remove(selectedRows[i]);
		}
		refreshTable();
	}
	
	void deleteSpotColorLab() {
		if (!checkSelectedSpot())
			return;

		stopTableCellEditing();
		// Same descending removal as deleteSpotColor, applied to labData.
		int[] selectedRows = spotTable.getSelectedRows();
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			labData.remove(selectedRows[i]);
		}
		refreshTable();
	}

	/**
	 * This is refreshing button's response method.
	 */
	void refreshTable() {
		((AbstractTableModel) spotTable.getModel()).fireTableDataChanged();
		// The model is told every row may have changed, then the scroll pane re-lays out for a new
		// row count.
		tablePane.validate();
	}

	/**
	 * This method is to import spot color which select by operator to custom spotcolor table
	 * @return always true
	 */
	public boolean import2CustomSpotTable(String catname){
		// Sends one HTTP GET per selected row. It reads that row from data as a PantoneSpotColor,
		// since the popup that leads here only appears for Pantone tables. The name and the target
		// table name are UTF-8 encoded in the query; the C, M, Y and K values are added as plain
		// numbers. Request results are not checked.
		int[] rows=spotTable.getSelectedRows();
		for (int row : rows) {
			PantoneSpotColor panColor=(PantoneSpotColor)data.get(row);
			
			String name=panColor.getSpotName();
			String c=String.valueOf(panColor.getCVal()),m=String.valueOf(panColor.getMVal());
			String y=String.valueOf(panColor.getYVal()),k=String.valueOf(panColor.getKVal());
			String aspx="/elecroc/SpecialColor.aspx?act=import2CustomSpot&name="+Coder.encodeUTF8(name)+"&cyan="
									+c+"&magenta="+m+"&yellow="+y+"&black="+k+"&catname="+Coder.encodeUTF8(catname);
			HttpUtil.getHttpRequest(aspx);
			
		}
		return true;
	}
	
	/**
	 * This is to check if any custom spot color selected or not.
	 * 
	 * @return true if is selected.
	 */
	private boolean checkSelectedSpot() {
		// getSelectedRow returns -1 when nothing is selected, and that shows the warning.
		int r = spotTable.getSelectedRow();
		boolean b = (r >= 0) ? true : false;
		if (!b) {
			String message = param.getString("spotcolor.selectSpot",
					"Please select spot!");
			DialogUtil.showWarningDlg(this, message);
		}
		return b;
	}

	private CustomSpotColor getSelectedSpotColor() {
		// Returns null for Pantone tables. The shown edit paths are reached only for custom
		// tables, through the edit button or a double click.
		if (spotType == SpotTypeEnum.PANTONE_SPOTCOLOR)
			return null;
		int r = spotTable.getSelectedRow();
		return (CustomSpotColor) data.get(r);
	}
	
	private PantoneSpotColor getSelectedSpotColorLab() {
		if (spotType == SpotTypeEnum.PANTONE_SPOTCOLOR)
			return null;
		int r = spotTable.getSelectedRow();
		return (PantoneSpotColor) labData.get(r);
	}

	/**
	 * This method is used to query whether the edit was stopped(canceled).
	 * 
	 * @return true if operation abandoned.
	 */
	public boolean isOperationAbandoned() {
		// False until Cancel or the window close sets it, and set back to false by a successful
		// OK.
		return isAbandoned;
	}

	/**
	 * Get the catalog name.
	 * 
	 * @return name
	 */
	public String getCatalogName() {
		// Reads the field live, so for a new table it returns the text as typed, trimmed.
		return catalogNameField.getText().trim();
	}

	/**
	 * Get the CMYK data.
	 * 
	 * @return data
	 */
	public Vector getData() {
		// The same Vector the dialog edited; after the LAB-mode constructor it is null.
		return data;
	}
	
	public Vector getLabData() {
		return labData;
	}
	
	public SpotModel getSpot(){
		return spot;
	}

	/**
	 * This method is to return recycled items' index.
	 * 
	 * @return recycledbin
	 */
	public ArrayList<Integer> getTrashedSpot() {
		return recycleBin;
	}

	private static int showOverwriteOptionDlg(Component owner, String name) {
		// The message is the quoted spot name followed by a localized text. The return value is
		// the option code that the import loops test.
		String msg = "\"" + name + "\" "
				+ param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
		return DialogUtil.showOverwriteOptionDlg(owner, msg);
	}

	/**
	 * NameFilter hook: a name is accepted only if no entry in the current view already uses it.
	 */
	@Override
	public boolean accept(String name) {
		return checkNewSpotColorValidity(name);
	}

}
