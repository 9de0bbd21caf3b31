/*
 * Holds the metadata of one INX resource in a job: its IDs, name and relative path, page counts
 * and size, page dimensions as text, reuse and encryption settings, and the sub-files it is split
 * into. Instances are filled through setters or from a string property map. A sortable table reads
 * them column by column through getValue, which turns the two nested enums into localized labels.
 * Equality and hashing use only name and creation time, while compareTo orders by ID.
 */
package com.galvovex.elecroc.resource.inx.model;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.Map;

import javax.swing.Icon;

public class InxResource extends DefaultJobResource implements Indexable,Comparable<InxResource> {
	/**
	 * Loaded once when the class initializes and returned by both getIcon and getScaledIcon.
	 */
	public final static Icon icon_file = ResourceLoader.getImageIcon("/images/framework/inxdhi.png");

	/**
	 * The nested enums read their display labels from this instance when they are first used.
	 */
	public static SystemParam param = SystemParam.getInstance();
	
	private int ID;
	private int jobID;
	private long fileSize=0;
	private String name="";
	private String relativePath="";
	private int totalPage=0;
    private int baseTemplatePage=0;
    private FormReuseType formReuseType = FormReuseType.No;
    private EncryptType encrypted = EncryptType.No;
    private String createTime="";    
    private String pageWidth = "0";
    private String pageHeight = "0";
    
    /**
     * Stays null until setSubInxFiles is called, and getFileNum reads its length.
     */
    private SubInxFile[] subInxFiles;
	
	public InxResource() {
		this("","");
	}
	
	public InxResource(String name, String relativePath) {
		super();
		this.name=name;
		this.relativePath=relativePath;
	}
	
	public InxResource(String name) {
		this(name,"");
	}
	
	/**
	 * ID and TotalPage must be present and parse as integers, otherwise Integer.parseInt throws
	 * NumberFormatException. Name and Relativepath are copied as given, and the type is set to
	 * INX.
	 */
	public InxResource(Map<String, String> propertyMap) {
		ID = Integer.parseInt(propertyMap.get("ID"));
		name = propertyMap.get("Name");
		relativePath = propertyMap.get("Relativepath");
		totalPage = Integer.parseInt(propertyMap.get("TotalPage"));
		name = propertyMap.get("Name");
		type = JobResourceType.INX;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}

	public Icon getIcon() {
		return icon_file;
	}
	
	public String getName() {
		return name;
	}

	public String getPreflightResult() {
		return null ;
	}

	public Icon getScaledIcon() {
		return icon_file;
	}

	public boolean isStamp() {
		return false;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public JobResourceType getType() {
		return JobResourceType.INX;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getFileNum() {
		return subInxFiles.length;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public long getFileSize() {
		return fileSize;
	}
	
	public String getFileSizeDisplay() {
		return FileUtil.byteCountToDisplaySize(fileSize);
	}

	public int getBaseTemplatePage() {
		return baseTemplatePage;
	}

	public void setBaseTemplatePage(int baseTemplatePage) {
		this.baseTemplatePage = baseTemplatePage;
	}

	public FormReuseType getFormReuseType() {
		return formReuseType;
	}

	public void setFormReuseType(FormReuseType formReuseType) {
		this.formReuseType = formReuseType;
	}

	public EncryptType getEncrypted() {
		return encrypted;
	}

	public void setEncrypted(EncryptType encrypted) {
		this.encrypted = encrypted;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(String pageWidth) {
		this.pageWidth = pageWidth;
	}

	public String getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(String pageHeight) {
		this.pageHeight = pageHeight;
	}

	public SubInxFile[] getSubInxFiles() {
		return subInxFiles;
	}	
	
	public void setSubInxFiles(SubInxFile[] subInxFiles) {
		this.subInxFiles = subInxFiles;
	}
	
	/**
	 * Each part records a name, a page count and a from/to page range exactly as passed to the
	 * constructor.
	 */
	public static class SubInxFile {
		private String name = "";
		private int pageNum = 0;
		private int fromPage = 0;
		private int toPage = 0;

		public SubInxFile(String name, int pageNum, int fromPage, int toPage) {
			this.name = name;
			this.pageNum = pageNum;
			this.fromPage = fromPage;
			this.toPage = toPage;
		}
	}

	/**
	 * Pairs each reuse mode with its server integer and a localized label read at enum
	 * initialization. The setters change the shared constant, so every user of that value sees the
	 * change.
	 */
	public enum FormReuseType {
		No(0, param.getResourceString("job.InxPage.FormReuseType.No")), RIP(1, param.getResourceString("job.InxPage.FormReuseType.RIP")), Device(2, param.getResourceString("job.InxPage.FormReuseType.Device"));
		private int idOnServer;
		private String name;
		private FormReuseType(int ids, String name) {
			this.idOnServer = ids;
			this.name = name;
		}
		public int getIdOnServer() {
			return idOnServer;
		}
		public void setIdOnServer(int idOnServer) {
			this.idOnServer = idOnServer;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Maps a server integer back to a mode: 0 gives No, 1 gives RIP and 2 gives Device. Any
		 * other value, such as 5 or -1, falls back to No.
		 */
		public static FormReuseType getFormReuseType(int formReuseType) {
			if (formReuseType == 0) {
				return No;
			} else if (formReuseType == 1) {
				return RIP;
			} else if (formReuseType == 2) {
				return Device;
			} else {
				return No;
			}
		}
	}

	/**
	 * Follows the same pattern as FormReuseType: 0 is not encrypted and 1 is encrypted, each with
	 * a localized label.
	 */
	public enum EncryptType {
		No(0, param.getResourceString("job.InxPage.EncryptType.false")), Enc(1, param.getResourceString("job.InxPage.EncryptType.true"));
		private int idOnServer;
		private String name;
		private EncryptType(int number, String name) {
			this.idOnServer = number;
			this.name = name;
		}
		public int getIdOnServer() {
			return idOnServer;
		}
		public void setIdOnServer(int idOnServer) {
			this.idOnServer = idOnServer;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Any value other than 1, including 2 or -1, returns No.
		 */
		public static EncryptType getEncType(int enc) {
			if (enc == 0) {
				return No;
			} else if (enc == 1) {
				return Enc;
			} else {
				return No;
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((createTime == null) ? 0 : createTime.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		InxResource other = (InxResource) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (createTime == null) {
			if (other.createTime != null) {
				return false;
			}
		} else if (!createTime.equals(other.createTime)) {
			return false;
		}
		return true;
	}

	/**
	 * Supplies the cell for table column index 0 to 7, and any other index returns null. For
	 * example, name "a.inx" with path "sub/a.inx" gives "a.inx(sub/a.inx)" in column 0, and width
	 * "210" with height "297" gives "210 X 297" in column 1.
	 */
	public Object getValue(int index) {
		Object obj = null;
		switch (index) {
		case 0:
			obj = getName() + "(" + getRelativePath() + ")";
			break;
		case 1:
			obj = getPageWidth() + " X " + getPageHeight();
			break;
		case 2:
			obj = getTotalPage();
			break;
		case 3:
			// Column 3 goes through getFileNum, so the sub-file array must be set first.
			obj = getFileNum();
			break;
		case 4:
			obj = getBaseTemplatePage();
			break;
		case 5:
			obj = getFormReuseType().getName();
			break;
		case 6:
			obj = getEncrypted().getName();
			break;
		case 7:
			obj = getCreateTime();
			break;
		}

		return obj;
	}

	public void setValue(Object value, int index) {

	}

	/**
	 * Orders by ascending ID using the difference of the two IDs, so ID 3 against ID 8 gives -5.
	 */
	public int compareTo(InxResource o) {
		return this.getID() - o.getID();
	}
	
	public String toString(){
		return name;
	}
}
