/*
 * Builds the P5200 control limits entirely through the superclass constructor, adding no rules of
 * its own.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.jtp.l_Serial.L_SerialLimit;

/**
 * P5200参数界面各控件间的限制条件：与同系列的 L_Serial 相同
 */
public class P5200Limit extends L_SerialLimit {

	public P5200Limit(P5200 p5200, P5200FactoryManager factoryManager) {
		super(p5200, factoryManager);
	}
}
