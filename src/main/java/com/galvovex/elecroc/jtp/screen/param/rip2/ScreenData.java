/*
 * Holds the screen-parameter table as a list of rows, each row a map from column type to cell. It
 * swaps the whole table whenever the color model, the local screen style or the resolution
 * changes. Each swap first stores the current table in a cache keyed by the screen type built from
 * those three values. It then loads the cached table for the new key, or builds one from parsed
 * defaults, and notifies the registered listeners. Photo and graph local screening each have a
 * paired hidden table, and spot additions, deletions and resolution changes are also applied to
 * that table. While the loading flag is set, the color, style and resolution setters only record
 * the new value and notify listeners, leaving the caches untouched.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.C;
import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.DEFAULT_SPOT;
import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.K;
import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.M;
import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.SCREEN_SHAPE;
import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.SPOT_COLOR;
import static com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType.Y;

import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCtrlMode.ScreenType;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/** 屏幕表格数据: 保存当前屏幕参数表格数据,并按屏幕类型缓存各表格数据. */
public class ScreenData {
	/** 屏幕表格数据 */
	private List<Map<ScreenDataType, ScreenCellData<?>>> data;
	/**
	 * Supplies the parsed default row sets and the per-column default cells used by getDefaultData
	 * and updataDefaultValue.
	 */
	private ScreenParamConfig config = ScreenParamConfig.getInstance();
	/**
	 * 颜色模式及分辨率与默认屏幕表格值的对应关系: 缓存解析得到的默认值,避免每次更改颜色模式后重新解析.
	 */
	private Map<String, List<Map<ScreenDataType, ScreenCellData<?>>>> defaulDataCoach = new HashMap<String, List<Map<ScreenDataType, ScreenCellData<?>>>>();
	/**
	 * 屏幕表格数据缓存: 按屏幕类型缓存表格数据.
	 */
	private Map<ScreenType, List<Map<ScreenDataType, ScreenCellData<?>>>> screenDataCoach = new HashMap<ScreenType, List<Map<ScreenDataType, ScreenCellData<?>>>>();
	/** 当前颜色模式 */
	private ScreenCellData<?> currentColorModel;
	/**
	 * Current resolution cell. It forms part of both the screen-type cache key and the
	 * default-data key, and getBasicConstainst adds it to every default lookup.
	 */
	private ScreenCellData<?> currentResolution;
	/** 当前局部屏幕类型 */
	private LocalScreenStyle currentLocalScreenStyle;
	/** 表格数据变化监听器 */
	private List<DataStatusListner> listener = new Vector<ScreenData.DataStatusListner>();
	/** 指示是否正在加载参数 */// 该标志位用于控制在加载参数时不需要针对资源的变化进行响应.
	private volatile boolean isLoadingParam = false;

	/**
	 * Callers set this around parameter loading so that the color, style, resolution and hifi
	 * setters skip all cache swapping.
	 */
	void setLoadingParam(boolean isLoadingParam) {
		this.isLoadingParam = isLoadingParam;
	}

	public boolean isLoadingParam() {
		return isLoadingParam;
	}

	/**
	 * Only the table list is created here. The three current values stay null until set, and
	 * getHiddenScreenType switches on the style, so a style must be set before any method that
	 * reaches it.
	 */
	ScreenData() {
		this.data = new ArrayList<Map<ScreenDataType, ScreenCellData<?>>>();
	}

	/** 获取屏幕表格数据 */
	@Deprecated
	List<Map<ScreenDataType, ScreenCellData<?>>> getTableData() {
		// Returns the live list, not a copy. After a color or style switch, data may point to a
		// different list instance than earlier calls returned.
		return data;
	}

	/**
	 * Clears the visible rows in place and drops every cached screen-type table. The default-data
	 * cache and the current color model, style and resolution are kept.
	 */
	void reset() {
		this.data.clear();
		this.screenDataCoach.clear();
	}

	/**
	 * Refills the same list object, so any cache entry that holds this very list sees the new rows
	 * too; setColorModel and setLocalScreenStyle store data into the cache without cloning it.
	 */
	void setData(List<Map<ScreenDataType, ScreenCellData<?>>> dataSet) {
		this.data.clear();
		this.data.addAll(dataSet);
		for (DataStatusListner l : listener) {
			l.dataReset();
		}
	}

	/** 获取缓存屏幕的克隆值 */
	public List<Map<ScreenDataType, ScreenCellData<?>>> getCoachCopy(ScreenType type) {
		// Returns null when nothing is cached for the type, because cloneData maps null to null.
		return cloneData(screenDataCoach.get(type));
	}

	/** 获取当前颜色模式 */
	public ScreenCellData<?> getCurrentColorModel() {
		return currentColorModel;
	}

	/**
	 * 设置颜色模式
	 * 
	 * <p>
	 * 不在加载参数时,更改颜色模式需要进行如下操作:<br>
	 * 1、缓存当前屏幕类型与表格数据的对应关系;<br>
	 * 2、查找更改后屏幕类型对应的缓存表格数据;<br>
	 * 3、如果没有缓存,则使用默认表格数据的克隆,并同时缓存到隐藏屏幕类型下;<br>
	 * 4、更改当前颜色模式;<br>
	 * 5、通知所有监听器刷新表格;
	 * </p>
	 * 
	 * <p>
	 * 相关方法： {@link #getDefaultData(ScreenCellData)} 服务于 3
	 * </p>
	 */
	void setColorModel(ScreenCellData<?> colorModel) {
		// Becomes true only when no table was cached for the new screen type, telling listeners
		// that the table was rebuilt from defaults.
		boolean needSyn = false;
		if (!isLoadingParam) {
			// 缓存以前的数据
			screenDataCoach.put(getCurrentScreenType(), data);
			// Must be assigned before the next getCurrentScreenType call, which builds the new key
			// from it; the put just above used the old key.
			currentColorModel = colorModel;
			ScreenType newScreenType = getCurrentScreenType();
			// 查找本次更改后所显示的数据数据来源
			List<Map<ScreenDataType, ScreenCellData<?>>> lastData = screenDataCoach.get(newScreenType);
			needSyn = lastData == null;
			// 更改当前的表格数据
			if (lastData != null) {
				data = lastData;
			} else {
				// The defaults are cloned at row level so that edits to this table do not alter
				// the cached default rows, but the cell objects stay shared.
				data = cloneData(getDefaultData(colorModel));
				// The hidden partner gets its own row clone, so the photo and graph tables start
				// equal but can then be edited separately.
				ScreenType hiddenType = getHiddenScreenType();
				// 只有图片/图形局部挂网时才存在隐藏的屏幕类型
				if (hiddenType != null) {
					screenDataCoach.put(hiddenType, cloneData(data));
				}
			}
		}
		// Reached in both branches. During loading this is the only state change before listeners
		// fire with needSyn false.
		currentColorModel = colorModel;
		// 通知所有UI刷新表格;
		for (DataStatusListner l : listener) {
			l.colorModelChanged(needSyn);
		}

	}

	ScreenCellData<?> getCurrentResolution() {
		return currentResolution;
	}

	void setResolution(ScreenCellData<?> currentResolution) {
		if (!isLoadingParam()) {
			// The hidden table is looked up under the old resolution before it changes. It is then
			// stored again, as a row clone, under the key for the new resolution, while the old
			// entry stays in the cache.
			List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = getHiddenData();
			this.currentResolution = currentResolution;// 这个地方必须先更改分辨率设置.因为getHiddenScreenType与分辨率有关.
			if (hiddenData != null) {
				screenDataCoach.put(getHiddenScreenType(), cloneData(hiddenData));
			}
		} else {
			this.currentResolution = currentResolution;
		}
		fireResolutionChanged();
	}

	private void fireResolutionChanged() {
		for (DataStatusListner l : listener) {
			l.resolutionChanged();
		}
	}

	/** 获取当前局部屏幕类型 */
	LocalScreenStyle getCurrentLocalScreenStyle() {
		return currentLocalScreenStyle;
	}

	void setLocalScreenStyle(LocalScreenStyle localScreenStyle) {
		LocalScreenStyle oldType = currentLocalScreenStyle;
		// Becomes true only when no table is cached for the new style and the previous style was
		// color local screening.
		boolean syn = false;
		if (!isLoadingParam) {
			// 缓存以前的数据
			screenDataCoach.put(getCurrentScreenType(), data);
			this.currentLocalScreenStyle = localScreenStyle;
			// 查找本次更改后所显示的数据数据来源
			List<Map<ScreenDataType, ScreenCellData<?>>> coachValue = screenDataCoach.get(getCurrentScreenType());
			if (coachValue == null) {
				// 处理无缓存的情况,取当前数据
				coachValue = cloneData(data);
				// 从彩色局部挂网切换过来时需要通知监听器同步
				syn = (oldType == LocalScreenStyle.COLOR_LOCAL_SCREEN);
				// 把更改后的表格数据作为新表格也缓存起来
				screenDataCoach.put(getHiddenScreenType(), cloneData(data));
			}
			// On a cache hit the cached list itself becomes the visible table, so later edits
			// write straight into that cache entry.
			data = coachValue;
		}
		this.currentLocalScreenStyle = localScreenStyle;
		for (DataStatusListner l : listener) {
			l.localScreenStyleChanged(syn);
		}
	}

	/**
	 * With isHidden set, reads from the hidden partner table and returns null when the style has
	 * no partner or nothing is cached for it. An out-of-range index throws from List.get.
	 */
	ScreenCellData<?> getCellData(int index, ScreenDataType type, boolean isHidden) {
		if (isHidden) {
			List<Map<ScreenDataType, ScreenCellData<?>>> rowData = getHiddenData();
			if (rowData == null) {
				return null;
			}
			return rowData.get(index).get(type);
		}
		return data.get(index).get(type);
	}

	/**
	 * Writes into the row map in place. A hidden write with no partner table does nothing.
	 */
	void setCellData(int index, ScreenDataType type, boolean isHidden, ScreenCellData<?> cellData) {
		if (isHidden) {
			List<Map<ScreenDataType, ScreenCellData<?>>> rowData = getHiddenData();
			if (rowData == null) {
				return;
			}
			rowData.get(index).put(type, cellData);
			return;
		}
		data.get(index).put(type, cellData);
	}

	/**
	 * 根据颜色模式查找默认表格数据
	 * 
	 * <p>
	 * 如果无法查找到{@code colorModel}对应的缓存值，则重新查找默认值
	 * 
	 * <p>
	 * 1、如果当前颜色模式对应的缓存值为空，那么根据默认值创建模板表格,对其进行数据修正并缓存<br>
	 * 2、hifi颜色模式下,删除hifi颜色模式中不存在的颜色所对应的行
	 */
	private List<Map<ScreenDataType, ScreenCellData<?>>> getDefaultData(ScreenCellData<?> colorModel) {
		// Keyed by color model name and resolution name. With no resolution set, the key ends in
		// "@null".
		String defaultKey = colorModel.getName() + "@" + (currentResolution == null ? null : currentResolution.getName());
		List<Map<ScreenDataType, ScreenCellData<?>>> defaultData = defaulDataCoach.get(defaultKey);
		if (defaultData == null) {
			// 获取规整后的默认值
			defaultData = config.getDefaultDataSet(colorModel);
			// 修正数据
			for (int i = 0; i < defaultData.size(); i++) {
				// Columns from index 3 of COLUMN_DATA_TYPE onward are overwritten with configured
				// defaults for this row's constraints; the spot fill then adds replace-by and CMYK
				// cells.
				updataDefaultValue(i, defaultData, 3);
				fillSpotInfo(i, defaultData);
			}
			// 缓存颜色模式与默认数据的对应关系
			defaulDataCoach.put(defaultKey, defaultData);
		}
		// Removals run from the highest index down so each index still points at its intended row.
		// For example, without B and G, row 6 and then row 5 are removed, leaving row 4 in place.
		if (isHIFI()) {
			List<Map<ScreenDataType, ScreenCellData<?>>> hifiDefaultData = cloneData(defaultData);
			if (!hifiColormode.contains("B")) {
				hifiDefaultData.remove(6);
			}
			if (!hifiColormode.contains("G")) {
				hifiDefaultData.remove(5);
			}
			if (!hifiColormode.contains("O")) {
				hifiDefaultData.remove(4);
			}
			// Both results are read-only views, so callers clone them before editing, as
			// setColorModel and setHiFiColorMode do.
			return Collections.unmodifiableList(hifiDefaultData);
		}
		return Collections.unmodifiableList(defaultData);
	}

	private boolean isHIFI() {
		// Matches any color model whose text contains "hifi" in any letter case.
		return currentColorModel.toString().toLowerCase().contains("hifi");
	}

	/** 填充spot行数据 */
	private void fillSpotInfo(int index, List<Map<ScreenDataType, ScreenCellData<?>>> fileData) {
		// Every row gets an empty replace-by cell. Rows without a STANDAR_COLOR cell also get C,
		// M, Y and K cells at zero: with empty text and the last flag false in a default-spot row,
		// otherwise with text "0.0" and true.
		Map<ScreenDataType, ScreenCellData<?>> rowData = fileData.get(index);
		rowData.put(ScreenDataType.REPLACE_BY, new ScreenCellData<String>("", "", true, true, ScreenDataType.REPLACE_BY));
		ScreenDataType[] types = new ScreenDataType[] { C, M, Y, K };
		for (int i = 0; i < types.length; i++) {
			if (!rowData.containsKey(ScreenDataType.STANDAR_COLOR)) {
				ScreenCellData<Float> cellData;
				if (rowData.containsKey(ScreenDataType.DEFAULT_SPOT)) {
					cellData = new ScreenCellData<Float>("", Float.valueOf(0), true, false, types[i]);
				} else {
					cellData = new ScreenCellData<Float>("0.0", Float.valueOf(0), true, true, types[i]);
				}
				rowData.put(types[i], cellData);
			}
		}
	}

	/**
	 * 根据配置中的默认值对表格数据的指定行进行纠正
	 * 
	 * @param rowIndex
	 *            行索引
	 * @param data
	 *            目标纠正数据
	 * @param startColomnIndex
	 *            {@link ScreenEditorOperator#COLUMN_DATA_TYPE}中开始纠正的位置索引
	 */
	void updataDefaultValue(int rowIndex, List<Map<ScreenDataType, ScreenCellData<?>>> data, int startColomnIndex) {
		// Each lookup rebuilds the constraints from the row as it stands, so a default placed in
		// an earlier column can affect lookups for later columns.
		ScreenDataType[] columnDataType = ScreenEditorOperator.COLUMN_DATA_TYPE;
		for (int i = startColomnIndex; i < ScreenEditorOperator.COLUMN_DATA_TYPE.length; i++) {
			ScreenDataType type = columnDataType[i];
			ScreenCellData<?> defaultValue = config.getDefaultData(type, getBasicConstainst(rowIndex, data));
			if (defaultValue != null)// 同一行可能在某一些列中没有默认值
				data.get(rowIndex).put(type, defaultValue);
		}
	}

	/**
	 * 构造查找默认值所用的约束条件: 行数据、当前颜色模式及当前分辨率
	 */
	Map<ScreenDataType, ScreenCellData<?>> getBasicConstainst(int rowindex, List<Map<ScreenDataType, ScreenCellData<?>>> seperatorData) {
		// Row cells go in first, so the current color model and resolution override any cells of
		// the same type. currentResolution must be non-null here.
		Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<>();
		constrainst.putAll(seperatorData.get(rowindex));
		constrainst.put(currentColorModel.getScreenDataType(), currentColorModel);
		constrainst.put(currentResolution.getScreenDataType(), currentResolution);
		return constrainst;
	}

	/** 只克隆每一行的映射,不克隆其中的单元格数据.*/
	public List<Map<ScreenDataType, ScreenCellData<?>>> cloneData(List<Map<ScreenDataType, ScreenCellData<?>>> defaultData) {
		if (defaultData == null) {
			return null;
		}
		List<Map<ScreenDataType, ScreenCellData<?>>> cloneData = new ArrayList<Map<ScreenDataType, ScreenCellData<?>>>();
		for (Map<ScreenDataType, ScreenCellData<?>> map : defaultData) {
			Map<ScreenDataType, ScreenCellData<?>> newMap = null;
			try {
				// Calls the public clone method of the row map's own class through reflection,
				// giving a shallow copy. If that call fails, the stack trace is printed and a null
				// row is added in its place.
				newMap = (Map<ScreenDataType, ScreenCellData<?>>) map.getClass().getMethod("clone").invoke(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cloneData.add(newMap);
		}
		return cloneData;
	}

	/**
	 * 删除指定行的spot数据.
	 * 
	 * @param rowIndex
	 *            待删除行索引的int数组.
	 */
	public void deleteSpot(int... rowIndex) {
		deleteSpot(data, rowIndex);
		// The same indices are applied to the hidden table, which assumes both tables list their
		// rows in the same order.
		List<Map<ScreenDataType, ScreenCellData<?>>> coachData = getHiddenData();
		if(coachData!=null) deleteSpot(coachData, rowIndex);
	}

	private void deleteSpot(List<Map<ScreenDataType, ScreenCellData<?>>> data, int... rowIndex) {
		// Indices are visited from last to first so that removals do not shift the rows still to
		// be removed, provided the array is ascending; for example, {2,5} removes row 5 and then
		// row 2. Rows without a SPOT_COLOR cell are kept.
		for (int i = rowIndex.length; i > 0; i--) {
			int j = rowIndex[i - 1];
			ScreenCellData<?> colorPaleteData = data.get(j).get(SPOT_COLOR);
			if (colorPaleteData == null)
				continue;
			data.remove(j);
		}
	}

	public void addDataStatusListner(DataStatusListner l) {
		this.listener.add(l);
	}

	/**
	 * 在数据集中查找默认spot模板，并在尾部添加一个用于编辑的spot
	 * 
	 * @return 反回新建行在table中的位置
	 */
	private int addSpotByDefaultSpot(String name, List<Map<ScreenDataType, ScreenCellData<?>>> data) {
		// If no row has DEFAULT_SPOT, the loop ends on the last index and the last row is copied
		// instead. An empty table makes the get below throw.
		int lastLine = -1;
		int defalutRowIndex = -1;
		for (Map<ScreenDataType, ScreenCellData<?>> map : data) {
			defalutRowIndex++;
			if (map.containsKey(DEFAULT_SPOT))
				break;
		}
		// 复制一个默认spot的copy用于补足自定义部分数据
		Map<ScreenDataType, ScreenCellData<?>> defaultSpotCopy = new HashMap<ScreenDataType, ScreenCellData<?>>(data.get(defalutRowIndex));
		// The returned index is the old size, which is the position of the appended row; a 5-row
		// table returns 5.
		lastLine = data.size() - 1;
		ScreenCellData<?> newColorPalete = new ScreenCellData<String>(name, name, true, true, ScreenDataType.SPOT_COLOR);
		// 删除默认spot标识
		defaultSpotCopy.remove(ScreenDataType.DEFAULT_SPOT);
		defaultSpotCopy.put(ScreenDataType.SPOT_COLOR, newColorPalete);
		data.add(defaultSpotCopy);
		ScreenDataType[] types = new ScreenDataType[] { C, M, Y, K };
		for (int i = 0; i < types.length; i++) {
			ScreenCellData<Float> cellData = new ScreenCellData<Float>("0.0", Float.valueOf(0), true, true, types[i]);
			defaultSpotCopy.put(types[i], cellData);
		}
		return ++lastLine;
	}

	/** 有可能有两列颜色盘,对于删除,移动spot无任何影响,对于spot更名,需要确定一个更名的单元 */
	private static final ScreenDataType[] SECOND_COLUMN_TYPES = new ScreenDataType[] { ScreenDataType.STANDAR_COLOR, ScreenDataType.SPOT_COLOR,
			ScreenDataType.DEFAULT_SPOT };

	/** 判定颜色盘的类型,即由哪个参数出来颜色盘内容 */
	private static ScreenDataType getColorPalateType(Map<ScreenDataType, ScreenCellData<?>> row) {
		// Checks the types in array order, so a row holding both a standard color and a spot color
		// reports STANDAR_COLOR.
		ScreenCellData<?> cellData = null;
		for (ScreenDataType type : SECOND_COLUMN_TYPES) {
			cellData = row.get(type);
			if (cellData != null)
				return type;
		}
		return null;
	}

	/** 获取颜色盘数据,如果没有找到则反回Null */
	public ScreenCellData<?> getColorPalateData(int rowIndex, boolean isHidden) {
		Map<ScreenDataType, ScreenCellData<?>> row = null;
		if (isHidden) {
			List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = getHiddenData();
			if (hiddenData == null)
				return null;
			row = hiddenData.get(rowIndex);
		} else {
			row = data.get(rowIndex);
		}
		return row.get(getColorPalateType(row));
	}
	public int getRowCount(boolean isHidden){
		List<Map<ScreenDataType, ScreenCellData<?>>> targetData = (isHidden?getHiddenData():data);
		// -1 means there is no hidden table, which keeps it distinct from an empty table's 0.
		if(targetData==null) return -1;
		return targetData.size();
	}
	/**
	 * 导入Spot
	 * 
	 * @param spot
	 * @return 返回spot在列表中的位置
	 */
	public int importSpot(CustomSpotColor spot) {
		// 1、增加spot，并获取添加的位置;
		int lineIndex = addSpot(spot.getSpotName());
		// 2、为C,M,Y,K赋值
		Map<ScreenDataType, ScreenCellData<?>> rowData = data.get(lineIndex);
		ScreenDataType[] types = new ScreenDataType[] { C, M, Y, K };
		for (int i = 0; i < types.length; i++) {
			// Values 4 to 7 of the imported spot become C, M, Y and K, and value 3 becomes the
			// replace-by text. These must be Float and String, or the casts fail.
			Float v = (Float) spot.getValue(i + 4);
			ScreenCellData<Float> cellData = new ScreenCellData<Float>(v.toString(), v, true, true, types[i]);
			rowData.put(types[i], cellData);
		}
		ScreenCellData<String> cellData = new ScreenCellData<String>(spot.getValue(3).toString(), (String) spot.getValue(3), true, true, ScreenDataType.REPLACE_BY);
		rowData.put(ScreenDataType.REPLACE_BY, cellData);
		String value = ScreenData.getScreenCellDataValue(SpotOutType.OUTPUT);
		// The output-type cell is parsed from "output" using this row's constraints plus the
		// current color model and resolution.
		ScreenCellData<?> newValue = ScreenParamData.paserScreenCellData(ScreenDataType.OUTPUT_TYPE, value, getBasicConstainst(lineIndex,getTableData()));
		rowData.put(ScreenDataType.OUTPUT_TYPE, newValue);
		return lineIndex;
	}

	/**
	 * Returns null for any SpotOutType constant not listed here.
	 */
	public static String getScreenCellDataValue(SpotOutType type) {
		String value = null;
		switch (type) {
			case TO_PRINT_COLOR:
				value = "toPressColor";
				break;
			case REPLACE:
				value = "replace";
				break;
			case IGNORE:
				value = "delete";
				break;
			case OUTPUT:
				value = "output";
				break;
		}
		return value;
	}

	/** 添加一个spot
	 * @return 返回spot在列表中的位置 */
	public int addSpot(String name) {
		// A null name is replaced by the first free automatic name.
		if (name == null)
			name = getAutoSpotName();
		int rowIndex = addSpotByDefaultSpot(name, data);
		ScreenType type = this.getHiddenScreenType();
		if (type != null) {
			List<Map<ScreenDataType, ScreenCellData<?>>> coachData = screenDataCoach.get(type);
			// The hidden table gets the same spot appended, but the returned index refers to the
			// visible table only.
			addSpotByDefaultSpot(name, coachData);
		}
		return rowIndex;
	}

	/** 获取spot名称 */
	private String getAutoSpotName() {
		String spotNamePrefix = "Spot_";
		// Tries Spot_0, Spot_1 and so on, returning the first name not used by an editable spot
		// cell in the visible table. Non-editable default spot cells are skipped, so they never
		// block a name.
		for (int index = 0;; index++) {
			String targetName = spotNamePrefix + index;
			boolean used = false;
			for (Map<ScreenDataType, ScreenCellData<?>> rowData : data) {
				ScreenCellData<?> colorPaleteData = rowData.get(SPOT_COLOR);
				if (colorPaleteData == null)
					continue;
				if (!(colorPaleteData.isEditable()))// 如果颜色盘不可进行编辑,即默认spot内容
					continue;
				if (colorPaleteData.getName().equals(targetName)) {
					used = true;
					break;
				}
			}
			if (used == false)
				return targetName;
		}
	}

	/**
	 * 描述当前的屏幕类型
	 * 
	 *  @return 依赖于 {@link ScreenData#currentColorModel}/
	 *         {@link ScreenData#getCurrentLocalScreenStyle()} /
	 *         {@link ScreenData#getCurrentResolution()}
	 */
	public ScreenType getCurrentScreenType() {
		// Creates a new key object on each call, so cache hits rely on ScreenType equality over
		// these three values.
		return new ScreenType(currentColorModel, currentLocalScreenStyle, currentResolution); // 创建当前缓存的Type
	}

	/**
	 * 获取隐藏的屏幕类型
	 * 
	 * <p>
	 * 图片局部挂网与图形局部挂网互为隐藏类型,其他局部屏幕类型没有隐藏类型,返回null.
	 */
	public ScreenType getHiddenScreenType() {
		LocalScreenStyle style = null;
		// Switching on a null style throws NullPointerException.
		switch (currentLocalScreenStyle) {
			case PHOTO_LOCAL_SCREEN:
				style = LocalScreenStyle.GRAPH_LOCAL_SCREEN;
				break;
			case GRAPH_LOCAL_SCREEN:
				style = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
				break;
			default:
				return null;
		}
		return new ScreenType(currentColorModel, style, currentResolution);
	}

	/** 获取隐藏屏幕类型对应的缓存表格数据 */
	@Deprecated
	public List<Map<ScreenDataType, ScreenCellData<?>>> getHiddenData() {
		ScreenType type = getHiddenScreenType();
		if (type == null)
			return null;
		return screenDataCoach.get(type);
	}

	/**
	 * 替换隐藏屏幕类型缓存表格中指定行的单元格数据,不通知UI刷新表格.
	 * */
	public void replaceHidden(ScreenCellData<?> cellData, int rowIndex) {
		ScreenType hiddenType = getHiddenScreenType();
		if (hiddenType == null)
			return;
		List<Map<ScreenDataType, ScreenCellData<?>>> cochData = screenDataCoach.get(hiddenType);
		// Expects a table already cached for the partner type, with at least rowIndex+1 rows.
		cochData.get(rowIndex).put(cellData.getScreenDataType(), cellData);
	}

	/** 获取当前表格及隐藏表格中所用到的屏幕形状 */
	public Set<ScreenCellData<?>> getCurrentScreenShape() {
		// Rows without a shape add a null element. The hidden table is read over the visible row
		// count, so it must have at least that many rows, and an empty visible table returns an
		// immutable empty set.
		int len = this.data.size();
		if (len < 1) {
			return Collections.emptySet();
		}
		Set<ScreenCellData<?>> screenShapes = new HashSet<ScreenCellData<?>>();
		for (int i = 0; i < len; i++) {
			screenShapes.add(getCellData(i, SCREEN_SHAPE, false));
		}
		ScreenType type = getHiddenScreenType();
		if (type != null) {
			List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = screenDataCoach.get(type);
			for (int i = 0; i < len; i++) {
				Map<ScreenDataType, ScreenCellData<?>> rowdata = hiddenData.get(i);
				screenShapes.add(rowdata.get(SCREEN_SHAPE));
			}
			return screenShapes;
		}
		return screenShapes;
	}

	/**
	 * 重置分辨率,如果存在隐藏屏幕类型,则将当前表格数据的克隆缓存到隐藏屏幕类型下
	 * */
	public void resetResolution(ScreenCellData<?> resolution) {
		// Unlike setResolution, this ignores the loading flag and notifies no listener. It also
		// stores a clone of the visible table, not of the old hidden table, under the hidden key.
		currentResolution = resolution;
		ScreenType hiddenType = getHiddenScreenType();
		if (hiddenType != null) {
			coach(hiddenType, cloneData(data));
		}
	}
	/**
	 * 根据spot表中spot输出类型的设置,同步REPLACE_BY属性的值.
	 * @param rowIndex 同步行索引
	 */
	public void synReplaceBy(int rowIndex){
		Map<ScreenDataType, ScreenCellData<?>> rowData = data.get(rowIndex);
		ScreenCellData<?> cellData = rowData.get(ScreenDataType.OUTPUT_TYPE);
		// Any output type other than replace resets the replace-by cell to the shared empty cell;
		// with replace, the existing value stays.
		if(!cellData.getValue().equals(SpotOutType.REPLACE.getNodeSaveValue())){
			rowData.put(ScreenDataType.REPLACE_BY, EMPTY_RELACE_BY);
		}
	}
	/**
	 * One shared instance is placed into many rows, so it must not be changed in place.
	 */
	public static final ScreenCellData<?> EMPTY_RELACE_BY = new ScreenCellData<String>("", "", true, true, ScreenDataType.REPLACE_BY);
	/**
	 * 主要针对hifi调频使用时,当使用到hifi中不存在的颜色时,需要读取时进行自动删除
	 * **/
	private String hifiColormode;
	public void setHiFiColorMode(String hifiColorMode){
		// Upper-cased so that getDefaultData's checks for "B", "G" and "O" match whatever case was
		// passed.
		this.hifiColormode = hifiColorMode.toUpperCase();
		if(!this.isLoadingParam){
			// When not loading, the visible table is replaced by fresh defaults, discarding any
			// edits, and the hidden partner gets its own clone. Listeners are told through the
			// resolution event.
			List<Map<ScreenDataType, ScreenCellData<?>>> defaultValue = cloneData(getDefaultData(currentColorModel));
			ScreenType hidden = this.getHiddenScreenType();
			if(hidden!=null){
				screenDataCoach.put(hidden, cloneData(defaultValue));
			}
			data = defaultValue;
			fireResolutionChanged();
		};
	}
	/**
	 * 将表格数据直接缓存到指定屏幕类型下.
	 * ******/
	public void coach(ScreenType graphicScreenType, List<Map<ScreenDataType, ScreenCellData<?>>> graphicScreenSelectorList){
		// Stores the list exactly as given, so later edits by the caller show in the cache;
		// coachClone stores a row-level copy instead.
		screenDataCoach.put(graphicScreenType, graphicScreenSelectorList);
	}
	/**缓存克隆后的表格数据,避免缓存与传入实例互相影响**/
	public void coachClone(ScreenType graphicScreenType, List<Map<ScreenDataType, ScreenCellData<?>>> graphicScreenSelectorList){
		screenDataCoach.put(graphicScreenType, cloneData(graphicScreenSelectorList));
	}
	
	/**
	 * Callbacks run on the thread that changed the state, after the new values and tables are
	 * already in place.
	 */
	public static interface DataStatusListner {
		/**
		 * 当表格数据被重置时回调.
		 */
		void dataReset();
		/**
		 * 当颜色模式发生变化时回调. */
		void colorModelChanged(boolean needSyn);

		/**
		 * syn is true only when setLocalScreenStyle built a new table after leaving color local
		 * screening.
		 */
		void localScreenStyleChanged(boolean syn);

		/**
		 * Fired by setResolution, and by setHiFiColorMode after it reloads the defaults.
		 */
		void resolutionChanged();
	}

}
