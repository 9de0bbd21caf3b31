/*
 * Lists the export file types. Each type carries a localized display name, resolved when the enum
 * initializes, and a tag id such as "<PDF>" that ExportSetting stores as its file type.
 * findFileTypeByID maps a stored id back to a constant, and the visibility methods report for each
 * constant which setting fields are shown. createDefaultExportSetting builds a starting setting
 * for the type.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;

/**
 * 系统支持的文件类型格式
 */
public enum FileTypes {
	PS(SystemParam.getInstance().getResourceString("DataProcessExport.PsFileType"), "<PS>"), 
	FIT(SystemParam.getInstance().getResourceString("DataProcessExport.FitFileType"), "<FIT>"), 
	PIC(SystemParam.getInstance().getResourceString("DataProcessExport.ImageFileType"), "<PIC>"), 
	PDF(SystemParam.getInstance().getResourceString("DataProcessExport.PDFFileType"), "<PDF>"), 
	LPDF(SystemParam.getInstance().getResourceString("DataProcessExport.LowResolutionFileType"), "<LPDF>"),
	JPG(SystemParam.getInstance().getResourceString("DataProcessExport.PreviewFileType"), "<JPG>"), 
	/**
	 * OTHER has an empty id, so findFileTypeByID returns it both for an exact empty-string match
	 * and as the fallback.
	 */
	OTHER(SystemParam.getInstance().getResourceString("DataProcessExport.OtherFileType"), "");

	private String desc;
	private String id; // 必须要唯一

	private FileTypes(String desc, String id) {
		this.desc = desc;
		this.id = id;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getID() {
		return id;
	}
	
	/**
	 * Returns the localized description, so any string conversion of a constant shows its display
	 * name rather than the constant name.
	 */
	@Override
	public String toString() {
		return desc;
	}
	
	/**
	 * FIT is matched by prefix before the exact lookup, so an id such as "<FIT>x" still yields
	 * FIT. Every other id must match exactly, and null or unknown ids fall through to OTHER.
	 */
	public static FileTypes findFileTypeByID(String id) {
		if(id != null && id.startsWith(FIT.getID())) {
			return FIT;
		}
		for(FileTypes type : FileTypes.values()) {
			if(type.getID().equals(id)) {
				return type;
			}
		}
		return OTHER;
	}
	
	public boolean isFileTypeVisible() {
		return this == OTHER || this == FIT; 
	}
	
	public boolean isSrcPathVisible() {
		return this == FIT || this == PIC || this == OTHER;
	}
	
	public boolean isOutputFileNameVisible() {
		return true;
	}
	
	public boolean isOverwriteFileVisible() {
		return true;
	}
	
	public boolean isAutoDeleteVisible() {
		return this == PS
				|| this == FIT
				|| this == PIC
				|| this == OTHER;
	}
	
	public boolean isDecryptVisible() {
		return this == PDF;
	}
	
	public boolean isPicProcessVisible() {
		return this==JPG;
	}
	
	public boolean isFitFileVisible() {
		return this == PIC;
	}
	
	public boolean isFitComposerVisible(){
		return this == FIT;
	}
	
	/**
	 * The positional arguments give: empty source path and file name, overwrite true, autoDelete
	 * false, decrypt false, picProcess 0, picSize 0 in pixels, enabled true, expand true, no fit
	 * options or PDF images, replaceLowRes true, withdraw true, image type "0", and compression
	 * off with value 0.
	 */
	public ExportSetting createDefaultExportSetting() {
		String script = IOStreamUtil.readFully(ExportSetting.class.getResourceAsStream(ExportSetting.OUTPUTFILENAME_SCRIPT), "UTF-8");
		return new ExportSetting(this.getID(), "", "", script, true, false, false, 0, 0, true, true, true, false, false,false,true,true,"0",false,0);
	}
}
