/*
 * Binds a set of Swing widgets, registered by parameter key, to INI-style job parameter data and
 * converts values in both directions. loadParam first fills the choice lists of registered combos
 * from the "ListParams" lines and records paper sizes and name translations.
 * setParamsToView(INIData) then pushes each known section into the widgets, and getParamsFromView
 * reads every widget back into a new INIFileAccessor and returns its dumped text. getValue and
 * setValue hold the per-widget-type conversion rules that both directions share. Widgets must be
 * registered with putComp and putParamCombo before loadParam, and loadParam must run before
 * setParamsToView so that the cover name maps are filled.
 */
package com.galvovex.elecroc.jtp.oce135;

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
import com.galvovex.elecroc.jtp.factory.ParamShowList;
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

public class OceFactoryManager extends FactoryManager {
	/**
	 * Field separator for one numbering row. getValue joins the sixteen fields of each
	 * NumberTableModel row with it, and getNumEntryByNumParams splits on it, so both sides must
	 * use the same character.
	 */
	static char FLAG = '\t';

	private JtpParamView parent;
	/**
	 * Maps a paper size name from a "Media|" line to its dimension text. For the localized custom
	 * entry, setPaperCustomValue replaces that text with the stored width and height in display
	 * units, joined by a space.
	 */
	private HashMap<String, String> BasicSet_PaperSizeMap = new HashMap<String, String>();
	/**
	 * Same as the paper size map, but filled from "FitMedia|" lines and adjusted from the
	 * BASIC_FitPaper* values.
	 */
	private HashMap<String, String> BasicSet_FitPaperSizeMap = new HashMap<String, String>();
	/**
	 * Maps a paper-type display name to its internal name. getValue uses it to write the inserts
	 * table back in stored form. setPaperMap fills it together with its reverse, paperTypeNameMap.
	 */
	private HashMap<String, String> paperTypeDisplyMap = new HashMap<String, String>();
	/**
	 * Maps a print-type display name to its internal name for the inserts table. setPrintMap fills
	 * it together with printTypeNameMap.
	 */
	private HashMap<String, String> printTypeDisplyMap = new HashMap<String, String>();

	/**
	 * Maps internal paper-type and print-type names back to display names. setParamsToView uses
	 * them to show the stored inserts records. A name with no entry comes out as null.
	 */
	private HashMap<String, String> paperTypeNameMap = new HashMap<String, String>();
	private HashMap<String, String> printTypeNameMap = new HashMap<String, String>();

	private String deviceName = "";
	private BasicSetFactory basicFactory;
	private GraphicsFactory graphicFactory;
	private RipFactory ripFactory;

	/**
	 * Data passed to the last loadParam. getParamValueByName reads raw stored values from it
	 * rather than from the widgets, and returns "" while it is unset.
	 */
	private INIData xmlParams;
	/**
	 * While true, the next setParamsToView(INIData) empties both tables before filling them, then
	 * clears the flag. loadParam and setListParam set it again. Without this, every load would add
	 * numbering rows after the old ones, because setValue adds rows to the NumberTableModel.
	 */
	private boolean isFirst = true;
	/**
	 * Widget per parameter key, using the key exactly as it appears in the INI sections. The
	 * single key "NumberParams" stands for all NumberParams0, NumberParams1, … entries.
	 */
	private HashMap<String, JComponent> compMap = new HashMap<String, JComponent>();
	/**
	 * Combos whose items come from ListParams lines. clearListOfParamCombo empties them at the
	 * start of each loadParam.
	 */
	private HashMap<String, JComponent> paramCombMap = new HashMap<String, JComponent>();
	/**
	 * Both this field and systemParam hold the same SystemParam singleton instance.
	 */
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	/**
	 * Set to true by loadParamEnd and exposed through isStarted and setStarted.
	 */
	private boolean started = false;
	private String xmlFileName = "";
	private int jtpID;

	/**
	 * Localized item placed in the fit-paper-size combo. When it is selected, getParamsFromView
	 * writes BASIC_SameAsPaperSize as "1".
	 */
	public static final String SAMEAS = SystemParam.getInstance().getResourceString(
			"basicSet.sameasPapersize");
	/**
	 * False while setListParam runs and true once loadParamEnd has finished.
	 */
	private boolean initEnd;
	/**
	 * Stored inserts-cover records flattened into triples of page, paper display name and print
	 * display name. Each setParamsToView(INIData) call rebuilds it, and the inserts table model
	 * receives the whole list.
	 */
	private Vector<String> coverList;

	public HashMap<String, JComponent> getCompMap() {
		return compMap;
	}

	public JComponent getComponent(String name) {
		return compMap.get(name);
	}

	public void putComp(String name, JComponent comp) {
		compMap.put(name, comp);
	}

	public int getJtpID() {
		return jtpID;
	}

	public void setJtpID(int jtpType) {
		this.jtpID = jtpType;
	}

	/**
	 * Combos are cleared first because addParamList and the Media branches only add items that are
	 * missing. Without the clear, choices from earlier device data would stay. Next come the
	 * lists, then the ParamShowList flag, then the resets driven by the widgets, and finally the
	 * custom paper sizes.
	 */
	public void loadParam(INIData data) {
		this.xmlParams = data;
		clearListOfParamCombo();
		setListParam(data);
		ParamShowList.getInstance().setHasInitComplete(true);
		refreshParams();
		loadParamEnd();
	}

	/**
	 * Runs last in loadParam because setPaperCustomValue reads xmlParams, which loadParam set at
	 * its start.
	 */
	private void loadParamEnd() {
		isFirst = true;
		started = true;
		initEnd = true;
		setPaperCustomValue();
	}

	/**
	 * Reads the count from the "number" key of ListParams and handles the entries Param1 to
	 * ParamN, counting from 1. For example, number=3 reads Param1, Param2 and Param3. A missing or
	 * non-numeric count makes Integer.valueOf throw NumberFormatException.
	 */
	public void setListParam(INIData data) {
		isFirst = true;
		initEnd = false;
		int size = Integer.valueOf(data.get("ListParams", "number"));
		for (int i = 1; i <= size; i++) {
			String param = data.get("ListParams", "Param" + i);
			setListParamMap(param);
		}
	}

	/**
	 * Acts only when the stored size equals the localized "custom" word. It replaces that map
	 * entry with the stored width and height, each converted to the current display unit and
	 * joined by one space, giving for example "w h". The fit size is handled the same way with its
	 * own keys.
	 */
	private void setPaperCustomValue() {
		String paperValue = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperSize");
		if (paperValue.equals(param.getResourceString("word.custom"))) {
			String width = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperWidth");
			width = Unit.parseToDisplayData(systemParam.getUnitType(), width);
			String height = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperHeight");
			height = Unit.parseToDisplayData(systemParam.getUnitType(), height);
			BasicSet_PaperSizeMap.remove(paperValue);
			BasicSet_PaperSizeMap.put(paperValue, width + " " + height);

		}
		String fitPaperValue = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperSize");
		if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
			String width = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperWidth");
			width = Unit.parseToDisplayData(systemParam.getUnitType(), width);
			String height = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperHeight");
			height = Unit.parseToDisplayData(systemParam.getUnitType(), height);
			BasicSet_FitPaperSizeMap.remove(fitPaperValue);
			BasicSet_FitPaperSizeMap.put(fitPaperValue, width + " " + height);
		}
	}

	/**
	 * Returns the value as stored in the last loaded data, not the current widget state. Before
	 * loadParam it gives "".
	 */
	public String getParamValueByName(String sectionName, String paramName) {
		if (xmlParams != null) {
			return xmlParams.get(sectionName, paramName);
		} else {
			return "";
		}
	}

	public boolean saveParamsFromView(String aspName, String xmlFileName) {
		return true;
	}

	public void putParamCombo(String name, JComponent listCombo) {
		paramCombMap.put(name, listCombo);
	}

	/**
	 * First it publishes the paper width and height in display units to BasicSetFactory and
	 * rebuilds coverList. On the first call it empties the tables. It then pushes the sections in
	 * the order listed. The four paper width and height widgets are set again at the end, so they
	 * finish holding the stored BasicSet values whatever the section loop left in them.
	 */
	public void setParamsToView(INIData data) {
		String value = " ";
		coverList = new Vector<String>();
		value = data.get("JTPParams_BasicSet", "BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.widthValue = fValue;
		value = data.get("JTPParams_BasicSet", "BASIC_PaperHeight");
		String fValue2 = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue2;

		// Inserts records are separated by form feeds, and each record is
		// "page;paperName;printName". getValue writes a form feed before every record, so
		// splitting "\f3;p;q" gives an empty first element, which the loop skips. A null value or
		// one of only whitespace is skipped entirely.
		value = data.get("Konica_SubCovers", "Konica_InsertsCover");
		if (value != null && !value.trim().equalsIgnoreCase(" ".trim())) {
			String[] values = value.split("\f");

			for (int i = 0; i < values.length; i++) {
				String info = values[i];
				if (info.length() == 0) {
					continue;
				}
				// Each non-empty record must have at least three fields separated by ';', or the
				// index access throws. The names are translated to display names through the name
				// maps.
				String[] infos = info.split(";");
				String page = infos[0];
				String paperType = paperTypeNameMap.get(infos[1]);
				String printType = printTypeNameMap.get(infos[2]);
				coverList.addElement(page);
				coverList.addElement(paperType);
				coverList.addElement(printType);
			}
		}

		if (isFirst) {
			refreshTable();
			isFirst = false;
		}
		setParamsToView(data, "JTPParams_BasicSet");
		setParamsToView(data, "JTPParams_Rip");
		setParamsToView(data, "JTPParams_Image");
		setParamsToView(data, "Konica_Covers");
		setParamsToView(data, "Konica_SubCovers");
		setParamsToView(data, "JTPParams_Advanced");
		setParamsToView(data, "ADVANCED_SubSection");
		setParamsToView(data, "JTPParams_AutoNumber");
		setParamsToView(data, "AutoNumber_NumberSet");
		setParamsToView(data, "JTPParams_ColorCorrection");
		setParamsToView(data, "JTPParams_TotalSet");
		setParamsToView(data, "JTPParams_DeviceSelect");

		setCompValue(data, "BASIC_PaperWidth");
		setCompValue(data, "BASIC_PaperHeight");
		setCompValue(data, "BASIC_FitPaperWidth");
		setCompValue(data, "BASIC_FitPaperHeight");
	}

	/**
	 * Always reads the key from the JTPParams_BasicSet section, whatever section the widget
	 * belongs to.
	 */
	private void setCompValue(INIData data, String key) {
		JComponent comp = compMap.get(key);
		String value = data.get("JTPParams_BasicSet", key);
		setValue(comp, value);
	}

	/**
	 * Walks the section's keys in stored order. A missing section is a no-op, and keys with no
	 * registered widget are ignored.
	 */
	private void setParamsToView(INIData data, String sectionName) {
		String value = " ";
		LinkedHashMap<String, String> hashTable = data.getSection(sectionName);
		if (hashTable == null) {
			return;
		}

		for (Iterator<String> listEnumeration = hashTable.keySet().iterator(); listEnumeration
				.hasNext();) {
			String paramKey = listEnumeration.next();
			String param = data.get(sectionName, paramKey);

			// Every NumberParamsN key resolves to the single "NumberParams" table widget, so each
			// one goes through setValue and adds one parsed row.
			if (paramKey.startsWith("NumberParams")) {
				paramKey = "NumberParams";
			}
			// The value is "from to", where a "to" of -1 selects the all-pages radio button. For
			// example, "1 -1" selects all pages, while "2 5" selects the custom range and puts 2
			// and 5 in the fields. A value without exactly two space-separated parts changes
			// nothing here.
			if (paramKey.equalsIgnoreCase("BASIC_PageRange")) {
				String[] args = param.split(" ");
				if (args != null && args.length == 2) {
					if (args[1].equals("-1")) {
						JRadioButton allButton = (JRadioButton) compMap.get("BASIC_RangeAll");
						allButton.setSelected(true);
					} else {
						JRadioButton partBtn = (JRadioButton) compMap.get("BASIC_RangeCustom");
						partBtn.setSelected(true);
						JTextField from = (JTextField) compMap.get("BASIC_RangeFrom");
						from.setText(args[0]);
						JTextField to = (JTextField) compMap.get("BASIC_RangeTo");
						to.setText(args[1]);
					}
				}
			}

			JComponent comp = compMap.get(paramKey);
			if (comp != null) {
				value = param;
				setValue(comp, value);
			}
			// setValue does nothing for the inserts model, so its rows come only from coverList,
			// which was built before the section loop.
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
	 * Reads widget state, not stored data. When a front or back enable widget reports "0", its
	 * mark type, location and distance are reset to "0", and its width and height to "1" converted
	 * from unit type 0 into save form. An unregistered enable widget yields "", so no reset
	 * happens.
	 */
	public void refreshParams() {
		String isFrontEnable = getValueByName("ADVANCED_FrontEnable");
		if (isFrontEnable.equalsIgnoreCase("0")) {

			setValue(compMap.get("ADVANCED_FrontMarkType"), "0");
			setValue(compMap.get("ADVANCED_FrontLocat"), "0");
			setValue(compMap.get("ADVANCED_FrontDistance"), "0");
			setValue(compMap.get("ADVANCED_FrontWidth"), Unit.parseToSaveData(0, "1"));
			setValue(compMap.get("ADVANCED_FrontHeight"), Unit.parseToSaveData(0, "1"));

		}
		String isBackEnable = getValueByName("ADVANCED_BackEnable");
		if (isBackEnable.equalsIgnoreCase("0")) {
			setValue(compMap.get("ADVANCED_BackMarkType"), "0");
			setValue(compMap.get("ADVANCED_BackLocat"), "0");
			setValue(compMap.get("ADVANCED_BackDistance"), "0");
			setValue(compMap.get("ADVANCED_BackWidth"), Unit.parseToSaveData(0, "1"));
			setValue(compMap.get("ADVANCED_BackHeight"), Unit.parseToSaveData(0, "1"));
		}
	}

	public HashMap<String, String> getPaperSizeListMap() {

		return BasicSet_PaperSizeMap;

	}

	public HashMap<String, String> getFitPaperSizeListMap() {

		return BasicSet_FitPaperSizeMap;
	}

	/**
	 * Mirrors setParamsToView section by section. Each value comes from its widget through
	 * getValueByName, so an unregistered key is written as "". The BASIC_RangeCustom radio button
	 * must be registered, because it is cast and queried directly.
	 */
	public String getParamsFromView() {

		INIFileAccessor data = new INIFileAccessor();
		data.add("JTPParams_BasicSet", "BASIC_PaperSize", getValueByName("BASIC_PaperSize"));
		data.add("JTPParams_BasicSet", "BASIC_PaperWidth", getValueByName("BASIC_PaperWidth"));
		data.add("JTPParams_BasicSet", "BASIC_PaperHeight", getValueByName("BASIC_PaperHeight"));
		// Derived flag: "1" when the fit-paper-size combo shows the SAMEAS item, otherwise "0".
		data
				.add(
						"JTPParams_BasicSet",
						"BASIC_SameAsPaperSize",
						getValueByName("BASIC_FitPaperSize").equals(
								SAMEAS) ? "1" : "0");
		data.add("JTPParams_BasicSet", "BASIC_FitPaperSize", getValueByName("BASIC_FitPaperSize"));
		data
				.add("JTPParams_BasicSet", "BASIC_FitPaperWidth", getValueByName("BASIC_FitPaperWidth"));
		data.add("JTPParams_BasicSet", "BASIC_FitPaperHeight", getValueByName("BASIC_FitPaperHeight"));
		data.add("JTPParams_BasicSet", "BASIC_CopyAmount", getValueByName("BASIC_CopyAmount"));
		data.add("JTPParams_BasicSet", "BASIC_OutPaper", getValueByName("BASIC_OutPaper"));
		data.add("JTPParams_BasicSet", "BASIC_InPaper", getValueByName("BASIC_InPaper"));
		data.add("JTPParams_BasicSet", "BASIC_DoubleFace", getValueByName("BASIC_DoubleFace"));
		data.add("JTPParams_BasicSet", "BASIC_PrintOrder", getValueByName("BASIC_PrintOrder"));
		data.add("JTPParams_BasicSet", "BASIC_FoldType", getValueByName("BASIC_FoldType"));
		data.add("JTPParams_BasicSet", "BASIC_Saddle", getValueByName("BASIC_Saddle"));
		data.add("JTPParams_BasicSet", "BASIC_Trim", getValueByName("BASIC_Trim"));
		data.add("JTPParams_BasicSet", "BASIC_Staple", getValueByName("BASIC_Staple"));
		data.add("JTPParams_BasicSet", "BASIC_NamePolicy", getValueByName("BASIC_NamePolicy"));
		data.add("JTPParams_BasicSet", "BASIC_Punch", getValueByName("BASIC_Punch"));
		data.add("JTPParams_BasicSet", "BASIC_Collate", getValueByName("BASIC_Collate"));
		data.add("JTPParams_BasicSet", "BASIC_Offset", getValueByName("BASIC_Offset"));
		data.add("JTPParams_BasicSet", "BASIC_SupportDotProof", getValueByName("BASIC_SupportDotProof"));
		data.add("JTPParams_BasicSet", "BASIC_ColoredPaper", getValueByName("BASIC_ColoredPaper"));
		data.add("JTPParams_BasicSet", "BASIC_PunchedPaper", getValueByName("BASIC_PunchedPaper"));
		data.add("JTPParams_BasicSet", "BASIC_IsRPaper", getValueByName("BASIC_IsRPaper"));
		data.add("JTPParams_BasicSet", "BASIC_ImageRaster", getValueByName("BASIC_ImageRaster"));
		data.add("JTPParams_BasicSet", "BASIC_PaperWeight", getValueByName("BASIC_PaperWeight"));
		data.add(
				"JTPParams_BasicSet",
				"BASIC_PaperMediumType",
				getValueByName("BASIC_PaperMediumType"));
		data.add(
				"JTPParams_BasicSet",
				"BASIC_ScreenFrequency",
				getValueByName("BASIC_ScreenFrequency"));
		data.add("JTPParams_BasicSet", "BASIC_SeparaterPaper", getValueByName("BASIC_SeparaterPaper"));
		data.add("JTPParams_BasicSet", "BASIC_SplitCount", getValueByName("BASIC_SplitCount"));

		// Defaults to "1 -1", the all-pages form that setParamsToView recognizes. It becomes "from
		// to" only while the custom range button is selected.
		String range = "1 -1";
		JRadioButton partButton = (JRadioButton) compMap.get("BASIC_RangeCustom");
		if (partButton.isSelected()) {
			range = getValueByName("BASIC_RangeFrom") + " " + getValueByName("BASIC_RangeTo");
		}
		data.add("JTPParams_BasicSet", "BASIC_PageRange", range);

		data.add("JTPParams_Rip", "RIP_OverParam", getValueByName("RIP_OverParam"));
		data.add("JTPParams_Rip", "RIP_ImageWisp", getValueByName("RIP_ImageWisp"));
		data.add("JTPParams_Rip", "RIP_BlackPlate", getValueByName("RIP_BlackPlate"));
		data.add("JTPParams_Rip", "RIP_OverLineAjust", getValueByName("RIP_OverLineAjust"));
		data.add("JTPParams_Rip", "RIP_ShadowQuality", getValueByName("RIP_ShadowQuality"));
		data.add("JTPParams_Rip", "RIP_LineWidthAjust", getValueByName("RIP_LineWidthAjust"));
		data.add("JTPParams_Rip", "RIP_Resolution", getValueByName("RIP_Resolution"));
		data.add("JTPParams_Rip", "RIP_Frequency", getValueByName("RIP_Frequency"));
		data.add("JTPParams_Rip", "RIP_NetShape", getValueByName("RIP_NetShape"));
		data.add("JTPParams_Rip", "RIP_EnhanceGrayText", getValueByName("RIP_EnhanceGrayText"));
		data
				.add("JTPParams_Rip", "RIP_EnhanceThinLine", getValueByName("RIP_EnhanceThinLine"));
		data.add(
				"JTPParams_Rip",
				"RIP_EnhanceReversedText",
				getValueByName("RIP_EnhanceReversedText"));
		data.add("JTPParams_Rip", "RIP_TextSmoothing", getValueByName("RIP_TextSmoothing"));
		data.add("JTPParams_Rip", "RIP_IsSpotColorInJob", getValueByName("RIP_IsSpotColorInJob"));
		data.add("JTPParams_Rip", "RIP_ThickFont", getValueByName("RIP_ThickFont"));
		data.add("JTPParams_Rip", "RIP_GlyphThickness", getValueByName("RIP_GlyphThickness"));
		data.add("JTPParams_Rip", "RIP_LineAdjust", getValueByName("RIP_LineAdjust"));
		data
				.add(
						"JTPParams_Rip",
						"RIP_MinDevLineWidth",
						getValueByName("RIP_MinDevLineWidth"));

		data.add("JTPParams_Image", "IMAGE_ColorModel", getValueByName("IMAGE_ColorModel"));
		data.add("JTPParams_Image", "IMAGE_CyanModel", getValueByName("IMAGE_CyanModel"));
		data.add("JTPParams_Image", "IMAGE_MagentaModel", getValueByName("IMAGE_MagentaModel"));
		data.add("JTPParams_Image", "IMAGE_YellowModel", getValueByName("IMAGE_YellowModel"));
		data.add("JTPParams_Image", "IMAGE_BlackModel", getValueByName("IMAGE_BlackModel"));

		data.add("JTPParams_Image", "IMAGE_RoteAngle", getValueByName("IMAGE_RoteAngle"));
		data.add("JTPParams_Image", "IMAGE_MirrorEnable", getValueByName("IMAGE_MirrorEnable"));
		data.add(
				"JTPParams_Image",
				"IMAGE_NegativeEnable",
				getValueByName("IMAGE_NegativeEnable"));
		data.add("JTPParams_Image", "IMAGE_ZoomToPaper", getValueByName("IMAGE_ZoomToPaper"));
		data.add("JTPParams_Image", "IMAGE_ZoomX", getValueByName("IMAGE_ZoomX"));
		data.add("JTPParams_Image", "IMAGE_ZoomY", getValueByName("IMAGE_ZoomY"));
		data.add(
				"JTPParams_Image",
				"IMAGE_ObverseVertical",
				getValueByName("IMAGE_ObverseVertical"));
		data.add(
				"JTPParams_Image",
				"IMAGE_ObverseHorizontal",
				getValueByName("IMAGE_ObverseHorizontal"));
		data.add(
				"JTPParams_Image",
				"IMAGE_InverseHorizontal",
				getValueByName("IMAGE_InverseHorizontal"));
		data.add(
				"JTPParams_Image",
				"IMAGE_InverseVertical",
				getValueByName("IMAGE_InverseVertical"));
		data.add("JTPParams_Image", "IMAGE_OutputMode", getValueByName("IMAGE_OutputMode"));
		data.add("JTPParams_Image", "IMAGE_OutModeWdith", getValueByName("IMAGE_OutModeWdith"));
		data.add("JTPParams_Image", "IMAGE_OutModeHeight", getValueByName("IMAGE_OutModeHeight"));
		data.add(
				"JTPParams_Image",
				"IMAGE_HalftoneLevels",
				getValueByName("IMAGE_HalftoneLevels"));
		data.add("JTPParams_Image", "IMAGE_Dotshape", getValueByName("IMAGE_Dotshape"));
		data.add(
				"JTPParams_Image",
				"IMAGE_DoubleColorOffset",
				getValueByName("IMAGE_DoubleColorOffset"));

		data.add("Konica_Covers", "Konica_InterSheetEnable", getValueByName("Konica_InterSheetEnable"));
		data
				.add(
						"Konica_SubCovers",
						"Konica_FrontCoverEnable",
						getValueByName("Konica_FrontCoverEnable"));
		data.add(
				"Konica_SubCovers",
				"Konica_FrontPaperType",
				getValueByName("Konica_FrontPaperType"));
		data.add(
				"Konica_SubCovers",
				"Konica_FrontPrintType",
				getValueByName("Konica_FrontPrintType"));
		data.add(
				"Konica_SubCovers",
				"Konica_BackCoverEnable",
				getValueByName("Konica_BackCoverEnable"));
		data.add(
				"Konica_SubCovers",
				"Konica_BackPaperType",
				getValueByName("Konica_BackPaperType"));
		data.add(
				"Konica_SubCovers",
				"Konica_BackPrintType",
				getValueByName("Konica_BackPrintType"));
		data
				.add(
						"Konica_SubCovers",
						"Konica_InsertsCover",
						getValueByName("Konica_InsertsCover"));

		data.add(
				"JTPParams_Advanced",
				"ADVANCED_OutputMethod",
				getValueByName("ADVANCED_OutputMethod"));
		data.add("JTPParams_Advanced", "ADVANCED_SPPWD", getValueByName("ADVANCED_SPPWD"));
		data.add(
				"JTPParams_Advanced",
				"ADVANCED_OutputFileName",
				getValueByName("ADVANCED_OutputFileName"));
		data.add(
				"JTPParams_Advanced",
				"ADVANCED_OutputTimeName",
				getValueByName("ADVANCED_OutputTimeName"));
		data.add(
				"JTPParams_Advanced",
				"ADVANCED_OutputMarkName",
				getValueByName("ADVANCED_OutputMarkName"));
		data
				.add(
						"JTPParams_Advanced",
						"ADVANCED_FileRemark",
						getValueByName("ADVANCED_FileRemark"));
		data.add("JTPParams_Advanced", "ADVANCED_2UP", getValueByName("ADVANCED_2UP"));
		data.add(
				"ADVANCED_SubSection",
				"ADVANCED_FrontEnable",
				getValueByName("ADVANCED_FrontEnable"));
		data
				.add(
						"ADVANCED_SubSection",
						"ADVANCED_FrontLocat",
						getValueByName("ADVANCED_FrontLocat"));
		data.add(
				"ADVANCED_SubSection",
				"ADVANCED_FrontWidth",
				getValueByName("ADVANCED_FrontWidth"));
		data
				.add(
						"ADVANCED_SubSection",
						"ADVANCED_FrontHeight",
						getValueByName("ADVANCED_FrontHeight"));
		data.add(
				"ADVANCED_SubSection",
				"ADVANCED_FrontDistance",
				getValueByName("ADVANCED_FrontDistance"));
		data.add(
				"ADVANCED_SubSection",
				"ADVANCED_FrontMarkType",
				getValueByName("ADVANCED_FrontMarkType"));
		data
				.add("ADVANCED_SubSection", "ADVANCED_BackEnable", getValueByName("ADVANCED_BackEnable"));
		data
				.add(
						"ADVANCED_SubSection",
						"ADVANCED_BackLocat",
						getValueByName("ADVANCED_BackLocat"));
		data.add("ADVANCED_SubSection", "ADVANCED_BackWidth", getValueByName("ADVANCED_BackWidth"));
		data
				.add(
						"ADVANCED_SubSection",
						"ADVANCED_BackHeight",
						getValueByName("ADVANCED_BackHeight"));
		data.add(
				"ADVANCED_SubSection",
				"ADVANCED_BackDistance",
				getValueByName("ADVANCED_BackDistance"));
		data.add(
				"ADVANCED_SubSection",
				"ADVANCED_BackMarkType",
				getValueByName("ADVANCED_BackMarkType"));

		data.add(
				"JTPParams_AutoNumber",
				"JTPParams_SetNumberEnable",
				getValueByName("JTPParams_SetNumberEnable"));

		// The numbering table value built by getValue looks like
		// "JTPParams_SetNumCount=2&AutoNumber_NumberSet_Section=&NumberParams0=…&NumberParams1=…".
		// The count goes to JTPParams_AutoNumber and each NumberParamsN row goes to
		// AutoNumber_NumberSet. The section marker part matches neither prefix and is dropped.
		String numberValue = getValueByName("NumberParams");
		String[] numberValues = numberValue.split("&");
		for (int i = 0; i < numberValues.length; i++) {
			String number = numberValues[i];
			// Splitting at the first '=' keeps any later '=' characters inside the stored row
			// value.
			int index = number.indexOf("=");
			if (index != -1) {
				if (number.startsWith("JTPParams_SetNumCount")) {
					data.add(
							"JTPParams_AutoNumber",
							"JTPParams_SetNumCount",
							number.substring(index + 1));
				} else if (number.startsWith("NumberParams")) {
					String key = number.substring(0, index);
					String param = number.substring(index + 1);
					data.add("AutoNumber_NumberSet", key, param);
				}
			}
		}

		data
				.add(
						"JTPParams_ColorCorrection",
						"COLORCORRECTION_ColorAdjust",
						getValueByName("COLORCORRECTION_ColorAdjust"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_Inching",
				getValueByName("COLORCORRECTION_Inching"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_Linearization",
				getValueByName("COLORCORRECTION_Linearization"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_InkAllow",
				getValueByName("COLORCORRECTION_InkAllow"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_InkAmount",
				getValueByName("COLORCORRECTION_InkAmount"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_BlackHold",
				getValueByName("COLORCORRECTION_BlackHold"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_ImageBlack",
				getValueByName("COLORCORRECTION_ImageBlack"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_Present",
				getValueByName("COLORCORRECTION_Present"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_CMYKICC",
				getValueByName("COLORCORRECTION_CMYKICC"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_EquipmentICC",
				getValueByName("COLORCORRECTION_EquipmentICC"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_RGBICC",
				getValueByName("COLORCORRECTION_RGBICC"));
		data.add(
				"JTPParams_ColorCorrection",
				"COLORCORRECTION_UseIccCheck",
				getValueByName("COLORCORRECTION_UseIccCheck"));

		// RIP_SET is always written as "1". CALIBRATION_SET takes its value from the
		// COLORCORRECTION_CMF widget.
		data.add("JTPParams_BasicSet", "RIP_SET", "1");
		data.add("JTPParams_BasicSet", "CALIBRATION_SET", getValueByName("COLORCORRECTION_CMF"));
		data.add("JTPParams_BasicSet", "OUTPUT_SET", getValueByName("OUTPUT_SET"));

		data.add(
				"JTPParams_DeviceSelect",
				"DEVICESELECT_Finisher",
				getValueByName("DEVICESELECT_Finisher"));
		data.add(
				"JTPParams_DeviceSelect",
				"DEVICESELECT_InputTray",
				getValueByName("DEVICESELECT_InputTray"));
		data.add(
				"JTPParams_DeviceSelect",
				"DEVICESELECT_Punch",
				getValueByName("DEVICESELECT_Punch"));

		// Keep BasicSetFactory.widthValue and heightValue in sync with the view
		String value = getValueByName("BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.widthValue = fValue;
		value = getValueByName("BASIC_PaperHeight");
		fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue;

		return data.dumpObject();
	}

	/**
	 * Null from getValue, meaning no widget or an unhandled widget type, becomes "", so callers
	 * can compare and split without null checks.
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

	public void setColorCorrectionFactory(ColorCorrectionFactory colorCorrectionFactory) {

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

	public JtpParamView getParent() {
		return parent;
	}

	public void setParent(JtpParamView parent) {
		this.parent = parent;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * The instanceof checks are tried in order and the first match wins, so a type listed earlier
	 * takes precedence over a more general type listed later. It returns null for null or
	 * unhandled components.
	 */
	private String getValue(JComponent paneComp) {
		String value = null;
		if (paneComp instanceof ParamCombo) {

			ParamCombo curCombo = (ParamCombo) paneComp;
			// A ParamCombo has four modes. In path mode it gives the path, a backslash and the
			// item. In index mode it gives the selected index as text. In double-name mode it
			// gives the internal value behind the display name. Otherwise it gives the display
			// text.
			if (curCombo.isHasPath()) {
				value = curCombo.getPath() + "\\" + curCombo.getSelectedItem();
			} else if (curCombo.isIndex()) {
				String name = String.valueOf(curCombo.getSelectedIndex());
				value = name;
			} else {
				if (curCombo.isDoubleName()) {
					value = curCombo.getSelectedValue();
				} else {
					value = (String) curCombo.getSelectedItem();
				}
			}
		} else if (paneComp instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) paneComp;
			// Check boxes and radio buttons are stored as "1" for selected and "0" otherwise.
			value = converseBoolToString(check.isSelected());
		} else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			// A plain JComboBox is stored as its selected index, which is "-1" when nothing is
			// selected.
			value = String.valueOf(combo.getSelectedIndex());
		} else if (paneComp instanceof FloatField) {
			FloatField field = (FloatField) paneComp;
			// An empty float field is stored as "0". Any other text is converted from the display
			// unit into the save form.
			if (field.getText().trim().length() > 0) {
				value = Unit.parseToSaveData(systemParam.getUnitType(), field.getText());
			} else {
				value = "0";
			}
		} else if (paneComp instanceof JTextField) {
			JTextField field = (JTextField) paneComp;
			value = field.getText();
		} else if (paneComp instanceof JDoubleSpinner) {
			JDoubleSpinner spinner = (JDoubleSpinner) paneComp;
			// The spinner model values are cast directly, Double for JDoubleSpinner and Integer
			// for JSpinner and SpinField. A model holding another number type throws
			// ClassCastException.
			Double val = (Double) spinner.getValue();
			value = val.toString();
		} else if (paneComp instanceof JSpinner) {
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
			// Each row is written as a form feed, then page;paperName;printName, with the display
			// names translated back through the display maps. For example, page 3 with display
			// names whose internal names are p and q gives "\f3;p;q". A display name missing from
			// the map is written as "null".
			if (model instanceof CoversFactory.InsertsCoverTableModel) {
				CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
				int size = insertModel.getRowCount();
				for (int i = 0; i < size; i++) {
					String paperType = paperTypeDisplyMap.get((String) insertModel
							.getValueAt(i, 1));
					String printType = printTypeDisplyMap.get((String) insertModel
							.getValueAt(i, 2));
					buf.append("\f").append(insertModel.getValueAt(i, 0));
					buf.append(";").append(paperType);
					buf.append(";").append(printType);
				}
			} else if (model instanceof NumberTableModel) {
				NumberTableModel numberModel = (NumberTableModel) model;
				Vector data = numberModel.getData();
				String flag = String.valueOf(FLAG);

				int size = numberModel.getRowCount();
				// The row count comes first, then the section marker, then one "&NumberParamsI="
				// part per row numbered from 0. getParamsFromView later splits this string on '&'.
				buf.append("JTPParams_SetNumCount=").append(size);
				buf.append("&AutoNumber_NumberSet_Section=");
				for (int i = 0; i < size; i++) {
					NumberEntry entry = (NumberEntry) data.elementAt(i);
					// Sixteen tab-separated fields in the order that getNumEntryByNumParams reads
					// them. Booleans become "1" or "0", and the color becomes "r g b", for example
					// "255 0 0" for pure red.
					buf.append("&NumberParams").append(i).append("=").append(entry.NumPage);
					buf.append(flag).append(entry.NumPosition);
					buf.append(flag).append(entry.NumLength);
					buf.append(flag).append(entry.NumStart);
					buf.append(flag).append(entry.NumPrefix);
					buf.append(flag).append(entry.NumPostfix);
					buf.append(flag).append(entry.NumPositionX);
					buf.append(flag).append(entry.NumPositionY);
					buf.append(flag).append(entry.NumFontSize);
					buf.append(flag).append(entry.NumInterval);
					buf.append(flag).append(entry.NumPrefixInterval);
					buf.append(flag).append(entry.NumPostfixInterval);
					buf
							.append(flag)
							.append(String.valueOf(converseBoolToString(entry.NumReverse)));
					buf
							.append(flag)
							.append(String.valueOf(converseBoolToString(entry.Transparent)));
					buf.append(flag).append(entry.NumRotate);
					int red = entry.NumColor.getRed();
					int green = entry.NumColor.getGreen();
					int blue = entry.NumColor.getBlue();
					String color = String.valueOf(red) + " " + String.valueOf(green) + " "
							+ String.valueOf(blue);
					buf.append(flag).append(color);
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
				listItem = Unit.parseToDisplayData(systemParam.getUnitType(), value);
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
	 * Mirror of getValue, with the same instanceof order rules. A null component matches no branch
	 * and nothing happens. Numeric widgets throw NumberFormatException on non-numeric text.
	 */
	private void setValue(JComponent paneComp, String value) {
		if (paneComp instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) paneComp;
			boolean bool = converseStringToBool(value);
			check.setSelected(bool);
		} else if (paneComp instanceof ParamCombo) {

			ParamCombo curCombo = (ParamCombo) paneComp;
			// Path mode keeps only the text after the last backslash, so "a\\b" selects "b". Text
			// with no backslash is used whole, because lastIndexOf returns -1.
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
				// For the "es_ES" language the value goes through the double overload of
				// parseToDisplayData. All other languages use the string overload followed by
				// Float.parseFloat. A null value leaves the field unchanged.
				if (param.getLanguage().equals("es_ES")) {

					double dValue = new Double(value).doubleValue();
					field.setFloatValue((float) Unit.parseToDisplayData(systemParam
							.getUnitType(), dValue));
				} else {
					field.setFloatValue(Float.parseFloat(Unit.parseToDisplayData(systemParam
							.getUnitType(), value)));
				}
			}
		} else if (paneComp instanceof JTextField) {
			JTextField field = (JTextField) paneComp;
			field.setText(value);
		} else if (paneComp instanceof JDoubleSpinner) {
			JDoubleSpinner spinner = (JDoubleSpinner) paneComp;
			spinner.setInitValue(new Double(value));
		} else if (paneComp instanceof JSpinner) {
			JSpinner spinner = (JSpinner) paneComp;
			spinner.setValue(new Integer(value));
		} else if (paneComp instanceof SpinField) {
			SpinField spinner = (SpinField) paneComp;
			spinner.setValue(new Integer(value));
		} else if (paneComp instanceof JRadioButton) {
			JRadioButton radio = (JRadioButton) paneComp;
			// "1" selects the button, and any other integer deselects it, following
			// converseStringToBool.
			radio.setSelected(converseStringToBool(value));
		} else if (paneComp instanceof MutexButtonGroup) {
			MutexButtonGroup group = (MutexButtonGroup) paneComp;
			// An unparsable index falls back to 0 through converseStringToInt.
			group.setSelected(converseStringToInt(value));
		} else if (paneComp instanceof JTable) {
			JTable table = (JTable) paneComp;
			TableModel model = table.getModel();
			// Each call adds at most one row. A row with fewer than 10 fields is skipped, and any
			// parse failure is printed and the row is dropped, so one bad row does not stop the
			// load.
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
	 * A line looks like "Kind|a=n1|b=Show". The internal name is the text between the first '='
	 * and the last '|', here "n1", and the display name is the text after the last '=', here
	 * "Show". An item is added only once per display name, together with its display-to-internal
	 * mapping. A combo that is not registered is ignored.
	 */
	private void addParamList(String line, String ComboListName, boolean isIndex) {
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin + 1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		ParamCombo paramCombo = (ParamCombo) paramCombMap.get(ComboListName);
		if (paramCombo == null) {
			return;
		}
		// Index mode is set on every line, so the flag from the last line handled for a combo
		// decides how getValue and setValue treat it.
		paramCombo.setIndex(isIndex);
		if (!paramCombo.haseItem(displyName)) {
			paramCombo.addItem(displyName);
			paramCombo.putValue(displyName, name);
		}
	}

	/**
	 * Fields 1 and 15 are always URL-decoded as UTF-8, while the prefix and postfix fields 4 and 5
	 * are decoded only when they contain '%'. The numeric fields are parsed directly and throw on
	 * malformed text. Fewer than 10 fields gives null.
	 */
	private NumberEntry getNumEntryByNumParams(String numParams) throws Exception {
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
		if (values[4] != null && values[4].indexOf("%") != -1) {
			numberEntry.NumPrefix = URLDecoder.decode(values[4], "UTF-8");
		} else {
			numberEntry.NumPrefix = values[4];
		}

		if (values[5] != null && values[5].indexOf("%") != -1) {
			numberEntry.NumPostfix = URLDecoder.decode(values[5], "UTF-8");
		} else {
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
		// The decoded color field is "r g b", so "0 128 255" becomes Color(0, 128, 255).
		// Components outside 0–255 make the Color constructor throw IllegalArgumentException.
		String[] colors = URLDecoder.decode(values[15], "UTF-8").split(" ");
		numberEntry.NumColor = new Color(Integer.parseInt(colors[0]), Integer
				.parseInt(colors[1]), Integer.parseInt(colors[2]));
		return numberEntry;
	}

	/**
	 * "0" gives false, "1" gives true, and any other integer also gives false. Null or non-numeric
	 * text throws NumberFormatException.
	 */
	private boolean converseStringToBool(String intStr) {
		boolean result = false;
		int value = Integer.valueOf(intStr).intValue();
		if (value == 0) {
			result = false;
		} else if (value == 1) {
			result = true;
		}
		return result;
	}

	/**
	 * Lenient parse that returns 0 for null or unparsable text instead of throwing.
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
	 * Only ParamCombo entries are emptied, and the name and translation maps are left as they are.
	 */
	private void clearListOfParamCombo() {
		Object obj;
		ParamCombo paramCombo;
		for (Iterator<JComponent> iter = paramCombMap.values().iterator(); iter.hasNext();) {
			obj = iter.next();
			if (obj instanceof ParamCombo) {
				paramCombo = (ParamCombo) obj;
				paramCombo.removeAllItems();
			}
		}
	}

	/**
	 * The prefix of each ListParams line chooses the target. A DeviceType line stores the text
	 * after its first '='. Media and FitMedia lines use the same name and display split as
	 * addParamList, but store the dimension text in the size maps. Lines with an unknown prefix
	 * are ignored.
	 */
	private void setListParamMap(String line) {
		if (line.startsWith("DeviceType")) {
			deviceName = line.substring(line.indexOf('=') + 1);
		} else if (line.startsWith("Media|")) {// PaperSize
			String name = line.substring(line.indexOf('=') + 1, line.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf('=') + 1);
			BasicSet_PaperSizeMap.put(name, dimension);
			// The BASIC_PaperSize combo must already be registered, because it is used without a
			// null check.
			ParamCombo paperCombo = (ParamCombo) paramCombMap.get("BASIC_PaperSize");
			if (!paperCombo.haseItem(name)) {
				paperCombo.addItem(name);
			}
			paperCombo.setDoubleName(false);
		} else if (line.startsWith("FitMedia|")) {// FitPaperSize
			String name = line.substring(line.indexOf('=') + 1, line.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf('=') + 1);
			BasicSet_FitPaperSizeMap.put(name, dimension);
			ParamCombo paperCombo = (ParamCombo) paramCombMap.get("BASIC_FitPaperSize");
			// SAMEAS is added before the first fit size, so it stays the top item of the
			// fit-paper-size combo.
			if (!paperCombo.haseItem(SAMEAS)) {
				paperCombo.addItem(SAMEAS);
			}
			if (!paperCombo.haseItem(name)) {
				paperCombo.addItem(name);
			}
			paperCombo.setDoubleName(false);
		} else if (line.startsWith("InputTray|")) {// In paper
			addParamList(line, "BASIC_InPaper", false);
		} else if (line.startsWith("OutputTray|")) {// Out paper
			addParamList(line, "BASIC_OutPaper", false);
		} else if (line.startsWith("Duplex|")) {// DoubleFace
			addParamList(line, "BASIC_DoubleFace", true);
		} else if (line.startsWith("Staple|")) {// Staple
			addParamList(line, "BASIC_Staple", false);
		} else if (line.startsWith("Punch|")) {// Punch
			addParamList(line, "BASIC_Punch", false);
		} else if (line.startsWith("FoldStitch|")) {// FoldType
			addParamList(line, "BASIC_FoldType", false);
		} else if (line.startsWith("NamePolicy|")) {// NamePolicy
			addParamList(line, "BASIC_NamePolicy", true);
		} else if (line.startsWith("Resolution|")) {// Resolution
			addParamList(line, "RIP_Resolution", false);
		} else if (line.startsWith("ColorMode|")) {// ColorModel
			addParamList(line, "IMAGE_ColorModel", true);
		} else if (line.startsWith("DeviceFrequency|")) {// Frequency
			addParamList(line, "BASIC_ScreenFrequency", false);
		} else if (line.startsWith("DotShape|")) {// DotShape
			addParamList(line, "IMAGE_Dotshape", false);
		} else if (line.startsWith("OverPrintMode|")) {// OverPrintMode
			addParamList(line, "RIP_ImageWisp", true);
		} else if (line.startsWith("ShadingQuality|")) {// QualityShadingMode
			addParamList(line, "RIP_ShadowQuality", true);
		} else if (line.startsWith("PaperType|")) {// paperTypeDisply
			// Paper-type and print-type lines feed both the front and back combos and also fill
			// the translation maps that the inserts table uses.
			addParamList(line, "Konica_FrontPaperType", false);
			addParamList(line, "Konica_BackPaperType", false);
			setPaperMap(line);
		} else if (line.startsWith("PrintType|")) {// PrintType
			addParamList(line, "Konica_FrontPrintType", true);
			addParamList(line, "Konica_BackPrintType", true);
			setPrintMap(line);
		} else if (line.startsWith("FrontMarkType|")) {// FrontMarkType
			addParamList(line, "ADVANCED_FrontMarkType", true);
		} else if (line.startsWith("BackMarkType|")) {// BackMarkType
			addParamList(line, "ADVANCED_BackMarkType", true);
		} else if (line.startsWith("Finisher|")) {// Finisher
			addParamList(line, "DEVICESELECT_Finisher", false);
		}
	}

	/**
	 * Empties the inserts and numbering tables, if they are registered with those models, so that
	 * the rows added by the following setParamsToView replace the old ones.
	 */
	public void refreshTable() {
		JComponent insertComp = getComponent("Konica_InsertsCover");
		if (insertComp instanceof JTable) {
			JTable table = (JTable) insertComp;
			TableModel model = table.getModel();
			if (model instanceof CoversFactory.InsertsCoverTableModel) {
				CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
				insertModel.emptyData();
			}
		}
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
	 * Uses the same name and display split as addParamList and fills both directions. A repeated
	 * display name or internal name overwrites the earlier mapping.
	 */
	private void setPaperMap(String line) {
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin + 1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		paperTypeDisplyMap.put(displyName, name);
		paperTypeNameMap.put(name, displyName);
	}

	/**
	 * Same as setPaperMap, but for the print-type maps.
	 */
	private void setPrintMap(String line) {
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin + 1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		printTypeDisplyMap.put(displyName, name);
		printTypeNameMap.put(name, displyName);
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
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

	/**
	 * Casts the parent view to its device-specific view class and returns that view's
	 * fit-paper-size combo. It throws if the parent is unset or is of another view type.
	 */
	public ParamCombo getFilterMediaBox() {
		return ((Oce) getParent()).outputPane.fitPaperSizeCombo;
	}

}
