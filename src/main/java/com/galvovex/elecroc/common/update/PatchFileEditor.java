/*
 * Lays out a labelled form for one patch's details and fills it from a PatchInfo. The no-argument
 * constructor builds the grid, taking each label from SystemParam with an English default;
 * setPatchInfo copies the values into the fields and can be called again to show another patch,
 * and setEditable switches all seven fields at once.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows the fields of a patch: name, version, sub version, build, date, file and description.
 */
public class PatchFileEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField nameField = new JTextField(20);
	private final JTextField versionField = new JTextField(20);
	private final JTextField subVersionField = new JTextField(20);
	private final JTextField buildField = new JTextField(20);
	private final JTextField dateField = new JTextField(20);
	private final JTextField fileField = new JTextField(20);
	private final JTextArea descArea = new JTextArea(8, 20);

	public PatchFileEditor() {
		super(new GridBagLayout());
		SystemParam param = SystemParam.getInstance();
		// Rows 0 to 5 hold a label in column 0 and its field in column 1; the description label
		// and area take rows 6 and 7 across both columns.
		addRow(0, param.getString("common.update.name", "Name"), nameField);
		addRow(1, param.getString("common.update.version", "Version"), versionField);
		addRow(2, param.getString("common.update.subversion", "Sub version"), subVersionField);
		addRow(3, param.getString("common.update.build", "Build"), buildField);
		addRow(4, param.getString("common.update.date", "Date"), dateField);
		addRow(5, param.getString("common.update.file", "File"), fileField);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		JScrollPane descPane = new JScrollPane(descArea);
		// A fixed preferred size keeps the area from sizing itself to its text; the scroll pane's
		// weights of 1 in both directions give it any extra space of the panel.
		descPane.setPreferredSize(new Dimension(260, 140));
		add(new JLabel(param.getString("common.update.desc", "Description")), new GridBagConstraints(0, 6, 2, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 2, 4), 0, 0));
		add(descPane, new GridBagConstraints(0, 7, 2, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
	}

	public PatchFileEditor(PatchInfo info) {
		// The layout must exist first, because setPatchInfo writes into the fields it adds.
		this();
		setPatchInfo(info);
	}

	/**
	 * The label has no weight and keeps its width, while the field gets an x weight of 1 and fills
	 * horizontally, so extra width goes to the fields.
	 */
	private void addRow(int row, String label, JTextField field) {
		add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 4), 0, 0));
	}

	public void setPatchInfo(PatchInfo info) {
		nameField.setText(info.getName());
		versionField.setText(info.getVersion());
		subVersionField.setText(String.valueOf(info.getSubVersion()));
		buildField.setText(String.valueOf(info.getBuild()));
		dateField.setText(info.getDateStr());
		fileField.setText(info.getFileName());
		descArea.setText(info.getDesc());
		// setText leaves the caret after the text, so moving it back makes the scroll pane show
		// the start of a long description.
		descArea.setCaretPosition(0);
	}

	/**
	 * Covers every field; the labels and layout stay as they are.
	 */
	public void setEditable(boolean editable) {
		nameField.setEditable(editable);
		versionField.setEditable(editable);
		subVersionField.setEditable(editable);
		buildField.setEditable(editable);
		dateField.setEditable(editable);
		fileField.setEditable(editable);
		descArea.setEditable(editable);
	}
}
