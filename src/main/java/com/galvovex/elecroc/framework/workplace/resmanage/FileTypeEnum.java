/*
 * Each constant filters FileNode objects by extension and carries a label returned by toString and
 * a numeric id. accept rejects directories. A constant with no extension list accepts every file;
 * otherwise the file's lower-cased extension must be in the list. ALL's list and the set returned
 * by getFileTypes both depend on whether SystemParam reports a Chinese locale.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.SystemParam;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

enum FileTypeEnum implements FileNodeFilter {
	/**
	 * The locale is checked once, when the enum class loads; under a Chinese locale ALL gets a
	 * null list and accepts every file.
	 */
	ALL(SystemParam.getInstance().getResourceString("normalizerjtp.FileType.All"), 
			SystemParam.getInstance().isChineseLocale()?null:"tif,tiff,pdf,eps,prn,ps", 0),
	
	TIFF("TIF (*.tif, *.tiff)", "tif,tiff", 1), 
	PDF("PDF (*.pdf)", "pdf", 2), 
	EPS("EPS (*.eps)", "eps", 3), 
	PS2("PS2 (*.ps2)", "ps2", 4), 
	S2("S2 (*.s2)", "s2", 5), 
	PRN("PRN (*.prn)", "prn", 6), 
	PS("PS  (*.ps)", "ps", 7), 
	S72("S72 (*.s72)", "s72", 8), 
	DOC("DOC (*.doc)", "doc", 9), 
	DOCX("DOCX (*.docx)", "docx", 10), 
	PPT("PPT (*.ppt)", "ppt", 11), 
	PPTX("PPTX (*.pptx)", "pptx", 12), 
	XLS("XLS (*.xls)", "xls", 13), 
	XLSX("XLSX (*.xlsx)", "xlsx", 14),
	WPS("WPS (*.wps)", "wps", 15),
	JPEG("JPG (*.jpg, *.jpeg)", "jpg,jpeg", 16),
	OFD("OFD (*.ofd)", "ofd", 17), 
	ALLTYPE("*.*", null, 18);
	
	private String desc = null;
	private int id;
	private List<String> fileExts = null;
	
	
	FileTypeEnum(String desc, String fileExtsStr, int id) {
		this.desc = desc;
		this.id = id;
		if (fileExtsStr != null) {
			fileExts = new ArrayList<String>();
			// Splits on commas with no trimming, so "tif,tiff" becomes ["tif", "tiff"].
			StringTokenizer st = new StringTokenizer(fileExtsStr, ",");
			while(st.hasMoreTokens()) {
				fileExts.add(st.nextToken());
			}
		}
	}

	@Override
	public boolean accept(FileNode fileNode) {
		if (fileNode.isDir()) {
			return false;
		}
		if (this.fileExts == null) {
			return true;
		} else {
			// Only the last extension counts, lower-cased: "scan.tar.PDF" matches PDF.
			return this.fileExts.contains(fileNode.getFileExtName().toLowerCase());
		}
	}
	
	public int getID() {
		return id;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	public static FileTypeEnum findByID(int id) {
		for (FileTypeEnum type : FileTypeEnum.values()) {
			if (type.id == id) {
				return type;
			}
		}
		// An unknown id, such as 99, falls back to ALLTYPE.
		return ALLTYPE;
	}
	

	/**
	 * 获取文件类型
	 * @return
	 */
	public static FileTypeEnum[] getFileTypes() {
		if(SystemParam.getInstance().isChineseLocale()){
			return FileTypeEnum.values();
		}else{
			// Outside a Chinese locale only these eight appear, in this order.
			FileTypeEnum[] enums = new FileTypeEnum[]{FileTypeEnum.ALL,FileTypeEnum.TIFF,FileTypeEnum.PDF,FileTypeEnum.EPS,FileTypeEnum.PRN,FileTypeEnum.PS,FileTypeEnum.JPEG,ALLTYPE};
			return enums;
		}
		
	}
}
