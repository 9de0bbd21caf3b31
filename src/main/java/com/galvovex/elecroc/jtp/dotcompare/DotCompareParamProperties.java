/*
 * Reports the dot-compare processor's colour modes and resolution range by forwarding each call to
 * the Tiff8BitProperties instance fetched for the JTP ID at construction.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.jtp.tiff8bit.Tiff8BitProperties;
import com.galvovex.elecroc.model.control.IProperties;

import java.util.Vector;

/**
 * 网点比对处理器的设备属性：色彩模式列表及分辨率范围，按处理器从服务器读取(与 8 位 TIFF 输出同一接口)
 */
public class DotCompareParamProperties implements IProperties {
	private Tiff8BitProperties device;

	public DotCompareParamProperties(int jtpID) {
		device = Tiff8BitProperties.getInstance(jtpID);
	}

	public Vector<String> getColorModeList() {
		return device.getColorModeList();
	}

	public int getDefaultResolution() {
		return device.getDefaultResolution();
	}

	/**
	 * The minimum and maximum resolution are floats, while the default resolution is an int.
	 */
	public float getMinResolution() {
		return device.getMinResolution();
	}

	public float getMaxResolution() {
		return device.getMaxResolution();
	}
}
