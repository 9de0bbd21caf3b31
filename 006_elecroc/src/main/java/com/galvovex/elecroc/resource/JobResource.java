/*
 * Describes a job resource shown in the resource trees: identity, type, version, status, parent,
 * path and icons, plus a settable job ID. The int constants label the root node kinds of those
 * trees.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.ImageSource;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface JobResource extends ImageSource{
	/** 纵向树结构根源结点 */
	public final static int SOURCE = 0;
	/** 横向树结构根源结点 */
	public final static int PAGE = 1;
	/** 横向树结构根面结点 */
	public final static int SURFACE = 2;	
	/** 内容树结构根版结点 */
	public final static int DOT = 3;
	/** 纵向树结构根标记结点,包含工艺和工艺总和标记 */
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
	
	
	/**
	 * 标记资源文件的特性
	 * 启用了预检并且告警流程时，资源经预检后才会置相应的特性
	 *  
	 * @return NORMAL/PREFLY_WARN/PREFLY_ERROR
	 */
	public JobResourceCharactor getResCharactor();
	public boolean isUpdatedDetail();
	/**
	 * Refreshes this resource from a server info map of named fields; isUpdatedDetail reports
	 * whether that has been done.
	 */
	public void updateDetail(Map<String, String> info);
	public void setStatus(JobResourceStatus status);
	public JobResourceStatus getStatus();
}
