/*
 * Moves parameters between DoubleBurn's alignment and rule panels and one DoubleBurnParamData kept
 * for the proxy's whole life.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

/**
 * 双曝光参数代理：在 DoubleBurn 的对位、规则面板与 DoubleBurnParamData 之间交换参数
 */
public class DoubleBurnParamProxy extends JtpParamProxy {
	private DoubleBurn doubleBurn;
	private DoubleBurnParamData paramData = new DoubleBurnParamData();

	public DoubleBurnParamProxy(DoubleBurn doubleBurn) {
		this.doubleBurn = doubleBurn;
	}

	public JtpParamData getJTPParam() {
		return paramData;
	}

	public boolean getParamDataFromUI() {
		// 对位面板校验失败时参数不变
		if (!doubleBurn.getDoubleBurnPanel().getParamDataFromUI(paramData))
			return false;
		// The rule panel is read only after the alignment panel succeeds. If the rule panel then
		// fails, the alignment values are already in paramData.
		return doubleBurn.getRulePanel().getParamDataFromUI(paramData);
	}

	public boolean setParamDataToUI() {
		doubleBurn.getDoubleBurnPanel().setParamDataToUI(paramData);
		doubleBurn.getRulePanel().setParamDataToUI(paramData);
		return true;
	}
}
