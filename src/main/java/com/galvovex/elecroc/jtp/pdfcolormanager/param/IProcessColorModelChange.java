/*
 * Tells a listener the new output color model, passed by name.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

/**
 * 输出色彩模式改变的监听接口
 */
public interface IProcessColorModelChange {
	void colorModelChanged(String model);
}
