/*
 * A Swing table built on SortableTable that draws every common cell type with one renderer, can
 * add a Ctrl+F quick search, and carries out row select and row move commands. Moves go through
 * the GangingTableModel, which returns the rows' new positions, and the table then reselects those
 * rows. Column order and widths are kept in Preferences. installColumnStateEventHandler attaches a
 * ColumnEventHandler that saves state whenever the user drags or resizes a column, and it then
 * restores the saved state. The shared skipColumnEvt flag keeps code-driven column changes from
 * being saved, and a system unit change refreshes the header names.
 */
package com.galvovex.ganging.common;

import com.galvovex.elecroc.common.widget.sort.ColumnFitAdapter;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.TableQuickSearchPopup;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.TableColumnChooser;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GangingSortableTable<T> extends SortableTable<T> implements Moveable, Selectable, ChangeListener {
	private static final long serialVersionUID = 2800389393544190194L;
	/**
	 * Set to true around code-driven column changes (restore, chooser install and uninstall) so
	 * that ColumnEventHandler does not save the passing states. It is set back to false
	 * afterwards.
	 */
	private boolean skipColumnEvt = false;

	public GangingSortableTable() {
		// The no-argument form always installs quick search.
		this(true);
	}
	/**
	 * 
	 * @param installQuickSearch 是否安装表格快速搜索（按CTRL+F可打开）
	 */
	public GangingSortableTable(boolean installQuickSearch) {
		super();
		initUI();
		regListeners();
		// Registers this table so that stateChanged runs when the system unit changes. The table
		// stays registered for as long as UnitEnum holds the listener.
		UnitEnum.addSystemUnitChangeListener(this);
		if(installQuickSearch){
			new TableQuickSearchPopup(){
				@Override
				protected boolean matchTableRow(JTable table, int row, String text) {
					int columnCount = table.getColumnCount();
					text = text.toLowerCase();
					for (int i = 0; i < columnCount; i++) {
						Object value = table.getValueAt(row, i);
						if(value != null){
							String valueText = value.toString();
							if(valueText.toLowerCase().contains(text)){
								return true;
							}
						}
					}
					return false;
				}
			}.install(this);
		}
	}
	
	/**
	 * This constructor takes a ready model and does not install quick search.
	 */
	public GangingSortableTable(GangingTableModel<T> model) {
		super(model);
		initUI();
		regListeners();
		UnitEnum.addSystemUnitChangeListener(this);
	}

	private void initUI() {
		setRowHeight(25);// 设置行高
		updateCellRenderer();
		setOpaque(false);
	}

	private void regListeners() {
		// ColumnFitAdapter reacts to mouse events on the header.
		this.getTableHeader().addMouseListener(new ColumnFitAdapter());
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Rereads each header name from the model through the column's model index. The current
		// view order and any hidden columns stay as they are, and only the text changes to follow
		// the new unit.
		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			TableColumn column = columnModel.getColumn(i);
			int modelIndex = column.getModelIndex();
			column.setHeaderValue(getModel().getColumnName(modelIndex));
		}
		// Resizes and repaints the header because the new labels can have different widths.
		getTableHeader().resizeAndRepaint();
	}

	/** 
	 * 触发当前表格的选择改变事件
	 */
	public void fireSelectionChanged() {
		// Sends an event covering rows 0 to rowCount-1 straight to the listeners without changing
		// the selection. It does nothing when the table is empty or the selection model is not a
		// DefaultListSelectionModel.
		if(getRowCount() > 0 && getSelectionModel() instanceof DefaultListSelectionModel){
			DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) getSelectionModel();
			ListSelectionEvent e = new ListSelectionEvent(this, 0, getRowCount()-1, false);
			for (ListSelectionListener selectionListener : selectionModel.getListSelectionListeners()) {
				selectionListener.valueChanged(e);
			}
		}
	}
	
	private void updateCellRenderer() {
		updateCellRenderer(new GangingTableCellRenderer());
	}

	/**
	 * JTable looks up a renderer by the cell's class and then by its superclasses, so registering
	 * Object as well sends every other type to the same renderer.
	 */
	public void updateCellRenderer(TableCellRenderer renderer) {
		setDefaultRenderer(Object.class, renderer);
		setDefaultRenderer(Number.class, renderer);
		setDefaultRenderer(Integer.class, renderer);
		setDefaultRenderer(Float.class, renderer);
		setDefaultRenderer(Double.class, renderer);
		setDefaultRenderer(Boolean.class, renderer);
		setDefaultRenderer(Date.class, renderer);
	}
	
	/**
	 * 安装列事件处理器,参见 {@link #installColumnStateEventHandler(Preferences)} ,
	 * {@link #installColumnChooserEventHandler(Preferences)}
	 */
	public void installColumnEventHandler(Preferences pref) {
		installColumnStateEventHandler(pref);
		installColumnChooserEventHandler(pref);
	}

	/**
	 * 安装列状态事件处理器,列顺序改变后{@link #saveTableColumnStates(Preferences)}将添加到
	 * {@link Preferences}中
	 * 
	 * @param pref 设置将要保存的地方 不能为空
	 */
	public void installColumnStateEventHandler(Preferences pref) {
		// 移除
		uninstallColumnStateHandler(pref);
		// Removing first means that repeated calls do not stack ColumnEventHandlers.
		installColumnStateHandler(pref);
	}

	private void installColumnStateHandler(Preferences pref) {
		// One handler serves all columns and the column model. Only columns present at this call
		// get the width listener.
		ColumnEventHandler columnEventHandler = new ColumnEventHandler(pref);
		int n = getColumnModel().getColumnCount();
		for (int i = 0; i < n; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.addPropertyChangeListener(columnEventHandler);
		}

		getColumnModel().addColumnModelListener(columnEventHandler);
		// Restoring runs after the listeners are attached, and the restore sets skipColumnEvt so
		// that its own moves are not saved back.
		restoreTableColumnStates(pref);
	}

	private void uninstallColumnStateHandler(Preferences pref) {
		// The column model must be a DefaultTableColumnModel, or this cast throws
		// ClassCastException.
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();
		int n = columnModel.getColumnCount();
		for (int i = 0; i < n; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			for (PropertyChangeListener l : column.getPropertyChangeListeners()) {
				// Matches by exact class, so every ColumnEventHandler is removed whichever
				// Preferences it holds.
				if (l.getClass() == ColumnEventHandler.class) {
					column.removePropertyChangeListener(l);
				}
			}
		}

		for (TableColumnModelListener l : columnModel.getColumnModelListeners()) {
			if (l.getClass() == ColumnEventHandler.class) {
				columnModel.removeColumnModelListener(l);
			}
		}
	}

	/**
	 * 安装列选择器,点击表头有效
	 * 
	 * 将自动设置 client property 属性 <b>"FixedColumns"</b> , 该属性将指定列选择器中不可删除的索引.
	 * 如果列选择器中存在不可删除的表索引,则应设置此属性
	 * 
	 * @param pref 设置将要保存的地方 不能为空
	 */
	public void installColumnChooserEventHandler(Preferences pref) {
		// Same order as the state handler: any existing chooser is removed before a new one is
		// installed.
		uninstallColumnChooser(pref);
		installColumnChooser(pref);
	}

	private void installColumnChooser(Preferences pref) {
		// Suppresses saving while the chooser installs, so any column events it raises are
		// ignored.
		skipColumnEvt = true;
		@SuppressWarnings("unchecked")
		GangingTableModel<T> model = (GangingTableModel<T>) getModel();
		// The model must be a GangingTableModel. Its fixed column indices become the
		// "FixedColumns" client property that the chooser reads.
		putClientProperty("FixedColumns", model.getFixedColumnIndexs());
		TableColumnChooser columnChooser = new TableColumnChooser(pref);
		columnChooser.install(this);
		skipColumnEvt = false;
	}

	private void uninstallColumnChooser(Preferences pref) {
		skipColumnEvt = true;
		MouseListener[] mouseListeners = getTableHeader().getMouseListeners();
		for (MouseListener l : mouseListeners) {
			// Uninstalls every TableColumnChooser found among the header's mouse listeners.
			if (l instanceof TableColumnChooser) {
				TableColumnChooser chooser = (TableColumnChooser) l;
				chooser.uninstall(this);
			}
		}
		skipColumnEvt = false;
	}

	/**
	 * 获取选中的数据
	 */
	public List<T> getSelectedDataList() {
		@SuppressWarnings("unchecked")
		GangingTableModel<T> model = (GangingTableModel<T>) getModel();
		int[] rows = getSelectedRows();
		List<T> selectedList = new ArrayList<T>(rows.length);
		for (int i = 0; i < rows.length; i++) {
			selectedList.add(model.get(rows[i]));
		}
		return selectedList;
	}

	public Object[] getSelectedDatas() {
		@SuppressWarnings("unchecked")
		GangingTableModel<T> model = (GangingTableModel<T>) getModel();
		int[] rows = getSelectedRows();
		Object[] selectedDatas = new Object[rows.length];
		for (int i = 0; i < rows.length; i++) {
			selectedDatas[i] = model.get(rows[i]);
		}
		return selectedDatas;
	}

	/**
	 * getSelectedRow gives the lowest selected index, or -1 when nothing is selected, in which
	 * case this returns null.
	 */
	public T getSelectedData() {
		int row = getSelectedRow();
		if (row > -1) {
			@SuppressWarnings("unchecked")
			GangingTableModel<T> model = (GangingTableModel<T>) getModel();
			return model.get(row);
		}
		return null;
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		// Enum values not listed here fall to default and change nothing.
		switch (selectType) {
		case Select_All:
			selectAll();
			break;
		case Select_Other:
			selectedOtherRows();
			break;
		case Select_Odd:
			selectedOddRows();
			break;
		case Select_Even:
			selectedEvenRows();
			break;
		default:
			break;
		}
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		switch (moveType) {
		case Move_To_Top:
			moveTo(0);
			break;
		case Move_To_Bottom:
			// The last row index. On an empty table this passes -1 to the model.
			moveTo(getRowCount()-1);
			break;
		case Move_To_Up:
			moveUp();
			break;
		case Move_To_Down:
			moveDown();
			break;
		case Move_To_No:
			moveTo();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the selection from the model's returned indices. Indices at or past rowCount are
	 * skipped.
	 */
	private void setSelectedRowIndices(int[] indices) {
		this.clearSelection();
		int rowCount = getRowCount();
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] < rowCount) {
				this.addRowSelectionInterval(indices[i], indices[i]);
			}
		}
	}

	/**
	 * Inverts the selection by checking each row against the old selected rows. For example, with
	 * 5 rows and {1,3} selected, the result is {0,2,4}.
	 */
	private void selectedOtherRows() {// 反向选择
		int[] rows = getSelectedRows();
		clearSelection();
		for (int i = 0; i < getRowCount(); i++) {
			boolean isSelect = false;
			for (int j = 0; j < rows.length; j++) {
				if (i == rows[j]) {
					isSelect = true;
					break;
				}
			}
			if (!isSelect) {
				addRowSelectionInterval(i, i);
			}
		}
	}

	private void selectedOddRows() { // 奇数行
		clearSelection();
		// Odd is counted from 1 as a user counts rows, so rows 1, 3, 5 become indices 0, 2, 4.
		for (int i = 1; i <= getRowCount(); i++) {
			if (i % 2 != 0) {
				addRowSelectionInterval(i - 1, i - 1);
			}
		}
	}

	private void selectedEvenRows() { // 偶数行
		clearSelection();
		// Even rows by the same 1-based count: rows 2 and 4 become indices 1 and 3.
		for (int i = 1; i <= getRowCount(); i++) {
			if (i % 2 == 0) {
				addRowSelectionInterval(i - 1, i - 1);
			}
		}
	}

	private void moveUp() {
		@SuppressWarnings("unchecked")
		GangingTableModel<Object> model = (GangingTableModel<Object>) getModel();
		// The model moves the selected rows up and returns where they ended, and those rows are
		// reselected.
		int[] newIndices = model.moveUp(getSelectedRows());
		setSelectedRowIndices(newIndices);
	}

	private void moveDown() {
		@SuppressWarnings("unchecked")
		GangingTableModel<Object> model = (GangingTableModel<Object>) getModel();
		int[] newIndices = model.moveDown(getSelectedRows());
		setSelectedRowIndices(newIndices);
	}

	private void moveTo(int pos) {
		@SuppressWarnings("unchecked")
		GangingTableModel<Object> model = (GangingTableModel<Object>) getModel();
		// The data and indices are captured before clearSelection, since both are read from the
		// current selection.
		Object[] selected = getSelectedDatas();
		int[] indexes = getSelectedRows();
		clearSelection();
		int newPos = model.moveTo(pos, selected, indexes);
		if (indexes.length > 0) {
			// The moved rows are selected as one block starting at the position the model returns.
			// For example, three rows moved to the top select 0 to 2.
			setRowSelectionInterval(newPos, newPos+indexes.length-1);
		}
	}

	private void moveTo() {
		// Keeps prompting until the user cancels or enters a valid row. Cancel returns null and
		// leaves. Blank or non-numeric input shows the empty-number warning. A number outside 1 to
		// rowCount shows the range warning.
		Window win = SwingUtilities.getWindowAncestor(this);
		boolean b = false;
		while (!b) {
			try {
				String moveNo = (String) JOptionPane.showInputDialog(win, R.GANGING_MOVELINENUM_NULLTIP, R.COMMAND_MOVE, JOptionPane.PLAIN_MESSAGE,
						UIManager.getIcon("OptionPane.informationIcon"), null, "");
				if (null == moveNo) {
					return;
				} else {
					if (null != moveNo && moveNo.trim().equals("")) {
						JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
					} else if (null != moveNo && Integer.parseInt(moveNo.trim()) <= getRowCount() && Integer.parseInt(moveNo.trim()) > 0) {
						int pos = Integer.parseInt(moveNo.trim());
						// The user types a 1-based row number, so "3" calls moveTo(2).
						moveTo(pos - 1);
						b = true;
					} else {
						JOptionPane.showMessageDialog(win, R.GANGING_APPROLINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
					}
				}
			} catch (NumberFormatException ext) {
				JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}

	/**
	 * 从prefs恢复列顺序和列宽
	 * 
	 * @param pref 偏好设置
	 */
	public void restoreTableColumnStates(Preferences pref) {
		// Both values are comma-separated lists read in parallel: model column indices in view
		// order, and their widths. If either is missing, nothing changes.
		String orderStr = pref.get("ColumnOrders", null);
		String widthStr = pref.get("ColumnWidths", null);
		if (orderStr == null || widthStr == null) {
			return;
		}
		String[] columnIndexs = orderStr.split(Pattern.quote(","));
		String[] columnWidths = widthStr.split(Pattern.quote(","));
		LinkedHashMap<Integer, Integer> tableColumns = new LinkedHashMap<Integer, Integer>();

		// Bad entries are dropped. NumberFormatException is a subclass of
		// IllegalArgumentException, and a width list shorter than the order list triggers the
		// index exception. A repeated index keeps its first position and takes the last width.
		for (int i = 0; i < columnIndexs.length; i++) {
			try {
				int index = Integer.parseInt(columnIndexs[i]);
				int width = Integer.parseInt(columnWidths[i]);
				tableColumns.put(index, width);
			} catch (IllegalArgumentException ex) {
			} catch (ArrayIndexOutOfBoundsException ex) {
			}
		}

		skipColumnEvt = true;
		TableColumnModel columnModel = getColumnModel();
		TableModel tableModel = getModel();
		// Each stored column is moved into the next view slot, so the saved order fills the
		// leading positions and other columns follow. For example, "2,0" puts model column 2 at
		// view 0 and model column 0 at view 1.
		int toIndex = 0;
		for (Map.Entry<Integer, Integer> entry : tableColumns.entrySet()) {
			int columnIndex = entry.getKey();
			int columnWidth = entry.getValue();
			if (columnIndex >= tableModel.getColumnCount()) {
				continue;
			}
			try {
				// Looks columns up by their model name as the identifier. getColumnIndex throws
				// IllegalArgumentException when no view column has it, and in that case toIndex is
				// not advanced.
				String columnIdentifier = tableModel.getColumnName(columnIndex);
				int fromIndex = columnModel.getColumnIndex(columnIdentifier);
				columnModel.moveColumn(fromIndex, toIndex++);
				columnModel.getColumn(toIndex - 1).setPreferredWidth(columnWidth);
			} catch (IllegalArgumentException e) {
			}
		}
		// Lays the table out again so the preferred widths take effect.
		doLayout();
		skipColumnEvt = false;
	}

	/**
	 * Returns true when any view column maps to the given model column index.
	 */
	private static boolean isVisibleColumn(TableColumnModel model, int modelCol) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumn(i).getModelIndex() == modelCol) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存列顺序和列宽到prefs
	 * 
	 * @param pref 偏好设置
	 */
	public void saveTableColumnStates(Preferences pref) {
		// Writes the view order as model indices together with the current widths, with no
		// trailing comma. For example, three columns give "2,0,1" and "120,80,60".
		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		StringBuilder order = new StringBuilder();
		StringBuilder width = new StringBuilder();
		for (int i = 0; i < columnCount; i++) {
			TableColumn column = columnModel.getColumn(i);
			order.append(column.getModelIndex());
			width.append(column.getWidth());
			if (i < columnCount - 1) {
				order.append(',');
				width.append(',');
			}
		}
		pref.put("ColumnOrders", order.toString());
		pref.put("ColumnWidths", width.toString());
	}

	class ColumnEventHandler implements TableColumnModelListener, PropertyChangeListener {
		private Preferences pref;

		public ColumnEventHandler(Preferences pref) {
			this.pref = pref;
		}

		/**
		 * Writes the state of the whole table, not only of the column that changed.
		 */
		private void saveColumnStates() {
			saveTableColumnStates(pref);
		}

		/** The column is resized. */
		@Override
		@ImplementsInterface
		public void propertyChange(PropertyChangeEvent evt) {
			// Saves only for width changes made while the user is resizing a header column.
			if (!skipColumnEvt && "width".equals(evt.getPropertyName()) && getTableHeader().getResizingColumn() != null) {
				saveColumnStates();
			}
		}

		/** The column position is changed. */
		@Override
		@ImplementsInterface
		public void columnMoved(TableColumnModelEvent e) {
			// Saves only when the user drags a header column. Moves made by code have no dragged
			// column and are ignored.
			if (!skipColumnEvt && getTableHeader().getDraggedColumn() != null) {
				saveColumnStates();
			}
		}

		//
		// The following events are ignored
		//
		@Override
		@ImplementsInterface
		public void columnAdded(TableColumnModelEvent e) {
			// skip
		}

		@Override
		@ImplementsInterface
		public void columnMarginChanged(ChangeEvent e) {
			// skip
		}

		@Override
		@ImplementsInterface
		public void columnRemoved(TableColumnModelEvent e) {
			// skip
		}

		@Override
		@ImplementsInterface
		public void columnSelectionChanged(ListSelectionEvent e) {
			// skip
		}
	}

}
