/*
 * Links one JtpParamData object to the IParamUI that edits it. getParamDataFromUI copies form
 * values into the data, and setParamDataToUI pushes the data into the form. The node ID is kept
 * for callers and starts at -1 until it is set.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamUI;

/**
 *    通用参数代理类
 *
 *
 */

public class DefaultJtpParamProxy extends JtpParamProxy {

	/**
	 * 参数数据 
	 */
	private JtpParamData jtpParam;
	/**
	 * 参数输入界面 
	 */
	private IParamUI paramUI;
	/**
	 * 与输出设备无关节点ID 
	 */
	private int nodeID;

	public JtpParamData getJTPParam() {
		return jtpParam;
	}

	public DefaultJtpParamProxy(IParamUI paramUI, JtpParamData jtpParam) {
		this.jtpParam = jtpParam;
		this.paramUI = paramUI;
		this.nodeID = -1;
	}

	/**
	 * Returns false and leaves the data untouched when the UI can check itself and that check
	 * fails; a UI without ICheckableParam is copied without any check.
	 */
	public boolean getParamDataFromUI() {
		// 参数有效性检查 
		if ((this.paramUI instanceof ICheckableParam && !((ICheckableParam) this.paramUI).checkParam()))
			return false;

		this.paramUI.getParamDataFromUI(this.jtpParam);
		return true;
	}

	public boolean setParamDataToUI() {
		this.paramUI.setParamDataToUI(this.jtpParam, null);
		return true;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public IParamUI getParamUI() {
		return this.paramUI;
	}
}
