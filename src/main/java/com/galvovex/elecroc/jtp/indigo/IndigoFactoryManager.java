/*
 * Moves printer job parameters between an INIData set and the Swing controls of an Indigo
 * parameter view, using the parameter name to find each control. loadParam stores the data and
 * empties the range combos registered through putParamCombo. It then refills them from the
 * ListParams lines and stores custom paper sizes. setParamsToView writes section values into the
 * controls that putComp registered. getParamsFromView reads the controls back into an
 * INIFileAccessor dump. Controls, parent and factories must be registered first, and loadParam
 * must run before setParamsToView so the combos already hold items when values are selected.
 */
package com.galvovex.elecroc.jtp.indigo;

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
import com.galvovex.elecroc.jtp.factory.ParamShowList;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.factory.TotalSetFactory;
import com.galvovex.elecroc.jtp.factory.advanced.AdvancedFactory;
import com.galvovex.elecroc.jtp.factory.combincomponets.AdvancedRetainPane;
import com.galvovex.elecroc.jtp.factory.combincomponets.SepColorPane;
import com.galvovex.elecroc.jtp.factory.font.FontFactory;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.number.NumberEntry;
import com.galvovex.elecroc.jtp.factory.number.NumberTableModel;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColor;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColorTableModel;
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

public class IndigoFactoryManager extends FactoryManager {
	/**
	 * The same character both joins and splits the fields of a NumberParams row (see getValue and
	 * getNumEntryByNumParams). A tab has no special meaning as a regex, so split can take it as it
	 * is.
	 */
	static char FLAG = 9; // 自动编号参数各字段之间的分隔符（制表符）
	/**
	 * Separates spot color names inside IMAGE_EnableSpot and IMAGE_DisableSpot. '|' is a regex
	 * metacharacter, so the split in setParamsToView escapes it with a backslash.
	 */
	static char SpecialColorFLAG = '|';
	private Indigo parent;
	
	/**
	 * Maps a paper name to "width height" in display units, built from the Media| lines in
	 * setListParamMap. setPaperCustomValue replaces the entry for the localized custom name.
	 */
	private HashMap<String, String> BasicSet_PaperSizeMap = new HashMap<String, String>();
	/**
	 * Same layout as BasicSet_PaperSizeMap, but filled from FitMedia| lines and used for the fit
	 * paper size combo.
	 */
	private HashMap<String, String> BasicSet_FitPaperSizeMap = new HashMap<String, String>();
	
	/**
	 * Set from the text after '=' on the DeviceType list line. It stays "" if no such line
	 * arrives.
	 */
	private String deviceName = "";			
	
	/**
	 * Both status values are loaded only when their stored text is non-empty, so an empty value
	 * keeps the previous number. getParamsFromView writes them from these fields, not from any
	 * control.
	 */
	private int colorAdjustStatus;
	private int iccStatus;
	
	private BasicSetFactory basicFactory;
	private ColorCorrectionFactory colorCorrectionFactory;
	private GraphicsFactory graphicFactory;
	private RipFactory ripFactory;
	
	private FontFactory fontFactory;
	private AdvancedFactory advancedFactory;
	
	private TotalSetFactory totalFactory;

	/**
	 * The last INIData given to loadParam. getParamValueByName returns "" while it is null, but
	 * getXmlParams dereferences it directly.
	 */
	private INIData xmlParams;
	private boolean isProofCalibration;
	/**
	 * Set to false while setListParam fills the range lists and to true by loadParamEnd, so it
	 * tells callers whether list loading has finished.
	 */
	private boolean initEnd;
	/**
	 * While true, the next setParamsToView empties both tables through refreshTable and then
	 * clears the flag. setListParam and setFirst set it back to true.
	 */
	private boolean isFirst = true;
	private int jtpID;
	
	/**
	 * Static, so every instance shares one name-to-control map. A second putComp with the same
	 * name replaces the earlier control for all of them.
	 */
	private static HashMap<String, JComponent> compMap = new HashMap<String, JComponent>(); //key值为JTPPARAM中解析出参名称
	/**
	 * Per instance. Its keys are the combo names that setListParamMap and addParamList look up,
	 * such as BASIC_PaperSize or RIP_Resolution.
	 */
	private HashMap<String, JComponent> paramCombMap = new HashMap<String, JComponent>(); //key值为显示控件名称
	
	/**
	 * Filled from the text after '|' in BASIC_InPaper when setParamsToView runs.
	 */
	private String paperName = "";
	private boolean hasFont = false;
	private boolean hasAdvanced = false;
	private String xmlFileName = "";
	/**
	 * Static so that the static SAMEASPAPER and SAMEASFILE labels can be resolved when the class
	 * is initialised.
	 */
	private static SystemParam strLoader = SystemParam.getInstance();
	
	private SystemParam systemParam = SystemParam.getInstance();
	public final static String SAMEASPAPER = strLoader
			.getResourceString("basicSet.sameasPaper");//同纸张大小
	public final static String SAMEASFILE = strLoader
			.getResourceString("basicSet.sameasPage");//同页面


	/**
	 * Returns the shared static map itself, so changes made by a caller affect every instance.
	 */
	public HashMap<String, JComponent> getCompMap() {
		return compMap;
	}

	public JComponent getComponent(String name) {
		return compMap.get(name);
	}

	/**
	 * 将相对应的JComponent放入到Map中，方便快速查询控件
	 * 
	 * @param name
	 *            对应的参数名称
	 * @param comp
	 *            对应参数显示的控件
	 */
	public void putComp(String name, JComponent comp) {
		compMap.put(name, comp);
	}

	/**
	 * 查询具体控件对应参数名称
	 * 
	 * @param comp
	 *            控件
	 * @return 控件对应的参数名称
	 */
	public String getNameByComponent(JComponent comp) {
		// Searches the map for the name bound to this exact object. The loop compares with ==,
		// while containsValue only serves as a quick pre-check. The result is "" when the control
		// is not registered. If several names point to one control, the one returned depends on
		// HashMap iteration order.
		String compName = "";
		boolean contain = compMap.containsValue(comp);

		if (contain) {
			Iterator<String> keyIter = compMap.keySet().iterator();
			while (keyIter.hasNext()) {
				String name = String.valueOf(keyIter.next());
				if (compMap.get(name) == comp) {
					compName = name;
					break;
				}
			}
		}
		return compName;
	}

	/**
	 * 加入参数显示ComboBox，方便快速查询某一 ComboBox 里的内容
	 * 
	 * @param name
	 *            ComboBox对应的参数名称
	 * @param listCombo
	 *            参数显示列表控件
	 */
	public void putParamCombo(String name, JComponent listCombo) {
		// Registers a range combo so that clearListOfParamCombo can empty it and setListParamMap
		// can fill it by name.
		paramCombMap.put(name, listCombo);
	}

	/**
	 * 加载参数数据，是整个类的核心方法
	 * 
	 * @param data
	 *            参数数据集合
	 */
	public void loadParam(INIData data) {
		// The order matters: the combos are emptied, then refilled from ListParams, and only then
		// are custom paper sizes stored. setPaperCustomValue reads xmlParams, so the assignment
		// must come first.
		xmlParams = data;
		clearListOfParamCombo();
		setListParam(data);//添加控件列表释放出所有参数信息
		ParamShowList.getInstance().setHasInitComplete(true);
		loadParamEnd();//用初始数据换算自定义纸张大小
	}

	/**
	 * 将List参数数据值显示在相对应控件上
	 * 
	 * @param data
	 *            数据集合
	 */
	public void setListParam(INIData data) {
		isFirst = true;
		initEnd = false;
		// The number entry must parse as an integer or Integer.valueOf throws
		// NumberFormatException. For example, number=3 makes the loop read Param1, Param2 and
		// Param3; a value of 0 reads nothing.
		int size = Integer.valueOf((data.get("ListParams", "number")));
		for (int i = 1; i <= size; i++) {
			String param = data.get("ListParams", "Param" + i);
			setListParamMap(param);//添加控件列表释放出所有参数信息
		}
	}
	

	/**
	 * 将参数数据显示到相应控件上
	 * 
	 * @param data
	 *            数据集合
	 */
	public void setParamsToView(INIData data) {
		// The parent's missing and null lists are rebuilt from scratch on each call. setValue adds
		// to them as it finds combo values it cannot show.
		parent.getMissingValueList().clear();
		parent.getNullValueList().clear();
		String value = " ";
		// The stored paper width and height are converted to display units and kept in static
		// BasicSetFactory fields. getParamsFromView updates the same fields again from the
		// controls.
		value = data.get("JTPParams_BasicSet", "BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(),
				value);
		BasicSetFactory.widthValue = fValue;
		value = data.get("JTPParams_BasicSet", "BASIC_PaperHeight");
		fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue;
		value = data.get("JTPParams_ColorCorrection",
				"COLORCORRECTION_ColorAdjust");
		if (value.length() > 0) {
			colorAdjustStatus = Integer.parseInt(value);
		}

		value = data.get("JTPParams_ColorCorrection",
				"COLORCORRECTION_UseIccCheck");
		if (value.length() > 0) {
			iccStatus = Integer.parseInt(value);
		}

		// 字体设置
		value = data.get("FontParams", "FZ_FontSubstituteTable");
		// The font and advanced factories receive each value as a "key=value" line instead of
		// going through compMap.
		fontFactory.setData("FZ_FontSubstituteTable=" + value);
		value = data.get("FZ_DefaultSubstituteFont", "English");
		fontFactory.setData("English=" + value);
		value = data.get("FZ_DefaultSubstituteFont", "Chinese");
		fontFactory.setData("Chinese=" + value);

		// 高级设置
		value = data.get("JTPParams_Advanced", "FZ_PageSelector");
		advancedFactory.setData("FZ_PageSelector=" + value);

		// Only the first call after a reset empties the number and spot color tables. Later calls
		// append rows to whatever is already in them.
		if (isFirst) {//只在第一次执行一下，第一次刷新表格
			refreshTable();
			isFirst = false;
		}
		// Sections are applied one after another. Each key found in compMap, or handled by a
		// special case, updates its control.
		setParamsToView(data, "JTPParams_BasicSet");
		setParamsToView(data, "JTPParams_Rip");
		setParamsToView(data, "JTPParams_Image");
		setParamsToView(data, "FontParams");
		// 默认替换字库
		setParamsToView(data, "FZ_DefaultSubstituteFont");
		setParamsToView(data, "JTPParams_Advanced");
		setParamsToView(data, "JTPParams_AutoNumber");
		setParamsToView(data, "AutoNumber_NumberSet");
		setParamsToView(data, "JTPParams_ColorCorrection");

		// 单独处理的控件
		setCompValue(data, "BASIC_PaperWidth");
		setCompValue(data, "BASIC_PaperHeight");
		
		setCompValue(data, "BASIC_FitPaperWidth");
		setCompValue(data, "BASIC_FitPaperHeight");
	}

	/**
	 * 将相对应数据的参数对应相关的控件
	 * 
	 * @param data
	 *            数据集合
	 * @param sectionName
	 *            数据集合中的元数据
	 */
	private void setParamsToView(INIData data, String sectionName) {
		// value carries the text passed to setValue. Graphic remembers COLORCORRECTION_Graphic for
		// the later COLORCORRECTION_Image step. LinkedHashMap keeps the file's key order, so
		// Graphic only affects Image when its key comes first in the section.
		String value = " ";
		String Graphic = "";
		LinkedHashMap<String, String> hashTable = data.getSection(sectionName);
		if (hashTable != null)
			for (Map.Entry<String, String> entry : hashTable.entrySet()) {

				String paramKey = entry.getKey();
				// The value is read again through data.get instead of using entry.getValue().
				String param = data.get(sectionName, paramKey);

				
				// Each name in the list becomes one table row, marked with the localized output or
				// ignore label. For example, IMAGE_EnableSpot "Gold|Silver" adds two output rows.
				// Rows are only appended, so clearing depends on refreshTable having run. An empty
				// value adds nothing.
				if (paramKey.equals("IMAGE_EnableSpot") || paramKey.equals("IMAGE_DisableSpot")) {//特别色参数写入特别色表格
						JComponent comp = compMap.get("IMAGE_SpecialColorParams");
						if (comp != null && comp instanceof JTable) {
							JTable table = (JTable) comp;
							TableModel model = table.getModel();
							if (model instanceof SpecialColorTableModel) {
								value = param;
								
								if (!StringUtil.isNull(value)) {
									String[] names = value.split("\\"+String.valueOf(SpecialColorFLAG));
									String outputMode;
									if (paramKey.equals("IMAGE_EnableSpot")) {
										outputMode = strLoader
												.getResourceString("graphic.output");
									} else {
										outputMode = strLoader
												.getResourceString("graphic.ignore");
									}
									for (String name : names) { // 对于每一个数据都必须添加到表格中
										((SpecialColorTableModel) model)
												.addData(new SpecialColor(
														outputMode,
														name));
									}
								} 
							}
						}
					
					continue;
				}
				// 对应Spot页面，它的特殊性，使用特殊解析方法
				if (paramKey.equals("COLORCORRECTION_SPOT")) {
					// An empty spot value selects the first entry. Any other value is selected by
					// its text as given.
					if (param.length() == 0) {
						parent.colorCorrectionPane.box.setSelectedIndex(0);
					} else
						parent.colorCorrectionPane.box.setSelectedItem(param);
					continue;
				}
				// 输出范围，它的特殊性，使用特殊解析方法
				if (paramKey.equalsIgnoreCase("BASIC_PageRange")) {
					// The range is read as "from to". "1 -1" selects the all-pages button. "3 10"
					// selects the custom button and fills 3 and 10 into the two fields. A value
					// that does not split into exactly two parts leaves the buttons untouched.
					// getParamsFromView writes the same format.
					String[] args = param.split(" ");
					if (args != null && args.length == 2) {
						if (args[1].equals("-1")) {
							JRadioButton allButton = (JRadioButton) compMap
									.get("BASIC_RangeAll");
							allButton.setSelected(true);
						} else {
							JRadioButton partBtn = (JRadioButton) compMap
									.get("BASIC_RangeCustom");
							partBtn.setSelected(true);
							JTextField from = (JTextField) compMap.get("BASIC_RangeFrom");
							from.setText(args[0]);
							JTextField to = (JTextField) compMap.get("BASIC_RangeTo");
							to.setText(args[1]);
						}
					}
					continue;
				}

				//"黑版叠印（位图）"对应两个参数，需单独处理
				if (paramKey.equals("COLORCORRECTION_Image")) {
					// Two stored flags become one of three box positions. Image=1 gives index 1.
					// Otherwise Graphic=1 gives index 2. Otherwise the index is 0.
					// getParamsFromView reverses this: index 1 writes Graphic=1 and Image=1, index
					// 2 writes Graphic=1 and Image=0.
					if (param.equals("1")) {
						parent.colorCorrectionPane.blackBox.setSelectedIndex(1);
					} else if (Graphic.equals("1")) {
						parent.colorCorrectionPane.blackBox.setSelectedIndex(2);
					}else
					parent.colorCorrectionPane.blackBox.setSelectedIndex(0);
					continue;
				}
				// Index 0 is selected at once when Graphic is "0". The value is also kept for the
				// Image step.
				if (paramKey.equals("COLORCORRECTION_Graphic")) {//先把值记录下来，在上面的Image处用
					Graphic = param;
					if (param.equals("0")) {
						parent.colorCorrectionPane.blackBox.setSelectedIndex(0);
					}
					continue;
				}
				if (paramKey.equals("COLORCORRECTION_CMF")) {
					// setStatus runs before the selection. An empty CMF value selects entry 0.
					// Otherwise only the file name after the last backslash is matched, ignoring
					// case; for example "dir\Profile.CMF" selects "profile.cmf".
					parent.colorCorrectionPane.setStatus();
					
					if (param.equals("")) {
						param = "None";
						parent.colorCorrectionPane.cmfCombo.setSelectedIndex(0);
					}
					else{
					String name = param.substring(param.lastIndexOf('\\') + 1);
					parent.colorCorrectionPane.cmfCombo.setSelectedItemIgnoreCase(name);
					}					
					continue;
				}
				// Keys such as NumberParams0 and NumberParams1 all map to the single number table
				// control. Each one adds one row through setValue.
				if (paramKey.startsWith("NumberParams")) {
					paramKey = "NumberParams";
				}

				JComponent comp = compMap.get(paramKey);
				// 通过参数名称，来获取相对应的控件组件
				if (comp != null) {
					// The input tray value may carry a paper name after '|'. For "2|Plain", the
					// combo gets "2" and paperName becomes "Plain". Without '|', the whole value
					// goes to the combo.
					if (paramKey.equals("BASIC_InPaper")) {
						int index = param.indexOf("|");
						if (index >= 0) {
							value = param.substring(0, index);
							paperName = param.substring(index + 1);
						} else {
							value = param;
						}
					} else if (paramKey.equals("ADVANCED_ServerName")) {
						// When no server name is stored and the combo has items, the first item is
						// selected and its value is used. With an empty combo, the previous value
						// text is passed on instead.
						if (StringUtil.isNull(param) && comp instanceof ParamCombo) {
							if(((ParamCombo) comp).getItemCount()>0)
							{
							((ParamCombo) comp).setSelectedIndex(0);
							value = ((ParamCombo) comp).getSelectedValue();
							}
						}
						else
							value = param;
					}else {
						value = param;
					}
					setValue(comp, value);
				}
			}
	}

	/**
	 * 适用于：单独处理的控件
	 * 
	 * @param data
	 * @param key
	 */
	private void setCompValue(INIData data, String key) {
		// The value is always read from JTPParams_BasicSet, whatever section the key normally
		// belongs to.
		String value;
		JComponent comp = compMap.get(key);
		value = data.get("JTPParams_BasicSet", key);
		setValue(comp, value); // 设置其它单独处理的控件
	}

	/**
	 * 清除包含参数范围的控件，这包括基本设置的纸张大小，介质类型和输出设置的介质大小等
	 */
	private void clearListOfParamCombo() {
		// Only ParamCombo entries are emptied. Other component types in paramCombMap are left
		// alone.
		Iterator<JComponent> iter = paramCombMap.values().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof ParamCombo) {
				ParamCombo paramCombo = (ParamCombo) obj;
				paramCombo.removeAllItems();
			}
		}
	}

	/**
	 * 添加参数范围进入到列表中,这网含了基本设置的纸张大小，介质类型和输出设置的介质大小等
	 * 
	 * @param line
	 *            参数范围
	 */
	private void setListParamMap(String line) {
		// Each list line is dispatched by its prefix. The name is the text between the first '='
		// and the last '|', and the shown text or value is the text after the last '='.
		int unitType = systemParam.getUnitType();

		if (line.startsWith("DeviceType")) {
			deviceName = line.substring(line.indexOf('=') + 1);

		} else if (line.startsWith("Media|")) {
			// 基本设置纸张大小范围
			String name = line.substring(line.indexOf('=') + 1,
					line.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf('=') + 1);
			String width = dimension.substring(0, dimension.indexOf(" "));
			Float widthF = Float.parseFloat(width);
			String height = dimension.substring(dimension.indexOf(' ') + 1);
			Float heightF = Float.parseFloat(height);
			dimension = Unit.mmToDisplayValue(unitType, widthF.floatValue())
					+ " " + Unit.mmToDisplayValue(unitType, heightF.floatValue());
			BasicSet_PaperSizeMap.put(name, dimension);
			ParamCombo paperCombo = (ParamCombo) paramCombMap
					.get("BASIC_PaperSize");
			// A repeated name is not added to the combo again, but its map entry above is still
			// overwritten with the newer size.
			if (!paperCombo.haseItem(name)) {
				paperCombo.addItem(name);
			}
			paperCombo.setDoubleName(false);
			
		}else if(line.startsWith("PrintSize|")){
			// Here the name part must be an integer; it gives the position at which the shown text
			// is inserted into the fit paper combo. A name that does not parse throws
			// NumberFormatException.
			int nameBegin = line.indexOf("=");
			int nameLast = line.lastIndexOf('|');
			String name = line.substring(nameBegin+1, nameLast);
			String displyName = line.substring(line.lastIndexOf('=') + 1);
			ParamCombo paperCombo = (ParamCombo) paramCombMap
					.get("BASIC_FitPaperSize");
			if (!paperCombo.haseItem(displyName)) {
				paperCombo.insertItemAt(displyName, Integer.parseInt(name));
			}
			paperCombo.setDoubleName(false);
			
			
		} else if (line.startsWith("FitMedia|")) {
			String name = line.substring(line.indexOf('=') + 1,
					line.lastIndexOf('|'));
			String dimension = line.substring(line.lastIndexOf('=') + 1);
			String width = dimension.substring(0, dimension.indexOf(" "));
			Float widthF = Float.parseFloat(width);
			String height = dimension.substring(dimension.indexOf(' ') + 1);
			Float heightF = Float.parseFloat(height);
			dimension = Unit.mmToDisplayValue(unitType, widthF.floatValue())
					+ " " + Unit.mmToDisplayValue(unitType, heightF.floatValue());
			BasicSet_FitPaperSizeMap.put(name, dimension);
			ParamCombo paperCombo = (ParamCombo) paramCombMap
					.get("BASIC_FitPaperSize");
			if (!paperCombo.haseItem(name)
					&& !name.equals(SystemParam.getInstance().getResourceString("graphic.custom"))) {
				paperCombo.addItem(name);
			}
			paperCombo.setDoubleName(false);
			
			
		} else if (line.startsWith("InputTray|")) {
			// 基本设置进纸槽范围模式
			addParamList(line, "BASIC_InPaper", true);

		} else if (line.startsWith("PaperType|")) {
			// 基本设置介质类型范围
			addParamList(line, "BASIC_PaperType", false);

		} else if (line.startsWith("OutputTray|")) {
			// 基本设置出纸槽范围
			addParamList(line, "BASIC_OutPaper", true);

		} else if (line.startsWith("Duplex|")) {
			// 基本设置双面模式范围
			addParamList(line, "BASIC_DoubleFace", true);

		} else if (line.startsWith("DeviceFrequency|")) {
			// 网屏频率范围
			addParamList(line, "BASIC_ScreenFrequency", false);

		} else if (line.startsWith("NamePolicy|")) {
			// 基本设置EXEP命名规则
			addParamList(line, "BASIC_NamePolicy", true);

		} else if (line.startsWith("Resolution|")) {
			// RIP解析度
			addParamList(line, "RIP_Resolution", false);

		} else if (line.startsWith("ColorMode|")) {
			// 图像颜色模式
			addParamList(line, "IMAGE_ColorModel", true);

		} else if (line.startsWith("OverPrintMode|")) {
			// 图像叠印模式
			addParamList(line, "RIP_ImageWisp", true);

		} else if (line.startsWith("ShadingQuality|")) {
			// RIP阴影质量
			addParamList(line, "RIP_ShadowQuality", true);

		} else if (line.startsWith("ColorIntent|")) {
			// 渲染意图
			addParamList(line, "COLORCORRECTION_Present", true);

			addParamList(line, "COLORCORRECTION_RgbPresent", true);

			addParamList(line, "COLORCORRECTION_CmykPresent", true);

		} else if (line.startsWith("InkAmount|")) {
			// 套打设置，“墨水量”
			addParamList(line, "COLORCORRECTION_InkAmount", false);

		} else if (line.startsWith("ServerName|")) {
			// 高级设置服务名称
			addParamList(line, "ADVANCED_ServerName", false);
		} else if (line.startsWith("ColorantOrder|")) {
			// 高级设置彩色顺序
			addParamList(line, "ADVANCED_colorantOrder", false);
			
			
		} else if (line.startsWith("Priority|")) {
			// 高级设置等级
			addParamList(line, "ADVANCED_priority", true);
			
		}else if(line.startsWith("FormParam|")){
			addParamList(line, "RIP_FormOptimizedLevel", false);

		}else if(line.startsWith("PrintSize|")){
			addParamList(line, "BASIC_PrintSize", false);
		}
		else if(line.startsWith("Sep|")){
			addParamList(line, "sep1", true);
			addParamList(line, "sep2", true);
			addParamList(line, "sep3", true);
			addParamList(line, "sep4", true);
			addParamList(line, "sep5", true);
			addParamList(line, "sep6", true);
		} else if(line.startsWith("ScreenAngle|")){
			addParamList(line, "ADVANCED_SepCyan", true);
			addParamList(line, "ADVANCED_SepMagenta", true);
			addParamList(line, "ADVANCED_SepYellow", true);
			addParamList(line, "ADVANCED_SepBlack", true);
			addParamList(line, "ADVANCED_SepOrange", true);
			addParamList(line, "ADVANCED_SepViolet", true);
		}
	}
	
	/**
	 * 设置纸张大小
	 */
	private void loadParamEnd() {
		// initEnd is set to true before the custom size is stored, so callers that check isInitEnd
		// see the list phase as finished.
		initEnd = true;
		setPaperCustomValue(); //数值单位换一下，供业务界面纸张设置用
	}

	private void setPaperCustomValue() {
		//如果当前纸张大小选中的是“自定义”，就需要把参数中的长宽值赋给“自定义”
		int unitType=SystemParam.getInstance().getUnitType();
		// Reads the stored parameters rather than the controls. Only when the stored paper size
		// equals the localized custom word are the stored millimetre width and height converted
		// and put under that name. Float.valueOf throws if either value is empty or not numeric.
		String paperValue = getParamValueByName("JTPParams_BasicSet",
				"BASIC_PaperSize");
		if (paperValue.equals(strLoader.getResourceString("word.custom"))) {
			String width = getParamValueByName("JTPParams_BasicSet",
					"BASIC_PaperWidth");
			String height = getParamValueByName("JTPParams_BasicSet",
					"BASIC_PaperHeight");
			// The old entry is removed before the new one is put, so the custom name keeps exactly
			// one "width height" entry.
			BasicSet_PaperSizeMap.remove(paperValue);
			width = Unit.mmToDisplayValue(unitType, Float.valueOf(width).floatValue())
					+ "";
			height = Unit.mmToDisplayValue(unitType, Float.valueOf(height).floatValue())
					+ "";
			BasicSet_PaperSizeMap.put(paperValue, width + " " + height);
		}
		
		String fitPaperValue = getParamValueByName("JTPParams_BasicSet",
				"BASIC_FitPaperSize");
		// Works the same way as the paper size step, but for the fit paper size, its own width and
		// height keys, and BasicSet_FitPaperSizeMap.
		if(fitPaperValue.equals(strLoader.getResourceString("word.custom"))){
			String width = getParamValueByName("JTPParams_BasicSet",
					"BASIC_FitPaperWidth");
			width=Unit.mmToDisplayValue(unitType,Float.valueOf(width).floatValue())+"";
			String height = getParamValueByName("JTPParams_BasicSet",
					"BASIC_FitPaperHeight");
			height=Unit.mmToDisplayValue(unitType,Float.valueOf(height).floatValue())+"";
			BasicSet_FitPaperSizeMap.remove(fitPaperValue);
			BasicSet_FitPaperSizeMap.put(fitPaperValue, width+" "+height);
		}
	}

	/**
	 * Returns "" before any loadParam call. Otherwise it returns whatever INIData.get gives for
	 * the section and key.
	 */
	public String getParamValueByName(String sectionName, String paramName) {
		if (xmlParams != null)
			return xmlParams.get(sectionName, paramName);
		else
			return "";
	}

	/**
	 * 保存参数，当前不做任何处理
	 * 
	 * @param aspName
	 * @param xmlFileName
	 *            XML文件的名称
	 * @return 总是返回true
	 */
	public boolean saveParamsFromView(String aspName, String xmlFileName) {
		boolean bret = true;
		return bret;
	}

	/**
	 * 获取基本设置里的纸张大小范围
	 * 
	 * @return mapList
	 */
	public HashMap<String, String> getPaperSizeListMap(){
		return BasicSet_PaperSizeMap;
	}
	
	public HashMap<String, String> getFitPaperSizeListMap(){	
		return BasicSet_FitPaperSizeMap;
	}
	
	/**
	 * 从控件上读取参数值，转换成相关的对应的参数名称
	 * 
	 * @return 转换成参数名称的参数内容
	 */
	public String getParamsFromView() {
		// Each value comes from the control registered under the same name through getValueByName.
		// A name with no registered control is written as "".
		INIFileAccessor data = new INIFileAccessor();

		// JTPParams_BasicSet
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
		data.add("JTPParams_BasicSet", "BASIC_CopyAmount",
				getValueByName("BASIC_CopyAmount"));
		data.add("JTPParams_BasicSet", "BASIC_OutPaper",
				getValueByName("BASIC_OutPaper"));
		data.add("JTPParams_BasicSet", "BASIC_InPaper",
				getValueByName("BASIC_InPaper"));
		data.add("JTPParams_BasicSet", "BASIC_PaperType",
				getValueByName("BASIC_PaperType"));
		data.add("JTPParams_BasicSet", "BASIC_DoubleFace",
				getValueByName("BASIC_DoubleFace"));
		data.add("JTPParams_BasicSet", "BASIC_Collate",
				getValueByName("BASIC_Collate"));
		data.add("JTPParams_BasicSet", "BASIC_IsSplit",
				getValueByName("BASIC_IsSplit"));
		data.add("JTPParams_BasicSet", "BASIC_SpliceArea",
				getValueByName("BASIC_SpliceArea"));
		data.add("JTPParams_BasicSet", "BASIC_ScreenFrequency",
				getValueByName("BASIC_ScreenFrequency"));
		data.add("JTPParams_BasicSet", "BASIC_NamePolicy",
				getValueByName("BASIC_NamePolicy"));
		// The fit paper selection is turned into a code: the same-as-paper label gives 1, the
		// same-as-page label gives 2, anything else gives 0.
		data.add("JTPParams_BasicSet", "BASIC_PrintSize",
				getPrintSize(getValueByName("BASIC_FitPaperSize")));
		// This entry goes into the JTPParams_Advanced section even though it sits among the
		// BasicSet keys.
		data.add("JTPParams_Advanced", "ADVANCED_2UP", getValueByName("ADVANCED_2UP"));
		data.add("JTPParams_BasicSet", "BASIC_SplitCount",
				getValueByName("BASIC_SplitCount"));

		// Defaults to "1 -1" (all pages) unless the custom button is selected. With the custom
		// button, it becomes the two field texts joined by a space, for example "3 10".
		String range = "1 -1";
		JRadioButton partButton = (JRadioButton) compMap
				.get("BASIC_RangeCustom");
		if (partButton.isSelected())
			range = getValueByName("BASIC_RangeFrom") + " "
					+ getValueByName("BASIC_RangeTo");
		data.add("JTPParams_BasicSet", "BASIC_PageRange", range);
		// Rip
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
		data.add("JTPParams_Rip", "RIP_NetShape",
				getValueByName("RIP_NetShape"));
		data.add("JTPParams_Rip", "RIP_IsSpotColorInJob",
				getValueByName("RIP_IsSpotColorInJob"));
		data.add("JTPParams_Rip", "RIP_ThickFont",
				getValueByName("RIP_ThickFont"));
		data.add("JTPParams_Rip", "RIP_GlyphThickness",
				getValueByName("RIP_GlyphThickness"));
		data.add("JTPParams_Rip", "RIP_LineAdjust",
				getValueByName("RIP_LineAdjust"));
		data.add("JTPParams_Rip", "RIP_MinDevLineWidth",
				getValueByName("RIP_MinDevLineWidth"));
		
		data.add("JTPParams_Rip", "RIP_FormOptimizedLevel",
				getValueByName("RIP_FormOptimizedLevel"));
		// ColorCorrection
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CanCMF",
				getValueByName("COLORCORRECTION_CanCMF"));
		// Entry 0 of the CMF combo means no profile and is saved as "". Other entries go through
		// getValue, which may add a directory prefix.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CMF",
				parent.colorCorrectionPane.cmfCombo.getSelectedIndex() == 0 ? ""
						: getValue(parent.colorCorrectionPane.cmfCombo));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_USEIMITATE",
				"1");
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SPOTUSE", "0");
		// "None" is saved as "". Any other spot name is turned into a relative path under
		// Elecroc\Resources\Spots with a .spt extension, for example "Gold" becomes
		// "Elecroc\Resources\Spots\Gold.spt".
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SPOT",
				parent.colorCorrectionPane.box.getSelectedItem().toString().equals("None") ? ""
						: "Elecroc\\Resources\\Spots\\"+parent.colorCorrectionPane.box.getSelectedItem().toString()+".spt");
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Linearization",
				"");
		// The black overprint box is split back into two flags, the reverse of the mapping in
		// setParamsToView.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Graphic",
				parent.colorCorrectionPane.blackBox.getSelectedIndex() == 0 ? "0" : "1");
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Image",
				parent.colorCorrectionPane.blackBox.getSelectedIndex() == 1 ? "1" : "0");
		// When black overprint is off (index 0), the minimum black is fixed at "1". Otherwise it
		// is read from minField.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_MinBlack",
				parent.colorCorrectionPane.blackBox.getSelectedIndex() == 0 ? "1" : getValue(parent.colorCorrectionPane.minField));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Inching",
				parent.colorCorrectionPane.calCombo.getSelectedIndex() == 0 ? ""
						: getValue(parent.colorCorrectionPane.calCombo));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Linearization",
				getValueByName("COLORCORRECTION_Linearization"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_InkAllow",
				getValueByName("COLORCORRECTION_InkAllow"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_InkAmount",
				getValueByName("COLORCORRECTION_InkAmount"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_BlackHold",
				getValueByName("COLORCORRECTION_BlackHold"));
		data.add("JTPParams_ColorCorrection",
				"COLORCORRECTION_HighQualityPrint",
				getValueByName("COLORCORRECTION_HighQualityPrint"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ImageBlack",
				getValueByName("COLORCORRECTION_ImageBlack"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Present",
				getValueByName("COLORCORRECTION_Present"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_RgbPresent",
				getValueByName("COLORCORRECTION_RgbPresent"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CmykPresent",
				getValueByName("COLORCORRECTION_CmykPresent"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CMYKICC",
				getValueByName("COLORCORRECTION_CMYKICC"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_EquipmentICC",
				getValueByName("COLORCORRECTION_EquipmentICC"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_RGBICC",
				getValueByName("COLORCORRECTION_RGBICC"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Rgb2Cmyk",
				getValueByName("COLORCORRECTION_Rgb2Cmyk"));
		data.add("JTPParams_ColorCorrection",
				"COLORCORRECTION_IsProofCalibration",
				getValueByName("COLORCORRECTION_IsProofCalibration"));
		data.add("JTPParams_ColorCorrection",
				"COLORCORRECTION_ProofSrcPackage",
				getValueByName("COLORCORRECTION_ProofSrcPackage"));
		data.add("JTPParams_ColorCorrection",
				"COLORCORRECTION_SimulatePaperWhite",
				getValueByName("COLORCORRECTION_SimulatePaperWhite"));
		data.add("JTPParams_ColorCorrection",
				"COLORCORRECTION_BlackHoldRange",
				getValueByName("COLORCORRECTION_BlackHoldRange"));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_YellowHold",
				getValueByName("COLORCORRECTION_YellowHold"));
		// The status values come from the fields that setParamsToView or the setters last set, not
		// from a control.
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ColorAdjust",
				String.valueOf(colorAdjustStatus));
		data.add("JTPParams_ColorCorrection", "COLORCORRECTION_UseIccCheck",
				String.valueOf(iccStatus));

		// Image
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
		data.add("JTPParams_Image", "IMAGE_SpecialColorProcessing",
				getValueByName("IMAGE_SpecialColorProcessing"));
		// The spot color table returns "output list&ignore list", with a single space standing for
		// an empty side. For example, "Gold|Silver& " writes "Gold|Silver" as enabled and " " as
		// disabled.
		String specialColorValue = getValueByName("IMAGE_SpecialColorParams");
		String[] specialColorValues = specialColorValue.split("&");
		data.add("JTPParams_Image", "IMAGE_EnableSpot", specialColorValues[0]);
		data.add("JTPParams_Image", "IMAGE_DisableSpot", specialColorValues[1]);
		
		
		//Zoom
		data.add("JTPParams_Image", "IMAGE_RoteAngle", getValueByName("IMAGE_RoteAngle"));
		data.add("JTPParams_Image", "IMAGE_MirrorEnable", getValueByName("IMAGE_MirrorEnable"));
		data.add("JTPParams_Image", "IMAGE_NegativeEnable", getValueByName("IMAGE_NegativeEnable"));
		data.add("JTPParams_Image", "IMAGE_ZoomToPaper", getValueByName("IMAGE_ZoomToPaper"));
		data.add("JTPParams_Image", "IMAGE_ZoomX", getValueByName("IMAGE_ZoomX"));
		data.add("JTPParams_Image", "IMAGE_ZoomY", getValueByName("IMAGE_ZoomY"));
		data.add("JTPParams_Image", "IMAGE_ObverseVertical", getValueByName("IMAGE_ObverseVertical"));
		data.add("JTPParams_Image", "IMAGE_ObverseHorizontal", getValueByName("IMAGE_ObverseHorizontal"));
		data.add("JTPParams_Image", "IMAGE_InverseHorizontal", getValueByName("IMAGE_InverseHorizontal"));
		data.add("JTPParams_Image", "IMAGE_InverseVertical", getValueByName("IMAGE_InverseVertical"));

		// Font
		data.add("FontParams", "FZ_IgnoreAbsentChar",
				getValueByName("FZ_IgnoreAbsentChar"));
		// The font substitution entries come from fontFactory instead of compMap.
		data.add("FontParams", "FZ_FontSubstituteTable",
				fontFactory.GetFontSubstituteTable());
		data.add("FZ_DefaultSubstituteFont", "English",
				fontFactory.getDefaultFont2());
		data.add("FZ_DefaultSubstituteFont", "Chinese",
				fontFactory.getDefaultFont2());
		// Advanced
		data.add("JTPParams_Advanced", "ADVANCED_isOutput",
				getValueByName("ADVANCED_isOutput"));
		data.add("JTPParams_Advanced", "ADVANCED_ServerName",
				getValueByName("ADVANCED_ServerName"));
		data.add("JTPParams_Advanced", "ADVANCED_colorantOrder",
				getValueByName("ADVANCED_colorantOrder"));
		// Line smoothing is always saved as "0", whatever the controls show.
		data.add("JTPParams_Advanced", "ADVANCED_lineSmooth",
				"0"); 
		data.add("JTPParams_Advanced", "ADVANCED_lineThinEnabled", getValueByName("ADVANCED_lineThinEnabled"));
		data.add("JTPParams_Advanced", "ADVANCED_lineThinValue", getValueByName("ADVANCED_lineThinValue"));
		data.add("JTPParams_Advanced", "ADVANCED_adaptiveHalftone", getValueByName("ADVANCED_adaptiveHalftone"));
		data.add("JTPParams_Advanced", "ADVANCED_lightInks", getValueByName("ADVANCED_lightInks"));
		data.add("JTPParams_Advanced",
				"ADVANCED_IgnoreDotgainCorrection",
				getValueByName("ADVANCED_IgnoreDotgainCorrection"));
		data.add("JTPParams_Advanced", "ADVANCED_hold",
				getValueByName("ADVANCED_hold"));
		data.add("JTPParams_Advanced", "ADVANCED_priority",
				getValueByName("ADVANCED_priority"));
		data.add("JTPParams_Advanced", "ADVANCED_retain",
				getValueByName("ADVANCED_retain"));
		data.add("JTPParams_Advanced", "ADVANCED_SepCyan",
				getValueByName("ADVANCED_SepCyan"));
		data.add("JTPParams_Advanced", "ADVANCED_SepMagenta",
				getValueByName("ADVANCED_SepMagenta"));
		data.add("JTPParams_Advanced", "ADVANCED_SepYellow",
				getValueByName("ADVANCED_SepYellow"));
		data.add("JTPParams_Advanced", "ADVANCED_SepBlack",
				getValueByName("ADVANCED_SepBlack"));
		data.add("JTPParams_Advanced", "ADVANCED_SepOrange",
				getValueByName("ADVANCED_SepOrange"));
		data.add("JTPParams_Advanced", "ADVANCED_SepViolet",
				getValueByName("ADVANCED_SepViolet"));
		// FZ_PageSelector is left out completely when no advanced factory has been set.
		if(advancedFactory!=null)
			data.add("JTPParams_Advanced", "FZ_PageSelector",advancedFactory.getPageValue());
		
		// AutoNumber
		data.add("JTPParams_AutoNumber", "JTPParams_SetNumberEnable",
				getValueByName("JTPParams_SetNumberEnable"));
		
		// The number table returns a string like
		// "JTPParams_SetNumCount=2&AutoNumber_NumberSet_Section=&NumberParams0=...&NumberParams1=...".
		// After the split on '&', the count goes into JTPParams_AutoNumber and each NumberParamsN
		// goes into AutoNumber_NumberSet. The section marker piece matches neither prefix and is
		// dropped.
		String numberValue = getValueByName("NumberParams");
		String[] numberValues = numberValue.split("&");
		for (int i = 0; i < numberValues.length; i++) {
			String number = numberValues[i];
			int index = number.indexOf("=");
			if (index != -1) {
				if (number.startsWith("JTPParams_SetNumCount")) {
					data.add("JTPParams_AutoNumber", "JTPParams_SetNumCount",
							number.substring(index + 1));
					continue;
				}
				if (number.startsWith("NumberParams")) {
					String key = number.substring(0, index);
					String param = number.substring(index + 1);
					data.add("AutoNumber_NumberSet", key, param);
				}
			}
		}

		//标识字段
		data.add("JTPParams_BasicSet", "RIP_SET", "1");
		data.add("JTPParams_BasicSet", "CALIBRATION_SET", "1");
		data.add("JTPParams_BasicSet", "OUTPUT_SET", getValueByName("OUTPUT_SET"));
		data.add("JTPParams_BasicSet", "FONT_SET", hasFont?"1":"0");
		data.add("JTPParams_BasicSet", "ADVANCED_SET", hasAdvanced?"1":"0");
		
		// 记录当前纸张宽高的显示值
		String value = getValueByName("BASIC_PaperWidth");
		String fValue = Unit.parseToDisplayData(systemParam.getUnitType(),
				value);
		BasicSetFactory.widthValue = fValue;
		value = getValueByName("BASIC_PaperHeight");
		fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		BasicSetFactory.heightValue = fValue;
		

		return data.dumpObject();
	}

	/**
	 * Compares against the localized labels. Any other selection, including an empty one, gives 0.
	 */
	private int getPrintSize(String size){
		if(size.equals(SAMEASPAPER))
			return 1;
		else if(size.equals(SAMEASFILE))
			return 2;
		else
			return 0;
	}
	/**
	 * 根据参数名称获取对应的参数值
	 * 
	 * @param compName
	 *            参数名称
	 * @return 参数值
	 */
	private String getValueByName(String compName) {
		// getValue returns null for a missing control or an unhandled type, since instanceof is
		// false for null. That null becomes "" here.
		JComponent comp = compMap.get(compName);
		String value = getValue(comp);
		if (value == null) {
			value = "";
		}

		return value;
	}

	/**
	 * 获取各种控件的显示值
	 * 
	 * @param paneComp
	 *            不同类型的控件
	 * @return 对应点控件的显示值
	 */
	private String getValue(JComponent paneComp) {
		// The order of the instanceof tests matters where types overlap. ParamCombo is tested
		// before JComboBox, FloatField before JTextField, and JDoubleSpinner before JSpinner, so
		// the more specific handling wins.
		String value = null;
		if (paneComp instanceof ParamCombo) {
			ParamCombo curCombo = (ParamCombo) paneComp;
			// Path mode joins the combo path and the item with a backslash, for example "C:\icc"
			// and "a.icc" give "C:\icc\a.icc". Index mode returns the selected index as text.
			// Otherwise the value is the item text, or the value mapped by addParamList when
			// isDoubleName is true. An assistant parameter, if present, is appended.
			if (curCombo.isHasPath()) {
				value = curCombo.getPath() + "\\"
						+ curCombo.getSelectedItem();
			} else if (curCombo.isIndex()) {
				String name = String.valueOf((curCombo.getSelectedIndex()));
				value = name;
			} else if (!curCombo.isDoubleName()) {
				value = (String) curCombo.getSelectedItem();
			} else {
				value = curCombo.getSelectedValue();
			}
			if (curCombo.isHasAssistantValue()) {
				value += curCombo.getAssistantParam();
			}

		} else if (paneComp instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) paneComp;
			//特殊的值，取值时特殊处理，不用转换成1和0
			if (getNameByComponent(check).equals("FZ_IgnoreAbsentChar")) {
				value = String.valueOf(check.isSelected());
			} else
				value = converseBoolToString(check.isSelected());
		
		} else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			value = String.valueOf(combo.getSelectedIndex());
		} else if (paneComp instanceof FloatField) {
			FloatField field = (FloatField) paneComp;
			// A blank field is saved as "0". Other text is converted from display units to the
			// units used for saving.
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
		} else if (paneComp instanceof JSpinner) {
			JSpinner spinner = (JSpinner) paneComp;
			Integer in = (Integer)spinner.getValue();
			value = in.toString();
		} else if (paneComp instanceof SpinField) {
			SpinField spinner = (SpinField) paneComp;
			Integer in = (Integer)spinner.getValue();
			value = in.toString();
		} else if (paneComp instanceof JRadioButton) {
			JRadioButton radio = (JRadioButton) paneComp;
			value = converseBoolToString(radio.isSelected());
		} else if (paneComp instanceof MutexButtonGroup) {
			// The selected position of the button group is saved as a number. setValue reads it
			// back through converseStringToInt.
			MutexButtonGroup group = (MutexButtonGroup) paneComp;
			value = String.valueOf(group.getSelection());
		} else if (paneComp instanceof AdvancedRetainPane) {
			AdvancedRetainPane retainPane = (AdvancedRetainPane) paneComp;
			value = retainPane.getParam();
		} else if (paneComp instanceof SepColorPane) {
			SepColorPane sepColorPane=(SepColorPane)paneComp;
			value = sepColorPane.getParam();
		} else if (paneComp instanceof JTable) {
			// Each row becomes one NumberParamsN entry with 16 tab-separated fields, in the order
			// getNumEntryByNumParams reads them. The two flags are written as 1 or 0, and the
			// color as "r g b", for example "255 0 0".
			StringBuffer buf = new StringBuffer();
			JTable table = (JTable) paneComp;
			TableModel model = table.getModel();
			if (model instanceof NumberTableModel) {
				NumberTableModel numberModel = (NumberTableModel) model;
				Vector data = numberModel.getData();
				String flag = String.valueOf(FLAG);
				int size = numberModel.getRowCount();
				buf.append("JTPParams_SetNumCount=").append(size);
				buf.append("&AutoNumber_NumberSet_Section=");
				for (int i = 0; i < size; i++) {
					NumberEntry entry = (NumberEntry) data.elementAt(i);
					buf.append("&NumberParams").append(i).append("=").append(
							entry.NumPage);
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
					buf.append(flag).append(
							String.valueOf(converseBoolToString(entry.NumReverse)));
					buf.append(flag).append(
							String.valueOf(converseBoolToString(entry.Transparent)));
					buf.append(flag).append(entry.NumRotate);
					int red = entry.NumColor.getRed();
					int green = entry.NumColor.getGreen();
					int blue = entry.NumColor.getBlue();
					String color = String.valueOf(red) + " "
							+ String.valueOf(green) + " "
							+ String.valueOf(blue);
					buf.append(flag).append(color); // 给自动编号追加参数
				}
				value = buf.toString();
			} else if (model instanceof SpecialColorTableModel) {
				SpecialColorTableModel specialColorModel = (SpecialColorTableModel) model;
				int size = specialColorModel.getRowCount();
				StringBuffer outputBuf = new StringBuffer();
				StringBuffer ignoreBuf = new StringBuffer();
				String flag = String.valueOf(SpecialColorFLAG);
				String output = strLoader.getResourceString("graphic.output");
				String ignore = strLoader.getResourceString("graphic.ignore");
				String outputSpecialColor;
				String ignoreSpecialColor;
				
				// Rows are sorted into the two lists by comparing their mode with the localized
				// output and ignore labels. Rows with any other mode are left out. Each name is
				// followed by '|', and the last '|' is then cut off, so Gold and Silver give
				// "Gold|Silver".
				for (int i = 0; i < size; i++) {
					SpecialColor specialColor = specialColorModel
							.getSelectedSpecialColor(i);
					if (specialColor.getOutputMode().equals(output)) {
						outputBuf.append(specialColor.getName()).append(flag);
					} else if (specialColor.getOutputMode().equals(ignore)) {
						ignoreBuf.append(specialColor.getName()).append(flag);
					}
				}
				// trim only removes surrounding whitespace. A list with no names becomes a single
				// space, so the "&" split in getParamsFromView always yields two parts.
				outputSpecialColor = outputBuf.toString().trim(); // 去掉两边的空格值
				if (StringUtil.isNull(outputSpecialColor)) {
					outputSpecialColor = " ";
				} else {
					outputSpecialColor = outputSpecialColor.substring(0,
							outputSpecialColor.length() - 1); // 去掉最后一个flag(需要去掉，因为解析的时候只存两个列表所以没有flag，
					// 传空列表也需要加一个空格位)
				}
				
				ignoreSpecialColor = ignoreBuf.toString().trim();
				if (StringUtil.isNull(ignoreSpecialColor)) {
					ignoreSpecialColor = " ";
				} else {
					ignoreSpecialColor = ignoreSpecialColor.substring(0,
							ignoreSpecialColor.length() - 1); // 去掉最后一个flag
				}
				value = outputSpecialColor + "&" + ignoreSpecialColor;
			}
		}
		return value;
	}

	/**
	 * 根据参数值获取显示在控件上的内容
	 * 
	 * @param paneComp
	 *            控件
	 * @param value
	 *            参数值
	 * @return 对应参数值的控件显示内容
	 */
	public String getShowListItem(JComponent paneComp, String value) {
		// Builds the text to show for a stored value. Checkboxes give the localized true or false
		// label. A path combo gives the file name after the last backslash, while other
		// ParamCombos give their current selection rather than the value. A plain JComboBox gives
		// the item at the numeric index. Any other type gives "".
		String listItem = "";
		if (paneComp instanceof JCheckBox) {
			boolean bool = converseStringToBool(value);
			if (bool)
				listItem = strLoader.getResourceString("general.true");
			else
				listItem = strLoader.getResourceString("general.false");
		} else if (paneComp instanceof ParamCombo) {
			ParamCombo curCombo = (ParamCombo) paneComp;
			if (curCombo.isHasPath()) {
				String name = value.substring(value.lastIndexOf('\\') + 1);
				listItem = name;
			} else {
				listItem = (String) curCombo.getSelectedItem();
			}
		}else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			listItem = (String) combo.getItemAt(Integer.parseInt(value));
		} else if (paneComp instanceof FloatField) {
			if (value != null)
				listItem = Unit.parseToDisplayData(systemParam.getUnitType(), value);
		} else if (paneComp instanceof JTextField) {
			listItem = value;
		} else if (paneComp instanceof JSpinner) {
			listItem = value;
		} else if (paneComp instanceof SpinField) {
			listItem = value;
		}
		return listItem;
	}

	/**
	 * 设置控件显示值
	 * 
	 * @param paneComp
	 *            控件
	 * @param value
	 *            对应控件的显示值
	 */
	private void setValue(JComponent paneComp, String value) {
		// Accepts "true" or "false" directly. Anything else goes through converseStringToBool,
		// where "1" selects, "0", "" and other integers deselect, and non-numeric text throws
		// NumberFormatException.
		if (paneComp instanceof JCheckBox) {
			JCheckBox check = (JCheckBox) paneComp;
			boolean bool = false;
			if (!value.equals("true") && !value.equals("false"))
				bool = converseStringToBool(value);
			else {
				Boolean strBool = new Boolean(value);
				bool = strBool;
			}
			check.setSelected(bool);
		} else if (paneComp instanceof ParamCombo) {
			ParamCombo curCombo = (ParamCombo) paneComp;
			// Path combos match the file name ignoring case. A name not in the list is recorded
			// once in the parent's missing list and the selection is left unchanged. Index combos
			// take the value as a position, double-name combos select by mapped value, and others
			// select by item text.
			if(curCombo.getModel().getSize()>0){
				if (curCombo.isHasPath()) {
					String name = value.substring(value.lastIndexOf('\\') + 1);
					//如果在下拉列表中找到了该item就直接选中并渲染
					if (!curCombo.haseItemIgnoreCase(name)) {
						//如果下拉列表中找不到该item就记录该值
						if (!parent.getMissingValueList().contains(name))
							parent.getMissingValueList().add(name);
					}
					else
						curCombo.setSelectedItemIgnoreCase(name);
				}else if (curCombo.isIndex()) {
					curCombo.setSelectedIndex(Integer.parseInt(value));
				} else if (curCombo.isDoubleName()) {
					curCombo.setSelectedValue(value);
				} else
					curCombo.setSelectedItem(value);
				// 避免后台传输内容不一致出现无数据的情况，导致界面不渲染
				if (value.equals("")) {
					curCombo.setSelectedItem("");
					curCombo.repaint();
					curCombo.revalidate();
				}
	
			}else{
				//记录下当前comb对应的key
				String comboName=getNameByComponent(curCombo);
				//如果该控件的Map中的参数列表里面没有就将其加入以便于之后对该控件进行渲染处理
				if(!parent.getNullValueList().contains(comboName))
				parent.getNullValueList().add(comboName);
				curCombo.addItem("");
				curCombo.removeAllItems();
				curCombo.repaint();
				curCombo.revalidate();
			}
			
		} else if (paneComp instanceof JComboBox) {
			JComboBox combo = (JComboBox) paneComp;
			// A plain JComboBox stores a numeric index, so any other text throws
			// NumberFormatException here.
			combo.setSelectedIndex(Integer.parseInt(value));
		} else if (paneComp instanceof FloatField) {
			FloatField field = (FloatField) paneComp;
			// A null value leaves the field unchanged.
			if (value != null)
				field.setFloatValue(Float.parseFloat(Unit.parseToDisplayData3(systemParam.getUnitType(),value))); //保留3位使之对应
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
			radio.setSelected(converseStringToBool(value));
		} else if (paneComp instanceof MutexButtonGroup) {
			MutexButtonGroup group = (MutexButtonGroup) paneComp;
			group.setSelected(converseStringToInt(value));
		} else if (paneComp instanceof AdvancedRetainPane) {
			AdvancedRetainPane retainPane = (AdvancedRetainPane) paneComp;
			retainPane.setParam(value);
		} else if (paneComp instanceof SepColorPane) {
			SepColorPane sepColorPane=(SepColorPane)paneComp;
			sepColorPane.setParam(value);
		} else if (paneComp instanceof JTable) {
			// Only the number table is filled here, one row per call. The spot color table is
			// filled directly in setParamsToView. Parse errors are printed and no row is added. A
			// value with fewer than 10 tab-separated fields also adds nothing.
			JTable table = (JTable) paneComp;
			TableModel model = table.getModel();
			if (model instanceof NumberTableModel) {
				try {
					NumberTableModel numModel = (NumberTableModel) model;
					NumberEntry numEntry = getNumEntryByNumParams(value);
					if (numEntry != null)
						numModel.addData(numEntry);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 字符串转整形
	 * 
	 * @param intStr
	 *            字符串
	 * @return 相关的整形
	 */
	private int converseStringToInt(String intStr) {
		// Any value that fails to parse, including null, becomes 0.
		int result = 0;
		try {
			result = Integer.parseInt(intStr);
		} catch (Exception e) {
			result = 0;
		}

		return result;
	}

	/**
	 * 根据自动编号参数构造NumberEntry
	 * 
	 * @param numParams
	 *            制表符分割的参数
	 * @return NumberEntry，字段不足时返回null
	 * @throws Exception
	 *             抛出异常
	 */
	private NumberEntry getNumEntryByNumParams(String numParams)
			throws Exception {
		// Reads the fields in the order getValue writes them. The position is always URL-decoded;
		// the prefix and postfix are decoded only when they contain '%'. The last field is decoded
		// and split on spaces into red, green and blue, so "0 128 255" gives that RGB color.
		String flag = String.valueOf(FLAG);
		String[] values = numParams.split(flag);
		if (values.length >= 10) {
			NumberEntry numberEntry = new NumberEntry();
			numberEntry.NumPage = Integer.parseInt(values[0]);
			numberEntry.NumPosition = URLDecoder.decode(values[1], "UTF-8");
			numberEntry.NumLength = Integer.parseInt(values[2]);
			numberEntry.NumStart = Integer.parseInt(values[3]);
			if (values[4] != null
					&& values[4].indexOf("%") != -1)
				numberEntry.NumPrefix = URLDecoder.decode(values[4], "UTF-8");
			else
				numberEntry.NumPrefix = values[4];
			if (values[5] != null
					&& values[5].indexOf("%") != -1)
				numberEntry.NumPostfix = URLDecoder.decode(values[5], "UTF-8");
			else
				numberEntry.NumPostfix = values[5];
			numberEntry.NumPositionX = Float.parseFloat(values[6]);
			numberEntry.NumPositionY = Float.parseFloat(values[7]);
			numberEntry.NumFontSize = Integer.parseInt(values[8]);
			numberEntry.NumInterval = Integer.parseInt(values[9]);
			numberEntry.NumPrefixInterval = Float.parseFloat(values[10]);
			numberEntry.NumPostfixInterval = Float.parseFloat(values[11]);
			numberEntry.NumReverse = converseStringToBool(values[12]);
			numberEntry.Transparent = converseStringToBool(values[13]);
			numberEntry.NumRotate = Integer.parseInt(values[14]);
			String[] colors = URLDecoder.decode(values[15],"UTF-8").split(" ");
			numberEntry.NumColor = new Color(Integer.parseInt(colors[0]),Integer.parseInt(colors[1]),Integer.parseInt(colors[2]));
			return numberEntry;
		}
		return null;
	}

	/**
	 * 将相对应的参数添加进列表中
	 * 
	 * @param line
	 *            参数范围
	 * @param ComboListName
	 *            列表控件名称
	 */
	private void addParamList(String line, String ComboListName, boolean isIndex) {
		// For "X|k=name|v=Shown", name is "name" and the shown text is "Shown". The shown text is
		// added once and mapped to name. A repeated shown text keeps its first mapping. setIndex
		// is applied on every call, even when the item already exists.
		int nameBegin = line.indexOf("=");
		int nameLast = line.lastIndexOf('|');
		String name = line.substring(nameBegin+1, nameLast);
		String displyName = line.substring(line.lastIndexOf('=') + 1);
		
		ParamCombo paramCombo = (ParamCombo) paramCombMap.get(ComboListName);
		// Lines whose combo was never registered through putParamCombo are silently skipped.
		if(paramCombo == null){
			return;
		}
		paramCombo.setIndex(isIndex);
		if (!paramCombo.haseItem(displyName)) {
			paramCombo.addItem(displyName);
			paramCombo.putValue(displyName, name);
		}
	}

	/**
	 * 0转换为false，1转换为true
	 * 
	 * @param intStr
	 *            0或者1
	 * @return true或者false
	 */
	private boolean converseStringToBool(String intStr) {
		// "" is treated as "0". "true" and "false" are parsed as booleans. Of the integers, only 1
		// gives true, so "2" gives false. Text that is neither throws NumberFormatException from
		// Integer.valueOf.
		if (intStr.equals(""))  //处理出错不能显示
			intStr = "0";
		if (intStr.equals("true") || intStr.equals("false"))
			return Boolean.parseBoolean(intStr);
		boolean result = false;
		int value = Integer.valueOf(intStr);
		if (value == 0) {
			result = false;
		} else if (value == 1) {
			result = true;
		}
		return result;
	}

	private String converseBoolToString(boolean boolValue) {
		// The reverse of converseStringToBool for the integer form: true gives "1" and false gives
		// "0".
		String intStr = "";
		if (boolValue)
			intStr = "1";
		else
			intStr = "0";
		return intStr;
	}

	/**
	 * 刷新表格,因为表格的内容是相对应的动态，需要不断清理原来的信息
	 */
	public void refreshTable() {
		// 清除自动生成编号Table里的值
		JComponent numComp = getComponent("NumberParams");
		if (numComp instanceof JTable) {
			JTable table = (JTable) numComp;
			TableModel model = table.getModel();
			if (model instanceof NumberTableModel) {
				NumberTableModel insertModel = (NumberTableModel) model;
				insertModel.emptyData();
			}
		}
		// 清除图像处理中的特别色table里的值
		JComponent colorComp = getComponent("IMAGE_SpecialColorParams");
		if (colorComp instanceof JTable) {
			JTable table = (JTable) colorComp;
			TableModel model = table.getModel();
			if (model instanceof SpecialColorTableModel) {
				SpecialColorTableModel specialColorTableModel = (SpecialColorTableModel) model;
				specialColorTableModel.clear();
			}
		}
	}

	/**
	 * 获取设备名
	 * 
	 * @return 设备名
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * 获取颜色校准状态对应的整形值
	 * 
	 * @return 左方式一，右方式二
	 */
	public int getColorAdjustStatus() {
		return colorAdjustStatus;
	}

	public void setColorAdjustStatus(int colorAdjustStatus) {
		this.colorAdjustStatus = colorAdjustStatus;
	}

	/**
	 * 获取色彩校准后的状态
	 * 
	 * @return 0为不校准，1为校准
	 */
	public int getIccStatus() {
		return iccStatus;
	}

	/**
	 * 设置色彩校准后的状态
	 * 
	 * @param iccStatus
	 *            0未不校准，1为校准
	 */
	public void setIccStatus(int iccStatus) {
		this.iccStatus = iccStatus;
	}

	/**
	 * Returns the same object that setParent stored, typed as the base view.
	 */
	public JtpParamView getParent() {
		return parent;
	}

	public void setParent(JtpParamView parent) {
		// The cast throws ClassCastException when the view passed in is not an Indigo.
		this.parent = (Indigo) parent;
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

	/**
	 * Setting this to true makes the next setParamsToView clear both tables before adding rows.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getXmlParams() {
		// Calling this before loadParam has stored any data throws NullPointerException.
		return xmlParams.dumpObject();
	}

	public boolean isProofCalibration() {
		return isProofCalibration;
	}

	/**
	 * Holds the tray suffix found in BASIC_InPaper during the last setParamsToView, or "" if none
	 * was seen.
	 */
	public String getPaperName() {
		return paperName;
	}

	public FontFactory getFontFactory() {
		return fontFactory;
	}

	public void setFontFactory(FontFactory fontFactory) {
		this.fontFactory = fontFactory;
	}

	public boolean isHasFont() {
		return hasFont;
	}

	public void setHasFont(boolean hasFont) {
		this.hasFont = hasFont;
	}

	
	public AdvancedFactory getAdvancedFactory() {
		return advancedFactory;
	}

	public void setAdvancedFactory(AdvancedFactory advancedFactory) {
		this.advancedFactory = advancedFactory;
	}
	
	public boolean isHasAdvanced() {
		return hasAdvanced;
	}

	public void setHasAdvanced(boolean hasAdvanced) {
		this.hasAdvanced = hasAdvanced;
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
	
	public void setJtpID(int jtpType) {
		this.jtpID = jtpType;
	}
	
	public int getJtpID() {
		return jtpID;
	}

	public ParamCombo getFilterMediaBox() {
		// Reaches through the parent's output pane to its fit paper size combo, so setParent must
		// have been called first.
		return ((Indigo) getParent()).outputPane.fitPaperSizeCombo;
	}
}
