/*
 * Adapts a ScreenData table of per-row screening cells to a table model with nine columns: three
 * always shown and six shown only while some row has an enabled cell of that type. Visible column
 * indexes map to data column indexes through getDataColumn, and data indexes map to ScreenDataType
 * through COLUMN_DATA_TYPE. Edits go through setValueAt, which stores the cell, then either copies
 * it to other rows or recomputes dependent defaults, and reports changes to the notifier. A
 * listener registered in the constructor reacts to style, reset, resolution and color model
 * changes in ScreenData.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.SystemParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此对象负责适应具体的功能
 */
public class ScreenEditorOperator implements ScreeenDataOperator {

	private ScreenData screenData;

	private SystemParam param = SystemParam.getInstance();
	/**
	 * Header texts indexed by data column, in the same order as COLUMN_DATA_TYPE; getColumnName
	 * looks them up after mapping the visible column.
	 */
	private final String[] colomnNames = { param.getString("Output.ScreenTableModel.isoutput", "输出"),
			param.getString("Output.ScreenTableModel.separationname", "色版"),
			param.getString("Output.ScreenTableModel.screenshape", "网形"),
			param.getString("Output.ScreenTableModel.screenangle", "网角"),
			param.getString("Output.ScreenTableModel.screenfreq", "网目"),
			param.getResourceString("Output.ScreenTableModel.GrayscaleLeavel"),
			param.getResourceString("Output.ScreenTableModel.ScreenDotSize"),
			param.getResourceString("Output.ScreenTableModel.HighDensityDotSize"),
			param.getResourceString("Output.ScreenTableModel.LowDensityDotSize") };
	/**
	 * 动态列中的所有列的列索引，在{@link #COLUMN_DATA_TYPE}的索引
	 */
	public static final int[] DYNAMIC_VISUAL_COLUMN = { 3, 4, 5, 6, 7, 8 };//网角,网目,灰度阶数,网点大小,高密度网点大小,低密度网点大小
	/**
	 * Number of visible columns. It starts at 3 because every dynamic column begins hidden, and
	 * updateDynamicColumn adds one per visible dynamic column.
	 */
	private int columnNum = colomnNames.length - DYNAMIC_VISUAL_COLUMN.length;

	/**
	 * 各个动态列是否可见的映射
	 */
	private final HashMap<Integer, Boolean> dynamicVisualMap = new HashMap<Integer, Boolean>();

	/**
	 * <b>每列对应的数据类型</b>
	 */
	public static final ScreenDataType[] COLUMN_DATA_TYPE = { ScreenDataType.OUTPUT_TYPE, ScreenDataType.STANDAR_COLOR,
			ScreenDataType.SCREEN_SHAPE, ScreenDataType.SCREEN_ANGLE, ScreenDataType.FREQ,
			ScreenDataType.SCREEEN_LEVEL, ScreenDataType.SCREEN_DOT_SIZE, ScreenDataType.HIGH_DENSITY,
			ScreenDataType.LOW_DENSITY };

	/**
	 * Data types whose value must be the same in all rows. A missing type counts as false in
	 * isMixable, so SCREEN_ANGLE, OUTPUT_TYPE and STANDAR_COLOR may differ per row.
	 */
	private Map<ScreenDataType, Boolean> synItem;

	/**
	 * 用于通知事件的触发
	 */
	private TableDataEditNotifier notifier;

	/**
	 * @param screenData
	 * @param notifier
	 *            用于通知界面事件的触发
	 */
	ScreenEditorOperator(ScreenData screenData, TableDataEditNotifier notifier) {
		this.screenData = screenData;
		this.notifier = notifier;
		synItem = new HashMap<ScreenDataType, Boolean>();

		// 表格中需要同步的属性
		int[] synColumn = { 2, 4, 5, 6, 7, 8 };//网形,网目,灰度阶数,网点大小,高密度网点大小,低密度网点大小
		for (int column : synColumn) {
			synItem.put(COLUMN_DATA_TYPE[column], true);
		}

		for (int column : DYNAMIC_VISUAL_COLUMN) {
			// 初始时均为不可见
			dynamicVisualMap.put(column, false);
		}
		// 相应对数据文件的改变
		screenData.addDataStatusListner(new ScreenData.DataStatusListner() {

			@Override
			public void localScreenStyleChanged(boolean isClone) {
				LocalScreenCtrl.LocalScreenStyle style = ScreenEditorOperator.this.screenData.getCurrentLocalScreenStyle();
				// For any style other than color local screening, shape, frequency and level are
				// synchronised; for color local screening they may differ per row.
				boolean isNoColorLocalScreen = style != LocalScreenCtrl.LocalScreenStyle.COLOR_LOCAL_SCREEN;
				// 非彩色加网时网形,网目,灰度阶数需要同步
				synItem.put(ScreenDataType.SCREEN_SHAPE, isNoColorLocalScreen);
				synItem.put(ScreenDataType.FREQ, isNoColorLocalScreen);
				synItem.put(ScreenDataType.SCREEEN_LEVEL, isNoColorLocalScreen);
				if (isClone) {
					// Copies row 0's screen shape to every row, because shape sync ignores the
					// shape-match rule in synColumnData.
					synColumnData(0, 2);
					// recover volatile values
					List<Map<ScreenDataType, ScreenCellData<?>>> tableData = ScreenEditorOperator.this.screenData
							.getTableData();
					for (int i = 0; i < tableData.size(); i++)
						ScreenEditorOperator.this.screenData.updataDefaultValue(i, tableData,
								getDataColumn(3));

					if (ScreenEditorOperator.this.screenData.getHiddenScreenType() != null) {
						ScreenEditorOperator.this.screenData
								.coachClone(ScreenEditorOperator.this.screenData.getHiddenScreenType(), tableData);
					}
				}
				updateDynamicColumn();
				notifier.fireTableDataChanged();
			}

			@Override
			public void dataReset() {
				updateDynamicColumn();
			}

			@Override
			public void resolutionChanged() {
				changeByResolutionScreenShape();
			}

			@Override
			public void colorModelChanged(boolean needChangeTable) {
				changeByColorModel(needChangeTable);
			}
		});
	}

	@Override
	public int getColumnCount() {
		return columnNum;
	}

	/**
	 * 注意,此方法当下列中的动态列不显示时需要进行跳转 ,而多加的方法
	 * 
	 * @param visualColumn
	 * @return
	 */
	private int getDataColumn(int visualColumn) {
		// The last always-visible column is 9 - 6 - 1 = 2. A higher visible index picks the len-th
		// visible dynamic column: with only columns 4 and 6 shown, visible 3 maps to 4 and visible
		// 4 maps to 6. With no match, the index is returned unchanged.
		final int columnIndex = colomnNames.length - DYNAMIC_VISUAL_COLUMN.length - 1;
		if (visualColumn > columnIndex) {
			int len = visualColumn - columnIndex;
			// 需要进行转换
			int dataColumn = 0;
			for (int dynamicColumn : DYNAMIC_VISUAL_COLUMN) {
				boolean visual = dynamicVisualMap.get(dynamicColumn);
				if (visual)
					dataColumn++;
				if (dataColumn == len)
					return dynamicColumn;
			}
			return visualColumn;
		}
		return visualColumn;
	}

	@Override
	public String getColumnName(int column) {
		return colomnNames[getDataColumn(column)];
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Map<ScreenDataType, ScreenCellData<?>> row = screenData.getTableData().get(rowIndex);
		Object obj = null;
		switch (columnIndex) {
		// The separation column reads the palette data from ScreenData rather than from the row
		// map.
		case 1: // 标准色
			obj = screenData.getColorPalateData(rowIndex, false);
			break;
		default:
			obj = row.get(COLUMN_DATA_TYPE[getDataColumn(columnIndex)]);
			break;
		}
		return obj;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		ScreenCellData<?> cellData = (ScreenCellData<?>) getValueAt(rowIndex, columnIndex);

		if (cellData == null)
			return true;

		return cellData.isEditable();

	}

	/**
	 * 此函数首先对值进行检测，如果检测通过，则进行设置
	 */
	@Override
	public void setValueAt(Object assignedValue, int rowIndex, int columnIndex) {
		ScreenCellData<?> cellData = (ScreenCellData<?>) assignedValue;

		if (cellData == null)
			return;

		// 如果拟和值对相同,不会进行设置
		if (cellData.equals(screenData.getCellData(rowIndex, cellData.getScreenDataType(), false)))
			return;
		screenData.setCellData(rowIndex, cellData.getScreenDataType(), false, cellData);
		final ScreenDataType changedType = cellData.getScreenDataType();
		// Not mixable means all rows must share the value, so the edit is copied to the other rows
		// before dependent updates run.
		Boolean syn = !this.isMixable(rowIndex, columnIndex);
		if (syn) {
			synColumnData(rowIndex, columnIndex);// 此函数会触发事件
			switch (changedType) {
			case SCREEN_SHAPE:
				changeByResolutionScreenShape();
				break;
			case FREQ:
				List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
				ScreenCellData<?> screenShape = tableData.get(rowIndex).get(ScreenDataType.SCREEN_SHAPE);
				// When the edited row's shape has id 29, a frequency change refreshes every row's
				// defaults in the next data column, 4 + 1 = 5 (level).
				if (ScreenShape.isLuckCloud(screenShape)) {
					int rowCount = tableData.size();
					for (int i = 0; i < rowCount; i++)
						screenData.updataDefaultValue(i, tableData, getDataColumn(columnIndex) + 1);
				}
				break;
			}
		} else {
			// For per-row values only the edited row is updated. Shape and frequency changes
			// refresh the default in the following data column (shape 2 to angle 3, frequency 4 to
			// level 5) and may change which dynamic columns show.
			switch (changedType) {
			case OUTPUT_TYPE:
				screenData.synReplaceBy(rowIndex);
				break;
			case SCREEN_SHAPE:
			case FREQ:
				screenData.updataDefaultValue(rowIndex, screenData.getTableData(), getDataColumn(columnIndex) + 1);
				notifier.fireTableDataChanged();
				updateDynamicColumn();
			}
		}

		// 隐藏项中调幅调整
		if (columnIndex < 2) {
			screenData.replaceHidden(cellData, rowIndex);// 副本隐藏项中的调幅参数的也需要替换
		}
		// 表格触发事件
		notifier.fireTableCellUpdated(rowIndex, columnIndex);

		return;
	}

	/**
	 * @param rowIndex
	 * @param columnIndex
	 *            此列为表格中的显示列
	 */
	private void synColumnData(int rowIndex, int columnIndex) {
		int tmp = 0;
		// 与columnIndex对应的实际数据
		final int infactColumnIndex = getDataColumn(columnIndex);
		ScreenDataType dataType = COLUMN_DATA_TYPE[infactColumnIndex];
		boolean isSynScreenShape = dataType == ScreenDataType.SCREEN_SHAPE;
		ScreenCellData<?> originData = (ScreenCellData<?>) screenData.getTableData().get(rowIndex).get(dataType);
		ScreenCellData<?> originScreenShape = (ScreenCellData<?>) screenData.getTableData().get(rowIndex)
				.get(ScreenDataType.SCREEN_SHAPE);
		for (Map<ScreenDataType, ScreenCellData<?>> row : screenData.getTableData()) {
			if (tmp++ == rowIndex)
				continue;
			// 如果值相同，则不需要同步
			ScreenCellData<?> currentData = row.get(dataType);
			if (originData.equals(currentData))
				continue;

			/*
			 * 同步网形时所有行都同步<br>
			 * 同步其他属性时只同步网形相同的行
			 */
			ScreenCellData<?> currentScreenShape = row.get(ScreenDataType.SCREEN_SHAPE);
			// Shape edits reach every other row; other types reach only rows whose shape equals
			// the source row's shape. The source row's own cell object is stored, so those rows
			// then share one instance.
			if (isSynScreenShape || currentScreenShape.equals(originScreenShape))
				row.put(dataType, screenData.getTableData().get(rowIndex).get(dataType));
		}

		// 触发更新事件
		notifier.fireTableDataChanged();
	}

	/**
	 * 判断参数editingRow,editingCloumn对应的列是否可以不同步(各行可取不同的值)
	 * 
	 * @param editingRow
	 * @param editingCloumn
	 *            表格的列,而不是实际数据对应的列
	 * @return
	 */
	private boolean isMixable(int editingRow, int editingCloumn) {
		List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
		// With fewer than two rows nothing needs synchronising, so the column counts as mixable.
		if (tableData.size() < 2)
			return true;
		Boolean syn = synItem.get(COLUMN_DATA_TYPE[getDataColumn(editingCloumn)]);
		if (syn == null)
			syn = false;
		// 量子调频调幅时网形不同步
		if (editingCloumn == 2) {//网形列
			int dataColumn = getDataColumn(editingCloumn);
			ScreenCellData<?> cellData = tableData.get(editingRow).get(COLUMN_DATA_TYPE[dataColumn]);
			if (cellData != null && "QuickPress".equals(cellData.getValue()))
				return false;
			int row = editingRow == 0 ? 1 : 0;
			cellData = tableData.get(row).get(COLUMN_DATA_TYPE[dataColumn]);
			if (ScreenShape.isQuickPress(cellData))
				return false;
		}
		return !syn;
	}

	/**
	 * 根据各行的值,更新动态列的可见性
	 */
	private void updateDynamicColumn() {
		boolean tableStructChanged = false;
		// A dynamic column is visible when at least one row has a non-null, enabled cell of its
		// type. Only a change against the stored flag counts as a structure change.
		for (int column : ScreenEditorOperator.DYNAMIC_VISUAL_COLUMN) {
			ScreenDataType columnType = ScreenEditorOperator.COLUMN_DATA_TYPE[column];
			Boolean oldVisualValue = dynamicVisualMap.get(column);
			if (oldVisualValue == null)
				oldVisualValue = false;
			Boolean newVisualValue = false;
			List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
			for (Map<ScreenDataType, ScreenCellData<?>> row : tableData) {
				ScreenCellData<?> cellData = (ScreenCellData<?>) row.get(columnType);
				boolean currentCellVisual = cellData != null && cellData.isEnable();
				if (currentCellVisual) {
					newVisualValue = currentCellVisual;
					break;
				}
			}

			// 如果两个新值与旧值不同
			if (oldVisualValue != newVisualValue) {
				dynamicVisualMap.put(column, newVisualValue);
				tableStructChanged = true;// 表格结构修改
			}
		}

		if (tableStructChanged) {
			// Recounts from the base of 3. If only frequency and level are visible, columnNum
			// becomes 5 and a structure event fires.
			columnNum = colomnNames.length - DYNAMIC_VISUAL_COLUMN.length;
			for (int column : DYNAMIC_VISUAL_COLUMN) {
				Boolean visual = dynamicVisualMap.get(column);
				if (visual != null && visual)
					columnNum++;
			}
			notifier.fireTableStructureChanged();
		}

	}

	// ==================================
	// 加网宽度改变后,列网形也要改变
	// ==================================

	private void changeByResolutionScreenShape() {
		// Skipped while parameters are loading. Each row's defaults are recomputed for data column
		// 3 in the table and, when hidden data exists, in the hidden data at the same row index.
		if (screenData.isLoadingParam())
			return;
		List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
		List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = screenData.getHiddenData();
		boolean haveHidden = hiddenData != null;
		for (int i = 0; i < tableData.size(); i++) {
			screenData.updataDefaultValue(i, tableData, 3);
			if (haveHidden)
				screenData.updataDefaultValue(i, hiddenData, 3);
		}
		updateDynamicColumn();
		notifier.fireTableDataChanged();
	}

	private void changeByColorModel(boolean needChangeTable) {
		// Also skipped while loading. The table is rebuilt only when needChangeTable is set, but
		// the data-changed event and the dynamic column update always run.
		if (screenData.isLoadingParam())
			return;
		if (needChangeTable)
			changeByResolutionScreenShape();
		notifier.fireTableDataChanged();
		updateDynamicColumn();
	}
}
