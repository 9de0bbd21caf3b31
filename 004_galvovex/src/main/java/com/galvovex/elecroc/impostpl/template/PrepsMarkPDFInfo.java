/*
 * Serializable record of a JDF file's name and path, plus the matching PDF name, PDF path and
 * flattened-PDF path. The two-argument constructor derives every other value from the JDF name and
 * full path. The six-argument one stores what it is given without checking it. The static
 * factories take the name and path from a TemplateFileNode or a File.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.ganging.node.TemplateFileNode;

import java.io.File;
import java.io.Serializable;

/**
 * Preps中JDF文件及其对应PDF文件的路径信息
 */
public class PrepsMarkPDFInfo implements Serializable{

	/** 序列化版本ID号 */
	private static final long serialVersionUID = 4349344093679919971L;
	
	/** FlatedPDF所在的子文件夹名 */
	public static final String JDFMarksFlats = "JDFMarksFlats";
	
	/** JDF所在的工作空间路径，不包含文件名，例如D:/works/ */
	private String rootPath;
	/** JDF文件名称 */
	private String jdfName;
	/** JDF文件路径 */
	private String jdfPath;
	/** PDF文件名称 */
	private String pdfName;
	/** PDF文件路径 */
	private String pdfPath;
	/** FlatedPDF文件路径 */
	private String pdfPathFlat;
	
	/**
	 * 构造函数
	 * @param jdfName
	 * @param jdfPath
	 */
	public PrepsMarkPDFInfo(String jdfName, String jdfPath){
		this.jdfName = jdfName;
		this.jdfPath = jdfPath;
		// This assumes jdfPath ends with jdfName: name "a.jdf" and path "D:/works/a.jdf" give
		// rootPath "D:/works/".
		rootPath = jdfPath.substring(0, jdfPath.length() - jdfName.length());// JDF所在的工作空间路径
		// This cuts the last four characters whatever they are, so the name must end in a
		// four-character extension such as ".jdf": "a.jdf" gives "a.pdf".
		pdfName = jdfName.substring(0, jdfName.length() - ".jdf".length()) + ".pdf";
		pdfPath = rootPath + pdfName;
		// For the example above, this gives "D:/works/JDFMarksFlats/a.pdf", always joined with
		// "/".
		pdfPathFlat = rootPath + JDFMarksFlats + "/" + pdfName;
	}
	
	/**
	 * 构造函数
	 * @param rootPath 不包含最终文件名，例如D:/works/
	 * @param jdfName
	 * @param jdfPath
	 * @param pdfName
	 * @param pdfPath
	 * @param pdfPathFlat
	 */
	public PrepsMarkPDFInfo(String rootPath, String jdfName, String jdfPath, String pdfName,
			String pdfPath, String pdfPathFlat){
		// The values are stored as given; nothing ties them together as the other constructor
		// does.
		this.rootPath = rootPath;
		this.jdfName = jdfName;
		this.jdfPath = jdfPath;
		this.pdfName = pdfName;
		this.pdfPath = pdfPath;
		this.pdfPathFlat = pdfPathFlat;		
	}
	
	/** Getter&Setter方法 */
	public String getRootPath() {
		return rootPath;
	}
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}	
	public String getJdfName() {
		return jdfName;
	}
	public void setJdfName(String jdfName) {
		this.jdfName = jdfName;
	}
	public String getJdfPath() {
		return jdfPath;
	}
	public void setJdfPath(String jdfPath) {
		this.jdfPath = jdfPath;
	}
	public String getPdfName() {
		return pdfName;
	}
	public void setPdfName(String pdfName) {
		this.pdfName = pdfName;
	}
	public String getPdfPath() {
		return pdfPath;
	}
	public void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}
	public String getPdfPathFlat() {
		return pdfPathFlat;
	}
	public void setPdfPathFlat(String pdfPathFlat) {
		this.pdfPathFlat = pdfPathFlat;
	}
	
	/** 创建相关对象的静态方法 */
	public static final PrepsMarkPDFInfo createPrepsMarkPDFInfo(TemplateFileNode prepsJDFFileNode){
		String jdfPath = prepsJDFFileNode.getPath();
		String jdfName = prepsJDFFileNode.getName();
		return new PrepsMarkPDFInfo(jdfName, jdfPath);
	}
	public static final PrepsMarkPDFInfo createPrepsMarkPDFInfo(File prepsJDFFile){
		// File.getPath gives the path as the File was built, so rootPath is derived relative or
		// absolute to match.
		String jdfPath = prepsJDFFile.getPath();
		String jdfName = prepsJDFFile.getName();
		return new PrepsMarkPDFInfo(jdfName, jdfPath);
	}

}
