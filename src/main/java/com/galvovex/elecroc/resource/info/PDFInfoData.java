/*
 * A mutable bean holding a page's PDF and job metadata: file names, page number, file size, four
 * float coordinates, a spot-control code, job and resource ids, update and version text, and a
 * source id and name. The constructor creates the color vectors, so the add methods work on a
 * fresh object. Every other field stays null or 0 until its setter is called.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.Vector;

public class PDFInfoData {
    
    private  String pdlFile;
    private  String pdfFile;
    private  String pageNumber;
    private String pdfFileSize;
    /**
     * Separation names and spot colors are kept in two separate lists. Each add appends to the
     * end, and duplicates are kept.
     */
    private Vector<String> separateColors;
    private Vector<SpotColor> spotColors;
    
    /* 已废弃的属性 */
    @Deprecated
    private Vector<SpotColor> specialColors;
    
    private  float x0;
    private  float x1;
    private  float y0;
    private  float y1;
    private  int   spotControl;
    private  int jobID;
    private  String resID;
    private  String lastUpdate;
    private  String versionInfo;
    private int fromID;
    private String fromName;
    
    /**
     * The deprecated specialColors list is still created, so its getter never returns null.
     */
    public PDFInfoData(){
        separateColors = new Vector<String>();
        spotColors = new Vector<SpotColor>();
        
        /* 已废弃 */
        specialColors = new Vector<SpotColor>();
        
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
    
    /**
     * The parameter is named pageSize, but its value is stored as the PDF file size.
     */
    public void setPdfFileSize(String pageSize) {
        this.pdfFileSize = pageSize;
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
    
    public int getFromID() {
        return fromID;
    }
    
    public String getFromName() {
        return fromName;
    }
    
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
    
    public void setFromID(int fromID) {
        this.fromID = fromID;
    }
    
    /**
     * Returns the live internal Vector as a raw type, so changes a caller makes show up in this
     * object.
     */
    public Vector getSeparateColors() {
        return separateColors;
    }
    
    public void addSeparateColor(String sc) {
        separateColors.addElement(sc);
    }
    
    public Vector<SpotColor> getSpotColors() {
        return spotColors;
    }
    
    public void addSpotColor(SpotColor sc) {
        spotColors.addElement(sc);
    }
    
    /**
     * 获取特殊颜色列表(已废弃)
     */
    @Deprecated
    public Vector<SpotColor> getSpecialColors() {
        return specialColors;
    }
    
    /**
     * 添加特殊颜色(已废弃)
     */
    @Deprecated
    public void addSpecialColor(SpotColor sc) {
        specialColors.addElement(sc);
    }
    
    public int getSpotControl() {
        return spotControl;
    }
    
    public void setSpotControl(int spotControl) {
        this.spotControl = spotControl;
    }
    
    public  int getJobID() {
        return jobID;
    }
    
    public  void setJobID(int jobID) {
        this.jobID = jobID;
    }
    
    public  String getResID() {
        return resID;
    }
    
    public  void setResID(String resID) {
        this.resID = resID;
    }
    
    public  String getLastUpdate() {
        return lastUpdate;
    }
    
    public  void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    
    public  String getVersionInfo() {
        return versionInfo;
    }
    
    public  void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
