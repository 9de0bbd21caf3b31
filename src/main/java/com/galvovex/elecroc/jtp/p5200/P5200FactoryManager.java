/*
 * Moves printer job settings between INI-style sections and a set of named Swing widgets, in both
 * directions. loadParam keeps the INIData, empties the registered list combos and refills them
 * from the ListParams lines. It then resets the widgets of any disabled mark section and converts
 * a custom paper size to the display unit. setParamsToView walks each known section and hands
 * every key/value to the widget registered under that key, with special handling for spot colors,
 * the calibration pane, page range, number rows and the input tray. getParamsFromView reads every
 * widget back through getValue into a new INIFileAccessor and returns its dump. Both paths depend
 * on compMap and paramCombMap being filled by the UI first, and on the unit type held by
 * SystemParam.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.common.ArrayUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.combobox.CustomComboBox;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.jtp.calibration.CalibrationPanel;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.ColorCorrectionFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.factory.TotalSetFactory;
import com.galvovex.elecroc.jtp.factory.combincomponets.AdvancedRetainPane;
import com.galvovex.elecroc.jtp.factory.combincomponets.SepColorPane;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.number.NumberEntry;
import com.galvovex.elecroc.jtp.factory.number.NumberTableModel;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColor;
import com.galvovex.elecroc.jtp.factory.specialColor.SpecialColorTableModel;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Color;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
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

public class P5200FactoryManager extends FactoryManager {
    /**
     * Tab separates the fields of one number-printing row. getValue joins a NumberEntry's fields
     * with it, and getNumEntryByNumParams splits on it, so both sides must use the same character.
     */
    static char FLAG = '\t';
    /**
     * Separates spot color names inside the IMAGE_EnableSpot and IMAGE_DisableSpot values.
     * getValue appends it after each name, while setParamsToView splits on the escaped regex form.
     */
    static char SpecialColorFLAG = '|';

    private JtpParamView parent; // 所属的界面

    /**
     * Paper name mapped to "width height" in the current display unit. It is filled from Media|
     * list lines, and setPaperCustomValue rewrites the custom entry. Nothing here clears it, so a
     * name seen again overwrites its earlier entry.
     */
    private HashMap<String, String> BasicSet_PaperSizeMap = new HashMap<String, String>();
    /**
     * Same shape as the paper size map, but filled from FitMedia| lines and from the custom
     * BASIC_FitPaperSize entry.
     */
    private HashMap<String, String> BasicSet_FitPaperSizeMap = new HashMap<String, String>();
    /**
     * Text after the first '=' of the DeviceType list line. It stays empty until such a line is
     * read.
     */
    private String deviceName = "";

    /**
     * Parsed from COLORCORRECTION_ColorAdjust and written back unchanged by getParamsFromView. The
     * value 2 is the only one that checks the COLORCORRECTION_CanLinerization widget.
     */
    private int colorAdjustStatus;
    /**
     * Parsed from COLORCORRECTION_UseIccCheck when that value is non-empty, and written back as a
     * number string when saving.
     */
    private int iccStatus;

    private BasicSetFactory basicFactory;
    private ColorCorrectionFactory colorCorrectionFactory;
    private GraphicsFactory graphicFactory;
    private RipFactory ripFactory;
    private TotalSetFactory totalFactory;

    /**
     * The INIData last passed to loadParam. getParamValueByName reads it and returns "" while it
     * is null, but getXmlParams dereferences it directly, so loadParam must run first.
     */
    private INIData xmlParams;
    private boolean isProofCalibration;
    /**
     * False while setListParam rebuilds the lists and true once loadParamEnd runs, so callers can
     * tell whether a load is still in progress.
     */
    private boolean initEnd;

    /**
     * Set to true by setListParam and by setFirst. The next setParamsToView(INIData) then empties
     * both tables once, and later calls append rows to what is already there.
     */
    private boolean isFirst = true;

    /**
     * Widgets keyed by the INI parameter key they show, for example BASIC_PaperWidth.
     * getValueByName and setValue both look up this map and dispatch on the widget's runtime type.
     */
    private HashMap<String, JComponent> compMap = new HashMap<String, JComponent>();
    /**
     * Combos whose item lists come from ListParams lines, keyed by the same names used in
     * setListParamMap. clearListOfParamCombo empties each ParamCombo here at the start of every
     * load.
     */
    private HashMap<String, JComponent> paramCombMap = new HashMap<String, JComponent>();
    private String paperName = "";
    private String xmlFileName = "";

    /**
     * All three fields hold SystemParam.getInstance(). strLoader supplies resource strings inside
     * getValue, param supplies them elsewhere, and systemParam supplies the unit type and
     * configuration integers.
     */
    private static SystemParam strLoader = SystemParam.getInstance();

    private SystemParam param = SystemParam.getInstance();

    private SystemParam systemParam = SystemParam.getInstance();

    /**
     * Returns the map itself, not a copy, so changes made through it affect every lookup in this
     * class.
     */
    public HashMap<String, JComponent> getCompMap() {
        return compMap;
    }

    public JComponent getComponent(String name) {
        return compMap.get(name);
    }

    /**
     * A second put under the same key replaces the earlier widget.
     */
    public void putComp(String name, JComponent comp) {
        compMap.put(name, comp);
    }

    /**
     * Reverse lookup by identity. containsValue first rules out absent widgets, and a linear scan
     * then compares with ==. Returns "" when the widget is not registered. If one widget sits
     * under several keys, whichever key the HashMap iteration reaches first is returned, and that
     * order is not defined.
     */
    public String getNameByComponent(JComponent comp) {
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
     * A combo registered here receives list items. It receives a selected value only if it is also
     * registered in compMap under the matching key.
     */
    public void putParamCombo(String name, JComponent listCombo) {
        paramCombMap.put(name, listCombo);
    }

    private int jtpID;

    public int getJtpID() {
        return jtpID;
    }

    public void setJtpID(int jtpType) {
        this.jtpID = jtpType;
    }

    /**
     * Order matters. xmlParams is stored first because setPaperCustomValue reads through
     * getParamValueByName. Lists are emptied before setListParam refills them. refreshParams acts
     * on whatever the widgets currently hold. This method does not call setParamsToView, so the
     * caller pushes values to the widgets separately.
     */
    public void loadParam(INIData data) {
        this.xmlParams = data;
        clearListOfParamCombo();
        setListParam(data);
        refreshParams();
        loadParamEnd();
    }

    /**
     * Only ParamCombo instances are emptied. Any other widget type registered in paramCombMap
     * keeps its items across loads.
     */
    private void clearListOfParamCombo() {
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
     * Reads the count from ListParams.number, then the 1-based keys Param1 to ParamN. For example,
     * number=3 reads Param1, Param2 and Param3. A count that is not an integer makes
     * Integer.valueOf throw before any list is filled. isFirst and initEnd are reset so the next
     * setParamsToView clears the tables and isInitEnd reports false.
     */
    public void setListParam(INIData data) {
        isFirst = true;
        initEnd = false;
        int size = Integer.valueOf(data.get("ListParams", "number")); // 下拉列表参数包含的项数
        for (int i = 1; i <= size; i++) {
            String param = data.get("ListParams", "Param" + i);
            setListParamMap(param);
        }
    }

    /**
     * initEnd is set before the conversion below, so isInitEnd already reports true while the
     * custom sizes are rewritten.
     */
    private void loadParamEnd() {
        initEnd = true;
        // 自定义纸张大小转换成用户的单位
        setPaperCustomValue();
    }

    /**
     * 自定义纸张大小转化成当前的单位
     */
    private void setPaperCustomValue() {
        // The INI file keeps sizes in millimetres. When the stored BASIC_PaperSize equals the
        // localized "word.custom" text, the stored width and height go through
        // Unit.mmToDisplayValue, and the custom map entry becomes "w h" in the display unit. The
        // fit-paper size below follows the same steps. An empty or non-numeric width makes
        // Float.valueOf throw.
        int unitType = SystemParam.getInstance().getUnitType();
        String paperValue = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperSize");
        if (paperValue.equals(param.getResourceString("word.custom"))) {
            String width = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperWidth");
            String height = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperHeight");
            BasicSet_PaperSizeMap.remove(paperValue);
            width = String.valueOf(Unit.mmToDisplayValue(unitType, Float.valueOf(width).floatValue()));
            height = String.valueOf(Unit.mmToDisplayValue(unitType, Float.valueOf(height).floatValue()));
            BasicSet_PaperSizeMap.put(paperValue, width + " " + height);
        }
        String fitPaperValue = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperSize");
        if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
            String width = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperWidth");
            width = String.valueOf(Unit.mmToDisplayValue(unitType, Float.valueOf(width).floatValue()));
            String height = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperHeight");
            height = String.valueOf(Unit.mmToDisplayValue(unitType, Float.valueOf(height).floatValue()));
            BasicSet_FitPaperSizeMap.remove(fitPaperValue);
            BasicSet_FitPaperSizeMap.put(fitPaperValue, width + " " + height);
        }
    }

    /**
     * Reads the loaded INIData, not the widgets, so it reflects the file as loaded rather than any
     * later edits. Returns "" before the first loadParam.
     */
    @Override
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
     * The parent's missing-value and null-value lists are cleared here because setValue appends to
     * them during this pass. After this call they describe only the current load.
     */
    public void setParamsToView(INIData data) {
        parent.getMissingValueList().clear();
        parent.getNullValueList().clear();
        String value = " ";

        // 加载设置界面显示的宽和高的值
        value = data.get("JTPParams_BasicSet", "BASIC_PaperWidth");
        // The display-unit paper width and height are stored in static BasicSetFactory fields,
        // shared with other code, before any widget is touched.
        String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
        BasicSetFactory.widthValue = fValue;
        value = data.get("JTPParams_BasicSet", "BASIC_PaperHeight");
        String fValue2 = Unit.parseToDisplayData(systemParam.getUnitType(), value);
        BasicSetFactory.heightValue = fValue2;

        // An empty value leaves the previous status in place instead of resetting it to zero.
        value = data.get("JTPParams_ColorCorrection", "COLORCORRECTION_UseIccCheck");
        if (value != null && value.length() > 0) {
            iccStatus = Integer.parseInt(value);
        }
        value = data.get("JTPParams_ColorCorrection", "COLORCORRECTION_ColorAdjust");
        if (value.length() > 0) {
            colorAdjustStatus = Integer.parseInt(value);
        }
        // Table rows are cleared only on the first call after setListParam or setFirst(true).
        // NumberParams and spot-color rows read later are appended.
        if (isFirst) {// 清空表格型参数
            refreshTable();
            isFirst = false;
        }
        // Sections are applied in this fixed order. A key that appears in more than one section is
        // set once per section, and the later section wins.
        setParamsToView(data, "JTPParams_BasicSet");
        setParamsToView(data, "JTPParams_Rip");
        setParamsToView(data, "JTPParams_ColorCorrection");
        setParamsToView(data, "JTPParams_Image");
        setParamsToView(data, "JTPParams_Advanced");
        setParamsToView(data, "ADVANCED_SubSection");
        setParamsToView(data, "JTPParams_AutoNumber");
        setParamsToView(data, "AutoNumber_NumberSet");

        // These four paper fields are set again after every section, so they end with the stored
        // values even if setting other widgets above changed them.
        this.setCompValue(data, "BASIC_PaperWidth");
        this.setCompValue(data, "BASIC_PaperHeight");
        this.setCompValue(data, "BASIC_FitPaperWidth");
        this.setCompValue(data, "BASIC_FitPaperHeight");
    }

    /**
     * Always reads from JTPParams_BasicSet, whatever section the key came from.
     */
    private void setCompValue(INIData data, String key) {
        JComponent comp = compMap.get(key);
        String value = data.get("JTPParams_BasicSet", key);
        setValue(comp, value);
    }

    /**
     * Applies one section. A missing section is skipped silently. Keys are visited in the
     * LinkedHashMap's file order. That order matters: Graphic keeps the COLORCORRECTION_Graphic
     * value seen earlier in this section, so the COLORCORRECTION_Image branch can pick the third
     * black option only when Graphic comes before Image in the file.
     */
    private void setParamsToView(INIData data, String sectionName) {
        String value = " ";
        String Graphic = "";
        LinkedHashMap<String, String> hashTable = data.getSection(sectionName);
        if (hashTable != null) {
            Iterator<String> listEnumeration = hashTable.keySet().iterator();
            while (listEnumeration.hasNext()) {
                String paramKey = listEnumeration.next();

                String param = data.get(sectionName, paramKey);

                // Each name becomes a SpecialColor row whose mode is the localized output or
                // ignore text, the same text getValue later compares against. For example,
                // "Gold|Red A" under IMAGE_EnableSpot adds two output rows. A value that
                // StringUtil.isNull accepts adds no rows.
                if (paramKey.equals("IMAGE_EnableSpot") || paramKey.equals("IMAGE_DisableSpot")) { // 将专色输出或专色忽略的String转换为特殊色参数
                    JComponent comp = compMap.get("IMAGE_SpecialColorParams");
                    if (comp != null && comp instanceof JTable) {
                        JTable table = (JTable) comp;
                        TableModel model = table.getModel();
                        if (model instanceof SpecialColorTableModel) {
                            value = param;
                            if (!StringUtil.isNull(value)) {
                                String[] names = value.split("\\|");
                                String outputMode;
                                if (paramKey.equals("IMAGE_EnableSpot")) {
                                    outputMode = systemParam.getResourceString("graphic.output");
                                } else {
                                    outputMode = systemParam.getResourceString("graphic.ignore");
                                }
                                for (String name : names) {
                                    ((SpecialColorTableModel) model).addData(new SpecialColor(outputMode, name));
                                }
                            }
                        }

                    }
                } else if (paramKey.equals("COLORCORRECTION_SPOT")) {
                    // Both an empty value and "None" select the first entry of the spot box.
                    if (param.length() == 0) {
                        getCalibrationPane().box.setSelectedIndex(0);
                    } else if (param.equals("None")) {
                        getCalibrationPane().box.setSelectedIndex(0);
                    } else {
                        // A path such as "Elecroc\Resources\Spots\Name.spt" becomes "Name", the
                        // text between the last backslash and the last '.'. A '.' must follow the
                        // last backslash, or substring throws.
                        param = param.substring(param.lastIndexOf("\\") + 1, param.lastIndexOf("."));
                        getCalibrationPane().box.setSelectedItem(param);
                    }
                } else if (paramKey.equals("COLORCORRECTION_Image")) {
                    // The black option is rebuilt from two flags. Image=1 selects index 1.
                    // Otherwise, a Graphic of "1" seen earlier selects index 2. In every other
                    // case index 0 is selected. getParamsFromView writes the same two flags back
                    // from the selected index.
                    if (param.equals("1")) {
                        getCalibrationPane().blackBox.setSelectedIndex(1);
                    } else if (Graphic.equals("1")) {
                        getCalibrationPane().blackBox.setSelectedIndex(2);
                    } else {
                        getCalibrationPane().blackBox.setSelectedIndex(0);
                    }
                } else if (paramKey.equals("COLORCORRECTION_Graphic")) {
                    // Graphic=0 selects index 0 directly, so the result also holds when Image was
                    // read first.
                    Graphic = param;
                    if (param.equals("0")) {
                        getCalibrationPane().blackBox.setSelectedIndex(0);
                    }
                } else if (paramKey.equals("COLORCORRECTION_CMF")) {
                    // setStatus runs before the selection is made. A stored path keeps only the
                    // part after its last backslash, matched to the combo items without regard to
                    // case. For example, "Cal\Paper.cmf" selects "Paper.cmf". An empty value
                    // selects the first item.
                    getCalibrationPane().setStatus();
                    if (param.equals("")) {
                        param = "None";
                        getCalibrationPane().cmfCombo.setSelectedIndex(0);
                    } else {
                        String name = param.substring(param.lastIndexOf('\\') + 1);
                        getCalibrationPane().cmfCombo.setSelectedItemIgnoreCase(name);
                    }
                } else if (paramKey.equals("COLORCORRECTION_CanCMF")) {
                    // The value is also set on the widget registered under this key. "0" enables
                    // the spot box, calibration combo, black box and line combo. The minimum-black
                    // field is enabled only when the black box is not at index 0. Any other value
                    // disables all five.
                    JComponent comp = compMap.get(paramKey);
                    setValue(comp, param);
                    if (param.equals("0")) {
                        getCalibrationPane().box.setEnabled(true);
                        getCalibrationPane().calCombo.setEnabled(true);
                        getCalibrationPane().blackBox.setEnabled(true);
                        setLineComboEnabled(true);
                        if (getCalibrationPane().blackBox.getSelectedIndex() == 0) {
                            getCalibrationPane().minField.setEnabled(false);
                        } else {
                            getCalibrationPane().minField.setEnabled(true);
                        }
                    } else {
                        getCalibrationPane().box.setEnabled(false);
                        getCalibrationPane().calCombo.setEnabled(false);
                        getCalibrationPane().blackBox.setEnabled(false);
                        getCalibrationPane().minField.setEnabled(false);
                        setLineComboEnabled(false);
                    }
                } else if (paramKey.equals("COLORCORRECTION_Inching")) {
                    // Same path handling as COLORCORRECTION_CMF. An empty value selects the first
                    // item, and otherwise the file name after the last backslash is matched
                    // without regard to case.
                    if (param.equals("")) {
                        param = "None";
                        getCalibrationPane().calCombo.setSelectedIndex(0);
                    } else {
                        String name = param.substring(param.lastIndexOf('\\') + 1);
                        getCalibrationPane().calCombo.setSelectedItemIgnoreCase(name);
                    }
                } else if (paramKey.equalsIgnoreCase("BASIC_PageRange")) {
                    String[] args = param.split(" ");
                    if (args != null && args.length == 2) {
                        if (args[1].equals("-1")) {
                            JRadioButton allButton = (JRadioButton) (compMap.get("BASIC_RangeAll"));
                            allButton.setSelected(true);
                        } else {
                            JRadioButton partBtn = (JRadioButton) (compMap.get("BASIC_RangeCustom"));
                            partBtn.setSelected(true);
                            JTextField from = (JTextField) (compMap.get("BASIC_RangeFrom"));
                            from.setText(args[0]);
                            JTextField to = (JTextField) (compMap.get("BASIC_RangeTo"));
                            to.setText(args[1]);
                        }
                    }
                } else {
                    // Keys such as NumberParams0 and NumberParams1 all map to the one table
                    // widget. setValue then parses each value into a row and appends it.
                    if (paramKey.startsWith("NumberParams")) { // 数字印刷
                        paramKey = "NumberParams";
                    }

                    JComponent comp = compMap.get(paramKey);
                    if (comp != null) {
                        // The stored value is ignored. The box is checked only when
                        // colorAdjustStatus is 2, which setParamsToView(INIData) parsed before any
                        // section was applied.
                        if (paramKey.equals("COLORCORRECTION_CanLinerization")) {
                            if (colorAdjustStatus == 2) {
                                this.setValue(comp, "1");
                            } else {
                                this.setValue(comp, "0");
                            }
                        } else {
                            // The stored form is "value|paper name". For example, "2|Plain" sets
                            // the widget to "2" and paperName to "Plain". Without a pipe, the
                            // whole value goes to the widget and paperName is unchanged.
                            if (paramKey.equals("BASIC_InPaper")) {
                                int index = param.indexOf("|");
                                if (index >= 0) {
                                    value = param.substring(0, index);
                                    paperName = param.substring(index + 1);
                                } else {
                                    value = param;
                                }
                            } else {
                                value = param;
                            }
                            this.setValue(comp, value);
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * For each of the front, back and job-over marks, an enable widget reading "0" resets the mark
     * type and location to "0" and x, y, width and height to "1". A missing enable widget reads
     * "", not "0", so nothing is reset. When called from loadParam, this runs on the values left
     * by the previous load.
     */
    public void refreshParams() {
        String isFrontEnable = this.getValueByName("ADVANCED_FrontEnable");
        if (isFrontEnable.equalsIgnoreCase("0")) { // 前面标识位纠偏
            this.setValue(compMap.get("ADVANCED_FrontMarkType"), "0"); // 标识位类型恢复缺省
            this.setValue(compMap.get("ADVANCED_FrontLocat"), "0"); // 标识位排放位置恢复缺省
            this.setValue(compMap.get("ADVANCED_FrontX"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_FrontY"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_FrontWidth"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_FrontHeight"), "1"); // 恢复缺省值
        }
        String isBackEnable = this.getValueByName("ADVANCED_BackEnable");
        if (isBackEnable.equalsIgnoreCase("0")) { // 背面标识位纠偏
            this.setValue(compMap.get("ADVANCED_BackMarkType"), "0"); // 标识位类型恢复缺省
            this.setValue(compMap.get("ADVANCED_BackLocat"), "0"); // 标识位排放位置恢复缺省
            this.setValue(compMap.get("ADVANCED_BackX"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_BackY"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_BackWidth"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_BackHeight"), "1"); // 恢复缺省值
        }
        String isJobOverEnable = this.getValueByName("ADVANCED_JobOverEnable");
        if (isJobOverEnable.equalsIgnoreCase("0")) { // 后续标识位纠偏
            // Only the job-over group also clears its blank-page flag.
            this.setValue(compMap.get("ADVANCED_JobOverBlankPageEnable"), "0");
            this.setValue(compMap.get("ADVANCED_JobOverMarkType"), "0"); // 标识位类型恢复缺省
            this.setValue(compMap.get("ADVANCED_JobOverLocat"), "0"); // 标识位排放位置恢复缺省
            this.setValue(compMap.get("ADVANCED_JobOverX"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_JobOverY"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_JobOverWidth"), "1"); // 恢复缺省值
            this.setValue(compMap.get("ADVANCED_JobOverHeight"), "1"); // 恢复缺省值
        }
    }

    public HashMap<String, String> getPaperSizeListMap() {
        return BasicSet_PaperSizeMap;
    }

    public HashMap<String, String> getFitPaperSizeListMap() {
        return BasicSet_FitPaperSizeMap;
    }

    @Override
    public String getParamsFromView() {
        // Every value goes through getValueByName, so an unregistered widget yields "" for its key
        // instead of failing. Keys are added in the order shown.
        INIFileAccessor data = new INIFileAccessor();
        data.add("JTPParams_BasicSet", "BASIC_PaperSize", getValueByName("BASIC_PaperSize"));
        data.add("JTPParams_BasicSet", "BASIC_PaperWidth", getValueByName("BASIC_PaperWidth"));
        data.add("JTPParams_BasicSet", "BASIC_PaperHeight", getValueByName("BASIC_PaperHeight"));
        data.add("JTPParams_BasicSet", "BASIC_SameAsPaperSize", getValueByName("BASIC_SameAsPaperSize"));
        data.add("JTPParams_BasicSet", "BASIC_FitPaperSize", getValueByName("BASIC_FitPaperSize"));
        data.add("JTPParams_BasicSet", "BASIC_FitPaperWidth", getValueByName("BASIC_FitPaperWidth"));
        data.add("JTPParams_BasicSet", "BASIC_FitPaperHeight", getValueByName("BASIC_FitPaperHeight"));
        data.add("JTPParams_BasicSet", "BASIC_CopyAmount", getValueByName("BASIC_CopyAmount"));
        data.add("JTPParams_BasicSet", "BASIC_OutPaper", this.getValueByName("BASIC_OutPaper"));
        data.add("JTPParams_BasicSet", "BASIC_InPaper", this.getValueByName("BASIC_InPaper"));
        data.add("JTPParams_BasicSet", "BASIC_PaperType", getValueByName("BASIC_PaperType"));
        data.add("JTPParams_BasicSet", "BASIC_DoubleFace", getValueByName("BASIC_DoubleFace"));
        data.add("JTPParams_BasicSet", "BASIC_Collate", getValueByName("BASIC_Collate"));
        data.add("JTPParams_BasicSet", "BASIC_IsSplit", getValueByName("BASIC_IsSplit"));
        data.add("JTPParams_BasicSet", "BASIC_SpliceArea", getValueByName("BASIC_SpliceArea"));
        data.add("JTPParams_BasicSet", "BASIC_ScreenFrequency", getValueByName("BASIC_ScreenFrequency"));
        data.add("JTPParams_BasicSet", "BASIC_NamePolicy", getValueByName("BASIC_NamePolicy"));

        data.add("JTPParams_BasicSet", "BASIC_PrintSize", getValueByName("BASIC_PrintSize"));

        data.add("JTPParams_BasicSet", "BASIC_SplitCount", getValueByName("BASIC_SplitCount"));

        // "1 -1" is the all-pages form that setParamsToView recognizes. The custom button must be
        // registered, because its state is read without a null check.
        String range = "1 -1";
        JRadioButton partButton = (JRadioButton) (compMap.get("BASIC_RangeCustom"));
        if (partButton.isSelected()) {
            range = getValueByName("BASIC_RangeFrom") + " " + getValueByName("BASIC_RangeTo");
        }
        data.add("JTPParams_BasicSet", "BASIC_PageRange", range);

        data.add("JTPParams_BasicSet", "BASIC_CustomFileName", getValueByName("BASIC_CustomFileName"));
        data.add("JTPParams_BasicSet", "BASIC_Priority", getValueByName("BASIC_Priority"));
        data.add("JTPParams_BasicSet", "BASIC_GroupName", getValueByName("BASIC_GroupName"));
        // Reading the parameters also has a side effect: the group name currently typed is
        // recorded in the shared recent-groups list and saved.
        saveGroupNames();
        data.add("JTPParams_Rip", "RIP_OverParam", getValueByName("RIP_OverParam"));
        data.add("JTPParams_Rip", "RIP_ImageWisp", getValueByName("RIP_ImageWisp"));
        data.add("JTPParams_Rip", "RIP_BlackPlate", getValueByName("RIP_BlackPlate"));
        data.add("JTPParams_Rip", "RIP_OverLineAjust", getValueByName("RIP_OverLineAjust"));

        data.add("JTPParams_Rip", "RIP_ShadowQuality", getValueByName("RIP_ShadowQuality"));
        data.add("JTPParams_Rip", "RIP_LineWidthAjust", getValueByName("RIP_LineWidthAjust"));
        data.add("JTPParams_Rip", "RIP_Resolution", getValueByName("RIP_Resolution"));
        data.add("JTPParams_Rip", "RIP_FormOptimizedLevel", getValueByName("RIP_FormOptimizedLevel"));
        data.add("JTPParams_Rip", "RIP_Frequency", getValueByName("RIP_Frequency"));
        data.add("JTPParams_Rip", "RIP_NetShape", getValueByName("RIP_NetShape"));

        data.add("JTPParams_Rip", "RIP_EnhanceGrayText", getValueByName("RIP_EnhanceGrayText"));
        data.add("JTPParams_Rip", "RIP_EnhanceThinLine", getValueByName("RIP_EnhanceThinLine"));
        data.add("JTPParams_Rip", "RIP_EnhanceReversedText", getValueByName("RIP_EnhanceReversedText"));
        data.add("JTPParams_Rip", "RIP_TextSmoothing", getValueByName("RIP_TextSmoothing"));
        data.add("JTPParams_Rip", "RIP_IsSpotColorInJob", getValueByName("RIP_IsSpotColorInJob"));

        data.add("JTPParams_Rip", "RIP_ThickFont", getValueByName("RIP_ThickFont"));
        data.add("JTPParams_Rip", "RIP_GlyphThickness", getValueByName("RIP_GlyphThickness"));
        data.add("JTPParams_Rip", "RIP_LineAdjust", getValueByName("RIP_LineAdjust"));
        data.add("JTPParams_Rip", "RIP_MinDevLineWidth", getValueByName("RIP_MinDevLineWidth"));
        data.add("JTPParams_Rip", "RIP_SpotColorOverprint", getValueByName("RIP_SpotColorOverprint"));
        data.add("JTPParams_Rip", "RIP_PrintTrace", getValueByName("RIP_PrintTrace"));

        data.add("JTPParams_Image", "IMAGE_ColorModel", getValueByName("IMAGE_ColorModel"));
        data.add("JTPParams_Image", "IMAGE_CyanModel", getValueByName("IMAGE_CyanModel"));
        data.add("JTPParams_Image", "IMAGE_MagentaModel", getValueByName("IMAGE_MagentaModel"));
        data.add("JTPParams_Image", "IMAGE_YellowModel", getValueByName("IMAGE_YellowModel"));
        data.add("JTPParams_Image", "IMAGE_BlackModel", getValueByName("IMAGE_BlackModel"));
        data.add("JTPParams_Image", "IMAGE_SpecialColorProcessing", getValueByName("IMAGE_SpecialColorProcessing"));
        // The value is "output&ignore". The widget must be a table with a SpecialColorTableModel:
        // getValue then always yields both halves, with an empty half written as a single space,
        // so index 1 exists.
        String specialColorValue = this.getValueByName("IMAGE_SpecialColorParams");
        String[] specialColorValues = specialColorValue.split("&");
        data.add("JTPParams_Image", "IMAGE_EnableSpot", specialColorValues[0]);
        data.add("JTPParams_Image", "IMAGE_DisableSpot", specialColorValues[1]);
        data.add("JTPParams_Image", "IMAGE_SpecifiedSpotColor", getValueByName("IMAGE_SpecifiedSpotColor"));

        data.add("JTPParams_Image", "IMAGE_RoteAngle", getValueByName("IMAGE_RoteAngle"));
        data.add("JTPParams_Image", "IMAGE_MirrorEnable", getValueByName("IMAGE_MirrorEnable"));
        data.add("JTPParams_Image", "IMAGE_NegativeEnable", getValueByName("IMAGE_NegativeEnable"));

        data.add("JTPParams_Image", "IMAGE_BitEnable", getValueByName("IMAGE_BitEnable"));

        data.add("JTPParams_Image", "IMAGE_ZoomToPaper", getValueByName("IMAGE_ZoomToPaper"));
        data.add("JTPParams_Image", "IMAGE_ZoomX", getValueByName("IMAGE_ZoomX"));
        data.add("JTPParams_Image", "IMAGE_ZoomY", getValueByName("IMAGE_ZoomY"));
        data.add("JTPParams_Image", "IMAGE_ZoomToPaper2", getValueByName("IMAGE_ZoomToPaper2"));
        if (getValueByName("IMAGE_ZoomToPaper2") == "1") {
            data.add("JTPParams_Image", "IMAGE_BackZoomX", getValueByName("IMAGE_BackZoomX"));
            data.add("JTPParams_Image", "IMAGE_BackZoomY", getValueByName("IMAGE_BackZoomY"));
        }

        data.add("JTPParams_Image", "IMAGE_ObverseVertical", getValueByName("IMAGE_ObverseVertical"));
        data.add("JTPParams_Image", "IMAGE_ObverseHorizontal", getValueByName("IMAGE_ObverseHorizontal"));
        data.add("JTPParams_Image", "IMAGE_InverseHorizontal", getValueByName("IMAGE_InverseHorizontal"));
        data.add("JTPParams_Image", "IMAGE_InverseVertical", getValueByName("IMAGE_InverseVertical"));

        data.add("JTPParams_Image", "IMAGE_OutputMode", getValueByName("IMAGE_OutputMode"));
        data.add("JTPParams_Image", "IMAGE_OutModeWdith", getValueByName("IMAGE_OutModeWdith"));
        data.add("JTPParams_Image", "IMAGE_OutModeHeight", getValueByName("IMAGE_OutModeHeight"));
        data.add("JTPParams_Image", "IMAGE_HalftoneLevels", getValueByName("IMAGE_HalftoneLevels"));
        data.add("JTPParams_Image", "IMAGE_Dotshape", getValueByName("IMAGE_Dotshape"));
        data.add("JTPParams_Image", "IMAGE_DoubleColorOffset", getValueByName("IMAGE_DoubleColorOffset"));

        // Color Correction:
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CanCMF", getValueByName("COLORCORRECTION_CanCMF"));

        // Index 0 is the no-CMF entry and is saved as "". Any other selection is saved through
        // getValue, so a path-type combo gives the full path.
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CMF",
                getCalibrationPane().cmfCombo.getSelectedIndex() == 0 ? "" : getValue(getCalibrationPane().cmfCombo));

        // These two keys are always written with fixed values, whatever the view shows.
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_USEIMITATE", "1");
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SPOTUSE", "0");
        // This is the inverse of the load step. "None" is saved as "", and any other name is
        // wrapped back into the Spots resource path with the .spt extension.
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SPOT", (getCalibrationPane().box.getSelectedItem().toString() == "None" ? "" : "Elecroc\\Resources\\Spots\\"
                + getCalibrationPane().box.getSelectedItem().toString() + ".spt"));
        // The black box index is split into two flags: index 0 gives Graphic 0 and Image 0, index
        // 1 gives 1 and 1, and index 2 gives 1 and 0. At index 0 the minimum black is saved as "1"
        // instead of the field's value.
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Graphic",
                getCalibrationPane().blackBox.getSelectedIndex() == 0 ? "0" : "1");
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Image",
                getCalibrationPane().blackBox.getSelectedIndex() == 1 ? "1" : "0");
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_MinBlack",
                getCalibrationPane().blackBox.getSelectedIndex() == 0 ? "1" : getValue(getCalibrationPane().minField));
        // Index 0 is saved as "", and any other selection goes through getValue, as for the CMF
        // combo.
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Inching", getCalibrationPane().calCombo.getSelectedIndex() == 0 ? ""
                : getValue(getCalibrationPane().calCombo)); // 校正色板文件
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Linearization", getValueByName("COLORCORRECTION_Linearization"));
        // Runs after the value is read and stores the selected linearization item text in the
        // static P5200.checkedLine.
        this.setLinearizationValue("COLORCORRECTION_Linearization");

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_InkAllow", getValueByName("COLORCORRECTION_InkAllow"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_InkAmount", getValueByName("COLORCORRECTION_InkAmount"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_BlackHold", getValueByName("COLORCORRECTION_BlackHold"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_HighQualityPrint", getValueByName("COLORCORRECTION_HighQualityPrint"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ImageBlack", getValueByName("COLORCORRECTION_ImageBlack"));

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Present", getValueByName("COLORCORRECTION_Present"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_RgbPresent", getValueByName("COLORCORRECTION_RgbPresent"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CmykPresent", getValueByName("COLORCORRECTION_CmykPresent"));

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_CMYKICC", getValueByName("COLORCORRECTION_CMYKICC"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_EquipmentICC", getValueByName("COLORCORRECTION_EquipmentICC"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_RGBICC", getValueByName("COLORCORRECTION_RGBICC"));

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_Rgb2Cmyk", getValueByName("COLORCORRECTION_Rgb2Cmyk"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_IsProofCalibration", getValueByName("COLORCORRECTION_IsProofCalibration"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ProofSrcPackage", getValueByName("COLORCORRECTION_ProofSrcPackage"));

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_SimulatePaperWhite", getValueByName("COLORCORRECTION_SimulatePaperWhite"));

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_BlackHoldRange", getValueByName("COLORCORRECTION_BlackHoldRange"));
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_YellowHold", getValueByName("COLORCORRECTION_YellowHold"));
        // Both status values round-trip unchanged from setParamsToView(INIData) or their setters.
        // The widgets are not consulted.
        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_ColorAdjust", String.valueOf(colorAdjustStatus));

        data.add("JTPParams_ColorCorrection", "COLORCORRECTION_UseIccCheck", String.valueOf(iccStatus));

        data.add("ADVANCED_SubSection", "ADVANCED_FrontEnable", getValueByName("ADVANCED_FrontEnable"));
        data.add("ADVANCED_SubSection", "ADVANCED_FrontLocat", getValueByName("ADVANCED_FrontLocat"));
        data.add("ADVANCED_SubSection", "ADVANCED_FrontX", getValueByName("ADVANCED_FrontX"));
        data.add("ADVANCED_SubSection", "ADVANCED_FrontY", getValueByName("ADVANCED_FrontY"));
        data.add("ADVANCED_SubSection", "ADVANCED_FrontWidth", getValueByName("ADVANCED_FrontWidth"));
        data.add("ADVANCED_SubSection", "ADVANCED_FrontHeight", getValueByName("ADVANCED_FrontHeight"));
        data.add("ADVANCED_SubSection", "ADVANCED_FrontMarkType", getValueByName("ADVANCED_FrontMarkType"));

        data.add("ADVANCED_SubSection", "ADVANCED_BackEnable", getValueByName("ADVANCED_BackEnable"));
        data.add("ADVANCED_SubSection", "ADVANCED_BackLocat", getValueByName("ADVANCED_BackLocat"));
        data.add("ADVANCED_SubSection", "ADVANCED_BackX", getValueByName("ADVANCED_BackX"));
        data.add("ADVANCED_SubSection", "ADVANCED_BackY", getValueByName("ADVANCED_BackY"));
        data.add("ADVANCED_SubSection", "ADVANCED_BackWidth", getValueByName("ADVANCED_BackWidth"));
        data.add("ADVANCED_SubSection", "ADVANCED_BackHeight", getValueByName("ADVANCED_BackHeight"));
        data.add("ADVANCED_SubSection", "ADVANCED_BackMarkType", getValueByName("ADVANCED_BackMarkType"));

        data.add("ADVANCED_SubSection", "ADVANCED_JobOverEnable", getValueByName("ADVANCED_JobOverEnable"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverBlankPageEnable", getValueByName("ADVANCED_JobOverBlankPageEnable"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverLocat", getValueByName("ADVANCED_JobOverLocat"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverX", getValueByName("ADVANCED_JobOverX"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverY", getValueByName("ADVANCED_JobOverY"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverWidth", getValueByName("ADVANCED_JobOverWidth"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverHeight", getValueByName("ADVANCED_JobOverHeight"));
        data.add("ADVANCED_SubSection", "ADVANCED_JobOverMarkType", getValueByName("ADVANCED_JobOverMarkType"));

        data.add("JTPParams_AutoNumber", "JTPParams_SetNumberEnable", getValueByName("JTPParams_SetNumberEnable"));
        // 双联参数
        data.add("JTPParams_Advanced", "ADVANCED_2UP", getValueByName("ADVANCED_2UP"));

        // 数字印刷
        String numberValue = getValueByName("NumberParams");
        String[] numberValues = numberValue.split("&");

        for (int i = 0; i < numberValues.length; i++) {
            String number = numberValues[i];
            int index = number.indexOf("=");
            if (index != -1) {
                if (number.startsWith("JTPParams_SetNumCount")) {
                    data.add("JTPParams_AutoNumber", "JTPParams_SetNumCount", number.substring(index + 1));
                } else if (number.startsWith("NumberParams")) {
                    String key = number.substring(0, index);
                    String param = number.substring(index + 1);
                    data.add("AutoNumber_NumberSet", key, param);
                }
            }
        }

        // RIP_SET and CALIBRATION_SET are always saved as "1". OUTPUT_SET comes from its widget.
        data.add("JTPParams_BasicSet", "RIP_SET", "1");
        data.add("JTPParams_BasicSet", "CALIBRATION_SET", "1");
        data.add("JTPParams_BasicSet", "OUTPUT_SET", getValueByName("OUTPUT_SET"));

        // 自定义纸张大小转化成用户选择的单位
        String value = this.getValueByName("BASIC_PaperWidth");
        String fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
        BasicSetFactory.widthValue = fValue;
        value = this.getValueByName("BASIC_PaperHeight");
        fValue = Unit.parseToDisplayData(systemParam.getUnitType(), value);
        BasicSetFactory.heightValue = fValue;

        return data.dumpObject();
    }

    /**
     * 根据控件的名称获取控件的值
     * 
     * @param compName
     *            JComponent的id
     * @return String 组件的值
     */
    private String getValueByName(String compName) {
        // A missing widget, or a type getValue does not handle, gives null there and "" here.
        JComponent comp = compMap.get(compName);
        String value = getValue(comp);
        if (value == null) {
            value = "";
        }
        return value;
    }

    public String getDeviceName() {
        return deviceName;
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

    @Override
    public void setParent(JtpParamView parent) {
        this.parent = parent;
    }

    /** 所属界面的色彩校正面板；parent 须为 P5200，子类按自己的界面改写 */
    protected CalibrationPanel getCalibrationPane() {
        return ((P5200) parent).colorCorrectionPane;
    }

    /**
     * Protected so subclasses with a different view can override it. This version requires the
     * parent to be a P5200.
     */
    protected void setLineComboEnabled(boolean enabled) {
        ((P5200) parent).lineCombo.setEnabled(enabled);
    }

    /**
     * Dumps the data as loaded, not the current widget values. It requires loadParam to have run.
     */
    public String getXmlParams() {
        return xmlParams.dumpObject();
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

    public void setColorCorrectionFactory(ColorCorrectionFactory colorCorrectionFactory) {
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
     * Passing true makes the next setParamsToView(INIData) empty the number and spot-color tables
     * again.
     */
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Converts a widget's state to its stored string form, with the first matching instanceof
     * branch winning. CustomComboBox is tested before plain JComboBox, so it returns the item text
     * rather than the index. JDoubleSpinner is tested before JSpinner, whose Integer cast would
     * fail on a Double value. A null or unhandled widget returns null.
     */
    private String getValue(JComponent paneComp) {
        String value = null;
        if (paneComp instanceof ParamCombo) {
            ParamCombo curCombo = (ParamCombo) paneComp;
            // A ParamCombo has four modes. Path mode gives path + "\" + item, for example "Cal"
            // and "A.cmf" give "Cal\A.cmf". Index mode gives the selected index. Plain mode gives
            // the item text. Double-name mode gives the value that addParamList stored for the
            // displayed name. Any assistant parameter is appended last.
            if (curCombo.isHasPath()) {
                value = curCombo.getPath() + "\\" + curCombo.getSelectedItem();
            } else if (curCombo.isIndex()) {
                String name = String.valueOf(curCombo.getSelectedIndex());
                value = name;
            } else if (!curCombo.isDoubleName()) {
                value = (String) (curCombo.getSelectedItem());
            } else {
                value = curCombo.getSelectedValue();
            }
            if (curCombo.isHasAssistantValue()) {
                value += curCombo.getAssistantParam();
            }

        } else if (paneComp instanceof JCheckBox) {
            JCheckBox check = (JCheckBox) paneComp;
            // Checkboxes and radio buttons are saved as "1" or "0", the form converseStringToBool
            // reads back.
            value = converseBoolToString(check.isSelected());
        } else if (paneComp instanceof CustomComboBox) {
            JComboBox combo = (JComboBox) paneComp;
            if (combo.getSelectedItem() != null) {
                value = combo.getSelectedItem().toString();
            }
        } else if (paneComp instanceof JComboBox) {
            JComboBox combo = (JComboBox) paneComp;
            value = String.valueOf(combo.getSelectedIndex());
        } else if (paneComp instanceof FloatField) {
            // A blank field is saved as "0". Otherwise the displayed number is converted from the
            // user's unit to the save unit.
            FloatField field = (FloatField) paneComp;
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
            // Saved as the group's selected index, which setValue restores through
            // converseStringToInt.
            value = String.valueOf(group.getSelection());
        } else if (paneComp instanceof AdvancedRetainPane) {
            AdvancedRetainPane retainPane = (AdvancedRetainPane) paneComp;
            value = retainPane.getParam();
        } else if (paneComp instanceof SepColorPane) {
            SepColorPane sepColorPane = (SepColorPane) paneComp;
            value = sepColorPane.getParam();

        } else if (paneComp instanceof JTable) {
            // Each row becomes NumberParamsN=fields, where N is its 0-based row index. The sixteen
            // tab-separated fields are page, position, length, start, prefix, postfix, x, y, font
            // size, interval, prefix interval, postfix interval, reverse (1/0), transparent (1/0),
            // rotation and "R G B". getNumEntryByNumParams reads them back in that order.
            StringBuffer buf = new StringBuffer();
            JTable table = (JTable) paneComp;
            TableModel model = table.getModel();
            if (model instanceof NumberTableModel) {
                NumberTableModel numberModel = (NumberTableModel) model;
                Vector data = numberModel.getData();

                String flag = String.valueOf(FLAG);

                int size = numberModel.getRowCount();
                buf.append("JTPParams_SetNumCount").append("=").append(size);
                buf.append("&").append("AutoNumber_NumberSet_Section").append("=");
                for (int i = 0; i < size; i++) {
                    NumberEntry entry = (NumberEntry) data.elementAt(i);
                    buf.append("&").append("NumberParams").append(i).append("=").append(entry.NumPage);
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
                    buf.append(flag).append(String.valueOf(converseBoolToString(entry.NumReverse)));
                    buf.append(flag).append(String.valueOf(converseBoolToString(entry.Transparent)));
                    buf.append(flag).append(entry.NumRotate);
                    int red = entry.NumColor.getRed();
                    int green = entry.NumColor.getGreen();
                    int blue = entry.NumColor.getBlue();
                    String color = (String.valueOf(red) + " " + String.valueOf(green) + " " + String.valueOf(blue));
                    buf.append(flag).append(color);
                }
                value = buf.toString();
            } else if (model instanceof SpecialColorTableModel) {
                // Rows whose mode equals the localized output text go to one list and ignore rows
                // to the other, each name followed by '|'. Rows with any other mode are dropped.
                // The trailing '|' is then removed, and an empty list becomes a single space. For
                // example, Gold (output), Red A (ignore) and Blue (output) give "Gold|Blue&Red A".
                SpecialColorTableModel specialColorModel = (SpecialColorTableModel) model;
                int size = specialColorModel.getRowCount();
                StringBuffer outputBuf = new StringBuffer();
                StringBuffer ignoreBuf = new StringBuffer();
                String flag = String.valueOf(SpecialColorFLAG);
                String output = strLoader.getResourceString("graphic.output");
                String ignore = strLoader.getResourceString("graphic.ignore");
                for (int i = 0; i < size; i++) {
                    SpecialColor specialColor = specialColorModel.getSelectedSpecialColor(i);
                    if (specialColor.getOutputMode().equals(output)) {
                        outputBuf.append(specialColor.getName()).append(flag);
                    } else if (specialColor.getOutputMode().equals(ignore)) {
                        ignoreBuf.append(specialColor.getName()).append(flag);
                    }
                }

                String outputSpecialColor = outputBuf.toString().trim();
                if (StringUtil.isNull(outputSpecialColor)) {
                    outputSpecialColor = " ";
                } else {
                    outputSpecialColor = outputSpecialColor.substring(0, outputSpecialColor.length() - 1);
                }

                String ignoreSpecialColor = ignoreBuf.toString().trim();
                if (StringUtil.isNull(ignoreSpecialColor)) {
                    ignoreSpecialColor = " ";
                } else {
                    ignoreSpecialColor = ignoreSpecialColor.substring(0, ignoreSpecialColor.length() - 1);
                }
                value = outputSpecialColor + "&" + ignoreSpecialColor;
            }
        }
        return value;
    }

    private String getShowListItem(JComponent paneComp, String value) {
        String listItem = "";
        if (paneComp instanceof JCheckBox) {
            boolean bool = converseStringToBool(value);
            if (bool) {
                listItem = param.getResourceString("general.true");
            } else {
                listItem = param.getResourceString("general.false");
            }
        } else if (paneComp instanceof ParamCombo) {
            ParamCombo curCombo = (ParamCombo) paneComp;
            if (curCombo.isHasPath()) {
                String name = value.substring(value.lastIndexOf('\\') + 1);
                listItem = name;
            } else {
                listItem = (String) (curCombo.getSelectedItem());
            }

        } else if (paneComp instanceof JComboBox) {
            JComboBox combo = (JComboBox) paneComp;
            listItem = (String) combo.getItemAt(Integer.parseInt(value));
        } else if (paneComp instanceof FloatField) {
            if (value != null) {
                listItem = Unit.parseToDisplayData(systemParam.getUnitType(), value);
            }
        } else if (paneComp instanceof JTextField) {
            listItem = value;
        } else if (paneComp instanceof JSpinner) {
            listItem = value;
        } else if (paneComp instanceof SpinField) {
            listItem = value;
        } else if (paneComp instanceof MutexButtonGroup) {
            MutexButtonGroup group = (MutexButtonGroup) paneComp;
            AbstractButton btn = group.getItem(converseStringToInt(value));
            listItem = btn.getText();
        }
        return listItem;
    }

    /**
     * 设置组件值
     * 
     * @param paneComp
     *            控件
     * @param value
     *            设置值
     */
    private void setValue(JComponent paneComp, String value) {
        // Mirrors getValue, with the same instanceof order. For a checkbox, the literal "true" or
        // "false" is used as is. Otherwise converseStringToBool applies, where "" and 0 mean
        // unchecked, 1 means checked, any other integer means unchecked, and non-numeric text
        // throws.
        if (paneComp instanceof JCheckBox) {
            JCheckBox check = (JCheckBox) paneComp;
            boolean bool = false;
            if (value.equals("true") || value.equals("false")) {
                Boolean strBool = new Boolean(value);
                bool = strBool;
            } else {
                bool = converseStringToBool(value);
            }
            check.setSelected(bool);
        } else if (paneComp instanceof ParamCombo) {
            // Path mode matches only the file name after the last backslash, without regard to
            // case. A name not in the list is added once to the parent's missing-value list and
            // leaves the selection unchanged. Index mode parses the value as the index,
            // double-name mode selects by stored value, and plain mode selects by item text.
            ParamCombo curCombo = (ParamCombo) paneComp;
            if (curCombo.getModel().getSize() > 0) { // 如果下拉框中有参数
                if (curCombo.isHasPath()) {
                    String name = value.substring(value.lastIndexOf('\\') + 1);
                    if (!curCombo.haseItemIgnoreCase(name)) {
                        if (!parent.getMissingValueList().contains(name)) {
                            parent.getMissingValueList().add(name);
                        }
                    } else {
                        curCombo.setSelectedItemIgnoreCase(name);
                    }
                } else {
                    if (curCombo.isIndex()) {
                        curCombo.setSelectedIndex(Integer.parseInt(value));

                    } else if (curCombo.isDoubleName()) {
                        curCombo.setSelectedValue(value);
                    } else {
                        curCombo.setSelectedItem(value);
                    }
                }
                // An empty stored value selects the empty item and forces a repaint and relayout.
                if (value.equals("")) {
                    curCombo.setSelectedItem("");
                    curCombo.repaint();
                    curCombo.revalidate();
                }
            } else { // 下拉框中没有参数
                // The combo has no items, so its key, found by reverse lookup, is added once to
                // the parent's null-value list. Adding and then removing an item leaves the combo
                // empty.
                String comboName = this.getNameByComponent(curCombo);
                if (!parent.getNullValueList().contains(comboName)) {
                    parent.getNullValueList().add(comboName);
                }
                curCombo.addItem("");
                curCombo.removeAllItems();
                curCombo.repaint();
                curCombo.revalidate();
            }

        } else if (paneComp instanceof CustomComboBox) {
            // Selected by item text, matching the text getValue saves for this type.
            JComboBox combo = (JComboBox) paneComp;
            combo.setSelectedItem(value);
        } else if (paneComp instanceof JComboBox) {
            JComboBox combo = (JComboBox) paneComp;
            // The value is an index. Non-numeric text throws out of setValue and ends the current
            // section's loop.
            combo.setSelectedIndex(Integer.parseInt(value));
        } else if (paneComp instanceof FloatField) {
            FloatField field = (FloatField) paneComp;
            // The save-unit value is converted to the display unit and parsed as a float. A null
            // value leaves the field as it was.
            if (value != null) {
                value = String.valueOf(Unit.parseToDisplayData2(systemParam.getUnitType(), value));
                field.setFloatValue(Float.parseFloat(value));
            }
        } else if (paneComp instanceof JTextField) {
            JTextField field = (JTextField) paneComp;
            field.setText(value);
        } else if (paneComp instanceof JDoubleSpinner) {
            JDoubleSpinner spinner = (JDoubleSpinner) paneComp;
            // JDoubleSpinner takes a Double. The plain JSpinner and SpinField branches below need
            // integer text, and "1.5" would throw there.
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
            // converseStringToInt turns an unparsable value into 0, so the first button is
            // selected.
            group.setSelected(converseStringToInt(value));
        } else if (paneComp instanceof AdvancedRetainPane) {
            AdvancedRetainPane retainPane = (AdvancedRetainPane) paneComp;
            retainPane.setParam(value);

        } else if (paneComp instanceof SepColorPane) {
            SepColorPane sepColorPane = (SepColorPane) paneComp;
            sepColorPane.setParam(value);
        } else if (paneComp instanceof JTable) {
            JTable table = (JTable) paneComp;
            TableModel model = table.getModel();
            // Each call appends at most one row. A value with fewer than ten fields adds nothing,
            // and parse or decode errors are caught, printed and skipped, so the rest of the
            // section still loads.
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
     * Splits one serialized row on tab, the character getValue uses to join fields, and returns
     * null for fewer than ten fields. Fields are read by fixed position. Position is always
     * URL-decoded, while prefix and postfix are decoded only when they contain '%', so "A+B" stays
     * "A+B" but "No%2E" becomes "No.". The last field is decoded and split on spaces into R, G and
     * B, for example "255 0 0" gives pure red. Parse failures throw to setValue.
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
        String[] colors = URLDecoder.decode(values[15], "UTF-8").split(" ");
        numberEntry.NumColor = new Color(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
        return numberEntry;
    }

    /**
     * Line shape is "Kind|...=name|...=display". name is taken between the first '=' and the last
     * '|', display after the last '='. For example, "Resolution|v=600|d=600 dpi" gives name "600"
     * and display "600 dpi". The first '=' must come before the last '|'. An unregistered combo is
     * skipped. A repeated display name keeps its first stored name.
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
        // The mode is set on every line, so the list's prefix decides whether the combo saves an
        // index or a value.
        paramCombo.setIndex(isIndex);
        if (!paramCombo.haseItem(displyName)) { // 不包括此项，则添加
            paramCombo.addItem(displyName);
            paramCombo.putValue(displyName, name);
        }
    }

    /**
     * Any parse failure, including null, gives 0.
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
     * "" counts as "0". "true" and "false" are parsed as booleans. Numeric 1 gives true, and 0 or
     * any other integer gives false. Non-numeric text other than those words makes Integer.valueOf
     * throw.
     */
    private boolean converseStringToBool(String intStr) {
        if (intStr.equals("")) {
            intStr = "0";
        }
        boolean result = false;
        if (intStr.equals("true") || intStr.equals("false")) {
            return Boolean.parseBoolean(intStr);
        }
        int value = Integer.valueOf(intStr).intValue();
        if (value == 0) {
            result = false;
        } else if (value == 1) {
            result = true;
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
     * Dispatches one ListParams line by its prefix, and the first matching branch wins. Media| and
     * FitMedia| lines carry "width height" in millimetres, converted to the display unit. For
     * example, "Media|n=A4|s=210 297" stores name "A4" with both sizes converted. These branches
     * require a combo registered under BASIC_PaperSize or BASIC_FitPaperSize.
     */
    private void setListParamMap(String line) {
        int unitType = systemParam.getUnitType();
        if (line.startsWith("DeviceType")) {
            deviceName = line.substring(line.indexOf('=') + 1);

        } else if (line.startsWith("Media|")) {
            String name = line.substring(line.indexOf('=') + 1, line.lastIndexOf('|'));
            String dimension = line.substring(line.lastIndexOf('=') + 1);
            String width = dimension.substring(0, dimension.indexOf(" "));
            Float widthF = Float.parseFloat(width);
            String height = dimension.substring(dimension.indexOf(" ") + 1);
            Float heightF = Float.parseFloat(height);
            dimension = String.valueOf(Unit.mmToDisplayValue(unitType, widthF.floatValue())) + " " + String.valueOf(Unit.mmToDisplayValue(unitType, heightF.floatValue()));
            BasicSet_PaperSizeMap.put(name, dimension);
            ParamCombo paperCombo = (ParamCombo) paramCombMap.get("BASIC_PaperSize"); // 纸张大小下拉列表
            if (!paperCombo.haseItem(name)) {
                paperCombo.addItem(name);
            }
            // Double-name mode is turned off, so getValue and setValue use the paper name text
            // itself.
            paperCombo.setDoubleName(false);
        } else if (line.startsWith("FitMedia|")) {
            String name = line.substring(line.indexOf('=') + 1, line.lastIndexOf('|'));
            String dimension = line.substring(line.lastIndexOf('=') + 1);
            String width = dimension.substring(0, dimension.indexOf(" "));
            Float widthF = Float.parseFloat(width);
            String height = dimension.substring(dimension.indexOf(" ") + 1);
            Float heightF = Float.parseFloat(height);
            dimension = String.valueOf(Unit.mmToDisplayValue(unitType, widthF.floatValue())) + " " + String.valueOf(Unit.mmToDisplayValue(unitType, heightF.floatValue()));
            BasicSet_FitPaperSizeMap.put(name, dimension);
            ParamCombo paperCombo = (ParamCombo) paramCombMap.get("BASIC_FitPaperSize"); // 适配纸张大小下拉列表
            if (!paperCombo.haseItem(name)) {
                paperCombo.addItem(name);
            }
            paperCombo.setDoubleName(false);
        } else if (line.startsWith("DotShape|")) {
            addParamList(line, "IMAGE_Dotshape", false);
        } else if (line.startsWith("PrintSize|")) { // 打印大小
            addParamList(line, "BASIC_PrintSize", false);
        } else if (line.startsWith("InputTray|")) { // 进纸位置下拉列表
            // Lists passed true save the selected index. The others save the item text or the
            // stored value behind it.
            addParamList(line, "BASIC_InPaper", true);
        } else if (line.startsWith("PaperType|")) { // 纸张类型下拉列表
            addParamList(line, "BASIC_PaperType", false);
        } else if (line.startsWith("OutputTray|")) { // 出纸位置下拉列表
            addParamList(line, "BASIC_OutPaper", true);
        } else if (line.startsWith("Duplex|")) { // 下拉列表
            addParamList(line, "BASIC_DoubleFace", true);
        } else if (line.startsWith("DeviceFrequency|")) { // 下拉列表
            addParamList(line, "BASIC_ScreenFrequency", false);
        } else if (line.startsWith("NamePolicy|")) { // 下拉列表
            addParamList(line, "BASIC_NamePolicy", false);
        } else if (line.startsWith("Priority|")) { // 下拉列表
            addParamList(line, "BASIC_Priority", false);
        } else if (line.startsWith("Resolution|")) { // 下拉列表
            addParamList(line, "RIP_Resolution", false);
        } else if (line.startsWith("ColorMode|")) { // 下拉列表
            addParamList(line, "IMAGE_ColorModel", true);
        } else if (line.startsWith("OverPrintMode|")) { // 下拉列表
            addParamList(line, "RIP_ImageWisp", true);
        } else if (line.startsWith("ShadingQuality|")) { // 下拉列表
            addParamList(line, "RIP_ShadowQuality", true);
        } else if (line.startsWith("FormParam|")) { // 下拉列表
            addParamList(line, "RIP_FormOptimizedLevel", false); // 表单优化
        } else if (line.startsWith("ColorIntent|")) {
            // One ColorIntent line feeds three combos, so all three offer the same choices.
            addParamList(line, "COLORCORRECTION_Present", true);
            addParamList(line, "COLORCORRECTION_RgbPresent", true);
            addParamList(line, "COLORCORRECTION_CmykPresent", true);
        } else if (line.startsWith("InkAmount|")) {
            addParamList(line, "COLORCORRECTION_InkAmount", false);
        } else if (line.startsWith("ServerName|")) {
            addParamList(line, "ADVANCED_ServerName", false);
        } else if (line.startsWith("ColorantOrder|")) {
            addParamList(line, "ADVANCED_colorantOrder", false);
        } else if (line.startsWith("Priority|")) {
            addParamList(line, "ADVANCED_priority", true);
        } else if (line.startsWith("Sep|")) {
            // One line adds the same item to each of the six registered combos, and ScreenAngle
            // below does the same for its six.
            addParamList(line, "sep1", true);
            addParamList(line, "sep2", true);
            addParamList(line, "sep3", true);
            addParamList(line, "sep4", true);
            addParamList(line, "sep5", true);
            addParamList(line, "sep6", true);
        } else if (line.startsWith("ScreenAngle|")) {
            addParamList(line, "ADVANCED_SepCyan", true);
            addParamList(line, "ADVANCED_SepMagenta", true);
            addParamList(line, "ADVANCED_SepYellow", true);
            addParamList(line, "ADVANCED_SepBlack", true);
            addParamList(line, "ADVANCED_SepOrange", true);
            addParamList(line, "ADVANCED_SepViolet", true);
        } else if (line.startsWith("FrontMarkType|")) {
            addParamList(line, "ADVANCED_FrontMarkType", true);
        } else if (line.startsWith("BackMarkType|")) {
            addParamList(line, "ADVANCED_BackMarkType", true);
        } else if (line.startsWith("JobOverMarkType|")) {
            addParamList(line, "ADVANCED_JobOverMarkType", true);
        }
    }

    @Override
    public void loadLineParam(String line) {
    }

    @Override
    public void setParamsToView(String line) {
    }

    /**
     * Empties the number table and the spot-color table. A widget that is missing or has another
     * model type is skipped.
     */
    public void refreshTable() {
        JComponent numComp = this.getComponent("NumberParams");
        if (numComp instanceof JTable) {
            JTable table = (JTable) numComp;
            TableModel model = table.getModel();
            if (model instanceof NumberTableModel) {
                NumberTableModel insertModel = (NumberTableModel) model;
                insertModel.emptyData();
            }
        }

        JComponent colorComp = this.getComponent("IMAGE_SpecialColorParams");
        if (colorComp instanceof JTable) {
            JTable table = (JTable) colorComp;
            TableModel model = table.getModel();
            if (model instanceof SpecialColorTableModel) {
                SpecialColorTableModel specialColorTableModel = (SpecialColorTableModel) model;
                specialColorTableModel.clear();
            }
        }
    }

    public boolean isProofCalibration() {
        return isProofCalibration;
    }

    public String getPaperName() {
        return paperName;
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

    @Override
    public boolean loadParamData(String aspName, String xmlFileName) {
        return false;
    }

    /**
     * Records the typed group name, which is the editor text, trimmed. It is put at the front of
     * the semicolon list if absent, and one trailing entry is dropped when the count exceeds
     * groupNumberMax (default 6). For example, "B;C;D;E;F;G" plus "A" gives seven entries, trimmed
     * to "A;B;C;D;E;F". The list is then saved, a save failure is only printed, and any listed
     * names missing from the combo are added.
     */
    protected void saveGroupNames() {
        CustomComboBox groupCombo = (CustomComboBox) paramCombMap.get("BASIC_GroupName");
        String selectName = ((String) (groupCombo.getEditor().getItem())).trim();
        if (StringUtil.isNull(OutputPane.nameList)) {
            OutputPane.nameList = selectName;
        } else {
            if (!ArrayUtil.contain(OutputPane.nameList.split(";"), selectName)) {
                OutputPane.nameList = selectName + ";" + OutputPane.nameList;
            }
        }
        int size = systemParam.getInt("groupNameNumber", "groupNumberMax", "6");
        if (OutputPane.nameList.split(";").length > size) {
            OutputPane.nameList = OutputPane.nameList.substring(0, OutputPane.nameList.lastIndexOf(";"));
        }
        OutputPane.groupNameConf.add("NameList", "names", OutputPane.nameList);
        try {
            OutputPane.groupNameConf.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isNull(OutputPane.nameList)) {
            StringTokenizer token = new StringTokenizer(OutputPane.nameList, ";");
            while (token.hasMoreTokens()) {
                String updateName = token.nextToken();
                if (!groupCombo.isContain(updateName) && !StringUtil.isNull(updateName)) {
                    groupCombo.addItem(updateName);
                }
            }
        }
    }

    @Override
    public ParamCombo getFilterMediaBox() {
        return null;
    }

    /**
     * Acts only when the key is COLORCORRECTION_Linearization and the widget is a ParamCombo. It
     * copies the selected item text into the static P5200.checkedLine.
     */
    private void setLinearizationValue(String compName) {
        JComponent comp = compMap.get(compName);
        if (compName.equalsIgnoreCase("COLORCORRECTION_Linearization") && comp instanceof ParamCombo) {
            ParamCombo curCombo = (ParamCombo) comp;
            P5200.checkedLine = curCombo.getSelectedItem().toString();
        }
    }

}
