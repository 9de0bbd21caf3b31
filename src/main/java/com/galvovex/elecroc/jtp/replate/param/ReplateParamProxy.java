/*
 * Passes the imposition parameters between the held data object and the panel of the given
 * Replate.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

/**
 * 合版拼大版参数代理：在参数数据与 ReplatePanel 之间交换参数
 */
public class ReplateParamProxy extends JtpParamProxy {
	private Replate replate;
	private ReplateParamData replateParam;

	public ReplateParamProxy(Replate replate) {
		this.replate = replate;
		this.replateParam = new ReplateParamData();
	}

	public JtpParamData getJTPParam() {
		return replateParam;
	}

	public boolean getParamDataFromUI() {
		// getParameter checks the input and returns null after warning the user
		ReplateParamData data = replate.replatePane.getParameter();
		// A rejected input keeps the previous data object, so getJTPParam still returns the last
		// accepted values.
		if (data == null) {
			return false;
		}
		replateParam = data;
		return true;
	}

	public boolean setParamDataToUI() {
		return replate.replatePane.setParameter(replateParam);
	}
}
