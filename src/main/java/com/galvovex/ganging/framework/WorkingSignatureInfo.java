/*
 * Holds the root path given at construction, plus a save path and its PATH_ status. The save path
 * starts as null and the status as PATH_NONE.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.node.TemplateFileNode;

/**
 * 正在编辑的版面或模板的保存信息：保存路径及其类型
 */
public class WorkingSignatureInfo {

	/** 还没有保存路径 */
	public static final int PATH_NONE = 0;

	/** 保存到本地文件 */
	public static final int PATH_LOCAL = 1;

	/** 保存到系统（服务器）的资源目录 */
	public static final int PATH_SYSTEM = 2;

	private String rootPath;

	private String savePath = null;

	private int savePathStatus = PATH_NONE;

	private TemplateFileNode templateNodeFile = null;

	public WorkingSignatureInfo(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getSavePath() {
		return savePath;
	}

	public int getSavePathStatus() {
		return savePathStatus;
	}

	/**
	 * Path and status are always written together, and the status is not checked against the three
	 * constants.
	 */
	public void setSavePath(String savePath, int savePathStatus) {
		this.savePath = savePath;
		this.savePathStatus = savePathStatus;
	}

	public TemplateFileNode getTemplateNodeFile() {
		return templateNodeFile;
	}

	/**
	 * 模板对应系统中的模板结点，以后保存到该结点
	 */
	public void setTemplateNodeFile(TemplateFileNode templateNodeFile) {
		this.templateNodeFile = templateNodeFile;
		// A null node clears only the stored node and leaves the earlier save path and status
		// unchanged.
		if (templateNodeFile != null) {
			setSavePath(templateNodeFile.getPath(), PATH_SYSTEM);
		}
	}
}
