package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.control.IProperties;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * An output device that curves are made for: its ID, name and color modes. TONE_ID and PRESS_ID
 * stand for the pseudo devices of the tone and press curves; real devices use their JTP ID.
 */
public class DeviceProperties implements IProperties {

	public static final int TONE_ID = -2;

	public static final int PRESS_ID = -1;

	private int deviceID;

	private String jtpName;

	private boolean renjiao = false;

	private ArrayList<String> colorModeList = new ArrayList<String>();

	public DeviceProperties() {
	}

	/**
	 * Reads a device's color modes from its output processor description (INI section
	 * ProcessColorModel; "DeviceN" is stored as "N").
	 */
	public static DeviceProperties loadDeviceParam(URL url) throws IOException {
		DeviceProperties prop = new DeviceProperties();
		InputStream in = url.openStream();
		try {
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(in);
			int count = Integer.parseInt(iniFile.get("ProcessColorModel", "Number", "0").trim());
			for (int i = 0; i < count; ++i) {
				String temp = iniFile.get("ProcessColorModel", "ProcessColorModel" + i, "Gray");
				temp = new StringTokenizer(temp, "/").nextToken();
				prop.colorModeList.add("DeviceN".equals(temp) ? "N" : temp);
			}
		} finally {
			IOStreamUtil.close(in);
		}
		return prop;
	}

	public static DeviceProperties getToneDevice() {
		return createPseudoDevice(TONE_ID, SystemParam.getInstance().getString("curve.device.tone", "Tone"));
	}

	public static DeviceProperties getPressDevice() {
		return createPseudoDevice(PRESS_ID, SystemParam.getInstance().getString("curve.device.press", "Press"));
	}

	private static DeviceProperties createPseudoDevice(int id, String name) {
		DeviceProperties prop = new DeviceProperties();
		prop.deviceID = id;
		prop.jtpName = name;
		prop.colorModeList.add("Gray");
		prop.colorModeList.add("CMYK");
		return prop;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public String getJTPName() {
		return jtpName;
	}

	public void setJTPName(String jtpName) {
		this.jtpName = jtpName;
	}

	public boolean isRenjiao() {
		return renjiao;
	}

	public void setRenjiao(boolean renjiao) {
		this.renjiao = renjiao;
	}

	public ArrayList<String> getColorModeList() {
		return colorModeList;
	}

	public CurveType getCurveType() {
		return CurveType.parseCurveType(deviceID);
	}

	@Override
	public String toString() {
		return jtpName;
	}
}
