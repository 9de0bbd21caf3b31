/*
 * Names three main views, each with a localized title and an icon path prefix that matches the nav
 * button images in ToolBoxPane.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;

public enum ViewType {
	
	/**
	 * The titles are looked up once, when the enum class is first initialized, so they reflect
	 * whatever resources SystemParam holds at that moment.
	 */
	JOB(SystemParam.getInstance()
			.getResourceString("framework.JobList.Title"), "/images/framework/job"),
	PROCESS(SystemParam.getInstance()
			.getResourceString("framework.Tree.OperationMonitor"), "/images/framework/monitor"),
	MANAGER(SystemParam.getInstance()
			.getResourceString("framework.Tree.ManagerTools"), "/images/framework/tools");
	
	private String name; // button title and label title.
	private String iconPathPrefix; // button and label images.
	
	private ViewType(String name, String iconPathPrefix) {
		this.name = name;
		this.iconPathPrefix = iconPathPrefix;
	}

	public String getName() {
		return name;
	}

	public String getIconPathPrefix() {
		return iconPathPrefix;
	}
	
}
