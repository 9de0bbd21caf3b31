/*
 * Builds a new L_SerialParamsData from the device's factory and passes it, with the device's
 * markPane, to the P5200 proxy.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.p5200.P5200ParamsProxy;

/**
 * L 系列设备的参数代理：在 L_Serial 界面与 L_SerialParamsData 之间交换参数
 */
public class L_SerialParamsProxy extends P5200ParamsProxy {

	public L_SerialParamsProxy(L_Serial dev) {
		super(new L_SerialParamsData(dev.getFactory()), dev.markPane);
	}
}
