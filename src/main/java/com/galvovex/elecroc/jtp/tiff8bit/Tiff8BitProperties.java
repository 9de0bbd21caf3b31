/*
 * Fetches an 8-bit TIFF device's capabilities from the server as INI text and keeps one instance
 * per processor ID in a static cache. The constructor loads the text through load and parses it in
 * loadParam, filling the Parameters, ProcessColorModel, Resolution and Media values.
 * reloadCurveList later fetches the tone curves for one color mode and stores the curve path.
 * Getters return the instance's own Vectors, so every caller for the same ID shares one list and
 * can change it.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 8位TIFF输出设备属性：色彩模式、分辨率、纸张、切纸/打孔能力及曲线列表，按处理器从服务器读取(jtpproperty.aspx)
 */
public class Tiff8BitProperties {
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Entries are only ever added, never removed, so a processor keeps whatever was loaded first,
	 * including the defaults from a failed load.
	 */
	private static HashMap<Integer, Tiff8BitProperties> table = new HashMap<Integer, Tiff8BitProperties>();

	private Vector<String> colorModeList = new Vector<String>();
	private int defaultColorMode;
	private Vector<DeviceResolution> resolutionList = new Vector<DeviceResolution>();
	private int defaultResolution;
	private boolean customResolution;
	/**
	 * These bounds hold only until a Resolution entry of the form min/max/step replaces them.
	 */
	private float minResolution = 1;
	private float maxResolution = 10000;
	/** 纸张名与尺寸("宽 高")交替存放 */
	private Vector<String> mediaList = new Vector<String>();
	private boolean cutMedia;
	private boolean punch;
	private String tuneCurvePath;

	private Tiff8BitProperties(int jtpID) {
		loadParam(load("/elecroc/jtpproperty.aspx?act=get&jtpID=" + jtpID));
	}

	/**
	 * Synchronized so two threads asking for the same ID cannot both build and load an instance.
	 */
	public static synchronized Tiff8BitProperties getInstance(int jtpID) {
		Tiff8BitProperties instance = table.get(jtpID);
		if (instance == null) {
			instance = new Tiff8BitProperties(jtpID);
			table.put(jtpID, instance);
		}
		return instance;
	}

	private static INIFileAccessor load(String aspx) {
		INIFileAccessor iniFile = new INIFileAccessor();
		try {
			AccessURL url = new AccessURL();
			String strRet = url.readUrl(param.getURL(aspx).toString());
			// The text is parsed only when the access result is 0. Otherwise, or on an exception,
			// the empty accessor makes loadParam use every default: no modes, no resolutions, no
			// media, and cut and punch false.
			if (url.getAccessResult() == 0) {
				iniFile.reload(new StringReader(strRet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iniFile;
	}

	private void loadParam(INIFileAccessor iniFile) {
		cutMedia = StringUtils.getBoolean(iniFile.get("Parameters", "CutMedia", "false"));
		punch = StringUtils.getBoolean(iniFile.get("Parameters", "Punch", "false"));

		defaultColorMode = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Default", "0"));
		// A missing Number gives 0 entries, and Default is not checked against the list size.
		int count = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Number", "0"));
		for (int i = 0; i < count; i++) {
			// "DeviceCMYK/..." 只取 '/' 前的部分并去掉 Device 前缀
			String mode = new StringTokenizer(iniFile.get("ProcessColorModel", "ProcessColorModel" + i, "Gray"), "/")
				.nextToken();
			// A missing key reads as "Gray", which has no prefix and is kept whole.
			colorModeList.add(mode.startsWith("Device") ? mode.substring("Device".length()) : mode);
		}

		defaultResolution = StringUtils.getInteger(iniFile.get("Resolution", "Default", "0"));
		count = StringUtils.getInteger(iniFile.get("Resolution", "Number", "0"));
		for (int i = 0; i < count; i++) {
			String res = iniFile.get("Resolution", "Resolution" + i, "");
			// Example: "72/2400/1" takes 72 as min and 2400 as max and leaves the step unread. A
			// later entry of this form overwrites the bounds. An entry with fewer than two tokens
			// throws NoSuchElementException out of the constructor.
			if (res.indexOf('/') != -1) {
				// "最小/最大/步长" 表示可输入任意分辨率
				StringTokenizer token = new StringTokenizer(res, "/");
				minResolution = StringUtils.getFloat(token.nextToken());
				maxResolution = StringUtils.getFloat(token.nextToken());
				customResolution = true;
			} else if (!res.equals("")) {
				resolutionList.add(new DeviceResolution(res, ' '));
			}
		}

		// The size unit for this section defaults to mm when the Unit key is absent.
		int unitType = Unit.getUnitTypeByLabel(iniFile.get("Media", "Unit", "mm"));
		count = iniFile.getInt("Media", "Number", 0);
		for (int i = 0; i < count; i++) {
			// "名称/显示名/宽 高"
			String[] parts = iniFile.get("Media", "Media" + i, "").split("/");
			// Skipping malformed entries keeps mediaList in name, size pairs. Example: "A4/A4/210
			// 297" adds "A4", then the two sizes converted by Unit.parseToTrueValue and joined by
			// a space. Any size tokens after the first two are dropped.
			if (parts.length < 3)
				continue;
			String[] size = parts[2].split(" ");
			if (size.length < 2)
				continue;
			mediaList.add(parts[0]);
			mediaList.add(Unit.parseToTrueValue(unitType, size[0]) + " " + Unit.parseToTrueValue(unitType, size[1]));
		}
	}

	public Vector<String> getColorModeList() {
		return colorModeList;
	}

	public int getDefaultColorMode() {
		return defaultColorMode;
	}

	public boolean isCustomResolution() {
		return customResolution;
	}

	public Vector<DeviceResolution> getResolutionList() {
		return resolutionList;
	}

	public int getDefaultResolution() {
		return defaultResolution;
	}

	public float getMinResolution() {
		return minResolution;
	}

	public float getMaxResolution() {
		return maxResolution;
	}

	public Vector<String> getMediaList() {
		return mediaList;
	}

	public boolean isCutMedia() {
		return cutMedia;
	}

	public boolean isPunch() {
		return punch;
	}

	public String getTuneCurvePath() {
		return tuneCurvePath;
	}

	/**
	 * 按色彩模式重新读取色调曲线("Tone"节 CurveN="名称:..."，Path 为曲线目录)，返回曲线名列表
	 */
	public Vector<String> reloadCurveList(int jtpID, String colorMode) {
		// this answer is a plain INI text, without the result line that load() expects
		INIFileAccessor iniFile = new INIFileAccessor();
		try {
			// The stream is read directly, with no access-result check. On any exception the
			// accessor stays empty, so the list comes back empty and tuneCurvePath becomes null.
			iniFile.reload(param.getURL("/elecroc/jtpproperty.aspx?act=reloadCurveList&jtpID=" + jtpID
				+ "&colorMode=" + colorMode).openStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Vector<String> curves = new Vector<String>();
		int count = StringUtils.getInteger(iniFile.get("Tone", "Count", "0"));
		// Curve keys are numbered from 1, unlike the 0-based keys in loadParam.
		for (int i = 1; i <= count; i++) {
			String value = iniFile.get("Tone", "Curve" + i, "");
			if (!value.equals("")) {
				// Example: "Fine:abc" yields "Fine"; a value without a colon is kept whole.
				curves.add(value.split(":")[0]);
			}
		}
		// Each call overwrites the path on the shared cached instance, so the path from the last
		// color mode loaded wins.
		tuneCurvePath = iniFile.get("Tone", "Path", null);
		return curves;
	}
}
