/*
 * Builds the Swing settings panel for CIP3/CIP4 ink file output, with a titled grid of options on
 * top and a naming-rules panel below it. The constructor creates, wires and lays out every control
 * in one pass, so the panel is usable as soon as it is created. Enable state is chained: the
 * version combo controls the split-PPF check box, which controls the separator and gray-mark radio
 * buttons, while the ink check box controls its path field, browse button and sub-folder box.
 * Outside code reads and restores values through the protected fields and the public getters and
 * setters. When restoring a version through the combo, do it before calling
 * setAssociated4CIP3(String, boolean), because a selection change fires the combo listener, which
 * clears the split box.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.jtp.export.RenameVariable;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CIPGeneratorPanel extends JPanel {

	private static final long serialVersionUID = -2822419330363078607L;
	/**
	 * Shared settings singleton; every label here is looked up through it with a built-in default,
	 * and its language value picks the layout branch.
	 */
	private SystemParam param = SystemParam.getInstance();
	/**
	 * The following component are used to setting generating cip3/cip4 file
	 */
	protected JCheckBox customRotateCheck;

	protected JCheckBox customInkPathBox;

	protected JButton customInkPathButton;

	protected NetPathField customInkPathField;

	protected JComboBox versionCombo;

	private JLabel versionLabel;

	private JLabel customRotateLabel;

	protected JComboBox rotateComboBox;

	protected JCheckBox deleteSourceInkFileBox;

	protected JCheckBox renameBox;

	protected FilterField renameField;

	protected JButton insertVariableButton;

	private JPopupMenu insertVariableMenu;

	protected JCheckBox splitPPFCheckBox = new JCheckBox();

	private JLabel separateCharLabel = new JLabel();

	protected JRadioButton separateCharButton1 = new JRadioButton();

	protected JRadioButton separateCharButton2 = new JRadioButton();

	private JLabel grayMarkLabel = new JLabel();

	protected JRadioButton grayMarkButton1 = new JRadioButton();

	protected JRadioButton grayMarkButton2 = new JRadioButton();

	/**
	 * Labels shown in ppfEncodeBox; only the first one is localized. It is kept index-parallel
	 * with encodeValue.
	 */
	private String[] encodeDisplay = { param.getString("cip_genertor.binary", "二进制"), "ASCII" };
	/**
	 * Values returned by getPPFEncode, matched to encodeDisplay by position: index 0 gives
	 * "Binary" and index 1 gives "ASCII".
	 */
	private String[] encodeValue = { "Binary", "ASCII" };
	protected JComboBox ppfEncodeBox;

	protected JLabel ppfEncodeLabel;

	protected JCheckBox mergeFaceBackBox;

	protected JCheckBox relFaceBack;

	protected JCheckBox cipPathBox;

	protected NetPathField cipPathField;

	protected JButton cipPathButton;

	protected JCheckBox createSubFolder;

	/** 命名规则：保留原文件名及长度、同名覆盖、正反面后缀 */
	protected JCheckBox keepFileName = new JCheckBox();
	protected JTextField fileNameLen = new JTextField(4);
	protected JCheckBox overrideNameBox = new JCheckBox();
	protected JCheckBox suffixBox = new JCheckBox();
	protected JTextField jointFirstField = new JTextField(3);
	protected JTextField frontFirstField = new JTextField(6);
	protected JTextField backFirstField = new JTextField(6);
	protected JRadioButton fixedRules = new JRadioButton();
	protected JRadioButton customRules = new JRadioButton();
	protected JTextField jointField = new JTextField(3);
	protected JTextField frontField = new JTextField(6);
	protected JTextField backField = new JTextField(6);
	protected JLabel sample2 = new JLabel();

	public CIPGeneratorPanel() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		JPanel contentPane = new JPanel();
		contentPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10),
				BorderFactory.createTitledBorder(param.getString("cip_genertor.panelTitle", "CIP3/CIP4"))));

		// Spanish gets taller bounds than other languages, matching the extra grid row its layout
		// branch uses further down.
		if (param.getLanguage().equals("es_ES"))
			contentPane.setBounds(18, 60, 550, 320);
		else
			contentPane.setBounds(18, 60, 550, 240);
		contentPane.setLayout(new GridBagLayout());
		new BorderLayout();
		add(contentPane, BorderLayout.NORTH);

		JPanel inkPanel = new JPanel();
		inkPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(200, 10, 56, 10),
				BorderFactory.createTitledBorder("INK")));
		inkPanel.setLayout(new GridBagLayout());

		/**
		 * The following GUI components are used to generating CIP3/CIP4 file.
		 */
		customInkPathBox = new JCheckBox();
		customInkPathBox.setOpaque(false);
		customInkPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customInkPathBox_actionPerformed();
			}
		});
		customInkPathBox.setText(param.getString("cip_genertor.generate", "生成CIP3/CIP4文件"));
		customInkPathField = new NetPathField();
		customInkPathField.setColumns(28);
		customInkPathButton = new JButton(param.getString("cip_genertor.browse", "浏览"));
		// The browse button is wider for Spanish, presumably to fit a longer localized label.
		if (param.getLanguage().equals("es_ES"))
			customInkPathButton.setPreferredSize(new Dimension(55, 22));
		else
			customInkPathButton.setPreferredSize(new Dimension(30, 22));
		customInkPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customInkPathButton_actionPerformed();
			}
		});
		// rename
		renameBox = new JCheckBox();
		renameBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Unchecking clears the pattern as well as disabling it, so a disabled field never
				// holds stale rename text.
				final boolean b = renameBox.isSelected();
				renameField.setEnabled(b);
				insertVariableButton.setEnabled(b);

				if (!b) {
					renameField.setText("");
				}
			}
		});
		renameBox.setText(param.getString("output.p2.rename", "Rename"));
		renameBox.setSelected(false);

		renameField = new FilterField(false);
		renameField.setIllegalChars(new char[] { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '{',
				'}', '[', ']', ';', ':', '\'', '"', '?', '\\', '/', ',', '|' });
		renameField.setColumns(28);
		Dimension di = renameField.getPreferredSize();

		insertVariableButton = new JButton("...");
		insertVariableButton
				.setToolTipText(param.getString("tiffExportjtp.panel.insertVariable", "Inserting variable"));
		insertVariableButton.setMargin(new Insets(0, 2, 0, 2));
		// The button takes the rename field's preferred height, so the two line up on the same
		// grid row.
		insertVariableButton.setPreferredSize(new Dimension(30, di.height));
		insertVariableButton.setRequestFocusEnabled(false);

		insertVariableMenu = new JPopupMenu();
		// Six rename variables; the popup lists them in this array order, and each entry appends
		// its variable to renameField.
		InsertVariableAction[] variableActions = { new InsertVariableAction(RenameVariable.JobName),
				new InsertVariableAction(RenameVariable.NodeID), new InsertVariableAction(RenameVariable.FileName),
				new InsertVariableAction(RenameVariable.FullSepName),
				new InsertVariableAction(RenameVariable.ShortSepName),
				new InsertVariableAction(RenameVariable.Resolution) };

		for (InsertVariableAction action : variableActions) {
			insertVariableMenu.add(action);
		}

		insertVariableButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The y offset equal to the button height opens the menu just below the button,
				// aligned with its left edge.
				insertVariableMenu.show(insertVariableButton, 0, insertVariableButton.getHeight());
			}
		});

		// version
		versionLabel = new JLabel();
		versionLabel.setText(param.getString("output.p3.version", "版本"));

		versionCombo = new JComboBox<>();
		Dimension d = versionCombo.getPreferredSize();
		versionCombo.setPreferredSize(new Dimension(100, d.height));
		versionCombo.setMaximumSize(new Dimension(100, d.height));
		versionCombo.setMinimumSize(new Dimension(100, d.height));
		// Four versions are offered; isCIP3Enabled treats only "3.0" as the one that allows
		// splitting PPF files.
		versionCombo.setModel(new DefaultComboBoxModel<>(new String[] { "1.0", "2.0", "2.1", "3.0" }));
		versionCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Any selection change resets the split box to unchecked and enables it only for
				// "3.0", so switching 3.0 to 2.1 and back leaves the split box cleared.
				setAssociated4CIP3(isCIP3Enabled());
			}
		});

		customRotateLabel = new JLabel(param.getString("output.p3.customRotate", "自定义旋转角度"));
		rotateComboBox = new JComboBox<>();
		di = rotateComboBox.getPreferredSize();
		rotateComboBox.setPreferredSize(new Dimension(100, di.height));
		rotateComboBox.setMaximumSize(new Dimension(100, di.height));
		rotateComboBox.setMinimumSize(new Dimension(100, di.height));
		// Item order matters to callers that work with the selected index: 0 means no rotation,
		// then 90, 180 and 270 degrees.
		rotateComboBox.addItem(param.getString("output.p2.noRatate", "不旋转"));
		rotateComboBox.addItem(param.getString("output.p2.ratate90Angle", "旋转90度"));
		rotateComboBox.addItem(param.getString("output.p2.ratate180Angle", "旋转180度"));
		rotateComboBox.addItem(param.getString("output.p2.ratate270Angle", "旋转270度"));

		ppfEncodeLabel = new JLabel(param.getString("cip_genertor.coder", "油墨文件的编码方式"));
		ppfEncodeBox = new JComboBox<>(encodeDisplay);
		Dimension dim = ppfEncodeBox.getPreferredSize();
		ppfEncodeBox.setPreferredSize(new Dimension(100, dim.height));
		ppfEncodeBox.setMaximumSize(new Dimension(100, dim.height));
		ppfEncodeBox.setMinimumSize(new Dimension(100, dim.height));

		splitPPFCheckBox = new JCheckBox();
		splitPPFCheckBox.setText(param.getString("cip_genertor.separate", "拆分PPF文件"));
		splitPPFCheckBox.setOpaque(false);
		splitPPFCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAssociated4SplitPPFCheckBox(splitPPFCheckBox.isSelected());
			}
		});

		separateCharLabel = new JLabel();
		separateCharLabel.setText(param.getString("output.p3.separateChar", "分色隔字符"));
		separateCharButton1 = new JRadioButton("-");
		separateCharButton1.setSelected(true);
		separateCharButton1.setOpaque(false);
		separateCharButton2 = new JRadioButton("_");
		separateCharButton2.setOpaque(false);
		// The group keeps exactly one separator choice; "-" is preselected.
		ButtonGroup group1 = new ButtonGroup();
		group1.add(separateCharButton1);
		group1.add(separateCharButton2);

		grayMarkLabel = new JLabel();
		grayMarkLabel.setText(param.getString("output.p3.grayMarkChar", "灰度表示字符"));
		grayMarkLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		grayMarkButton1 = new JRadioButton("K");
		grayMarkButton1.setSelected(true);
		grayMarkButton1.setOpaque(false);
		grayMarkButton2 = new JRadioButton("G");
		grayMarkButton2.setOpaque(false);
		// The group keeps exactly one gray-mark choice; "K" is preselected.
		ButtonGroup group2 = new ButtonGroup();
		group2.add(grayMarkButton1);
		group2.add(grayMarkButton2);

		// Two-row mini grid: labels in column 0 and their radio buttons in columns 1 and 2, each
		// with a 10-pixel left inset.
		JPanel separateCharPanel = new JPanel(new GridBagLayout());
		separateCharPanel.setOpaque(false);
		separateCharPanel.add(separateCharLabel,
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		separateCharPanel.add(separateCharButton1,
				new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		separateCharPanel.add(separateCharButton2,
				new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		separateCharPanel.add(grayMarkLabel,
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		separateCharPanel.add(grayMarkButton1,
				new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		separateCharPanel.add(grayMarkButton2,
				new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));

		cipPathBox = new JCheckBox();
		cipPathBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The shared helper ties cipPathField and cipPathButton to the checked state of
				// cipPathBox.
				checkBox_actionPerformed(e, cipPathField, cipPathButton);
			}
		});
		createSubFolder = new JCheckBox(param.getString("cip_genertor.subFolder", "生成作业子目录"));

		deleteSourceInkFileBox = new JCheckBox(param.getString("cip_genertor.deleteSourceInkFile", "同时删除源油墨文件"));

		cipPathField = new NetPathField();
		cipPathField.setColumns(30);
		cipPathButton = new JButton("...");
		cipPathButton.setMargin(new Insets(0, 4, 0, 4));
		cipPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hands the field and a localized resource string to OutputUtil.selectPath; the
				// field is passed so that helper can fill in the chosen path.
				OutputUtil.selectPath(cipPathField, param.getResourceString("output.p2.cippath"));
			}
		});

		mergeFaceBackBox = new JCheckBox(param.getString("cip_genertor.combine", "大版正背合一"));

		relFaceBack = new JCheckBox(param.getString("cip_genertor.relation", "正背关联"));
		// 8 + 4 = 12; the non-Spanish branch uses btnx - 2, which gives 10-pixel side insets.
		int btnx = 8 + 4;
		// Spanish layout: rows 0 to 9, with fixed negative insets pulling columns 1 and 2 left,
		// and relFaceBack on its own row 9.
		if (param.getLanguage().equals("es_ES")) {
			contentPane.add(renameBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
			contentPane.add(renameField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, -70, 0, -10), 0, 0));
			contentPane.add(insertVariableButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

			contentPane.add(customInkPathBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
			contentPane.add(customInkPathField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, -70, 0, -10), 0, 0));
			contentPane.add(customInkPathButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

			// The sub-folder and delete-source boxes are stacked in a nested panel so they take a
			// single cell in column 0.
			JPanel pane = new JPanel(new GridBagLayout());
			pane.add(createSubFolder, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
			pane.add(deleteSourceInkFileBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			contentPane.add(pane, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

			contentPane.add(versionLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 17, 0, 0), 0, 0));
			contentPane.add(versionCombo, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, -20, 0, 10), 0, 0));
			contentPane.add(customRotateLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 17, 0, 0), 0, 0));
			contentPane.add(rotateComboBox, new GridBagConstraints(1, 4, 2, 1, 1.0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(8, -20, 0, 10), 0, 0));
			contentPane.add(ppfEncodeLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 17, 0, 0), 0, 0));
			contentPane.add(ppfEncodeBox, new GridBagConstraints(1, 5, 2, 1, 1.0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(8, -20, 0, 10), 0, 0));

			contentPane.add(splitPPFCheckBox, new GridBagConstraints(0, 6, 3, 1, 1.0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));

			contentPane.add(separateCharPanel, new GridBagConstraints(0, 7, 3, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

			contentPane.add(mergeFaceBackBox, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
			contentPane.add(relFaceBack, new GridBagConstraints(0, 9, 2, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

		} else {
			// Other languages: the same rows 0 to 7, but mergeFaceBackBox and relFaceBack share
			// row 8; in English, a -140 left inset shifts the column 1 fields 140 pixels left.
			contentPane.add(renameBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
			contentPane.add(renameField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(5, param.isEnglishLocale() ? -140 : 0, 0, 0), 0, 0));
			contentPane.add(insertVariableButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));

			contentPane.add(customInkPathBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
			contentPane.add(customInkPathField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(5, param.isEnglishLocale() ? -140 : 0, 0, 0), 0, 0));
			// Weights of 1 and BOTH fill let this button's cell absorb the spare width and height
			// of the grid.
			contentPane.add(customInkPathButton, new GridBagConstraints(2, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 2, 0, 10), 0, 0));
			
			JPanel pane = new JPanel(new GridBagLayout());
			pane.add(createSubFolder, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
			pane.add(deleteSourceInkFileBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			contentPane.add(pane, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

			contentPane.add(versionLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10 + 7, 0, 0), 0, 0));
			contentPane.add(versionCombo, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5,
							param.isEnglishLocale() ? -140 : 0, 0, 10), 0, 0));
			contentPane.add(customRotateLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10 + 7, 0, 0), 0, 0));
			contentPane.add(rotateComboBox, new GridBagConstraints(1, 4, 2, 1, 1.0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(8,
							param.isEnglishLocale() ? -140 : 0, 0, 10), 0, 0));
			contentPane.add(ppfEncodeLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 10 + 7, 0, 0), 0, 0));
			contentPane.add(ppfEncodeBox, new GridBagConstraints(1, 5, 2, 1, 1.0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(8,
							param.isEnglishLocale() ? -140 : 0, 0, 10), 0, 0));

			contentPane.add(splitPPFCheckBox, new GridBagConstraints(0, 6, 3, 1, 1.0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, btnx - 2, 0, btnx - 2), 0, 0));

			contentPane.add(separateCharPanel, new GridBagConstraints(0, 7, 3, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, btnx - 2, 0, btnx - 2), 0, 0));

			contentPane.add(mergeFaceBackBox, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, btnx - 2, 10, btnx - 2), 0, 0));
			contentPane.add(relFaceBack, new GridBagConstraints(1, 8, 2, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, btnx - 2, 10, 0), 0, 0));
		}

		// The naming rules sit in CENTER, below the options grid held in NORTH.
		add(createNamingPanel(), BorderLayout.CENTER);

		ControlUtil.setStyle(customInkPathField, "BrowseTextFieldStyle");

		ControlUtil.setStyle(customInkPathButton, "BrowseButtonStyle");
		// Makes the option grids see-through so the parent background shows behind them.
		UIUtil.setAllTransparent(contentPane, true);
		UIUtil.setAllTransparent(inkPanel, true);
	}

	private JPanel createNamingPanel() {
		keepFileName.setText(param.getString("cip_genertor.keepFileName", "Keep file name, length"));
		keepFileName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The length field is usable only while "keep file name" is checked.
				fileNameLen.setEnabled(keepFileName.isSelected());
			}
		});
		overrideNameBox.setText(param.getString("cip_genertor.overrideName", "Override file with same name"));
		suffixBox.setText(param.getString("cip_genertor.suffix", "Face/back suffix"));
		fixedRules.setText(param.getString("cip_genertor.fixedRules", "Fixed rules"));
		customRules.setText(param.getString("cip_genertor.customRules", "Custom rules"));
		// The group makes fixed and custom rules mutually exclusive, and the shared listener below
		// reacts to either one.
		ButtonGroup rules = new ButtonGroup();
		rules.add(fixedRules);
		rules.add(customRules);
		ActionListener rulesAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean custom = customRules.isSelected();
				jointField.setEnabled(custom);
				frontField.setEnabled(custom);
				backField.setEnabled(custom);
			}
		};
		fixedRules.addActionListener(rulesAction);
		customRules.addActionListener(rulesAction);
		fixedRules.setSelected(true);
		// setSelected does not fire action listeners, so the listener is run by hand once to
		// disable the custom fields for the default fixed rule; the null event is fine because the
		// listener ignores it.
		rulesAction.actionPerformed(null);

		// One column with as many rows as are added; GridLayout gives every row the same height.
		JPanel namingPane = new JPanel(new GridLayout(0, 1));
		namingPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10),
				BorderFactory.createTitledBorder(param.getString("cip_genertor.namingRules", "Naming"))));
		namingPane.add(row(keepFileName, fileNameLen, overrideNameBox));
		namingPane.add(row(suffixBox, jointFirstField, frontFirstField, backFirstField));
		namingPane.add(row(fixedRules, customRules, jointField, frontField, backField));
		namingPane.add(row(sample2));
		UIUtil.setAllTransparent(namingPane, true);
		return namingPane;
	}

	/**
	 * Puts components left-aligned in one row, 5 pixels apart horizontally with no vertical gap,
	 * in the order given.
	 */
	private static JPanel row(Component... comps) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		for (Component comp : comps) {
			row.add(comp);
		}
		return row;
	}

	public boolean getOverrideName() {
		return overrideNameBox.isSelected();
	}

	public void setOverrideName(boolean override) {
		overrideNameBox.setSelected(override);
	}

	/**
	 * Generic toggle: enables the field and button exactly while the event's source is checked.
	 * The cast means this may only be used as a JCheckBox listener.
	 */
	private void checkBox_actionPerformed(final java.awt.event.ActionEvent e, final JTextField relativeField,
			JButton relativeBtn) {
		final JCheckBox checkBox = (JCheckBox) e.getSource();
		final boolean b = checkBox.isSelected();
		relativeField.setEnabled(b);
		relativeBtn.setEnabled(b);
	}

	private void customInkPathBox_actionPerformed() {
		final boolean b = customInkPathBox.isSelected();
		customInkPathField.setEnabled(b);
		customInkPathButton.setEnabled(b);
		// With ink generation off, the sub-folder box is disabled and forced on, so it shows
		// checked when the box is turned on again.
		createSubFolder.setEnabled(b);
		if(!b){
			createSubFolder.setSelected(true);
		}
	}

	private void customInkPathButton_actionPerformed() {
		OutputUtil.selectPath(customInkPathField, param.getResourceString("output.p2.outputPath"));
	}

	/**
	 * Restores a saved state. The split check box is enabled, and isSplitPPF is kept, only when
	 * version is "3.0"; otherwise it is disabled and cleared. version must not be null.
	 */
	public void setAssociated4CIP3(String version, boolean isSplitPPF) {
		// Both branches update the radio controls directly, because setSelected on the split box
		// does not run its own listener.
		if (isCIP3Enabled(version)) {
			splitPPFCheckBox.setEnabled(true);
			splitPPFCheckBox.setSelected(isSplitPPF);
			setAssociated4SplitPPFCheckBox(isSplitPPF);
		} else {
			splitPPFCheckBox.setEnabled(false);
			splitPPFCheckBox.setSelected(false);
			setAssociated4SplitPPFCheckBox(false);
		}
	}

	/**
	 * Always clears the split box, even when enabling it, so its dependent radio controls are
	 * always left disabled.
	 */
	public void setAssociated4CIP3(boolean isCIP3Enable) {
		splitPPFCheckBox.setEnabled(isCIP3Enable);
		splitPPFCheckBox.setSelected(false);
		setAssociated4SplitPPFCheckBox(false);
	}

	/**
	 * Only changes enabled state; which separator and gray-mark buttons are selected stays
	 * unchanged.
	 */
	public void setAssociated4SplitPPFCheckBox(boolean isSelected) {
		separateCharLabel.setEnabled(isSelected);
		separateCharButton1.setEnabled(isSelected);
		separateCharButton2.setEnabled(isSelected);
		grayMarkLabel.setEnabled(isSelected);
		grayMarkButton1.setEnabled(isSelected);
		grayMarkButton2.setEnabled(isSelected);
	}

	public boolean isCIP3Enabled(String version) {
		// Exact string match, so "3" or "3.00" counts as not enabled.
		return version.equals("3.0");
	}

	public boolean isCIP3Enabled() {
		// Comparing from the literal side yields false rather than failing when nothing is
		// selected.
		return "3.0".equals(versionCombo.getSelectedItem());
	}

	/**
	 * Class to insert different variable, which used to generate new name.
	 */
	class InsertVariableAction extends AbstractAction {
		/**
		 * The variable this menu entry inserts, fixed at construction.
		 */
		private RenameVariable varialbe = null;

		public InsertVariableAction(RenameVariable varialbe) {
			this.varialbe = varialbe;
			putValue(Action.NAME, varialbe.toString());
		}

		public void actionPerformed(ActionEvent e) {
			String renameText = renameField.getText();
			// Adds a "_" separator only when the pattern has non-blank text that does not already
			// end in "_". For "job", the result is "job_" plus the token; for "job_" or an empty
			// field, the token is appended directly. Whitespace-only text is treated as blank, so
			// its spaces are kept, followed by the token.
			if (!renameText.trim().equals("") && !renameText.endsWith("_")) {
				renameField.setText(renameText + "_" + varialbe.variableString());
			} else {
				renameField.setText(renameText + varialbe.variableString());
			}
		}
	}

	public String getPPFEncode() {
		// Maps the selected position to the stored value through the parallel arrays, so the
		// label's language does not affect what is returned.
		return encodeValue[ppfEncodeBox.getSelectedIndex()];
	}

	public void setPPFEncode(String s) {
		// Matches s against the shown labels in encodeDisplay and keeps the first match. When
		// nothing matches, including a null s, index stays 0 and the first entry is selected.
		int index = 0;
		for (int i = 0; i < encodeDisplay.length; i++) {
			if (encodeDisplay[i].equals(s)) {
				index = i;
				break;
			}
		}
		ppfEncodeBox.setSelectedIndex(index);
	}
}
