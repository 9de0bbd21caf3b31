/*
 * Moves print-job parameters between a sectioned INI parameter set and Swing widgets that callers
 * register by key through putComp and putParamCombo. loadParam reads the "ListParams" lines to
 * fill the choice lists, the paper-size maps and the paper and print type name maps, then corrects
 * the custom paper entry. setParamsToView(INIData) pushes stored values into the registered
 * widgets, and getParamsFromView reads them back into a new INI accessor and returns its text.
 * Widgets must be registered before either direction runs. The isFirst and initEnd flags track
 * whether tables need clearing and whether a load is in progress.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.ColorCorrectionFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.factory.TotalSetFactory;
import com.galvovex.elecroc.jtp.factory.covers.CoversFactory;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.number.NumberEntry;
import com.galvovex.elecroc.jtp.factory.number.NumberTableModel;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Color;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class BizhubFactoryManager extends FactoryManager {
	// 编号参数的字段分隔符
	static char FLAG = '\t';
	// 父节点
	private Bizhub parent;

	// 纸张Map
	private HashMap<String, String> BasicSet_PaperSizeMap = new HashMap<String, String>();
	/**
	 * Each paper map goes from paper name to a "width height" string in display units. Media| and
	 * FitMedia| lines fill them, and setPaperCustomValue rewrites the custom entry. Nothing in
	 * this class clears them, so names from an earlier load stay until overwritten.
	 */
	private HashMap<String, String> BasicSet_FitPaperSizeMap = new HashMap<String, String>();

	// 设备类型
	private String deviceName = "";
	// 基本设置工厂
	private BasicSetFactory basicFactory;
	private GraphicsFactory graphicFactory;
	private RipFactory ripFactory;
	/**
	 * Holds the INIData from the last loadParam call. getParamValueByName falls back to "" while
	 * it is null; getXmlParams dereferences it directly.
	 */
	private INIData xmlParams;
	/**
	 * While true, the next setParamsToView(INIData) empties both tables before filling them and
	 * then sets it false. A second call without a reload or setFirst(true) therefore appends rows
	 * to what the tables already hold.
	 */
	private boolean isFirst = true;
	/**
	 * Keyed by INI parameter name. Every key starting with NumberParams is looked up under the
	 * single name "NumberParams", so one table receives all numbering rows.
	 */
	private HashMap<String, JComponent> compMap = new HashMap<String, JComponent>();
	/**
	 * The lists that ListParams lines fill. clearListOfParamCombo empties only the ParamCombo
	 * values in it.
	 */
	private HashMap<String, JComponent> paramCombMap = new HashMap<String, JComponent>();
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	private String xmlFileName = "";
	/**
	 * Set false at the start of loadParam and setParamsToView(INIData), and set true only by
	 * loadParamEnd or setInitEnd.
	 */
	private boolean initEnd;
	// 任务ID
	private int jtpID;
	// Inserts Covers of list
	private Vector<String> coverList;

	/**
	 * Returns the live map, so changes made by the caller affect later lookups here.
	 */
	public HashMap<String, JComponent> getCompMap() {
		return compMap;
	}

	public JComponent getComponent(String name) {
		return compMap.get(name);
	}

	/**
	 * Registering a second component under the same name replaces the first.
	 */
	public void putComp(String name, JComponent comp) {
		compMap.put(name, comp);
	}

	/**
	 * The order matters. Old items are removed first so a reload does not keep choices from the
	 * previous device. The lists are then refilled, and loadParamEnd runs last so the custom paper
	 * size overrides any value a Media| line put under the same name. Lists must already be
	 * registered through putParamCombo, or their lines are skipped or fail.
	 */
	public void loadParam(INIData data) {
		xmlParams = data;
		initEnd = false;
		// 清空列表
		clearListOfParamCombo();
		// 设置需能设置的参数到map
		setListParam(data);
		// 设置得能使用的参数
		loadParamEnd();
	}

	/**
	 * Reads the count from ListParams/number and then Param1 through ParamN, 1-based; number=3
	 * reads Param1, Param2 and Param3. A missing or non-numeric count makes Integer.valueOf throw
	 * NumberFormatException before any line is handled.
	 */
	public void setListParam(INIData data) {
		isFirst = true;
		// 保存XML文件内，可以设置的参数列表
		int size = Integer.valueOf(data.get("ListParams",
				"number"));
		for (int i = 1; i <= size; i++) {
			String param = data.get("ListParams", "Param" + i);
			setListParamMap(param);
		}

	}

	// 清空所有列表
	private void clearListOfParamCombo() {
		// Only ParamCombo entries are emptied. Other component kinds in the map keep their items,
		// and the paper and type maps are left as they are.
		Iterator iter = paramCombMap.values().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof ParamCombo) {
				ParamCombo paramCombo = (ParamCombo) obj;
				paramCombo.removeAllItems();
			}
		}
	}

	// 设置设置好的列表与变量
	private void loadParamEnd() {
		// Resets isFirst so the next setParamsToView clears the tables, and marks loading as done
		// before the custom size is adjusted.
		isFirst = true;
		initEnd = true;
		// 重设自定义的值
		setPaperCustomValue();
	}

	/**
	 * 修改自定义纸张的长宽
	 */
	private void setPaperCustomValue() {
		// Runs only when the stored paper size equals the localized "word.custom" text, so the
		// stored value must be that display string. The stored widths and heights are millimetre
		// numbers; each is passed through Unit.mmToDisplayValue, and the pair is saved as "w h".
		// For example, "100" and "200" become the display-unit forms of 100 mm and 200 mm joined
		// by a space. An empty width or height makes Float.valueOf throw.
		int unitType = SystemParam.getInstance().getUnitType();
		// 输出纸张
		String paperValue = getParamValueByName("JTPParams_BasicSet",
				"BASIC_PaperSize");
		if (paperValue.equals(param.getResourceString("word.custom"))) {
			String width = getParamValueByName("JTPParams_BasicSet",
					"BASIC_PaperWidth");
			String height = getParamValueByName("JTPParams_BasicSet",
					"BASIC_PaperHeight");
			BasicSet_PaperSizeMap.remove(paperValue);
			width = String.valueOf(Unit.mmToDisplayValue(unitType, Float
					.valueOf(width).floatValue()));
			height = String.valueOf(Unit.mmToDisplayValue(unitType, Float
					.valueOf(height).floatValue()));
			BasicSet_PaperSizeMap.put(paperValue, width + " " + height);
		}

		// FIT纸张
		String fitPaperValue = getParamValueByName("JTPParams_BasicSet",
				"BASIC_FitPaperSize");
		if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
			String width = getParamValueByName("JTPParams_BasicSet",
					"BASIC_FitPaperWidth");

			width = String.valueOf(Unit.mmToDisplayValue(unitType, Float
					.valueOf(width).floatValue()));

			String height = getParamValueByName("JTPParams_BasicSet",
					"BASIC_FitPaperHeight");
			height = String.valueOf(Unit.mmToDisplayValue(unitType, Float
					.valueOf(height).floatValue()));
			BasicSet_FitPaperSizeMap.remove(fitPaperValue);
			BasicSet_FitPaperSizeMap.put(fitPaperValue, width + " " + height);
		}

	}

	/**
	 * Returns "" until loadParam has supplied data; after that it returns whatever INIData.get
	 * gives for the section and key.
	 */
	public String getParamValueByName(String sectionName, String paramName) {
		if (xmlParams != null) {
			return xmlParams.get(sectionName, paramName);
		}
		return "";
	}

	public boolean saveParamsFromView(String aspName, String xmlFileName) {
		boolean bret = true;
		return bret;
	}

	/**
	 * Lists registered here are filled by ListParams lines. Components that should also receive
	 * values must be registered separately with putComp.
	 */
	public void putParamCombo(String name, JComponent listCombo) {
		paramCombMap.put(name, listCombo);
	}

	/**
	 * First publishes the stored paper width and height, converted to display form, to the static
	 * fields of BasicSetFactory. It then builds coverList, clears the tables if isFirst is set,
	 * and applies the sections in a fixed order. The four size fields are applied again at the
	 * very end, so whatever earlier steps changed in them, their final content is the stored
	 * value.
	 */
	public void setParamsToView(INIData data) {
		initEnd = false;
		String value = " ";
		coverList = new Vector<String>();
		// 加载设置
		// 给宽和高设置小数点
		value = data.get("JTPParams_BasicSet", "BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.widthValue = fValue;

		value = data.get("JTPParams_BasicSet", "BASIC_PaperHeight");
		fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue;

		// Insert covers are stored as entries that each start with a form-feed, in the form
		// page;paperValue;printValue. For "\f3;A;B", the split yields an empty first piece, which
		// is skipped, and then "3;A;B". That adds "3" and the display names mapped from A and B.
		// Values missing from the name maps become null. A missing or blank value leaves coverList
		// empty.
		value = data.get("Konica_SubCovers",
				"Konica_InsertsCover");
		if ((value == null) || (value.trim().equalsIgnoreCase(" ".trim()))) {

		} else {
			String[] values = value.split("\f");
			for (int i = 0; i < values.length; i++) {
				String info = values[i];
				if (info.length() == 0) {
					continue;
				}
				String[] infos = info.split(";");
				String page = infos[0];
				String paperType = paperTypeNameMap.get(infos[1]);
				String printType = printTypeNameMap.get(infos[2]);
				coverList.addElement(page);
				coverList.addElement(paperType);
				coverList.addElement(printType);
			}
		}
		// Clearing happens before the sections load because numbering rows and insert rows are
		// appended, not replaced.
		if (isFirst) {
			/* 清空表格列表 */
			refreshTable();
			isFirst = false;
		}
		setParamsToView(data, "JTPParams_BasicSet");
		setParamsToView(data, "Konica_Covers");
		setParamsToView(data, "Konica_SubCovers");
		setParamsToView(data, "JTPParams_Rip");
		setParamsToView(data, "JTPParams_Image");
		setParamsToView(data, "JTPParams_Advanced");
		setParamsToView(data, "JTPParams_AutoNumber");
		setParamsToView(data, "AutoNumber_NumberSet");
		setParamsToView(data, "JTPParams_ColorCorrection");
		setParamsToView(data, "JTPParams_DeviceSelect");
		setCompValue(data, "BASIC_PaperWidth");
		setCompValue(data, "BASIC_PaperHeight");
		setCompValue(data, "BASIC_FitPaperWidth");
		setCompValue(data, "BASIC_FitPaperHeight");
	}

	/**
	 * Always reads from the basic-settings section, whatever the key. An unregistered key gives a
	 * null component, which setValue ignores.
	 */
	private void setCompValue(INIData data, String key) {
		JComponent comp = compMap.get(key);
		String value = data.get("JTPParams_BasicSet", key);
		setValue(comp, value);
	}

	/**
	 * @param data
	 * @param sectionName
	 */
	private void setParamsToView(INIData data, String sectionName) {
		// A missing section is skipped. Otherwise each key is pushed in the section's own order.
		// NumberParams0, NumberParams1 and so on all reach the one numbering table, where each
		// value adds one row.
		String value = " ";
		LinkedHashMap<String, String> hashTable = data.getSection(sectionName);
		if (hashTable == null) {
			return;
		}

		for (Map.Entry<String, String> entry : hashTable.entrySet()) {
			String paramKey = entry.getKey();
			String param = data.get(sectionName, paramKey);
			// 定义number的组件名字
			if (paramKey.startsWith("NumberParams")) {
				paramKey = "NumberParams";
			}

			// The page range is stored as "from to", with "-1" as the second token meaning all
			// pages. "1 -1" selects the All button; "3 8" selects Custom and fills From with 3 and
			// To with 8. A value that does not split into exactly two tokens changes nothing. All
			// four range widgets must be registered, or the casts and calls fail.
			if (paramKey.equalsIgnoreCase("BASIC_PageRange")) {
				String[] args = param.split(" ");
				if (args == null || args.length != 2) {

				} else {
					if (args[1].equals("-1")) {
						JRadioButton allButton = (JRadioButton) compMap
								.get("BASIC_RangeAll");
						allButton.setSelected(true);
					} else {
						JRadioButton partBtn = (JRadioButton) compMap
								.get("BASIC_RangeCustom");
						partBtn.setSelected(true);
						JTextField from = (JTextField) compMap
								.get("BASIC_RangeFrom");
						from.setText(args[0]);
						JTextField to = (JTextField) compMap.get("BASIC_RangeTo");
						to.setText(args[1]);
					}
				}
			}

			// 参数
			JComponent comp = compMap.get(paramKey);

			// 设置组件的值
			if (comp != null) {
				value = param;
				setValue(comp, value);
			}

			// 设置内页封面数据
			if (comp instanceof JTable) {
				JTable table = (JTable) comp;
				TableModel model = table.getModel();
				if (model instanceof CoversFactory.InsertsCoverTableModel) {
					CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
					insertModel.addInsertsData(coverList);
				}
			}
		}
	}

	/**
	 * Both paper-map getters return the live maps, not copies.
	 */
	public HashMap<String, String> getPaperSizeListMap() {
		return BasicSet_PaperSizeMap;
	}

	public HashMap<String, String> getFitPaperSizeListMap() {
		return BasicSet_FitPaperSizeMap;
	}

	/**
	 * Every listed key is written even when its widget is missing, because getValueByName turns a
	 * missing widget into "". The two-up flag goes to the advanced section although it sits among
	 * the basic keys. BASIC_RangeCustom must be registered, since its selection decides the page
	 * range.
	 */
	public String getParamsFromView() {
		INIFileAccessor data = new INIFileAccessor();
		// BASIC_FRAME
		data.add("JTPParams_BasicSet", "BASIC_PaperSize",
				getValueByName("BASIC_PaperSize"));
		data.add("JTPParams_BasicSet", "BASIC_PaperWidth",
				getValueByName("BASIC_PaperWidth"));
		data.add("JTPParams_BasicSet", "BASIC_PaperHeight",
				getValueByName("BASIC_PaperHeight"));
		data.add("JTPParams_BasicSet", "BASIC_SameAsPaperSize",
				getValueByName("BASIC_SameAsPaperSize"));
		data.add("JTPParams_BasicSet", "BASIC_FitPaperSize",
				getValueByName("BASIC_FitPaperSize"));
		data.add("JTPParams_BasicSet", "BASIC_FitPaperWidth",
				getValueByName("BASIC_FitPaperWidth"));
		data.add("JTPParams_BasicSet", "BASIC_FitPaperHeight",
				getValueByName("BASIC_FitPaperHeight"));
		data.add("JTPParams_BasicSet", "BASIC_InPaper",
				getValueByName("BASIC_InPaper"));
		data.add("JTPParams_BasicSet", "BASIC_CopyAmount",
				getValueByName("BASIC_CopyAmount"));
		data.add("JTPParams_BasicSet", "BASIC_Collate",
				getValueByName("BASIC_Collate"));
		data.add("JTPParams_BasicSet", "BASIC_Offset",
				getValueByName("BASIC_Offset"));
		data.add("JTPParams_BasicSet", "BASIC_NamePolicy",
				getValueByName("BASIC_NamePolicy"));
		data.add("JTPParams_BasicSet", "BASIC_OutPaper",
				getValueByName("BASIC_OutPaper"));
		data.add("JTPParams_BasicSet", "BASIC_DoubleFace",
				getValueByName("BASIC_DoubleFace"));
		data.add("JTPParams_BasicSet", "BASIC_Staple",
				getValueByName("BASIC_Staple"));
		data.add("JTPParams_BasicSet", "BASIC_FoldType",
				getValueByName("BASIC_FoldType"));
		data.add("JTPParams_BasicSet", "BASIC_PrintOrder",
				getValueByName("BASIC_PrintOrder"));
		data.add("JTPParams_BasicSet", "BASIC_ScreenFrequency",
				getValueByName("BASIC_ScreenFrequency"));
		data.add("JTPParams_Advanced", "ADVANCED_2UP",
				getValueByName("ADVANCED_2UP"));
		data.add("JTPParams_BasicSet", "BASIC_SplitCount",
				getValueByName("BASIC_SplitCount"));
		// Defaults to all pages. Custom selection replaces it with the From and To text joined by
		// a space, which matches what setParamsToView parses.
		String range = "1 -1";
		JRadioButton partButton = (JRadioButton) compMap.get("BASIC_RangeCustom");
		if (partButton.isSelected()) {
			range = getValueByName("BASIC_RangeFrom") + " "
					+ getValueByName("BASIC_RangeTo");

		}
		data.add("JTPParams_BasicSet", "BASIC_PageRange", range);
		// KONICA_COVERS_FRAME
		data.add("Konica_Covers", "Konica_InterSheetEnable",
				getValueByName("Konica_InterSheetEnable"));
		data.add("Konica_SubCovers",
				"Konica_FrontCoverEnable", getValueByName("Konica_FrontCoverEnable"));
		data.add("Konica_SubCovers", "Konica_FrontPaperType",
				getValueByName("Konica_FrontPaperType"));
		data.add("Konica_SubCovers", "Konica_FrontPrintType",
				getValueByName("Konica_FrontPrintType"));
		data.add("Konica_SubCovers",
				"Konica_BackCoverEnable", getValueByName("Konica_BackCoverEnable"));
		data.add("Konica_SubCovers", "Konica_BackPaperType",
				getValueByName("Konica_BackPaperType"));
		data.add("Konica_SubCovers", "Konica_BackPrintType",
				getValueByName("Konica_BackPrintType"));
		data.add("Konica_SubCovers", "Konica_InsertsCover",
				getValueByName("Konica_InsertsCover"));

		// RIP_FRAME
		data.add("JTPParams_Rip", "RIP_OverParam",
				getValueByName("RIP_OverParam"));
		data.add("JTPParams_Rip", "RIP_ImageWisp",
				getValueByName("RIP_ImageWisp"));
		data.add("JTPParams_Rip", "RIP_BlackPlate",
				getValueByName("RIP_BlackPlate"));
		data.add("JTPParams_Rip", "RIP_OverLineAjust",
				getValueByName("RIP_OverLineAjust"));
		data.add("JTPParams_Rip", "RIP_ShadowQuality",
				getValueByName("RIP_ShadowQuality"));
		data.add("JTPParams_Rip", "RIP_LineWidthAjust",
				getValueByName("RIP_LineWidthAjust"));
		data.add("JTPParams_Rip", "RIP_Resolution",
				getValueByName("RIP_Resolution"));
		data.add("JTPParams_Rip", "RIP_ThickFont",
				getValueByName("RIP_ThickFont"));
		data.add("JTPParams_Rip", "RIP_GlyphThickness",
				getValueByName("RIP_GlyphThickness"));
		data.add("JTPParams_Rip", "RIP_LineAdjust",
				getValueByName("RIP_LineAdjust"));
		data.add("JTPParams_Rip", "RIP_MinDevLineWidth",
				getValueByName("RIP_MinDevLineWidth"));
		
		// IMAGE_FRAME
		data.add("JTPParams_Image", "IMAGE_ColorModel",
				getValueByName("IMAGE_ColorModel"));
		data.add("JTPParams_Image", "IMAGE_CyanModel",
				getValueByName("IMAGE_CyanModel"));
		data.add("JTPParams_Image", "IMAGE_MagentaModel",
				getValueByName("IMAGE_MagentaModel"));
		data.add("JTPParams_Image", "IMAGE_YellowModel",
				getValueByName("IMAGE_YellowModel"));
		data.add("JTPParams_Image", "IMAGE_BlackModel",
				getValueByName("IMAGE_BlackModel"));
		data.add("JTPParams_Image", "IMAGE_RoteAngle",
				getValueByName("IMAGE_RoteAngle"));
		data.add("JTPParams_Image", "IMAGE_MirrorEnable",
				getValueByName("IMAGE_MirrorEnable"));
		data.add("JTPParams_Image", "IMAGE_NegativeEnable",
				getValueByName("IMAGE_NegativeEnable"));
		data.add("JTPParams_Image", "IMAGE_ZoomToPaper",
				getValueByName("IMAGE_ZoomToPaper"));
		data.add("JTPParams_Image", "IMAGE_ZoomX",
				getValueByName("IMAGE_ZoomX"));
		data.add("JTPParams_Image", "IMAGE_ZoomY",
				getValueByName("IMAGE_ZoomY"));
		data.add("JTPParams_Image", "IMAGE_Dotshape",
				getValueByName("IMAGE_Dotshape"));
		data.add("JTPParams_Image", "IMAGE_ObverseVertical",
				getValueByName("IMAGE_ObverseVertical"));
		data.add("JTPParams_Image", "IMAGE_ObverseHorizontal",
				getValueByName("IMAGE_ObverseHorizontal"));
		data.add("JTPParams_Image", "IMAGE_InverseHorizontal",
				getValueByName("IMAGE_InverseHorizontal"));
		data.add("JTPParams_Image", "IMAGE_InverseVertical",
				getValueByName("IMAGE_InverseVertical"));
		
		// ADVANCED_FRAME
		data.add("JTPParams_Advanced", "ADVANCED_OutputMethod",
				getValueByName("ADVANCED_OutputMethod"));
		data.add("JTPParams_Advanced", "ADVANCED_OutputFileName",
				getValueByName("ADVANCED_OutputFileName"));
		data.add("JTPParams_Advanced", "ADVANCED_OutputTimeName",
				getValueByName("ADVANCED_OutputTimeName"));
		data.add("JTPParams_Advanced", "ADVANCED_OutputMarkName",
				getValueByName("ADVANCED_OutputMarkName"));
		data.add("JTPParams_Advanced", "ADVANCED_FileRemark",
				getValueByName("ADVANCED_FileRemark"));

		// AUTONUMBER_FRAME
		data.add("JTPParams_AutoNumber",
				"JTPParams_SetNumberEnable",
				getValueByName("JTPParams_SetNumberEnable"));

		// AUTONUMBER_NUMBERSET_SENSION
		String numberValue = getValueByName("NumberParams");
		String[] numberValues = numberValue.split("&");
		
		for(int i = 0; i < numberValues.length; i++){
			String number = numberValues[i];
			int index = number.indexOf("=");
			if(index != -1){
				if(number.startsWith("JTPParams_SetNumCount")){
					data.add("JTPParams_AutoNumber", "JTPParams_SetNumCount", number.substring(index+1));
				}
				else if(number.startsWith("NumberParams")){
					String key = number.substring(0, index);
					String param = number.substring(index+1);
					data.add("AutoNumber_NumberSet", key, param);
				}
			}
			
		}

		// COLORCORRECTION_FRAME
		data.add("JTPParams_ColorCorrection","COLORCORRECTION_Linearization",getValueByName("COLORCORRECTION_Linearization"));
		
		// DEVICESELECT_FRAME
		data.add("JTPParams_DeviceSelect", "DEVICESELECT_Finisher",getValueByName("DEVICESELECT_Finisher"));
		data.add("JTPParams_DeviceSelect", "DEVICESELECT_InputTray",getValueByName("DEVICESELECT_InputTray"));
		
		// 修改纸张长宽
		String value = getValueByName("BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.widthValue = fValue;

		value = getValueByName("BASIC_PaperHeight");
		fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue;
		return data.dumpObject();
	}

	/**
	 * Both an unregistered name and a component kind that getValue does not handle come back as ""
	 * instead of null.
	 */
	private String getValueByName(String compName) {
		JComponent comp = compMap.get(compName);
		String value = getValue(comp);
		if (value == null) {
			value = "";
		}
		return value;
	}

	public String getXmlParams() {
		return xmlParams.dumpObject();
	}

	public String getDeviceName() {
		return deviceName;
	}

	public BasicSetFactory getBasicFactory() {
		return basicFactory;
	}

	public void setBasicFactory(BasicSetFactory basicFactory) {
		this.basicFactory = basicFactory;
	}

	public ColorCorrectionFactory getColorCorrectionFactory() {
		return null;
	}

	public void setColorCorrectionFactory(
			ColorCorrectionFactory colorCorrectionFactory) {

	}

	public GraphicsFactory getGraphicFactory() {
		return graphicFactory;
	}

	public void setGraphicFactory(GraphicsFactory graphicFactory) {
		this.graphicFactory = graphicFactory;
	}

	public RipFactory getRipFactory() {
		return ripFactory;
	}

	public void setRipFactory(RipFactory ripFactory) {
		this.ripFactory = ripFactory;
	}

	public TotalSetFactory getTotalFactory() {
		return null;
	}

	public void setTotalFactory(TotalSetFactory totalFactory) {

	}

	@Override
	public Bizhub getParent() {
		return parent;
	}

	public void setParent(Bizhub parent) {
		this.parent = parent;
	}

	/**
	 * Lets a caller force the next setParamsToView(INIData) to empty the tables first.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * Branches are tested in order, and the first match wins. FloatField is checked before
	 * JTextField and JDoubleSpinner before JSpinner, so those specialised kinds get their own
	 * handling. A ParamCombo yields one of four things: path plus "\" plus item, the selected
	 * index as text, the item text, or its mapped value, depending on its flags. A plain JComboBox
	 * yields its selected index, which is "-1" when nothing is selected. Booleans become "1" or
	 * "0". Kinds not listed return null.
	 */
	private String getValue(JComponent paneComp) {
		String value = null;

		if (paneComp instanceof ParamCombo) {
			ParamCombo curCombo = (ParamCombo) paneComp;
			if (curCombo.isHasPath()) {
				value = curCombo.getPath() + "\\"
						+ curCombo.getSelectedItem();
			} else if (curCombo.isIndex()) {
				String name = String.valueOf(curCombo.getSelectedIndex());
				value = name;
			} else if (!curCombo.isDoubleName()) {
				value = (String) curCombo.getSelectedItem();
			} else {
				value = curCombo.getSelectedValue();
			}
		} else if (paneComp instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) paneComp;
			value = converseBoolToString(check.isSelected());
		} else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			value = String.valueOf(combo.getSelectedIndex());
		} else if (paneComp instanceof FloatField) {
			FloatField field = (FloatField) paneComp;
			// An empty float field is saved as "0"; other text is converted to save form by
			// Unit.parseToSaveData for the current unit type.
			if (field.getText().trim().length() > 0) {
				value = Unit.parseToSaveData(systemParam.getUnitType(),
						field.getText());
			} else {
				value = "0";
			}
		} else if (paneComp instanceof JTextField) {
			JTextField field = (JTextField) paneComp;
			value = field.getText();
		} else if (paneComp instanceof JDoubleSpinner) {
			JDoubleSpinner spinner = (JDoubleSpinner) paneComp;
			Double val = (Double) spinner.getValue();
			value = val.toString();
		}else if (paneComp instanceof JSpinner) {
			JSpinner spinner = (JSpinner) paneComp;
			Integer in = (Integer) spinner.getValue();
			value = in.toString();
		} else if (paneComp instanceof SpinField) {
			SpinField spinner = (SpinField) paneComp;
			Integer in = (Integer) spinner.getValue();
			value = in.toString();
		} else if (paneComp instanceof JRadioButton) {
			JRadioButton radio = (JRadioButton) paneComp;
			value = converseBoolToString(radio.isSelected());
		} else if (paneComp instanceof MutexButtonGroup) {
			MutexButtonGroup group = (MutexButtonGroup) paneComp;
			value = String.valueOf(group.getSelection());
		} else if (paneComp instanceof JTable) {
			StringBuffer buf = new StringBuffer();
			JTable table = (JTable) paneComp;
			TableModel model = table.getModel();
			// Each row becomes "\f" + page + ";" + paper value + ";" + print value, with display
			// names mapped back through the display maps. Two rows give "\f1;p;q\f5;r;s", which is
			// the form setParamsToView splits on form-feed and ";".
			if (model instanceof CoversFactory.InsertsCoverTableModel) {
				CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
				int size = insertModel.getRowCount();
				for (int i = 0; i < size; i++) {
					String paperType = paperTypeDisplyMap.get((String) insertModel
							.getValueAt(i, 1));
					String printType = printTypeDisplyMap.get((String) insertModel
							.getValueAt(i, 2));
					buf.append("\f" + insertModel.getValueAt(i, 0));
					buf.append(";" + paperType);
					buf.append(";" + printType);
				}
			} else if (model instanceof NumberTableModel) {
				NumberTableModel numberModel = (NumberTableModel) model;
				Vector data = numberModel.getData();
				String flag = String.valueOf(FLAG);

				int size = numberModel.getRowCount();
				buf.append("JTPParams_SetNumCount" + "=" + size);
				buf.append("&" + "AutoNumber_NumberSet_Section" + "=");
				for (int i = 0; i < size; i++) {
					NumberEntry entry = (NumberEntry) data.elementAt(i);
					buf.append("&" + "NumberParams" + i + "=" + entry.NumPage);
					buf.append(flag + entry.NumPosition);
					buf.append(flag + entry.NumLength);
					buf.append(flag + entry.NumStart);
					buf.append(flag + entry.NumPrefix);
					buf.append(flag + entry.NumPostfix);
					buf.append(flag + entry.NumPositionX);
					buf.append(flag + entry.NumPositionY);
					buf.append(flag + entry.NumFontSize);

					buf.append(flag + entry.NumInterval);
					buf.append(flag + entry.NumPrefixInterval);
					buf.append(flag + entry.NumPostfixInterval);
					buf.append(flag
							+ String.valueOf(converseBoolToString(entry.NumReverse)));
					buf.append(flag
							+ String.valueOf(converseBoolToString(entry.Transparent)));
					buf.append(flag + entry.NumRotate);
					int red = entry.NumColor.getRed();
					int green = entry.NumColor.getGreen();
					int blue = entry.NumColor.getBlue();
					String color = String.valueOf(red) + " "
							+ String.valueOf(green) + " " + String.valueOf(blue);
					buf.append(flag + color);
				}
			}
			value = buf.toString();
		}
		return value;
	}

	private String getShowListItem(JComponent paneComp, String value) {
		String listItem = "";
		if (paneComp instanceof JCheckBox) {
			boolean bool = converseStringToBool(value);
			if (bool) {
				listItem = param.getResourceString("word.true");
			} else {
				listItem = param.getResourceString("word.false");
			}
		} else if (paneComp instanceof ParamCombo) {
			ParamCombo curCombo = (ParamCombo) paneComp;
			if (curCombo.isHasPath()) {
				String name = value.substring(value.lastIndexOf('\\') + 1);
				listItem = name;
			} else {
				listItem = (String) curCombo.getSelectedItem();
			}
		} else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			listItem = (String) combo.getItemAt(Integer.parseInt(value));
		} else if (paneComp instanceof FloatField) {
			if (value != null) {
				listItem = Unit.parseToDisplayData(systemParam.getUnitType(),
						value);
			}
		} else if (paneComp instanceof SpinField) {
			listItem = value;
		} else if (paneComp instanceof JTextField) {
			listItem = value;
		} else if (paneComp instanceof JSpinner) {
			listItem = value;
		} else if (paneComp instanceof MutexButtonGroup) {
			MutexButtonGroup group = (MutexButtonGroup) paneComp;
			AbstractButton btn = group.getItem(converseStringToInt(value));
			listItem = btn.getText();
		}
		return listItem;
	}

	/**
	 * Reverses getValue for each component kind; a null component matches no branch and nothing
	 * happens. For a ParamCombo with a path, only the text after the last backslash is selected,
	 * so "dir\name" selects "name". Index-mode combos and plain JComboBoxes need numeric text. A
	 * null value leaves a FloatField unchanged. Under the es_ES language setting the value goes
	 * through Double and the numeric overload of parseToDisplayData; otherwise it goes through the
	 * string overload and then Float.parseFloat.
	 */
	private void setValue(JComponent paneComp, String value) {
		if (paneComp instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) paneComp;

			boolean bool = converseStringToBool(value);
			check.setSelected(bool);
		} else if (paneComp instanceof ParamCombo) {
			ParamCombo curCombo = (ParamCombo) paneComp;
			if (curCombo.isHasPath()) {
				String name = value.substring(value.lastIndexOf('\\') + 1);
				curCombo.setSelectedItem(name);
			} else if (curCombo.isIndex()) {
				curCombo.setSelectedIndex(Integer.parseInt(value));
			} else if (curCombo.isDoubleName()) {
				curCombo.setSelectedValue(value);
			} else {
				curCombo.setSelectedItem(value);
			}
		} else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			combo.setSelectedIndex(Integer.parseInt(value));
		} else if (paneComp instanceof FloatField) {
			FloatField field = (FloatField) paneComp;
			if (value != null) {
				if (param.getLanguage().equals("es_ES")) {
					double dValue = new Double(value).doubleValue();
					field.setFloatValue((float) Unit.parseToDisplayData(
							systemParam.getUnitType(), dValue));
				} else {
					field.setFloatValue(Float.parseFloat(Unit.parseToDisplayData(
							systemParam.getUnitType(), value)));
				}
			}
		} else if (paneComp instanceof JTextField) {
			JTextField field = (JTextField) paneComp;
			field.setText(value);
		} else if (paneComp instanceof JDoubleSpinner) {
			JDoubleSpinner spinner = (JDoubleSpinner) paneComp;
			spinner.setInitValue(new Double(value));
		}else if (paneComp instanceof JSpinner) {
			JSpinner spinner = (JSpinner) paneComp;
			spinner.setValue(new Integer(value));
		} else if (paneComp instanceof SpinField) {
			SpinField spinner = (SpinField) paneComp;
			spinner.setValue(new Integer(value));
		} else if (paneComp instanceof JRadioButton) {
			JRadioButton radio = (JRadioButton) paneComp;
			radio.setSelected(converseStringToBool(value));
		} else if (paneComp instanceof MutexButtonGroup) {
			MutexButtonGroup group = (MutexButtonGroup) paneComp;
			group.setSelected(converseStringToInt(value));
		} else if (paneComp instanceof JTable) {
			JTable table = (JTable) paneComp;
			TableModel model = table.getModel();
			// Each call appends one numbering row. Parse errors are caught and printed here, so
			// one bad row does not stop the loop over the remaining keys of the section.
			if (model instanceof NumberTableModel) {
				try {
					NumberTableModel numModel = (NumberTableModel) model;
					NumberEntry numEntry = getNumEntryByNumParams(value);
					if (numEntry != null) {
						numModel.addData(numEntry);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The value is the text between the first "=" and the last "|", and the display name is the
	 * text after the last "=". "Key|a=v|b=Shown" adds "Shown" and maps it to "v". A display name
	 * that is already listed is skipped, so the first value wins. Lines for an unregistered list
	 * are ignored. The index flag set here decides whether getValue and setValue treat the list by
	 * position or by value.
	 */
	private void addParamList(String line, String ComboListName, boolean isIndex) {
		// 取 "=" 与最后一个 "|" 之间的值，以及最后一个 "=" 之后的显示名
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin + 1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		ParamCombo paramCombo = (ParamCombo) paramCombMap.get(ComboListName);
		// 如果下拉列表不存在
		if (paramCombo == null)
			return;
		paramCombo.setIndex(isIndex);
		if (!paramCombo.haseItem(displyName)) {
			paramCombo.addItem(displyName);
			paramCombo.putValue(displyName, name);
		}
	}

	/**
	 * Returns null for fewer than ten tab-separated fields, and setValue then adds nothing.
	 * Otherwise the fields are read by index in the order getValue writes them, from 0 (page) to
	 * 15 (color). Position is always URL-decoded, while prefix and postfix are decoded only when
	 * they contain "%". Parse errors propagate to the caller.
	 */
	private NumberEntry getNumEntryByNumParams(String numParams)
			throws Exception {
		String flag = String.valueOf(FLAG);
		String[] values = numParams.split(flag);
		if (values.length < 10) {
			return null;
		}
		NumberEntry numberEntry = new NumberEntry();
		numberEntry.NumPage = Integer.parseInt(values[0]);
		numberEntry.NumPosition = URLDecoder.decode(values[1], "UTF-8");
		numberEntry.NumLength = Integer.parseInt(values[2]);
		numberEntry.NumStart = Integer.parseInt(values[3]);
		if(values[4] != null && values[4].indexOf("%") != -1){
			numberEntry.NumPrefix = URLDecoder.decode(values[4], "UTF-8");
		}else{
			numberEntry.NumPrefix = values[4];
		}
		if(values[5] != null && values[5].indexOf("%") != -1){
			numberEntry.NumPostfix = URLDecoder.decode(values[5], "UTF-8");
		}else{
			numberEntry.NumPostfix = values[5];
		}
		numberEntry.NumPositionX = Float.parseFloat(values[6]);
		numberEntry.NumPositionY = Float.parseFloat(values[7]);
		numberEntry.NumFontSize = Integer.parseInt(values[8]);

		numberEntry.NumInterval = Integer.parseInt(values[9]);
		numberEntry.NumPrefixInterval = Float.parseFloat(values[10]);
		numberEntry.NumPostfixInterval = Float.parseFloat(values[11]);
		numberEntry.NumReverse = converseStringToBool(values[12]);
		numberEntry.Transparent = converseStringToBool(values[13]);
		numberEntry.NumRotate = Integer.parseInt(values[14]);
		// The color is URL-decoded and then split on spaces into red, green and blue. "255 0 0",
		// or "255+0+0", since URLDecoder turns "+" into a space, gives pure red.
		String[] colors = URLDecoder.decode(values[15], "UTF-8").split(" ");
		numberEntry.NumColor = new Color(Integer.parseInt(colors[0]),
				Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
		return numberEntry;
	}

	/**
	 * "1" gives true and "0" gives false. Any other integer also gives false, and null or
	 * non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	private boolean converseStringToBool(String intStr) {
		boolean result = false;
		int value = Integer.valueOf(intStr);
		if (value == 0) {
			result = false;
		} else if (value == 1) {
			result = true;
		}
		return result;
	}

	/**
	 * Any parse failure, including null, gives 0, so a bad stored value selects the first button
	 * of a mutex group.
	 */
	private int converseStringToInt(String intStr) {
		int result = 0;
		try {
			result = Integer.parseInt(intStr);
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * Writes booleans in the "1"/"0" form that converseStringToBool reads back.
	 */
	private String converseBoolToString(boolean boolValue) {
		String intStr = "";
		if (boolValue) {
			intStr = "1";
		} else {
			intStr = "0";
		}
		return intStr;
	}

	/**
	 * Dispatches on the line's prefix; lines matching none are ignored. DeviceType stores the text
	 * after the first "=". Media| and FitMedia| take the name from between the first "=" and the
	 * last "|", and the size from after the last "=" as millimetres, with width before the first
	 * space and height after it. "Media|a=P1|b=100 200" maps P1 to the display-unit pair and adds
	 * P1 to the paper list if it is missing. The paper-type and print-type prefixes each fill both
	 * the front and back lists, as well as the two-way name maps.
	 */
	private void setListParamMap(String line) {
		int unitType = systemParam.getUnitType();
		// 设备类型
		if (line.startsWith("DeviceType")) {
			deviceName = line.substring(line.indexOf('=') + 1);
		}
		// 输出纸张，尺寸为 "宽 高"
		else if (line.startsWith("Media|")) {
			String name = line.substring(line
					.indexOf("=") + 1, line
					.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf("=") + 1);

			String width = dimension.substring(0, dimension.indexOf(" "));
			Float widthF = Float.parseFloat(width);

			String height = dimension.substring(dimension.indexOf(" ") + 1);
			Float heightF = Float.parseFloat(height);

			dimension = String.valueOf(Unit.mmToDisplayValue(unitType, widthF
					.floatValue()))
					+ " "
					+ String.valueOf(Unit.mmToDisplayValue(unitType, heightF
							.floatValue()));

			BasicSet_PaperSizeMap.put(name, dimension);

			ParamCombo paperCombo = (ParamCombo) paramCombMap
					.get("BASIC_PaperSize");
			if (!paperCombo.haseItem(name)) {
				paperCombo.addItem(name);
			}
			// Keeps the paper lists in text mode, so getValue returns the paper name and setValue
			// selects by name, which is what the paper maps are keyed on.
			paperCombo.setDoubleName(false);
		} else if (line.startsWith("FitMedia|")) {
			String name = line.substring(line
					.indexOf("=") + 1, line
					.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf("=") + 1);

			String width = dimension.substring(0, dimension.indexOf(" "));
			Float widthF = Float.parseFloat(width);

			String height = dimension.substring(dimension.indexOf(" ") + 1);
			Float heightF = Float.parseFloat(height);

			dimension = String.valueOf(Unit.mmToDisplayValue(unitType, widthF
					.floatValue()))
					+ " "
					+ String.valueOf(Unit.mmToDisplayValue(unitType, heightF
							.floatValue()));

			BasicSet_FitPaperSizeMap.put(name, dimension);

			ParamCombo paperCombo = (ParamCombo) paramCombMap
					.get("BASIC_FitPaperSize");
			if (!paperCombo.haseItem(name)) {
				paperCombo.addItem(name);
			}
			paperCombo.setDoubleName(false);
		}
		// 进纸托盘
		else if (line.startsWith("InputTray|")) {
			addParamList(line, "BASIC_InPaper", false);
		}
		// 出纸托盘
		else if (line.startsWith("OutputTray|")) {
			addParamList(line, "BASIC_OutPaper", false);
		}
		// BASIC_PrintOrder
		else if (line.startsWith("PrintOrder|")) {
			addParamList(line, "BASIC_PrintOrder", false);
		}
		// BASIC_STAPLE
		else if (line.startsWith("Staple|")) {
			addParamList(line, "BASIC_Staple", false);
		}
		// BASIC_FoldType
		else if (line.startsWith("FoldStitch|")) {
			addParamList(line, "BASIC_FoldType", false);
		}
		// BASIC_NamePolicy
		else if (line.startsWith("NamePolicy|")) {
			addParamList(line, "BASIC_NamePolicy", false);
		}
		// DoubleFace
		else if (line.startsWith("Duplex|")) {
			addParamList(line, "BASIC_DoubleFace", true);
		}
		// ("RIP_Resolution");
		else if (line.startsWith("Resolution|")) {
			addParamList(line, "RIP_Resolution", false);
		}
		// IMAGE_ColorModel
		else if (line.startsWith("ColorMode|")) {
			addParamList(line, "IMAGE_ColorModel", true);
		}
		// IMAGE_Dotshape
		else if (line.startsWith("DotShape|")) {
			addParamList(line, "IMAGE_Dotshape", false);
		}
		// BASIC_ScreenFrequency
		else if (line.startsWith("DeviceFrequency|")) {
			addParamList(line, "BASIC_ScreenFrequency", false);
		}
		// RIP_ImageWisp
		else if (line.startsWith("OverPrintMode|")) {
			addParamList(line, "RIP_ImageWisp", true);
		}
		// RIP_ShadowQuality
		else if (line.startsWith("ShadingQuality|")) {
			addParamList(line, "RIP_ShadowQuality", true);
		}
		// 封面纸张类型
		else if (line.startsWith("PaperType|")) {
			addParamList(line, "Konica_FrontPaperType", false);
			addParamList(line, "Konica_BackPaperType", false);
			setPaperMap(line);
		}
		// 封面打印类型
		else if (line.startsWith("PrintType|")) {
			addParamList(line, "Konica_FrontPrintType", true);
			addParamList(line, "Konica_BackPrintType", true);
			setPrintMap(line);
		}
		// DEVICESELECT_FRAME
		else if (line.startsWith("Finisher|")) {
			addParamList(line, "DEVICESELECT_Finisher", false);
		} else if (line.startsWith("InputDevice|")) {
			addParamList(line, "DEVICESELECT_InputTray", false);
		}
	}

	/* 刷新面板上的table列表 */
	public void refreshTable() {// 清空封面数据
		JComponent insertComp = getComponent("Konica_InsertsCover");
		if (insertComp instanceof JTable) {
			JTable table = (JTable) insertComp;
			TableModel model = table.getModel();
			if (model instanceof CoversFactory.InsertsCoverTableModel) {
				CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
				insertModel.emptyData();
			}
		}
		// 清空自动编号设置
		JComponent numComp = getComponent("NumberParams");
		if (numComp instanceof JTable) {
			JTable table = (JTable) numComp;
			TableModel model = table.getModel();
			if (model instanceof NumberTableModel) {
				NumberTableModel insertModel = (NumberTableModel) model;
				insertModel.emptyData();
			}
		}
	}

	/**
	 * Each display map goes from display name to stored value and is used when saving insert rows.
	 * Each name map goes the other way and is used when loading them. The ListParams lines fill
	 * both sides at once.
	 */
	private HashMap<String, String> paperTypeDisplyMap = new HashMap<String, String>();
	private HashMap<String, String> printTypeDisplyMap = new HashMap<String, String>();
	private HashMap<String, String> paperTypeNameMap = new HashMap<String, String>();
	private HashMap<String, String> printTypeNameMap = new HashMap<String, String>();

	// 记录纸张类型的值与显示名的双向对应
	private void setPaperMap(String line) {
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin + 1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		paperTypeDisplyMap.put(displyName, name);
		paperTypeNameMap.put(name, displyName);
	}

	private void setPrintMap(String line) {
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin + 1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		printTypeDisplyMap.put(displyName, name);
		printTypeNameMap.put(name, displyName);
	}

	public boolean isInitEnd() {
		return initEnd;
	}

	public void setInitEnd(boolean initEnd) {
		this.initEnd = initEnd;
	}

	public String getXmlFileName() {
		return xmlFileName;
	}

	public void setXmlFileName(String xmlFileName) {
		this.xmlFileName = xmlFileName;
	}

	public void loadLineParam(String line) {

	}

	public void setParamsToView(String line) {

	}

	public boolean loadParamData(String aspName, String xmlFileName) {
		return false;
	}

	public void setParent(JtpParamView parent) {

	}

	public void setJtpID(int jtpType) {
		this.jtpID = jtpType;

	}

	public int getJtpID() {
		return jtpID;
	}

	public ParamCombo getFilterMediaBox() {
		return null;
	}

}
