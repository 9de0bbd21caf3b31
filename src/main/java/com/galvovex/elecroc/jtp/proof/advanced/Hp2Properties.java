/*
 * Loads four lists of value/display entries for the HP large-format proofer: ink type, print
 * passes, speed and quality. Each list comes from a count-prefixed INI section. The two lookup
 * methods pick a list by the keys "printPass", "speed", "quality" and "inkType", the same keys
 * Hp2ParamCtrl passes, and convert between the value before '/' and the name after it.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

/**
 * 惠普大幅面打样机Properties
 */
public class Hp2Properties extends AdvancedProperties {
    /** 打印次数 */
    private ArrayList<String> printPassList = new ArrayList<String>();
    /** 打印速度 */
    private ArrayList<String> printSpeedList = new ArrayList<String>();
    /** 打印精度 */
    private ArrayList<String> printQualityList = new ArrayList<String>();
    /** 打印耗材类型 */
    private ArrayList<String> inkTypeList = new ArrayList<String>();
    
    /**
     * @return 打印次数
     */
    public ArrayList<String> getPrintPass() {
        return printPassList;
    }

    /**
     * @return 打印速度
     */
    public ArrayList<String> getPrintSpeedList() {
        return printSpeedList;
    }

    /**
     * @return 打印精度
     */
    public ArrayList<String> getPrintQulityList() {
        return printQualityList;
    }

    /**
     * @return 打印耗材类型
     */
    public ArrayList<String> getInkList() {
        return inkTypeList;
    }

    /**
     * 加载高级属性
     */
    @Override
    public void loadAdvancedProperties(INIFileAccessor iniFile) {
        // 打印耗材类型
        int count = iniFile.getInt("InkMode", "Number", 0);
        // Each section gives its count under Number, and entries are read by prefix plus index:
        // Number=2 reads Ink0 and Ink1. A missing entry becomes "", and a count of 0 leaves the
        // list empty.
        for (int i = 0; i < count; i++) {
            inkTypeList.add(iniFile.get("InkMode", "Ink" + i, ""));
        }
        // 打印次数
        count = iniFile.getInt("FZ_PassNum", "Number", 0);
        // Pass values from this list are compared with "1" by Hp2ParamCtrl to turn bidirectional
        // printing and speed off.
        for (int i = 0; i < count; i++) {
            printPassList.add(iniFile.get("FZ_PassNum", "FZ_PassNum" + i, ""));
        }
        // 打印速度
        count = iniFile.getInt("Speed", "Number", 0);
        for (int i = 0; i < count; i++) {
            printSpeedList.add(iniFile.get("Speed", "Speed" + i, ""));
        }
        // 打印精度
        count = iniFile.getInt("PrintQuality", "Number", 0);
        // Lists are appended to and never cleared, so loading twice doubles every entry.
        for (int i = 0; i < count; i++) {
            printQualityList.add(iniFile.get("PrintQuality", "PrintQuality" + i, ""));
        }
    }

    /**
     * [方   法]：  根据显示用值返回真实值<br/>
     * [功   能]：  根据显示用值返回真实值<br/>
     * [参数1]：    @param display String
     * [参数2]：    @param list 
     * [返回值]：    String
     * @return String
     */
    public String getValueFromDisplayName(String display,String list) {
        // list must be one of the four keys. Any other key leaves arraylist null, and the loop
        // then throws NullPointerException.
        ArrayList<String> arraylist = null;
        if (list.equals("printPass")) {
            arraylist = printPassList;
        }
        else if(list.equals("speed")){
            arraylist = printSpeedList;
        }
        else if(list.equals("quality")){
            arraylist = printQualityList;
        }
        else if(list.equals("inkType")){
            arraylist = inkTypeList;
        }
        // For "4/Four passes", display "Four passes" returns "4". The first match wins and no
        // match returns "". Every entry must contain '/', because line[1] is read unchecked, so an
        // empty entry throws.
        for (int i = 0; i < arraylist.size(); i++) {
            String str = arraylist.get(i);
            String[] line = str.split("/");
            if (line[1].equals(display)) {
                return line[0];
            }
        }
        return "";
    }
    
    /**
     * [方   法]：  根据真实值返回显示用值<br/>
     * [功   能]：  根据真实值返回显示用值<br/>
     * [参数1]：    @param val String
     * [参数2]：    @param type
     * [返回值]：    String
     * @return String
     */
    public String getDisplayNameFromValue(String val,String type) {
        // type accepts the same four keys as getValueFromDisplayName and likewise fails on any
        // other value.
        ArrayList<String> arraylist = null;
        if (type.equals("printPass")) {
            arraylist = printPassList;
        }
        else if(type.equals("speed")){
            arraylist = printSpeedList;
        }
        else if(type.equals("quality")){
            arraylist = printQualityList;
        }
        else if(type.equals("inkType")){
            arraylist = inkTypeList;
        }
        // Compares the part before '/' with val and returns the part after it: "4" gives "Four
        // passes". No match returns "".
        for (int i = 0; i < arraylist.size(); i++) {
            String str = arraylist.get(i);
            String[] line = str.split("/");
            if (line[0].equals(val)) {
                return line[1];
            }
        }
        return "";
    }
}
