/*
 * Holds a digital device's type, ID and display name. toString returns the name so a combo box can
 * show the device directly, while the ID is what callers use to find that device's files.
 */
package com.galvovex.elecroc.manager.Calibration;

/**
 * Digital device bean
 */
public class DigitalDevice {

	private int jtpType;   //Class ID
	private int jtpID;	   //Device ID
	private String deviceName; 

	public DigitalDevice(int type, int id, String name){
		this.jtpType = type;
		this.jtpID = id;
		this.deviceName = name;
	}
	
	@Override
	/**
	 * String output 
	 */
	public String toString() {
		// The display text is the bare device name, so two devices with the same name look
		// identical in a list.
		return deviceName;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getJtpID() {
		return jtpID;
	}

	public void setJtpID(int jtpID) {
		this.jtpID = jtpID;
	}

	public int getJtpType() {
		return jtpType;
	}

	public void setJtpType(int jtpType) {
		this.jtpType = jtpType;
	}
}
