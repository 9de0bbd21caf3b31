/*
 * Edits an ordered list of path strings that is stored as one '|'-separated string, using a
 * toolbar and a one-column table. setPaths splits, trims and drops empty pieces into the table
 * model, and getPaths joins the model's list back with '|'. The model always reports one extra
 * blank row after the real paths, and typing into that row is how a path is added. Edits are
 * committed through the model's setValueAt, where a blank value on an existing row deletes that
 * row. Each toolbar action first stops any active cell edit, so the model is current before it
 * reads or changes rows.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.PlainToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * 路径列表设置面板
 */
public class PathSettingPane extends JPanel {

	// 控件
	private JLabel titleLabel;
	private PlainToolBar toolbar;
	private JScrollPane pathListScrollPane;
	private JTable pathListTable;

	// 路径列表表格模型
	private PathListTableModel pathListTableModel = new PathListTableModel();

	// 路径编辑器
	private PathEditor pathCellEditor;

	/**
	 * Starts with an empty title, which setTitle can replace later.
	 */
	public PathSettingPane() {
		this("");
	}

	public PathSettingPane(String title) {
		this.setLayout(new BorderLayout(0, 3));
		titleLabel = new JLabel(title);
		toolbar = new PlainToolBar();
		// The empty override keeps JTable from putting its header into the scroll pane's column
		// header, so no header is shown above the single column.
		pathListTable = new JTable(pathListTableModel) {
			// 不在滚动面板中安装表头
			@Override
			protected void configureEnclosingScrollPane() {
			}
		};
		// Asks the viewport for two rows of height, 2 × 22 = 44 pixels, to match the row height
		// set below.
		pathListTable.setPreferredScrollableViewportSize(new Dimension(300, 22 * 2));
		pathListTable.setShowGrid(false);
		pathListTable.setIntercellSpacing(new Dimension(0, 0));
		pathListTable.setRowHeight(22);
		pathListTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pathCellEditor = new PathEditor();
		// getColumnClass returns String.class, so this editor and the renderer below apply to the
		// only column.
		pathListTable.setDefaultEditor(String.class, pathCellEditor);
		pathListTable.setDefaultRenderer(String.class, new PathRenderer());
		pathListScrollPane = new JScrollPane(pathListTable);
		pathListScrollPane.setOpaque(false);
		pathListScrollPane.getViewport().setOpaque(false);

		// 设置工具条
		toolbar.add(titleLabel);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(new AddPathAction());
		toolbar.add(new RemovePathAction());
		toolbar.add(new MoveAction(true));
		toolbar.add(new MoveAction(false));

		// 添加控件
		add(toolbar, BorderLayout.NORTH);
		add(pathListScrollPane, BorderLayout.CENTER);
	}

	/**
	 * 获取标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return titleLabel.getText();
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	/**
	 * 设置可用的路径变量
	 * 
	 * @param pathVariables
	 */
	public void setPathVariables(PathVariable[] pathVariables) {
		pathCellEditor.setPathVariables(pathVariables);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		// Stops an open edit before the pane changes state; the model's isCellEditable reads
		// isEnabled, so a disabled pane also blocks new edits.
		TableCellEditor editor = pathListTable.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
		// Every toolbar component is enabled or disabled here, including the title label and the
		// four action buttons.
		for (Component c : toolbar.getComponents()) {
			c.setEnabled(enabled);
		}
	}

	/**
	 * 设置路径列表
	 * 
	 * @param paths
	 */
	public void setPaths(String paths) {
		// Example: " a | |b" gives the tokens " a ", " " and "b", which trim to "a", "" and "b",
		// so the list becomes [a, b].
		List<String> pathList = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(paths, "|");
		while (st.hasMoreTokens()) {
			String path = st.nextToken().trim();
			if (!"".equals(path)) {
				pathList.add(path);
			}
		}
		pathListTableModel.setPathList(pathList);
	}

	/**
	 * 获取路径列表
	 * 
	 * @return
	 */
	public String getPaths() {
		StringBuilder sb = new StringBuilder();
		// Example: [a, b] gives "a|b", and an empty list gives "". It reads the model list
		// directly and does not stop editing, so text still being typed is left out.
		for (int i = 0; i < pathListTableModel.pathList.size(); i++) {
			sb.append(pathListTableModel.pathList.get(i));
			if (i < pathListTableModel.pathList.size() - 1) {
				sb.append('|');
			}
		}
		return sb.toString();
	}

	/**
	 * 停止编辑
	 */
	public void stopEditing() {
		// Commits an open edit through the model's setValueAt, so callers can run this before
		// getPaths to include text that is still in the editor.
		TableCellEditor editor = pathListTable.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	/**
	 * 添加路径
	 */
	class AddPathAction extends AbstractAction {

		public AddPathAction() {
			super("", ResourceLoader.getImageIcon("/images/common/add.png"));
			putValue(SHORT_DESCRIPTION, "\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The last row is always the blank row, because getRowCount is size + 1, so editing
			// starts there and a non-empty commit appends a path.
			int lastRow = pathListTable.getRowCount() - 1;
			pathListTable.editCellAt(lastRow, 0);
			Rectangle cellRect = pathListTable.getCellRect(lastRow, 0, true);
			pathListTable.scrollRectToVisible(cellRect);
			TableCellEditor editor = pathListTable.getCellEditor();
			// editCellAt does not start an editor when the cell is not editable, for example when
			// the pane is disabled; the editor is then null and focus is not moved.
			if (editor != null) {
				((PathEditor) editor).getComponent().requestFocusInWindow();
			}
		}
	}

	/**
	 * 删除路径
	 */
	class RemovePathAction extends AbstractAction {

		public RemovePathAction() {
			super("", ResourceLoader.getImageIcon("/images/common/remove.png"));
			putValue(SHORT_DESCRIPTION, "\u027e\ufffd\ufffd\u00b7\ufffd\ufffd");
		}

		public void actionPerformed(ActionEvent e) {
			TableCellEditor editor = pathListTable.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
			int selRow = pathListTable.getSelectedRow();
			// An empty value marks the trailing blank row, which cannot be removed.
			if (selRow == -1 || "".equals(pathListTable.getValueAt(selRow, 0))) {
				// 未选择路径或选择了最后一行空路径
			} else {
				pathListTableModel.remove(selRow);
				// The row count has already dropped by one here. Example: with [a, b, c], removing
				// row 0 leaves 3 rows and 0 < 2, so b at row 0 is selected; removing row 2 fails 2
				// < 2, so row 1 (b) is selected. When the last path is removed, nothing is
				// selected.
				if (selRow < pathListTableModel.getRowCount() - 1) {
					pathListTable.getSelectionModel().setSelectionInterval(selRow, selRow);
				} else if (selRow > 0) {
					pathListTable.getSelectionModel().setSelectionInterval(selRow - 1, selRow - 1);
				}
			}
		}
	}

	/**
	 * 调整路径顺序
	 */
	class MoveAction extends AbstractAction {

		private boolean moveup;

		public MoveAction(boolean moveup) {
			super("", moveup ? ResourceLoader.getImageIcon("/images/common/moveup.png") : ResourceLoader
					.getImageIcon("/images/common/movedown.png"));
			this.moveup = moveup;
			putValue(SHORT_DESCRIPTION, moveup ? "\ufffd\ufffd\ufffd\ufffd" : "\ufffd\ufffd\ufffd\ufffd");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			TableCellEditor editor = pathListTable.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
			int selRow = pathListTable.getSelectedRow();
			if (selRow == -1 || "".equals(pathListTable.getValueAt(selRow, 0))) {
				// 未选择路径或选择了最后一行空路径
			} else {
				// move returns false at either end of the list, and the selection then stays where
				// it is.
				if (pathListTableModel.move(selRow, moveup)) {
					selRow = moveup ? selRow - 1 : selRow + 1;
					pathListTable.getSelectionModel().setSelectionInterval(selRow, selRow);
				}
			}
		}
	}

	/**
	 * 路径列表表格模型
	 */
	class PathListTableModel extends AbstractTableModel {

		/**
		 * getPaths reads this list directly, and setValueAt never stores an empty string in it.
		 */
		private List<String> pathList = new ArrayList<String>();

		public void setPathList(List<String> pathList) {
			// Copies the entries into the model's own list instead of keeping the caller's list.
			this.pathList.clear();
			this.pathList.addAll(pathList);
			fireTableDataChanged();
		}

		public void remove(int row) {
			pathList.remove(row);
			fireTableRowsDeleted(row, row);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell, the blank row included, is editable exactly while the pane is enabled.
			return isEnabled();
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// A row index equal to the list size is the blank row; committing "" there changes
			// nothing. The value is cast to String, so the editor must return a String.
			if (rowIndex == pathList.size()) {
				// 添加新行
				if (!"".equals(value)) {
					pathList.add((String) value);
					fireTableRowsInserted(rowIndex, rowIndex);
				}
			} else {
				// 修改已有行
				if (!"".equals(value)) {
					pathList.set(rowIndex, (String) value);
					fireTableRowsUpdated(rowIndex, rowIndex);
				} else {
					pathList.remove(rowIndex);
					fireTableRowsDeleted(rowIndex, rowIndex);
				}
			}
		}

		public boolean move(int row, boolean moveup) {
			if (moveup) {
				if (row > 0) {
					String path = pathList.remove(row);
					pathList.add(row - 1, path);
					// Only the two swapped rows change, so only they are repainted.
					fireTableRowsUpdated(row - 1, row);
					return true;
				}
			} else {
				// Keeps a path out of the blank row. Example: with size 3, only rows 0 and 1 can
				// move down.
				if (row <= pathList.size() - 2) {
					String path = pathList.remove(row);
					pathList.add(row + 1, path);
					fireTableRowsUpdated(row, row + 1);
					return true;
				}
			}
			return false;
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public int getRowCount() {
			// 最后一行空行
			return pathList.size() + 1;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Rows after the last path return "", which is how the renderer and the actions
			// recognise the blank row.
			if (rowIndex <= pathList.size() - 1) {
				return pathList.get(rowIndex);
			} else {
				// 添加新行
				return "";
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}
	}

	/**
	 * 路径列表表格渲染器
	 */
	class PathRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// The renderer component is reused for every cell, so the light gray set for the blank
			// row must be cleared; null lets the superclass apply the table's colours.
			setForeground(null);
			// 最后一行空行
			if ("".equals(value)) {
				// The blank row is never drawn as selected or focused.
				isSelected = false;
				hasFocus = false;
			}
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The hint text in light gray appears only while the pane is enabled, so a disabled
			// pane shows an empty last row.
			if ("".equals(value) && PathSettingPane.this.isEnabled()) {
				setText(SystemParam.getInstance().getResourceString("command.DbClickToAddNewPath"));
				setForeground(Color.LIGHT_GRAY);
			}
			return this;
		}
	}
}
