/*
 * Links a Marker view to the one MarkerParamData it owns, copying values between the view's panel
 * and that data for the base proxy.
 */
package com.galvovex.elecroc.jtp.Marker;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

/**
 * 
 * 打标参数代理类。
 * 
 */
public class MarkerProxy extends JtpParamProxy {
	private SystemParam param = SystemParam.getInstance();
	private Marker marker;
	private MarkerParamData markerParam;

	/**
	 * 构造函数。
	 * 
	 * @param marker
	 *            打标参数界面
	 */
	public MarkerProxy(Marker marker) {
		this.marker = marker;
		markerParam = new MarkerParamData();
	}

	/**
	 * 获得参数数据对象。
	 * 
	 */
	public JtpParamData getJTPParam() {
		return markerParam;
	}

	/**
	 * 将参数数据对象转换为显示的参数设置界面值。
	 * 
	 * @return boolean
	 */
	public boolean setParamDataToUI() {
		// Needs marker.markerPanel, which Marker assigns only in createContentPane.
		marker.markerPanel.setParamDataToUI(markerParam);
		return true;
	}

	/**
	 * 将显示的参数设置界面值转换为参数数据对象。
	 * 
	 * @return boolean
	 */
	public boolean getParamDataFromUI() {
		// checkParam always returns true, so the copy always runs and this method returns true.
		if (checkParam()) {
			marker.markerPanel.getParamDataFromUI(markerParam);
			return true;
		} else {
			return false;
		}
	}

	public boolean checkParam() {
		return true;
	}
}
