/*
 * Reuses the parent panel unchanged and passes the locale on.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import java.util.Locale;

/**
 * Epson2打样设备的高级参数界面：与Epson相同
 */
public class Epson2ParamCtrl extends EpsonParamCtrl {

	public Epson2ParamCtrl(Locale locale) {
		super(locale);
	}
}
