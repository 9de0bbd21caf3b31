/*
 * A Swing control that edits the spot color separation setting and the table of specified spot
 * colors. setParamDataToUI loads a separation code and the spot list into the check box, the radio
 * buttons and the data vector behind the table. getParamDataFromUI writes them back. Toolbar
 * buttons add, import, edit, delete or save rows by changing data and then refreshing the table.
 * updateControlStates runs after most changes and enables the list controls only when output is
 * checked and the specified option is chosen.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.jtp.pdftools.param.CustomSpotTableModel;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.TextCellEditor;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.manager.spotcolor.ColorManageSpotTable;
import com.galvovex.elecroc.manager.spotcolor.CustomSpotImportDlg;
import com.galvovex.elecroc.manager.spotcolor.MyCustomSpotTableModel;
import com.galvovex.elecroc.manager.spotcolor.MySpotColorEditDlg;
import com.galvovex.elecroc.manager.spotcolor.MySpotColorTable;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.ColorManageSpot;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * @Description 专色表
 */
public class SpotColorCtrl extends Control implements IParamUI, NameFilter {

	private static final long serialVersionUID = -7727130794734759836L;

	/**
	 * One shared parameter object supplies every localized string and the locale check.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Checking this box enables the three radio buttons; unchecking it is stored as separation
	 * code 1.
	 */
	private JCheckBox outputCheckBox;
	private JRadioButton toPressColorRadioButton;
	private JRadioButton deleteRadioButton;
	private JRadioButton specifiedRadioButton;

	private JButton addSpotBtn;
	private JButton importSpotBtn;
	private JButton editSpotBtn;
	private JButton delSpotBtn;
	private JButton saveSpotBtn;

	private JPanel spotPane;
	private JPanel tablePane;
	private CustomSpotTable spotTable;

	/**
	 * Rows of the spot table; the table model is built from this vector, and each add, import,
	 * edit or delete changes it and then refreshes the table.
	 */
	private Vector<ColorManageSpot> data = new Vector<ColorManageSpot>();

	/**
	 * Kept as a field, but importSpotColor builds a new dialog on each import.
	 */
	private CustomSpotImportDlg spotImportDlg;

	/**
	 * initComponents must run first, because setDefaultParameters calls updateControlStates, which
	 * reads the table and buttons it creates; listeners are attached last.
	 */
	public SpotColorCtrl() {
		initComponents();
		setDefaultParameters();
		regListeners();
	}

	/**
	 * The separation options sit in row 0 at their natural size, while the spot list in row 1
	 * takes all extra width and height.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		add(createSeparationPane(), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(createSpotPane(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private JPanel createSeparationPane() {
		this.outputCheckBox = new JCheckBox();
		this.toPressColorRadioButton = new JRadioButton();
		this.deleteRadioButton = new JRadioButton();
		this.specifiedRadioButton = new JRadioButton();

		// The group lets only one radio button be selected; the check box stays independent of it.
		ButtonGroup group = new ButtonGroup();
		group.add(this.toPressColorRadioButton);
		group.add(this.deleteRadioButton);
		group.add(this.specifiedRadioButton);
		this.outputCheckBox.setText(param.getResourceString("PDFColor.SpotColor.output"));
		this.toPressColorRadioButton.setText(param.getResourceString("PDFColor.SpotColor.toPressColor"));
		this.deleteRadioButton.setText(param.getResourceString("PDFColor.SpotColor.delete"));
		this.specifiedRadioButton.setText(param.getResourceString("PDFColor.SpotColor.specified"));

		JPanel separationPane = new JPanel(new GridBagLayout());
		separationPane.add(this.outputCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		separationPane.add(this.toPressColorRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		separationPane
			.add(this.deleteRadioButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		separationPane.add(this.specifiedRadioButton, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		return separationPane;
	}

	/**
	 * The toolbar goes in grid row 1 and the table in row 2; only the table row grows vertically.
	 */
	private JPanel createSpotPane() {
		this.spotPane = new JPanel(new GridBagLayout());
		this.spotPane.setBorder(BorderFactory.createTitledBorder(param
			.getResourceString("PDFColor.SpotColor.list")));

		this.spotPane.add(createToolBar(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

		this.spotPane.add(createTablePane(), new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		return spotPane;
	}

	/**
	 * The button and icon-name arrays are parallel, so entry i of each belongs to the same button;
	 * icons load from /images/common/<name>.png.
	 */
	private JToolBar createToolBar() {
		this.addSpotBtn = new JButton();
		this.importSpotBtn = new JButton();
		this.editSpotBtn = new JButton();
		this.delSpotBtn = new JButton();
		this.saveSpotBtn = new JButton();

		this.addSpotBtn.setToolTipText(param.getString("output.p1.spot.add.tip", "添加专色"));
		this.importSpotBtn.setToolTipText(param.getString("output.p1.spot.import.tip", "导入专色"));
		this.editSpotBtn.setToolTipText(param.getString("output.p1.spot.edit.tip", "编辑专色"));
		this.delSpotBtn.setToolTipText(param.getString("output.p1.spot.del.tip", "删除专色"));
		this.saveSpotBtn.setToolTipText( param.getString("output.p1.spot.save.tip", "保存专色"));

		AbstractButton[] btns = { this.addSpotBtn, this.importSpotBtn, this.editSpotBtn, this.delSpotBtn,
				this.saveSpotBtn };

		String[] iconName = { "add", "load", "edit", "remove", "save16" };

		for (int i = 0; i < iconName.length; i++) {
			btns[i].setMargin(new Insets(0, 0, 0, 0));

			ImageIcon icon = ResourceLoader
				.getImageIcon(new StringBuilder().append("/images/common/").append(iconName[i]).append(".png")
					.toString());

			btns[i].setIcon(icon);
		}

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
		// The leading glue pushes the buttons to the right; they are added in a different order
		// from the arrays, with import first.
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(this.importSpotBtn);
		toolbar.add(this.addSpotBtn);
		toolbar.add(this.editSpotBtn);
		toolbar.add(this.delSpotBtn);
		toolbar.add(this.saveSpotBtn);

		// Preferred, minimum and maximum are all 200 by 30, so the layout cannot resize the
		// toolbar.
		toolbar.setPreferredSize(new Dimension(200, 30));
		toolbar.setMinimumSize(new Dimension(200, 30));
		toolbar.setMaximumSize(new Dimension(200, 30));

		return toolbar;
	}

	/**
	 * The model is created from the shared data vector; column widths differ only by locale, with
	 * wider name, output and replace columns for Chinese.
	 */
	private JPanel createTablePane() {
		CustomSpotTableModel model = new CustomSpotTableModel(this.data);
		this.spotTable = new CustomSpotTable(model);
		if (param.isChineseLocale()) {
			this.spotTable.getColumn(CustomSpotTableModel.SPOTCOLOR).setPreferredWidth(150);
			this.spotTable.getColumn(CustomSpotTableModel.OUTPUT).setPreferredWidth(90);
			this.spotTable.getColumn(CustomSpotTableModel.REPLACEHEAD).setPreferredWidth(150);
			this.spotTable.getColumn(CustomSpotTableModel.CYAN).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.MAGENTA).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.YELLOW).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.BLACK).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.VIEW).setPreferredWidth(51);
		} else {
			this.spotTable.getColumn(CustomSpotTableModel.SPOTCOLOR).setPreferredWidth(100);
			this.spotTable.getColumn(CustomSpotTableModel.OUTPUT).setPreferredWidth(80);
			this.spotTable.getColumn(CustomSpotTableModel.REPLACEHEAD).setPreferredWidth(100);
			this.spotTable.getColumn(CustomSpotTableModel.CYAN).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.MAGENTA).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.YELLOW).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.BLACK).setPreferredWidth(51);
			this.spotTable.getColumn(CustomSpotTableModel.VIEW).setPreferredWidth(58);
		}

		this.tablePane = ECTablePane.createTablePane(this.spotTable);
		return this.tablePane;
	}

	/**
	 * Builds a row with an empty catalog, the given name, out type TO_PRINT_COLOR and four zero
	 * values; the add button uses it for auto-named rows.
	 */
	private ColorManageSpot createCustomSpotColor(String spotName) {
		ColorManageSpot spotColor = new ColorManageSpot("", spotName, SpotOutType.TO_PRINT_COLOR, 0.0F, 0.0F,
			0.0F, 0.0F);
		return spotColor;
	}

	/**
	 * These defaults match separation code 0: output checked with the print-color option.
	 */
	private void setDefaultParameters() {
		this.outputCheckBox.setSelected(true);
		this.toPressColorRadioButton.setSelected(true);
		this.deleteRadioButton.setSelected(false);
		this.specifiedRadioButton.setSelected(false);
		updateControlStates();
	}

	/**
	 * Computes enablement in two steps: the radios follow the check box, and the list controls
	 * need both the check box and the specified option.
	 */
	private void updateControlStates() {
		boolean b = this.outputCheckBox.isSelected();

		this.toPressColorRadioButton.setEnabled(b);
		this.deleteRadioButton.setEnabled(b);
		this.specifiedRadioButton.setEnabled(b);

		b = b && this.specifiedRadioButton.isSelected();

		// When the list is disabled, any cell edit is ended and the selection cleared; clearing
		// the selection can fire the selection listener, which re-enters this method with the same
		// disabled state.
		if (!b) {
			stopTableCellEditing();
			this.spotTable.clearSelection();
		}

		// Save needs more than one row, which matches the size check in saveSpotColor, so a table
		// holding only one row cannot be saved.
		this.saveSpotBtn.setEnabled(b && this.spotTable.getModel().getRowCount() > 1);
		this.addSpotBtn.setEnabled(b);
		this.importSpotBtn.setEnabled(b);
		this.spotPane.setEnabled(b);
		this.tablePane.setEnabled(b);
		this.spotTable.setEnabled(b);

		// Edit and delete also need a selected row that is not the default spot color, so the
		// default entry cannot be edited or removed.
		boolean selected = this.spotTable.getSelectedRow() >= 0;
		b = (b) && (selected)
			&& (!CustomSpotTableModel.isDefaultSpotColor(this.data
				.get(this.spotTable.getSelectedRow())));

		this.editSpotBtn.setEnabled(b);
		this.delSpotBtn.setEnabled(b);
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		SpotColorData pd = ((PDFColorManagerParamData) paramData).getSpotColorData();
		// Codes map as follows: 0 is output with print color, 1 is no output, 2 is output with the
		// specified table, 3 is output with delete; any other code is treated like 1.
		switch (pd.getSpotSeparation()) {
		case 0:
			this.outputCheckBox.setSelected(true);
			this.toPressColorRadioButton.setSelected(true);
			break;
		case 1:
			this.outputCheckBox.setSelected(false);
			this.toPressColorRadioButton.setSelected(true);
			break;
		case 2:
			this.outputCheckBox.setSelected(true);
			this.specifiedRadioButton.setSelected(true);
			break;
		case 3:
			this.outputCheckBox.setSelected(true);
			this.deleteRadioButton.setSelected(true);
			break;
		// In the no-output cases the print-color radio is still selected, so checking the box
		// again shows that option.
		default:
			this.outputCheckBox.setSelected(false);
			this.toPressColorRadioButton.setSelected(true);
		}

		// The vector is cleared and refilled in place rather than replaced, because the table
		// model was built from this same vector.
		this.data.clear();
		this.data.addAll(pd.getSpecifiedSpotTable());
		refreshTable();

		updateControlStates();
	}

	public void getParamDataFromUI(IParamData paramData) {
		SpotColorData pd = ((PDFColorManagerParamData) paramData).getSpotColorData();
		// This is the reverse of the mapping in setParamDataToUI; if the box is checked but no
		// radio is selected, the stored code is left as it was.
		if (this.outputCheckBox.isSelected()) {
			if (this.toPressColorRadioButton.isSelected()) {
				pd.setSpotSeparation(0);
			} else if (this.deleteRadioButton.isSelected()) {
				pd.setSpotSeparation(3);
			} else if (this.specifiedRadioButton.isSelected()) {
				pd.setSpotSeparation(2);
			}
		} else {
			pd.setSpotSeparation(1);
		}

		// The data vector itself is handed to the parameter object.
		pd.setSpecifiedSpotTable(this.data);
	}

	/**
	 * All three radio buttons share one listener that only re-runs updateControlStates; each
	 * toolbar action first ends any cell edit so that a half-typed value is committed or rejected
	 * before rows change.
	 */
	public void regListeners() {
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpotColorCtrl.this.updateControlStates();
			}
		};
		// Sets the radios' enabled state from the box and then recomputes the rest of the panel.
		this.outputCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = SpotColorCtrl.this.outputCheckBox.isSelected();
				SpotColorCtrl.this.toPressColorRadioButton.setEnabled(b);
				SpotColorCtrl.this.deleteRadioButton.setEnabled(b);
				SpotColorCtrl.this.specifiedRadioButton.setEnabled(b);
				SpotColorCtrl.this.updateControlStates();
			}
		});
		this.toPressColorRadioButton.addActionListener(listener);
		this.deleteRadioButton.addActionListener(listener);
		this.specifiedRadioButton.addActionListener(listener);

		// Adding needs no dialog: it appends a row with the next free Spot_n name and default
		// values.
		this.addSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpotColorCtrl.this.stopTableCellEditing();
				ColorManageSpot spotColor = SpotColorCtrl.this.createCustomSpotColor(SpotColorCtrl.this
					.getAutoSpotName());
				SpotColorCtrl.this.data.add(spotColor);
				SpotColorCtrl.this.refreshTable();
				SpotColorCtrl.this.updateControlStates();
			}
		});
		this.editSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpotColorCtrl.this.stopTableCellEditing();
				SpotColorCtrl.this.editSpotColor();
			}
		});
		this.importSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpotColorCtrl.this.stopTableCellEditing();
				SpotColorCtrl.this.importSpotColor();
				SpotColorCtrl.this.updateControlStates();
			}
		});
		this.delSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpotColorCtrl.this.stopTableCellEditing();
				SpotColorCtrl.this.deleteSpotColor();
				SpotColorCtrl.this.updateControlStates();
			}
		});
		this.saveSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpotColorCtrl.this.stopTableCellEditing();
				SpotColorCtrl.this.saveSpotColor();
			}
		});

		// Adjusting events are ignored, so a drag selection updates the buttons once, when it
		// settles.
		this.spotTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					SpotColorCtrl.this.updateControlStates();
			}
		});
	}

	public void removeListeners() {
	}

	/**
	 * Dialogs opened from this panel are owned by the top dialog that contains it.
	 */
	private Dialog getOwner() {
		return UIUtil.getTopDialog(this);
	}

	/**
	 * Opens the edit dialog on a blank spot and passes this control, whose accept method reports
	 * whether a name is free; on confirm the result gets an empty catalog and print-color out type
	 * before it is appended.
	 */
	private void addSpotColor() {
		CustomSpotColor spotColor = createCustomSpotColor("");
		String title = param.getString("command.add", "Add");
		Dialog owner = getOwner();
		MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(owner, title, spotColor, false, this);
		spotEditDlg.pack();
		spotEditDlg.setResizable(false);
		spotEditDlg.setLocationRelativeTo(owner);
		spotEditDlg.setVisible(true);

		if (!spotEditDlg.isOperationAbandoned()) {
			ColorManageSpot newSpotColor = (ColorManageSpot) spotEditDlg.getSpotColor();
			newSpotColor.setCatalogName("");
			newSpotColor.setOutType(SpotOutType.TO_PRINT_COLOR);
			this.data.add(newSpotColor);
			refreshTable();
		}
	}

	/**
	 * Tries Spot_0, Spot_1 and so on, and returns the first name no row has. For example, with
	 * rows Spot_0 and Spot_2 the loop rejects index 0, accepts index 1 and returns Spot_1.
	 */
	private String getAutoSpotName() {
		String spotNamePrefix = "Spot_";
		int index = 0;
		String targetName;
		while (true) {
			targetName = new StringBuilder().append(spotNamePrefix).append(index).toString();
			boolean used = false;
			for (CustomSpotColor spotColor : this.data) {
				// Null rows are skipped, so they never block a name.
				if (spotColor == null)
					continue;
				if (targetName.equals(spotColor.getSpotName())) {
					used = true;
					break;
				}
			}
			if (!used)
				break;
			index++;
		}

		return targetName;
	}

	/**
	 * The row index is read before the dialog opens, and the dialog works on a clone, so data
	 * changes only when the edit is confirmed; a cancelled dialog leaves the row untouched.
	 */
	private void editSpotColor() {
		if (!checkSelectedSpot())
			return;

		int r = this.spotTable.getSelectedRow();

		String title = param.getString("command.edit", "Edit");
		Dialog owner = getOwner();
		MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(owner, title, (ColorManageSpot) getSelectedSpotColor()
			.clone(), true, this);
		spotEditDlg.pack();
		spotEditDlg.setLocationRelativeTo(owner);
		spotEditDlg.setVisible(true);

		if (!spotEditDlg.isOperationAbandoned()) {
			ColorManageSpot newSpotColor = (ColorManageSpot) spotEditDlg.getSpotColor();
			this.data.set(r, newSpotColor);
			refreshTable();
		}
	}

	/**
	 * Merges the spots chosen in the import dialog into data by name, asking how to handle each
	 * name that already exists.
	 */
	private void importSpotColor() {
		Dialog owner = getOwner();
		this.spotImportDlg = new CustomSpotImportDlg(owner);
		this.spotImportDlg.pack();
		this.spotImportDlg.setLocationRelativeTo(owner);
		this.spotImportDlg.setVisible(true);

		List<CustomSpotColor> importData = this.spotImportDlg.getImportingData();

		// The name map is built once, before the loop, so spots appended during this import are
		// not in it; two imported spots with the same new name are both added.
		Map<String,ColorManageSpot> nameMap = new HashMap<String, ColorManageSpot>();
		for (ColorManageSpot spot : data) {
			nameMap.put(spot.getSpotName(), spot);
		}

		String msg = new StringBuilder().append("\"%s\" ")
			.append(param.getString("output.p1.tip6", "同名专色已经存在，是否替换？")).toString();
		// Holds the last answer from the overwrite dialog; -1 means no answer yet.
		int strategy = -1;
		// Walks the import list from last to first.
		for (int i = importData.size(); i > 0; i--) {
			CustomSpotColor newSpot = importData.get(i - 1);
			String name = newSpot.getSpotName();
			ColorManageSpot newColorSpot = new ColorManageSpot(newSpot.getCatalogName(), name, newSpot.getCyan(),
				newSpot.getMagenta(), newSpot.getYellow(), newSpot.getBlack());
			boolean confict = nameMap.containsKey(name);
			if (confict) {
				// After an answer of 1 or 3 the dialog is no longer shown, and that answer is
				// reused for every later conflict.
				if (strategy != 3 && strategy != 1) {
					String tip = String.format(msg, new Object[] { name });
					strategy = DialogUtil.showOverwriteOptionDlg(this, tip);
				}

				ColorManageSpot oldValue = nameMap.get(name);

				// Answers -1 and 4 end the loop by setting i to 0; spots already merged stay in
				// data.
				switch (strategy) {
				case -1:
				case 4:
					// stop importing the remaining spots
					i = 0;
					break;
				// Answers 2 and 3 keep the existing row unchanged for this name.
				case 2:
				case 3:
					break;
				// Any other answer copies value indexes 0 through 7 from the imported spot into
				// the existing row, which keeps its place in the table.
				default:
					for (int j = 0; j < 8; j++) {
						oldValue.setValue(newSpot.getValue(j), j);
					}
				}
			} else {
				// A spot with a new name is appended with print-color out type and an empty
				// replacement name.
				newColorSpot.setOutType(SpotOutType.TO_PRINT_COLOR);
				newColorSpot.setReplaceBy("");
				data.add(newColorSpot);
			}
		}

		// The table is refreshed once, after the whole merge.
		AbstractTableModel model = (AbstractTableModel) this.spotTable.getModel();
		model.fireTableDataChanged();

		this.spotTable.invalidate();
		this.tablePane.revalidate();
		this.spotPane.revalidate();
	}

	/**
	 * Returns true when no cell is being edited; otherwise returns the editor's own result, which
	 * is false when it refuses the typed value and keeps editing.
	 */
	private boolean stopTableCellEditing() {
		TableCellEditor cellEditor = this.spotTable.getCellEditor();
		if (cellEditor != null) {
			return cellEditor.stopCellEditing();
		}
		return true;
	}

	/**
	 * Nothing happens unless a row is selected and the confirm dialog returns 0.
	 */
	private void deleteSpotColor() {
		if (!checkSelectedSpot()) {
			return;
		}

		Dialog owner = getOwner();
		int ret = DialogUtil.showConfirmDlg(owner, param.getString("output.p1.tip11", "确认删除选中的专色吗？"),
			param.getString("message.warn", "Warning"));

		if (ret != 0) {
			return;
		}

		// Selected row indexes are used directly as data indexes and removed from highest to
		// lowest, so each removal leaves the lower indexes valid; rows 1 and 3 are removed as 3
		// first, then 1.
		int[] selectedRows = this.spotTable.getSelectedRows();
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			this.data.remove(selectedRows[i]);
		}
		refreshTable();
	}

	/**
	 * Merges the table's spots into a custom spot catalog that the user picks from a combo box,
	 * then stores that catalog with updateCustomSpotTable.
	 */
	@SuppressWarnings("unchecked")
	private void saveSpotColor() {
		if (!checkParam()) {
			return;
		}

		MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) this.spotTable.getModel();
		List<IOutSpotColor> spots = tableModel.getData();

		// One row or fewer counts as nothing to save and only shows a warning.
		if (spots.size() <= 1) {
			DialogUtil.showWarningDlg(param.getString("output.p1.tip7", "没有专色需要保存！"));
			return;
		}

		JLabel label = new JLabel(param.getString("output.p1.customSpotTable", "自定义专色模拟表"));
		JComboBox comboBox = new JComboBox();
		// This local data shadows the field and holds catalog info entries, not table rows.
		Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
		for (Info info : data) {
			comboBox.addItem(info.getValue(0));
		}

		// Option type 2 is OK_CANCEL_OPTION and message type 3 is QUESTION_MESSAGE in JOptionPane.
		int ret = JOptionPane.showOptionDialog(this, new Object[] { label, comboBox }, param.getString(
			"output.p1.saveSpotTable", "保存自定义专色模拟表"), 2, 3, null, null, null);

		// Return value 2 is CANCEL_OPTION and -1 is CLOSED_OPTION, so only OK goes on to save.
		if ((ret != 2) && (ret != -1)) {
			if (comboBox.getSelectedItem() == null) {
				DialogUtil.showErrorDlg(param.getString("output.p1.tip8", "未选择专色模拟表!"));
				return;
			}

			String catalog = (String) comboBox.getSelectedItem();
			Vector<CustomSpotColor> oldSpotList = MySpotDataManager.getCustomSpotTableData(catalog);

			// Uses the same answer codes as importSpotColor: answers 1 and 3 are reused for every
			// later conflict.
			int replaceStrategy = -1;
			String msg = new StringBuilder().append("%s")
				.append(param.getString("output.p1.tip6", "同名专色已经存在，是否替换？")).toString();
			for (IOutSpotColor newSpotColor : spots) {
				String name = newSpotColor.getSpotName();

				// A row named Default spot, in any letter case, is never written to the catalog.
				if ("Default spot".equalsIgnoreCase(name))
					continue;
				IOutSpotColor exsitSpot = null;
				for (IOutSpotColor oldSpotColor : oldSpotList) {
					if (!oldSpotColor.getSpotName().equals(name))
						continue;

					// Answers 4 and -1 return at once, so the catalog is not stored and the spots
					// not yet processed are never looked at.
					if ((replaceStrategy != 1) && (replaceStrategy != 3)) {
						String tip = String.format(msg, new Object[] { name });
						replaceStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
					}

					/* 选择"取消"退出 */
					if ((replaceStrategy == 4) || (replaceStrategy == -1)) {
						return;
					}
					exsitSpot = oldSpotColor;
					break;
				}

				// Answers 0 and 1 copy value indexes 2 through 7 into the catalog's existing spot,
				// and control then falls into case 2, which only breaks; other answers leave it
				// unchanged. A spot with a new name gets this catalog's name and is appended to
				// the list.
				if (exsitSpot != null) {
					switch (replaceStrategy) {
					case 0:
					case 1:
						for (int i = 2; i < 8; i++)
							exsitSpot.setValue(newSpotColor.getValue(i), i);
					case 2:
						break;
					}
				} else {
					((CustomSpotColor) newSpotColor).setCatalogName(catalog);
					oldSpotList.add((CustomSpotColor) newSpotColor);
				}
			}

			// The merged list is stored with an empty second list.
			MySpotDataManager.updateCustomSpotTable(catalog, oldSpotList, Collections.EMPTY_LIST);
		}
	}

	/**
	 * Tells the table to re-read every row after data has changed, then lays the pane out again.
	 */
	private void refreshTable() {
		((AbstractTableModel) this.spotTable.getModel()).fireTableDataChanged();
		this.tablePane.revalidate();
	}

	/**
	 * Precondition: a row is selected, which checkSelectedSpot ensures before this is called; a
	 * row index is read as a data index.
	 */
	private CustomSpotColor getSelectedSpotColor() {
		int r = this.spotTable.getSelectedRow();
		return (CustomSpotColor) this.data.get(r);
	}

	/**
	 * Accepts a name only when no row in data already has exactly that name; the check is
	 * case-sensitive.
	 */
	public boolean accept(String name) {
		return checkNewSpotColorValidity(name);
	}

	private boolean checkNewSpotColorValidity(String newSpotName) {
		for (CustomSpotColor spot : this.data) {
			if (newSpotName.equals(spot.getSpotName())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Used only by the name cell editor: it returns false when no cell is being edited, and
	 * otherwise checks the other rows' names in column 1.
	 */
	private boolean isUsed(String spotName) {
		if (!this.spotTable.isEditing()) {
			return false;
		}
		int rowCount = this.spotTable.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// The row being edited is skipped, so keeping a row's own name is allowed.
			if (i == this.spotTable.getEditingRow())
				continue;
			String currenName = this.spotTable.getValueAt(i, 1).toString();
			if (currenName.equals(spotName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Shows a warning and returns false when no row is selected.
	 */
	private boolean checkSelectedSpot() {
		int r = this.spotTable.getSelectedRow();
		boolean b = r >= 0;
		if (!b) {
			String message = param.getString("spotcolor.selectSpot", "Please select spot!");
			DialogUtil.showWarningDlg(this, message);
		}
		return b;
	}

	/**
	 * Fails without a message if any name in column 1 is null or empty; otherwise the result
	 * depends on whether the current edit can be ended.
	 */
	private boolean checkParam() {
		int row = this.spotTable.getRowCount();

		for (int i = 0; i < row; i++) {
			Object object = this.spotTable.getValueAt(i, 1);
			if (object == null || object.equals("")) {
				return false;
			}
		}

		return stopTableCellEditing();
	}

	/**
	 * No resource component map is provided.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		return null;
	}

	/**
	 * Uses the same check as saving: all names filled in and any pending cell edit accepted.
	 */
	public boolean checkConsistency() {
		return checkParam();
	}

	/**
	 * Table with per-row editors: the out-type and replace combo boxes, both inherited, are
	 * refilled for the row being edited each time editing starts.
	 */
	class CustomSpotTable extends ColorManageSpotTable {

		private static final long serialVersionUID = 3797059339254995139L;

		public CustomSpotTable(MyCustomSpotTableModel model) {
			super(model);
		}

		/**
		 * The default spot color row may choose only print color, ignore or output; other rows may
		 * choose every SpotOutType value.
		 */
		private void updateOutTypeEditorModel(MyCustomSpotTableModel tableModel, int row, int column) {
			ColorManageSpot color = (ColorManageSpot) tableModel.get(row);
			if (!CustomSpotTableModel.isDefaultSpotColor(color)) {
				this.outTypeEditorCom.removeAllItems();
				for (SpotOutType spotOutType : SpotOutType.values())
					this.outTypeEditorCom.addItem(spotOutType);
			} else {
				this.outTypeEditorCom.removeAllItems();
				this.outTypeEditorCom.addItem(SpotOutType.TO_PRINT_COLOR);
				this.outTypeEditorCom.addItem(SpotOutType.IGNORE);
				this.outTypeEditorCom.addItem(SpotOutType.OUTPUT);
			}
		}

		/**
		 * Lists only the names of other rows whose out type is OUTPUT, skipping null rows and the
		 * default spot. For example, with rows A as OUTPUT, B as print color and C as OUTPUT,
		 * editing C offers only A.
		 */
		private void updateReplaceEditorModel(MyCustomSpotTableModel tableModel, int row, int column) {
			this.replaceEditorCom.removeAllItems();

			for (int i = 0; i < tableModel.getRowCount(); i++) {
				if (row == i)
					continue;
				ColorManageSpot spotColor = (ColorManageSpot) tableModel.get(i);

				if ((spotColor == null) || (CustomSpotTableModel.isDefaultSpotColor(spotColor))) {
					continue;
				}

				if (spotColor.getOutType() == SpotOutType.OUTPUT) {
					String name = spotColor.getSpotName();
					this.replaceEditorCom.addItem(name);
				}
			}
		}

		/**
		 * Installs renderers and editors according to the inherited mode flags.
		 */
		protected void updateRenderEditor() {
			TableCellEditor colorNameEditor = createNameCellEditor();
			TableCellEditor separationEditor = createSeparationCellEditor();
			TableColumnModel colModel = getColumnModel();

			// Outside Pantone mode, column 0 shows ids, column 1 edits names, column 2 edits the
			// out type and column 3 edits the replacement name.
			if (!this.isPantoneModel) {
				colModel.getColumn(0).setCellRenderer(new MySpotColorTable.IdCellRenderer(this));
				colModel.getColumn(1).setCellEditor(colorNameEditor);

				// The combo is refilled for the edited row just before its editor component is
				// returned, so the choices always reflect the current rows.
				colModel.getColumn(2).setCellEditor(
					new DefaultCellEditor(this.outTypeEditorCom) {
						private static final long serialVersionUID = 4979866129865037583L;

						public Component getTableCellEditorComponent(JTable table, Object value,
								boolean isSelected, int row, int column) {
							MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) table.getModel();
							SpotColorCtrl.CustomSpotTable.this.updateOutTypeEditorModel(tableModel, row,
								column);
							return super.getTableCellEditorComponent(table, value, isSelected, row,
								column);
						}
					});
				colModel.getColumn(3).setCellEditor(
					new DefaultCellEditor(this.replaceEditorCom) {
						private static final long serialVersionUID = -1883421967317139193L;

						public Component getTableCellEditorComponent(JTable table, Object value,
								boolean isSelected, int row, int column) {
							MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) table.getModel();
							SpotColorCtrl.CustomSpotTable.this.updateReplaceEditorModel(tableModel, row,
								column);
							return super.getTableCellEditorComponent(table, value, isSelected, row,
								column);
						}

						// An empty selection is returned as an empty string rather than null.
						public Object getCellEditorValue() {
							Object value = super.getCellEditorValue();
							return value == null ? "" : value;
						}
					});

				// Columns 4 up to the one before the last get the value renderer and the
				// separation editor; for example, with 9 columns lastIndex is 8, so columns 4
				// through 7 are covered and column 8 shows the color swatch.
				int lastIndex = colModel.getColumnCount() - 1;
				SpotColorCtrl.CustomSpotTable.SpotColorValue colorValue = new SpotColorCtrl.CustomSpotTable.SpotColorValue();
				for (int i = 4; i < lastIndex; i++) {
					colModel.getColumn(i).setCellRenderer(colorValue);
					colModel.getColumn(i).setCellEditor(separationEditor);
				}

				colModel.getColumn(lastIndex).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
			} else if (this.colorMode == 1) {
				colModel.getColumn(6).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
			} else {
				colModel.getColumn(5).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
			}
		}

		/**
		 * Renders a value cell with the standard label, except that it returns null for the
		 * default spot color row.
		 */
		class SpotColorValue extends DefaultTableCellRenderer {

			private static final long serialVersionUID = 2607428912741234358L;

			SpotColorValue() {
			}

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				CustomSpotColor color;
				MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) table.getModel();
				color = (CustomSpotColor) tableModel.get(row);

				if (CustomSpotTableModel.isDefaultSpotColor(color)) {
					return null;
				}

				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}

		/**
		 * Wraps the inherited color editor.
		 */
		protected TableCellEditor createSeparationCellEditor() {
			DefaultCellEditor separationEditor = new DefaultCellEditor(this.colorEditor);
			// Editing a value cell starts only on a double click.
			separationEditor.setClickCountToStart(2);
			return separationEditor;
		}

		protected IntField createSeparationEditor() {
			return super.createSeparationEditor();
		}

		/**
		 * Before accepting a typed name, the checker calls isUsed; if another row already has it,
		 * a warning is shown and the value is rejected.
		 */
		protected TableCellEditor createNameCellEditor() {
			TextCellEditor textCellEditor = new TextCellEditor(this.nameEditor,
				new TextCellEditor.IDataChecker() {
					public boolean check(Object newValue) {
						if (SpotColorCtrl.this.isUsed(newValue.toString())) {
							DialogUtil.showWarningDlg(SpotColorCtrl.param.getString("output.p1.tip9",
								"此专色名已经被占用！"));
							return false;
						}

						return true;
					}
				});
			return textCellEditor;
		}

		/**
		 * The name field refuses the characters in FilterField.FILE_NAME_INVALIDATE.
		 */
		protected JTextField createNameEditor() {
			FilterField nameEditor = new FilterField();
			nameEditor.setIllegalChars(FilterField.FILE_NAME_INVALIDATE);
			nameEditor.addFocusListener(new FocusListener() {
				// All text is selected on focus, so typing replaces the old name.
				public void focusGained(FocusEvent e) {
					JTextField field = (JTextField) e.getSource();
					field.selectAll();
				}

				public void focusLost(FocusEvent e) {
				}
			});
			return nameEditor;
		}
	}
}
