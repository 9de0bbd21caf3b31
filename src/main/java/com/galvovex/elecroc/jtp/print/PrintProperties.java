/*
 * Holds a single shared list of fixed paper sizes and loads device-specific paper templates and
 * tune-curve names from the server as INI data. getInstance builds the object once, and init fills
 * the fixed list. Set the device id with setJtpId before calling getMediaListTpl(true), because
 * the file name is built from that id. reloadCurveList fetches curve names through setCurve, which
 * also records the curve path that getTuneCurvePath later returns.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * 此类主要用于定义纸张尺寸,同时提供数据的获取.
 */

public class PrintProperties {
	/**
	 * Created lazily by getInstance; no synchronization, so the first call should come from a
	 * single thread.
	 */
	private static PrintProperties instance;

	private Vector<MediaDimension> mediaList = new Vector<MediaDimension>(); //jtp printing paper size

	private String tuneCurvePath; // path of the tune curves

	private Vector<String> curveList; // names of the tune curves

	private Vector<MediaDimension> mediaListTpl = new Vector<MediaDimension>(); // jtp setting paper size

	private int jtpId; // jtp id

	private PrintProperties() {
	}

	/**
	 * Instance
	 * 
	 * @return PrintProperties instance
	 */
	public static PrintProperties getInstance() {
		// The first call builds and fills the lists; later calls reuse them and only call
		// updateData.
		if (instance == null) {
			instance = new PrintProperties();
			instance.init();
		} else {
			instance.updateData();
		}
		return instance;
	}

	/**
	 * Init data
	 * 
	 */
	private void init() {
		// Standard ISO A and B sizes as width and height in points (1/72 inch), for example A4 is
		// 595.2756 by 841.8898.
		mediaList.addElement(new MediaDimension("A0", "2381.1023", "3367.559"));
		mediaList.addElement(new MediaDimension("A1", "1683.7795", "2381.1023"));
		mediaList.addElement(new MediaDimension("A2", "1190.5511", "1683.7795"));
		mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));
		mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
		mediaList.addElement(new MediaDimension("A5", "422.3622", "595.2756"));
		mediaList.addElement(new MediaDimension("B3", "1031.811", "1457.00787"));
		mediaList.addElement(new MediaDimension("B4", "728.50397", "1031.811"));
		mediaList.addElement(new MediaDimension("B5", "515.9055", "728.50397"));
		// The final entry is the localized "custom" choice, with zero width and height as its
		// values.
		mediaList.addElement(new MediaDimension(SystemParam.getInstance().getResourceString("word.custom"), "0", "0"));
	}

	/**
	 * Get index with the mediaDimension data
	 * 
	 * @return Index
	 */
	public int getIndexOf(MediaDimension data) {
		// Returns -1 when the dimension is not in the fixed list.
		return mediaList.indexOf(data);
	}

	/**
	 * Update data, called by getInstance() on an existing instance
	 * 
	 */
	public void updateData() {
	}

	public Vector<MediaDimension> getMediaListTpl(boolean load) {
		if (load) {
			// For example, id 3 gives section "JTP_3", and the file downloaded is
			// "Sysdata/JTP_3.ini".
			String fileName = "JTP_" + jtpId;
			fileName = fileName.replace(" ", "_").replace("\\\\", "").replace("\\", "_");
			String path = "Sysdata/" + fileName + ".ini";

			String filePath = Coder.encodeUTF8(path);
			StringBuffer buf = new StringBuffer();
			buf.append("/elecroc/RemoteFS.aspx");
			buf.append("?act=").append("download");
			buf.append("&path=").append(filePath);

			try {
				INIFileAccessor ini = new INIFileAccessor();
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(SystemParam.getInstance().getURL(buf.toString()).openStream()));
					ini.load(in);
				} catch (Throwable e) {
					// Any load failure is caught below and only printed, so the old template list
					// is returned unchanged.
					throw new IllegalStateException(e.toString());
				} finally {
					IOStreamUtil.close(in);
				}

				// Clearing happens only after a successful load, so a missing or empty PaperNum
				// leaves the list empty.
				mediaListTpl.clear();
				if (ini.get(fileName, "PaperNum") != null && !ini.get(fileName, "PaperNum").equals("")) {
					int num = new Integer(ini.get(fileName, "PaperNum"));
					for (int i = 0; i < num; i++) {
						// Stored sizes are divided by ten before unit conversion, so "2100"
						// becomes 210.0.
						double sizeX = new Double(ini.get("Paper" + i, "SizeX")).doubleValue() / 10;
						double sizeY = new Double(ini.get("Paper" + i, "SizeY")).doubleValue() / 10;
						double realSizeX = new Double(ini.get("Paper" + i, "RealSizeX")).doubleValue() / 10;
						double realSizeY = new Double(ini.get("Paper" + i, "RealSizeY")).doubleValue() / 10;
						sizeX = Unit.parseToSaveData(0, sizeX);
						sizeY = Unit.parseToSaveData(0, sizeY);
						realSizeX = Unit.parseToSaveData(0, realSizeX);
						realSizeY = Unit.parseToSaveData(0, realSizeY);

						mediaListTpl.add(new MediaDimension(ini.get("Paper" + i, "Tag"), sizeX, sizeY, realSizeX, realSizeY));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return mediaListTpl;
	}

	/**
	 * Return the media dimension list
	 * 
	 * @return Media dimension list
	 */
	public Vector<MediaDimension> getMediaList() {
		return mediaList;
	}

	/**
	 * Reload the tune curve list for the device and color mode
	 * 
	 */
	public Vector<String> reloadCurveList(int deviceID,String colorMode) {
		Vector<String> v = null;
		try {
				String aspx = "/elecroc/jtpproperty.aspx?act=reloadCurveList&jtpID=" + deviceID+ "&colorMode=" + colorMode;
				INIFileAccessor iniFile = new INIFileAccessor();
				// The server answers with INI text that describes the curves for this device and
				// color mode.
				InputStream is = SystemParam.getInstance().getURL(aspx).openStream();
				try {
					iniFile.reload(is);
				} finally {
					IOStreamUtil.close(is);
				}
				// Returns null when the request fails or when the "Tone" section has no Count.
				v = setCurve(iniFile, "Tone");
		}catch (Exception exp) {
			exp.printStackTrace();
		}
		return v;
	} 
	
	private Vector<String> setCurve(INIFileAccessor iniFile,String section){
		// The list is replaced on every call, even when Count is missing and null is returned.
		curveList = new Vector<String>();
		if(iniFile.get(section,"Count")!=null){
			int count = Integer.parseInt(iniFile.get(section,"Count"));
			// Keys are 1-based, from Curve1 to CurveN. Only the text before the first colon is
			// kept, so "Soft:x" becomes "Soft".
			for(int i=1;i<=count;i++){
				String[] sa=iniFile.get(section,"Curve"+i).split(":");
				curveList.add(sa[0]);
			}
			// Defaults to an empty string when Path is absent.
			tuneCurvePath = iniFile.get(section,"Path","");			
			return this.curveList;
		}
		return null;
	}
	
	public String getTuneCurvePath(){
		return this.tuneCurvePath;
	}
	
	public void setJtpId(int id) {
		this.jtpId = id;
	}
}
