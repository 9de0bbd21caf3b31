/*
 * Reuses L_SerialLimit's control limit rules unchanged for the Indigo screen; only the constructor
 * is added.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.jtp.l_Serial.L_SerialLimit;

/**
 * Indigo参数界面各控件间的限制条件：与 L_Serial 相同
 */
public class IndigoLimit extends L_SerialLimit {

	/**
	 * Accepts only Indigo types and passes both straight to the superclass.
	 */
	public IndigoLimit(Indigo indigo, IndigoFactoryManager factoryManager) {
		super(indigo, factoryManager);
	}
}
