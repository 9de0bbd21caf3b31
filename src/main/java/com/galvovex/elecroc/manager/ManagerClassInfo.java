package com.galvovex.elecroc.manager;

/** One ManagePane entry of manager.xml: the pane class and the properties file of a ManagerType. */
public class ManagerClassInfo {
	private ManagerType type;
	private String className;
	private String properties;

	public ManagerClassInfo(ManagerType type, String className, String properties) {
		this.type = type;
		this.className = className == null || className.trim().isEmpty() ? null : className.trim(); // blank: no pane
		this.properties = properties;
	}

	public ManagerType getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public String getProperties() {
		return properties;
	}
}
