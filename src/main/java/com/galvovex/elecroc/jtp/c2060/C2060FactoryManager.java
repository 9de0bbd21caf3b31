/*
 * Binds the controls of a print-scheme editor to an INI-style parameter set, in both directions.
 * loadParam must run first: it clears and refills the option lists from the ListParams section and
 * records which display name belongs to which stored key. setParamsToView then walks each section
 * of a parameter set and pushes every value into the control registered under the same key.
 * getParamsFromView reads the controls back, converts them to stored form and adds a few fixed
 * values. Controls are registered by name through putComp and putParamCombo, and conversion
 * between stored text and control state happens in getValue and setValue.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtil;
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

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Described:	管理C2060套打方案界面各页面上控件
 */
public class C2060FactoryManager extends FactoryManager {
	/**
	 * Owning view, set by setParent; its colour-correction pane and its missing-value and
	 * null-value lists are used directly during loading and saving.
	 */
	private FounderC2060 parent;
	/**
	 * Maps each paper-size display name to a "width height" string: millimetres for entries read
	 * from Media lines, display units for the custom entry (see setPaperCustomValue).
	 */
	private HashMap<String, String> BasicSet_PaperSizeMap = new HashMap<String, String>();
	private HashMap<String, String> BasicSet_FitPaperSizeMap = new HashMap<String, String>();
	
	private String deviceName = "";
	
	private int colorAdjustStatus;
	private int iccStatus;
	
	/**
	 * Display name to stored key, used when saving the inserted-sheet table; paperTypeNameMap
	 * holds the reverse direction for loading. Both are filled only from PaperType lines.
	 */
	private HashMap<String,String> paperTypeDisplyMap = new HashMap<String,String>();//显示到多纸种定义的map
	private HashMap<String,String> printTypeDisplyMap = new HashMap<String,String>();
	/**
	 * Stored key to display name, used when the inserted-sheet string is read back into coverList;
	 * the print-type maps are filled from both PrintType and PICoverTray lines.
	 */
	private HashMap<String,String> paperTypeNameMap = new HashMap<String,String>();//显示到多纸种定义的map
	private HashMap<String,String> printTypeNameMap = new HashMap<String,String>();

	private BasicSetFactory basicFactory;
	private ColorCorrectionFactory colorCorrectionFactory;
	private GraphicsFactory graphicFactory;
	private RipFactory ripFactory;
	private TotalSetFactory totalFactory;
	
	/**
	 * Parameter set given to the last loadParam call; getParamValueByName and getXmlParams read
	 * from it.
	 */
	private INIData xmlParams;//参数
	/**
	 * While true, the next setParamsToView empties the inserted-sheet and numbering tables before
	 * filling them; setListParam, loadParamEnd and setFirst set it back to true.
	 */
	private boolean isFirst = true;
	//定义保存整个套打方案界面功能控件的map
	private HashMap<String, JComponent> compMap = new HashMap<String, JComponent>();
	//定义保存数据源相关的控件
	private HashMap<String, JComponent> paramCombMap = new HashMap<String, JComponent>();

	private int finisherType;
	private int jtpID;
	private boolean initEnd;
	
	/**
	 * Separator between the fields of one numbering entry; getValue writes it and
	 * getNumEntryByNumParams splits on it, so both must use this same character.
	 */
	static char FLAG = 9;
	
	private String xmlFileName = "";
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	
	/**
	 * Flat list of triples (page, paper-type display name, print-type display name) built by
	 * setParamsToView from the stored inserted-sheet string and handed to the table model.
	 */
	private Vector<String> coverList;
	
	public HashMap<String, JComponent> getCompMap() {
		return compMap;
	}

	public JComponent getComponent(String name){
		return compMap.get(name);
	}
	
	//将界面上显示的组件放在一个map
	public void putComp(String name , JComponent comp){
		compMap.put(name, comp);
	}
	
	//通过组件获取组件的名字
	public String getNameByComponent(JComponent comp) {
		// Reverse lookup by identity (==), not equals. Returns "" when the component was never
		// registered, and if one component sits under two names, the name found depends on HashMap
		// iteration order.
		String compName = "";
		boolean contain = compMap.containsValue(comp);
		if(contain)
		{
			Iterator<String> keyIter = compMap.keySet().iterator();
			while (keyIter.hasNext()) {
				String name = String.valueOf(keyIter.next());
				if (compMap.get(name)==comp){
					compName = name;
					break;
				}
			}
		}
		return compName;
	}
	
	/**
	 * Registers a combo whose items come from ListParams lines; only these combos are emptied by
	 * clearListOfParamCombo and filled by addParamList.
	 */
	public void putParamCombo(String name , JComponent listCombo) {
		paramCombMap.put(name, listCombo);
	}
	
	//读取数据源
	@Override
	public void loadParam(INIData data){
		// The order matters: the lists are emptied, refilled from ListParams, and only then does
		// loadParamEnd read custom paper sizes from the newly stored data. setParamsToView depends
		// on the lists and type maps built here.
		this.xmlParams = data;
		this.initEnd = false;
		this.clearListOfParamCombo();
		this.setListParam(data);
		this.loadParamEnd();
	}

	/**
	 *套打方案参数显示到界面
	 */
	public void setParamsToView(INIData data){
		
		// initEnd is set to false here and not set back to true by this method.
		this.initEnd = false;
		parent.getMissingValueList().clear(); //缺数据的情况
		parent.getNullValueList().clear(); //下拉列表中无数据的情况
		String value = " ";
		// A fresh list on each call, so the triples of an earlier parameter set are not carried
		// over.
		coverList = new Vector<String>();
		
		//纸张宽高转换为显示单位
		value = data.get("JTPParams_BasicSet", "BASIC_PaperWidth");
		// Stored paper sizes are in the save unit; the shared static fields on BasicSetFactory
		// receive them converted to the unit chosen in SystemParam. getParamsFromView updates the
		// same two fields.
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.widthValue = fValue;
		value = data.get("JTPParams_BasicSet", "BASIC_PaperHeight");
		String fValue2 = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue2;
		
		// An empty value leaves the previous iccStatus untouched; a non-numeric one throws
		// NumberFormatException.
		value = data.get("JTPParams_ColorCorrection", "COLORCORRECTION_UseIccCheck");
		if(value.length() > 0)
			iccStatus = Integer.parseInt(value);
		
		//加载追纸页数据到界面表格
		value = data.get("Konica_SubCovers", "Konica_InsertsCover");
		// Skips a missing value and one that is blank after trimming, e.g. " ".
		if(value != null && !value.trim().equalsIgnoreCase(" ".trim())) {
			// Entries are joined with a form feed, and each one starts with one (see getValue), so
			// the first piece of the split is empty and is skipped below. For "\f3;k1;k2" the
			// single entry gives page "3" and the display names mapped from k1 and k2; an unknown
			// key adds null to coverList.
			String[] values = value.split("\f");
			for (int i = 0; i < values.length; i++) {
				String info = values[i];
				if (info.length() == 0) continue;
				String[] infos = info.split(";");
				String page = infos[0];
				String paperType = this.paperTypeNameMap.get(infos[1]);
				String printType = this.printTypeNameMap.get(infos[2]);
				coverList.addElement(page);
				coverList.addElement(paperType);
				coverList.addElement(printType);
			}
		}
		// Tables are emptied only on the first call after a load; later calls add rows without
		// emptying them first.
		if(this.isFirst) {
			this.refreshTable();
			this.isFirst = false;
		}
		
		// Sections are applied in this order, so when two sections set the same control, the later
		// one wins.
		setParamsToView(data, "JTPParams_BasicSet");
		setParamsToView(data, "JTPParams_Rip");
		setParamsToView(data, "JTPParams_Image");
		setParamsToView(data, "Konica_Covers");
		setParamsToView(data, "Konica_SubCovers");
		setParamsToView(data, "JTPParams_Advanced");
		setParamsToView(data, "JTPParams_AutoNumber");
		setParamsToView(data, "AutoNumber_NumberSet");
		setParamsToView(data, "JTPParams_ColorCorrection");
		setParamsToView(data, "JTPParams_DeviceSelect");

		// These four values are applied once more after all sections, so the width and height
		// fields end with the stored values, whatever earlier steps set.
		setCompValue(data, "BASIC_PaperWidth");
		setCompValue(data, "BASIC_PaperHeight");
		setCompValue(data, "BASIC_FitPaperWidth");
		setCompValue(data, "BASIC_FitPaperHeight");
		// Must come after the sections above, because it reads the selection that was just set on
		// the input-device combo.
		resetInPaperCombo();

	}
	
	private void setCompValue(INIData data,String key)
	{
		// Reads the key from the basic-settings section only; a key with no registered control
		// passes null to setValue, which then does nothing.
		JComponent comp = this.compMap.get(key);		
		String value = data.get("JTPParams_BasicSet", key);
		setValue(comp, value);
	}
	
	/*
		初始化完成之后，通过迭代法给界面赋值。
	*/
	private void setParamsToView(INIData data,String sectionName){
		
		// Holds the COLORCORRECTION_Graphic value seen so far in this section. The Image branch
		// below can only see it if Graphic comes before Image in the section's insertion order, as
		// getParamsFromView writes them.
		String Graphic = "";
		String value = " ";
		//设置非数据源相关组件
		LinkedHashMap<String, String> hashTable = data.getSection(sectionName);
		if (hashTable!=null) {
			Iterator<Map.Entry<String, String>> iter = hashTable.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String paramKey = entry.getKey();
				// Keys that need more than a plain setValue are handled first and end with
				// continue, so they never reach the generic lookup further down.
				String param = data.get(sectionName, paramKey);
				
				if(paramKey.equals("COLORCORRECTION_SPOT")){
					if(param.length()==0){
						parent.colorCorrectionPane.box.setSelectedIndex(0);
						continue;
					}
					else if(param.equalsIgnoreCase("None")){
						parent.colorCorrectionPane.box.setSelectedIndex(0);
						continue;
					}else{
						// Keeps the text between the last backslash and the last dot, e.g.
						// "a\\b\\Red.spt" gives "Red". getParamsFromView rebuilds the full name
						// from the selected item.
						param = param.substring(param.lastIndexOf('\\')+1, param.lastIndexOf('.'));
						parent.colorCorrectionPane.box.setSelectedItem(param);
						continue;
					}
				}
				
				/*根据图像/图形设置选择对应的彩黑色选项框*/
				if(paramKey.equals("COLORCORRECTION_Image")){	//颜色校正-图像
					// Reverses the save rule: index 0 stores Graphic 0 and Image 0, index 1 stores
					// Graphic 1 and Image 1, index 2 stores Graphic 1 and Image 0. So Image "1"
					// selects 1, otherwise Graphic "1" selects 2, and anything else selects 0.
					if(param.equals("1")){
						parent.colorCorrectionPane.blackBox.setSelectedIndex(1);
						continue;
					}
					else if(Graphic.equals("1")){
						parent.colorCorrectionPane.blackBox.setSelectedIndex(2);
						continue;
					}
					else{
						parent.colorCorrectionPane.blackBox.setSelectedIndex(0);
						continue;
					}
				}else if(paramKey.equals("COLORCORRECTION_Graphic")){
					// Only "0" changes the box here; "1" is remembered and resolved when the Image
					// key is reached.
					Graphic = param;
					if(param.equals("0")){	//彩色
						parent.colorCorrectionPane.blackBox.setSelectedIndex(0);
					}
					continue;
				}
				
				//CMF设置
				if (paramKey.equals("COLORCORRECTION_CMF")){
					// setStatus is called before the combo selection is changed. An empty value
					// selects the first item, which getParamsFromView saves back as "".
					parent.colorCorrectionPane.setStatus();
					if (param.isEmpty()) {
						param = "None";
						parent.colorCorrectionPane.cmfCombo.setSelectedIndex(0);
						continue;
					}
					else {
				        // Only the file name after the last backslash is matched, ignoring case; a
				        // value without a backslash is used whole.
				        String name = param.substring(param.lastIndexOf('\\')+1);
						parent.colorCorrectionPane.cmfCombo.setSelectedItemIgnoreCase(name);
						continue;	
					}
				}
				// Stored as "from to": "1 -1" selects the all-pages button, and e.g. "3 10"
				// selects the custom button and fills 3 and 10. A value that does not split into
				// exactly two parts changes nothing.
				if (paramKey.equalsIgnoreCase("BASIC_PageRange")){
					String []args = param.split(" ");
					if (args!=null && args.length == 2){
						// The radio buttons are selected directly; whether selecting one clears
						// the other depends on how they are grouped elsewhere.
						if (args[1].equals("-1")) {
							JRadioButton allButton = (JRadioButton) this.compMap.get("BASIC_RangeAll");
							allButton.setSelected(true);
						}
						else{
							JRadioButton partBtn = (JRadioButton) this.compMap.get("BASIC_RangeCustom");
							partBtn.setSelected(true);
							
							JTextField from = (JTextField) this.compMap.get("BASIC_RangeFrom");
							from.setText(args[0]);
							
							JTextField to = (JTextField) this.compMap.get("BASIC_RangeTo");
							to.setText(args[1]);
						}
					}
					continue;
				}
				if(paramKey.equals("COLORCORRECTION_Inching")) {//校正文件的设置
					if (param.isEmpty()) {
						param = "None";
						parent.colorCorrectionPane.calCombo.setSelectedIndex(0);
						continue;
					}
					else {
				        String name = param.substring(param.lastIndexOf('\\')+1);
						parent.colorCorrectionPane.calCombo.setSelectedItemIgnoreCase(name);
						continue;	
					}
				}
				
				// Every NumberParams0, NumberParams1 and so on maps to the one numbering table,
				// and each call to setValue adds one row to it.
				if(paramKey.startsWith("NumberParams")){
					paramKey = "NumberParams";
				}
				JComponent comp = this.compMap.get(paramKey);
				if (comp!=null){
					value = param;
					//颜色模式
					if(paramKey.equalsIgnoreCase("IMAGE_ColorModel"))
					{
						// For these two device names, the combo filters its colour modes and then
						// applies the value; other devices select the value directly.
						if(deviceName.equalsIgnoreCase("D5060")||deviceName.equalsIgnoreCase("D5100"))
						{
							ParamCombo colorCombo = (ParamCombo)comp;
							//过滤后需要把正确的值设置进去
							colorCombo.resetColorModeForC2060_D5060(value);
						}
						else{
							ParamCombo colorCombo = (ParamCombo)comp;
							colorCombo.setSelectedValue(value);
						}
					}
					else setValue(comp, value);
				}
				
				//添加追纸页数据
				if(comp instanceof JTable) {//将数据加载到表格中
					// Setting the value of a JTable with the inserted-sheet model does nothing in
					// setValue; the rows come from coverList, which was built before the sections
					// were walked.
					JTable table = (JTable) comp;
					TableModel model = table.getModel();
					// Only the inserted-sheet model gets coverList; the numbering table has
					// already had its row added by setValue.
					if(model instanceof CoversFactory.InsertsCoverTableModel) {
						CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
						insertModel.addInsertsData(coverList);
					}
				}
			}
		} 
	}
	
	
	public void setListParam(INIData data){
		this.isFirst = true;
		this.initEnd = false;
		// ListParams holds a count under "number" and lines Param1 up to ParamN; a missing or
		// non-numeric count throws NumberFormatException.
		int size = Integer.valueOf(data.get("ListParams", "number")).intValue();		
		for (int i=1; i<= size; i++){
			String param = data.get("ListParams", "Param"+i);
			setListParamMap(param);
		}
	}
	
	/*
	 *classify which paramCombo the attribute belong to
	 *
	 */
	private void setListParamMap(String line){
		// The device name is everything after the first '='; unlike the other branches, this
		// prefix has no '|' after it.
		if (line.startsWith("DeviceType")){ 
			this.deviceName = line.substring(line.indexOf('=')+1);

		}
		else if (line.startsWith("Media|")){
			// Both cuts work on the whole line. For "Media|n=A4|s=210 297" the name is the text
			// between the first '=' and the last '|', "A4", and the dimension is everything after
			// the last '=', "210 297".
			String name = line.substring(line.indexOf('=')+1, line.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf('=')+1);
			BasicSet_PaperSizeMap.put(name, dimension);
			ParamCombo paperCombo = (ParamCombo)this.paramCombMap.get("BASIC_PaperSize");
			// The map entry is overwritten every time, but the combo item is added only once per
			// name.
			if(!paperCombo.haseItem(name))
				paperCombo.addItem(name);
			// Paper-size combos are switched to single-name mode, so getValue saves the display
			// text itself rather than a mapped key.
			paperCombo.setDoubleName(false);
		}
		else if (line.startsWith("FitMedia|")){
			ParamCombo paperCombo = (ParamCombo)this.paramCombMap.get("BASIC_FitPaperSize");
			
			// Unlike the Media branch, a missing fit-paper combo is tolerated, and then the size
			// map is not filled either.
			if(paperCombo != null){
				String name = line.substring(line.indexOf('=')+1, line.lastIndexOf('|'));
				String dimension = line.substring(line.lastIndexOf('=')+1);
				BasicSet_FitPaperSizeMap.put(name, dimension);
				if(!paperCombo.haseItem(name))
					paperCombo.addItem(name);
				paperCombo.setDoubleName(false);
			}
			
		}
		else if (line.startsWith("DotShape|")){
			// isIndex false makes getValue save the mapped key for double-name combos; isIndex
			// true, as for print size, saves the selected position instead.
			addParamList(line, "IMAGE_Dotshape", false);
		}
		else if (line.startsWith("DotShape2|")){
			addParamList(line, "IMAGE_Dotshape2", false);
		}
		else if (line.startsWith("Resolution|")){
			addParamList(line, "RIP_Resolution", false);
		}
		else if (line.startsWith("ImageRaster|")){
			addParamList(line, "BASIC_ImageRaster", false);
		}
		else if (line.startsWith("OutputMode|")){
			addParamList(line, "IMAGE_OutputMode", false);
		}
		
		else if (line.startsWith("ColorMode|")){
			addParamList(line, "IMAGE_ColorModel", false);
		}
		else if (line.startsWith("Rotate|")){//image rotation
			addParamList(line, "IMAGE_RoteAngle", false);
		}
		//RIP_SET
		else if (line.startsWith("OverPrintMode|")){//over print mode
			addParamList(line, "RIP_ImageWisp", false);
		}
		else if (line.startsWith("ShadingQuality|")){//shadow quality
			addParamList(line, "RIP_ShadowQuality", false);
		}
		else if (line.startsWith("TargetObject|")){//graphic/image
			addParamList(line, "RIP_TargetObject", false);
		}
		else if (line.startsWith("PrintSize|")){//print size
			addParamList(line, "BASIC_PrintSize", true);
		}
		else if (line.startsWith("InputTray|")){//input tray
			addParamList(line, "BASIC_InPaper", false);
		}
		else if (line.startsWith("PaperWeight|")){//paper weight
			addParamList(line, "BASIC_PaperWeight", false);
		}
		else if (line.startsWith("PaperMediumType|")){//paper medium type
			addParamList(line, "BASIC_PaperMediumType", false);
		}
		//NamePolicy
		else if(line.startsWith("NamePolicy|")){
			addParamList(line, "BASIC_NamePolicy", false);
		}
		//PUNCH
		else if(line.startsWith("Punch|")){
			addParamList(line, "BASIC_Punch", false);
		}
		////////////////////////////////////////////////////
		// Output Params
		else if (line.startsWith("OutputTray|")){
			addParamList(line, "BASIC_OutPaper", false);
		}
		//double side
		else if (line.startsWith("Duplex|")){
			addParamList(line, "BASIC_DoubleFace", false);
		}
		//staple
		else if (line.startsWith("Staple|")){
			addParamList(line, "BASIC_Staple", false);
		}
		//print order
		else if (line.startsWith("PrintOrder|")){
			addParamList(line, "BASIC_PrintOrder", false);
		}
		else if (line.startsWith("FoldStitch|")){
			addParamList(line, "BASIC_FoldType", false);
		}
		////////////////////////////////////////////////////
		
		else if (line.startsWith("ColorIntent|")){
			// One list line feeds three combos, each of which keeps its own display-to-key
			// mapping.
			addParamList(line, "COLORCORRECTION_Present", false);
			addParamList(line,"COLORCORRECTION_RgbPresent",false);
			addParamList(line,"COLORCORRECTION_CmykPresent",false);
			
		}
		else if (line.startsWith("InkAmount|")){
		}
		else if (line.startsWith("PaperType|")){
			// Front and back combos share the options, and setPaperMap records both directions for
			// the inserted-sheet table.
			addParamList(line, "Konica_FrontPaperType", false);
			addParamList(line, "Konica_BackPaperType", false);
			setPaperMap(line);
		} 
		else if (line.startsWith("PrintType|")){
			addParamList(line, "Konica_FrontPrintType", false);
			addParamList(line, "Konica_BackPrintType", false);
			setPrintMap(line);
		}
		else if (line.startsWith("PICoverTray|")){
			addParamList(line, "Konica_PICoverFront", false);
			addParamList(line, "Konica_PICoverBack", false);
			// Cover-tray lines also go into the print-type maps, so a display name used in both
			// would resolve to whichever line came last.
			setPrintMap(line);
		}
		else if (line.startsWith("Finisher|")){
			addParamList(line, "DEVICESELECT_Finisher", false);
		}
		else if (line.startsWith("InputDevice|")){
			// Input devices are saved by position; resetInPaperCombo reads this combo's selected
			// value to choose the tray list.
			addParamList(line, "DEVICESELECT_InputTray", true);
		}
		//frontmark--backmark
		else if (line.startsWith("FrontMarkType|")){
			addParamList(line, "ADVANCED_FrontMarkType", true);
		}
		else if (line.startsWith("BackMarkType|")){
			addParamList(line, "ADVANCED_BackMarkType", true);
		}

		//Punch device
		else if(line.startsWith("PunchDevice|")){
			addParamList(line, "DEVICESELECT_Punch", false);
		}
	}
	
	/**
	 * Marks loading finished. isFirst is set again so that the next setParamsToView empties the
	 * tables.
	 */
	private void loadParamEnd(){
		this.isFirst = true;
		this.initEnd = true;
		this.setPaperCustomValue();
	}
	
	//通过设置纸张下拉菜单的长,宽来设置和保存纸张自定义的宽度和长度
	private void setPaperCustomValue(){
		
		// Compares with the localized word for custom; only that entry is rewritten.
		String paperValue = this.getParamValueByName("JTPParams_BasicSet", "BASIC_PaperSize");
		if(paperValue.equals(param.getResourceString("word.custom"))){
			String width = this.getParamValueByName("JTPParams_BasicSet", "BASIC_PaperWidth");
			width = Unit.parseToDisplayData(systemParam.getUnitType(),width);
			String height = this.getParamValueByName("JTPParams_BasicSet", "BASIC_PaperHeight");
			height = Unit.parseToDisplayData(systemParam.getUnitType(),height);

			// The custom entry is stored in display units, not millimetres, which is why
			// getParamsFromView does not convert it from millimetres.
			BasicSet_PaperSizeMap.remove(paperValue);
			BasicSet_PaperSizeMap.put(paperValue, width+" "+height);
		}
		String fitPaperValue = this.getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperSize");
		if(fitPaperValue.equals(param.getResourceString("word.custom"))){
			String width = this.getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperWidth");
			width = Unit.parseToDisplayData(systemParam.getUnitType(),width);
			String height = this.getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperHeight");
			height = Unit.parseToDisplayData(systemParam.getUnitType(),height);

			BasicSet_FitPaperSizeMap.remove(fitPaperValue);
			BasicSet_FitPaperSizeMap.put(fitPaperValue, width+" "+height);
		}
	}


	public String getParamValueByName(String sectionName, String paramName)
	{
		// Returns "" before the first loadParam; callers compare the result with equals, so it
		// must not be null.
		if(xmlParams != null)
			return xmlParams.get(sectionName, paramName);
		else return "";
	}

	public boolean saveParamsFromView(String aspName, String xmlFileName){
		boolean bret = true;
		return bret;
	}

	/**
	 * 获取纸张大小列表信息
	 * @return BasicSet_PaperSizeMap
	 */
	public HashMap<String, String> getPaperSizeListMap() {
		return BasicSet_PaperSizeMap;
	}
	

	public HashMap<String, String> getFitPaperSizeListMap() {
		return BasicSet_FitPaperSizeMap;
	}
	/*
		从界面收集参数并导出为字符串
	*/
	public String getParamsFromView(){
		// Keys are added section by section, and fixed values are mixed in with those read from
		// the controls.
		INIFileAccessor data = new INIFileAccessor();
		
		String paperSize = this.getValueByName("BASIC_PaperSize");
		data.add("JTPParams_BasicSet", "BASIC_PaperSize", paperSize );
		data.add("JTPParams_BasicSet", "BASIC_PaperWidth", this.getValueByName("BASIC_PaperWidth") );
		data.add("JTPParams_BasicSet", "BASIC_PaperHeight", this.getValueByName("BASIC_PaperHeight") );
		data.add("JTPParams_BasicSet", "BASIC_PrintSize", this.getValueByName("BASIC_PrintSize") );
		data.add("JTPParams_BasicSet", "BASIC_Punch", this.getValueByName("BASIC_Punch") );
		
		// The fit-paper size is saved as the current paper-size name, and its width and height are
		// taken from the fit-paper map entry under that same name.
		data.add("JTPParams_BasicSet","BASIC_FitPaperSize",paperSize);
		
		// String.valueOf turns a missing entry into the text "null", which is then tested with
		// StringUtil.isNull.
		String fitPaperSizeValue = String.valueOf(BasicSet_FitPaperSizeMap.get(paperSize));

		if(!StringUtil.isNull(fitPaperSizeValue)){
			// The entry is "width height" in millimetres, e.g. "210 297" gives 210 and 297, except
			// the custom entry, which is already in the display unit. Each part is brought to the
			// display unit and then converted to the save unit. An empty part is saved as "0".
			String width = fitPaperSizeValue.substring(0,fitPaperSizeValue.indexOf(" "));
			
			if(!StringUtil.isNull(width)){
				float widthF = Float.parseFloat(width);
				String fitPaperWidth = paperSize.equals(param.getResourceString("word.custom")) ? width : String.valueOf(Unit.mmToDisplayValue(systemParam.getUnitType(), widthF));
				String saveFitPaperWidth = Unit.parseToSaveData(this.systemParam.getUnitType(), fitPaperWidth);
				
				data.add("JTPParams_BasicSet","BASIC_FitPaperWidth",saveFitPaperWidth);
			} else
				data.add("JTPParams_BasicSet","BASIC_FitPaperWidth","0");
			
			String height = fitPaperSizeValue.substring(fitPaperSizeValue.indexOf(" ")+1);
			
			if(!StringUtil.isNull(height)){
				float heightF = Float.parseFloat(height);
				String fitPaperHeight = paperSize.equals(param.getResourceString("word.custom")) ? height : String.valueOf(Unit.mmToDisplayValue(systemParam.getUnitType(), heightF));
				String saveFitPaperHeight = Unit.parseToSaveData(this.systemParam.getUnitType(), fitPaperHeight);
				
				data.add("JTPParams_BasicSet","BASIC_FitPaperHeight",saveFitPaperHeight);
			} else
				data.add("JTPParams_BasicSet","BASIC_FitPaperHeight","0");
		} else {
			data.add("JTPParams_BasicSet","BASIC_FitPaperWidth","0");
			data.add("JTPParams_BasicSet","BASIC_FitPaperHeight","0");
		}
		
		data.add("JTPParams_BasicSet", "BASIC_CopyAmount", this.getValueByName("BASIC_CopyAmount") );
		data.add("JTPParams_BasicSet", "BASIC_OutPaper", this.getValueByName("BASIC_OutPaper") );
		data.add("JTPParams_BasicSet", "BASIC_InPaper", this.getValueByName("BASIC_InPaper") );
		data.add("JTPParams_BasicSet", "BASIC_DoubleFace", this.getValueByName("BASIC_DoubleFace") );
		data.add("JTPParams_BasicSet", "BASIC_PrintOrder", this.getValueByName("BASIC_PrintOrder") );
		data.add("JTPParams_BasicSet", "BASIC_FoldType", this.getValueByName("BASIC_FoldType") );
		data.add("JTPParams_BasicSet", "BASIC_Saddle", this.getValueByName("BASIC_Saddle") );
		data.add("JTPParams_BasicSet", "BASIC_Trim", this.getValueByName("BASIC_Trim") );
		data.add("JTPParams_BasicSet", "BASIC_Staple", this.getValueByName("BASIC_Staple") );
		//C2060 Name Policy
		data.add("JTPParams_BasicSet", "BASIC_NamePolicy", this.getValueByName("BASIC_NamePolicy") );
		data.add("JTPParams_BasicSet", "BASIC_Collate", this.getValueByName("BASIC_Collate") );
		data.add("JTPParams_BasicSet", "BASIC_Offset", this.getValueByName("BASIC_Offset") );
		data.add("JTPParams_BasicSet", "BASIC_SupportDotProof", this.getValueByName("BASIC_SupportDotProof") );
		data.add("JTPParams_BasicSet", "BASIC_ColoredPaper", this.getValueByName("BASIC_ColoredPaper") );
		data.add("JTPParams_BasicSet", "BASIC_PunchedPaper", this.getValueByName("BASIC_PunchedPaper") );
		data.add("JTPParams_BasicSet", "BASIC_IsRPaper", this.getValueByName("BASIC_IsRPaper") );
		data.add("JTPParams_BasicSet", "BASIC_FitIsRPaper", this.getValueByName("BASIC_FitIsRPaper") );
		data.add("JTPParams_BasicSet", "BASIC_ImageRaster", this.getValueByName("BASIC_ImageRaster") );
		data.add("JTPParams_BasicSet", "BASIC_PaperWeight", this.getValueByName("BASIC_PaperWeight") );
		data.add("JTPParams_BasicSet", "BASIC_PaperMediumType", this.getValueByName("BASIC_PaperMediumType") );
		data.add("JTPParams_BasicSet", "BASIC_SeparaterPaper", this.getValueByName("BASIC_SeparaterPaper") );
		data.add("JTPParams_BasicSet", "BASIC_SplitCount", this.getValueByName("BASIC_SplitCount") );
		
		// "1 -1" is the all-pages form that setParamsToView recognises; the custom form joins the
		// two text fields unchecked.
		String range = "1 -1";
		JRadioButton partButton = (JRadioButton)this.compMap.get("BASIC_RangeCustom");
		if (partButton.isSelected()){
			range = this.getValueByName("BASIC_RangeFrom") + " " + this.getValueByName("BASIC_RangeTo");
		}
		data.add("JTPParams_BasicSet", "BASIC_PageRange", range );
		
		//RIP参数
		data.add("JTPParams_Rip", "RIP_OverParam", this.getValueByName("RIP_OverParam") );
		data.add("JTPParams_Rip", "RIP_ImageWisp", this.getValueByName("RIP_ImageWisp") );
		data.add("JTPParams_Rip", "RIP_BlackPlate", this.getValueByName("RIP_BlackPlate") );
		data.add("JTPParams_Rip", "RIP_OverLineAjust", this.getValueByName("RIP_OverLineAjust") );
		data.add("JTPParams_Rip", "RIP_ShadowQuality", this.getValueByName("RIP_ShadowQuality") );
		data.add("JTPParams_Rip", "RIP_LineWidthAjust", this.getValueByName("RIP_LineWidthAjust") );
		data.add("JTPParams_Rip", "RIP_Frequency", this.getValueByName("RIP_Frequency") );
		data.add("JTPParams_Rip", "RIP_NetShape", this.getValueByName("RIP_NetShape") );
		data.add("JTPParams_Rip", "RIP_EnhanceHalftoneText", this.getValueByName("RIP_EnhanceHalftoneText") );
		data.add("JTPParams_Rip", "RIP_TextThinning", this.getValueByName("RIP_TextThinning") );
		data.add("JTPParams_Rip", "RIP_TextSmoothing", this.getValueByName("RIP_TextSmoothing") );
		data.add("JTPParams_Rip", "RIP_TargetObject", this.getValueByName("RIP_TargetObject") );
		data.add("JTPParams_Rip", "RIP_IsSpotColorInJob", this.getValueByName("RIP_IsSpotColorInJob") );
		data.add("JTPParams_Rip", "RIP_ThickFont", this.getValueByName("RIP_ThickFont") );
		data.add("JTPParams_Rip", "RIP_GlyphThickness", this.getValueByName("RIP_GlyphThickness") );
		data.add("JTPParams_Rip", "RIP_LineAdjust", this.getValueByName("RIP_LineAdjust") );
		data.add("JTPParams_Rip", "RIP_MinDevLineWidth", this.getValueByName("RIP_MinDevLineWidth") );
		data.add("JTPParams_Rip", "RIP_Resolution", this.getValueByName("RIP_Resolution") );
		
		//图像参数
		data.add("JTPParams_Image", "IMAGE_ColorModel", this.getValueByName("IMAGE_ColorModel") );
		data.add("JTPParams_Image", "IMAGE_CyanModel", this.getValueByName("IMAGE_CyanModel") );
		data.add("JTPParams_Image", "IMAGE_MagentaModel", this.getValueByName("IMAGE_MagentaModel") );
		data.add("JTPParams_Image", "IMAGE_YellowModel", this.getValueByName("IMAGE_YellowModel") );
		data.add("JTPParams_Image", "IMAGE_BlackModel", this.getValueByName("IMAGE_BlackModel") );
		data.add("JTPParams_Image", "IMAGE_RoteAngle", this.getValueByName("IMAGE_RoteAngle") );
		data.add("JTPParams_Image", "IMAGE_MirrorEnable", this.getValueByName("IMAGE_MirrorEnable") );
		data.add("JTPParams_Image", "IMAGE_NegativeEnable", this.getValueByName("IMAGE_NegativeEnable") );
		data.add("JTPParams_Image", "IMAGE_ZoomToPaper", this.getValueByName("IMAGE_ZoomToPaper") );
		data.add("JTPParams_Image", "IMAGE_ZoomX", this.getValueByName("IMAGE_ZoomX") );
		data.add("JTPParams_Image", "IMAGE_ZoomY", this.getValueByName("IMAGE_ZoomY") );
		data.add("JTPParams_Image", "IMAGE_ObverseVertical", this.getValueByName("IMAGE_ObverseVertical") );
		data.add("JTPParams_Image", "IMAGE_ObverseHorizontal", this.getValueByName("IMAGE_ObverseHorizontal") );
		data.add("JTPParams_Image", "IMAGE_InverseHorizontal", this.getValueByName("IMAGE_InverseHorizontal") );
		data.add("JTPParams_Image", "IMAGE_InverseVertical", this.getValueByName("IMAGE_InverseVertical") );
		data.add("JTPParams_Image", "IMAGE_OutputMode", this.getValueByName("IMAGE_OutputMode") );
		data.add("JTPParams_Image", "IMAGE_OutModeWdith", this.getValueByName("IMAGE_OutModeWdith") );
		data.add("JTPParams_Image", "IMAGE_OutModeHeight", this.getValueByName("IMAGE_OutModeHeight") );
		// Written as a constant, not read from a control, as are the other fixed values in this
		// method.
		data.add("JTPParams_Image", "IMAGE_HalftoneLevels", 256);//参数选项中没有，取默认值
		data.add("JTPParams_Image", "IMAGE_Dotshape", this.getValueByName("IMAGE_Dotshape") );
		data.add("JTPParams_Image", "IMAGE_Dotshape2", this.getValueByName("IMAGE_Dotshape2") );
		data.add("JTPParams_Image", "IMAGE_DoubleColorOffset", this.getValueByName("IMAGE_DoubleColorOffset") );
	
		//插纸页
		data.add("Konica_Covers", "Konica_InterSheetEnable", this.getValueByName("Konica_InterSheetEnable") );
		
		//盖纸页的设置
		data.add("Konica_SubCovers", "Konica_FrontCoverEnable", this.getValueByName("Konica_FrontCoverEnable") );
		data.add("Konica_SubCovers", "Konica_FrontPaperType", this.getValueByName("Konica_FrontPaperType") );
		data.add("Konica_SubCovers", "Konica_FrontPrintType", this.getValueByName("Konica_FrontPrintType") );
		data.add("Konica_SubCovers", "Konica_BackCoverEnable", this.getValueByName("Konica_BackCoverEnable") );
		data.add("Konica_SubCovers", "Konica_BackPaperType", this.getValueByName("Konica_BackPaperType") );
		data.add("Konica_SubCovers", "Konica_BackPrintType", this.getValueByName("Konica_BackPrintType") );
		//追纸页数据
		data.add("Konica_SubCovers", "Konica_InsertsCover", this.getValueByName("Konica_InsertsCover") );

		// Also a constant; the advanced section otherwise takes only the 2-up setting from a
		// control.
		data.add("JTPParams_Advanced", "ADVANCED_OutputMethod", 0);
		data.add("JTPParams_Advanced", "ADVANCED_2UP", this.getValueByName("ADVANCED_2UP") );
		

		//自动编号页参数
		data.add("JTPParams_AutoNumber", "JTPParams_SetNumberEnable", this.getValueByName("JTPParams_SetNumberEnable") );
		
		// The table string looks like
		// "JTPParams_SetNumCount=2&AutoNumber_NumberSet_Section=&NumberParams0=…&NumberParams1=…".
		// The count goes to the auto-number section and each NumberParamsN goes to the number-set
		// section. The section-marker piece matches neither prefix and is dropped.
		String numberValue = this.getValueByName("NumberParams");
		String []numberValues = numberValue.split("&");
		for(int i =0; i< numberValues.length; i ++){
			String number = numberValues[i];
			int index = number.indexOf("=");
			if(index != -1){
				// The cut is at the first '=', so an entry value may itself contain '=' without
				// being split.
				if(number.startsWith("JTPParams_SetNumCount")){
					data.add("JTPParams_AutoNumber","JTPParams_SetNumCount",number.substring(index + 1));
				}
				else if(number.startsWith("NumberParams")){
					String key = number.substring(0, index);
					String param = number.substring(index + 1);
					data.add("AutoNumber_NumberSet",key,param);
				}
			}
		}
		
		//color correction参数
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CanCMF", this.getValue(parent.colorCorrectionPane.cmfCheck));
		
		// Position 0 of the combo means none and is saved as ""; setParamsToView selects position
		// 0 again when it reads "".
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CMF", parent.colorCorrectionPane.cmfCombo.getSelectedIndex()==0 ? "" : this.getValue(parent.colorCorrectionPane.cmfCombo));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_USEIMITATE", "1");
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SPOTUSE", "0");
		// The spot name is wrapped back into a relative resource path with a ".spt" extension, the
		// form that setParamsToView strips on load.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SPOT", "None".equals(parent.colorCorrectionPane.box.getSelectedItem().toString()) ? "" : "Elecroc\\Resources\\Spots\\"+parent.colorCorrectionPane.box.getSelectedItem().toString()+".spt" );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Linearization", "");
		// Graphic is written before Image so that the load side sees Graphic first; see the note
		// on the Graphic variable in setParamsToView.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Graphic", parent.colorCorrectionPane.blackBox.getSelectedIndex()==0 ? "0" : "1");
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Image", parent.colorCorrectionPane.blackBox.getSelectedIndex()==1 ? "1" : "0");
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_MinBlack", parent.colorCorrectionPane.blackBox.getSelectedIndex()==0 ? "1" : this.getValue(parent.colorCorrectionPane.minField));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Inching", parent.colorCorrectionPane.calCombo.getSelectedIndex()==0 ? "" : this.getValue(parent.colorCorrectionPane.calCombo));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_InkAllow", this.getValueByName("COLORCORRECTION_InkAllow") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_InkAmount", this.getValueByName("COLORCORRECTION_InkAmount") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_BlackHold", this.getValueByName("COLORCORRECTION_BlackHold") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ImageBlack", this.getValueByName("COLORCORRECTION_ImageBlack") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Present", this.getValueByName("COLORCORRECTION_Present") );
		//////////////////////////////////////////////////////////
		data.add("JTPParams_ColorCorrection","COLORCORRECTION_RgbPresent", this.getValueByName("COLORCORRECTION_RgbPresent") );
		data.add("JTPParams_ColorCorrection","COLORCORRECTION_CmykPresent", this.getValueByName("COLORCORRECTION_CmykPresent") );
		/////////////////////////////////////////////////////////
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CMYKICC", this.getValueByName("COLORCORRECTION_CMYKICC") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_EquipmentICC", this.getValueByName("COLORCORRECTION_EquipmentICC") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_RGBICC", this.getValueByName("COLORCORRECTION_RGBICC") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Rgb2Cmyk", this.getValueByName("COLORCORRECTION_Rgb2Cmyk") );
		//gray Linearize
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_IsProofCalibration", this.getValueByName("COLORCORRECTION_IsProofCalibration") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ProofSrcPackage", this.getValueByName("COLORCORRECTION_ProofSrcPackage") );
		
		//Simulate Paper White
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SimulatePaperWhite", this.getValueByName("COLORCORRECTION_SimulatePaperWhite") );
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_BlackHoldRange", this.getValueByName("COLORCORRECTION_BlackHoldRange") );
		data.add("JTPParams_ColorCorrection","COLORCORRECTION_YellowHold", this.getValueByName("COLORCORRECTION_YellowHold") );

		// Saved from the field, which keeps the loaded value unless setIccStatus changed it.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_UseIccCheck", iccStatus);
		//C2060套打方案一些参数固定值
		data.add("JTPParams_BasicSet","RIP_SET","1");
		data.add("JTPParams_BasicSet","CALIBRATION_SET","1");
		data.add("JTPParams_BasicSet", "OUTPUT_SET", this.getValueByName("OUTPUT_SET") );

		//Device Select Params
		data.add("JTPParams_DeviceSelect", "DEVICESELECT_Finisher", this.getValueByName("DEVICESELECT_Finisher") );
		data.add("JTPParams_DeviceSelect", "DEVICESELECT_InputTray", this.getValueByName("DEVICESELECT_InputTray") );
		data.add("JTPParams_DeviceSelect","DEVICESELECT_Punch",this.getValueByName("DEVICESELECT_Punch"));

		// Refreshes the shared static paper size from the controls, so other code reading
		// BasicSetFactory sees what was just saved.
		String value = this.getValueByName("BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.widthValue = fValue;
		value = this.getValueByName("BASIC_PaperHeight");
		String fValue2 = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue2;
		// Returns the serialized text; no file is written here.
		return data.dumpObject();
	}

	private String getValueByName(String compName){
		// A missing control or an unhandled control type gives null from getValue, which is turned
		// into "" so that every key is still written.
		String value = null;
		JComponent comp = this.compMap.get(compName);
		value = this.getValue(comp);
		if(value==null) value = "";
		return value;
	}

	public String getXmlParams(){
		// Throws NullPointerException if loadParam has not run yet.
		return this.xmlParams.dumpObject();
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
		return colorCorrectionFactory;
	}

	public void setColorCorrectionFactory(
			ColorCorrectionFactory colorCorrectionFactory) {
		this.colorCorrectionFactory = colorCorrectionFactory;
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
		return totalFactory;
	}
	
	public void setTotalFactory(TotalSetFactory totalFactory) {
		this.totalFactory = totalFactory;
	}
	
	public int getColorAdjustStatus() {
		return colorAdjustStatus;
	}
	
	public void setColorAdjustStatus(int colorAdjustStatus) {
		this.colorAdjustStatus = colorAdjustStatus;
	}
	
	public int getIccStatus() {
		return iccStatus;
	}
	
	public void setIccStatus(int iccStatus) {
		this.iccStatus = iccStatus;
	}

	public JtpParamView getParent() {
		return parent;
	}
	
	public void setParent(JtpParamView parent) {
		// The cast makes setParent fail with ClassCastException for any other kind of view.
		this.parent = (FounderC2060)parent;
	}
	
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * Turns a control's state into its stored text. Branch order matters because subclasses must
	 * be tested before their base types: ParamCombo before JComboBox, FloatField before
	 * JTextField, and JDoubleSpinner before JSpinner.
	 */
	private String getValue(JComponent paneComp) {
		//规定为各页面里的所有Component都设定了一个name(String), 通过name就可以寻找到Component.
		String value=null;
		
		if (paneComp instanceof ParamCombo){
			ParamCombo curCombo = (ParamCombo)paneComp;
			// Path combos store "path\\item"; index combos store the position, e.g. "2";
			// single-name combos store the display text; and double-name combos store the key that
			// addParamList paired with the display text.
			if (curCombo.isHasPath()) 
				value = curCombo.getPath() + "\\" + curCombo.getSelectedItem();
			else if (curCombo.isIndex()){
				int index = curCombo.getSelectedIndex();
				String name = String.valueOf(index);
				value = name;				
			}
			else if (!curCombo.isDoubleName()){
				value = (String)curCombo.getSelectedItem();
			}
			else{
				value = curCombo.getSelectedValue();
			}
		}
		else if (paneComp instanceof JCheckBox){
			JCheckBox check = (JCheckBox)paneComp;
			value = this.converseBoolToString(check.isSelected());
		}
		else if (paneComp instanceof JComboBox){
			JComboBox combo = (JComboBox)paneComp;
			int index = combo.getSelectedIndex();
			value = String.valueOf(index);
		}
		else if (paneComp instanceof FloatField){
			FloatField field = (FloatField)paneComp;
			// Blank text is saved as "0"; otherwise the display value is converted to the save
			// unit.
			if (field.getText().trim().length()>0)
				value = Unit.parseToSaveData(systemParam.getUnitType(), field.getText());
			else 
				value = "0";
		}
		else if (paneComp instanceof JTextField) {
			JTextField field = (JTextField)paneComp;
			value = field.getText();
		}
		else if (paneComp instanceof JDoubleSpinner) {
			JDoubleSpinner spinner = (JDoubleSpinner)paneComp;
			Double val = (Double)spinner.getValue();
			value = val.toString();
		}
		else if (paneComp instanceof JSpinner){
			JSpinner spinner = (JSpinner)paneComp;
			Integer in = (Integer)spinner.getValue();
			value = in.toString();
		}
		else if (paneComp instanceof SpinField){
			SpinField spinner = (SpinField)paneComp;
			Integer in = (Integer)spinner.getValue();
			value = in.toString();
		}
		else if (paneComp instanceof JRadioButton){
			JRadioButton radio = (JRadioButton)paneComp;
			value = this.converseBoolToString(radio.isSelected());
		}
		else if (paneComp instanceof MutexButtonGroup){
			MutexButtonGroup group = (MutexButtonGroup)paneComp;
			value = String.valueOf(group.getSelection());
		}
		else if (paneComp instanceof JTable){
			// Only the two table models below are serialized; any other table gives "".
			StringBuffer buf = new StringBuffer();
			JTable table = (JTable)paneComp;
			TableModel model = table.getModel();
			if(model instanceof CoversFactory.InsertsCoverTableModel) {
				CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
				int size = insertModel.getRowCount();
				for(int i = 0; i < size; i ++) {
					// Display names are turned back into stored keys; a name with no mapping is
					// written as the text "null".
					String paperType = this.paperTypeDisplyMap.get((String)insertModel.getValueAt(i, 1));
					String printType = this.printTypeDisplyMap.get((String)insertModel.getValueAt(i, 2));
					// Each row starts with a form feed, so a two-row table gives
					// "\f1;k1;k2\f5;k3;k4".
					buf.append("\f").append(insertModel.getValueAt(i, 0));
					buf.append(";").append(paperType);
					buf.append(";").append(printType);
				}
				
			}else if(model instanceof NumberTableModel){
				NumberTableModel numberModel = (NumberTableModel)model;
				Vector data = numberModel.getData();
				String flag = String.valueOf(FLAG);
				int size = numberModel.getRowCount();
				// The count and a section marker come first, then one NumberParamsN entry per row,
				// all joined by '&'. The row's fields are joined by FLAG in the order that
				// getNumEntryByNumParams reads them.
				buf.append("JTPParams_SetNumCount=").append(size);
				buf.append("&AutoNumber_NumberSet_Section=");
				for (int i=0; i< size; i++){
					NumberEntry entry = (NumberEntry)data.elementAt(i);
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
					// Booleans are written as "1" or "0" through converseBoolToString.
					buf.append(flag).append(String.valueOf(this.converseBoolToString(entry.NumReverse)));
					buf.append(flag).append(String.valueOf(this.converseBoolToString(entry.Transparent)));
					buf.append(flag).append(entry.NumRotate);
					int red = entry.NumColor.getRed();
					int green = entry.NumColor.getGreen();
					int blue = entry.NumColor.getBlue();
					// The colour is written as three decimal components with spaces, e.g. "255 0
					// 0".
					String color = String.valueOf(red)+" "+String.valueOf(green)+" "+String.valueOf(blue);
					buf.append(flag).append(color);
				}
			}
			value = buf.toString();
		}
		return value;
	}
	
	//将数据源的key转化成显示值
	public String getShowListItem(JComponent paneComp, String value){
		
		// Gives the text a user would see for a stored value; types not listed here, such as radio
		// buttons and tables, give "".
		String listItem = "";
		if (paneComp instanceof JCheckBox){
			boolean bool = this.converseStringToBool(value);
			if (bool){
				listItem = this.param.getResourceString("general.true");
			}
			else
				listItem = this.param.getResourceString("general.false");
		}
		else if (paneComp instanceof ParamCombo){
			ParamCombo curCombo = (ParamCombo)paneComp;
			// A path value shows only its file name. Other ParamCombos return their current
			// selection, so the value argument is not consulted there.
			if (curCombo.isHasPath()) {
				String name = value.substring(value.lastIndexOf('\\')+1);
				listItem = name;
			}
			else
				listItem = (String)curCombo.getSelectedItem();
		} 
		else if (paneComp instanceof JComboBox){
			JComboBox combo = (JComboBox)paneComp;
			// The stored value is an item position; a non-numeric value throws
			// NumberFormatException.
			listItem = (String)combo.getItemAt(Integer.parseInt(value));
		} 
		else if (paneComp instanceof FloatField){
			if (value!=null){
				listItem = Unit.parseToDisplayData(systemParam.getUnitType(), value);
			}
		}
		else if (paneComp instanceof JTextField){
			listItem = value;
		}
		else if (paneComp instanceof JSpinner){
			listItem = value;
		}
		else if (paneComp instanceof SpinField){
			listItem = value;
		}
		
		return listItem;		
	}
	
	/*
	 *show the data on the page
	 */
	private void setValue(JComponent paneComp, String value){
		// The reverse of getValue. The same branch order applies, because each subclass must be
		// tested before its base type.
		if (paneComp instanceof JCheckBox){
			JCheckBox check = (JCheckBox)paneComp;
			boolean bool = this.converseStringToBool(value);
			check.setSelected(bool);
		}
		else if (paneComp instanceof ParamCombo){
			ParamCombo curCombo = (ParamCombo)paneComp;
			// Values are applied only when the combo already has items from ListParams; an empty
			// combo is reported instead.
			if(curCombo.getModel().getSize() > 0){
				if (curCombo.isHasPath()){
					// A stored path is matched by its file name, ignoring case. A name not in the
					// list goes once into the parent's missing-value list, and the selection is
					// left unchanged.
					String name = value.substring(value.lastIndexOf('\\')+1);
					if(!curCombo.haseItemIgnoreCase(name)){
						if( !parent.getMissingValueList().contains(name))
							parent.getMissingValueList().add(name);
					}else{
						curCombo.setSelectedItemIgnoreCase(name);
					}
				}
				else if (curCombo.isIndex())
					curCombo.setSelectedIndex(Integer.parseInt(value));
				else if (curCombo.isDoubleName()){
					curCombo.setSelectedValue(value);
					
				}
				else
					curCombo.setSelectedItem(value);
				// Runs after any of the branches above, so an empty stored value ends with the
				// empty item selected.
				if (value.equals("")){
					curCombo.setSelectedItem("");
					curCombo.repaint();
					curCombo.revalidate();
				}
			}else{
				// The combo is recorded once in the parent's null-value list under its registered
				// name, or "" if it was never registered with putComp.
				String comboName = getNameByComponent(curCombo);
				if(!parent.getNullValueList().contains(comboName))
					parent.getNullValueList().add(comboName);
				// Adding and then removing an item leaves the combo with no items.
				curCombo.addItem("");
				curCombo.removeAllItems();
				curCombo.repaint();
				curCombo.revalidate();
			}
			
		}
		else if (paneComp instanceof JComboBox){
			JComboBox combo = (JComboBox)paneComp;
			combo.setSelectedIndex(Integer.parseInt(value));	

		} 
		else if (paneComp instanceof FloatField){
			FloatField field = (FloatField)paneComp;
			if (value!=null){
				// The stored value is in the save unit and is converted to the display unit before
				// parsing; a non-numeric result throws NumberFormatException.
				field.setFloatValue(Float.parseFloat(Unit.parseToDisplayData(systemParam.getUnitType(), value)));
			}
		}
		else if (paneComp instanceof JTextField){
			JTextField field = (JTextField)paneComp;
			field.setText(value);
		}
		else if (paneComp instanceof JDoubleSpinner){
			JDoubleSpinner spinner = (JDoubleSpinner)paneComp;
			spinner.setInitValue(new Double(value));
		}
		else if (paneComp instanceof JSpinner){
			JSpinner spinner = (JSpinner)paneComp;
			spinner.setValue(new Integer(value));
		}
		else if (paneComp instanceof SpinField){
			SpinField spinner = (SpinField)paneComp;
			spinner.setValue(new Integer(value));
		}
		else if (paneComp instanceof JRadioButton){
			JRadioButton radio = (JRadioButton)paneComp;
			radio.setSelected(this.converseStringToBool(value));
		}
		else if (paneComp instanceof MutexButtonGroup){
			MutexButtonGroup group = (MutexButtonGroup)paneComp;
			group.setSelected(this.converseStringToInt(value));
		}
		else if (paneComp instanceof JTable){
			JTable table = (JTable)paneComp;
			TableModel model = table.getModel();
			// Each call adds one numbering row parsed from the value. Parse errors are printed and
			// swallowed, so one bad entry does not stop the rest of the section.
			if(model instanceof NumberTableModel){
				try {
					NumberTableModel numModel = (NumberTableModel) model;
					NumberEntry numEntry = this.getNumEntryByNumParams(value);
					// A value with fewer fields than required gives null and adds no row.
					if(numEntry != null)
						numModel.addData(numEntry);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Any unparsable text, including null, becomes 0, so a bad value selects button 0 rather than
	 * failing.
	 */
	private int converseStringToInt(String intStr){
		int result = 0;
		try {
			result = Integer.parseInt(intStr);
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}
	
	private NumberEntry getNumEntryByNumParams(String numParams) throws Exception{
		// Reads the fields in the order getValue writes them: page, position, length, start,
		// prefix, postfix, X, Y, font size, interval, prefix interval, postfix interval, reverse,
		// transparent, rotation and colour.
		String flag = String.valueOf(FLAG);
		String []values = numParams.split(flag);
		// Only the minimum count is checked here; an entry with 10 to 15 fields throws
		// ArrayIndexOutOfBoundsException, which setValue catches.
		if(values.length < 10)
			return null;
		NumberEntry numberEntry = new NumberEntry();
		numberEntry.NumPage = Integer.parseInt(values[0]);
		numberEntry.NumPosition = URLDecoder.decode(values[1],"UTF-8");
		numberEntry.NumLength = Integer.parseInt(values[2]);
		numberEntry.NumStart = Integer.parseInt(values[3]);
		// Prefix and postfix are URL-decoded only when they contain '%'; otherwise they are taken
		// as written.
		if(values[4] != null && values[4].indexOf("%") != -1)
			numberEntry.NumPrefix = URLDecoder.decode(values[4],"UTF-8");
		else
			numberEntry.NumPrefix = values[4];
		if(values[5] != null && values[5].indexOf("%") != -1)
			numberEntry.NumPostfix = URLDecoder.decode(values[5],"UTF-8");
		else
			numberEntry.NumPostfix = values[5];
		numberEntry.NumPositionX = Float.parseFloat(values[6]);
		numberEntry.NumPositionY = Float.parseFloat(values[7]);
		numberEntry.NumFontSize = Integer.parseInt(values[8]);
		numberEntry.NumInterval = Integer.parseInt(values[9]);
		numberEntry.NumPrefixInterval = Float.parseFloat(values[10]);
		numberEntry.NumPostfixInterval = Float.parseFloat(values[11]);
		numberEntry.NumReverse = this.converseStringToBool(values[12]);
		numberEntry.Transparent = this.converseStringToBool(values[13]);
		numberEntry.NumRotate = Integer.parseInt(values[14]);
		// The colour field is URL-decoded and split on spaces; for "0 128 255" it gives Color(0,
		// 128, 255).
		String[] colors = URLDecoder.decode(values[15],"UTF-8").split(" ");
		numberEntry.NumColor = new Color(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
		return numberEntry;
	}
	
	private void clearListOfParamCombo(){
		// Only combos registered through putParamCombo are emptied, so their lists can be rebuilt
		// from a new ListParams section without duplicates.
		Iterator<JComponent> iter = paramCombMap.values().iterator();
		while(iter.hasNext()){
			Object obj = iter.next();
			if(obj instanceof ParamCombo){
				ParamCombo paramCombo = (ParamCombo)obj;
				paramCombo.removeAllItems();
			}
		}
	}
	
	private void addParamList(String line , String ComboListName , boolean isIndex){
		// For a line "X|a=key|b=Label" the stored key is "key", taken between the first '=' and
		// the last '|', and the display name is "Label", taken after the last '='.
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin+1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=')+1);
			
		ParamCombo paramCombo = (ParamCombo)this.paramCombMap.get(ComboListName);
		// Lines for lists that have no registered combo are ignored.
		if (paramCombo==null) return;
		// Applies to the whole combo, so the last line for a list decides whether it saves
		// positions or keys.
		paramCombo.setIndex(isIndex);
		// Checked by display name, so repeated lines neither add duplicates nor change an existing
		// key mapping.
		if(!paramCombo.haseItem(displyName)){
			paramCombo.addItem(displyName);
			paramCombo.putValue(displyName, name);
		}
	}
	
	private boolean converseStringToBool(String intStr){
		// "" counts as 0 and "true"/"false" are parsed as booleans. Numbers give true only for 1,
		// so "2" is false, and other text throws NumberFormatException.
		if (intStr.equals("")){
			intStr = "0";
		}
		if(intStr.equals("true")||intStr.equals("false")){
			return Boolean.parseBoolean(intStr);
		}
		else{
			boolean result = false;
			int value = Integer.valueOf(intStr);
			if (value==0)
				result = false;
			else if (value==1)
				result = true;
			return result;
		}
	}
	//参数以"1"/"0"存储
	private String converseBoolToString(boolean boolValue){
		// Booleans are always stored as "1" or "0", never as "true" or "false".
		String intStr="";
		if (boolValue)
			intStr = "1";
		else 
			intStr = "0";
		return intStr;
	}
	
	public void refreshTable(){
		// Empties both tables without touching any other control; setParamsToView calls this only
		// while isFirst is true.
		JComponent insertComp = this.getComponent("Konica_InsertsCover");
		if(insertComp instanceof JTable) {
			JTable table = (JTable) insertComp;
			TableModel model = table.getModel();
			if(model instanceof CoversFactory.InsertsCoverTableModel) {
				CoversFactory.InsertsCoverTableModel insertModel = (CoversFactory.InsertsCoverTableModel) model;
				insertModel.emptyData();
			}
		}
		JComponent numComp = this.getComponent("NumberParams");
		if(numComp instanceof JTable) {
			JTable table = (JTable) numComp;
			TableModel model = table.getModel();
			if(model instanceof NumberTableModel) {
				NumberTableModel insertModel = (NumberTableModel) model;
				insertModel.emptyData();
			}
		}
	}
	
	private void setPaperMap(String line) {
		//PaperType|AutoSelect=AutoSelect|
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin+1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=')+1);
		// Both directions are kept: the display-to-key map is used when saving the inserted-sheet
		// table, and the key-to-display map when loading it.
		this.paperTypeDisplyMap.put(displyName,name);
		this.paperTypeNameMap.put(name, displyName);
		
	}
	
	private void setPrintMap(String line) {
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf("|");
		String name = line.substring(nameBegin+1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=')+1);
		// Same parsing as setPaperMap; a later line with the same key or display name replaces the
		// earlier mapping.
		this.printTypeDisplyMap.put(displyName,name);
		this.printTypeNameMap.put(name, displyName);
	}
	
	/**
	 * 根据不同输入装置更新纸张源下拉框
	 */
	private void resetInPaperCombo(){
		// The previous selection is kept so that it can be selected again after the list is
		// rebuilt.
		ParamCombo inPaperCombo = (ParamCombo)getComponent("BASIC_InPaper");
		Object selected = inPaperCombo.getSelectedItem();
		ParamCombo inputDeviceCombo = (ParamCombo)getComponent("DEVICESELECT_InputTray");
		
		if(inPaperCombo ==null ||inputDeviceCombo == null) return;
		String strDeviceType = inputDeviceCombo.getSelectedValue();
		// An empty selected value leaves the tray list as ListParams built it.
		if(strDeviceType.isEmpty()) return;
		
		int inputDeviceType = Integer.parseInt(strDeviceType);
		
		// Only the device value "0" replaces the list, with four fixed entries taken from resource
		// strings; if the old selection is not among them, the result depends on how ParamCombo
		// handles setSelectedItem.
		if(inputDeviceType == 0){
			inPaperCombo.removeAllItems();
			inPaperCombo.addItem(param.getResourceString("TPL.dt.inputslot.auto"));//Auto
			inPaperCombo.addItem(param.getResourceString("TPL.dt.inputslot.tray1"));//"Tray1"
			inPaperCombo.addItem(param.getResourceString("TPL.dt.inputslot.tray2"));
			inPaperCombo.addItem(param.getResourceString("TPL.dt.inputslot.bypass"));//Bypass
			inPaperCombo.setSelectedItem(selected);
		}
	}
	
	public int getFinisherType() {
		return finisherType;
	}
	
	public void setFinisherType(int finisherType) {
		this.finisherType = finisherType;
	}
	
	/**
	 * False from the start of setListParam or setParamsToView until loadParamEnd runs at the end
	 * of loadParam.
	 */
	public boolean isInitEnd() {
		return initEnd;
	}
	
	public void setInitEnd(boolean initEnd) {
		this.initEnd = initEnd;
	}
	
	public String getXmlFileName()
	{
		return xmlFileName;
	}
	
	public void setXmlFileName(String xmlFileName){
		this.xmlFileName = xmlFileName;
	}
	
	public ParamCombo getFilterMediaBox() {
		return null;
	}

	public void loadLineParam(String line) {
		
	}
	
	public void setParamsToView(String line) {
		
	}
	public boolean loadParamData(String aspName, String xmlFileName) {
		return false;
	}

	public void setJtpID(int jtpType) {
		this.jtpID = jtpType;
	}

	public int getJtpID() {
		return jtpID;
	}

}
