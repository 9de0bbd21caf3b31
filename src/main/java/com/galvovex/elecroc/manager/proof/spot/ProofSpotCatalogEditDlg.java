/*
 * Modal dialog that edits a working list of ProofSpot objects in a five-column table (name, C, M,
 * Y, K) and, after OK, hands the result back through getCatalogData. Callers check
 * isOperationAbandoned once the dialog closes. It stays true on Cancel or any other close, and
 * turns false only when OK passes the name check.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/** Creates or edits a proofing spot table: its name and its spot colors with the CMYK (0-100) they are proofed with. */
public class ProofSpotCatalogEditDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private JTextField nameField = new JTextField(20);
	/**
	 * This is the list the table model reads and writes by row index; each row is the spot at the
	 * same index.
	 */
	private List<ProofSpot> spots = new ArrayList<ProofSpot>();
	private SpotTableModel tableModel = new SpotTableModel();
	private JTable table = new JTable(tableModel);
	private boolean operationAbandoned = true;

	public ProofSpotCatalogEditDlg(JFrame owner, String title) {
		this(owner, title, null);
	}

	public ProofSpotCatalogEditDlg(JFrame owner, String title, ProofSpotCatalogData data) {
		super(owner, title, true);
		if (data != null) {
			nameField.setText(data.getCatalogName());
			// An existing table keeps its name, so only a new table's name can be typed.
			nameField.setEditable(false);
			for (ProofSpot s : data.getCustomSpotList()) {
				// The spots are copied rather than shared, so edits made before Cancel leave the
				// caller's table unchanged.
				ProofSpot ps = new ProofSpot();
				ps.setSpotName(s.getSpotName());
				ps.setCMYK(s.getC(), s.getM(), s.getY(), s.getK());
				spots.add(ps);
			}
		}
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 6));
		top.add(new JLabel(param.getString("proofmngr.spot.tablename", "Spot table name") + ":"));
		top.add(nameField);
		JButton addBtn = new JButton(param.getResourceString("command.add"));
		JButton delBtn = new JButton(param.getResourceString("command.delete"));
		JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
		JButton cancelBtn = new JButton(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		for (JButton b : new JButton[] { addBtn, delBtn, okBtn, cancelBtn })
			ui.installButtonUI(b);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(ControlUtil.createButtonPane(new JButton[] { addBtn, delBtn }), BorderLayout.WEST);
		bottom.add(ControlUtil.createButtonPane(new JButton[] { okBtn, cancelBtn }), BorderLayout.EAST);
		bottom.setBorder(BorderFactory.createEmptyBorder(6, 10, 10, 10));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(ECTablePane.createTablePane(table), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProofSpot ps = new ProofSpot();
				// The search starts at size + 1 and counts up past any name already used, ignoring
				// case. For example, with Spot1 and Spot3 present, size 2 tries Spot3, which is
				// taken, so the new spot is Spot4.
				int n = spots.size() + 1;
				while (hasSpotName("Spot" + n))
					n++;
				ps.setSpotName("Spot" + n);
				spots.add(ps);
				tableModel.fireTableDataChanged();
			}
		});
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A cell still being edited is cancelled first, so its editor does not write its
				// value into a row that is about to be removed or shifted.
				if (table.isEditing())
					table.getCellEditor().cancelCellEditing();
				int[] rows = table.getSelectedRows();
				// getSelectedRows is ascending, so removing from the highest index down keeps the
				// indices still to be removed valid.
				for (int i = rows.length - 1; i >= 0; i--)
					spots.remove(rows[i]);
				tableModel.fireTableDataChanged();
			}
		});
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The pending edit is committed first, so the last typed value reaches spots
				// before the dialog closes.
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				// A blank or whitespace-only name keeps the dialog open and leaves
				// operationAbandoned true.
				if (nameField.getText().trim().length() == 0) {
					DialogUtil.showWarningDlg(ProofSpotCatalogEditDlg.this, param.getString("proofmngr.spot.noname",
							"Please enter the name of the spot table!"));
					return;
				}
				operationAbandoned = false;
				dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	private boolean hasSpotName(String name) {
		for (ProofSpot ps : spots)
			if (name.equalsIgnoreCase(ps.getSpotName()))
				return true;
		return false;
	}

	/** True unless the dialog was closed with OK. */
	public boolean isOperationAbandoned() {
		return operationAbandoned;
	}

	public ProofSpotCatalogData getCatalogData() {
		// Spots go through addProofSpot2, so when two rows share a name exactly, the later row
		// replaces the earlier one in its position. The ProofSpot objects are passed on, not
		// copied.
		ProofSpotCatalogData data = new ProofSpotCatalogData(nameField.getText().trim());
		for (ProofSpot ps : spots)
			data.addProofSpot2(ps);
		return data;
	}

	private class SpotTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final String[] columns = { param.getString("word.name", "Name"), "C", "M", "Y", "K" };

		public int getRowCount() {
			return spots.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int col) {
			return columns[col];
		}

		@Override
		public Class<?> getColumnClass(int col) {
			// Declaring Float for columns C to K makes JTable use its number editor, so setValueAt
			// receives a Number for those columns.
			return col == 0 ? String.class : Float.class;
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			return true;
		}

		public Object getValueAt(int row, int col) {
			ProofSpot ps = spots.get(row);
			switch (col) {
			case 0:
				return ps.getSpotName();
			case 1:
				return ps.getC();
			case 2:
				return ps.getM();
			case 3:
				return ps.getY();
			// The default branch covers column 4, which is K.
			default:
				return ps.getK();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			ProofSpot ps = spots.get(row);
			if (col == 0) {
				// Names are trimmed here. Duplicate names are not checked at this point; they are
				// only merged in getCatalogData.
				ps.setSpotName(value.toString().trim());
				return;
			}
			// The value is clamped to the range 0 to 100, so 120 becomes 100 and -5 becomes 0.
			float v = Math.max(0f, Math.min(100f, ((Number) value).floatValue()));
			float[] cmyk = { ps.getC(), ps.getM(), ps.getY(), ps.getK() };
			// Column 1 to 4 maps to array index 0 to 3 (C to K). Only the edited channel changes,
			// and the other three are set again with their current values.
			cmyk[col - 1] = v;
			ps.setCMYK(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
		}
	}
}
