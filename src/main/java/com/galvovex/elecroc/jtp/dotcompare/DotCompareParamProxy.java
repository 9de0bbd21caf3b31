/*
 * Pairs a parameter UI with a new DotCompareParamData through DefaultJtpParamProxy, and also gives
 * the UI the processor's device properties when loading.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.model.control.IParamUI;

/**
 * 网点比对参数代理：在参数界面与 DotCompareParamData 之间交换参数，界面同时得到处理器的设备属性
 */
public class DotCompareParamProxy extends DefaultJtpParamProxy {
	private DotCompareParamProperties properties;

	public DotCompareParamProxy(IParamUI paramUI) {
		super(paramUI, new DotCompareParamData());
	}

	/** 首次使用时按 JTP ID 读取 */
	public DotCompareParamProperties getProperties() {
		// getJTPID is read at first use, not in the constructor. Later calls reuse that object
		// even if the ID changes.
		if (properties == null)
			properties = new DotCompareParamProperties(getJTPID());
		return properties;
	}

	public boolean setParamDataToUI() {
		getParamUI().setParamDataToUI(getJTPParam(), getProperties());
		return true;
	}
}
