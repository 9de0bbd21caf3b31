/*
 * Common contract for a job resource: its naming, IDs and parent link, image size and resolution,
 * status, and stamp and JTP data, with updateDetail filling the fields from a map of server field
 * names.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.ImageSource;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface JobResource extends ImageSource {
	public final static int SOURCE = 0;
	public final static int PAGE = 1;
	public final static int SURFACE = 2;
	public final static int DOT = 3;
	public final static int MARK = 4;

	public Icon getIcon();

	public ImageIcon getStatusIcon();

	public String getName();

	public String getId();

	public String getVersion();

	public JobResourceType getType();

	public String getParentId();

	public String getDataType();

	public int getJobID();

	public void setJobID(int jobID);

	public JobResource getParent();

	public String getPath();

	public float getPixelWidth();

	public float getPixelHeight();

	public float getXRes();

	public float getYRes();

	public String getColorInfo();

	public JobResourceCharactor getResCharactor();

	public boolean isUpdatedDetail();

	/**
	 * The implementations here read keys such as PathName, JobID and Stamped from the map. A
	 * numeric key they parse without a null check throws when it is missing.
	 */
	public void updateDetail(Map<String, String> info);

	public void setStatus(JobResourceStatus status);

	public JobResourceStatus getStatus();

	public boolean isStamp();

	public int getJTPType();
}
