/*
 * Shows a PDF page's source file, size, page dimensions, last update, version and separation
 * colors, and lets the user compare the page's spot colors with a chosen custom spot table. Three
 * tables are kept row-aligned: spot names, page spot values and custom spot values, so row i in
 * each refers to the same spot name. Mouse presses, selection changes and scrolling on one table
 * are mirrored to the others. Callers construct the dialog, then call setData (and optionally
 * setReadOnly) before showing it; OK serializes both spot tables into INI sections and posts them
 * to the server, and unless read-only it closes only when the save succeeds.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.FlowLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class PDFPageInfoDlg extends JDialog {
	private static final long serialVersionUID = -8271429254769621661L;

	/**
	 * Shared settings instance that supplies localized strings, the display unit type and the
	 * server host name used for saving.
	 */
	SystemParam param = SystemParam.getInstance();

	private ECGridPanel bgPane = new ECGridPanel();

	// PDF信息面板
	private JPanel pdfPageInfoPane = new JPanel();

	private JLabel srcFileLabel = new JLabel();
	private JTextField scrFileField = new JTextField();

	private JLabel fileSizeLabel = new JLabel();
	private JTextField fileSizeField = new JTextField();

	private JLabel pageSizeLabel = new JLabel();
	private JTextField pageSizeField = new JTextField();

	private JLabel timeLabel = new JLabel();
	private JTextField timeField = new JTextField();

	private JLabel versionLabel = new JLabel();
	private JTextField versionField = new JTextField();

	private JLabel pageIDLabel = new JLabel();
	private JTextField pageIDField = new JTextField();

	private JLabel separateColorListLabel = new JLabel();
	private MutableList separateColorList = new MutableList();
	private JScrollPane separationScrollPane = new JScrollPane();

	private JLabel fromJob = new JLabel();
	private JTextField fromJobField = new JTextField();

	// 颜色管理面板
	private JPanel spotSettingPane = new JPanel();

	/**
	 * Single-column list of spot names whose row order defines the row index shared with pageTable
	 * and customSpotTable.
	 */
	SpotColorNameTable nameTable = new SpotColorNameTable();
	SpotColorNameModel nameModel = new SpotColorNameModel();
	private JScrollPane nameTableScrollPane = new JScrollPane();

	private JLabel pageSpotLab = new JLabel(param.getString("label.spot",
			"Spot color:"));
	/**
	 * Page spot table, created with argument 1 while the custom table uses 2, so the same
	 * SpotColorTable class serves both.
	 */
	private SpotColorTable pageTable = new SpotColorTable(this, 1);
	/**
	 * The cast relies on SpotColorTable supplying a SpotColorModel; edits go through this model
	 * and are followed by fireTableDataChanged so the table repaints.
	 */
	private SpotColorModel pageTableModel = (SpotColorModel) pageTable
			.getModel();// 页面专色表
	private JScrollPane pageTableScrollPane = new JScrollPane();

	private JButton toCustomBtn = new JButton(
			ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));
	private JButton toPageBtn = new JButton(
			ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));
	private JButton importTrapProfileBtn = new JButton(
			ResourceLoader.getImageIcon("/images/jtworkplace/icon_add.png"));
	private JButton importTrapInkBtn = new JButton(
			ResourceLoader.getImageIcon("/images/jtworkplace/importtrapink.png"));
	private JButton ProofBtn = new JButton(
			ResourceLoader.getImageIcon("/images/jtworkplace/proof.png"));
	private JButton copyBtn = new JButton(
			ResourceLoader.getImageIcon("/images/jtworkplace/copy.png"));

	private JLabel customSpotLab = new JLabel(param.getString(
			"label.customSpotTable", "Custom spot color table:"));
	/**
	 * Holds the names of the custom spot tables passed to setData; changing the selection reloads
	 * customSpotTable through its action listener.
	 */
	private JComboBox customSpotBox = new JComboBox<String>();// 自定义表格下拉列表框
	private SpotColorTable customSpotTable = new SpotColorTable(this, 2); // 自定义表格
	private SpotColorModel customSpotTableModel = (SpotColorModel) customSpotTable
			.getModel(); // 自定义表格模型
	private JScrollPane customTableScrollPane = new JScrollPane();

	private JCheckBox updateAll = new JCheckBox();
	private JButton okBtn = new JButton();
	private JButton cancelBtn = new JButton();

	/**
	 * Reset to true by every setData call and copied into the checkbox; the value actually saved
	 * is read from the checkbox itself.
	 */
	private boolean isUpdateAll = true;
	public boolean isGlobalModify = false;

	/**
	 * Stays -1 until setData copies the job ID; together with resID it becomes a query parameter
	 * of the save request.
	 */
	private int jobID = -1;
	private String resID = "";
	/**
	 * Set only by the private five-argument constructor; the other constructors leave both flags
	 * false, so the "from" row is never added for them.
	 */
	private boolean isShare;
	private boolean isInput;

	private JPopupMenu pop = new JPopupMenu();
	private JMenuItem import2TrapProfileItem = new JMenuItem();
	private JMenuItem import2TrapInkItem = new JMenuItem();
	private JMenuItem import2ProofItem = new JMenuItem();
	private JMenuItem copyItem = new JMenuItem();
	private JMenuItem import2SystemSpot = new JMenuItem();

	/**
	 * When true, OK disposes the dialog without sending anything to the server.
	 */
	private boolean isReadOnly;

	/**
	 * pack runs after initialize and regListeners so the dialog size reflects the finished layout
	 * and button contents.
	 */
	public PDFPageInfoDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		regListeners();
		pack();
	}

	public PDFPageInfoDlg(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		regListeners();
		pack();
	}

	/**
	 * Parents the dialog to the application's root frame and forwards the share/input flags to the
	 * private constructor.
	 */
	public PDFPageInfoDlg(String title, boolean modal, boolean isShare,
			boolean isInput) {
		this(UIUtil.getRootFrame(), title, modal, isShare, isInput);
	}

	/**
	 * The flags are assigned before initialize because initPdfInfoPane reads them to decide
	 * whether to add the "from job" row.
	 */
	private PDFPageInfoDlg(Frame owner, String title, boolean modal,
			boolean isShare, boolean isInput) {
		super(owner, title, modal);
		this.isInput = isInput;
		this.isShare = isShare;
		initialize();
		regListeners();
		pack();
	}

	/**
	 * Assembles the info pane (north), the spot pane (center) and the OK/Cancel row (south), then
	 * sets tooltips and fills the right-click menu with the trap ink, copy and system spot items.
	 */
	private void initialize() {
		Insets margin = new Insets(2, 2, 2, 2);
		toCustomBtn.setMargin(margin);
		toPageBtn.setMargin(margin);
		importTrapProfileBtn.setMargin(margin);
		importTrapInkBtn.setMargin(margin);
		ProofBtn.setMargin(margin);
		copyBtn.setMargin(margin);

		initPdfInfoPane();
		initSpotSettingPane();

		JPanel btnPane = new JPanel(
				new FlowLayoutExt(false, 2, 1, 10, 0, true,
						true));
		btnPane.add(okBtn, null);
		btnPane.add(cancelBtn, null);

		bgPane.setLayout(new BorderLayout(10, 10));
		bgPane.add(pdfPageInfoPane, BorderLayout.NORTH);
		bgPane.add(spotSettingPane, BorderLayout.CENTER);
		bgPane.add(btnPane, BorderLayout.SOUTH);
		bgPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(bgPane);
		this.setResizable(true);
		importTrapInkBtn.setToolTipText(param
				.getResourceString("job.PDFPageInfo.Import2TrapInk"));
		ProofBtn.setToolTipText(param
				.getResourceString("job.PDFPageInfo.Import2Proof"));
		copyBtn.setToolTipText(param
				.getResourceString("job.PDFPageInfo.Copy") + "(Ctrl&C)");
		import2TrapInkItem.setText(param
				.getResourceString("job.PDFPageInfo.Import2TrapInk"));
		import2ProofItem.setText(param
				.getResourceString("job.PDFPageInfo.Import2Proof"));
		copyItem.setText(param.getResourceString("job.PDFPageInfo.Copy")
				+ "(Ctrl&C)");
		import2SystemSpot.setText(param
				.getResourceString("word.importsystemspot"));
		pop.add(import2TrapInkItem);
		pop.add(copyItem);
		pop.add(import2SystemSpot);
	}

	/**
	 * Lays out a GridBag with labels in column 0 and values in column 1 for rows 0 to 5; the
	 * source file field spans columns 1 and 2 on row 0, and the separation list sits in column 2
	 * spanning rows 1 to 5.
	 */
	private void initPdfInfoPane() {
		srcFileLabel.setText(param
				.getResourceString("job.PDFPageInfo.SourceFile"));
		fileSizeLabel.setText(param
				.getResourceString("job.PDFPageInfo.FileSize"));
		pageSizeLabel.setText(param
				.getResourceString("job.PDFPageInfo.PageSize"));
		timeLabel.setText(param.getResourceString("job.PDFPageInfo.LastUpdate"));
		versionLabel.setText(param
				.getResourceString("job.PDFPageInfo.VersionInfo"));

		// Value fields are read-only, borderless and transparent so they look like labels while
		// their text can still be selected and copied.
		scrFileField.setEditable(false);
		scrFileField.setBorder(null);
		scrFileField.setOpaque(false);

		pageIDField.setEditable(false);
		pageIDField.setBorder(null);
		pageIDField.setOpaque(false);

		fromJobField.setEditable(false);
		fromJobField.setBorder(null);
		fromJobField.setOpaque(false);

		fileSizeField.setEditable(false);
		fileSizeField.setBorder(null);
		fileSizeField.setOpaque(false);

		pageSizeField.setEditable(false);
		pageSizeField.setBorder(null);
		pageSizeField.setOpaque(false);

		timeField.setEditable(false);
		timeField.setBorder(null);
		timeField.setOpaque(false);

		versionField.setEditable(false);
		versionField.setBorder(null);
		versionField.setOpaque(false);

		pageIDLabel.setText(param.getResourceString("job.PDFPageInfo.PageID"));
		separateColorListLabel.setText(param
				.getResourceString("job.PDFPageInfo.SeparateColorList"));
		// The separation list takes the pane's background so it blends into the read-only info
		// area.
		separateColorList.setBackground(pdfPageInfoPane.getBackground());
		separationScrollPane.getViewport().add(separateColorList, null);

		pdfPageInfoPane.setBorder(new TitledBorder(param
				.getResourceString("job.PDFPageInfo.BaseTitle")));
		JPanel separateColorListPane = new JPanel(new BorderLayout(5, 5));
		separateColorListPane.add(separateColorListLabel, BorderLayout.NORTH);
		separateColorListPane.add(separationScrollPane, BorderLayout.CENTER);

		pdfPageInfoPane.setLayout(new GridBagLayout());
		pdfPageInfoPane.add(srcFileLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(scrFileField, new GridBagConstraints(1, 0, 2, 1,
				0.8, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
		pdfPageInfoPane.add(pageIDLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(pageIDField, new GridBagConstraints(1, 1, 1, 1,
				0.8, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		pdfPageInfoPane.add(separateColorListPane, new GridBagConstraints(2, 1,
				1, 5, 0.2, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
		pdfPageInfoPane.add(fileSizeLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(fileSizeField, new GridBagConstraints(1, 2, 1, 1,
				0.8, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		pdfPageInfoPane.add(pageSizeLabel, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(pageSizeField, new GridBagConstraints(1, 3, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		pdfPageInfoPane.add(timeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(timeField, new GridBagConstraints(1, 4, 1, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		pdfPageInfoPane.add(versionLabel, new GridBagConstraints(0, 5, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(versionField, new GridBagConstraints(1, 5, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		// The extra "from" row at grid row 6 appears only for a dialog created with both isShare
		// and isInput true.
		if (isShare && isInput) {
			pdfPageInfoPane.add(fromJob, new GridBagConstraints(0, 6, 1, 1,
					0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 10, 10, 10), 0, 0));
			pdfPageInfoPane.add(fromJobField, new GridBagConstraints(1, 6, 1,
					1, 0.5, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0,
					0));
		}
	}

	/**
	 * Row 0 holds the page spot label, the transfer arrows (column 2, spanning three rows) and the
	 * custom table chooser; row 1 holds the name, page and custom tables in columns 0, 1 and 3;
	 * row 2 holds the export buttons and the update-all checkbox.
	 */
	private void initSpotSettingPane() {
		// 名称表
		nameTable.setModel(nameModel);
		nameTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		nameTableScrollPane.getViewport().add(nameTable, null);

		// 页面表
		pageTable.setOpaque(false);
		pageTable
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		pageTableScrollPane.getViewport().add(pageTable, null);

		// 自定义表下拉框
		customSpotBox.setPrototypeDisplayValue("-----------------");
		// The prototype value fixes the combo width so long table names do not widen the layout;
		// the tooltip renderer lets the full name be read.
		customSpotBox.setRenderer(new ToolTipCellRenderer());
		// 自定义表
		customSpotTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		customTableScrollPane.getViewport().add(customSpotTable, null);

		updateAll.setOpaque(false);
		updateAll
				.setText(param.getResourceString("job.PDFPageInfo.UpdateAll"));

		// The export buttons start disabled; the name-table mouse and selection handlers enable
		// them once rows are selected.
		importTrapProfileBtn.setEnabled(false);
		importTrapInkBtn.setEnabled(false);
		ProofBtn.setEnabled(false);
		copyBtn.setEnabled(false);

		toCustomBtn.setToolTipText(param.getString(
				"job.PDFPageInfo.SpotToCustom",
				"Update spot color to custom spot color table"));
		toPageBtn.setToolTipText(param
				.getResourceString("job.PDFPageInfo.SpotToPage"));

		okBtn.setText(param.getString("word.ok", "OK"));
		// Escape (anywhere in the window) and the Cancel button share this listener, so both hide
		// and dispose the dialog without saving.
		ActionListener closeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelBtn_actionPerformed();
			}
		};
		cancelBtn.setText(param.getResourceString("word.cancel"));
		cancelBtn.registerKeyboardAction(closeListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		cancelBtn.addActionListener(closeListener);

		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(cancelBtn);
		myUI.installButtonUI(okBtn);

		JPanel spotImportActionPane = new JPanel(new FlowLayoutExt(false,
				5, 5, true));
		spotImportActionPane.add(importTrapInkBtn);
		spotImportActionPane.add(copyBtn);

		JPanel copySpotActionPane = new JPanel(new FlowLayoutExt(true,
				5, 5, true));
		copySpotActionPane.add(toCustomBtn);
		copySpotActionPane.add(toPageBtn);

		JPanel customSpotTableSelPane = new JPanel(new BorderLayout(5, 0));
		customSpotTableSelPane.add(customSpotLab, BorderLayout.WEST);
		customSpotTableSelPane.add(customSpotBox, BorderLayout.CENTER);

		// Equal small preferred sizes let the GridBag weights, not the content, decide how the
		// three tables share space.
		nameTableScrollPane.setPreferredSize(new Dimension(100, 100));
		customTableScrollPane.setPreferredSize(new Dimension(100, 100));
		pageTableScrollPane.setPreferredSize(new Dimension(100, 100));

		spotSettingPane.setBorder(new TitledBorder(param
				.getResourceString("job.PDFPageInfo.ColorTitle")));
		spotSettingPane.setLayout(new GridBagLayout());

		spotSettingPane.add(pageSpotLab, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 5, 5), 0, 0));
		spotSettingPane.add(copySpotActionPane, new GridBagConstraints(2, 0, 1,
				3, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(10, 0, 5, 5), 0, 0));
		spotSettingPane.add(customSpotTableSelPane, new GridBagConstraints(3,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
		spotSettingPane.add(nameTableScrollPane, new GridBagConstraints(0, 1,
				1, 1, 1, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
		spotSettingPane.add(pageTableScrollPane, new GridBagConstraints(1, 1,
				1, 1, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));
		spotSettingPane.add(customTableScrollPane, new GridBagConstraints(3, 1,
				1, 1, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));
		spotSettingPane.add(spotImportActionPane, new GridBagConstraints(0, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		spotSettingPane.add(updateAll, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 5), 0, 0));
	}

	/**
	 * Fills every field from data and rebuilds the three spot tables in the order of
	 * data.getSpotColors(), so row i of each table describes the same spot. It must run before the
	 * dialog is shown, and it resets the update-all checkbox to checked.
	 */
	public void setData(PDFInfoData data, Vector<Info> customSpotTableList) {
		// clear
		pageTableModel.clearAllColors();
		customSpotTableModel.clearAllColors();
		nameModel.clearAllColors();

		// base
		jobID = data.getJobID();
		resID = data.getResID();
		scrFileField.setText(data.getPdlFile());
		setTitle(data.getPdfFile());
		fileSizeField.setText(data.getPdfFileSize() + "  Bytes");
		pageIDField.setText(data.getPageNumber());
		fromJob.setText(param.getResourceString("word.from"));
		fromJobField.setText(String.valueOf(data.getFromName()));
		// Width and height come from the page box corners as x1 minus x0 and y1 minus y0,
		// converted by Unit into the user's display unit with 3 decimals.
		String wid = Unit.parseToDisplayData2(param.getUnitType(),
				String.valueOf(data.getX1() - data.getX0()), 3);
		String hei = Unit.parseToDisplayData2(param.getUnitType(),
				String.valueOf(data.getY1() - data.getY0()), 3);
		String pageSizeStr = wid + "  X  " + hei + Unit.getLocaleUnitLabel();
		pageSizeField.setText(pageSizeStr);
		timeField.setText(data.getLastUpdate());
		// An empty or null version string is replaced by the localized "no version" text.
		if (data.getVersionInfo() != null
				&& !data.getVersionInfo().equals("")) {
			versionField.setText(data.getVersionInfo());
		} else {
			versionField.setText(param
					.getResourceString("job.PDFPageInfo.VersionInfo.NO"));
		}
		separateColorList.getContents().removeAllElements();
		separateColorList.addElements(data.getSeparateColors());

		// spot
		Vector<SpotColor> pageSpotVector = data.getSpotColors();
		// spots collects the names in table order; setCustomTableData uses it to place each custom
		// color on the row with the matching name.
		String[] spots = new String[pageSpotVector.size()];
		int i = 0;
		for (SpotColor sc : pageSpotVector) {
			spots[i++] = sc.getSpotName();
			// page
			nameModel.addSpotColor(sc.getSpotName());
			// page spot table
			pageTableModel.addSpotColor(sc);
		}
		nameModel.fireTableDataChanged();
		pageTableModel.fireTableDataChanged();

		// 自定义专色下拉列表
		customSpotBox.removeAllItems();
		// Adding the first item selects it, which can also trigger the combo's action listener;
		// the explicit setCustomTableData call below loads the same first table either way.
		if (customSpotTableList.size() > 0) {
			for (Info info : customSpotTableList) {
				customSpotBox.addItem(info.getValue(0));
			}
			// 默认显示第一个自定义
			String customTableName = customSpotBox.getSelectedItem().toString();
			customSpotBox.setToolTipText(customTableName);

			setCustomTableData(customTableName, spots);
		} else { // 无自定义专色面板,设置按钮不可操作
			customSpotBox.setEnabled(false);
			toCustomBtn.setEnabled(false);
			toPageBtn.setEnabled(false);
			customSpotTable.setEnabled(false);
		}

		isUpdateAll = true;
		updateAll.setSelected(isUpdateAll);

		// Columns 0 to 3 of the page table hold C, M, Y and K, and each gets a narrow 27-pixel
		// preferred width.
		pageTable.getColumnModel().getColumn(0).setPreferredWidth(27);// C,M,Y,K
		pageTable.getColumnModel().getColumn(1).setPreferredWidth(27);
		pageTable.getColumnModel().getColumn(2).setPreferredWidth(27);
		pageTable.getColumnModel().getColumn(3).setPreferredWidth(27);
	}

	/**
	 * Disables the controls that change spot assignments, and OK then closes without saving;
	 * passing false only records the flag and re-enables nothing.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
		if (isReadOnly) {
			nameTable.setEnabled(false);
			toCustomBtn.setEnabled(false);
			toPageBtn.setEnabled(false);
			updateAll.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the custom table with one blank SpotColor per page spot so its row count equals the
	 * page table's. It then overwrites each row for which catName has a color, found by matching
	 * the returned name in spots. Example: spots {A, B, C} with only C defined gives rows blank,
	 * blank, C.
	 */
	private void setCustomTableData(String catName, String[] spots) {
		customSpotTableModel.removeAllSpots();
		for (int i = 0; i < spots.length; i++) {
			customSpotTableModel.addSpotColor(new SpotColor());
		}
		for (CustomSpotColor cs : MySpotDataManager.getSpotValue(catName, spots)) {
			customSpotTableModel.setSpotColor(new SpotColor(cs),
					CollectionUtil.getIndex(spots, cs.getSpotName()));
		}
		customSpotTableModel.fireTableDataChanged();
	}

	/**
	 * Wires selection mirroring among the three tables, the transfer buttons between page and
	 * custom tables, OK, the export actions and scroll synchronization. Each handler rebuilds
	 * selection in the other tables from its own selected rows, relying on the identical row order
	 * that setData sets up.
	 */
	private void regListeners() {
		// 专色名称表的鼠标选择同步到其他表格
		nameTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// 替代ListSelectionListener
				if (!nameTable.isEnabled()) {
					return;
				}
				// A right-click with nothing selected first selects the row under the pointer, so
				// the popup shown on release has a target.
				if (SwingUtilities.isRightMouseButton(e)
						&& nameTable.getSelectedRowCount() <= 0) {
					Point p = e.getPoint();
					int rowNumber = nameTable.rowAtPoint(p);
					ListSelectionModel model = nameTable.getSelectionModel();
					model.setSelectionInterval(rowNumber, rowNumber);
				}
				// The other tables are cleared and then reselected from the name selection; a
				// custom row is selected only if it exists, since the custom table is empty when
				// no custom table is loaded.
				pageTable.clearSelection();
				customSpotTable.clearSelection();
				int[] rows = nameTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					pageTable.addRowSelectionInterval(rows[i], rows[i]);
					// 当前行存在自定义专色表的数据时才设置选择
					if (customSpotTable.getModel().getRowCount() > rows[i]) {
						customSpotTable.addRowSelectionInterval(rows[i], rows[i]);
					}
				}
				// Copying needs exactly one selected name, while every export action needs at
				// least one.
				copyItem.setEnabled(nameTable.getSelectedRowCount() == 1);
				importTrapInkBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
				// 没有选中不可导入陷印油墨
				import2TrapInkItem.setEnabled(nameTable.getSelectedRowCount() > 0);
				importTrapProfileBtn
						.setEnabled(nameTable.getSelectedRowCount() > 0);
				import2ProofItem.setEnabled(nameTable.getSelectedRowCount() > 0);
				import2SystemSpot.setEnabled(nameTable.getSelectedRowCount() > 0);
				ProofBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// 加入popup支持
				if (nameTable.isEnabled() && KeyboardUtil.isShowPopup(e)
						&& nameTable.getSelectedRowCount() > 0) {
					pop.show(nameTable, e.getX(), e.getY());
				}
			}
		});
		// Catches selection changes the mouse handler does not see, such as keyboard moves; it
		// only adds rows to the other tables and does not clear them first.
		nameTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						copyBtn.setEnabled(nameTable.getSelectedRowCount() == 1);
						ProofBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
						int[] rows = nameTable.getSelectedRows();
						for (int i = 0; i < rows.length; i++) {
							pageTable.addRowSelectionInterval(rows[i], rows[i]);
							// 当前行存在自定义专色表的数据时才设置选择
							if (customSpotTable.getModel().getRowCount() > rows[i]) {
								customSpotTable.addRowSelectionInterval(rows[i],
										rows[i]);
							}
						}
					}
				});
		pageTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Same mirroring as the name table, driven from the page table's selection.
				if (!pageTable.isEnabled()) {
					return;
				}
				nameTable.clearSelection();
				customSpotTable.clearSelection();
				int[] rows = pageTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					nameTable.addRowSelectionInterval(rows[i], rows[i]);
					// 当前行存在自定义专色表的数据时才设置选择
					if (rows[i] < customSpotTableModel.getRowCount()) {
						customSpotTable.addRowSelectionInterval(rows[i], rows[i]);
					}
				}
			}
		});

		// Switching custom tables reloads the custom rows against the current name list, keeping
		// them aligned with the page table.
		customSpotBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String catName = customSpotBox.getSelectedItem().toString();
				String[] spots = nameModel.getSpotNames();
				setCustomTableData(catName, spots);
				customSpotBox.setToolTipText(catName);
			}
		});

		customSpotTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// No bounds checks are needed toward the other tables because setCustomTableData
				// gives the custom table the same row count as the name table.
				if (!customSpotTable.isEnabled()) {
					return;
				}
				pageTable.clearSelection();
				nameTable.clearSelection();

				int[] rows = customSpotTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					pageTable.addRowSelectionInterval(rows[i], rows[i]);
					nameTable.addRowSelectionInterval(rows[i], rows[i]);
				}
			}
		});

		// 页面专色表内容到自定义面板
		toCustomBtn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// This handler listens to mouse releases rather than button actions, so it checks
				// the enabled state itself before acting.
				if (!toCustomBtn.isEnabled()) {
					return;
				}
				if (pageTable.getSelectedRowCount() < 1) {
					return;
				}
				// Copying page spots into a custom table requires a passing policy check;
				// otherwise a warning is shown and nothing changes.
				if (!Policy.validate(6, 2).isValidate()) {
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("policy.unauthorized"),
							param.getResourceString("message.warn"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				int[] rows = pageTable.getSelectedRows();
				SpotColor pageSpot = null;
				// Dialog result indexes 0 to 3 map to Yes, Yes to all, No and Cancel; closing the
				// prompt is treated like Cancel.
				String[] options = {
						param.getResourceString("dialog.Yes"),
						param.getResourceString("dialog.YesAll"),
						param.getResourceString("dialog.No"),
						param.getResourceString("dialog.Cancel") };
				boolean allOverwrite = false;
				int val = 0;
				for (int i = 0; i < rows.length; i++) {
					pageSpot = pageTableModel.getSpotColor(rows[i]);
					if (pageSpot != null) {
						// 提示覆盖
						String pageSpotName = pageSpot.getSpotName();
						SpotColor customSpot = customSpotTableModel
								.getSpotColor(rows[i]);
						// The prompt appears only when the custom row already holds a color with
						// the same name and "Yes to all" has not been chosen; blank or differently
						// named custom rows fall through and are overwritten silently.
						if (!allOverwrite && customSpot != null
								&& pageSpotName.equals(customSpot.getSpotName())) {
							String msg = pageSpotName
									+ " "
									+ param.getResourceString("job.PDFPageInfo."
											+ "UpdateImpositionSpotColor");
							String title = param
									.getResourceString("message.info");
							val = JOptionPane.showOptionDialog(null, msg, title,
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options,
									options[0]);
							// 是
							if (val == 0) {
								customSpotTableModel.setSpotColor(pageSpot,
										rows[i]);
								continue;
							} else if (val == 1) { // 全是
								allOverwrite = true;
								customSpotTableModel.setSpotColor(pageSpot,
										rows[i]);
								continue;
							} else if (val == 2) {// 否
								continue;
							} else if (val == 3 || val == JOptionPane.CLOSED_OPTION) { // 取消
								// Cancel stops at this row but keeps rows already copied; the
								// refresh after the loop still runs.
								break;
							}
						}
						customSpotTableModel.setSpotColor(pageSpot, rows[i]);
					}
				}
				customSpotTableModel.fireTableDataChanged();
			}
		});
		// 自定义面板内容到页面专色表
		toPageBtn.addMouseListener(new java.awt.event.MouseAdapter() {
			// 拖动鼠标触发事件至mouseReleased()事件
			@Override
			public void mouseReleased(MouseEvent e) {
				if (!toPageBtn.isEnabled()) {
					return;
				}
				if (customSpotTable.getSelectedRowCount() < 1) {
					return;
				}
				int[] rows = customSpotTable.getSelectedRows();
				SpotColor color = null;

				// Only custom rows with a non-empty name are copied, so the blank placeholder rows
				// from setCustomTableData never overwrite page colors.
				for (int i = 0; i < rows.length; i++) {
					color = customSpotTableModel.getSpotColor(rows[i]);
					if (color != null && !color.getSpotName().equals("")) {
						pageTableModel.setSpotColor(color, rows[i]);
					}
				}
				pageTableModel.fireTableDataChanged();
			}
		});

		// ok
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okBtn_ActionPerformed();
			}
		});

		// 导入陷印配置
		class import2TrapProfileAction extends AbstractAction {
			public import2TrapProfileAction() {
				putValue(NAME,
						param.getResourceString("job.PDFPageInfo.Import2TrapProfile"));
				putValue(SHORT_DESCRIPTION,
						param.getResourceString("job.PDFPageInfo.Import2TrapProfile"));
			}

			@Override
			public void actionPerformed(ActionEvent event) {
				// Passes the selected spot names, taken from the name model, to a trap profile
				// chooser and shows it.
				TrapProfileChooserDlg dlg = new TrapProfileChooserDlg(
						PDFPageInfoDlg.this);
				int[] rows = nameTable.getSelectedRows();
				int len = rows.length;
				Vector v = new Vector(len);
				for (int i = 0; i < len; i++) {
					v.addElement(nameModel.getValueAt(rows[i], 0));
				}
				dlg.setData(v);
				if (!dlg.isVisible()) {
					dlg.setVisible(true);
				}
			}
		}
		// The menu item shares one action instance, while the button creates a fresh instance on
		// each release and calls it directly.
		import2TrapProfileItem.setAction(new import2TrapProfileAction());
		importTrapProfileBtn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (!importTrapProfileBtn.isEnabled()) {
					return;
				}
				// Requires a page-table selection, which the name-table handlers keep in step with
				// the name selection.
				if (pageTable.getSelectedRowCount() < 1) {
					return;
				}
				new import2TrapProfileAction().actionPerformed(null);
			}
		});

		// 导入陷印油墨
		class import2TrapInkAction extends AbstractAction {
			public import2TrapInkAction() {
				putValue(NAME,
						param.getResourceString("job.PDFPageInfo.Import2TrapInk"));
				putValue(SHORT_DESCRIPTION,
						param.getResourceString("job.PDFPageInfo.Import2TrapInk"));
				putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/importtrapink.png"));
				// Enabled state is computed once when the action is created, while the tables are
				// still empty; the name-table handlers change it afterwards through the button and
				// menu item.
				setEnabled(nameTable.getSelectedRowCount() > 0);
			}

			@Override
			public void actionPerformed(ActionEvent event) {
				TrapInkChooserDlg dlg = new TrapInkChooserDlg(
						PDFPageInfoDlg.this);
				int[] rows = nameTable.getSelectedRows();
				int len = rows.length;
				Vector v = new Vector(len);
				for (int i = 0; i < len; i++) {
					// Unlike the trap profile action, this passes full SpotColor objects from the
					// page model, indexed by the name-table rows.
					v.addElement(pageTableModel.getSpotColor(rows[i]));
				}
				dlg.setData(v);
				if (!dlg.isVisible()) {
					dlg.setVisible(true);
				}
			}
		}
		import2TrapInkItem.setAction(new import2TrapInkAction());
		// Each component gets its own action instance; setAction copies the action name into the
		// button, so the text is cleared to leave an icon-only button.
		importTrapInkBtn.setAction(new import2TrapInkAction());
		importTrapInkBtn.setText("");

		class import2ProofAction extends AbstractAction {
			public import2ProofAction() {
				putValue(NAME, param.getResourceString("job.PDFPageInfo.Import2Proof"));
				putValue(SHORT_DESCRIPTION,
						param.getResourceString("job.PDFPageInfo.Import2Proof"));
				putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/proof.png"));
				setEnabled(nameTable.getSelectedRowCount() > 0);
			}

			@Override
			public void actionPerformed(ActionEvent event) {
				ProofSpotTableChooserDialog dlg = new ProofSpotTableChooserDialog(
						PDFPageInfoDlg.this);
				// Uses the page-table selection, which mirrors the name-table selection, and
				// passes the page SpotColor objects to the proof table chooser.
				int[] rows = pageTable.getSelectedRows();
				int len = rows.length;
				Vector v = new Vector(len);
				for (int i = 0; i < len; i++) {
					v.addElement(pageTableModel.getSpotColor(rows[i]));
				}
				dlg.setData(v);
				if (!dlg.isVisible()) {
					dlg.setVisible(true);
				}
			}
		}
		import2ProofItem.setAction(new import2ProofAction());
		ProofBtn.setAction(new import2ProofAction());
		ProofBtn.setText("");

		class CopyAction extends AbstractAction {
			public CopyAction() {
				putValue(NAME, param.getResourceString("job.PDFPageInfo.Copy"));
				putValue(SHORT_DESCRIPTION,
						param.getResourceString("job.PDFPageInfo.Copy"));
				// Registers C as the menu item's mnemonic; the "(Ctrl&C)" text set in initialize
				// is only part of the label.
				putValue(MNEMONIC_KEY, KeyEvent.VK_C);
				putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/copy.png"));
				setEnabled(nameTable.getSelectedRowCount() == 1);
			}

			@Override
			public void actionPerformed(ActionEvent event) {
				// Copies the name of the single selected row, which is the only case where this
				// action is enabled.
				StringSelection stringSelection = new StringSelection(
						(String) nameModel.getValueAt(nameTable.getSelectedRow(), 0));
				Clipboard clipboard = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				clipboard.setContents(stringSelection, null);
			}
		}
		copyItem.setAction(new CopyAction());
		// The toolbar button copies the same way; the selection listener enables it only when
		// exactly one name is selected, so getSelectedRow is a valid row.
		copyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StringSelection stringSelection = new StringSelection(
						(String) nameModel.getValueAt(nameTable.getSelectedRow(), 0));
				Clipboard clipboard = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				clipboard.setContents(stringSelection, null);
			}
		});
		copyBtn.setText("");
		class import2SystemAction extends AbstractAction {

			/**
			 * Name of the system spot table that is loaded through MySpotDataManager and that the
			 * selected page spots are merged into.
			 */
			public static final String SYSTEM_SPOT = "Founder System Spot(CMYK)";

			public import2SystemAction() {
				putValue(NAME,
						param.getResourceString("word.importsystemspot"));
				putValue(SHORT_DESCRIPTION,
						param.getResourceString("word.importsystemspot"));
			}

			/**
			 * Quotes the spot name in an "already exists" prompt; actionPerformed handles the
			 * returned index as 0 overwrite, 1 overwrite all, 2 skip, 3 skip all and 4 cancel.
			 */
			private int showOverwriteOptionDlg(Component owner, String name) {
				String msg = "\""
						+ name
						+ "\" "
						+ param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
				return DialogUtil.showOverwriteOptionDlg(owner, msg);
			}

			/**
			 * Writes one UTF-8 line per entry: the name, then C, M, Y and K as integers separated
			 * by tabs, truncated after float parsing; for example ["X", 12.7, 0, 100, 5] writes X,
			 * 12, 0, 100, 5. Returns false when the file cannot be opened.
			 */
			private boolean saveSystemSpot(File dest, List<Object[]> colors) {
				PrintStream writer = null;
				StringBuilder pantoneDir = new StringBuilder();
				pantoneDir.append("../conf/spotcolor/pantone/txt/");
				pantoneDir.append("Founder System Spot(CMYK).sts");
				try {
					writer = new PrintStream(dest, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (writer == null) {
					return false;
				}
				// write
				for (Object[] color : colors) {
					String name = (String) color[0];
					int cyan = (int) StringUtils.getFloat(color[1].toString());
					int magenta = (int) StringUtils
							.getFloat(color[2].toString());
					int yellow = (int) StringUtils.getFloat(color[3].toString());
					int black = (int) StringUtils.getFloat(color[4].toString());
					writer.print(name);
					writer.print("\t");
					writer.print(cyan);
					writer.print("\t");
					writer.print(magenta);
					writer.print("\t");
					writer.print(yellow);
					writer.print("\t");
					writer.print(black);
					writer.println();
				}

				if (writer == null) {
					return false;
				} else {
					writer.flush();
					writer.close();
					return true;
				}
			}
			
			/**
			 * Converts the loaded table into five-element rows [name, C, M, Y, K] in list order,
			 * so an index into spotNames is also an index into this vector.
			 */
			private Vector<Object[]> getSpotData(Vector<PantoneSpotColor> colors) {
				Vector<Object[]> vector = new Vector<>();
				vector.clear();
				for (PantoneSpotColor color : colors) {
					Object[] spotData = new Object[5];
					spotData[0] = color.getSpotName();
					spotData[1] = color.getCVal();
					spotData[2] = color.getMVal();
					spotData[3] = color.getYVal();
					spotData[4] = color.getKVal();
					vector.add(spotData);
				}
				return vector;
			}

			/**
			 * Merges the selected page spots into the system table. New names are appended, and
			 * existing names trigger the overwrite prompt. The file is rewritten only if at least
			 * one entry was added or replaced and the write succeeds.
			 */
			@Override
			public void actionPerformed(ActionEvent event) {
				boolean ignoreAll = false;
				boolean overwriteAll = false;
				boolean importBoolean = false; // 是否有导入的数据
				Vector<PantoneSpotColor> spotColors = new Vector<PantoneSpotColor>();
				Vector<Object[]> spotData = new Vector<Object[]>();
				ArrayList<String> spotNames = new ArrayList<String>();
				int[] rows = pageTable.getSelectedRows();
				int len = rows.length;
				Vector<SpotColor> v = new Vector<SpotColor>(len);
				for (int i = 0; i < len; i++) {
					v.addElement(pageTableModel.getSpotColor(rows[i]));
				}
				spotColors = MySpotDataManager.getPantoneSpotList(SYSTEM_SPOT);
				spotData = getSpotData(spotColors);
				for (int i = 0; i < spotColors.size(); i++) {
					spotNames.add(spotColors.get(i).getSpotName());
				}
				int cyan = 0;
				int magenta = 0;
				int yellow = 0;
				int black = 0;
				for (SpotColor color : v) {
					// Channel values are converted to integers by ColorUtils before they are
					// stored in the merged rows.
					cyan = ColorUtils.getColorValue(color.getCyan());
					magenta = ColorUtils.getColorValue(color.getMagenta());
					yellow = ColorUtils.getColorValue(color.getYellow());
					black = ColorUtils.getColorValue(color.getBlack());
					if (spotNames.contains(color.getSpotName())) {
						if (ignoreAll) {
							continue;
						}
						int result = showOverwriteOptionDlg(
								PDFPageInfoDlg.this, color.getSpotName());
						if (result == 0) {
							// 替换原系统专色表的相应名称的数据
							int index = spotNames.indexOf(color.getSpotName());
							spotData.remove(index);
							Object[] spot = new Object[5];
							spot[0] = color.getSpotName();
							spot[1] = cyan;
							spot[2] = magenta;
							spot[3] = yellow;
							spot[4] = black;
							spotData.insertElementAt(spot, index);
							importBoolean = true;
						} else if (result == 1) {
							// "Overwrite all" reprocesses every selected spot from the start,
							// appending unknown names and replacing existing ones, then breaks out
							// of the outer loop. Spots handled before the prompt are just written
							// again with the same values.
							for (int j = 0; j < v.size(); j++) {
								color = v.elementAt(j);
								cyan = ColorUtils.getColorValue(color
										.getCyan());
								magenta = ColorUtils.getColorValue(color
										.getMagenta());
								yellow = ColorUtils.getColorValue(color
										.getYellow());
								black = ColorUtils.getColorValue(color
										.getBlack());
								if (!spotNames.contains(v.get(j).getSpotName())) {
									Object[] spot = new Object[5];
									spot[0] = v.get(j).getSpotName();
									spot[1] = cyan;
									spot[2] = magenta;
									spot[3] = yellow;
									spot[4] = black;
									spotData.add(spot);
									spotNames.add(v.get(j).getSpotName());
								} else {
									int index = spotNames.indexOf(v.get(j)
											.getSpotName());
									spotData.remove(spotData.elementAt(index));
									Object[] spot = new Object[5];
									spot[0] = v.get(j).getSpotName();
									spot[1] = cyan;
									spot[2] = magenta;
									spot[3] = yellow;
									spot[4] = black;
									spotData.insertElementAt(spot, index);
								}
							}
							importBoolean = true;// 导入数据
							break;
						} else if (result == 2) {
							continue;
						} else if (result == 3) {
							// Skip-all leaves the current spot unchanged, and the flag makes later
							// existing names skip without prompting.
							ignoreAll = true;
						} else if (result == 4) {
							// Cancel returns before saving, so merges made earlier in this run are
							// discarded.
							return;
						}
					} else {
						Object[] spot = new Object[5];
						spot[0] = color.getSpotName();
						spot[1] = cyan;
						spot[2] = magenta;
						spot[3] = yellow;
						spot[4] = black;
						spotData.add(spot);
						spotNames.add(color.getSpotName());
						importBoolean = true;// 导入数据
					}
				}
				// 保存到系统专色文件
				StringBuilder pantoneDir = new StringBuilder();
				// The path is relative to the process working directory, so it resolves correctly
				// only when the application starts from the expected folder.
				pantoneDir.append("../conf/spotcolor/pantone/txt/");
				pantoneDir.append("Founder System Spot(CMYK).sts");
				File destFile = new File(pantoneDir.toString());
				// The write is skipped entirely when no spot was added or replaced, and the
				// success tip appears only after a successful write.
				if (importBoolean && saveSystemSpot(destFile, spotData)) {
					DialogUtil
					.showTipDlg(
							null,
							param.getResourceString("message.importsystemspot.succ"));
				}
			}
		}
		import2SystemSpot.setAction(new import2SystemAction());

		// Each scroll pane gets a handler that copies its view position to all three viewports, so
		// scrolling any table scrolls the aligned rows of the others with it.
		AdjustmentHandler handler = new AdjustmentHandler(pageTableScrollPane);
		pageTableScrollPane.getVerticalScrollBar().addAdjustmentListener(
				handler);
		handler = new AdjustmentHandler(customTableScrollPane);
		customTableScrollPane.getVerticalScrollBar().addAdjustmentListener(
				handler);
		handler = new AdjustmentHandler(nameTableScrollPane);
		nameTableScrollPane.getVerticalScrollBar().addAdjustmentListener(
				handler);
	}

	/**
	 * 专色名称表格扩展类
	 */
	class SpotColorNameTable extends JTable {

		private SpotColorNameTable() {

		}

		/**
		 * Reports a hit only over a cell, and sets the tooltip to that cell's text as it does so.
		 * Swing calls contains when routing mouse events, which keeps the tooltip current; points
		 * below the last row return false, so events there do not reach the table.
		 */
		@Override
		public boolean contains(int x, int y) {
			boolean bRet = false;
			Point p = new Point(x, y);
			int row = rowAtPoint(p);
			int col = columnAtPoint(p);
			if (row == -1 || col == -1) {
				bRet = false;
			} else {
				Object obj = getValueAt(row, col);
				setToolTipText(obj.toString());
				bRet = true;
			}
			return bRet;
		}

	}

	/**
	 * 基础名称表格模型
	 */
	class SpotColorNameModel extends AbstractTableModel {
		/**
		 * A single column; getValueAt ignores col and returns the name at that row.
		 */
		private String[] columnNames = { "Name" };
		private Vector<String> colorValues = new Vector<String>();

		public SpotColorNameModel() {

		}

		@Override
		public String getColumnName(int col) {
			return columnNames[col];
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public int getRowCount() {
			return colorValues.size();
		}

		@Override
		public Object getValueAt(int row, int col) {
			return colorValues.elementAt(row);
		}

		/**
		 * Returns a copy of the names in row order; used to reload the custom table when another
		 * table is chosen.
		 */
		public String[] getSpotNames() {
			String[] sa = new String[colorValues.size()];
			colorValues.toArray(sa);
			return sa;
		}

		/**
		 * Fires a single-row insert event at the new last index so an attached table updates
		 * immediately.
		 */
		public void addSpotColor(String colorName) {
			int size = colorValues.size();
			colorValues.addElement(colorName);
			fireTableRowsInserted(size, size);
		}

		/**
		 * Fires no event; setData refills the model and then calls fireTableDataChanged itself.
		 */
		public void clearAllColors() {
			colorValues.removeAllElements();
		}
	}

	/**
	 * Saves the edited spot assignments and then disposes. On failure a warning appears and the
	 * dialog stays open, so the user can retry or cancel.
	 */
	private void okBtn_ActionPerformed() {
		if (isReadOnly) {
			dispose();
			return;
		}
		String ua = updateAll.isSelected() ? "true" : "false";
		int ctl = 1;

		// catName stays empty when the chooser is disabled because no custom tables were supplied.
		String catName = "";
		if (customSpotBox.isEnabled()) {
			catName = customSpotBox.getSelectedItem().toString();
		}
		if (!savePDFInfoData(resID, jobID, ctl, ua, catName,
				pageTableModel.getAllSpotColor(),
				customSpotTableModel.getAllSpotColor())) {
			JOptionPane.showMessageDialog(this,
					param.getString("job.PDFPageInfo.SaveFailed",
							"Failed to save the page information."),
					param.getResourceString("message.warn"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dispose();
	}

	/**
	 * Builds an INI document with a SpotInPage entry per page spot and a SpecialColor entry per
	 * named custom spot, skipping blank placeholders. It posts the document's bytes to the
	 * resource info page with the job, resource, update-all and table name in the query. Returns
	 * true only when AccessURL reports 0 and the reply does not start with "-1"; any exception
	 * yields false.
	 */
	private boolean savePDFInfoData(String resID, int jobID, int spotControl,
			String updateAll, String catName, Vector spotColors,
			Vector specialColors) {

		INIFileAccessor iniFile = new INIFileAccessor();
		if (spotColors != null && spotColors.size() > 0) {
			for (int i = 0; i < spotColors.size(); i++) {
				SpotColor sc = (SpotColor) spotColors.get(i);
				saveSpotInPage(iniFile, sc);
			}
		}

		if (specialColors != null && specialColors.size() > 0) {
			for (int i = 0; i < specialColors.size(); i++) {
				if (specialColors.get(i) != null) {
					SpotColor sc = (SpotColor) specialColors.get(i);
					if (sc.getSpotName() != null
							&& !sc.getSpotName().trim().equals("")) {
						saveSpecialColor(iniFile, sc);
					}
				}
			}
		}

		boolean b = false;
		try {

			// resID and catName are URL-encoded as UTF-8, while the numeric and boolean values are
			// appended as they are.
			String aspx = "/elecroc/resourceinfo.aspx?act=modifypage&jobID="
					+ jobID + "&resID=" + Coder.encodeUTF8(resID)
					+ "&SpotControl=" + spotControl + "&UpdateAll="
					+ updateAll + "&catName=" + Coder.encodeUTF8(catName);

			String aspxURL = "http://" + param.getHostName() + aspx;
			AccessURL accessURL = new AccessURL();

			byte[] data = AccessURL.getBytes(iniFile.dumpObject());
			String ret = accessURL.writeUrl(aspxURL, data, data.length);
			b = ((accessURL.getAccessResult() == 0) && (!ret.startsWith("-1")));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

	/**
	 * Stores the channel values unscaled as name|C|M|Y|K|angle under the spot name as key.
	 */
	private void saveSpotInPage(INIFileAccessor iniFile, SpotColor spotColor) {
		String spotValue = spotColor.getSpotName() + "|" + spotColor.getCyan()
				+ "|" + spotColor.getMagenta() + "|" + spotColor.getYellow()
				+ "|" + spotColor.getBlack() + "|" + spotColor.getAngle();

		iniFile.add("SpotInPage", spotColor.getSpotName(), spotValue);

	}

	/**
	 * Unlike page spots, channels are scaled by 100 and rounded; for example cyan 0.456 becomes
	 * 45.6, which is stored as 46.
	 */
	private void saveSpecialColor(INIFileAccessor iniFile, SpotColor spotColor) {
		String spotValue = spotColor.getSpotName() + "|"
				+ float2Int(spotColor.getCyan() * 100) + "|"
				+ float2Int(spotColor.getMagenta() * 100) + "|"
				+ float2Int(spotColor.getYellow() * 100) + "|"
				+ float2Int(spotColor.getBlack() * 100) + "|"
				+ spotColor.getAngle();

		iniFile.add("SpecialColor", spotColor.getSpotName(), spotValue);

	}

	/**
	 * Rounds half up for non-negative input by adding 0.5 and truncating: 45.5 gives 46 and 45.4
	 * gives 45.
	 */
	private int float2Int(float f) {
		return (int) (f + 0.5);
	}

	/**
	 * 表格滚动同步事件
	 */
	private class AdjustmentHandler implements AdjustmentListener {

		/**
		 * The pane whose scroll bar this handler listens to; its viewport position is the one
		 * copied to the others.
		 */
		private JScrollPane scrollPane;

		public AdjustmentHandler(JScrollPane scroll) {
			scrollPane = scroll;
		}

		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// 同步页面颜色表格与自定义色表
			JViewport port = scrollPane.getViewport();
			Point p = port.getViewPosition();

			// The source pane is set too, so one loop covers all three without checking which pane
			// fired.
			pageTableScrollPane.getViewport().setViewPosition(p);
			customTableScrollPane.getViewport().setViewPosition(p);
			nameTableScrollPane.getViewport().setViewPosition(p);
		}

	};

	/**
	 * Hides and disposes without saving; shared by the Cancel button and the Escape key.
	 */
	private void cancelBtn_actionPerformed() {
		setVisible(false);
		dispose();
	}

}
