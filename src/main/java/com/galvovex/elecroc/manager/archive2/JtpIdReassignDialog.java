/*
 * Modal dialog where the user picks a replacement JTP for each row, in one of two modes. Job mode
 * shows nodes and uses JtpIdReassignTableModel, with the JTP in column 2. Resource mode shows
 * profiles and uses JtpIdReassignTableModel2, with the JTP in column 1. The JTP column is edited
 * through a combo box filled, on each edit, with the JTPs of the current value's type. After the
 * dialog closes, the caller checks isCancel and reads the choices from getJtpMapStr.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * 重新指定JTP的对话框
 */
public class JtpIdReassignDialog extends JDialog {
	private static SystemParam param = SystemParam.getInstance();

	private ECGridPanel bgPane;
	/**
	 * 上方说明面板
	 */
	private JPanel topPane;
	/**
	 * 说明标签
	 */
	private JLabel reassignLab;
	/**
	 * 编辑面板
	 */
	private JPanel tablePane;
	/**
	 * 编辑区
	 */
	private SortableTable table;

	private SortableTableModel tableModel;

	private JPanel bottomPane;

	private JButton okBtn;

	private int jobID;

	/**
	 * Only one of the two row vectors is used, depending on arcType: jobReassignData in job mode
	 * and refReassignData in resource mode.
	 */
	private Vector<JtpIdReassignTableModel.JobReassignInfo> jobReassignData;
	private Vector<JtpIdReassignTableModel2.RefReassignInfo> refReassignData;
	/**
	 * Maps a JTP type ID to the JTPs that can be chosen for it; the cell editor reads it.
	 */
	private Map<Integer, List<JTPObject>> siblingJtpMap;

	private ArchivesType arcType;

	private RefResourceType refType;

	/**
	 * Set only when the window is closed through its frame; the OK button leaves it false.
	 */
	private boolean isCancel;

	public JtpIdReassignDialog(final JFrame owner, final int jobID,
			final Vector<JtpIdReassignTableModel.JobReassignInfo> data) {
		// Job mode loads the sibling map itself, using the argument -1.
		this(owner, jobID, data, ArchiveDataManager.getSiblingJtpMap(-1));
	}

	private JtpIdReassignDialog(final JFrame owner, final int jobID,
			final Vector<JtpIdReassignTableModel.JobReassignInfo> data,
			final Map<Integer, List<JTPObject>> siblingJtpMap) {
		super(owner, param.getString("Archive.process.assignJTP",
				"Please specify the JTP"), true);
		this.jobID = jobID;
		this.jobReassignData = data;
		this.siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(-1);
		this.arcType = ArchivesType.JOB;
		// initialize must run before regListeners, which attaches a listener to the okBtn created
		// there.
		initialize();
		regListeners();
		setSize(800, 500);
		UIUtil.setCenterLocation(owner, this);
	}

	public JtpIdReassignDialog(final JFrame owner,
			final Vector<JtpIdReassignTableModel2.RefReassignInfo> data,
			final Map<Integer, List<JTPObject>> siblingJtpMap,
			final RefResourceType refType) {
		super(owner, param.getString("Archive.process.assignJTP",
				"Assign JTP"), true);
		this.refReassignData = data;
		this.siblingJtpMap = siblingJtpMap;
		this.arcType = ArchivesType.RESOURCE;
		this.refType = refType;
		initialize();
		regListeners();
		setSize(800, 500);
		UIUtil.setCenterLocation(owner, this);
	}

	private void initialize() {
		this.bgPane = new ECGridPanel(new BorderLayout());
		this.topPane = new JPanel();
		// The mode decides the label text, the table model and which column gets the combo editor.
		final boolean isJob = this.arcType == ArchivesType.JOB;
		final String info = isJob ? this.param.getString(
				"Archive.process.assignJTPNode",
				"Please re-specify following nodes with corresponding JTPs!")
				: this.param
						.getString("Archive.process.assignJTPForResource",
								"Please specify the profile with corresponding JTP!");
		this.reassignLab = new JLabel(info);
		this.topPane.add(this.reassignLab);
		this.tableModel = isJob ? new JtpIdReassignTableModel(
				this.jobReassignData) : new JtpIdReassignTableModel2(
				this.refReassignData);
		this.table = new SortableTable(this.tableModel);
		this.table.setRowHeight(25);
		final TableColumnModel colModel = this.table.getColumnModel();
		// JTP选择下拉框
		final JComboBox jtpBox = new JComboBox();

		// Must match the models' isCellEditable: column 2 for jobs and column 1 for resources.
		final int colIndex = isJob ? 2 : 1;
		colModel.getColumn(colIndex).setCellEditor(
				new MyCellEditor(jtpBox));
		this.tablePane = ECTablePane.createTablePane(this.table);
		// Alignment 1 is FlowLayout.CENTER, with 30 px horizontal and 12 px vertical gaps.
		this.bottomPane = new JPanel(new FlowLayout(1, 30, 12));
		this.okBtn = new JButton(this.param.getString("word.ok", "Ok"));
		UIUtil.installButtonUI(new JButton[] { this.okBtn });
		this.bottomPane.add(this.okBtn);

		this.bgPane.add(this.topPane, BorderLayout.NORTH);
		// Separator panes on the west and east give the table 12 px side margins.
		this.bgPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
		this.bgPane.add(this.tablePane, BorderLayout.CENTER);
		this.bgPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
		this.bgPane.add(this.bottomPane, BorderLayout.SOUTH);
		// 对所有可能有背景的地方做透明设置
		UIUtil.setAllTransparent(this.bgPane);
		// 将背景面板加入内容面板
		getContentPane().add(this.bgPane);
		this.topPane.doLayout();

	}

	/**
	 * Combo editor whose items are rebuilt for each row before editing starts.
	 */
	private class MyCellEditor extends DefaultCellEditor {

		public MyCellEditor(final JComboBox comboBox) {
			super(comboBox);
		}

		/**
		 * 用与当前JTP同类型的JTP填充下拉框
		 */
		@Override
		public Component getTableCellEditorComponent(final JTable table,
				final Object value, final boolean isSelected, final int row,
				final int column) {
			// editorComponent is the combo given to the constructor. Clearing it first keeps the
			// previous row's candidates out of the list. Cells hold JTPObjects, so their type
			// selects the candidate list, and super then selects the current value.
			final JComboBox comboBox = (JComboBox) this.editorComponent;
			comboBox.removeAllItems();

			final JTPObject jtpObj = (JTPObject) value;
			for (final JTPObject jtp : JtpIdReassignDialog.this.siblingJtpMap.get(jtpObj
					.getType())) {
				comboBox.addItem(jtp);
			}
			return super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
		}
	}

	private void regListeners() {
		this.okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Commits a combo choice that is still being edited, otherwise it would not reach
				// the row object before getJtpMapStr reads it. The dialog is hidden, not disposed,
				// so the table can still be read.
				JtpIdReassignDialog.this.stopTableCellEditing();
				setVisible(false);
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				// Closing through the frame counts as cancelling and disposes the dialog.
				JtpIdReassignDialog.this.isCancel = true;
				dispose();
			}
		});
	}

	private void stopTableCellEditing() {
		// getCellEditor returns null when no cell is being edited.
		final TableCellEditor cellEditor = this.table.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	public boolean isCancel() {
		return this.isCancel;
	}

	/**
	 * Job mode pairs each node ID with the chosen JTP ID from model columns 0 and 2; resource mode
	 * pairs the old JTP ID with the assigned JTP ID. Each entry starts with a comma and
	 * substring(1) drops the first one, so rows (5,12) and (7,3) give "5=12,7=3". With no rows,
	 * substring(1) on the empty builder throws.
	 */
	public String getJtpMapStr() {
		final StringBuilder sb = new StringBuilder();
		if (this.arcType == ArchivesType.JOB) {
			for (int i = 0; i < this.table.getRowCount(); i++) {
				final Integer nodeID = (Integer) this.tableModel.getValueAt(i, 0);
				final JTPObject jtpObj = (JTPObject) this.tableModel.getValueAt(i, 2);
				sb.append(",").append(nodeID).append("=").append(jtpObj.getId());
			}
		} else {
			for (int i = 0; i < this.table.getRowCount(); i++) {
				final JtpIdReassignTableModel2.RefReassignInfo refInfo = (JtpIdReassignTableModel2.RefReassignInfo) ((JtpIdReassignTableModel2) this.tableModel)
						.getData().get(i);
				final int oldJtpID = refInfo.getOldJtpID();
				final int newJtpID = refInfo.getAssignedJtp().getId();
				sb.append(",").append(oldJtpID).append("=").append(newJtpID);
			}
		}
		return sb.substring(1);
	}
}
