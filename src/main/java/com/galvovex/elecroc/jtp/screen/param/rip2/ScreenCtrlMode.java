/*
 * Adapts a shared ScreenData model to a Swing table, showing either screen-parameter columns or
 * spot-colour columns through one of two operators that both edit the same data. Both operators
 * get a notifier that re-emits their change events as this model's events, so the JTable stays in
 * step whichever operator made the edit. Property-change events from other controls update the
 * colour model, resolution, local screen style and hi-fi mode, and switch the active operator,
 * each followed by a structure-changed event. setParamDataToUI loads a ScreenParamData into the
 * model, and getParamDataFromUI writes it back.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * 
 *  ScreenData 的GUI层
 */
public class ScreenCtrlMode extends AbstractTableModel implements IParamUI ,PropertyChangeListener{
	private ScreenData data = new ScreenData();
	private ScreeenDataOperator screenParamOp;
	private ScreeenDataOperator currentDataOp;
	private ScreeenDataOperator spotOp;
	public static String SCREEN_SHAPE_PROPERTY = "ScreenShapeProperty";
	public ScreenCtrlMode() {
		// Each method forwards to the matching AbstractTableModel fire method, so the operators
		// can raise table events without holding a reference to this model.
		TableDataEditNotifier notifier = new TableDataEditNotifier() {
			
			@Override
			public void fireTableStructureChanged() {
				ScreenCtrlMode.this.fireTableStructureChanged();
				
			}
			
			@Override
			public void fireTableRowsUpdated(int firstRow, int lastRow) {
				ScreenCtrlMode.this.fireTableRowsUpdated(firstRow, lastRow);
				
			}
			
			@Override
			public void fireTableRowsInserted(int firstRow, int lastRow) {
				ScreenCtrlMode.this.fireTableRowsInserted(firstRow, lastRow);
				
			}
			
			@Override
			public void fireTableRowsDeleted(int firstRow, int lastRow) {
				ScreenCtrlMode.this.fireTableRowsDeleted(firstRow, lastRow);
				
			}
			
			@Override
			public void fireTableDataChanged() {
				ScreenCtrlMode.this.fireTableDataChanged();
				
			}
			
			@Override
			public void fireTableChanged(TableModelEvent e) {
				ScreenCtrlMode.this.fireTableChanged(e);
				
			}
			
			@Override
			public void fireTableCellUpdated(int row, int column) {
				ScreenCtrlMode.this.fireTableCellUpdated(row , column);
				
			}
		};
		// Both operators wrap the same data instance, so switching between them changes only how
		// rows are shown and edited, never the rows themselves; the screen-parameter view is
		// active first.
		screenParamOp = new ScreenEditorOperator(data, notifier);
		currentDataOp = screenParamOp;
		spotOp = new SpotDataOperator(data, notifier);
	}
	
	@Override
	public String getColumnName(int column){
		return currentDataOp.getColumnName(column);
	}
	
	/**
	 *  添加一行色彩色板数据
	 * @param colorPlateName
	 */
	public int addSpot(String colorPlateName){
		// data.addSpot returns the index of the new row, which is used both for the insert event
		// and as the return value.
		int lastLine = data.addSpot(colorPlateName);
		fireTableRowsInserted(lastLine, lastLine);
		return lastLine;
	}
	
	/**
	 * 设置数据, 在 {@link #setParamDataToUI}时使用
	 * @param screenCellDatas, 支持模式加载参数时使用
	 */
	private void setData(List<Map<ScreenDataType,ScreenCellData<?>>> screenCellDatas){
		data.setData(screenCellDatas);
		fireTableStructureChanged();
	}
	
	/**
	 * 删除指定的行
	 * @param rowIndex, 要删除的行
	 */
	public void deleteSpot(int...rowIndex){
		// Rows are passed as varargs and need not be contiguous, so a full data-changed event is
		// fired instead of one row-range delete event.
		data.deleteSpot(rowIndex);
		fireTableDataChanged();
	}

	/**
	 * 把界面中的网点参数写入 paramData
	 * @param paramData
	 * @see #setParamDataToUI(IParamData, IProperties)
	 */
	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData screenParam = (ScreenParamData) paramData;
		// In GRAPH style the visible table holds the graphic list and the hidden copy holds the
		// screen list; PHOTO swaps the two roles; any other style saves no graphic list.
		ScreenType screenType = data.getCurrentScreenType();
		if(screenType.localScreenStyle == LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN){
			screenParam.screenSelectorList = data.getCoachCopy(data.getHiddenScreenType());
			screenParam.graphicScreenSelectorList = data.getTableData();
		}else{
			//其他模式
			screenParam.screenSelectorList = data.getTableData();
			if(screenType.localScreenStyle == LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN){
				screenParam.graphicScreenSelectorList = data.getCoachCopy(data.getHiddenScreenType());
			}else{
				//其他模式
				screenParam.graphicScreenSelectorList = null;
			}
		}
		screenParam.colorantOrder = getColorOrder();
		screenParam.colorModel = data.getCurrentColorModel();
		screenParam.resolutionCellData = data.getCurrentResolution();
	}

	/**
	 * 用 ">" 连接所有输出的标准色版（不含专色版和默认网点）
	 * @return
	 */
	private String getColorOrder(){
		// Example: rows Cyan (output), Magenta (output), a spot row and Yellow (not output) give
		// ">Cyan>Magenta", and substring(1) trims this to "Cyan>Magenta"; with no matching rows
		// the result is "".
		StringBuffer sb = new StringBuffer();
		for(int i = 0 ; i < data.getRowCount(false) ;i++){
			// Spot rows and default-spot rows are skipped before the output type is read, so only
			// standard colour plates can appear in the order.
			if(isSpot(i))
				continue;
			if(isDefaultSpot(i))
				continue;
			ScreenCellData<?> outType = data.getCellData(i, ScreenDataType.OUTPUT_TYPE , false);
			if(outType.getValue().equals(SpotOutType.OUTPUT.getNodeSaveValue())){
				sb.append(">");
				String standardColor = data.getCellData(i,ScreenDataType.STANDAR_COLOR, false).getValue().toString();
				sb.append(standardColor);
			}
		}
		return sb.length() > 0 ? sb.substring(1): sb.toString();
	}
	
	public void regListeners() {
		
	}

	public void removeListeners() {
		
	}

	/**
	 * 获取表格的行数
	 */
	@Override
	public int getRowCount() {
		return data.getRowCount(false);
	}

	/**
	 * 获取表格的列数
	 */
	@Override
	public int getColumnCount() {
		return currentDataOp.getColumnCount();
	}

	/**
	 * 
	 *  获取行列对应的数据
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Columns, values and editability all come from whichever operator is current, so the same
		// row can show different columns after TABLE_EDITE_SPOT_OR_NOT changes.
		return currentDataOp.getValueAt(rowIndex, columnIndex);
	}
	
	/**
	 * 设置表格某个单元格的数据
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex){
		currentDataOp.setValueAt(aValue, rowIndex, columnIndex);
	}

	/**
	 * 
	 * 把 paramData 中的参数加载到表格
	 */
	public void setParamDataToUI(IParamData paramData, IProperties preProperties) {
		ScreenParamData screenParam = (ScreenParamData) paramData;
		// The loading flag is cleared in the finally block, so an exception during loading cannot
		// leave the data marked as loading.
		data.setLoadingParam(true);
		try{
			// Loading always returns the table to the screen-parameter view, even if spot editing
			// was active.
			currentDataOp = screenParamOp;
			data.reset();
			
			// The graphic selector list is stored under a key built from the loaded colour model,
			// GRAPH style and resolution, which getCoachCopy can later look up by an equal
			// ScreenType.
			ScreenType graphicScreenType = new ScreenType(screenParam.colorModel,LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN,screenParam.resolutionCellData);
			setData(screenParam.screenSelectorList);
			data.coach(graphicScreenType, screenParam.graphicScreenSelectorList);
			data.setColorModel(screenParam.colorModel);
			data.setHiFiColorMode(screenParam.fz_HiFiSepComb);
			data.setLocalScreenStyle(screenParam.currentLocalScreenStyle);
			data.setResolution(screenParam.resolutionCellData);
			// A final structure-changed event covers all the setters above, so the table rebuilds
			// its columns once the whole parameter set is in place.
			fireTableStructureChanged();
		}finally{
			data.setLoadingParam(false);
		}
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		if("resolutionProperty".equals(name)){
			data.setResolution((ScreenCellData<?>)evt.getNewValue());
			fireTableStructureChanged();
		}
		
		if("colorModelProperty".equals(name)){
			data.setColorModel((ScreenCellData<?>)evt.getNewValue());
			fireTableStructureChanged();
		}
		
		if("LocalScreenProperty".equals(name)){
			data.setLocalScreenStyle((LocalScreenCtrl.LocalScreenStyle) evt.getNewValue());
			fireTableStructureChanged();
		}
		
		if("TABLE_EDITE_SPOT_OR_NOT".equals(name)){
			// Boolean.TRUE.equals treats a null or false value as a request for the
			// screen-parameter view.
			if(Boolean.TRUE.equals(newValue)){
				currentDataOp = spotOp;
			}else{
				currentDataOp = screenParamOp;
			}
			fireTableStructureChanged();
		}
		if("hifi_model_key".equals(name)){
			data.setHiFiColorMode(newValue.toString());
			fireTableStructureChanged();
		}
	}
	
	/**
	 * 获取第childIndex个网点形状关联的参数的列名和值
	 * @param childIndex
	 * @return
	 */
	public Map<ScreenDataType, ScreenCellData<?>> getConstainst(int childIndex){
		List<Map<ScreenDataType, ScreenCellData<?>>> tableDataCopy = data.getTableData();		
		return data.getBasicConstainst(childIndex, tableDataCopy);
	}
	
	/**
	 * 获取第childIndex个网点形状对应的参数，用于界面显示及编辑
	 * @param childIndex
	 * @param screenShape
	 * @return
	 */
	public ScreenCellData<?> getScreenCellData(int childIndex, ScreenDataType screenShape){
		return data.getCellData(childIndex, screenShape, false);
	}
	
	/**
	 * 第childIndex个网点形状是否为专色版
	 * @param childIndex
	 * @return
	 */
	public boolean isSpot(int childIndex){
		//专色版和默认网点使用不同的参数记录
		ScreenCellData<?> spot = data.getCellData(childIndex, ScreenDataType.SPOT_COLOR, false);
		// A row counts as a spot plate only when it has a SPOT_COLOR cell; default-spot rows use
		// DEFAULT_SPOT instead.
		if(spot!=null)
			return true;
		return false;
	}
	
	/**
	 * 第childIndex个网点形状是否为默认网点
	 * @param childIndex
	 * @return
	 */
	public boolean isDefaultSpot(int childIndex){
		//专色版和默认网点使用不同的参数记录
		ScreenCellData<?> spot = data.getCellData(childIndex, ScreenDataType.DEFAULT_SPOT, false);
		if(spot!=null)
			return true;
		return false;
	}
	
	public LocalScreenCtrl.LocalScreenStyle getCurrentLocalScreenStyle(){
		return data.getCurrentLocalScreenStyle();
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return currentDataOp.isCellEditable(rowIndex, columnIndex);
	}
	
	public void importSpot(CustomSpotColor spot){
		// The new row is named after the imported spot and then filled with its CMYK values
		// through editeSpotInfo.
		int rowindex = addSpot(spot.getSpotName());
		editeSpotInfo(rowindex,spot);
	}
	
	
	private void editSpotInfo(int rowindex,CustomSpotColor by,boolean hidden){
		ScreenDataType[] types = new ScreenDataType[]{
				ScreenDataType.C,
				ScreenDataType.M,
				ScreenDataType.Y,
				ScreenDataType.K
		};
		for(int i = 0; i < types.length ; i++){
			// Indices 1 to 4 of the spot are read as C, M, Y and K in that order.
			Float v = (Float) by.getValue(i + 1);
			// A component exactly equal to 0.00001f is stored with empty display text and both
			// boolean flags false; any other value shows its text with both flags true.
			if(v.floatValue() == 0.00001f){
				ScreenCellData<Float> cellData =new ScreenCellData<Float>("", v, false, false, types[i]);
				data.setCellData(rowindex, types[i], hidden, cellData);
			}else{
				ScreenCellData<Float> cellData =new ScreenCellData<Float>(v.toString(), v, true, true, types[i]);
				data.setCellData(rowindex, types[i], hidden, cellData);
			}
		}
		
		
		// Importing or editing a spot clears any replacement colour and forces the output type to
		// OUTPUT, parsed against the row's own constraints.
		ScreenCellData<String> cellData =new ScreenCellData<String>("", "", true, true, ScreenDataType.REPLACE_BY);
		data.setCellData(rowindex, ScreenDataType.REPLACE_BY, hidden, cellData);
		
		String value = ScreenData.getScreenCellDataValue(SpotOutType.OUTPUT);
		ScreenCellData<?> newValue = ScreenParamData.paserScreenCellData(ScreenDataType.OUTPUT_TYPE, value, data.getBasicConstainst(rowindex, data.getTableData()));
		data.setCellData(rowindex, ScreenDataType.OUTPUT_TYPE, hidden, newValue);
	}
	
	public void editeSpotInfo(int rowIndex, CustomSpotColor by) {
		// When a hidden screen type exists, the same values are written to the hidden copy as
		// well, so switching style later keeps the spot data.
		editSpotInfo(rowIndex,by,false);
		ScreenType hiddenType = data.getHiddenScreenType();
		if( hiddenType != null)
			editSpotInfo(rowIndex,by,true);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	public Vector<IOutSpotColor> getCustomSpot(){
		Vector<IOutSpotColor> ret = new Vector<IOutSpotColor>();
		int rowCount = getRowCount();
		for(int i = 0; i < rowCount ;i++){
			if(isSpot(i)){
				ScreenCellData<?> cellData = data.getCellData(i, ScreenDataType.OUTPUT_TYPE,false);
				Object v = cellData.getValue();
				SpotOutType.paserNodeSaveValue(v.toString());
				ScreenDataType[] screenDataType = new ScreenDataType[]{ScreenDataType.SPOT_COLOR,ScreenDataType.DEFAULT_SPOT};
				for(ScreenDataType type : screenDataType){
					// The cell name is taken from the first of SPOT_COLOR or DEFAULT_SPOT that is
					// present on the row.
					cellData = data.getCellData(i, type, false);
					if(cellData != null)
						break;
				}
				String colorName = cellData.getName();
				cellData = data.getCellData(i, ScreenDataType.REPLACE_BY, false);
				cellData.getName();
				ScreenDataType[] types = new ScreenDataType[]{
						ScreenDataType.C,
						ScreenDataType.M,
						ScreenDataType.Y,
						ScreenDataType.K
				};
				float[] cmyk = new float[4];
				// The C, M, Y and K cells are cast to Float, so each must hold a Float value for
				// the export to succeed.
				for(int j = 0 ; j < types.length ; j++){
					cellData = data.getCellData(i, types[j], false);
					cmyk[j] = (Float) cellData.getValue();
				}
				ret.add(new CustomSpotColor(null,colorName,cmyk[0],cmyk[1],cmyk[2],cmyk[3]));
			}
		}
		return ret;
	}

	public Set<ScreenCellData<?>> getCurrentScreenShape() {
		return data.getCurrentScreenShape();
	}
	
	/**
	 * Value key made of the colour model name, local screen style and resolution name; the
	 * constructor reads getName from both cell data arguments, so neither may be null.
	 */
	public static class ScreenType{
		String screenModel;
		String resolution;
		LocalScreenCtrl.LocalScreenStyle localScreenStyle;
		public ScreenType(ScreenCellData<?> screenModel,LocalScreenCtrl.LocalScreenStyle loacalScreenStyle,ScreenCellData<?> resolution){
			this.screenModel = screenModel.getName();
			this.localScreenStyle = loacalScreenStyle;
			this.resolution = resolution.getName();
		}
		
		@Override
		public boolean equals(Object obj) {
			if(this == obj)
				return true;
			if(!(obj instanceof ScreenType))
				return false;
			ScreenType other = (ScreenType) obj;
			if(this.screenModel.equals(other.screenModel)
					&& this.localScreenStyle == other.localScreenStyle
					&& this.resolution.equals(other.resolution)){
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			// Equal objects have equal style, model and resolution, so they produce the same
			// concatenated string and hash.
			return (localScreenStyle.name()+screenModel+resolution).hashCode();
		}
	}

	/**
	 *  检查颜色设置界面输入的参数是否正确
	 * @return, 返回null 表示参数是正确 
	 */
	public ScreenDataType checkParam() {
		// Plate names are collected for output and non-output rows, and replacement targets are
		// checked only after every row has been seen, because a target may come later in the
		// table.
		Set<String> outPutSpot = new HashSet<String>();
		Set<String> unOutPutSpot = new HashSet<String>();
		List<String> replaceByList = new ArrayList<String>();
		for(int i = 0 ; i < data.getRowCount(false) ;i++){
			ScreenCellData<?> outCellData = data.getCellData(i, ScreenDataType.OUTPUT_TYPE , false);
			Object outputV = outCellData.getValue();
			if(SpotOutType.REPLACE.getNodeSaveValue().equals(outputV)){
				ScreenCellData<?> replaceBy = data.getCellData(i, ScreenDataType.REPLACE_BY, false);
				// A REPLACE row with no replacement cell, or one that is empty or only whitespace,
				// fails at once.
				if(replaceBy == null || replaceBy.getValue().toString().matches("\\s*"))
					return ScreenDataType.REPLACE_BY;
				else{
					replaceByList.add(replaceBy.getValue().toString());
				}
			}else if(SpotOutType.OUTPUT.getNodeSaveValue().equals(outputV)){
				outPutSpot.add(data.getColorPalateData(i,false).getValue().toString());
				
			}else{
				unOutPutSpot.add(data.getColorPalateData(i,false).getValue().toString());
			}
		}
		// Example: A is output and B is not; a row replaced by B returns REPLACE_BY, a row
		// replaced by A passes, and a name found in neither set also passes.
		for(String spot : replaceByList){
			if(outPutSpot.contains(spot))
				continue;
			if(unOutPutSpot.contains(spot))
				return ScreenDataType.REPLACE_BY;
		}
		return null;
	}
	
	public void resetResolution(ScreenCellData<?> defaultValue) {
		data.resetResolution(defaultValue);	
	}

	public boolean isQuickPress(ScreenCellData<?> cellData) {
		// Delegates to ScreenShape and does not depend on the table state.
		return ScreenShape.isQuickPress(cellData);
	}
}
