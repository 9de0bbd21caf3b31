/*
 * Builds the PS-to-PDF settings form as a vertical stack of titled flow-layout groups (output,
 * page range, bleed, page box, others) followed by the color panel, all in a GridBagLayout. The
 * package-visible fields hold the form's state. The constructor first builds and lays out the
 * controls in jbInit, then wires the listeners that enable or disable dependent controls. The
 * starting selections are made before any listener exists, so the initial disabled states are set
 * by hand to match them.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 规范化处理器"PS转PDF"页：输出方式、页面范围、出血、页面框、缩略图、加密等设置
 */
public class PSToPDFPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	/** 输出方式：单页文件/多页文件 */
	JRadioButton singlePageRadio = new JRadioButton();
	/**
	 * Grouped with singlePageRadio so only one output mode can be chosen; multi-page starts
	 * selected.
	 */
	JRadioButton multiPageRadio = new JRadioButton();

	/** 页面范围 */
	JRadioButton allRadio = new JRadioButton();
	JRadioButton selectionRadio = new JRadioButton();
	JRadioButton pagesRadio = new JRadioButton();
	/**
	 * The from and to fields are editable only while selectionRadio is selected, and pagesField
	 * only while pagesRadio is selected.
	 */
	JTextField fromField = new JTextField(5);
	JTextField toField = new JTextField(5);
	JTextField pagesField = new JTextField(16);

	/** 出血 */
	FloatField topField = new FloatField();
	/**
	 * addField gives each bleed field 5 columns.
	 */
	FloatField bottomField = new FloatField();
	FloatField leftField = new FloatField();
	FloatField rightField = new FloatField();
	JCheckBox chkboxBleedHorzSync = new JCheckBox();

	/** 页面框 */
	JComboBox boxCombo = new JComboBox(new String[] {"MediaBox", "CropBox", "BleedBox", "TrimBox", "ArtBox"});
	/**
	 * While this checkbox is selected, boxCombo is disabled.
	 */
	JCheckBox holdPageBox = new JCheckBox();
	JComboBox comboxRotate = new JComboBox();

	/** 预览及缩略图 */
	JCheckBox previewBox = new JCheckBox();
	JComboBox thumbResolutionBox = new JComboBox(new String[] {"36 DPI", "72 DPI", "96 DPI", "150 DPI", "300 DPI"});

	/**
	 * Holds two items: index 0 replaces the existing file and index 1 adds a suffix.
	 */
	JComboBox dealSameFileBox = new JComboBox();
	JCheckBox stopWhenSpot = new JCheckBox();
	JCheckBox dispartBox = new JCheckBox();
	JTextField timeOutField = new JTextField(5);
	JCheckBox embedKernelVersionInfoBox = new JCheckBox();
	JCheckBox checkKernelVersionBox = new JCheckBox();
	/**
	 * Read and written as a String through getPassword and setPassword.
	 */
	JPasswordField passwordField = new JPasswordField(12);

	/** 拆页 */
	JCheckBox splitPageBox = new JCheckBox();
	/**
	 * Enabled only while splitPageBox is selected; it starts disabled because the box starts
	 * unchecked.
	 */
	JButton settingsButton = new JButton();
	/**
	 * The same instance is passed to showDialog on every click.
	 */
	SplitPagePanel pageSplitPagePanel = new SplitPagePanel();

	ColorPanel colorPanel = new ColorPanel();

	public PSToPDFPanel() {
		super(new GridBagLayout());
		// jbInit must run before regListeners, because the listeners refer to controls and
		// selections that jbInit sets up.
		jbInit();
		regListeners();
	}

	private void jbInit() {
		singlePageRadio.setText(param.getString("normalizerjtp.PSToPDFPanel.singlePage", "One file per page"));
		multiPageRadio.setText(param.getString("normalizerjtp.PSToPDFPanel.multiPage", "Multi-page file"));
		// Sets the radios transparent and makes them mutually exclusive.
		group(singlePageRadio, multiPageRadio);
		multiPageRadio.setSelected(true);

		allRadio.setText(param.getString("normalizerjtp.PSToPDFPanel.All", "All"));
		selectionRadio.setText(param.getString("normalizerjtp.PSToPDFPanel.From", "From"));
		pagesRadio.setText(param.getString("normalizerjtp.PSToPDFPanel.Page", "Pages"));
		group(allRadio, selectionRadio, pagesRadio);
		allRadio.setSelected(true);

		chkboxBleedHorzSync.setText(param.getString("normalizerjtp.PSToPDFPanel.bleedsyn", "Symmetric horizontal bleed"));
		holdPageBox.setText(param.getString("normalizerjtp.PSToPDFPanel.keepBox", "Keep page box"));
		// Adds four rotation entries, whose default labels are i × 90: 0, 90, 180 and 270.
		for (int i = 0; i < 4; i++) {
			comboxRotate.addItem(param.getString("normalizerjtp.PSToPDFPanel.PageRotation" + i, String.valueOf(i * 90)));
		}
		previewBox.setText(param.getString("normalizerjtp.PSToPDFPanel.preview", "Generate preview"));
		dealSameFileBox.addItem(param.getString("normalizerjtp.PSToPDFPanel.replace", "Replace"));
		dealSameFileBox.addItem(param.getString("normalizerjtp.PSToPDFPanel.increaseSuffix", "Add suffix"));
		stopWhenSpot.setText(param.getString("normalizerjtp.PSToPDFPanel.stopWhenSpot", "Stop when spot color found"));
		dispartBox.setText(param.getString("normalizerjtp.PSToPDFPanel.outputAfterPage", "Output after each page"));
		embedKernelVersionInfoBox.setText(param.getString("normalizerjtp.PSToPDFPanel.embedKernelVersion", "Embed kernel version"));
		checkKernelVersionBox.setText(param.getString("normalizerjtp.PSToPDFPanel.checkKernelVersion", "Check kernel version"));
		splitPageBox.setText(param.getString("normalizerjtp.splitPage", "Split pages"));
		settingsButton.setText(param.getString("normalizerjtp.settings", "Settings..."));
		settingsButton.setEnabled(false);
		// These match the starting selection of allRadio, since its listener is not yet attached
		// and will not fire.
		fromField.setEnabled(false);
		toField.setEnabled(false);
		pagesField.setEnabled(false);

		JPanel outputPane = titled("normalizerjtp.PSToPDFPanel.output", "Output");
		outputPane.add(singlePageRadio);
		outputPane.add(multiPageRadio);
		outputPane.add(dispartBox);

		JPanel rangePane = titled("normalizerjtp.PSToPDFPanel.PageRange", "Page range");
		rangePane.add(allRadio);
		rangePane.add(selectionRadio);
		rangePane.add(fromField);
		rangePane.add(new JLabel(param.getString("normalizerjtp.PSToPDFPanel.To", "To")));
		rangePane.add(toField);
		rangePane.add(pagesRadio);
		rangePane.add(pagesField);

		JPanel bleedPane = titled("normalizerjtp.PSToPDFPanel.bleed", "Bleed");
		addField(bleedPane, "word.top", "Top", topField);
		addField(bleedPane, "word.bottom", "Bottom", bottomField);
		addField(bleedPane, "word.left", "Left", leftField);
		addField(bleedPane, "word.right", "Right", rightField);
		bleedPane.add(chkboxBleedHorzSync);

		JPanel boxPane = titled("normalizerjtp.PSToPDFPanel.pageBox", "Page box");
		boxPane.add(boxCombo);
		boxPane.add(holdPageBox);
		boxPane.add(new JLabel(param.getString("normalizerjtp.PSToPDFPanel.rotation", "Rotation")));
		boxPane.add(comboxRotate);
		boxPane.add(previewBox);
		boxPane.add(thumbResolutionBox);

		JPanel otherPane = titled("normalizerjtp.PSToPDFPanel.others", "Others");
		otherPane.add(new JLabel(param.getString("normalizerjtp.PSToPDFPanel.sameFile", "Same file name")));
		otherPane.add(dealSameFileBox);
		otherPane.add(stopWhenSpot);
		otherPane.add(new JLabel(param.getString("normalizerjtp.PSToPDFPanel.timeOut", "Time out")));
		otherPane.add(timeOutField);
		otherPane.add(new JLabel(param.getString("normalizerjtp.PSToPDFPanel.password", "Password")));
		otherPane.add(passwordField);
		otherPane.add(embedKernelVersionInfoBox);
		otherPane.add(checkKernelVersionBox);
		otherPane.add(splitPageBox);
		otherPane.add(settingsButton);

		// Each group's position in this array becomes its GridBag row, so colorPanel ends up in
		// row 5.
		JPanel[] panes = {outputPane, rangePane, bleedPane, boxPane, otherPane, colorPanel};
		for (int i = 0; i < panes.length; i++) {
			// Weight x 1 with horizontal fill stretches each group across the width; weight y 0
			// keeps each group at its preferred height.
			add(panes[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
		}
		// An empty filler in row 6 with weight y 1 absorbs spare height, which keeps the groups
		// packed at the top.
		add(new JPanel(), new GridBagConstraints(0, panes.length, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void regListeners() {
		ItemListener rangeListener = new ItemListener() {
			// One listener serves all three radios. It reads their current selection rather than
			// the event, so the deselect and select events that a group change fires both leave
			// the fields in the same state.
			public void itemStateChanged(ItemEvent e) {
				fromField.setEnabled(selectionRadio.isSelected());
				toField.setEnabled(selectionRadio.isSelected());
				pagesField.setEnabled(pagesRadio.isSelected());
			}
		};
		allRadio.addItemListener(rangeListener);
		selectionRadio.addItemListener(rangeListener);
		pagesRadio.addItemListener(rangeListener);
		holdPageBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Selecting "keep page box" disables the choice of box.
				boxCombo.setEnabled(!holdPageBox.isSelected());
			}
		});
		splitPageBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				settingsButton.setEnabled(splitPageBox.isSelected());
			}
		});
		settingsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Uses the outer panel as the parent of the split-page dialog.
				pageSplitPagePanel.showDialog(PSToPDFPanel.this);
			}
		});
	}

	public String getPassword() {
		// Copies the field's char array into a new String; an empty field gives "".
		return new String(passwordField.getPassword());
	}

	public void setPassword(String password) {
		// A null password clears the field instead of being passed on.
		passwordField.setText(password == null ? "" : password);
	}

	private JPanel titled(String key, String def) {
		// Left-aligned flow with gaps of 5 and 2 pixels, transparent, with a localized titled
		// border.
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		pane.setOpaque(false);
		pane.setBorder(BorderFactory.createTitledBorder(param.getString(key, def)));
		return pane;
	}

	private void addField(JPanel pane, String key, String def, JTextField field) {
		// Sets the width to 5 columns on every field passed in, overriding its own setting.
		field.setColumns(5);
		pane.add(new JLabel(param.getString(key, def)));
		pane.add(field);
	}

	private static void group(JRadioButton... buttons) {
		// A new group is made for each call. It is not kept in a field; each button's model holds
		// a reference to it.
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton button : buttons) {
			button.setOpaque(false);
			group.add(button);
		}
	}
}
