/*
 * Holds the export settings as package-visible fields and saves them in the "ExportRealm" section
 * of an INI file through INIFileAccessor. Booleans and numbers are written as their String.valueOf
 * text, while fz_KeepFileName, fz_FileNameLen and fz_StartNum stay raw strings that
 * ExportParamProxy converts when it fills or reads the UI. saveParam writes every per-format
 * group, but loadParam reads back only the naming, PDF path, merge and start-number keys, so other
 * fields keep their current values across a load. reset sets every field to the same value as its
 * initializer.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 输出
 * 
 */
public class ExportParamData extends JtpParamData{
    /**
     * 保持原名（页码保存模式：false时为单页模式)
     */
    boolean fz_RetainOrigFileName = true;
    /**
     * 多页模式
     */
    boolean fz_ManyPages = false;
    /**
     * 重命名为（输入新名称）
     */
    String fz_OutputNewName = "";
    
    /**
     * “输出后替代原文件”选项
     */
    boolean fz_OverrideName = true;
    /**
     * PDF:选中、 输出路径 、单独作业目录、 重命名 、规则
     */
    boolean pdfEnable = true;
    /**
     * Output folder taken from OutPanel's path field; it is the only per-format path that the
     * proxy fills and reads and that loadParam restores.
     */
    String pdfPath = "";
    boolean pdfJobDir = false;
    boolean pdfRename = false;
    /**
     * The PDF group is the only one whose rename rule starts on, and reset restores the same.
     */
    boolean pdfRenameRule = true;
    /**
     * LPDF:选中、 输出路径 、单独作业目录、 重命名 、规则
     */
    boolean lpdfEnable = false;
    String lpdfPath = "";
    boolean lpdfJobDir = false;
    boolean lpdfRename = false;
    boolean lpdfRenameRule = false;
    /**
     * FIT:选中、 输出路径 、单独作业目录、 重命名 、规则
     */
    boolean fitEnable = false;
    String fitPath = "";
    boolean fitJobDir = false;
    boolean fitRename = false;
    boolean fitRenameRule = false;
    /**
     * CEB:选中、 输出路径 、单独作业目录、 重命名 、规则
     */
    boolean cebEnable = false;
    String cebPath = "";
    boolean cebJobDir = false;
    boolean cebRename = false;
    boolean cebRenameRule = false;
    /**
     * photo:选中、 输出路径 、单独作业目录、 重命名 、规则,标准，宽度，高度，单位
     */
    boolean photoEnable = false;
    String photoPath = "";
    boolean photoJobDir = false;
    boolean photoRename = false;
    boolean photoRenameRule = false;
    /**
     * Stored as an index into the list here, 0 to 4, and written as decimal text; loadParam does
     * not read it back.
     */
    int photoStandard = 0; // [非标准, 位图质量70, 位图质量80, 位图质量90, 位图质量100]
	int photoFitWidth = 0;
	/**
	 * Index into the unit list, 0 to 2; photoFitHeightUnit uses the same order.
	 */
	int photoFitWidthUnit = 0; // [像素, 厘米, 英寸]
	int photoFitHeight = 0;
	int photoFitHeightUnit = 0; // [像素, 厘米, 英寸]
    /**
     * PS:选中、 输出路径 、单独作业目录、 重命名 、规则
     */
	boolean psEnable = false;
    String psPath = "";
    boolean psJobDir = false;
    boolean psRename = false;
    boolean psRenameRule = false;
    boolean psIncludeFit = false; // FIT附件
    
	/**
	 * Falls back, for each missing key, to the same default the field initializer uses.
	 */
	public void loadParam(INIFileAccessor iniFile) {
		// Boolean.parseBoolean accepts only "true" in any letter case, so a stored "yes" or "1"
		// turns keep-original-name mode off.
		fz_RetainOrigFileName = Boolean.parseBoolean(iniFile.get(
				"ExportRealm", "FZ_RetainOrigFileName", "true"));
		// The two naming modes exclude each other: keeping the name loads the page-number flag and
		// clears the new name, while renaming loads the new name and leaves fz_ManyPages at
		// whatever value it already held.
		if (fz_RetainOrigFileName) {
			fz_ManyPages = StringUtils.getBoolean(iniFile.get("ExportRealm", "FZ_ManyPages", "false"));
			fz_OutputNewName = "";
		} else {
			fz_OutputNewName = iniFile.get("ExportRealm", "FZ_OutputNewName","");
		}
		fz_OverrideName = Boolean.parseBoolean(iniFile
				.get("ExportRealm", "FZ_OverrideName", "true"));
        pdfPath = iniFile.get("ExportRealm", "FZ_ExportPDFPath", "");
        // Kept as raw text; the proxy tests it with equals("true"), so only lowercase "true"
        // selects the checkbox.
        fz_KeepFileName = iniFile.get("ExportRealm", "FZ_KeepFileName", "false");
        
        // Kept as text and handed to the trim-length field without parsing.
        fz_FileNameLen = iniFile.get("ExportRealm", "FZ_FileNameLen", "6");
        fz_ExportPDFMergePages = iniFile.getBoolean("ExportRealm", "FZ_ExportPDFMergePages", false);
        // Either the bare default "1" or the proxy's "flag@number" form, such as "0@12";
        // setParamDataToUI applies only the second form.
        fz_StartNum = iniFile.get("ExportRealm", "FZ_StartNum", "1");
	}

	/**
	 * Writes all groups, including the format flags, paths and photo sizing that loadParam skips;
	 * string fields go out unchanged, everything else as String.valueOf text.
	 */
	public void saveParam(INIFileAccessor iniFile) {

		iniFile.add("ExportRealm", "FZ_RetainOrigFileName", String
				.valueOf(fz_RetainOrigFileName));
		iniFile.add("ExportRealm", "FZ_ManyPages", String
				.valueOf(fz_ManyPages));
		// Written in both modes; after a load or a UI read in keep-name mode it is always "".
		iniFile.add("ExportRealm", "FZ_OutputNewName", String.valueOf(fz_OutputNewName));
		iniFile.add("ExportRealm", "FZ_OverrideName", String
				.valueOf(fz_OverrideName));
		iniFile.add("ExportRealm", "FZ_ExportPDFMergePages", String
				.valueOf(fz_ExportPDFMergePages));
		iniFile.add("ExportRealm", "FZ_ExportPDFEnable", String
                .valueOf(pdfEnable));
        iniFile.add("ExportRealm", "FZ_ExportPDFPath", pdfPath);
        iniFile.add("ExportRealm", "FZ_ExportPDFJobDir", String
                .valueOf(pdfJobDir));
        iniFile.add("ExportRealm", "FZ_ExportPDFRename", String
                .valueOf(pdfRename));
        iniFile.add("ExportRealm", "FZ_ExportPDFRenameRule", String
                .valueOf(pdfRenameRule));
        
        iniFile.add("ExportRealm", "FZ_ExportLPDFEnable", String
                .valueOf(lpdfEnable));
        iniFile.add("ExportRealm", "FZ_ExportLPDFPath", lpdfPath);
        iniFile.add("ExportRealm", "FZ_ExportLPDFJobDir", String
                .valueOf(lpdfJobDir));
        iniFile.add("ExportRealm", "FZ_ExportLPDFRename", String
                .valueOf(lpdfRename));
        iniFile.add("ExportRealm", "FZ_ExportLPDFRenameRule", String
                .valueOf(lpdfRenameRule));
        
        iniFile.add("ExportRealm", "FZ_ExportFITEnable", String
                .valueOf(fitEnable));
        iniFile.add("ExportRealm", "FZ_ExportFITPath", fitPath);
        iniFile.add("ExportRealm", "FZ_ExportFITJobDir", String
                .valueOf(fitJobDir));
        iniFile.add("ExportRealm", "FZ_ExportFITRename", String
                .valueOf(fitRename));
        iniFile.add("ExportRealm", "FZ_ExportFITRenameRule", String
                .valueOf(fitRenameRule));
        
        iniFile.add("ExportRealm", "FZ_ExportCEBEnable", String
                .valueOf(cebEnable));
        iniFile.add("ExportRealm", "FZ_ExportCEBPath", cebPath);
        iniFile.add("ExportRealm", "FZ_ExportCEBJobDir", String
                .valueOf(cebJobDir));
        iniFile.add("ExportRealm", "FZ_ExportCEBRename", String
                .valueOf(cebRename));
        iniFile.add("ExportRealm", "FZ_ExportCEBRenameRule", String
                .valueOf(cebRenameRule));
        
        iniFile.add("ExportRealm", "FZ_ExportPhotoEnable", String
                .valueOf(photoEnable));
        iniFile.add("ExportRealm", "FZ_ExportPhotoPath", photoPath);
        iniFile.add("ExportRealm", "FZ_ExportPhotoJobDir", String
                .valueOf(photoJobDir));
        iniFile.add("ExportRealm", "FZ_ExportPhotoRename", String
                .valueOf(photoRename));
        iniFile.add("ExportRealm", "FZ_ExportPhotoRenameRule", String
                .valueOf(photoRenameRule));
        iniFile.add("ExportRealm", "FZ_ExportPhotoStandard", String
                .valueOf(photoStandard));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitWidth", String
                .valueOf(photoFitWidth));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitWidthUnit", String
                .valueOf(photoFitWidthUnit));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitHeight", String
                .valueOf(photoFitHeight));
        iniFile.add("ExportRealm", "FZ_ExportPhotoFitHeightUnit", String
                .valueOf(photoFitHeightUnit));
        
        iniFile.add("ExportRealm", "FZ_ExportPSEnable", String
                .valueOf(psEnable));
        iniFile.add("ExportRealm", "FZ_ExportPSPath", psPath);
        iniFile.add("ExportRealm", "FZ_ExportPSJobDir", String
                .valueOf(psJobDir));
        iniFile.add("ExportRealm", "FZ_ExportPSRename", String
                .valueOf(psRename));
        iniFile.add("ExportRealm", "FZ_ExportPSRenameRule", String
                .valueOf(psRenameRule));
        iniFile.add("ExportRealm", "FZ_ExportPSIncludeFIT", String
                .valueOf(psIncludeFit));
        iniFile.add("ExportRealm", "FZ_KeepFileName", fz_KeepFileName);
        iniFile.add("ExportRealm", "FZ_FileNameLen", fz_FileNameLen);
        
        iniFile.add("ExportRealm", "FZ_StartNum", fz_StartNum);
	}

	/**
	 * fz_RetainOrigFileName becomes true here, matching the field initializer and the load default.
	 * After a reset, the original name is kept and the new name is empty.
	 */
	public void reset() {
    		// Every value below equals its field initializer, so a reset object saves the same
    		// keys and values as a freshly constructed one.
    		pdfEnable = true;
            pdfPath = "";
            pdfJobDir = false;
            pdfRename = false;
            pdfRenameRule = true;
            lpdfEnable = false;
            lpdfPath = "";
            lpdfJobDir = false;
            lpdfRename = false;
            lpdfRenameRule = false;
            fitEnable = false;
            fitPath = "";
            fitJobDir = false;
            fitRename = false;
            fitRenameRule = false;
            cebEnable = false;
            cebPath = "";
            cebJobDir = false;
            cebRename = false;
            cebRenameRule = false;
            photoEnable = false;
            photoPath = "";
            photoJobDir = false;
            photoRename = false;
            photoRenameRule = false;
            photoStandard = 0;
        	photoFitWidth = 0;
        	photoFitWidthUnit = 0; // [像素, 厘米, 英寸]
        	photoFitHeight = 0;
        	photoFitHeightUnit = 0; // [像素, 厘米, 英寸]
            psEnable = false;
            psPath = "";
            psJobDir = false;
            psRename = false;
            psRenameRule = false;
            psIncludeFit = false;
            fz_OutputNewName="";
            fz_ManyPages = false;
            fz_RetainOrigFileName = true;
    		fz_OverrideName = true;
            fz_KeepFileName = "false";
            fz_FileNameLen = "6";
            fz_ExportSingle = "true";
            fz_StartNum = "1"; //起始数字
            fz_ExportPDFMergePages = false; //合并导出PDF页面选择
	}
	
	/**
	 * for unit test
	 */
	protected String getTestFilePath() {
		// Relative path, so it resolves against the process working directory.
		return "test/jtpparam/Export.param";
	}
	
    @Override
    public Object clone() {
        ExportParamData obj = null;
        obj = (ExportParamData) super.clone();
        return obj;
    }
    
    /**
     * 输出时保持源文件名
     */
    String fz_KeepFileName = "false";
    /**
     * 输出时保持源文件名  删除前几位
     */
    String fz_FileNameLen = "6";

    /**
     * "true":单页模式 "false":多页模式
     */
    String fz_ExportSingle = "true";
    /**
     * 输出单页时起始数字       
     */
    String fz_StartNum = "1";
    
    /**
     * 是否合并为一个PDF
     * true: 合并    false:不合并
     */
    boolean fz_ExportPDFMergePages = false;
	
}
