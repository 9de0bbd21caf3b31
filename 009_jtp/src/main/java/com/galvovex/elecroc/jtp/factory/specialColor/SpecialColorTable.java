/*
 * Sortable multi-select table over its own SpecialColorTableModel, with both columns edited in
 * place. Column 0 uses a combo offering the output and ignore strings, and column 1 uses a
 * length-limited text field; each editor starts on a double click. When the name field loses
 * focus, its text is checked against the configured restricted names and an error is shown on a
 * match.
 */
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
 * 专色表格
 */
public class SpecialColorTable extends SortableTable {

	private static final long serialVersionUID = 438020088244467190L;
	private SystemParam strLoader = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	private char[] specialChars = new char[] { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}',
			'[', ']', ':', ';', '"', '\'', '<', '>', '?', ',', '.', '/' };

	private JComboBox outputMode = new JComboBox();
	private String output = this.strLoader.getResourceString("graphic.output");
	private String ignore = this.strLoader.getResourceString("graphic.ignore");
	private FilterField nameEditor = new FilterField();
	private DefaultCellEditor outputModeEditor;
	private DefaultCellEditor colorNameEditor;
	private SpecialColorTableModel model = new SpecialColorTableModel();

	public SpecialColorTable() {
		init();
		addAction();
	}

	private void init() {
		this.outputMode.addItem(this.output);
		this.outputMode.addItem(this.ignore);

		//名称最大长度取配置文件[length]nameLength参数值。
		this.nameEditor.setMaxLength(this.systemParam.getInt("length", "nameLength", "30"));

		this.outputModeEditor = new DefaultCellEditor(this.outputMode);
		this.colorNameEditor = new DefaultCellEditor(this.nameEditor);
		this.outputModeEditor.setClickCountToStart(2);
		this.colorNameEditor.setClickCountToStart(2);

		this.setModel(this.model);
		enableSort();
		this.getTableHeader().setReorderingAllowed(false);
		this.setRowMargin(4);
		this.setRowHeight(20);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		TableColumnModel tcm = this.getColumnModel();
		// Editors are bound by column index, so the model must keep output mode in column 0 and
		// name in column 1.
		tcm.getColumn(0).setCellEditor(this.outputModeEditor);
		tcm.getColumn(1).setCellEditor(this.colorNameEditor);
	}

	private void addAction() {
		//名称编辑框失去焦点时校验受限名称
		this.nameEditor.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				String name = SpecialColorTable.this.nameEditor.getText();
				// This only reports the error; the text in the editor is not changed here.
				if (isLimitName(name)) {
					Reporter.error(strLoader.getResourceString("TPL.spot.msg4"), SpecialColorTable.this);
				}
			}
		});
	}

	/**
	 * Same rule as the add dialog: a case-insensitive match against the comma-separated
	 * spotColor/limitName setting, with nothing restricted when the setting is empty.
	 */
	private boolean isLimitName(String name) {
		boolean isLimitName = false;
		String limitName = this.systemParam.getString("spotColor", "limitName", null);
		if (!StringUtil.isNull(limitName)) {
			for (String limit : limitName.split(",")) {
				if (limit.equalsIgnoreCase(name)) {
					isLimitName = true;
					break;
				}
			}
		}
		return isLimitName;
	}
}
