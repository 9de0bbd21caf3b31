/*
 * Holds the details of one dot file as display strings, filled line by line by DotInfoDataManager
 * and shown by the info dialog. Every field is plain text, including sizes, resolution and screen
 * values, so no parsing or unit conversion happens here. Screen family and shape name are one
 * value, because both setter pairs read and write shapeName. fromID and fromName record the job
 * the resource came from. toString dumps the fields as labelled lines for logging.
 */
package com.galvovex.elecroc.resource.info;

public class DotInfoData {
	
    /**
     * The display fields below start as empty strings, so their getters return "" until set. The
     * four curve fields and fromName have no initializer and stay null until a setter runs.
     */
    private String fileName = "";
    
    private String fullPath = "";
    
    private String lastModified = "";
    
    private String separation = "";
    
    private String resolution = "";
    
    private String width = "";
    
    private String height = "";
    
    private String fileSize = "";
    
    /**
     * Shared by setScreenFamily, setShapeName, getScreenShape and getShapeName, so writing through
     * either setter changes what both getters return.
     */
    private String shapeName = "";
    
    private String screenAngle = "";
    
    private String screenFreq = "";
    
    private String screenLevel = "";
    
    private String screenFreqPointSize = "";
    
    private String screenParam = "";
    
    private String exportParam = "";
    
    //传递曲线
    private String transferCurve;
    //演色曲线
    private String tuneCurve;
    //预期网点增益曲线
    private String intendedCurve;
    //扩大曲线
    private String dotgainCurve;
	
	/**
	 * DotInfoDataManager fills this with the resource's job ID and fromName with the job name
	 * looked up from that ID; unset, they stay 0 and null.
	 */
	private int fromID;
	
	private String fromName;
	
    public DotInfoData() {

    }
    
    /**
     * DotInfoDataManager passes the resource name here and fills fullPath separately from the
     * server's DotFile line.
     */
    public DotInfoData(String fileName) {
    	this.fileName = fileName;
    }
    
    public String getFullPath() {
    	return fullPath;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    public void setFileName(String fileName) {
    	this.fileName = fileName;
    }
    
    /**
     * The parameter is named fileName, but the value goes into fullPath and fileName is left
     * unchanged.
     */
    public void setFullPath(String fileName) {
    	this.fullPath = fileName;
    }

	public String getFileSize() {
		return fileSize;
	}
	
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	
	public String getHeight() {
		return height;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
    
	public String getLastModified() {
		return lastModified;
	}
	
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	
	public String getResolution() {
		return resolution;
	}
	
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	
	public String getScreenAngle() {
		return screenAngle;
	}
	
	public void setScreenAngle(String screenAngle) {
		this.screenAngle = screenAngle;
	}

	public String getScreenShape() {
		return shapeName;
	}
	
	/**
	 * Writes shapeName. DotInfoDataManager passes the enum display name here when the server's
	 * ScreeningFamily text matches a known shape, otherwise the raw text.
	 */
	public void setScreenFamily(String screenFamily) {
		this.shapeName = screenFamily;
	}
	
	public String getScreenFreq() {
		return screenFreq;
	}
	
	public void setScreenFreq(String screenFreq) {
		this.screenFreq = screenFreq;
	}
	
	public String getScreenFreqPointSize() {
		return screenFreqPointSize;
	}
	
	public void setScreenFreqPointSize(String screenFreqPointSize) {
		this.screenFreqPointSize = screenFreqPointSize;
	}
	
	public String getScreenLevel() {
		return screenLevel;
	}
	
	public void setScreenLevel(String screenLevel) {
		this.screenLevel = screenLevel;
	}
	
	public String getSeparation() {
		return separation;
	}
	
	public void setSeparation(String separation) {
		this.separation = separation;
	}
	
	public String getWidth() {
		return width;
	}

	
	public void setWidth(String width) {
		this.width = width;
	}

	public int getFromID() {
		return fromID;
	}

	public void setFromID(int fromID) {
		this.fromID = fromID;
	}
	
	public String getFromName() {
		return fromName;
	}
	
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	
	public String getScreenParam() {
		return "";
	}
	
	public void setScreenParam(String screenParam) {
		this.screenParam = screenParam;
	}

	public String getExportParam() {
		return "";
	}
	
	public void setExportParam(String exportParam) {
		this.exportParam = exportParam;
	}

	public String getShapeName() {
		return shapeName;
	}

	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	public String getTransferCurve() {
		return transferCurve;
	}

	public void setTransferCurve(String transferCurve) {
		this.transferCurve = transferCurve;
	}

	public String getTuneCurve() {
		return tuneCurve;
	}

	public void setTuneCurve(String tuneCurve) {
		this.tuneCurve = tuneCurve;
	}

	public String getIntendedCurve() {
		return intendedCurve;
	}

	public void setIntendedCurve(String intendedCurve) {
		this.intendedCurve = intendedCurve;
	}

	public String getDotgainCurve() {
		return dotgainCurve;
	}

	public void setDotgainCurve(String dotgainCurve) {
		this.dotgainCurve = dotgainCurve;
	}

	/**
	 * Builds one line per field in the form "[label=]value" followed by "\n", e.g. fileName
	 * "a.tif" gives "[fileName=]a.tif". shapeName is printed under the label screenFamily. A curve
	 * field that was never set prints as "null", because StringBuilder.append with a null String
	 * appends that text. fromID and fromName are not included.
	 */
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[fileName=]").append(fileName).append("\n");
		strBuilder.append("[fullPath=]").append(fullPath).append("\n");
		strBuilder.append("[lastModified=]").append(lastModified).append("\n");
		strBuilder.append("[separation=]").append(separation).append("\n");
		strBuilder.append("[resolution=]").append(resolution).append("\n");
		strBuilder.append("[width=]").append(width).append("\n");
		strBuilder.append("[height=]").append(height).append("\n");
		strBuilder.append("[fileSize=]").append(fileSize).append("\n");
		strBuilder.append("[screenFamily=]").append(shapeName).append("\n");
		strBuilder.append("[screenAngle=]").append(screenAngle).append("\n");
		strBuilder.append("[screenFreq=]").append(screenFreq).append("\n");
		strBuilder.append("[screenLevel=]").append(screenLevel).append("\n");
		strBuilder.append("[screenFreqPointSize=]").append(screenFreqPointSize).append("\n");
		strBuilder.append("[transferCurve=]").append(transferCurve).append("\n");
		strBuilder.append("[tuneCurve=]").append(tuneCurve).append("\n");
		strBuilder.append("[intendedCurve=]").append(intendedCurve).append("\n");
		strBuilder.append("[dotgainCurve=]").append(dotgainCurve).append("\n");
		strBuilder.append("[screenParam=]").append(screenParam).append("\n");
		strBuilder.append("[exportParam=]").append(exportParam).append("\n");
		return strBuilder.toString();
	}
    
}
