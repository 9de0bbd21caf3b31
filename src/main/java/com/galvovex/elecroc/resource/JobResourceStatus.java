/*
 * Maps server resource status codes and names to enum constants. Each status except NONE has a
 * tree icon loaded once, at class initialisation, from /images/res/icon_file_<lowercase name>.png.
 * Unknown codes and names, and null or empty input, all map to NONE, and getStatusIcon returns
 * null for NONE.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public enum JobResourceStatus {
	
	DELETE(-100),
	NONE(-1),
	WAIT(0),
	WHITE(-200),
	FINISH(1);
	
	public static final JobResourceStatus DEFAULT = WAIT;
	/**
	 * The enum constants already exist when these static fields initialise, so they can be passed
	 * here.
	 */
	private static final ImageIcon DELETE_STATUS_ICONS = getImageIcon(DELETE);
	private static final ImageIcon WAIT_STATUS_ICONS = getImageIcon(WAIT);
	private static final ImageIcon FINISH_STATUS_ICONS = getImageIcon(FINISH);
	private static final ImageIcon WHITE_STATUS_ICONS = getImageIcon(WHITE);
	private int status = 0;
	
	JobResourceStatus(int status) {this.status=status;}
	
	public ImageIcon getStatusIcon() {
		switch(this) {
			case DELETE:
				return DELETE_STATUS_ICONS;
			case WAIT:
				return WAIT_STATUS_ICONS;
			case WHITE:
				return WHITE_STATUS_ICONS;
			case FINISH:
				return FINISH_STATUS_ICONS;
				default:
					return null;
		}
	}

	private static ImageIcon getImageIcon(JobResourceStatus status) {
		StringBuilder builder = new StringBuilder();
		builder.append("/images/res/icon_file_").append(status.name().toLowerCase()).append(".png");
		return ResourceLoader.getImageIcon(builder.toString());
	}
	
	
	public static JobResourceStatus parse(String statusStr) {
		// A non-numeric string throws NumberFormatException; for example, "1" gives FINISH and
		// "-200" gives WHITE.
		if(statusStr != null && !"".equals(statusStr))
			return parse(Integer.parseInt(statusStr));
		else
			return NONE;
	}
	public static JobResourceStatus parse(int status) {
		for(JobResourceStatus oStatus:values()) {
			if(oStatus.status==status) return oStatus;
		}
		return NONE;		
	}
	
	/**
	 * 根据从通翰传过来的资源状态的名字返回JobResourceStatus
	 * @param resourceStatusName String型的资源状态名
	 * @return
	 */
	public static JobResourceStatus parseToStatus(String resourceStatusName) {
		if(resourceStatusName ==null || "".equals(resourceStatusName))
			return NONE;
		for(JobResourceStatus resourceStatus : values()){
			// Names match ignoring case, so "finish" gives FINISH.
			if(resourceStatus.name().equalsIgnoreCase(resourceStatusName)){
				return resourceStatus;
			}
		}
		return NONE;
	}
}
