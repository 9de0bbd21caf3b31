package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Reporter;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 *
 * SpecialColorTable shows all the added user specified spot color information.
 * Normally this table will work with the spot color dialog to detail
 * information of all current spot colors added by user.
 *
 */
public class SpecialColorTable extends SortableTable {
	private static final long serialVersionUID = 438020088244467190L;
	/** load string resources from the string resource loader */
	private SystemParam strLoader = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	/** stores all the illegal chars a color name may contain */
	private char[] illegalChars = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}', '[', ']', ':',
			';', '\"', '\'', '<', '>', '?', ',', '.', '/' };
	/** combo box with output mode and ignore options */
	private JComboBox outputMode = new JComboBox();
	/** constant for output mode string */
	private String output = strLoader.getResourceString("graphic.output");
	/** constant for ignore mode string */
	private String ignore = strLoader.getResourceString("graphic.ignore");
	/** editor for name field */
	private FilterField nameEditor = new FilterField();
	/** editor for output mode field */
	private DefaultCellEditor outputModeEditor;
	/** editor for color name field */
	private DefaultCellEditor colorNameEditor;
	/** special color table model, contains all the spot colors */
	private SpecialColorTableModel model = new SpecialColorTableModel();

	/**
	 * constructor of the class
	 */
	public SpecialColorTable() {
		init();
		addAction();
	}

	/**
	 * initialize the components of the table
	 */
	private void init() {
		// Output is added first, so it is the first entry in the combo box.
		outputMode.addItem(output);
		outputMode.addItem(ignore);

		// The name editor rejects these characters, including the comma that separates the limit
		// list.
		nameEditor.setIllegalChars(illegalChars);
		// The maximum name length comes from "length"/"nameLength", defaulting to "30".
		nameEditor.setMaxLength(systemParam.getInt("length", "nameLength", "30"));

		outputModeEditor = new DefaultCellEditor(outputMode);
		colorNameEditor = new DefaultCellEditor(nameEditor);
		// Editing starts only on a double click, so a single click just selects rows for deletion.
		outputModeEditor.setClickCountToStart(2);
		colorNameEditor.setClickCountToStart(2);

		// The model must be set before the column model is read, because the columns come from it.
		this.setModel(model);
		this.enableSort();
		// Reordering is disabled so columns 0 and 1 keep their editors and match SpecialColor's
		// value indexes.
		this.getTableHeader().setReorderingAllowed(false);
		this.setRowMargin(4);
		this.setRowHeight(20);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		TableColumnModel tcm = this.getColumnModel();
		// Column 0 (output mode) gets the combo box editor; column 1 (name) gets the filtered text
		// field.
		tcm.getColumn(0).setCellEditor(outputModeEditor);
		tcm.getColumn(1).setCellEditor(colorNameEditor);
	}

	/**
	 * add listeners to corresponding components
	 */
	private void addAction() {
		// add focus listener to the name editor
		nameEditor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String name = nameEditor.getText();
				// This only reports a limit name; it does not cancel or change the edit.
				if (isLimitName(name)) {
					// show error message
					Reporter.error(strLoader.getResourceString("TPL.spot.msg4"), SpecialColorTable.this);
				}
			}
		});
	}

	/**
	 * Test whether the specified color name conflict with the limit ones or not.
	 *
	 * @param name
	 *            String the specified color name to be measured
	 * @return boolean true if the specified name is one of the limit ones
	 */
	private boolean isLimitName(String name) {
		boolean isLimitName = false;

		// This is the same check as in SpecialColor, but the text here is not trimmed, so a limit
		// name with surrounding spaces is not reported.
		String limitName = systemParam.getString("spotColor", "limitName", null);

		if (StringUtil.isNull(limitName)) {
			return isLimitName;
		}

		String[] names = limitName.split(",");
		for (String limit : names) {
			if (limit.equalsIgnoreCase(name)) {
				isLimitName = true;
				return isLimitName;
			}
		}

		return isLimitName;
	}
}
