/*
 * Holds the CIP generator settings and moves them to and from an INI file under the OutputParams
 * and InkZoneCalculation sections. loadParam reads each key with a default, saveParam writes the
 * same keys back, and reset restores defaults without touching the file. Several on/off options
 * are kept as the strings "true"/"false" rather than booleans and are written out unchanged.
 * Boolean and int fields go through String.valueOf. CIPGeneratorProxy fills these fields from the
 * panel and pushes them back, so what each field means in practice is set by that mapping.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class CIPGeneratorParamData extends JtpParamData {

    /**
     * 是否指定输出路径
     */
    boolean fz_OutputPathEnable = false;

    /**
     * 指定输出路径
     */
    String fz_OutputPath = "";

    /**
     * 是否新建作业名称子文件夹
     */
    boolean FZ_DeleteJobNameInfo = true;

    /**
     * 输出PPF文件到源图文件夹
     */
    boolean fz_DeleteSourceInkFile = true;

    /**
     * 是否指定CIP文件的路径
     */
    boolean fz_CIPPathEnable = false;

    /**
     * 指定CIP文件路径
     */
    String fz_CIPPath = "";

    /**
     * 是否重命名输出文件
     */
    boolean fz_OutputRename = false;

    /**
     * 重命名规则设置
     */
    String fz_OutputName = "";

    /**
     * 输出预览图片文件版本
     */
    String fz_Version = "1.0";

    /**
     * 是否将PPF拆分为CIP3文件格式
     */
    boolean separateCIP = false;

    /**
     * 拆分文件命名分割符
     */
    String separateChar = "-";

    /**
     * 灰平衡标记
     */
    String grayMarkChar = "K";

    /**
     * 旋转角度
     * 0，90，180，270
     */
    int rotate = 0;

    /**
     * 图像编码方式
     */
    String imageEncode = "ASCII";

    /**
     * 合并正反面预置图输出
     */
    String mergeFaceBack = "false";

    /**
     * 根据正反面关系输出
     */
    String bindFaceBack = "false";

    /**
     * 作业名称与面别描述的拼接符
     */
    String jointString;

    /**
     * 正面对应名称后缀
     */
    String frontSuffix;

    /**
     * 背面对应名称后缀
     */
    String backSuffix;

    /**
     * 是否使用固定规则
     */
    String fixedRules = "true";
    
    /**
     * String flag that the proxy sets to exactly "true" or "false" from the keepFileName checkbox.
     * The fileNameLen field is enabled only when this equals "true" (case-sensitive).
     */
    String fz_KeepFileName = "false";
    
    /**
     * Kept as the raw text of the fileNameLen field. It is neither parsed nor range-checked here,
     * so whatever was typed is saved as is.
     */
    String fz_FileNameLen = "6";
    
    /**
     * 印刷属性文件名称拼接符
     */
    String jointFirstString;
    
    /**
     * 印刷属性文件正面标识
     */
    String frontFirstSuffix;
    
    /**
     * 印刷属性文件背面标识
     */
    String backFirstSuffix;
    
    /**
     * String flag compared with equals("true") when shown, so a stored "TRUE" displays as
     * unchecked.
     */
    String suffixBox = "false";
    
    /**
     * Unlike the other settings this field is public. It is loaded by parsing the stored string
     * rather than through getBoolean.
     */
    public boolean fz_OverrideName = true;
    
    @Override
    protected String getTestFilePath() {        
        return "";
    }

    /**
     * A missing key yields the default given in each call. The naming defaults here (FRONT/BACK
     * for frontSuffix/backSuffix) differ from the localized ones that reset applies.
     */
    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        fz_CIPPathEnable = iniFile.getBoolean("OutputParams", "FZ_CIPPathEnable", false);
        fz_CIPPath = iniFile.get("OutputParams", "FZ_CIPPath", "");
        FZ_DeleteJobNameInfo = iniFile.getBoolean("OutputParams", "FZ_DeleteJobNameInfo", true);
        fz_DeleteSourceInkFile = iniFile.getBoolean("OutputParams", "FZ_DeleteSourceInkFile", true);
        fz_Version = iniFile.get("InkZoneCalculation", "FZ_Version", "1.0");
        separateCIP = iniFile.getBoolean("InkZoneCalculation", "SeparateCIP", false);
        separateChar = iniFile.get("InkZoneCalculation", "SeparateChar", "-");
        grayMarkChar = iniFile.get("InkZoneCalculation", "GrayMarkChar", "K");
        imageEncode = iniFile.get("InkZoneCalculation", "ImageEncode", "ASCII");
        // Expected to be 0, 90, 180 or 270, because the proxy shows it as combo index rotate / 90.
        rotate = iniFile.getInt("InkZoneCalculation", "Rotate", 0);
        mergeFaceBack = iniFile.get("InkZoneCalculation", "MergeFaceBack", "false");
        bindFaceBack = iniFile.get("InkZoneCalculation", "BindFaceBack", "false");
        // jointString, frontSuffix and backSuffix have no field initializer, so they stay null
        // until loadParam, reset or the proxy assigns them.
        jointString = iniFile.get("InkZoneCalculation", "JointString", "_");
        frontSuffix = iniFile.get("InkZoneCalculation", "FrontSuffix", "FRONT");
        backSuffix = iniFile.get("InkZoneCalculation", "BackSuffix", "BACK");
        fixedRules = iniFile.get("InkZoneCalculation", "FixedRules", "true");
        fz_OutputRename = iniFile.getBoolean("OutputParams", "FZ_OutputRename", false);
        fz_OutputName = iniFile.get("OutputParams", "FZ_OutputName", "");
        fz_KeepFileName = iniFile.get("OutputParams", "FZ_KeepFileName", "false");
        fz_FileNameLen = iniFile.get("OutputParams", "FZ_FileNameLen", "6");
        jointFirstString = iniFile.get("InkZoneCalculation", "JointFirstString", "_");
        frontFirstSuffix = iniFile.get("InkZoneCalculation", "FrontFirstSuffix", "Front");
        backFirstSuffix = iniFile.get("InkZoneCalculation", "BackFirstSuffix", "Back");
        suffixBox = iniFile.get("InkZoneCalculation", "SuffixBox", "false");
        // Boolean.parseBoolean gives true only for "true" in any letter case. Any other stored
        // text, such as "yes" or "1", loads as false.
        fz_OverrideName = Boolean.parseBoolean(iniFile.get("OutputParams", "FZ_OverrideName", "true"));
    }

    /**
     * Restores the same defaults as the field initializers. The six naming strings instead come
     * from the inherited localized resources, falling back to the literal given in each call.
     */
    @Override
    public void reset() {
        fz_OutputPathEnable = false;
        fz_OutputPath = "";
        FZ_DeleteJobNameInfo = true;
        fz_DeleteSourceInkFile = true;
        fz_CIPPathEnable = false;
        fz_CIPPath = "";
        fz_Version = "1.0";
        separateCIP = false;
        separateChar = "-";
        grayMarkChar = "K";
        rotate = 0;
        imageEncode = "ASCII";
        mergeFaceBack = "false";
        bindFaceBack = "false";
        // Same resource keys and fallbacks the proxy uses when fixed rules are on, so a reset
        // matches what fixed rules would store.
        jointString = param.getString("cip_genertor.customRules.jointString", "_");
        frontSuffix = param.getString("cip_genertor.customRules.frontSuffix", "正面");
        backSuffix = param.getString("cip_genertor.customRules.backSuffix", "背面");
        fixedRules = "true";
        fz_OutputRename = false;
        fz_OutputName = "";
        fz_KeepFileName = "false";
        fz_FileNameLen = "6";
        jointFirstString = param.getString("cip_genertor.customRules.jointFirstString", "_");
        frontFirstSuffix = param.getString("cip_genertor.customRules.frontFirstSuffix", "Front");
        backFirstSuffix = param.getString("cip_genertor.customRules.backFirstSuffix", "Back");
        suffixBox = "false";
        fz_OverrideName = true;
    }

    /**
     * Writes every key that loadParam reads, in the same sections, so a save followed by a load
     * returns the same values. Rotate is written as its decimal text, for example "180".
     */
    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        iniFile.add("OutputParams", "FZ_CIPPathEnable", String.valueOf(fz_CIPPathEnable));
        iniFile.add("OutputParams", "FZ_CIPPath", fz_CIPPath);
        iniFile.add("OutputParams", "FZ_DeleteJobNameInfo", String.valueOf(FZ_DeleteJobNameInfo));
        iniFile.add("OutputParams", "FZ_DeleteSourceInkFile", String.valueOf(fz_DeleteSourceInkFile));
        iniFile.add("InkZoneCalculation", "FZ_Version", fz_Version);
        iniFile.add("InkZoneCalculation", "SeparateCIP", String.valueOf(separateCIP));
        iniFile.add("InkZoneCalculation", "SeparateChar", separateChar);
        iniFile.add("InkZoneCalculation", "GrayMarkChar", grayMarkChar);
        iniFile.add("InkZoneCalculation", "ImageEncode", imageEncode);
        iniFile.add("InkZoneCalculation", "Rotate", String.valueOf(rotate));
        iniFile.add("InkZoneCalculation", "MergeFaceBack", mergeFaceBack);
        iniFile.add("InkZoneCalculation", "BindFaceBack", bindFaceBack);
        iniFile.add("InkZoneCalculation", "FixedRules", fixedRules);
        iniFile.add("InkZoneCalculation", "JointString", jointString);
        iniFile.add("InkZoneCalculation", "FrontSuffix", frontSuffix);
        iniFile.add("InkZoneCalculation", "BackSuffix", backSuffix);
        iniFile.add("OutputParams", "FZ_OutputRename", String.valueOf(fz_OutputRename));
        iniFile.add("OutputParams", "FZ_OutputName", fz_OutputName);
        iniFile.add("OutputParams", "FZ_KeepFileName", fz_KeepFileName);
        iniFile.add("OutputParams", "FZ_FileNameLen", fz_FileNameLen);
        iniFile.add("InkZoneCalculation", "JointFirstString", jointFirstString);
        iniFile.add("InkZoneCalculation", "FrontFirstSuffix", frontFirstSuffix);
        iniFile.add("InkZoneCalculation", "BackFirstSuffix", backFirstSuffix);
        iniFile.add("InkZoneCalculation", "SuffixBox", suffixBox);
        iniFile.add("OutputParams", "FZ_OverrideName", String.valueOf(fz_OverrideName));
    }

}
