/*
 * Extends JTable with header clicks that sort rows, header select-all checkboxes, and saving of
 * column order and width in Preferences. The sort state lives in sortColumn, which holds a model
 * index, and in ascent. The header listener updates both and then hands the row reordering to
 * SortableTableModel.sortByColumn, so the model must be a SortableTableModel. ColumnEventHandler
 * saves the column layout as comma-separated model indices and widths, and
 * restoreTableColumnStates reapplies it. skipColumnEvt is raised around column changes made in
 * code so they are not saved back. enableSort must run before header clicks sort anything.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;
import com.galvovex.elecroc.common.widget.table.SelectAllTableRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 支持排序表 <br />
 * 略作改动支持表头的自定义Renderer<br />
 * 略作改动支持排序，列选择
 */
public class SortableTable<T> extends JTable implements ISortableTable {

	private static final long serialVersionUID = -2667685906763062476L;

	/**
	 * 可排序列
	 */
	private int[] sortableColumns = null;

	/**
	 * 当前按下的列
	 */
	private int pressedColumn = -1;

	/**
	 * While true, ColumnEventHandler ignores width and move events, so column changes made in code
	 * by restore or the column chooser are not written back to Preferences.
	 */
	private boolean skipColumnEvt = false;

	/**
	 * Stays false while the JTable constructor runs, before the field initializers of this class
	 * have been applied.
	 */
	private boolean fieldsInitialized = true;

	/**
	 * sorted column
	 */
	private int sortColumn = -1;
	/**
	 * ascent or desent
	 */
	private boolean ascent = true;

	/**
	 * table cell renderer
	 */
	private SortableTableRenderer renderer = null;

	/**
	 * table header listener
	 */
	private HeaderListener headerListener = null;

	public SortableTable() {
		this(new SortableTableRenderer());
	}

	/**
	 * The renderer field is assigned before initTable because initTable installs it as the default
	 * cell renderer.
	 */
	public SortableTable(SortableTableRenderer renderer) {
		this.renderer = renderer;
		initTable();
		regListeners();
	}

	public SortableTable(TableModel model) {
		this(model, new SortableTableRenderer());
	}

	public SortableTable(TableModel model, SortableTableRenderer renderer) {
		// JTable's constructor calls setModel before this class's fields are initialized, which is
		// why setModel checks fieldsInitialized.
		super(model);

		this.renderer = renderer;
		initTable();
		regListeners();
	}

	@Override
	public void setModel(TableModel model) {
		super.setModel(model);

		// When a sort is already active, a newly set model is sorted again right away, so the
		// displayed order and the header's sort indicator stay consistent.
		if(fieldsInitialized && (model instanceof SortableTableModel) && (sortColumn > -1)) {
			int modelIndex = convertColumnIndexToModel(sortColumn);
			((SortableTableModel) getModel()).sortByColumn(modelIndex, ascent);
		}
	}

	/**
	 * 使能指定的列进行排序
	 */
	@Override
	public void enableSort(int[] cols) {
		// The indices are compared with view column indices from header.columnAtPoint. A later
		// call replaces the list but does not add a second header listener.
		this.sortableColumns = cols;

		// 添加header listener
		enableHeaderListener();
	}

	/**
	 * 全部列都支持排序
	 */
	@ImplementsInterface
	public void enableSort() {
		// The column count is taken at call time, so columns added later are not sortable until
		// enableSort is called again.
		TableColumnModel model = getColumnModel();
		int n = model.getColumnCount();

		int[] cols = new int[n];
		for (int i = 0; i < n; i++) {
			cols[i] = i;
		}

		this.sortableColumns = cols;
		enableHeaderListener();
	}

	/**
	 * 添加header listener
	 */
	private void enableHeaderListener() {
		// The header listener is created only once, so repeated enableSort calls do not make a
		// single click sort twice.
		if (this.headerListener == null) {
			JTableHeader header = getTableHeader();

			// 支持表头的自定义Renderer
			headerListener = new HeaderListenerTest(header);

			header.addMouseListener(headerListener);
		}
	}

	/**
	 * 初始化表格
	 */
	private void initTable() {
		// mac 系统, 支持 ctrl + a
		boolean isMac = SystemParam.getInstance().isMacOS();
		if (isMac) {
			SortableTableUI myUI = new SortableTableUI();
			addKeyListener(myUI.createKeyAdapter(this));
		}

		setIntercellSpacing(new Dimension(1, 1));

		// 自定义cell renderer
		setDefaultRenderer(Object.class, this.renderer);
		// Date columns are mapped separately because JTable has its own default renderer
		// registered for Date, which the Object mapping would not replace.
		setDefaultRenderer(Date.class, this.renderer);

		getTableHeader().setDefaultRenderer(new SortableTableHeaderCellRenderer());
	}

	/**
	 * 判断列是否可排序
	 */
	private boolean isSortableColumn(int col) {
		boolean b = false;

		// This method is reached only through the header listener, which enableSort installs after
		// setting sortableColumns, so the array is never null here. A click past the last column
		// gives -1, which matches no entry.
		int n = this.sortableColumns.length;
		for (int i = 0; i < n; i++) {
			if (col == this.sortableColumns[i]) {
				b = true;
				break;
			}
		}

		return b;
	}

	/**
	 * ascent or desent
	 */
	@Override
	@ImplementsInterface
	public boolean isAscent() {
		return this.ascent;
	}

	/**
	 * 当前本被排序的列
	 */
	@Override
	@ImplementsInterface
	public int getSortColumn() {
		return this.sortColumn;
	}

	/**
	 * @param column
	 */
	public void setSortColumn(int column) {
		this.sortColumn = column;
	}

	/**
	 * 当前按下的列
	 */
	@Override
	@ImplementsInterface
	public int getPressedColumn() {
		return this.pressedColumn;
	}

	/**
	 * register listeners
	 */
	private void regListeners() {
		// table header resize listener
		JTableHeader header = getTableHeader();
		header.addMouseListener(new ColumnFitAdapter());
	}

	/**
	 * install listener
	 * 
	 * @param pref
	 */
	public void installColumnEventHandler(Preferences pref) {
		installColumnStateEventHandler(pref);
		installColumnChooserEventHandler(pref);
	}

	// 列状态（列顺序，宽度等）修改事件处理器
	public void installColumnStateEventHandler(Preferences pref) {
		// Old ColumnEventHandler instances are removed first, so calling this again does not save
		// the state twice per event.
		uninstallColumnStateHandler(pref);
		installColumnStateHandler(pref);
	}

	// 安装列状态（列顺序，宽度等）修改事件处理器
	private void installColumnStateHandler(Preferences pref) {
		ColumnEventHandler columnEventHandler = new ColumnEventHandler(pref);
		// 列宽度变化
		int n = getColumnModel().getColumnCount();
		// Width listeners are attached only to the columns that exist now. Columns added later are
		// not tracked until this is called again.
		for (int i = 0; i < n; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.addPropertyChangeListener(columnEventHandler);
		}

		// 列顺序变化
		getColumnModel().addColumnModelListener(columnEventHandler);

		// The saved layout is restored after the listeners are attached. skipColumnEvt inside the
		// restore keeps them from saving while columns move.
		restoreTableColumnStates(pref);
	}

	// 删除列状态（列顺序，宽度等）修改事件处理器
	private void uninstallColumnStateHandler(Preferences pref) {
		// Requires the column model to be a DefaultTableColumnModel, or the cast throws
		// ClassCastException.
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();

		// 列宽度变化
		int n = columnModel.getColumnCount();
		for (int i = 0; i < n; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			for (PropertyChangeListener l : column.getPropertyChangeListeners()) {
				// The class is compared exactly, so only handlers created by
				// installColumnStateHandler are removed, not subclasses or other listeners.
				if (l.getClass() == ColumnEventHandler.class) {
					column.removePropertyChangeListener(l);
				}
			}
		}

		// 列顺序变化
		for (TableColumnModelListener l : columnModel.getColumnModelListeners()) {
			if (l.getClass() == ColumnEventHandler.class) {
				columnModel.removeColumnModelListener(l);
			}
		}
	}

	// 列选择事件处理器
	public void installColumnChooserEventHandler(Preferences pref) {
		uninstallColumnChooser(pref);
		installColumnChooser(pref);
	}

	// 安装列选择事件处理器
	private void installColumnChooser(Preferences pref) {
		skipColumnEvt = true;

		// 设置本表不需要选择的列
		SortableTableModel model = (SortableTableModel) getModel();
		// Requires a SortableTableModel. The fixed column indices are stored as a client property
		// before the chooser is installed.
		putClientProperty("FixedColumns", model.getFixedColumnIndexs());

		TableColumnChooser columnChooser = new TableColumnChooser(pref);
		columnChooser.install(this);

		skipColumnEvt = false;
	}

	// 删除列选择事件处理器
	private void uninstallColumnChooser(Preferences pref) {
		skipColumnEvt = true;

		// 删除列选择 mouse 处理器
		for (MouseListener l : getTableHeader().getMouseListeners()) {
			// Every TableColumnChooser found among the header's mouse listeners is uninstalled, so
			// a new install never stacks on an old one.
			if (l instanceof TableColumnChooser) {
				TableColumnChooser chooser = (TableColumnChooser) l;
				chooser.uninstall(this);
			}
		}

		skipColumnEvt = false;
	}

	public void restoreTableColumnStates(Preferences pref) {
		// 恢复列顺序,宽度
		String orderStr = pref.get("ColumnOrders", null);
		String widthStr = pref.get("ColumnWidths", null);
		// Both keys must be present. If either is missing, the current layout stays unchanged.
		if ((orderStr == null) || (widthStr == null)) {
			return;
		}

		String[] columnIndexs = orderStr.split(Pattern.quote(","));
		String[] columnWidths = widthStr.split(Pattern.quote(","));

		// 还原列
		LinkedHashMap<Integer, Integer> tableColumns = new LinkedHashMap<Integer, Integer>();
		for (int i = 0; i < columnIndexs.length; i++) {
			try {
				// NumberFormatException is a subclass of IllegalArgumentException, so a bad entry
				// is skipped. A missing width ends in the ArrayIndexOutOfBounds catch, so extra
				// order entries are dropped.
				int index = Integer.parseInt(columnIndexs[i]);
				int width = Integer.parseInt(columnWidths[i]);

				// LinkedHashMap keeps the saved order. A repeated model index keeps its first
				// position but takes the later width.
				tableColumns.put(index, width);
			} catch (IllegalArgumentException e) {
				// 无法解析的列设置，忽略
			} catch (ArrayIndexOutOfBoundsException e) {
				// 列顺序和列宽度数量不等，忽略多余的列
			}
		}

		// 重新排序
		skipColumnEvt = true;

		TableColumnModel columnModel = getColumnModel();
		TableModel tableModel = getModel();

		// Example: saved "2,0" with widths "80,120" moves model column 2 to view 0 at width 80 and
		// model column 0 to view 1 at width 120. Columns not listed stay after those.
		int toIndex = 0;
		for (Map.Entry<Integer, Integer> entry : tableColumns.entrySet()) {
			int columnIndex = entry.getKey();
			int columnWidth = entry.getValue();

			// 表格中没有的列，不需要排序
			if (columnIndex >= tableModel.getColumnCount())
				continue;

			try {
				// 由于表格中的列和模型中的列的顺序可能不相同，所以使用的是标识/模型列，而不是视图列
				String columnIdentifier = tableModel.getColumnName(columnIndex);

				// getColumnIndex looks the column up by identifier, so this relies on each
				// identifier equalling the model column name. If none matches it throws, and
				// toIndex is left unchanged.
				int fromIndex = columnModel.getColumnIndex(columnIdentifier);

				columnModel.moveColumn(fromIndex, toIndex++);
				// The preferred width is set only after the move, because toIndex - 1 is the
				// column's new view position.
				columnModel.getColumn(toIndex - 1).setPreferredWidth(columnWidth);
			} catch (IllegalArgumentException e) {
				// 此列不在表格中，不能恢复此列
			}
		}

		doLayout();

		skipColumnEvt = false;
	}

	/**
	 * 判断列是否可见.
	 * 参数中的 modelCol , 是模型中的列, 而不是 视图(View)的列
	 */
	private static boolean isVisibleColumn(TableColumnModel model, int modelCol) {
		for (int i = 0; i < model.getColumnCount(); ++i) {
			if (model.getColumn(i).getModelIndex() == modelCol)
				return true;
		}

		return false;
	}

	/**
	 * save table column state
	 * @param pref
	 */
	public void saveTableColumnStates(Preferences pref) {
		// Records the columns in view order as model indices and actual widths. For example, model
		// columns 2, 0, 1 at 80, 100, 60 are saved as "2,0,1" and "80,100,60".
		TableColumnModel columnModel = getColumnModel();

		// 得到列顺序
		int columnCount = columnModel.getColumnCount();
		
		StringBuilder order = new StringBuilder();
		StringBuilder width = new StringBuilder();
		for (int i = 0; i < columnCount; ++i) {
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

	/**
	 * widths[i] applies to view column i. More widths than columns makes getColumn throw.
	 */
	public void setColPreferWidth(int[] widths) {
		TableColumnModel tableColModel = getColumnModel();
		for(int i = 0; i < widths.length; ++i) {
			TableColumn col = tableColModel.getColumn(i);
			col.setPreferredWidth(widths[i]);
		}
	}

	/**
	 * Listener to set ascent/descent rt
	 */
	class HeaderListener extends MouseAdapter {

		JTableHeader header;

		HeaderListener(JTableHeader header) {
			this.header = header;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Only left clicks sort. Other buttons are left to other header listeners such as the
			// column chooser.
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}

			int col = header.columnAtPoint(e.getPoint());
			// Clicks on columns not enabled for sorting, and clicks near a column border, are
			// ignored.
			if (!isValidClick(e, col)) {
				return;
			}

			/*
			 * Sort table by model column, not by view column.
			 */
			int sortCol = header.getTable().convertColumnIndexToModel(col);

			// Clicking the sorted column again flips the direction. Clicking a different column
			// always starts ascending.
			if (SortableTable.this.sortColumn == sortCol) {
				SortableTable.this.ascent = !SortableTable.this.ascent;
			} else {
				SortableTable.this.ascent = true;
			}

			SortableTable.this.sortColumn = sortCol;
			header.repaint();

			// An active edit is stopped before sorting so the edited value is committed to its
			// original row rather than being moved to another row.
			if (header.getTable().isEditing()) {
				header.getTable().getCellEditor().stopCellEditing();
			}

			// sort by column
			((SortableTableModel) header.getTable().getModel()).sortByColumn(sortCol, SortableTable.this.ascent);
			SortableTable.this.revalidate();
		}

		private boolean isValidClick(MouseEvent evt, int col) {
			boolean bRet = true;

			/*
			 * 不可排序的列
			 */
			if (!SortableTable.this.isSortableColumn(col)) {
				bRet = false;
			} else {
				/*
				 * 如果在表头边界处点击，直接返回 使列可变尺寸
				 */
				Rectangle rect = header.getHeaderRect(col);
				int xPos = evt.getPoint().x;

				// Example: for a header at x=100 with width 80, a click at x=103 or x=177 is
				// within 5 px of an edge and is left to column resizing.
				if (((xPos - rect.x) < 5) || ((rect.x + rect.width - xPos) < 5))
					bRet = false;
			}

			return bRet;
		}
	}

	/**
	 * 支持表头全选
	 */
	class HeaderListenerTest extends HeaderListener {

		HeaderListenerTest(JTableHeader header) {
			super(header);
		}

		/**
		 * Returns null when the click is past the last column or the column has no
		 * SelectAllTableRenderer as its header renderer.
		 */
		private SelectAllTableRenderer getRenderer(MouseEvent e) {
			SelectAllTableRenderer renderer;
			JTableHeader head = (JTableHeader) e.getSource();
			int column = getCurrentColumn(e);
			if (column == -1) {
				return null;
			}
			Object obj = head.getColumnModel().getColumn(column).getHeaderRenderer();
			if (obj instanceof SelectAllTableRenderer) {
				renderer = (SelectAllTableRenderer) obj;
				return renderer;
			} else {
				return null;
			}
		}

		private int getCurrentColumn(MouseEvent e) {
			JTableHeader head = (JTableHeader) e.getSource();
			Point location = e.getPoint();
			return head.columnAtPoint(location);
		}

		/**
		 * Returns false only for view columns 0, 8 and 9. mouseClicked handles select-all only on
		 * those columns.
		 */
		private boolean isValidColumn(MouseEvent e) {
			boolean ret = true;
			int column = getCurrentColumn(e);
			if ((column == 0)
				|| (column == 8 )
				|| (column == 9 ))
				ret = false;
			return ret;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// A click on columns 0, 8 or 9 toggles the header checkbox when that column has a
			// SelectAllTableRenderer. Otherwise, and on every other column, the click goes to the
			// normal sort handling.
			if(!isValidColumn(e)){
				SelectAllTableRenderer headRenderer = getRenderer(e);
				if (headRenderer != null) {
					headRenderer.togSelected();

					JComponent source = (JComponent) e.getSource();
					source.repaint();

					GroupCheckBox.GroupSelectStatus status = headRenderer.getSelectStatus();
					boolean isSelected = false;
					switch (status) {
					case ALL_SELECTED:
						isSelected = true;
						break;
					case NONE_SELECTED:
						isSelected = false;
						break;
					// For a partial selection after the toggle, selectAll is not called, so the
					// rows are left as they are.
					case PART_SELECTED:
						return;
					}

					int currentColumn = getCurrentColumn(e);
					// selectAll receives the model column, so it keeps working after the user
					// reorders columns.
					int modelColumn = convertColumnIndexToModel(currentColumn);
					selectAll(isSelected, modelColumn);
				}else {
					super.mouseClicked(e);
				}
			}else{
				super.mouseClicked(e);
			}
			
		}
	}

	/**
	 * 全选
	 *
	 * @param isSelected
	 * @param col
	 */
	public void selectAll(boolean isSelected, int col) {
	}

	/**
	 * Acts as both the width listener on each column and the column-move listener on the column
	 * model. On each user change it writes the whole layout to the Preferences given at
	 * construction.
	 */
	class ColumnEventHandler implements TableColumnModelListener, PropertyChangeListener {
		private Preferences pref;

		public ColumnEventHandler(Preferences pref) {
			this.pref = pref;
		}

		private void saveColumnStates() {
			saveTableColumnStates(pref);
		}

		@Override
		@ImplementsInterface
		public void propertyChange(PropertyChangeEvent evt) {
			if (!skipColumnEvt && "width".equals(evt.getPropertyName())) {
				// 如果不是通过拖动分割线改变列宽, 不保存表头
				if (getTableHeader().getResizingColumn() != null) {
					saveColumnStates();
				}
			}
		}

		@Override
		@ImplementsInterface
		public void columnAdded(TableColumnModelEvent e) {
		}

		@Override
		@ImplementsInterface
		public void columnMarginChanged(ChangeEvent e) {
		}

		@Override
		@ImplementsInterface
		public void columnMoved(TableColumnModelEvent e) {
			// A non-null dragged column means the user is dragging a header. Moves made in code
			// are not saved.
			if (!skipColumnEvt && getTableHeader().getDraggedColumn() != null)
				saveColumnStates();
		}

		@Override
		@ImplementsInterface
		public void columnRemoved(TableColumnModelEvent e) {
		}

		@Override
		@ImplementsInterface
		public void columnSelectionChanged(ListSelectionEvent e) {
		}

	}

}
