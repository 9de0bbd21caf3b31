/*
 * Builds a Swing settings panel for spot colours in PDF tools output and moves those settings
 * between the widgets and a PDFToolsParamData. Four grouped radio buttons pick a mode: no spot,
 * rule output with a spot table, spot conversion with a table and a tolerance, or suffix editing.
 * The status methods and updateControlStates enable only the widgets that belong to the chosen
 * mode. The spot table shows either the CMYK list data or the LAB list labData; the CMYK/LAB
 * button swaps between them through CustomSpotTable.replace. The conversion table shows dataC.
 * setParamDataToUI refills the three vectors in place, getParamDataFromUI hands them back, and the
 * toolbar handlers add, import, delete and save rows in whichever list is active.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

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
import com.galvovex.elecroc.manager.spotcolor.SpotModel;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.ColorManageSpot;
import com.galvovex.elecroc.model.spot.ConvSpot;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpot;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
 * Implements NameFilter through accept, which rejects names already used in data. The panel passes
 * itself to MySpotColorEditDlg when that dialog is opened.
 */
public class SpotColorControl extends Control 
					implements IParamUI, NameFilter {

	private static final long serialVersionUID = -7727130794734759836L;

	/**
	 * Static, so every instance and the inner table use the same SystemParam for localized strings
	 * and locale checks.
	 */
	static SystemParam param = SystemParam.getInstance();

	private JRadioButton noSpotCheckBox;
	private JRadioButton ruleOutputCheckBox;
	private JRadioButton spotCheckBox;//选择专色转CMYK

	/**
	 * Fourth member of the mode group. When it is selected, setEditStatus enables the suffix
	 * controls.
	 */
	private JRadioButton enableSpot;
	
	//未作分色输出
	private JRadioButton toPressColorRadioButton;
	/**
	 * These three buttons are never shown and have their own group. Their selection still drives
	 * updateControlStates and the spotSeparation code written by getParamDataFromUI.
	 */
	private JRadioButton deleteRadioButton;
	private JRadioButton specifiedRadioButton;

	private JButton addSpotBtn;
	private JButton importSpotBtn;
	private JButton editSpotBtn;
	private JButton delSpotBtn;
	private JButton saveSpotBtn;
	
	/**
	 * Steps spot to the next SpotModel through nextModel, then swaps the table to the matching
	 * list.
	 */
	private JButton cmykOrLab;

     /**
      * Current colour model of the spot table. Most handlers use it to choose between data and
      * labData. It starts as CMYK and is restored from the saved spot name.
      */
     private SpotModel spot = SpotModel.CMYK;
     /**
      * Rows of the spot table while in LAB mode.
      */
     private Vector<PantoneSpot> labData = new Vector<PantoneSpot>();
     
	private JPanel spotPane;
	private JPanel tablePane;
	/**
	 * One table serves both modes; replace swaps its model and editors.
	 */
	private CustomSpotTable spotTable;
	
	//设置专色转CMYK部分
	private JButton addButton;
	private JButton delButton;
	
	private CustomSpotConvTable convTable;
	private JPanel ConvPane;
    
    /**
     * Tolerance for the conversion section, built with the bounds 0 and 100. The param methods
     * read and write it as an int.
     */
    private IntField toleranceField=new IntField(0, 100, 1);

	private JLabel toleranceLabel=new JLabel(param.getString("inksave.tolerance", "容忍度"));
	
	private JLabel changeFromLab=new JLabel(param.getResourceString("pdftools.changeFromLab"));
	private JLabel changeToLab=new JLabel(param.getResourceString("pdftools.changeToLab"));
	
	private JComboBox suffix;
	private JLabel desLab=new JLabel(param.getResourceString("pdftools.desLab"));
	
	private JCheckBox spotPostfix=new JCheckBox(param.getResourceString("pdftools.spotpostfix"));
	
	/**
	 * Rows of the spot table in CMYK mode; the first CustomSpotTableModel is built over this
	 * vector.
	 */
	private Vector<ColorManageSpot> data = new Vector<ColorManageSpot>();
	/**
	 * Rows of the conversion table.
	 */
	private Vector<ConvSpot> dataC=new Vector<ConvSpot>();
	/**
	 * Held in a field but recreated on every import.
	 */
	private CustomSpotImportDlg spotImportDlg;

	/**
	 * The order matters. The widgets must exist before setDefaultParameters calls
	 * updateControlStates, which reads spotTable, spotPane and tablePane. Listeners are registered
	 * last.
	 */
	public SpotColorControl() {
		super();
		initComponents();
		setDefaultParameters();
		regListeners();
	}

	private void initComponents() {
		createMainPane();
	}

	private void createMainPane() {
		setLayout(new GridBagLayout());

		noSpotCheckBox = new JRadioButton();
		ruleOutputCheckBox = new JRadioButton();
		spotCheckBox = new JRadioButton();
		enableSpot = new JRadioButton();
	
		toPressColorRadioButton = new JRadioButton();
		deleteRadioButton = new JRadioButton();
		specifiedRadioButton = new JRadioButton();

		// Group g makes the four mode buttons mutually exclusive, and g2 does the same for the
		// three hidden separation buttons.
		ButtonGroup g = new ButtonGroup();
		g.add(noSpotCheckBox);
		g.add(ruleOutputCheckBox);
		g.add(spotCheckBox);
		g.add(enableSpot);
		noSpotCheckBox.setSelected(false);
		ButtonGroup g2 = new ButtonGroup();
		g2.add(toPressColorRadioButton);
		g2.add(deleteRadioButton);
		g2.add(specifiedRadioButton);
		// With specifiedRadioButton on here and ruleOutputCheckBox on from setDefaultParameters,
		// updateControlStates can enable the spot table.
		specifiedRadioButton.setSelected(true);

		//禁用印刷色
		noSpotCheckBox.setText(param.getResourceString("pdftools.nospot"));

		ruleOutputCheckBox.setText(param.getResourceString("PDFColor.SpotColor.output"));
		spotCheckBox.setText(param.getResourceString("pdftools.spot.convert"));
		enableSpot.setText(param.getResourceString("pdftools.enableSpot"));

		toPressColorRadioButton.setText(param.getResourceString("PDFColor.SpotColor.toPressColor"));
		deleteRadioButton.setText(param.getResourceString("PDFColor.SpotColor.delete"));
		specifiedRadioButton.setText(param.getResourceString("PDFColor.SpotColor.specified"));
		
		//toPressColorRadioButton、deleteRadioButton、specifiedRadioButton隐藏
		specifiedRadioButton.setVisible(false);
		toPressColorRadioButton.setVisible(false);
		deleteRadioButton.setVisible(false);
		
		//禁用印刷色
		add(noSpotCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		
		// Rows 1 and 2 both have weighty 1.0, so extra height is split between the rule-output
		// table and the conversion table. The 400x400 preferred size gives the first one its
		// starting size.
		JPanel panel = createSeparationPane();
		panel.setPreferredSize(new Dimension(400, 400));
		add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5), 0, 0));
		//设置专色转CMYK部分		
		add(createConvPane(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));
		// Row 3 has no weight and no fill, so it keeps its natural size.
		add(createEnableSpotPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
	}

	private JPanel createSeparationPane() {
		JPanel separationPane = new JPanel(new GridBagLayout());
		// Row 0 holds the rule-output button, and row 1 holds the three hidden buttons side by
		// side. Row 2 holds the spot toolbar and table, spanning all three columns.
		separationPane.add(ruleOutputCheckBox, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		separationPane.add(toPressColorRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 15, 5, 5), 0, 0));
		separationPane.add(deleteRadioButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		separationPane.add(specifiedRadioButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		separationPane.add(createSpotPane(), new GridBagConstraints(0, 2, 3, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));
		return separationPane;
	}

	private JPanel createSpotPane() {
		// The toolbar sits above the table, and only the table row takes vertical weight. The
		// spotPane and tablePane fields set here are used later to enable and revalidate the
		// section.
		spotPane = new JPanel(new GridBagLayout());
		spotPane.add(createToolBar(), new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		spotPane.add(createTablePane(), new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5), 0, 0));
		spotPane.setPreferredSize(new Dimension(400, 150));
		spotPane.setMinimumSize(new Dimension(400, 150));
		return spotPane;
	}

	private JToolBar createToolBar() {
		JLabel label = new JLabel(param
				.getResourceString("PDFColor.SpotColor.list"));
		addSpotBtn = new JButton();
		importSpotBtn = new JButton();
		editSpotBtn = new JButton();
		delSpotBtn = new JButton();
		saveSpotBtn = new JButton();
		cmykOrLab=new JButton("CMYK/LAB");

		addSpotBtn.setToolTipText(param.getString("output.p1.spot.add.tip","添加专色"));
		importSpotBtn.setToolTipText(param.getString("output.p1.spot.import.tip","导入专色"));
		editSpotBtn.setToolTipText(param.getString("output.p1.spot.edit.tip","编辑专色"));
		delSpotBtn.setToolTipText(param.getString("output.p1.spot.del.tip","删除专色"));
		saveSpotBtn.setToolTipText(param.getString("output.p1.spot.save.tip","保存专色"));
		
		// btns and iconName are paired by index, so both arrays must keep the same length and
		// order. Each icon is loaded from /images/common/ plus the name plus .png.
		AbstractButton[] btns = { addSpotBtn, importSpotBtn, editSpotBtn,
				delSpotBtn, saveSpotBtn };
		String[] iconName = { "add", "load", "edit", "remove", "save16" };

		for (int i = 0; i < iconName.length; i++) {
			btns[i].setMargin(new Insets(0, 0, 0, 0));
			ImageIcon icon = ResourceLoader.getImageIcon("/images/common/"
					+ iconName[i] + ".png");
			btns[i].setIcon(icon);
		}
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");
		toolbar.setMargin(new Insets(15, 5, 5, 5));
		// The strut, the label and then the glue push the buttons to the right end of the toolbar.
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(label);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(cmykOrLab);
		toolbar.add(importSpotBtn);
		toolbar.add(addSpotBtn);
		toolbar.add(delSpotBtn);
		toolbar.add(saveSpotBtn);

		// Preferred, minimum and maximum are all 200x30, which fixes the toolbar height inside the
		// GridBag row.
		toolbar.setPreferredSize(new Dimension(200, 30));
		toolbar.setMinimumSize(new Dimension(200, 30));
		toolbar.setMaximumSize(new Dimension(200, 30));
		return toolbar;
	}

	//专色转CMYK
	private JPanel createConvPane() {
		JPanel separationPane = new JPanel(new GridBagLayout());
		separationPane.add(spotCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		separationPane.add(createSpotConvertPane(), new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5), 0, 0));
		return separationPane;
	}
	
	private JPanel createSpotConvertPane() {
		toleranceField.setTooltipEnable(true);
		toleranceField.setColumns(8);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// The toolbar goes in row 1, the weighted table in row 2 and the tolerance line in row 3.
		panel.add(createConvToolBar(), new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		panel.add(createSpotTablePane(), new GridBagConstraints(0, 2, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,new Insets(0, 5, 0, 5), 0, 0));
		panel.add(creatTolePane(), new GridBagConstraints(0, 3, 1, 1,
				1.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		return panel;
	}
	
	private JPanel creatTolePane() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// A fixed 450-pixel strut pushes the tolerance label and field to the right.
		panel.add(Box.createHorizontalStrut(450));
		panel.add(toleranceLabel);
		panel.add(Box.createHorizontalStrut(3));
		panel.add(toleranceField);
		return panel;
	}
	
	private JToolBar createConvToolBar() {
		JLabel label = new JLabel(param
				.getResourceString("PDFColor.SpotColor.list"));
		addButton = new JButton();
		addButton
				.setToolTipText(param.getString("output.p1.spot.add.tip", "添加专色"));
		delButton = new JButton();
		delButton
				.setToolTipText(param.getString("output.p1.spot.del.tip", "删除专色"));

		// Uses the same index pairing as createToolBar, with two buttons.
		AbstractButton[] btns = { addButton, delButton};
		String[] iconName = { "add", "remove" };

		for (int i = 0; i < iconName.length; i++) {
			btns[i].setMargin(new Insets(0, 0, 0, 0));
			ImageIcon icon = ResourceLoader.getImageIcon("/images/common/"
					+ iconName[i] + ".png");
			btns[i].setIcon(icon);
		}
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");
		toolbar.setMargin(new Insets(15, 5, 5, 5));
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(label);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(addButton);
		toolbar.add(delButton);

		toolbar.setPreferredSize(new Dimension(90, 30));
		toolbar.setMinimumSize(new Dimension(90, 30));
		toolbar.setMaximumSize(new Dimension(90, 30));
		
		return toolbar;
	}

	private JPanel createSpotTablePane() {
		// The model is built over dataC, and later changes to dataC are announced through
		// refreshTable(1).
		ConvertToSpotTableModel model = new ConvertToSpotTableModel(dataC);
		convTable = new CustomSpotConvTable(model);
		// Only the VIEW column differs by locale: 51 pixels for Chinese and 58 otherwise. The
		// other widths are the same in both branches.
		if (param.isChineseLocale()) {
			convTable
					.getColumn(ConvertToSpotTableModel.CYAN)
					.setPreferredWidth(51);
			convTable.getColumn(ConvertToSpotTableModel.MAGENTA)
					.setPreferredWidth(51);
			convTable
					.getColumn(ConvertToSpotTableModel.YELLOW)
					.setPreferredWidth(51);
			convTable
					.getColumn(ConvertToSpotTableModel.BLACK)
					.setPreferredWidth(51);
			convTable.getColumn(ConvertToSpotTableModel.VIEW)
					.setPreferredWidth(51);
			convTable.getColumn(ConvertToSpotTableModel.SPOT).setPreferredWidth(
					100);
			
		} else {
			convTable
					.getColumn(ConvertToSpotTableModel.CYAN)
					.setPreferredWidth(51);
			convTable
					.getColumn(ConvertToSpotTableModel.MAGENTA)
					.setPreferredWidth(51);
			convTable
					.getColumn(ConvertToSpotTableModel.YELLOW)
					.setPreferredWidth(51);
			convTable
					.getColumn(ConvertToSpotTableModel.BLACK)
					.setPreferredWidth(51);
			convTable
					.getColumn(ConvertToSpotTableModel.VIEW).setPreferredWidth(
							58);
			convTable.getColumn(ConvertToSpotTableModel.SPOT).setPreferredWidth(
					100);
		}
		ConvPane = ECTablePane.createTablePane(convTable);
		return ConvPane;
	}
	
	private JPanel createEnableSpotPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		String[] sufs;
		// Fixed choice list. setParamDataToUI selects fz_suffix among these items, and
		// getParamDataFromUI writes back the selected item's text.
		sufs=new String[]{"CV","CVC","CVU","CVS","CVP","C","U","M"};
		suffix=new JComboBox(sufs);
		panel.add(enableSpot, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 10), 0, 0));
		
		JPanel pane = new JPanel();
		
		// Puts the labels, the suffix combo and the postfix check box in one flow-layout row,
		// indented 30 pixels under enableSpot.
		JPanel jPanel = ControlUtil.createFlowLayoutControlsPane(new Component[]{
				changeFromLab,
				suffix,
				changeToLab,
				spotPostfix});
		pane.add(jPanel);
		
		panel.add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 30, 10, 10), 0, 0));
		
		return panel;
	}
	
	private JPanel createTablePane() {
		// The first model is built over the field data. CustomSpotTable.replace later installs a
		// new model over data or labData.
		CustomSpotTableModel model = new CustomSpotTableModel(data);
		spotTable = new CustomSpotTable(model);

		// In the Chinese locale the name, output and replace columns are wider: 150, 90 and 150
		// instead of 100, 80 and 100. The CMYK columns are 51 in both, and VIEW is 51 or 58.
		if (param.isChineseLocale()) {
			spotTable
					.getColumn(CustomSpotTableModel.SPOTCOLOR)
					.setPreferredWidth(150);
			spotTable.getColumn(CustomSpotTableModel.OUTPUT)
					.setPreferredWidth(90);
			spotTable.getColumn(CustomSpotTableModel.REPLACEHEAD)
					.setPreferredWidth(150);
			spotTable
					.getColumn(CustomSpotTableModel.CYAN)
					.setPreferredWidth(51);
			spotTable
					.getColumn(CustomSpotTableModel.MAGENTA)
					.setPreferredWidth(51);
			spotTable
					.getColumn(CustomSpotTableModel.YELLOW)
					.setPreferredWidth(51);
			spotTable
					.getColumn(CustomSpotTableModel.BLACK)
					.setPreferredWidth(51);
			spotTable.getColumn(CustomSpotTableModel.VIEW)
					.setPreferredWidth(51);
		}else{			
			spotTable
					.getColumn(CustomSpotTableModel.SPOTCOLOR)
					.setPreferredWidth(100);
			spotTable.getColumn(CustomSpotTableModel.OUTPUT)
					.setPreferredWidth(80);
			spotTable.getColumn(CustomSpotTableModel.REPLACEHEAD)
					.setPreferredWidth(100);
			spotTable
					.getColumn(CustomSpotTableModel.CYAN)
					.setPreferredWidth(51);
			spotTable.getColumn(CustomSpotTableModel.MAGENTA)
					.setPreferredWidth(51);
			spotTable
					.getColumn(CustomSpotTableModel.YELLOW)
					.setPreferredWidth(51);
			spotTable
					.getColumn(CustomSpotTableModel.BLACK)
					.setPreferredWidth(51);
			spotTable
					.getColumn(CustomSpotTableModel.VIEW).setPreferredWidth(58);
		}
		tablePane = ECTablePane.createTablePane(spotTable);
		return tablePane;
	}

	/**
	 * A new CMYK row has an empty catalog name, TO_PRINT_COLOR and all four values at 0.
	 */
	private ColorManageSpot createCustomSpotColor(String spotName) {
		ColorManageSpot spotColor = new ColorManageSpot("", spotName,SpotOutType.TO_PRINT_COLOR,0f, 0f, 0f, 0f);
		return spotColor;
	}
	
	/**
	 * A new LAB row has an empty catalog name, TO_PRINT_COLOR and all three values at 0.
	 */
	private PantoneSpot createPantoneSpotColor(String spotName) {
		PantoneSpot spotColor = new PantoneSpot("", spotName,SpotOutType.TO_PRINT_COLOR,0f, 0f, 0f);
		return spotColor;
	}
	
	/**
	 * A new conversion row has an empty first argument and four zero values; no output type is set
	 * here.
	 */
	private ConvSpot createConvSpotColor(String spotName) {
		ConvSpot spotColor = new ConvSpot("", spotName,0f, 0f, 0f, 0f);
		return spotColor;
	}

	/**
	 * Selects the rule-output mode. In a ButtonGroup, setSelected(false) cannot clear the member
	 * that is selected, so specifiedRadioButton, chosen in createMainPane, stays on.
	 * updateControlStates therefore starts with the spot table enabled.
	 */
	private void setDefaultParameters() {
		ruleOutputCheckBox.setSelected(true);

		// 默认不作分色输入
		toPressColorRadioButton.setSelected(false);
		deleteRadioButton.setSelected(false);
		specifiedRadioButton.setSelected(false);
		
		updateControlStates();
	}

	/**
	 * Recomputes the whole spot-table section from the current selections and rows. Handlers that
	 * change selection or rows call it afterwards.
	 */
	private void updateControlStates() {
		// The table section is live only when both the rule-output mode and the hidden specified
		// button are selected.
		boolean enabled = specifiedRadioButton.isSelected() && ruleOutputCheckBox.isSelected(); 
		// When the section is disabled, any open cell edit is stopped and the selection cleared.
		// This also turns off edit and delete below.
		if (!enabled) {
			stopTableCellEditing(spotTable);
			spotTable.clearSelection();
		}
		// Both branches apply the same rule: saving needs more than one row. A table holding a
		// single row, such as the default spot added by the CMYK/LAB button, cannot be saved.
		if(spot==SpotModel.LAB){
			saveSpotBtn.setEnabled(enabled && spotTable.getModel().getRowCount()>1);
		}else{
			saveSpotBtn.setEnabled(enabled && spotTable.getModel().getRowCount()>1);
		}
		cmykOrLab.setEnabled(enabled);
		addSpotBtn.setEnabled(enabled);
		importSpotBtn.setEnabled(enabled);
		spotPane.setEnabled(enabled);
		tablePane.setEnabled(enabled);
		spotTable.setEnabled(enabled);

		// Edit and delete also need a selected row that isDefaultSpotColor does not flag in the
		// active list. The selected view row is used directly as the list index.
		boolean selected = spotTable.getSelectedRow() >= 0;
		if(spot==SpotModel.LAB){
			enabled = enabled && selected
					&& !PantoneSpotTableModel.isDefaultSpotColor(labData.get(spotTable.getSelectedRow()));
		}else{
		enabled = enabled && selected
				&& !CustomSpotTableModel.isDefaultSpotColor(data.get(spotTable.getSelectedRow()));
		}
		editSpotBtn.setEnabled(enabled);
		delSpotBtn.setEnabled(enabled);
	}
		

	/**
	 * Loads saved settings into the widgets. setSelected does not fire ActionEvents, so the
	 * listeners do not run here; the status methods are called explicitly at the end instead.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		PDFToolsParamData param = (PDFToolsParamData) paramData;
		//专色类型
		switch(param.fz_spotType){
		case 0:
			noSpotCheckBox.setSelected(true);
			break;
		case 1:
			ruleOutputCheckBox.setSelected(true);
			break;
		case 2:
			spotCheckBox.setSelected(true);
			break;
		case 3:
			enableSpot.setSelected(true);
			break;
		}
		toleranceField.setIntValue(param.toleranceValColorMap);
		// fz_isSpotPosfix and fz_enableSpot are compared with equals, so they must not be null.
		// Any text other than "true" reads as false.
		spotPostfix.setSelected(param.fz_isSpotPosfix.equals("true")?true:false);
		// Takes the text of the suffix that was selected before fz_suffix is applied below.
		desLab.setText(suffix.getSelectedItem().toString());
		
		// A "true" value here selects enableSpot after the switch above and overrides fz_spotType.
		// A "false" value cannot deselect it, because the button is in group g.
		boolean isSelect = param.fz_enableSpot.equals("true")?true:false;
		enableSpot.setSelected(isSelect);
		suffix.setSelectedItem(param.fz_suffix);
		
		SpotColorData colorData = param.getSpotColorData();
		// The three vectors are refilled in place rather than reassigned, because these same
		// instances were handed to the table models and replace reuses them below.
		data.clear();
		data.addAll(colorData.getSpecifiedSpotTable());
		
		//设置专色转换列表
		dataC.clear();
		dataC.addAll(colorData.getSpotGraphicsTable());
        
		labData.clear();
		labData.addAll(colorData.getLabSpotTable());
        
        // A missing spot name falls back to CMYK; otherwise SpotModel.parse decides the mode.
        if(colorData.getSpotName()==null){
            spot=SpotModel.CMYK;
        }else{
           spot = SpotModel.parse(colorData.getSpotName());
         }
        // Shows the list for the restored mode. replace picks the Pantone model only when the
        // colour mode code is 3.
        if(spot==SpotModel.LAB){
            spotTable.replace(labData, spot.getColorModeCode());
          }else{
        	  spotTable.replace(data, spot.getColorModeCode());
          }
        
        
        // The status calls run last, so they see the loaded selections and rows.
        refreshTable(0);
		updateControlStates();
		
		
		setCustomSpotStatus();
		
		setConvSpotStatus();
		setEditStatus();
	}
	
	/**
	 * Writes the widget state back into the param data. The three row vectors are passed to
	 * spotColorData directly; this method makes no copies.
	 */
	public void getParamDataFromUI(IParamData paramData) {
		PDFToolsParamData param = (PDFToolsParamData) paramData;

		param.spotColorData.setSpecifiedSpotTable(data);
		param.spotColorData.setSpotGraphicsTable(dataC);
		param.spotColorData.setLabSpotTable(labData);
		param.spotColorData.setSpotName(spot.spotName());
		SpotColorData colorData = param.getSpotColorData();
		// The separation codes are: toPress 0, delete 3, specified 2, and 1 when none of them is
		// selected. The numbering does not follow the button order.
		if (toPressColorRadioButton.isSelected()) { // 输出到印刷色
			colorData.setSpotSeparation(0);
		} else if (deleteRadioButton.isSelected()) { // 删除
			colorData.setSpotSeparation(3);
		} else if (specifiedRadioButton.isSelected()) {
			colorData.setSpotSeparation(2);
		} else { // 不作分色
			colorData.setSpotSeparation(1);
		}
		
		// Mirrors the switch in setParamDataToUI: noSpot gives 0, rule output 1, conversion 2, and
		// enableSpot or anything else 3.
		if(noSpotCheckBox.isSelected()){
			param.fz_spotType=0;
		}
		else if(ruleOutputCheckBox.isSelected()){
			param.fz_spotType=1;
		}else if(spotCheckBox.isSelected()){
			param.fz_spotType=2;
		}else{
			param.fz_spotType=3;
		}
		param.toleranceValColorMap = toleranceField.getIntValue();
		param.fz_isSpotPosfix=spotPostfix.isSelected()?"true":"false";
		param.fz_enableSpot=enableSpot.isSelected()?"true":"false";
		// The combo box is built from a non-empty array, so it always has a selected item to
		// convert.
		param.fz_suffix = suffix.getSelectedItem().toString();
	}

	/**
	 * The hidden separation buttons follow the rule-output mode, and then updateControlStates
	 * refreshes the table section.
	 */
	private void setCustomSpotStatus() {
		boolean enabled = ruleOutputCheckBox.isSelected();
		deleteRadioButton.setEnabled(enabled);
		specifiedRadioButton.setEnabled(enabled);
		toPressColorRadioButton.setEnabled(enabled);

		updateControlStates();
	}

	//设置专色转CMYK状态
	private void setConvSpotStatus() {
		// The conversion section is enabled only in mode 2 (spotCheckBox), and delete also needs a
		// selected conversion row.
		boolean enabled = spotCheckBox.isSelected();
		boolean selected = convTable.getSelectedRow() >= 0;
		addButton.setEnabled(enabled);
		delButton.setEnabled(enabled && selected);
		toleranceField.setEnabled(enabled);
		toleranceLabel.setEnabled(enabled);
		convTable.setEnabled(enabled);
	}
	
	private void setEditStatus() {
		// The suffix controls, including desLab, follow the enableSpot selection.
		boolean isEnabled = enableSpot.isSelected();
		changeFromLab.setEnabled(isEnabled);
        suffix.setEnabled(isEnabled);
        changeToLab.setEnabled(isEnabled);
        desLab.setEnabled(isEnabled);
        spotPostfix.setEnabled(isEnabled);
	}
	
	/**
	 * Called once from the constructor. addActionListener keeps duplicates, so a second call would
	 * run every handler twice.
	 */
	public void regListeners() {
		ActionListener al = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				updateControlStates();
			}
		};
		// Each of the four mode buttons runs all three status methods, so every section is
		// re-evaluated whichever mode is chosen.
		ruleOutputCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCustomSpotStatus();
				setConvSpotStatus();
				setEditStatus();
			}
		});
		noSpotCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCustomSpotStatus();
				setConvSpotStatus();
				setEditStatus();
			}
		});
		spotCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCustomSpotStatus();
				setConvSpotStatus();
				setEditStatus();
			}
		});
		enableSpot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCustomSpotStatus();
				setConvSpotStatus();
				setEditStatus();
			}
		});
        
        // Copies the chosen suffix into desLab.
        suffix.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                desLab.setText(suffix.getSelectedItem().toString());
            }
        });
		
		// The hidden separation buttons affect only the table section.
		toPressColorRadioButton.addActionListener(al);
		deleteRadioButton.addActionListener(al);
		specifiedRadioButton.addActionListener(al);

        cmykOrLab.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Steps to the next model. An empty target list first gets a "Default spot" row,
                // so the table shows at least one row after a switch. The CMYK default uses OUTPUT
                // and the constructor with a leading -1.
                spot=spot.nextModel();
                if(spot==SpotModel.LAB){
                    if(labData.size()==0){
                    	labData.add(new PantoneSpot("", "Default spot",SpotOutType.TO_PRINT_COLOR, 0f, 0f, 0f));
                    }
                    spotTable.replace(labData, spot.getColorModeCode());
                }else{
                    if(data.size()==0){
                    	data.add(new ColorManageSpot(-1,"","Default spot",SpotOutType.OUTPUT,"",0f,0f,0f,0f));
                    }
                    spotTable.replace(data, spot.getColorModeCode());
                }
                // repaint and updateUI redraw the table after its model is swapped.
                tablePane.repaint();
                tablePane.updateUI();
            }
        
        });
		
		addSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stops any open cell edit before the list changes.
				stopTableCellEditing(spotTable);
				
				// Only CMYK appends to data; every other mode appends to labData. The two lists
				// draw names from separate sequences, Spot_n and Spotlab_n.
				if(spot==SpotModel.CMYK)
                {
                    //设置Spot默认值
                    ColorManageSpot spotColor = createCustomSpotColor(getAutoSpotName());
                    data.add(spotColor);
                }
                else
                {
                    //设置Spot默认值
                    PantoneSpot spotColor=createPantoneSpotColor(getAutoSpotName_Lab());
                    labData.add(spotColor);
                }
				refreshTable(0);
				updateControlStates();
			}
		});
		editSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTableCellEditing(spotTable);				
				editSpotColor();
			}
		});
		// LAB imports go through importSpotColor2 into labData; other modes use importSpotColor
		// into data.
		importSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTableCellEditing(spotTable);
				if(spot==SpotModel.LAB){
				      importSpotColor2();
				}else{
				    importSpotColor();
				}
				updateControlStates();
			}
		});
		delSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTableCellEditing(spotTable);				
				// Index 0 tells deleteSpotColor to work on the spot table.
				deleteSpotColor(0);
				updateControlStates();
			}
		});
		saveSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTableCellEditing(spotTable);				
				if(spot==SpotModel.LAB){
				      saveSpotColor_Lab();
				}else{
				    saveSpotColor();
				}
			}
		});
		// Skipping adjusting events runs the update once per finished selection change, not on
		// every step of a drag.
		spotTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							updateControlStates();
						}
					}
				});
		
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTableCellEditing(convTable);				
				// Conversion rows get Spot_n names that are unique only within dataC.
				ConvSpot spotColor = createConvSpotColor(getAutoConvSpotName());
				dataC.add(spotColor);
				refreshTable(1);
				setConvSpotStatus();
			}
		});
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTableCellEditing(convTable);				
				// deleteSpotColor already refreshes on success. This second refreshTable(1) also
				// runs when nothing was selected or the deletion was cancelled.
				deleteSpotColor(1);
				refreshTable(1);
				setConvSpotStatus();
			}
		});
		convTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							setConvSpotStatus();
						}
					}
				});
	}
	
	/**
	 * Removes action listeners from these seven buttons only. The radio buttons, the suffix combo
	 * and both selection listeners keep theirs.
	 */
	public void removeListeners() {
		UIUtil.removeAllActionListeners(new JButton[] { cmykOrLab,addSpotBtn,addButton, delSpotBtn,
				delButton, importSpotBtn, saveSpotBtn });
	}

	/**
	 * The top dialog holding this panel is used as owner and position anchor for every dialog
	 * opened here.
	 */
	private Dialog getOwner() {
		return UIUtil.getTopDialog(this);
	}

	/**
	 * Opens the edit dialog in add mode on a blank spot. If the dialog is not abandoned, its
	 * result is cast to ColorManageSpot and appended to data with an empty catalog name and
	 * TO_PRINT_COLOR.
	 */
	private void addSpotColor() {
		CustomSpotColor spotColor=createCustomSpotColor("");
		String title = param.getString("command.add", "Add");
		Dialog owner = getOwner();
		MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(owner, title, spotColor, false,this);
		spotEditDlg.pack();
		spotEditDlg.setResizable(false);
		spotEditDlg.setLocationRelativeTo(owner);
		spotEditDlg.setVisible(true);
		if (!spotEditDlg.isOperationAbandoned()) {
			ColorManageSpot newSpotColor=(ColorManageSpot)spotEditDlg.getSpotColor();
			newSpotColor.setCatalogName("");
			newSpotColor.setOutType(SpotOutType.TO_PRINT_COLOR);
			data.add(newSpotColor);
			refreshTable(0);
		}
	}

	/**
	 * Tries Spot_0, Spot_1 and so on, and returns the first name no row of data uses; null rows
	 * are ignored. For example, with Spot_0 and Spot_2 in data it returns Spot_1. Each try rescans
	 * the list, and the loop ends because data is finite.
	 */
	private String getAutoSpotName() {
		String spotNamePrefix = "Spot_";
		int index = 0;
		while (true) {
			String targetName = spotNamePrefix + index;
			boolean used = false;
			for (CustomSpotColor spotColor : data) {
				if (spotColor == null)
					continue;
				if (targetName.equals(spotColor.getSpotName())) {
					used = true;
					break;
				}
			}
			if (!used)
				return targetName;
			index++;
		}
	}
	
	/**
	 * Same search with the prefix Spotlab_ over labData; names in data are not considered.
	 */
	private String getAutoSpotName_Lab() {
		String spotNamePrefix = "Spotlab_";
		int index = 0;
		while (true) {
			String targetName = spotNamePrefix + index;
			boolean used = false;
			for (PantoneSpot spotColor : labData) {
				if (spotColor == null)
					continue;
				if (targetName.equals(spotColor.getSpotName())) {
					used = true;
					break;
				}
			}
			if (!used)
				return targetName;
			index++;
		}
	}

	/**
	 * Same search over dataC only, so a conversion row can share a name with a row in the spot
	 * table.
	 */
	private String getAutoConvSpotName() {
		String spotNamePrefix = "Spot_";
		int index = 0;
		while (true) {
			String targetName = spotNamePrefix + index;
			boolean used = false;
			for (ConvSpot spotColor : dataC) {
				if (spotColor == null)
					continue;
				if (targetName.equals(spotColor.getSpotName())) {
					used = true;
					break;
				}
			}
			if (!used)
				return targetName;
			index++;
		}
	}
	
	/**
	 * Edits a clone of the selected row, so abandoning the dialog leaves the row unchanged. On
	 * confirm, the dialog result replaces the row at the same index. The row comes from data
	 * through getSelectedSpotColor.
	 */
	private void editSpotColor() {
		if(!checkSelectedSpot(0)) return;
        int row = spotTable.getSelectedRow();
		String title = param.getString("command.edit", "Edit");
		Dialog owner = getOwner();
		MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(owner, title, (ColorManageSpot)getSelectedSpotColor().clone(), true,this);
		spotEditDlg.pack();
		spotEditDlg.setLocationRelativeTo(owner);
		spotEditDlg.setVisible(true);
		if (!spotEditDlg.isOperationAbandoned()) {
			ColorManageSpot newSpotColor=(ColorManageSpot)spotEditDlg.getSpotColor();
			data.set(row, newSpotColor);
			refreshTable(0);
		}
	}

	/**
	 * Imports CMYK spots from the import dialog into data and asks about each name already
	 * present. Imported entries are processed from last to first.
	 */
	private void importSpotColor() {
		Dialog owner = getOwner();

		spotImportDlg = new CustomSpotImportDlg(owner,this.spot);

		spotImportDlg.pack();
		spotImportDlg.setLocationRelativeTo(owner);
		spotImportDlg.setVisible(true);

		List<CustomSpotColor> importData = spotImportDlg.getImportingData();

		// 检查重名
		Map<String, ColorManageSpot> nameMap = new HashMap<String, ColorManageSpot>();
		// If data repeats a name, the later row wins in the map, so a conflict updates that row.
		// Names added during this import are not put in the map, so two imported entries with the
		// same new name are both appended.
		for (ColorManageSpot spot : data) {
			nameMap.put(spot.getSpotName(), spot);
		}

		String msg = "\"%s\" "
				+ param.getString("output.p1.tip6",
						"同名专色已经存在，是否替换？");
		// How the strategy codes are handled below: 1 and 3 are remembered and stop further
		// prompts. 2 and 3 skip the entry, and 4 or -1 end the import. Any other answer, such as 0
		// or 1, overwrites the existing row.
		int strategy = -1; // -1--询问，其它--采用
		for (int i = importData.size(); i > 0; i--) {
			CustomSpotColor newSpot = importData.get(i - 1);
			String name = newSpot.getSpotName();
			ColorManageSpot newColorSpot = new ColorManageSpot(newSpot.getCatalogName(), name, newSpot.getCyan(),newSpot.getMagenta(), newSpot.getYellow(), newSpot.getBlack());
			boolean confict = nameMap.containsKey(name);
			if (confict) { // 有重名，询问是否替换
				if (strategy != 3 && strategy != 1) {
					String tip = String.format(msg, name);
					strategy = DialogUtil.showOverwriteOptionDlg(this, tip);
				}
				ColorManageSpot oldValue = nameMap.get(name);
				if (strategy == 2 || strategy == 3) {
					continue;
				} else if (strategy == 4 || strategy == -1) {
					break;
				}

				// Copies the imported values into the existing row, skipping slots 0, 2 and 3.
				// Trace: j=1 gets getValue(0), j=4 gets getValue(1), j=5 gets getValue(2), j=6
				// gets getValue(3) and j=7 gets getValue(4). The output type and replacement stay
				// as they were.
				int index = 0;
				for (int j = 0; j < 8; j++) {
					switch (j) {
					case 0:
					case 2: // outtype
					case 3: // replace
						continue;
					default:
						oldValue.setValue(newSpot.getValue(index++), j);
					}
				}
			} else { // 无重名加入列表
			    // New rows default to TO_PRINT_COLOR with an empty replacement.
			    newColorSpot.setOutType(SpotOutType.TO_PRINT_COLOR);
			    newColorSpot.setReplaceBy("");
			    data.add(newColorSpot);
			}
		}
		// The model is notified once, after all changes are made.
		AbstractTableModel model = (AbstractTableModel) spotTable.getModel();
		model.fireTableDataChanged();
		spotTable.invalidate();
		
		tablePane.revalidate();
		spotPane.revalidate();
	}
	/**
	 * LAB counterpart of importSpotColor. It reads getImportingData2, builds PantoneSpot rows from
	 * the L, a and b values, and merges them into labData with the same strategy handling.
	 */
	private void importSpotColor2() {
        Dialog owner = getOwner();

        spotImportDlg = new CustomSpotImportDlg(owner,this.spot);

        spotImportDlg.pack();
        spotImportDlg.setLocationRelativeTo(owner);
        spotImportDlg.setVisible(true);

        List<PantoneSpotColor> importData = spotImportDlg.getImportingData2();

        // 检查重名
        Map<String, PantoneSpot> nameMap = new HashMap<String, PantoneSpot>();
        for (PantoneSpot spot : labData) {
            nameMap.put(spot.getSpotName(), spot);
        }

        String msg = "\"%s\" "
                + param.getString("output.p1.tip6",
                        "同名专色已经存在，是否替换？");
        int strategy = -1; // -1--询问，其它--采用
        for (int i = importData.size(); i > 0; i--) {
            PantoneSpotColor newSpot = importData.get(i - 1);
            String name = newSpot.getSpotName();
            PantoneSpot newColorSpot = new PantoneSpot("", name, SpotOutType.TO_PRINT_COLOR,newSpot.getLVal(), newSpot.getAVal(), newSpot.getBVal());
            boolean confict = nameMap.containsKey(name);
            if (confict) { // 有重名，询问是否替换
                if (strategy != 3 && strategy != 1) {
                    String tip = String.format(msg, name);
                    strategy = DialogUtil.showOverwriteOptionDlg(this, tip);
                }
                PantoneSpot oldValue = nameMap.get(name);
                if (strategy == 2 || strategy == 3) {
                    continue;
                } else if (strategy == 4 || strategy == -1) {
                    break;
                }

                // Here only slots 2 and 3 are skipped, so slot 0 is overwritten too. j=0 gets
                // getValue(0), j=1 gets getValue(1), and j=4 to 7 get getValue(2) to getValue(5).
                int index = 0;
                for (int j = 0; j < 8; j++) {
                    switch (j) {
                    case 2:// outtype
                    case 3:// replace
                        continue;
                    default:
                        oldValue.setValue(newSpot.getValue(index++), j);
                    }
                }
            } else { // 无重名加入列表

                newColorSpot.setOutType(SpotOutType.TO_PRINT_COLOR);
                newColorSpot.setReplaceBy("");
                labData.add(newColorSpot);
            }
        }
        AbstractTableModel model = (AbstractTableModel) spotTable.getModel();
        model.fireTableDataChanged();
        spotTable.invalidate();
        
        tablePane.revalidate();
        spotPane.revalidate();
 
    }	

	/**
	 * Stops editing on the first given table that has an active editor and returns that editor's
	 * result; later tables are not checked. Returns true when no table is editing. A false result
	 * means the editor refused to stop, and checkParam passes that on.
	 */
	private boolean stopTableCellEditing(JTable... tables) {
		for (JTable table : tables) {
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null)
				return cellEditor.stopCellEditing();
		}
		return true;
	}

	/**
	 * inx 0 deletes from the spot table's active list (labData in LAB mode, data otherwise); any
	 * other value deletes from dataC. Nothing changes without a selection or unless the
	 * confirmation returns OK.
	 */
	private void deleteSpotColor(int inx) {
		if(!checkSelectedSpot(inx)) return;
		Dialog owner = getOwner();
		int ret = DialogUtil.showConfirmDlg(owner, param.getString(
				"output.p1.tip11", "确认删除选中的专色吗？"), param.getString(
				"message.warn", "Warning"));
		if (ret != JOptionPane.OK_OPTION)
			return;

		if(inx==0){
			int[] selectedRows = spotTable.getSelectedRows();
			if(spot==SpotModel.LAB){
				// Removes rows from the highest selected index down, so the remaining indices stay
				// valid. For example, rows {1, 3} remove 3 first and then 1.
				for (int i = selectedRows.length - 1; i >= 0; i--) {
					labData.remove(selectedRows[i]);
				}
			}else{
				for (int i = selectedRows.length - 1; i >= 0; i--) {
					data.remove(selectedRows[i]);
				}
			}
		}else{
			int[] selectedRows = convTable.getSelectedRows();
			for (int i = selectedRows.length - 1; i >= 0; i--) {
				dataC.remove(selectedRows[i]);
			}
		}
		refreshTable(inx);
	}
	
	  /**
	   * Merges the CMYK rows into a custom spot catalog the user picks, then writes that catalog
	   * back through MySpotDataManager.
	   */
	  private void saveSpotColor() {
	        // An open edit must stop successfully first, or nothing is saved.
	        if (!checkParam())
	            return;

	        MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) spotTable.getModel();
	        List<IOutSpotColor> spots = tableModel.getData();
	        // One row or fewer counts as nothing to save, which matches the enable rule for the
	        // save button.
	        if (spots.size() <= 1) {
	            DialogUtil.showWarningDlg(param.getString("output.p1.tip7", "没有专色需要保存！"));
	            return;
	        }
	        JLabel label = new JLabel(param.getString("output.p1.customSpotTable",
	                "自定义专色表"));

	        JComboBox comboBox = new JComboBox();
	        // This local data shadows the field. Lab catalogs are removed from the custom list so
	        // they are not offered; removeAll matches entries by Info.equals.
	        Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
	        Vector<Info> dataLab=MySpotDataManager.getLabCatalogInfoList();
	        data.removeAll(dataLab);
	        for (Info info : data) {
	            comboBox.addItem(info.getValue(0));
	        }

	        int ret = JOptionPane.showOptionDialog(this, new Object[] {
	                label, comboBox }, param.getString("output.p1.saveSpotTable",
	                "保存自定义专色表"), JOptionPane.OK_CANCEL_OPTION,
	                JOptionPane.QUESTION_MESSAGE, null, null, null);

	        // Any other return value, including OK, carries on.
	        if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) // 不保存，返回
	            return;
	        if (comboBox.getSelectedItem() == null) {
	            DialogUtil.showErrorDlg(param.getString("output.p1.tip8",
	                    "未选择专色表!"));
	            return;
	        }

	        String catalog = (String) comboBox.getSelectedItem();
	        Vector<CustomSpotColor> oldSpotList = MySpotDataManager.getCustomSpotTableData(catalog);

	        int replaceStrategy = -1;// 询问

	        String msg = "%s"
	                + param.getString("output.p1.tip6",
	                        "同名专色已经存在，是否替换？");
	        // Rows named "Default spot", in any letter case, are never saved. For a name already
	        // in the catalog, the codes work as in importSpotColor, except that 4 or -1 returns
	        // before anything is written.
	        for (IOutSpotColor newSpotColor : spots) {
	            String name = newSpotColor.getSpotName();
	            if ("Default spot".equalsIgnoreCase(name))
	                continue;
	            IOutSpotColor exsitSpot = null;
	            for (IOutSpotColor oldSpotColor : (Vector<IOutSpotColor>) (Vector) oldSpotList) {
	                if (!oldSpotColor.getSpotName().equals(name))
	                    continue;

	                if (replaceStrategy != 1 && replaceStrategy != 3) {
	                    String tip = String.format(msg, name);
	                    replaceStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
	                }

	                if (replaceStrategy == 4 || replaceStrategy == -1) {
	                    // 取消保存
	                    return;
	                }

	                exsitSpot = oldSpotColor;
	                break;
	            }
	            // For a new name, the table's own row object gets the catalog name and is appended
	            // to the catalog list.
	            if (exsitSpot == null) { // 不存在同名的专色
	                ((CustomSpotColor)newSpotColor).setCatalogName(catalog);
	                oldSpotList.add((CustomSpotColor)newSpotColor);
	            } else { // 存在同名专色
	                // Answers 0 and 1 copy the four CMYK values into value slots 1 to 4 of the
	                // stored entry; other answers leave it unchanged.
	                switch (replaceStrategy) {
	                case 0:
	                case 1:
	                    exsitSpot.setValue(newSpotColor.getCyan(), 1);
	                    exsitSpot.setValue(newSpotColor.getMagenta(), 2);
	                    exsitSpot.setValue(newSpotColor.getYellow(), 3);
	                    exsitSpot.setValue(newSpotColor.getBlack(), 4);
	                    break;
	                }
	            }
	        }
	        // Writes the merged list back once, after the loop, with an empty list as the third
	        // argument.
	        MySpotDataManager.updateCustomSpotTable(catalog, oldSpotList, Collections.EMPTY_LIST);
	    }
	  
	  /**
	   * LAB counterpart of saveSpotColor. It offers only Lab catalogs, saves rows from the Pantone
	   * model, and accepts any non-empty list; a list holding only the default row reaches the
	   * default-name skip and adds nothing.
	   */
	  private void saveSpotColor_Lab() {
	        if (!checkParam())
	            return;

	        PantoneSpotTableModel tableModel = (PantoneSpotTableModel) spotTable.getModel();
	        List<PantoneSpot> spots = tableModel.getData();
	        if (spots.size() <= 0) {
	            DialogUtil.showWarningDlg(param.getString("output.p1.tip7", "没有专色需要保存！"));
	            return;
	        }
	        JLabel label = new JLabel(param.getString("output.p1.customSpotTable",
	                "自定义专色表"));

	        JComboBox comboBox = new JComboBox();
	        Vector<Info> data = MySpotDataManager.getLabCatalogInfoList();
	        for (Info info : data) {
	            comboBox.addItem(info.getValue(0));
	        }

	        int ret = JOptionPane.showOptionDialog(this, new Object[] {
	                label, comboBox }, param.getString("output.p1.saveSpotTable",
	                "保存自定义专色表"), JOptionPane.OK_CANCEL_OPTION,
	                JOptionPane.QUESTION_MESSAGE, null, null, null);

	        if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) // 不保存，返回
	            return;
	        if (comboBox.getSelectedItem() == null) {
	            DialogUtil.showErrorDlg(param.getString("output.p1.tip8",
	                    "未选择专色表!"));
	            return;
	        }

	        String catalog = (String) comboBox.getSelectedItem();
	        Vector<PantoneSpotColor> oldSpotList = MySpotDataManager.getLabSpotTableData(catalog);

	        int replaceStrategy = -1;// 询问

	        String msg = "%s"
	                + param.getString("output.p1.tip6",
	                        "同名专色已经存在，是否替换？");
	        for (PantoneSpot newSpotColor : spots) {
	            String name = newSpotColor.getSpotName();
	            if ("Default spot".equalsIgnoreCase(name))
	                continue;
	            PantoneSpotColor exsitSpot = null;
	            for (PantoneSpotColor oldSpotColor : oldSpotList) {
	                if (!oldSpotColor.getSpotName().equals(name))
	                    continue;

	                if (replaceStrategy != 1 && replaceStrategy != 3) {
	                    String tip = String.format(msg, name);
	                    replaceStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
	                }

	                if (replaceStrategy == 4 || replaceStrategy == -1) {
	                    // 取消保存
	                    return;
	                }

	                exsitSpot = oldSpotColor;
	                break;
	            }
	            if (exsitSpot == null) { // 不存在同名的专色
	                // For a new name, a fresh PantoneSpotColor built from name, L, a and b is
	                // stored, not the table row itself.
	                oldSpotList.add(new PantoneSpotColor(newSpotColor.getSpotName(),newSpotColor.getL(),newSpotColor.getA(),newSpotColor.getB()));
	            } else { // 存在同名专色
	                switch (replaceStrategy) {
	                case 0:
	                case 1:
	                    // Overwriting copies the name, L, a and b into slots 1 to 4.
	                    exsitSpot.setValue(newSpotColor.getSpotName(), 1);
	                    exsitSpot.setValue(newSpotColor.getL(), 2);
	                    exsitSpot.setValue(newSpotColor.getA(), 3);
	                    exsitSpot.setValue(newSpotColor.getB(), 4);
	                    
	                    break;
	                }
	            }
	        }
	        MySpotDataManager.updateLabSpotTable(catalog, oldSpotList, Collections.EMPTY_LIST);
	    }
	
    /**
     * 0 refreshes the spot table and any other value the conversion table. fireTableDataChanged
     * redraws all rows, and revalidate updates the enclosing pane's layout.
     */
    private void refreshTable(int index) {
    	if(index==0){
		((AbstractTableModel) spotTable.getModel()).fireTableDataChanged();
		tablePane.revalidate();
    	}else{
    		((AbstractTableModel) convTable.getModel()).fireTableDataChanged();
    		ConvPane.revalidate();
    	}
	}
	
	/**
	 * The caller must make sure a row is selected, since -1 would make data.get throw. This always
	 * reads from data, whatever the mode.
	 */
	private CustomSpotColor getSelectedSpotColor() {
		int row = spotTable.getSelectedRow();
		return data.get(row);
	}
	
    /**
     * Accepts a name only if no row of data has exactly that name (case-sensitive); labData is not
     * checked.
     */
    public boolean accept(String name) {
        return checkNewSpotColorValidity(name);
    }
    
	private boolean checkNewSpotColorValidity(String newSpotName) {
		for (CustomSpotColor spot : data) {
			if (newSpotName.equals(spot.getSpotName())) {
				return false;
			}
		}
		return true;
	}
	
	   /**
	    * Returns false when no cell is being edited. Otherwise the name is taken if any other
	    * object in labData or data, or any other row's column 1, has it. The editing row is
	    * excluded by identity and by index. For example, renaming row 2 to Spot_0 while row 0 is
	    * Spot_0 returns true.
	    */
	   private boolean isUsed(String spotName) {//检查正在编辑的专色名是否已被占用
        if (!spotTable.isEditing()) return false;
        
        int rowCount = spotTable.getRowCount();
        // Both lists are searched whatever the mode, so a CMYK name also blocks that name in LAB
        // mode, and the other way round.
        Object editingSpot = spot == SpotModel.LAB ? labData.get(spotTable.getEditingRow()) : data.get(spotTable.getEditingRow());
        for( PantoneSpot labSpot: labData) {
            if( labSpot != editingSpot && spotName.equals( labSpot.getSpotName())) {
                return true;
            }
        }
        for( ColorManageSpot colorSpot: data) {
            if( colorSpot != editingSpot && spotName.equals( colorSpot.getSpotName())) {
                return true;
            }
        }
        for (int i = 0; i < rowCount; i++) {
            if (i != spotTable.getEditingRow()) {
                String currenName = spotTable.getValueAt(i, 1).toString();
                if (currenName.equals(spotName)) {
                    return true;
                }
            }
        }
        return false;
    }
	
	/**
	 * 0 checks the spot table and any other value the conversion table. Without a selection it
	 * shows a warning and returns false.
	 */
	private boolean checkSelectedSpot(int inx) {
		int row = inx == 0 ? spotTable.getSelectedRow() : convTable
				.getSelectedRow();
		boolean selected = row >= 0;
		if (!selected) {
			String message = param.getString("spotcolor.selectSpot",
					"Please select spot!");
			DialogUtil.showWarningDlg(this, message);
		}
		return selected;
	}

	/**
	 * Valid only when any open edit in the spot table can be stopped.
	 */
	private boolean checkParam() {
		return stopTableCellEditing(spotTable);
	}

	/**
	 * Supplies no component map.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		return null;
	}

	/**
	 * The check passes only if an open cell edit in the spot table can be stopped.
	 */
	public boolean checkConsistency() {
		return checkParam();
	}

	/**
	 * Spot table that switches between the CMYK model and the Pantone model and installs editors
	 * and renderers for each. It relies on ColorManageSpotTable fields such as spotType,
	 * colorMode, isPantoneModel and the shared combo editors.
	 */
	class CustomSpotTable extends ColorManageSpotTable {

        private static final long serialVersionUID = 3797059339254995139L;

        public CustomSpotTable(MyCustomSpotTableModel model) {
            super(model);
        }
        
        /**
         * Code 3 selects PantoneSpotTableModel over the given vector; any other code selects
         * CustomSpotTableModel. The state fields are set before setModel and initialize run.
         */
        public void replace(Vector data, int colorMode) {
            if (colorMode == 3) {
                spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
                this.colorMode = colorMode;
                isPantoneModel = true;
                setModel(new PantoneSpotTableModel(data));
                initialize();
            } else {
                spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
                this.colorMode = colorMode;
                isPantoneModel = false;
                setModel(new CustomSpotTableModel(data));
                initialize();
            }
        }
		
		//根据表格模型更新列表数据输出类型
        private void updateOutTypeEditorModel(MyCustomSpotTableModel tableModel, int row, int column) {
		    // Refills the shared output-type combo for the row being edited. Non-default rows may
		    // choose any SpotOutType; the default row only TO_PRINT_COLOR, IGNORE or OUTPUT.
		    ColorManageSpot color = (ColorManageSpot) tableModel.get(row);
	        if (!CustomSpotTableModel.isDefaultSpotColor(color)) {
	            outTypeEditorCom.removeAllItems();
	            for( SpotOutType spotOutType : SpotOutType.values()) {
	                outTypeEditorCom.addItem(spotOutType);
	            }
	        } else {
                outTypeEditorCom.removeAllItems();
                outTypeEditorCom.addItem(SpotOutType.TO_PRINT_COLOR);
                outTypeEditorCom.addItem(SpotOutType.IGNORE);
                outTypeEditorCom.addItem(SpotOutType.OUTPUT);
	        }
		}
		
        /**
         * Pantone rows always get every SpotOutType.
         */
        private void updateOutTypeEditorModel(PantoneSpotTableModel tableModel, int row, int column) {  
            outTypeEditorCom.removeAllItems();
            for( SpotOutType spotOutType : SpotOutType.values()) {
                outTypeEditorCom.addItem(spotOutType);
            }
        }
        
		//根据表格模型更新列表数据替换键
		private void updateReplaceEditorModel(MyCustomSpotTableModel tableModel, int row, int column) {
			// Replacement candidates are the other rows whose output type is OUTPUT, skipping null
			// and default rows, so a row can never replace itself.
			replaceEditorCom.removeAllItems();
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				if (row != i) {
					ColorManageSpot spotColor=(ColorManageSpot)tableModel.get(i);
					if (spotColor == null || CustomSpotTableModel.isDefaultSpotColor(spotColor)) continue;
					if(spotColor.getOutType()==SpotOutType.OUTPUT){
					   String name = spotColor.getSpotName();
					   replaceEditorCom.addItem(name);
					}
				}
			}
		}
		
        /**
         * Pantone version, which skips only null rows and the edited row itself.
         */
        private void updateReplaceEditorModel(PantoneSpotTableModel tableModel, int row, int column) {
            replaceEditorCom.removeAllItems();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                if (row != i) {
                    PantoneSpot spotColor=(PantoneSpot)tableModel.get(i);
                    if (spotColor == null ) continue;
                    if(spotColor.getOutType()==SpotOutType.OUTPUT){
                       String name = spotColor.getSpotName();
                       replaceEditorCom.addItem(name);
                    }
                }
            }
        }

		/**
		 * Installs column editors and renderers for the current model. In the CMYK model, column 0
		 * is the id, 1 the name, 2 the output type and 3 the replacement. Columns 4 to the second
		 * last hold the values, and the last column is the colour preview.
		 */
		protected void updateRenderEditor() {
			TableCellEditor colorNameEditor = createNameCellEditor();

			
			TableCellEditor separationEditor = createSeparationCellEditor();

			TableColumnModel colModel = getColumnModel();
			if(!isPantoneModel){
			    
			colModel.getColumn(0).setCellRenderer(new MySpotColorTable.IdCellRenderer(this));
			colModel.getColumn(1).setCellEditor(colorNameEditor);
			colModel.getColumn(2).setCellEditor(
					new DefaultCellEditor(outTypeEditorCom){
						private static final long serialVersionUID = 4979866129865037583L;

						@Override
						public Component getTableCellEditorComponent(
								JTable table, Object value, boolean isSelected,
								int row, int column) {
							MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) table.getModel();
							updateOutTypeEditorModel(tableModel, row, column);
							return super.getTableCellEditorComponent(table,
									value, isSelected, row, column);
						}
				
					});
			colModel.getColumn(3).setCellEditor(
					new DefaultCellEditor(replaceEditorCom) {
						private static final long serialVersionUID = -1883421967317139193L;

						public Component getTableCellEditorComponent(
								JTable table, Object value, boolean isSelected,
								int row, int column) {
							MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) table.getModel();
							updateReplaceEditorModel(tableModel, row, column);
							return super.getTableCellEditorComponent(table,
									value, isSelected, row, column);
						}

						@Override
						public Object getCellEditorValue() {
							Object value = super.getCellEditorValue();
							// An empty replacement is stored as "" instead of null.
							if(value==null)return "";
							return value;
						}

					});
			// For example, with 9 columns lastIndex is 8, so columns 4 to 7 get the value renderer
			// and editor.
			int lastIndex = colModel.getColumnCount() - 1;
			SpotColorValue colorValue = new SpotColorValue();
			for (int i = 4; i < lastIndex; i++) {
				colModel.getColumn(i).setCellRenderer(colorValue);
				colModel.getColumn(i).setCellEditor(separationEditor);
			}
			colModel.getColumn(lastIndex).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
			}else{
			    colModel.getColumn(1).setCellEditor(colorNameEditor);
			    // In the Pantone model the preview column depends on the mode: column 6 for
			    // colorMode 1, column 7 in LAB and column 5 otherwise. Only LAB also gets the
			    // output, replacement and value editors.
			    if(colorMode==1){
			        colModel.getColumn(6).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
			    }else{
			        if(SpotColorControl.this.spot==SpotModel.LAB){
			            colModel.getColumn(7).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
			            colModel.getColumn(2).setCellEditor(
			                    new DefaultCellEditor(outTypeEditorCom){
			                        private static final long serialVersionUID = 4979866129865037583L;

			                        @Override
			                        public Component getTableCellEditorComponent(
			                                JTable table, Object value, boolean isSelected,
			                                int row, int column) {
			                            PantoneSpotTableModel tableModel = (PantoneSpotTableModel) table.getModel();
			                            updateOutTypeEditorModel(tableModel, row, column);
			                            return super.getTableCellEditorComponent(table,
			                                    value, isSelected, row, column);
			                        }
			                
			                    });
			            colModel.getColumn(3).setCellEditor(
			                    new DefaultCellEditor(replaceEditorCom) {
			                        private static final long serialVersionUID = -1883421967317139193L;

			                        public Component getTableCellEditorComponent(
			                                JTable table, Object value, boolean isSelected,
			                                int row, int column) {
			                            PantoneSpotTableModel tableModel = (PantoneSpotTableModel) table.getModel();
			                            updateReplaceEditorModel(tableModel, row, column);
			                            return super.getTableCellEditorComponent(table,
			                                    value, isSelected, row, column);
			                        }

			                        @Override
			                        public Object getCellEditorValue() {
			                            Object value = super.getCellEditorValue();
			                            if(value==null)return "";
			                            return value;
			                        }

			                    });
			            int lastIndex = colModel.getColumnCount() - 1;
			            LabSpotColorValue colorValue = new LabSpotColorValue();
			            for (int i = 4; i < lastIndex; i++) {
			                // The column headed L gets an editor built with 0 and 127; the other
			                // value columns get one built with -128 and 127.
			                if(colModel.getColumn(i).getHeaderValue()=="L"){
			                    colModel.getColumn(i).setCellRenderer(colorValue);
	                            colModel.getColumn(i).setCellEditor(createSeparationCellEditor_L());
			                }else{
	                            colModel.getColumn(i).setCellRenderer(colorValue);
	                            colModel.getColumn(i).setCellEditor(createSeparationCellEditor_ab());
			                }
			            }
			        }else{
                        colModel.getColumn(5).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
                        
			        }
			        
			    }
			}
		}
		
		/**
		 * On the default row it returns no component, so no CMYK value is painted; other rows use
		 * the standard renderer.
		 */
		class SpotColorValue extends DefaultTableCellRenderer{
			private static final long serialVersionUID = 2607428912741234358L;

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				MyCustomSpotTableModel tableModel = (MyCustomSpotTableModel) table.getModel();
				CustomSpotColor color = (CustomSpotColor) tableModel.get(row);
				if (CustomSpotTableModel.isDefaultSpotColor(color)) {
					return null;
				} else {
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			}

		}

        /**
         * Same behaviour for LAB values on the default Pantone row.
         */
        class LabSpotColorValue extends DefaultTableCellRenderer{
            private static final long serialVersionUID = 2607428912741234358L;

            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                PantoneSpotTableModel tableModel = (PantoneSpotTableModel) table.getModel();
                PantoneSpot color = (PantoneSpot) tableModel.get(row);
                if (PantoneSpotTableModel.isDefaultSpotColor(color)) {
                    return null;
                } else {
                    return super.getTableCellRendererComponent(table, value,
                            isSelected, hasFocus, row, column);
                }
            }

        }
        
		/**
		 * Wraps the inherited colorEditor. Editing starts on two clicks, so a single click only
		 * selects the cell.
		 */
		protected TableCellEditor createSeparationCellEditor() {
			DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
			separationEditor.setClickCountToStart(2);
			return separationEditor;
		}
		
        /**
         * Editor for L, built with 0 and 127 and without sign support. A new field is created on
         * every call.
         */
        protected TableCellEditor createSeparationCellEditor_L() {
            IntField colorEditor = new IntField(0,127,0);
            colorEditor.setSignedSupport(false);
            colorEditor.setTooltipEnable(true);
            colorEditor.setHorizontalAlignment(IntField.RIGHT);
            DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
            separationEditor.setClickCountToStart(2);
            return separationEditor;
        }
        
        /**
         * Editor for a and b, built with -128 and 127 and with signed input allowed.
         */
        protected TableCellEditor createSeparationCellEditor_ab() {
            IntField colorEditor = new IntField(-128,127,0);
            colorEditor.setSignedSupport(true);
            colorEditor.setTooltipEnable(true);
            colorEditor.setHorizontalAlignment(IntField.RIGHT);
            DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
            separationEditor.setClickCountToStart(2);
            return separationEditor;
        }

        @Override
		protected IntField createSeparationEditor() {
			// Returns the parent's editor unchanged.
			IntField  csef = super.createSeparationEditor();
			return csef;
		}

		/**
		 * Rejects any name that isUsed reports as taken, after showing a warning.
		 */
		protected TableCellEditor createNameCellEditor(){
			TextCellEditor  textCellEditor = new TextCellEditor(nameEditor,
					new TextCellEditor.IDataChecker() {
						public  boolean check(Object newValue) {
							if (isUsed(newValue.toString())) {
								DialogUtil
										.showWarningDlg(param
												.getString("output.p1.tip9",
														"此专色名已经被占用！"));
								return false;
							}
							return true;
						}
					});
			return textCellEditor;
		}
		
		/**
		 * The name field refuses characters that are invalid in file names. It selects all its
		 * text on focus, so typing replaces the old name.
		 */
		protected JTextField createNameEditor() {
			FilterField nameEditor = new FilterField();
			nameEditor.setIllegalChars(FilterField.FILE_NAME_INVALIDATE);
			nameEditor.addFocusListener(new FocusListener() {

				public void focusLost(FocusEvent e) {
				}

				public void focusGained(FocusEvent e) {
					JTextField field = (JTextField) e.getSource();
					field.selectAll();
				}
			});
			return nameEditor;
		}	    
	}
}
