package com.galvovex.elecroc.model;

import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.ArrayList;
import java.util.List;

/**
 * The page information the server gives for one page resource (resourceinfo.aspx?act=viewpage).
 */
public class PageInfoData {

	private int jobID;
	private String resID;
	private String pdlFile;
	private String pdfFile;
	private String pageNumber;
	private String pdfFileSize;
	private float x0;
	private float y0;
	private float x1;
	private float y1;
	private String lastUpdate;
	private int spotControl;
	private List<String> separateColors = new ArrayList<String>();
	private List<SpotColor> spotColors = new ArrayList<SpotColor>();
	private List<SpotColor> specialColors = new ArrayList<SpotColor>();

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public String getResID() {
		return resID;
	}

	public void setResID(String resID) {
		this.resID = resID;
	}

	public String getPdlFile() {
		return pdlFile;
	}

	public void setPdlFile(String pdlFile) {
		this.pdlFile = pdlFile;
	}

	public String getPdfFile() {
		return pdfFile;
	}

	public void setPdfFile(String pdfFile) {
		this.pdfFile = pdfFile;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getPdfFileSize() {
		return pdfFileSize;
	}

	public void setPdfFileSize(String pdfFileSize) {
		this.pdfFileSize = pdfFileSize;
	}

	public float getX0() {
		return x0;
	}

	public void setX0(float x0) {
		this.x0 = x0;
	}

	public float getY0() {
		return y0;
	}

	public void setY0(float y0) {
		this.y0 = y0;
	}

	public float getX1() {
		return x1;
	}

	public void setX1(float x1) {
		this.x1 = x1;
	}

	public float getY1() {
		return y1;
	}

	public void setY1(float y1) {
		this.y1 = y1;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getSpotControl() {
		return spotControl;
	}

	public void setSpotControl(int spotControl) {
		this.spotControl = spotControl;
	}

	public List<String> getSeparateColors() {
		return separateColors;
	}

	public void addSeparateColor(String color) {
		separateColors.add(color);
	}

	public List<SpotColor> getSpotColors() {
		return spotColors;
	}

	public void addSpotColor(SpotColor color) {
		spotColors.add(color);
	}

	public List<SpotColor> getSpecialColors() {
		return specialColors;
	}

	public void addSpecialColor(SpotColor color) {
		specialColors.add(color);
	}
}
