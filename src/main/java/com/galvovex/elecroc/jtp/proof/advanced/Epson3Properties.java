/*
 * Builds the choice lists shown for the Epson3 advanced settings. Print quality is a fixed
 * three-entry list in Chinese or English. Paper source, media type and black ink lists come from
 * INI sections that each give a count. loadAdvancedProperties fills the lists, and the two lookup
 * methods then convert media type entries written as value/display between the stored value and
 * the shown name.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

/**
 * EPSON打样机型对应Properties
 */
public class Epson3Properties extends AdvancedProperties {
    /**
     * A single SystemParam is shared by every instance, and its locale check picks the language of
     * the quality names.
     */
    private static SystemParam param = SystemParam.getInstance();
    
    /** 打印材质属性 */
    private ArrayList<String> paperSourceList = new ArrayList<String>();
    
    /** 打印精度 */
    private ArrayList<String> qualityList = new ArrayList<String>();
    
    /** 打印材质类型 */
    private ArrayList<String> mediaTypeList = new ArrayList<String>();
    
    /** 黑色耗材（墨水，墨粉） */
    private ArrayList<String> inkModeList = null;

    /**
     * @return 打印材质属性
     */
    public ArrayList<String> getPaperSourceList() {
        return paperSourceList;
    }

    /**
     * @return 打印精度(低,中,高)
     */
    public ArrayList<String> getQualityList() {
        return qualityList;
    }
    
    /**
     * @return 打印材质类型
     */
    public ArrayList<String> getMediaTypeList() {
        return mediaTypeList;
    }

    /**
     * @return 黑色耗材（墨水，墨粉）
     */
    public ArrayList<String> getInkModeList() {
        return inkModeList;
    }

    /**
     * 加载高级属性
     */
    @Override
    public void loadAdvancedProperties(INIFileAccessor iniFile) {
        // 打印精度
        if (param.isChineseLocale()) {
            qualityList.add("低");
            qualityList.add("中");
            qualityList.add("高");
        } else {
            qualityList.add("Low");
            qualityList.add("Normal");
            qualityList.add("High");
        }
        // 打印材质属性
        int count = iniFile.getInt("MediaLocation", "Number", 0);
        // Each section gives its count under Number, and entries are named by prefix plus index:
        // Number=2 reads MediaLocation0 and MediaLocation1. A missing entry is added as "", and a
        // missing count adds nothing. These lists are appended to, so loading twice doubles them.
        for (int i = 0; i < count; i++) {
            paperSourceList.add(iniFile.get("MediaLocation", "MediaLocation" + i, ""));
        }
        // 打印材质类型
        count = iniFile.getInt("MediaType", "Number", 0);
        for (int i = 0; i < count; i++) {
            mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
        }
        // 黑色耗材（墨水，墨粉）
        inkModeList = new ArrayList<String>();
        // inkModeList is replaced on each load, and getInkModeList returns null until the first
        // load.
        count = iniFile.getInt("InkMode", "Number", 0);
        String str = null;
        String[] sa = null;
        for (int i = 0; i < count; i++) {
            str = iniFile.get("InkMode", "Ink" + i, "");
            // Only the text before the first '/' is kept; an entry without '/' is kept whole.
            sa = str.split("/");
            // 只取值
            inkModeList.add(sa[0]);
        }
    }

    /**
     * [方   法]：  根据显示用值返回真实值<br/>
     * [功   能]：  根据显示用值返回真实值<br/>
     * [参数1]：    @param display String
     * [返回值]：    String
     * @return String
     */
    public String getValueFromDisplayName(String display) {
        // Entries are value/display pairs: for "2/Plain", display "Plain" returns "2". The first
        // match wins and no match returns "". Every entry must contain '/', because line[1] is
        // read without a length check.
        for (int i = 0; i < mediaTypeList.size(); i++) {
            String str = mediaTypeList.get(i);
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
     * [返回值]：    String
     * @return String
     */
    public String getDisplayNameFromValue(String val) {
        // Matches the part before '/' and returns the part after it, or "" when nothing matches.
        for (int i = 0; i < mediaTypeList.size(); i++) {
            String str = mediaTypeList.get(i);
            String[] line = str.split("/");
            if (line[0].equals(val)) {
                return line[1];
            }          
        }
        return "";
    }
}
