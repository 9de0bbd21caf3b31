/*
 * Adapts a ScreenData of spot colour rows to an eight-column table: output type, separation name,
 * replace-by, the C, M, Y and K values, and a colour preview. Reads and writes go through
 * ScreenData by row and cell type. Every write is reported to the TableDataEditNotifier, so
 * dependent cells such as replace-by and the preview are redrawn.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.spot.SpotOutType;

public class SpotDataOperator implements ScreeenDataOperator {

	private ScreenData data;

	private SystemParam param;
	private final String[] colomnNames;

	/**
	 * Indexed by column: entry n is the cell type shown in column n, in the same order as
	 * colomnNames.
	 */
	private static final ScreenDataType[] DATA_TYPE = { ScreenDataType.OUTPUT_TYPE,
			ScreenDataType.STANDAR_COLOR, ScreenDataType.REPLACE_BY, ScreenDataType.C, ScreenDataType.M,
			ScreenDataType.Y, ScreenDataType.K, ScreenDataType.PREVIEW };

	private TableDataEditNotifier tableDataEditNotifier;

	SpotDataOperator(ScreenData data, TableDataEditNotifier notifier) {
		this.param = SystemParam.getInstance();
		this.colomnNames = new String[] {
				param.getString("Output.ScreenTableModel.isoutput", "输出"),
				param.getString("Output.ScreenTableModel.separationname", "色版"),
				param.getResourceString("command.replaceby"),
				param.getResourceString("word.cyan"),
				param.getResourceString("word.magenta"),
				param.getResourceString("word.yellow"),
				param.getResourceString("word.black"),
				param.getResourceString("command.preview") };
		this.data = data;
		this.tableDataEditNotifier = notifier;
	}

	@Override
	public int getColumnCount() {
		return colomnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return colomnNames[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The preview is not stored. It is built from the row's C, M, Y and K floats through
		// ColorMode.cmykToRGB, and the method returns null if any of the four cells is missing.
		if (columnIndex == colomnNames.length - 1) {
			// 最后一列
			ScreenDataType[] keys = new ScreenDataType[] { ScreenDataType.C, ScreenDataType.M,
					ScreenDataType.Y, ScreenDataType.K };
			float[] cmyk = new float[4];
			for (int i = 0; i < cmyk.length; i++) {
				ScreenCellData<?> o = data.getCellData(rowIndex, keys[i], false);
				if (o == null) {
					return null;
				}
				cmyk[i] = (Float) o.getValue();
			}
			return new ScreenCellData<>("", ColorMode.cmykToRGB(cmyk, 1.0F), true, false,
					ScreenDataType.PREVIEW);

		} else if (columnIndex == 1) {// 这个单独处理，因为这里要兼容default_spot
			return data.getColorPalateData(rowIndex, false);
		} else {
			return data.getCellData(rowIndex, DATA_TYPE[columnIndex], false);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		ScreenCellData<?> cellData = null;
		// The name cell may be stored as a standard, spot or default spot colour; the first of
		// these found in the row decides editability.
		if (columnIndex == 1) {
			// 之所以这样写，是为了兼容default_spot
			for (ScreenDataType screenDataType : new ScreenDataType[] {
					ScreenDataType.STANDAR_COLOR, ScreenDataType.SPOT_COLOR,
					ScreenDataType.DEFAULT_SPOT }) {
				cellData = data.getCellData(rowIndex, screenDataType, false);
				if (cellData != null) {
					break;
				}
			}
		} else {
			cellData = data.getCellData(rowIndex, DATA_TYPE[columnIndex], false);
		}
		// Replace-by is editable only while the row's output type holds the REPLACE save value,
		// whatever its own cell says.
		if (columnIndex == 2) {
			cellData = data.getCellData(rowIndex, ScreenDataType.OUTPUT_TYPE, false);
			return cellData.getValue().equals(SpotOutType.REPLACE.getNodeSaveValue());
		} else if (cellData != null && cellData.isEditable()) {
			return true;
		}
		return false;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == colomnNames.length - 1) {
			return;
		}
		// The value must be a ScreenCellData; it is stored under its own data type, not under the
		// column's type.
		ScreenCellData<?> cellData = (ScreenCellData<?>) value;
		data.setCellData(rowIndex, cellData.getScreenDataType(), false, cellData);
		tableDataEditNotifier.fireTableCellUpdated(rowIndex, columnIndex);
		// Leaving the REPLACE output type resyncs the replace-by cell and redraws column 2.
		if (columnIndex == 0 && !cellData.getValue().equals(SpotOutType.REPLACE.getNodeSaveValue())) {
			data.synReplaceBy(rowIndex);
			tableDataEditNotifier.fireTableCellUpdated(rowIndex, 2);
		}
		// 同步预览图色块
		if (columnIndex > 2) {
			tableDataEditNotifier.fireTableCellUpdated(rowIndex, getColumnCount() - 1);
		}

		// 修改了标准色修改隐藏的其他色
		data.replaceHidden(cellData, rowIndex);

	}

}
