/*
 * Holds one INX file of a job as shown in the resource table: its name and path, page counts,
 * reuse and encryption modes, page size in mm, and its sub-files. getInxList fills records through
 * the setters, while the map constructor builds them from key/value pairs. getValue feeds the
 * table one column per index. The two enums map server codes to localized labels. Equality goes by
 * name and creation time, and sorting goes by ID.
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

public class InxResource extends DefaultJobResource implements Indexable,
		Comparable<InxResource> {
	/**
	 * A single icon instance serves both getIcon and getScaledIcon for every record.
	 */
	public static final Icon icon_file = ResourceLoader
			.getImageIcon("/images/framework/inxdhi.png");
	/**
	 * The enum constants below read their labels through this field when the enums are first used,
	 * so SystemParam must already resolve resource strings by then.
	 */
	public static SystemParam param = SystemParam.getInstance();
	private int jobID;
	private int ID;
	private long fileSize = 0;
	private String name = "";
	private String relativePath = "";
	private int totalPage = 0;
	private int baseTemplatePage = 0;
	private FormReuseType formReuseType = FormReuseType.No;
	private EncryptType encrypted = EncryptType.No;
	private String createTime = "";
	/**
	 * Width and height are kept as text because getInxList stores them already formatted in mm;
	 * "0" stands for a size that was never set.
	 */
	private String pageWidth = "0";
	private String pageHeight = "0";
	
	/**
	 * Null until setSubInxFiles is called, and getFileNum needs it to be set.
	 */
	private SubInxFile[] subInxFiles;

	public InxResource() {
		this("", "");
	}

	public InxResource(String name, String relativePath) {
		this.name = name;
		this.relativePath = relativePath;
	}
	
	public InxResource(String name) {
		this(name, "");
	}
	/**
	 * ID and TotalPage go through Integer.parseInt, so a missing or non-numeric value throws
	 * NumberFormatException. Name and path are taken as given and may be null.
	 */
	public InxResource(Map<String, String> propertyMap) {
		this.ID = Integer.parseInt(propertyMap.get(InxConsts.ID));
		this.name = propertyMap.get(InxConsts.NAME);
		this.relativePath = propertyMap.get("Relativepath");
		this.totalPage = Integer.parseInt(propertyMap.get("TotalPage"));
		this.name = propertyMap.get(InxConsts.NAME);
		this.type=JobResourceType.INX;
	}
	
	/**
	 * One part of an INX file as read by getInxList: its name, its page count, and its first and
	 * last page.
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
	
	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon_file;
	}

	public String getName() {
		return name;
	}

	public String getPreflightResult() {
		return null;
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

	/**
	 * Always reports INX, whatever the inherited type field holds.
	 */
	public JobResourceType getType() {
		return JobResourceType.INX;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}
	
	/**
	 * Dereferences subInxFiles, so it throws NullPointerException until the sub-files are set.
	 */
	public int getFileNum(){
		return this.subInxFiles.length;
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
	 * Each constant carries its server code and a localized label that is read when the enum
	 * loads.
	 */
	public enum EncryptType {
		No(0, param.getResourceString("job.InxPage.EncryptType.false")), 
		Enc(1, param.getResourceString("job.InxPage.EncryptType.true"));

		private int idOnServer;// id on server
		private String name;	

		EncryptType(int id, String name) {
			this.idOnServer = id;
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
		 * Any code other than 1 maps to No; for example, 5 gives No.
		 */
		public static EncryptType getEncType(int type) {
			if (type == 0)
				return No;
			 if (type == 1)
				return Enc;
			return No;
		}
	}
	
	public enum FormReuseType {
		No(0, param.getResourceString("job.InxPage.FormReuseType.No")), 
		RIP(1, param.getResourceString("job.InxPage.FormReuseType.RIP")), 
		Device(2, param.getResourceString("job.InxPage.FormReuseType.Device"));

		private int idOnServer;// id on server
		private String name;	

		FormReuseType(int id, String name) {
			this.idOnServer = id;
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
		 * Codes 0, 1 and 2 map to No, RIP and Device; anything else, such as -1, falls back to No.
		 */
		public static FormReuseType getFormReuseType(int type) {
			if (type == 0)
				return No;
			if (type == 1)
				return RIP;
			if (type == 2)
				return Device;
			return No;
		}
	}
	
	/**
	 * Only name and createTime feed the hash, which matches equals, so records that differ only in
	 * ID or path hash and compare as equal.
	 */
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
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InxResource other = (InxResource) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (createTime == null) {
			if (other.createTime != null)
				return false;
		} else if (!createTime.equals(other.createTime))
			return false;
		return true;
	}

	/**
	 * Supplies table cells by column. Column 0 is the name with the path in parentheses, such as
	 * a.inx(jobs/a.inx), and column 1 is width X height, such as 209.903 X 297.039. Then come
	 * total pages, sub-file count, base template pages, the reuse label, the encryption label and
	 * the creation time. Any other index yields null. Column 3 calls getFileNum, so the sub-files
	 * must be set.
	 */
	public Object getValue(int index) {
		Object obj = null;
		switch (index) {
		case 0:
			obj = new StringBuilder(String.valueOf(this.getName())).append("(").append(this.getRelativePath()).append(")").toString();
			break;
		case 1:
			obj = new StringBuilder(String.valueOf(this.getPageWidth())).append(" X ").append(this.getPageHeight()).toString();
			break;
		case 2:
			obj = this.getTotalPage();
			break;
		case 3:
			obj = this.getFileNum();
			break;
		case 4:
			obj = this.getBaseTemplatePage();
			break;
		case 5:
			obj = this.getFormReuseType().getName();
			break;
		case 6:
			obj = this.getEncrypted().getName();
			break;
		case 7:
			obj = this.getCreateTime();
			break;
		}
		return obj;
	}

	public void setValue(Object value, int index) {

	}

	/**
	 * Sorts by ascending ID: for IDs 7 and 3 the result is 4, so 3 comes first. This ordering
	 * ignores name and createTime, which equals uses.
	 */
	@Override
	public int compareTo(InxResource o) {
		return this.getID() - o.getID();
	}

	@Override
	public String toString() {
		return name;
	}
}
