/*
 * Lets the user pair each processor recorded in a backup with a processor of this server, in a
 * two-column table. The rows come from BackupUtils.getDefaultReassignData, and the same vector
 * backs the table model and is later read by getJtpIdMap. Column 1 is edited with one shared combo
 * box, refilled on each edit with the server processors listed in siblingJtpMap under the old
 * processor's type. getJtpIdMap first commits any open edit, then turns the rows into old id to
 * new id pairs.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/** Restore wizard step: the user picks, for each processor of the backup, the processor of this server that takes its resources. */
public class JtpMatchPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/** A processor as recorded in the backup's BackupInfo.xml. */
	public static class OldJtpInfo {
		public String oldJtpVersion;
		/**
		 * Key into siblingJtpMap that picks the candidates offered for this row.
		 */
		public int oldJtpType;
		/**
		 * Becomes the key of the map getJtpIdMap returns.
		 */
		public int oldJtpID;
		public String oldJtpName;

		public OldJtpInfo(String oldJtpVersion, int oldJtpType, int oldJtpID, String oldJtpName) {
			this.oldJtpVersion = oldJtpVersion;
			this.oldJtpType = oldJtpType;
			this.oldJtpID = oldJtpID;
			this.oldJtpName = oldJtpName;
		}
	}

	/** A row of the match table: the old processor (column 0) and the new one it maps to (column 1). */
	public static class JtpReassign {
		private OldJtpInfo oldJtp;
		/**
		 * May be null; such a row is left out of getJtpIdMap.
		 */
		private JTPObject newJtp;

		public JtpReassign(OldJtpInfo oldJtp, JTPObject newJtp) {
			this.oldJtp = oldJtp;
			this.newJtp = newJtp;
		}

		public OldJtpInfo getOldJtp() {
			return oldJtp;
		}

		public JTPObject getNewJtp() {
			return newJtp;
		}

		public Object getValue(int col) {
			// Column 0 shows the old name; every other column returns the chosen processor.
			return col == 0 ? oldJtp.oldJtpName : newJtp;
		}

		public void setValue(Object obj, int col) {
			// Only column 1 takes a value, and only a JTPObject; anything else, such as null from
			// an empty combo box, keeps the previous choice.
			if (col == 1 && obj instanceof JTPObject) {
				newJtp = (JTPObject) obj;
			}
		}
	}

	private SystemParam param = SystemParam.getInstance();
	private Vector<JtpReassign> data;
	private Map<Integer, List<JTPObject>> siblingJtpMap;
	private JTable table;

	public JtpMatchPane(String localDir, Map<Integer, List<JTPObject>> siblingJtpMap) {
		this.siblingJtpMap = siblingJtpMap;
		this.data = BackupUtils.getDefaultReassignData(localDir, siblingJtpMap);
		setLayout(new BorderLayout());
		JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 6));
		topPane.add(new JLabel(param.getString("backup.jtpmatch", "Assign the processors of the backup:")));
		table = new JTable(new JtpReassignTableModel(data));
		table.setRowHeight(22);
		// A single combo box serves every row, so its items must be rebuilt whenever editing
		// starts.
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox()) {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				JComboBox comboBox = (JComboBox) editorComponent;
				// Clears the candidates of the previously edited row, which may have another type.
				comboBox.removeAllItems();
				// A type with no entry in the map leaves the combo box empty.
				List<JTPObject> jtps = JtpMatchPane.this.siblingJtpMap.get(data.get(row).getOldJtp().oldJtpType);
				if (jtps != null) {
					for (JTPObject jtp : jtps)
						comboBox.addItem(jtp);
				}
				// Runs after the items are filled so the cell's current value can be selected
				// among them.
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
		});
		add(topPane, BorderLayout.NORTH);
		add(ECTablePane.createTablePane(table), BorderLayout.CENTER);
		UIUtil.setAllTransparent(this);
	}

	/** Old processor id to the id of the processor chosen for it. */
	public HashMap<Integer, Integer> getJtpIdMap() {
		// Commits a choice still open in the combo box, which would otherwise be missed.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (JtpReassign reassign : data) {
			// For example, rows 5 to 12 and 7 to none give {5=12}; if two rows share an old id,
			// the later row wins.
			if (reassign.getNewJtp() != null)
				map.put(reassign.getOldJtp().oldJtpID, reassign.getNewJtp().getId());
		}
		return map;
	}
}
