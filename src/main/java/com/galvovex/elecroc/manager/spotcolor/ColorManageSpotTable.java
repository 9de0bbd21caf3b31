/*
 * Configures a spot color table whose column editors and renderers depend on the inherited
 * `isPantoneModel` and `colorMode` fields. The constructor sets the model and then calls
 * `initialize`, which runs `createEditor` before `updateRenderEditor`, because the latter wraps
 * the two combo boxes that `createEditor` builds. A "model" property listener re-runs
 * `updateRenderEditor`, so a model set later gets the same editors and renderers.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ColorManageSpotTable extends MySpotColorTable {
	/**
	 * Holds every `SpotOutType` constant and backs the editor of column 2.
	 */
	protected JComboBox outTypeEditorCom;
	/**
	 * Emptied and refilled each time column 3 starts editing, so it only holds names current at
	 * that moment.
	 */
	protected JComboBox replaceEditorCom;

	public ColorManageSpotTable(MyCustomSpotTableModel model) {
		this.setModel(model);
		this.initialize();
	}

	public void initialize() {
		this.setRowHeight(20);
		this.enableSort();
		this.createEditor();
		this.updateRenderEditor();
		this.addPropertyChangeListener("model", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateRenderEditor();
			}
		});
		this.hiddenColumn(0);
	}

	@Override
	protected void updateRenderEditor() {
		TableCellEditor separationEditor = this.createSeparationCellEditor();
		TableCellEditor colorNameEditor = this.createNameCellEditor();
		TableColumnModel colModel = this.getColumnModel();
		// Outside Pantone mode the layout is: column 0 id, 1 name, 2 out type, 3 replacement, 4 up
		// to the last but one separations, and the last one a swatch. With 9 columns, lastIndex is
		// 8, so columns 4 to 7 get the separation editor.
		if (!this.isPantoneModel) {
			colModel.getColumn(0).setCellRenderer(new IdCellRenderer());
			colModel.getColumn(1).setCellEditor(colorNameEditor);
			colModel.getColumn(2).setCellEditor(new DefaultCellEditor(outTypeEditorCom));
			colModel.getColumn(3).setCellEditor(new DefaultCellEditor(replaceEditorCom) {
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
						int column) {
					replaceEditorCom.removeAllItems();
					TableModel tableModel = table.getModel();
					for (int i = 0; i < tableModel.getRowCount(); i++) {
						// `row` is a view index, so it is converted to a model index before
						// comparing. When view row 0 is model row 2 of 4, the combo offers the
						// names of model rows 0, 1 and 3.
						if (i != table.convertRowIndexToModel(row)) {
							String name = (String) tableModel.getValueAt(i, 1);
							replaceEditorCom.addItem(name);
						}
					}
					return super.getTableCellEditorComponent(table, value, isSelected, row, column);
				}

				@Override
				public Object getCellEditorValue() {
					Object value = super.getCellEditorValue();
					// An empty combo yields "" rather than null as the stored value.
					return value == null ? "" : value;
				}
			});
			int lastIndex = colModel.getColumnCount() - 1;
			for (int i = 4; i < lastIndex; i++) {
				colModel.getColumn(i).setCellEditor(separationEditor);
			}
			colModel.getColumn(lastIndex).setCellRenderer(new SpotColorRenderer());
		} else {
			// In Pantone mode only the swatch renderer is set: column 6 when `colorMode` is 1,
			// otherwise column 5.
			if (this.colorMode == 1) {
				colModel.getColumn(6).setCellRenderer(new SpotColorRenderer());
			} else {
				colModel.getColumn(5).setCellRenderer(new SpotColorRenderer());
			}
		}
	}

	protected void createEditor() {
		this.colorEditor = this.createSeparationEditor();
		this.nameEditor = this.createNameEditor();
		this.outTypeEditorCom = new JComboBox();
		SpotOutType types[] = SpotOutType.values();
		for (SpotOutType spotOutType : types) {
			this.outTypeEditorCom.addItem(spotOutType);
		}
		this.outTypeEditorCom.setRenderer(new ToolTipCellRenderer());
		this.replaceEditorCom = new JComboBox();
		this.replaceEditorCom.setEditable(false);
	}
}
