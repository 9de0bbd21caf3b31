/*
 * Holds the Epson3 advanced proof settings as strings and moves them to and from the
 * Proof2_AdvancedParams section of an INI file. loadParam and saveParam each call the superclass
 * first and then handle the same thirteen keys, so each saved field is read back by its matching
 * load line. Flags and indexes are kept as text too. saveParam also writes an FZ_DeviceType tag
 * set to Epson3.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

public class Epson3ParamData extends AdvancedParam {

    /** 耗材 */
    public String fz_inkType;
    /** 黑色耗材(墨水, 墨粉) */
    public String fz_bkInkType;
    /** 是否切纸 */
    public String fz_autoCut;
    /** 双向打印 */
    public String fz_biDirection;
    /** 喷头检测 */
    public String fz_nozzleCheck;
    /** 无边框打印 */
    public String fz_noMargin;
    /** 打印精度["0"(低)(默认),"1"(中),"2"(高)] */
    public String fz_PrintQuality = "0";
    /** 进纸设置(纸张定位) */
    public String fz_mediaSource;
    /** 进纸设置索引值 */
    public String fz_mediaSourceIndex = "";
    /** 吸力 */
    public String fz_strength;
    /** 纸张类型(喷墨) */
    public String fz_mediaType;
    /** 纸张类型索引值(喷墨) */
    public String fz_mediaTypeIndex = "";
    /** 最佳收纸方式(收纸) */
    public String fz_bestResult;

    protected String getTestFilePath() {
        return null;
    }

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        // The superclass load runs first, so the shared advanced fields are read before the Epson3
        // ones; saveParam keeps the same order.
        super.loadParam(iniFile);
        // Absent keys give "" here, but FZ_MediaSourceIndex, FZ_MediaTypeIndex, FZ_Vacuum and
        // FZ_PrintQuality fall back to "0". A file without the index keys therefore loads "0", not
        // the "" from the field initializers.
        fz_inkType      = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
        fz_bkInkType    = iniFile.get("Proof2_AdvancedParams", "FZ_BKInkType", "");
        fz_mediaSource  = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSource", "");
        fz_mediaSourceIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSourceIndex", "0");
        // fz_strength is stored under the key FZ_Vacuum, and saveParam writes that same key, so
        // renaming only one side would lose the value.
        fz_strength     = iniFile.get("Proof2_AdvancedParams", "FZ_Vacuum", "0");
        fz_autoCut      = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "");
        fz_biDirection  = iniFile.get("Proof2_AdvancedParams", "FZ_Bidirection", "");
        fz_nozzleCheck  = iniFile.get("Proof2_AdvancedParams", "FZ_NozzleCheck", "");
        fz_noMargin     = iniFile.get("Proof2_AdvancedParams", "FZ_NoMargin", "");
        fz_mediaType    = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
        fz_mediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
        // fz_bestResult is read from FZ_FeedNum, the same key saveParam writes it to.
        fz_bestResult   = iniFile.get("Proof2_AdvancedParams", "FZ_FeedNum", "");
        fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "0");
    }

    public void reset() {
    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        super.saveParam(iniFile);
        // The device type tag is written on every save, but loadParam never reads it back.
        iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Epson3");
        // 耗材
        iniFile.add("Proof2_AdvancedParams", "FZ_InkType", fz_inkType);
        // 黑色耗材
        iniFile.add("Proof2_AdvancedParams", "FZ_BKInkType", fz_bkInkType);
        // 进纸设置
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaSource", fz_mediaSource);
        // 进纸设置索引值
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaSourceIndex", fz_mediaSourceIndex);
        // 吸力
        iniFile.add("Proof2_AdvancedParams", "FZ_Vacuum", fz_strength);
        // 是否切纸
        iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_autoCut);
        // 双向打印
        iniFile.add("Proof2_AdvancedParams", "FZ_Bidirection", fz_biDirection);
        // 喷头检测
        iniFile.add("Proof2_AdvancedParams", "FZ_NozzleCheck", fz_nozzleCheck);
        // 无边框
        iniFile.add("Proof2_AdvancedParams", "FZ_NoMargin", fz_noMargin);
        // 纸张类型(喷墨)
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_mediaType);
        // 纸张类型索引值
        iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_mediaTypeIndex);
        // 最佳分纸方式(收纸)
        iniFile.add("Proof2_AdvancedParams", "FZ_FeedNum", fz_bestResult);
        // 打印精度
        iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
    }
}
