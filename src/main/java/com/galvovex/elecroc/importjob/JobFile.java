package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.impostpl.template.generator.SpotColor;

import java.util.ArrayList;

import javax.swing.Icon;

public class JobFile implements IOperateObject {
	/**
	 * These start as "" rather than null so that equals works on objects built with the no-arg
	 * constructor.
	 */
	private String id = "";
	private String name = "";
	private String loc = "";
	private Icon icon;
	private Icon scaledIcon;
	/**
	 * width and height have no default and stay null until set.
	 */
	private String width;
	private String height;
	/**
	 * A new JobFile counts as local unless setLocal(false) is called.
	 */
	private boolean isLocal = true;
	
	/**
	 * All page parameters are held as strings. A new JobFile carries these values until a setter
	 * replaces them.
	 */
	private String JTPID="2";
	private String pdlFileName="";
	private String pageNumber="1";
	private String spotControl = "2";
	private String isUsed="0";
	private String pdfFileName="";
	private String pdfFileSize="0";
	private String x0="0";
	private String y0="0";
	private String x1="0";
	private String y1="0";
	private String separateColor="ALL";
	private String reserved="0";
	private String jobID = "1";
	private String OperID = "1";
	private String PDFActualName = "";
	private String nFlag = "0";
	private String isColor = "1";
	/**
	 * The list starts empty, never null, but setSpotColors can replace it with null, and
	 * copySpotInPage then fails on size().
	 */
	private ArrayList<SpotColor> spotColors = new ArrayList<SpotColor>();
	
	public JobFile() {
	}

	/**
	 * Every field other than these four keeps its default.
	 */
	public JobFile(String id, String name, String loc, Icon icon) {
		this.id = id;
		this.name = name;
		this.loc = loc;
		this.icon = icon;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public String getLoc() {
		return this.loc;
	}

	@Override
	public Icon getIcon() {
		return this.icon;
	}
	
	@Override
	public Icon getScaledIcon() {
		return this.scaledIcon == null ? this.icon : this.scaledIcon;
	}
	
	public void setScaledIcon(Icon ic){
		scaledIcon = ic;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof JobFile))
			return false;
		JobFile jf = (JobFile) obj;
		if (jf.name.equalsIgnoreCase(this.name)
				&& jf.loc.equalsIgnoreCase(this.loc))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Only the name and location, without case, as equals compares them.
		int hash = 1;
		hash = hash * 31 + (name == null ? 0 : name.toLowerCase().hashCode());
		hash = hash * 31 + (loc == null ? 0 : loc.toLowerCase().hashCode());
		return hash;
	}
	
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @return Returns the widht.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param widht The widht to set.
	 */
	public void setWidth(String widht) {
		this.width = widht;
	}
	/**
	 * @return Returns the pageNumber.
	 */
	public String getPageNumber() {
		return pageNumber;
	}
	/**
	 * @param pageNumber The pageNumber to set.
	 */
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	/**
	 * @return Returns the pdfFileName.
	 */
	public String getPdfFileName() {
		return pdfFileName;
	}
	/**
	 * @param pdfFileName The pdfFileName to set.
	 */
	public void setPdfFileName(String pdfFileName) {
		this.pdfFileName = pdfFileName;
	}
	/**
	 * @return Returns the pdfFileSize.
	 */
	public String getPdfFileSize() {
		return pdfFileSize;
	}
	/**
	 * @param pdfFileSize The pdfFileSize to set.
	 */
	public void setPdfFileSize(String pdfFileSize) {
		this.pdfFileSize = pdfFileSize;
	}
	/**
	 * @return Returns the reserved.
	 */
	public String getReserved() {
		return reserved;
	}
	/**
	 * @param reserved The reserved to set.
	 */
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	/**
	 * @return Returns the separateColor.
	 */
	public String getSeparateColor() {
		return separateColor;
	}
	/**
	 * @param separateColor The separateColor to set.
	 */
	public void setSeparateColor(String separateColor) {
		this.separateColor = separateColor;
	}
	/**
	 * @return Returns the spotControl.
	 */
	public String getSpotControl() {
		return spotControl;
	}
	/**
	 * @param spotControl The spotControl to set.
	 */
	public void setSpotControl(String spotControl) {
		this.spotControl = spotControl;
	}
	/**
	 * @return Returns the x0.
	 */
	public String getX0() {
		return x0;
	}
	/**
	 * @param x0 The x0 to set.
	 */
	public void setX0(String x0) {
		this.x0 = x0;
	}
	/**
	 * @return Returns the x1.
	 */
	public String getX1() {
		return x1;
	}
	/**
	 * @param x1 The x1 to set.
	 */
	public void setX1(String x1) {
		this.x1 = x1;
	}
	/**
	 * @return Returns the y0.
	 */
	public String getY0() {
		return y0;
	}
	/**
	 * @param y0 The y0 to set.
	 */
	public void setY0(String y0) {
		this.y0 = y0;
	}
	/**
	 * @return Returns the y1.
	 */
	public String getY1() {
		return y1;
	}
	/**
	 * @param y1 The y1 to set.
	 */
	public void setY1(String y1) {
		this.y1 = y1;
	}
	/**
	 * @return Returns the pdlFileName.
	 */
	public String getPdlFileName() {
		return pdlFileName;
	}
	/**
	 * @param pdlFileName The pdlFileName to set.
	 */
	public void setPdlFileName(String pdlFileName) {
		this.pdlFileName = pdlFileName;
	}
	
	/**
	 * @return Returns the jTPID.
	 */
	public String getJTPID() {
		return JTPID;
	}
	/**
	 * @param jtpid The jTPID to set.
	 */
	public void setJTPID(String jtpid) {
		JTPID = jtpid;
	}

	/**
	 * @return Returns the isUsed.
	 */
	public String getIsUsed() {
		return isUsed;
	}
	/**
	 * @param isUsed The isUsed to set.
	 */
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	/**
	 * @return Returns the isLocal.
	 */
	public boolean isLocal() {
		return isLocal;
	}
	/**
	 * @param isLocal The isLocal to set.
	 */
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	/**
	 * @param icon The icon to set.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	/**
	 * @param loc The loc to set.
	 */
	public void setLoc(String loc) {
		this.loc = loc;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getJobID() {
		return jobID;
	}
	
	public void setJobID(String jobID) {
		this.jobID = jobID;
	}	
	
	public String getNFlag() {
		return nFlag;
	}

	public void setNFlag(String flag) {
		nFlag = flag;
	}
	
	public String getOperID() {
		return OperID;
	}

	public void setOperID(String id) {
		OperID = id;
	}

	public String getPDFActualName() {
		return PDFActualName;
	}

	public void setPDFActualName(String actualName) {
		PDFActualName = actualName;
	}

	public String getIsColor() {
		return isColor;
	}

	public void setIsColor(String isColor) {
		this.isColor = isColor;
	}

	/**
	 * This returns the live list, so changes by the caller alter this JobFile.
	 */
	public ArrayList<SpotColor> getSpotColors() {
		return spotColors;
	}

	public void setSpotColors(ArrayList<SpotColor> spotColors) {
		this.spotColors = spotColors;
	}
	
}
