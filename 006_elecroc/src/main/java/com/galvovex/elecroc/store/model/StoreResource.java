/*
 * Wraps a server-side store record for table display by parsing a flat attribute map into typed
 * fields and building an inner job resource from the same map. JobResource calls are forwarded to
 * that inner resource, except getJobID, which answers from the local field. Store-specific getters
 * return the record's own data. getValue maps a table column index to a display value. equals and
 * hashCode use the same five fields. compareTo sorts by display name instead.
 */
package com.galvovex.elecroc.store.model;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.StringWithNumberComparator;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.store.common.TableColumnItem;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * StoreResource is a wrapper for JobResource to store more information for
 * StoreView display.
 */
public class StoreResource implements JobResource, ImageSource, Indexable,
		Comparable<StoreResource> {
	public static final String TAG_NAME = "StoreResource";

	// icon cache keyed by PDF resource
	private static WeakHashMap<PDFJobResource, ImageIcon> ICON_CACHE = new WeakHashMap<PDFJobResource, ImageIcon>();

	private int jobID;
	private int storeID;
	private String resID;
	private String refResID;
	private String fileName;
	private String filePath;
	private long fileSize;
	private String simplifiedName;
	private Date modifiedTime;
	private float width;
	private float height;
	private String storedUser;
	private Date storedTime;
	private int storedCount;

	private JobResource jobResource;

	/**
	 * Created empty by the constructor and handed out directly by getExtProperties, so callers
	 * fill and read it in place.
	 */
	private HashMap<String, String> extProperties;

	/**
	 * Lowercases the query once so that every column matcher receives the same lowercase text.
	 * Returns true at the first column that matches, and false for an empty column set. A null
	 * query throws NullPointerException.
	 */
	public boolean matchResource(String match, Set<TableColumnItem> columns) {
		match = match.toLowerCase();
		for (TableColumnItem item : columns) {
			if (item.matchResource(match, this))
				return true;
		}

		return false;
	}

	/**
	 * Constructor.
	 */

	public StoreResource(Map<String, String> attributes) {
		jobID = -1;
		storeID = -1;
		resID = "";
		refResID = "";
		fileName = "";
		filePath = "";
		fileSize = 0L;
		simplifiedName = "";
		modifiedTime = null;
		width = -1f;
		height = -1f;
		storedUser = null;
		storedTime = new Date();
		storedCount = 1;
		jobResource = null;
		extProperties = new HashMap<String, String>();

		// load the attributes
		jobID = Integer.parseInt(attributes.get(StoreConstants.JOB_ID));
		storeID = Integer.parseInt(attributes.get(StoreConstants.STORE_ID));
		// The "ID" attribute becomes resID, while "ResID" becomes refResID. Only refResID is
		// passed to the inner resource.
		resID = attributes.get(StoreConstants.ID);
		refResID = attributes.get(StoreConstants.RES_ID);
		fileName = attributes.get(StoreConstants.FILE_NAME);
		filePath = attributes.get(StoreConstants.FILE_PATH);
		fileSize = Long.parseLong(attributes.get(StoreConstants.FILE_SIZE));
		simplifiedName = attributes.get(StoreConstants.SIMPLIFIED_NAME);

		modifiedTime = DateUtil.parseDate(
				attributes.get(StoreConstants.MODIFIED_TIME),
				"yyyy-MM-dd HH:mm:ss");

		width = Float.parseFloat(attributes.get(StoreConstants.WIDTH));
		height = Float.parseFloat(attributes.get(StoreConstants.HEIGHT));
		storedUser = attributes.get(StoreConstants.STORED_USER);
		storedTime = DateUtil.parseDate(
				attributes.get(StoreConstants.STORED_TIME),
				"yyyy-MM-dd HH:mm:ss");
		storedCount = Integer
				.parseInt(attributes.get(StoreConstants.STORED_COUNT));
		// Must run after refResID is assigned, because createJobResource reads that field. The
		// cast on the next line requires the created resource to be a PDFJobResource.
		jobResource = createJobResource(attributes);
		((PDFJobResource) jobResource).setModifiedTime(modifiedTime);
	}

	/**
	 * Builds the resource from the TYPE, VERSION and PARENTID attributes plus the already-loaded
	 * refResID. The status is always NONE, whatever the attributes say.
	 */
	private JobResource createJobResource(Map<String, String> attributes) {
		JobResource jobResource;

		JobResourceType type = JobResourceType
				.paser(attributes.get(StoreConstants.TYPE));
		String version = attributes.get(StoreConstants.VERSION);
		String parentId = attributes.get(StoreConstants.PARENTID);
		JobResourceStatus status = JobResourceStatus.NONE;
		DefaultJobResource res = ResourceDataManager
				.createJobResource(type);
		res.setId(refResID);
		res.setType(type);
		res.setVersion(version);
		res.setParentId(parentId);
		res.setStatus(status);
		jobResource = res;
		return jobResource;
	}
	
	public JobResource getJobResource() {
		return jobResource;
	}

	/**
	 * Returns null for any column outside 0 to 5. For column 3, a width of 210 and a height of 297
	 * give "210.0 X 297.0", because floats concatenate with a decimal part.
	 */
	public Object getValue(int columnIndex) {
		Object o = null;
		switch (columnIndex) {
		case 0:
			o = JobResourceUtil.getDisplayName(getJobResource());
			break;
		case 1:
			o = getFileSizeDisplay();
			break;
		case 2:
			o = getModifiedTime();
			break;
		case 3:
			o = getWidth() + " X " + getHeight();
			break;
		case 4:
			o = getStoredTime();
			break;
		case 5:
			o = getStoredUser();
			break;
		}
		return o;
	}

	public void setValue(Object aValue, int columnIndex) {
		// Do nothing, values are read-only.
	}

	// Implement JobResource.getDataType
	@Override
	public String getDataType() {
		return getJobResource().getDataType();
	}

	// Implement JobResource.getIcon
	@Override
	public Icon getIcon() {
		return getJobResource().getIcon();
	}

	// Implement JobResource.getId
	@Override
	public String getId() {
		// Returns the inner resource's id, which is refResID, not the value of getResID.
		return getJobResource().getId();
	}

	// Implement JobResource.getJobID
	@Override
	public int getJobID() {
		// Answered locally rather than delegated; setJobID keeps this field and the inner resource
		// in step.
		return this.jobID;
	}

	// Implement JobResource.getName
	@Override
	public String getName() {
		return getJobResource().getName();
	}

	// Implement JobResource.getParent
	@Override
	public JobResource getParent() {
		return getJobResource().getParent();
	}

	// Implement JobResource.getParentId
	@Override
	public String getParentId() {
		return getJobResource().getParentId();
	}

	// Implement JobResource.getPath
	@Override
	public String getPath() {
		return getJobResource().getPath();
	}

	// Implement JobResource.getResCharactor
	@Override
	public JobResourceCharactor getResCharactor() {
		return getJobResource().getResCharactor();
	}

	// Implement JobResource.getStatus
	@Override
	public JobResourceStatus getStatus() {
		return getJobResource().getStatus();
	}

	// Implement JobResource.getStatusIcon
	@Override
	public ImageIcon getStatusIcon() {
		return getJobResource().getStatusIcon();
	}

	// Implement JobResource.getType
	@Override
	public JobResourceType getType() {
		return getJobResource().getType();
	}

	// Implement JobResource.getVersion
	@Override
	public String getVersion() {
		return getJobResource().getVersion();
	}

	// Implement JobResource.isUpdatedDetail
	@Override
	public boolean isUpdatedDetail() {
		return getJobResource().isUpdatedDetail();
	}

	/**
	 * Sets the job id here and on the wrapped resource.
	 * 
	 * @param id
	 */
	@Override
	public void setJobID(int id) {
		// Updates both copies so that getJobID and the inner resource agree. This also changes
		// hashCode, which includes jobID.
		this.jobID = id;
		getJobResource().setJobID(id);
	}

	// Implement JobResource.setStatus
	@Override
	public void setStatus(JobResourceStatus status) {
		getJobResource().setStatus(status);
	}

	@Override
	public void updateDetail(Map<String, String> detail) {
		getJobResource().updateDetail(detail);
	}

	@Override
	public URL getImageURL() {
		return getJobResource().getImageURL();
	}
	
	public int getStoreID() {
		return storeID;
	}

	public String getResID() {
		return resID;
	}

	public String getRefResID() {
		return refResID;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getSimplifiedName() {
		return simplifiedName;
	}

	public Date getModifiedTime() {
		return modifiedTime;
	}

	/**
	 * Returns an empty string when the modified time is null. Otherwise the time uses the same
	 * pattern as the parsing in the constructor.
	 */
	public String getModifiedTimeDisplay() {
		if (modifiedTime == null)
			return "";
		return DateUtil.formatDate(modifiedTime, "yyyy-MM-dd HH:mm:ss");
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getStoredUser() {
		return storedUser;
	}

	public Date getStoredTime() {
		return storedTime;
	}

	public int getStoredCount() {
		return storedCount;
	}

	public HashMap<String, String> getExtProperties() {
		return extProperties;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileSizeDisplay() {
		return FileUtil.byteCountToDisplaySize(fileSize);
	}

	@Override
	public String toString() {
		// Table cells or lists that render this object through toString show the simplified name,
		// not the display name.
		return simplifiedName;
	}

	@Override
	public int hashCode() {
		// Covers the same fields that equals compares, so equal instances produce equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + jobID;
		result = prime * result
				+ ((jobResource == null) ? 0 : jobResource.hashCode());
		result = prime * result + ((refResID == null) ? 0 : refResID.hashCode());
		result = prime * result + ((resID == null) ? 0 : resID.hashCode());
		result = prime * result + storeID;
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
		StoreResource other = (StoreResource) obj;
		if (jobID != other.jobID)
			return false;
		// Comparison here depends on the inner resource's own equals method.
		if (jobResource == null) {
			if (other.jobResource != null)
				return false;
		} else if (!jobResource.equals(other.jobResource))
			return false;
		if (refResID == null) {
			if (other.refResID != null)
				return false;
		} else if (!refResID.equals(other.refResID))
			return false;
		if (resID == null) {
			if (other.resID != null)
				return false;
		} else if (!resID.equals(other.resID))
			return false;
		if (storeID != other.storeID)
			return false;
		return true;
	}

	@Override
	public int compareTo(StoreResource other) {
		// A null argument sorts before this instance. Two resources with the same display name
		// compare as 0 even when equals returns false.
		if (other == null) {
			return 1;
		} else {
			return StringWithNumberComparator.DEFAULT.compare(JobResourceUtil.getDisplayName(getJobResource()), JobResourceUtil.getDisplayName(other.getJobResource()));
		}
	}

}
