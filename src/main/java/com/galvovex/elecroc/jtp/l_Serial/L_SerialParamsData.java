/*
 * Adds no fields or behavior; both constructors only forward to P5200ParamsData.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.p5200.P5200ParamsData;

/**
 * L 系列设备的参数数据，以 INI 段保存于服务器(格式同 P5200)
 */
public class L_SerialParamsData extends P5200ParamsData {

	public L_SerialParamsData() {
	}

	public L_SerialParamsData(L_SerialFactoryManager factoryManager) {
		super(factoryManager);
	}
}
