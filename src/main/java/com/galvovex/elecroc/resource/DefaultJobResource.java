/*
 * Holds the fields shared by every job resource kind and gives the defaults that subclasses
 * override: no icon, no image URL, and an updateDetail that only marks the details as read.
 * Identity for equals and hashCode rests on five fields: jobID, type, id, name and path. Status,
 * parent, children and the image fields take no part, so changing them keeps a resource findable
 * in hash sets and in addChild's duplicate check. clone gives the copy its own children list that
 * holds the same child objects.
 */
package com.galvovex.elecroc.resource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Common fields and accessors of the job resources; subclasses read their own keys in updateDetail. */
public class DefaultJobResource implements JobResource, Cloneable {
	protected String id;
	protected String name;
	protected String simplifiedName;
	protected String path;
	protected String version;
	protected JobResourceType type;
	protected String parentId;
	protected String dataType;
	protected int jobID;
	protected JobResource parent;
	/**
	 * The status starts as DEFAULT, so getStatusIcon has a status to ask until someone sets null.
	 */
	protected JobResourceStatus status = JobResourceStatus.DEFAULT;
	protected JobResourceCharactor resCharactor = JobResourceCharactor.NOARMAL;
	protected int index;
	protected int stamp;
	protected int jtpType;
	protected int colorMode;
	protected float pixelWidth;
	protected float pixelHeight;
	protected float xRes;
	protected float yRes;
	protected String colorInfo;
	/**
	 * Becomes true when updateDetail runs, including when a subclass such as PdlJobResource calls
	 * it after reading its own keys.
	 */
	protected boolean updatedDetail;
	protected String prefix;
	protected String refId;
	/**
	 * Holds no duplicates by equals, because addChild checks contains before adding.
	 */
	protected List<JobResource> children = new ArrayList<JobResource>();

	public DefaultJobResource() {
	}

	public DefaultJobResource(String id, String name, JobResourceType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	@Override
	public Object clone() {
		try {
			// super.clone copies every field. Without the next line, the copy and the original
			// would share one children list, and adding a child to either would change both.
			DefaultJobResource res = (DefaultJobResource) super.clone();
			res.children = new ArrayList<JobResource>(children);
			return res;
		} catch (CloneNotSupportedException e) {
			// This cannot be reached while the class implements Cloneable, so it becomes an error
			// instead of a checked exception.
			throw new InternalError(e.toString());
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same five fields as equals, so equal resources hash alike. A null field counts
		// as 0.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + jobID;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class must match, so a PdlJobResource never equals a DefaultJobResource even
		// with the same five field values.
		if (obj == null || getClass() != obj.getClass())
			return false;
		DefaultJobResource other = (DefaultJobResource) obj;
		return jobID == other.jobID && type == other.type && eq(id, other.id) && eq(name, other.name)
				&& eq(path, other.path);
	}

	private static boolean eq(Object a, Object b) {
		// Two nulls count as equal; a null and a non-null never do.
		return a == null ? b == null : a.equals(b);
	}

	public Icon getIcon() {
		return null;
	}

	public ImageIcon getStatusIcon() {
		return status == null ? null : status.getStatusIcon();
	}

	public URL getImageURL() {
		return null;
	}

	public void updateDetail(Map<String, String> info) {
		updatedDetail = true;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSimplifiedName() {
		// Falls back to the name when the simplified name is null or empty. For example,
		// simplifiedName "" with name "a.ps" gives "a.ps".
		return simplifiedName == null || "".equals(simplifiedName) ? getName() : simplifiedName;
	}

	public void setSimplifiedName(String simplifiedName) {
		this.simplifiedName = simplifiedName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public JobResourceType getType() {
		return type;
	}

	public void setType(JobResourceType type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public JobResource getParent() {
		return parent;
	}

	public void setParent(JobResource parent) {
		this.parent = parent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFullPath() {
		// Joins with a backslash: path "D:\jobs" and name "a.pdf" give "D:\jobs\a.pdf". With no
		// path, the result is just the name, which may itself be null.
		return path == null ? name : path + "\\" + name;
	}

	public float getPixelWidth() {
		return pixelWidth;
	}

	public void setPixelWidth(float pixelWidth) {
		this.pixelWidth = pixelWidth;
	}

	public float getPixelHeight() {
		return pixelHeight;
	}

	public void setPixelHeight(float pixelHeight) {
		this.pixelHeight = pixelHeight;
	}

	public float getXRes() {
		return xRes;
	}

	public void setXRes(float xRes) {
		this.xRes = xRes;
	}

	public float getYRes() {
		return yRes;
	}

	public void setYRes(float yRes) {
		this.yRes = yRes;
	}

	public String getColorInfo() {
		return colorInfo;
	}

	public void setColorInfo(String colorInfo) {
		this.colorInfo = colorInfo;
	}

	public JobResourceCharactor getResCharactor() {
		return resCharactor;
	}

	public void setResCharactor(JobResourceCharactor resCharactor) {
		this.resCharactor = resCharactor;
	}

	public boolean isUpdatedDetail() {
		return updatedDetail;
	}

	public void setUpdatedDetail(boolean updatedDetail) {
		this.updatedDetail = updatedDetail;
	}

	public JobResourceStatus getStatus() {
		return status;
	}

	public void setStatus(JobResourceStatus status) {
		this.status = status;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isStamp() {
		// Any nonzero stamp counts as stamped, negative values included.
		return stamp != 0;
	}

	public int getStamp() {
		return stamp;
	}

	public void setStamp(int stamp) {
		this.stamp = stamp;
	}

	public int getJTPType() {
		return jtpType;
	}

	public void setJTPType(int jtpType) {
		this.jtpType = jtpType;
	}

	public int getColorMode() {
		return colorMode;
	}

	public void setColorMode(int colorMode) {
		this.colorMode = colorMode;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void addChild(JobResource child) {
		// contains uses equals, so a different object with the same job ID, type, id, name and
		// path is not added.
		if (!children.contains(child))
			children.add(child);
	}

	public List<JobResource> getChildren() {
		// Returns the live list, so a caller's changes to it change this resource's children.
		return children;
	}

	@Override
	public String toString() {
		// Lists and trees that render this object by toString show the simplified name.
		return getSimplifiedName();
	}
}
