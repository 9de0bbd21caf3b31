/*
 * Edits a list of CMYK colour values and a tolerance in a panel that can show itself in a modal
 * dialog. The constructor clones each InkCustomSpotColor into a private Vector. The table model
 * reads and writes that Vector, and the add and delete buttons change it and then refresh the
 * table. showDialog blocks until OK or Cancel disposes the dialog. The caller then checks isOk and
 * reads getData and the tolerance field.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 保留特定值设置：编辑需要保留的CMYK颜色值列表及容差
 */
public class SetValuePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Working copy owned by this panel. The table model reads rows straight from it, so every
	 * change here must be followed by a fireTable call or the table shows stale rows.
	 */
	private Vector data;
	/**
	 * Package-visible and also handed out by getToleranceIntField. The constructor writes the
	 * passed tolerance into it.
	 */
	IntField toleranceIntField = new IntField(0, 100, 0);
	/**
	 * Becomes true only in the OK handler, so closing the dialog from its window frame leaves it
	 * false, the same as Cancel.
	 */
	private boolean ok = false;
	private JDialog dialog;
	private ValueTableModel model = new ValueTableModel();
	private JTable table = new JTable(model);

	public SetValuePanel(Vector data, int tolerance) {
		super(new BorderLayout(0, 5));
		// 在副本上编辑，取消时原数据不变
		this.data = new Vector();
		for (Object obj : data) {
			// Every element must be an InkCustomSpotColor, or the cast throws ClassCastException.
			// An empty list gives an empty table.
			this.data.add(((InkCustomSpotColor) obj).clone());
		}
		toleranceIntField.setIntValue(tolerance);
		JButton addButton = new JButton(param.getString("command.add", "Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// New rows start at 0, 0, 0, 0 and are appended at the end.
				SetValuePanel.this.data.add(new InkCustomSpotColor(0, 0, 0, 0));
				model.fireTableDataChanged();
			}
		});
		JButton deleteButton = new JButton(param.getString("command.delete", "Delete"));
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits a pending cell edit before rows are removed, so the edited value goes
				// into its own row before the indices shift.
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				int[] rows = table.getSelectedRows();
				// getSelectedRows returns indices in ascending order, so removing from the highest
				// index down keeps the lower indices valid. With rows 1 and 3 selected, row 3 goes
				// first and then row 1.
				for (int i = rows.length - 1; i >= 0; i--) {
					SetValuePanel.this.data.remove(rows[i]);
				}
				model.fireTableDataChanged();
			}
		});
		JPanel tolerancePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tolerancePane.setOpaque(false);
		tolerancePane.add(new JLabel(param.getString("PDFInkSaveJTP.Tolerance", "Tolerance")));
		toleranceIntField.setColumns(5);
		tolerancePane.add(toleranceIntField);
		tolerancePane.add(addButton);
		tolerancePane.add(deleteButton);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(tolerancePane, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Builds a new modal dialog on each call, and setVisible blocks until OK or Cancel disposes
	 * it. The panel is added to the new content pane, which moves it out of any earlier parent.
	 */
	public void showDialog(Component parent) {
		dialog = new JDialog(UIUtil.getTopFrame(parent), param.getString("PDFInkSaveJTP.SaveSpecialValue",
			"Keep special values"), true);
		JButton okButton = new JButton(param.getResourceString("dialog.OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stops an open cell editor so the last typed value reaches data before the dialog
				// closes.
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				ok = true;
				dialog.dispose();
			}
		});
		JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = false;
				dialog.dispose();
			}
		});
		JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(this, BorderLayout.CENTER);
		pane.add(ctrlPane, BorderLayout.SOUTH);
		dialog.setContentPane(pane);
		dialog.setSize(420, 320);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	public boolean isOk() {
		return ok;
	}

	/**
	 * Returns the working copy itself, which holds the edits even after Cancel, so callers check
	 * isOk first.
	 */
	public Vector getData() {
		return data;
	}

	public IntField getToleranceIntField() {
		return toleranceIntField;
	}

	// 列为 C、M、Y、K
	private class ValueTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final String[] names = {"C", "M", "Y", "K"};

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return names.length;
		}

		public String getColumnName(int column) {
			return names[column];
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public Object getValueAt(int row, int column) {
			// Columns 0 to 3 stand for C, M, Y and K, and the column number is passed to getValue
			// unchanged.
			return ((InkCustomSpotColor) data.get(row)).getValue(column);
		}

		public void setValueAt(Object value, int row, int column) {
			try {
				// Text that is not a number, or a number outside 0 to 100, leaves the row as it
				// was.
				float v = Float.parseFloat(value.toString());
				if (v >= 0 && v <= 100)
					((InkCustomSpotColor) data.get(row)).setValue(value, column);
			} catch (NumberFormatException e) {
			}
			// Fired in every case, so a rejected edit redraws the old value in the cell.
			fireTableCellUpdated(row, column);
		}
	}
}
