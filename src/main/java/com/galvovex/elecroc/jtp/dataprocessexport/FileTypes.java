/*
 * Enumerates the export file types, each pairing a localised display name from SystemParam
 * resources with an ID tag that ExportSetting stores as its fileType. findFileTypeByID maps a
 * stored ID back to a constant. The is...Visible predicates say which ExportSetting options apply
 * to each type. createDefaultExportSetting builds the starting setting for a type.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;

public enum FileTypes {
	PS(SystemParam.getInstance().getResourceString("DataProcessExport.PsFileType"), "<PS>"), // PS文件
	FIT(SystemParam.getInstance().getResourceString("DataProcessExport.FitFileType"), "<FIT>"), // FIT文件
	PIC(SystemParam.getInstance().getResourceString("DataProcessExport.ImageFileType"), "<PIC>"), // 图片文件
	PDF(SystemParam.getInstance().getResourceString("DataProcessExport.PDFFileType"), "<PDF>"), // PDF文件
	LPDF(SystemParam.getInstance().getResourceString("DataProcessExport.LowResolutionFileType"), "<LPDF>"), // 低分辩率PDF文件
	JPG(SystemParam.getInstance().getResourceString("DataProcessExport.PreviewFileType"), "<JPG>"), // 页面生成的预览图
	/**
	 * OTHER's ID is empty, so findFileTypeByID("") matches it in the loop as well as via the
	 * fallback.
	 */
	OTHER(SystemParam.getInstance().getResourceString("DataProcessExport.OtherFileType"), ""); // 其它文件

	private String desc;
	private String id;

	/**
	 * Display names are fetched once, when the enum initialises, so a later locale change does not
	 * alter desc.
	 */
	FileTypes(String desc, String id) {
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
	 * Returns the localised name rather than the constant name, so lists of these values show
	 * desc.
	 */
	@Override
	public String toString() {
		return desc;
	}

	/**
	 * 根据给定的ID查找对应的文件类型
	 * 
	 * @param id
	 * @return 注意：如果找不到，会返回OTHER
	 */
	public static FileTypes findFileTypeByID(String id) {
		// FIT matches by prefix and is checked before the exact-match loop, so <FIT>abc maps to
		// FIT. A null id skips this check, and no ID equals null, so null returns OTHER.
		if (id!=null && id.startsWith(FIT.getID())) {
			return FIT;
		}
		
		for (FileTypes ft : values()) {
			if (ft.getID().equals(id)) {
				return ft;
			}
		}

		return OTHER;
	}
	
	/**
	 * Each predicate names the types whose matching ExportSetting option applies, e.g. decrypt
	 * only for PDF and picture processing only for JPG.
	 */
	public boolean isFileTypeVisible() {
		if (this == OTHER || this == FIT)
			return true;
		return false;
	}
	
	public boolean isSrcPathVisible() {
		if (this == FIT || this == PIC || this == OTHER)
			return true;
		return false;
	}
	
	public boolean isOutputFileNameVisible() {
		return true;
	}
	
	public boolean isOverwriteFileVisible() {
		return true;
	}
	
	public boolean isAutoDeleteVisible() {
		if (this == PS || this == FIT || this == PIC || this == OTHER)
			return true;
		return false;
	}
	
	public boolean isDecryptVisible() {
		if (this == PDF)
			return true;
		return false;
	}
	
	public boolean isPicProcessVisible() {
		if (this == JPG)
			return true;
		return false;
	}
	
	public boolean isFitFileVisible() {
		if (this == PIC)
			return true;
		return false;
	}
	
	public boolean isFitComposerVisible() {
		if (this == FIT)
			return true;
		return false;
	}
	
    public ExportSetting createDefaultExportSetting() {
		// Reads the locale script resource on every call, the same resource parseExportSetting
		// uses for a missing script.
		String script = IOStreamUtil.readFully(ExportSetting.class.getResourceAsStream(ExportSetting.OUTPUTFILENAME_SCRIPT), "UTF-8");
		// These defaults differ from parseExportSetting's fallbacks: overwrite and withdraw are
		// true here but false for a missing attribute, and picSize is 0 here against -1.
		ExportSetting es = new ExportSetting(this.getID(), // 文件类型名
				"", // 路径
				"", // outputFileName
				script, // script
				true, // 导出文件名相同，直接覆盖
				false, // 不删除源文件
				false, // 不解密
				ExportSetting.USE_ORIGIN_PREVIEW_IMAGE, // orginal preview image
				0, // 0 pixel
				true, // in pixel
				true, // enabled
				true, // FALSE不展开,true展开
				false, // 默认不屏蔽子文件展开
				false, // fit composer export default value
				false, // export pdf image default value
				true, // replace all by low resolution preview image value
				true, // withdraw enabled default value
				"0", //exportImgType default value
				false,
				0
				);
		return es;
	}
	
}
