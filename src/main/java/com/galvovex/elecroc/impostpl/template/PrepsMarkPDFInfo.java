/*
 * Derives, from a Preps JDF file's name and full path, the directory that holds it and the path of
 * the same-named .pdf beside it. It also derives the path of a flattened copy of that PDF inside a
 * JDFMarksFlats subfolder. The two factories take either a TemplateFileNode or a File and pass its
 * path and name to the deriving constructor. The six-argument constructor and the setters store
 * values as given, without re-deriving anything.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.ganging.node.TemplateFileNode;

import java.io.File;
import java.io.Serializable;

/**
 * prepsJDF中的markPDF信息。markPDF与prepsJDF同名，pdf扩展名，且在相同目录下。
 * 
 *
 */
public class PrepsMarkPDFInfo implements Serializable {
	private static final long serialVersionUID = 4349344093679919971L;
	
	public static final String JDFMarksFlats = "JDFMarksFlats";
	
	/**
	 * 根目录，即 Preps JDF 所在的目录。
	 */
	private String rootPath;
	/**
	 * Preps JDF的文件名。
	 */
	private String jdfName;
	/**
	 * Preps JDF的Path。
	 */
	private String jdfPath;
	/**
	 * markPDF的名字
	 */
	private String pdfName;
	/**
	 * markPDF的Path。
	 */
	private String pdfPath;
	/**
	 * markPDF的flatten文件的Path。
	 */
	private String pdfPathFlat;
	
	public PrepsMarkPDFInfo(String jdfName, String jdfPath) {
		this.jdfName = jdfName;
		this.jdfPath = jdfPath;
		
		// The path must end with the name: "/data/job.jdf" with the name "job.jdf" gives "/data/",
		// separator included.
		rootPath    = jdfPath.substring(0, jdfPath.length() - jdfName.length());
		// Drops the last four characters whatever they are, so "job.jdf" becomes "job.pdf"; a name
		// shorter than four characters throws StringIndexOutOfBoundsException.
		pdfName     = jdfName.substring(0, jdfName.length() - ".jdf".length()) + ".pdf";
		pdfPath     = rootPath + pdfName;  
		// With rootPath "/data/" this gives "/data/JDFMarksFlats/job.pdf"; a forward slash is
		// always used before the file name.
		pdfPathFlat = rootPath + JDFMarksFlats + "/" + pdfName;
	}

	/**
	 * Takes every value as given, so no check ties pdfPath or rootPath to jdfPath.
	 */
	public PrepsMarkPDFInfo(String rootPath, String jdfName, String jdfPath,
			String pdfName, String pdfPath, String pdfPathFlat) {
		this.rootPath = rootPath;
		this.jdfName = jdfName;
		this.jdfPath = jdfPath;
		this.pdfName = pdfName;
		this.pdfPath = pdfPath;
		this.pdfPathFlat = pdfPathFlat;
	}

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
	
	public static final PrepsMarkPDFInfo createPrepsMarkPDFInfo(TemplateFileNode prepsJDFFileNode) {
		String jdfPath = prepsJDFFileNode.getPath();
		String jdfName = prepsJDFFileNode.getName();
		return new PrepsMarkPDFInfo(jdfName, jdfPath);
	}
	
	/**
	 * File.getPath returns the path as the File was constructed, and getName returns its last
	 * component, so a relative File gives a relative rootPath.
	 */
	public static final PrepsMarkPDFInfo createPrepsMarkPDFInfo(File prepsJDFFile) {
		String jdfPath = prepsJDFFile.getPath();
		String jdfName = prepsJDFFile.getName();
		return new PrepsMarkPDFInfo(jdfName, jdfPath);
	}

}
