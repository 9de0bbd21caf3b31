/*
 * Base for objects that move parameters between a parameter screen and a JtpParamData. Subclasses
 * supply the data object and the copy in each direction. The load, save, template and delete
 * methods here all pass their arguments to getJTPParam() unchanged and return its result.
 */
package com.galvovex.elecroc.jtp.jtpparam;

/**
 *    参数代理基类：在参数界面与参数数据(服务器)之间交换参数
 */
public abstract class JtpParamProxy {

	/**
	 * JTP ID 
	 */
	private int jtpID = -1;

	public abstract JtpParamData getJTPParam();

	public abstract boolean getParamDataFromUI();

	public abstract boolean setParamDataToUI();

	/**
	 * Returns -1 until setJTPID is called.
	 */
	public int getJTPID() {
		return jtpID;
	}

	public void setJTPID(int jtpID) {
		this.jtpID = jtpID;
	}

	/**
	 * getJTPParam is called afresh on each forward, so it must not return null at any point.
	 */
	public boolean loadParamData(int jobID, int nodeID, int jtpType) {
		return getJTPParam().loadParamData(jobID, nodeID, jtpType);
	}

	public boolean saveParamData(int jobID, int nodeID, int jtpType) {
		return getJTPParam().saveParamData(jobID, nodeID, jtpType);
	}

	/**
	 * The jtpID argument is passed on as given. The stored jtpID field is neither read nor changed
	 * here.
	 */
	public boolean loadDefaultJTPParamData(int jtpID, int jtpType) {
		return getJTPParam().loadDefaultParamData(jtpID, jtpType);
	}

	public boolean saveDefaultJTPParamData(int jtpID, int jtpType) {
		return getJTPParam().saveDefaultParamData(jtpID, jtpType);
	}

	public boolean loadParamTemplateData(int jtpID, int jtpType, String tplName) {
		return getJTPParam().loadParamTemplateData(jtpID, jtpType, tplName);
	}

	public boolean saveParamTemplateData(int jtpID, int jtpType, String tplName) {
		return getJTPParam().saveParamTemplateData(jtpID, jtpType, tplName);
	}

	public boolean deleteParamTemplate(int jtpID, int jtpType, String tplName) {
		return getJTPParam().deleteParamTemplate(jtpID, jtpType, tplName);
	}
}
