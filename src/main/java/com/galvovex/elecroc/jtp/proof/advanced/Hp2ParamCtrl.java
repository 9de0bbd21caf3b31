/*
 * Swing panel for the HP large-format proofer's advanced settings: four combo boxes for passes,
 * speed, quality and ink type, plus bidirectional and auto-cut check boxes. setAdvancedParamToUI
 * fills each box with the display halves of Hp2Properties value/display entries, selects the entry
 * matching the stored value, and keeps the properties for later lookups. getParamDataFromUI maps
 * the selections back into Hp2ParamData. regListeners attaches one listener that disables
 * bidirectional printing and speed when the chosen pass value is "1", and removeListeners detaches
 * it. The listener does nothing until setAdvancedParamToUI has set passProperties.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * 惠普大幅面喷墨打样机高级参数界面
 */
public class Hp2ParamCtrl extends AdvancedCtrl {
    
    /** 打印次数 */
    @ResAssociated
    private JLabel printPassLab = new JLabel();
    @ResAssociated
    private JComboBox printPassBox = new JComboBox();
    /**
     * Created once in regListeners and reused, so removeListeners detaches the same instance that
     * was added.
     */
    private ActionListener printPassAction;
    /** Properties last set to the UI, used to map the shown pass text back to its value. */
    private Hp2Properties passProperties;
    /** 打印速度 */
    @ResAssociated
    private JLabel speedLab = new JLabel();
    @ResAssociated
    private JComboBox speedBox = new JComboBox();
    /** 打印精度 */
    @ResAssociated
    private JLabel qualityLab = new JLabel();
    @ResAssociated
    private JComboBox qualityBox = new JComboBox();
    /** 打印耗材类型 */
    @ResAssociated
    private JLabel inkTypeLab = new JLabel();
    @ResAssociated
    private JComboBox inkTypeBox = new JComboBox();
    /** 双向打印 */
    @ResAssociated
    private JCheckBox biDirection = new JCheckBox();
    /** 自动切纸 */
    @ResAssociated
    private JCheckBox autoCut = new JCheckBox();
    
    /**
     * assemble builds the panel for the given locale.
     */
    public Hp2ParamCtrl(Locale locale) {
        initialize(locale);
    }
    
    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // The keys are the names used to look up resources for each component, and the map holds
        // exactly these ten.
        HashMap<String, Component> map = new HashMap<String, Component>(10);
        map.put("printPassLab", printPassLab);
        map.put("printPassBox", printPassBox);
        map.put("speedLab", speedLab);
        map.put("speedBox", speedBox);
        map.put("qualityLab", qualityLab);
        map.put("qualityBox", qualityBox);
        map.put("inkTypeLab", inkTypeLab);
        map.put("inkTypeBox", inkTypeBox);
        map.put("biDirection", biDirection);
        map.put("autoCut", autoCut);
        return map;
    }
    
    /**
     * [方    法]： initialize<br/>
     * [功    能]： 初始化数据<br/>
     * [参数1]：    @param locale void
     */
    private void initialize(Locale locale) {
        assemble(locale);
    }
    
    /**
     * 从界面取参数值
     */
    @Override
    public void getParamDataFromUI(IParamData paramData, IProperties properties) {
        // The casts require Proof-level data and properties whose advanced parts are the HP2
        // types; any other type throws ClassCastException.
        ProofParamData pd = (ProofParamData) paramData;
        Hp2ParamData adPd = (Hp2ParamData) pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties) properties;
        Hp2Properties hp2Prop = (Hp2Properties) prop.getAdvancedProperties();
        
        String valueDis = "";

        // 打印次数
        if (printPassBox.isEnabled()) {
            // Only an enabled box updates the value, so a disabled one keeps the previous value.
            // The shown text is mapped back through the matching list, and an unmatched name
            // stores "".
            valueDis = printPassBox.getSelectedItem().toString();
            adPd.fz_PrintPass = hp2Prop.getValueFromDisplayName(valueDis, "printPass");
        }
        // The index is written even when the box is disabled; an empty box gives -1, stored as
        // "-1".
        adPd.fz_PrintPassIndex = String.valueOf(printPassBox.getSelectedIndex());
        // 打印速度
        if (speedBox.isEnabled()) {
            valueDis = speedBox.getSelectedItem().toString();
            adPd.fz_PrintSpeed = hp2Prop.getValueFromDisplayName(valueDis, "speed");
        }
        adPd.fz_PrintSpeedIndex = String.valueOf(speedBox.getSelectedIndex());
        // 打印精度
        if (qualityBox.isEnabled()) {
            valueDis = qualityBox.getSelectedItem().toString();
            adPd.fz_PrintQuality = hp2Prop.getValueFromDisplayName(valueDis, "quality");
        }
        adPd.fz_PrintQualityIndex = String.valueOf(qualityBox.getSelectedIndex());
        // 耗材类型
        if (inkTypeBox.isEnabled()) {
            valueDis = inkTypeBox.getSelectedItem().toString();
            adPd.fz_InkType = hp2Prop.getValueFromDisplayName(valueDis, "inkType");
        }
        // Both check boxes are stored as the text "true" or "false". Auto-cut counts as false
        // whenever it is disabled, but bidirectional keeps its checked state even when disabled.
        adPd.fz_InkTypeIndex = String.valueOf(inkTypeBox.getSelectedIndex());
        // 双向打印
        adPd.fz_BiDirectionPrint = biDirection.isSelected() ? "true" : "false";
        // 是否切纸
        adPd.fz_AutoCut = autoCut.isEnabled() && autoCut.isSelected()? "true" : "false";
    }

    /**
     * 注册listener
     */
    @Override
    public void regListeners() {
        // 打印次数变更，双向打印，打印速度的有效和无效的控制
        if (printPassAction == null) {
            printPassAction = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Object item = printPassBox.getSelectedItem();
                    // The item is null while the box is empty, and passProperties is null before
                    // setAdvancedParamToUI has run; both cases leave the other controls unchanged.
                    if (item != null && passProperties != null) {
                        // Pass "1" disables bidirectional and speed; any other pass enables both.
                        // The displayed text is mapped back to its value before the comparison.
                        boolean b = "1".equals(passProperties.getValueFromDisplayName(item.toString(), "printPass"));
                        biDirection.setEnabled(!b);
                        speedBox.setEnabled(!b);
                    }
                }
            };
        }
        // Each call adds the listener again, so calling regListeners twice without removeListeners
        // makes it fire twice per event.
        printPassBox.addActionListener(printPassAction);
    }
    
    /**
     * [方    法]： setAdvancedParamToUI<br/>
     * [功    能]： 将结构数据属性设置到界面<br/>
     * [参数1]：    @param paramData  结构数据
     * [参数2]：    @param properties 结构属性 void
     */
    @Override
    public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData) paramData;
        Hp2ParamData adPd = (Hp2ParamData) pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties) properties;
        Hp2Properties adProp = (Hp2Properties) prop.getAdvancedProperties();
        // Kept so the pass listener can map the shown text back to a value.
        passProperties = adProp;
        
        String valueDis = "";
        
        // 打印次数
        ArrayList<String> printPassList = adProp.getPrintPass();
        // Clearing first keeps entries from a previous call from piling up.
        printPassBox.removeAllItems();
        if (printPassList == null || printPassList.size() == 0) {
            printPassLab.setEnabled(false);
            printPassBox.setEnabled(false);
        } else {
            printPassLab.setEnabled(true);
            printPassBox.setEnabled(true);
            for (String item : printPassList) {
                // Only the text after the first '/' is shown. For "2/Two passes" the box shows
                // "Two passes"; an entry with no '/' is shown whole because indexOf returns -1.
                printPassBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            valueDis = adProp.getDisplayNameFromValue(adPd.fz_PrintPass, "printPass");
            // If the stored value has no entry, the lookup returns "". setSelectedItem ignores an
            // item not in the list, so the first item added stays selected.
            printPassBox.setSelectedItem(valueDis);
        }
        // 打印速度
        ArrayList<String> printSpeedList = adProp.getPrintSpeedList();
        speedBox.removeAllItems();
        if (printSpeedList == null || printSpeedList.size() == 0) {
            speedLab.setEnabled(false);
            speedBox.setEnabled(false);
        } else {
            speedLab.setEnabled(true);
            speedBox.setEnabled(true);
            for (String item : printSpeedList) {
                speedBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            valueDis = adProp.getDisplayNameFromValue(adPd.fz_PrintSpeed, "speed");
            speedBox.setSelectedItem(valueDis);
        }
        // 打印精度
        ArrayList<String> printQualityList = adProp.getPrintQulityList();
        qualityBox.removeAllItems();
        // Unlike the pass and speed lists, this list and the ink list are checked only for size.
        if (printQualityList.size() == 0) {
            qualityLab.setEnabled(false);
            qualityBox.setEnabled(false);
        } else {
            qualityLab.setEnabled(true);
            qualityBox.setEnabled(true);
            for (String item : printQualityList) {
                qualityBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            valueDis = adProp.getDisplayNameFromValue(adPd.fz_PrintQuality, "quality");
            qualityBox.setSelectedItem(valueDis);
        }
        // 耗材类型
        ArrayList<String> inkTypeList = adProp.getInkList();
        inkTypeBox.removeAllItems();
        if (inkTypeList.size() == 0) {
            inkTypeLab.setEnabled(false);
            inkTypeBox.setEnabled(false);
        } else {
            inkTypeLab.setEnabled(true);
            inkTypeBox.setEnabled(true);
            for (String item : inkTypeList) {
                inkTypeBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            valueDis = adProp.getDisplayNameFromValue(adPd.fz_InkType, "inkType");
            inkTypeBox.setSelectedItem(valueDis);
        }
        // 双向打印
        biDirection.setSelected(adPd.fz_BiDirectionPrint.equals("true"));
        // 是否切纸
        autoCut.setSelected(adPd.fz_AutoCut.equals("true"));
        // “双向打印”和“打印速度”有效性处理
        boolean b = "1".equals(adPd.fz_PrintPass); 
        // For HP4000 the bidirectional box keeps whatever enabled state it had. For other devices
        // it is disabled when the stored pass value, not the box selection, is "1".
        if (!adPd.fz_DeviceName.equals("HP4000")) {
            biDirection.setEnabled(!b);
        }
        // Speed is tied to pass only when a pass list exists; otherwise the speed box keeps the
        // state set from its own list.
        if (printPassList == null || printPassList.size() == 0) {
            /*do nothing*/
        } else {
            speedBox.setEnabled(!b);
        }
    }

    /**
     * 删除listener
     */
    @Override
    public void removeListeners() {
        printPassBox.removeActionListener(printPassAction);
    }

    /**
     * 颜色校正时的界面控制
     */
    @Override
    public void setColorCorrection(INIFileAccessor iniFile) {
        // Makes the "device parameter" section match regardless of case.
        iniFile.setSectionIgnoreCase(true);
        LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
        String inkType = paramTable.get("InkType");
        // InkType "0" selects the first ink and "1" selects the second when it exists. "-1", any
        // other value or an empty box leaves the selection alone. The box is then disabled in
        // every case.
        if (!inkType.equals("-1") && inkTypeBox.getItemCount() != 0) {
            if (inkType.equals("0")) {
                inkTypeBox.setSelectedIndex(0);
            } else if (inkType.equals("1") && inkTypeBox.getItemCount() > 1) {
                inkTypeBox.setSelectedIndex(1);
            }
        }
        inkTypeBox.setEnabled(false);
    }

    /**
     * 校验 高级参数
     */
    @Override
    public boolean checkAdvanParam() {
        // 当前不校验
        return true;
    }
    
    /**
     * UI文件配置
     *
     * @param deviceName 设备名
     * @return UI配置文件路径
     */
    @Override
    protected String getUIConfigPath(String deviceName) {
        // Groups device names into UI config families: "5500PS" gives uicfg/hp/Hp_1050C.cfg. Any
        // other name leaves str empty, giving uicfg/hp/Hp_.cfg.
        String str = "";
        if (deviceName.equals("1050C") || deviceName.equals("5500") || deviceName.equals("5500PS") || deviceName.equals("1055C")) {
            // 5500系列
            str = "1050C";
        } else if (deviceName.equals("4000")) {
            // 4000系列
            str = "4000";
        } else if (deviceName.equals("5000") || deviceName.equals("5000PS")) {
            // 5000系列
            str = "5000";
        } else if (deviceName.equals("3500C") || deviceName.equals("2000C") || deviceName.equals("3000C") || deviceName.equals("2500C")) {
            // 3500系列
            str = "3500C";
        } else if (deviceName.equals("800") || deviceName.equals("750C") || deviceName.equals("650C") || deviceName.equals("450C") || deviceName.equals("350C")) {
            // 800C系列
            str = "800";
        }
        return "uicfg/hp/Hp_" + str + ".cfg";
    }

}
