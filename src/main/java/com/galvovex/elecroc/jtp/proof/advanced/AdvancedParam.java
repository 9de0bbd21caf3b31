/*
 * A common parameter model for each device's advanced proof settings, kept in the
 * Proof2_AdvancedParams section of an INI file. loadAdvancedParam and saveAdvancedParam call the
 * protected loadParam and saveParam, which subclasses can extend. These read and write the device
 * name and the input paper count, minimum and maximum. getInstance maps a ProofDeviceType to a
 * concrete subclass and records the type on the new object.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.ProofDeviceType;

/**
 * 
 * 抽象类，所有不同的打样系统都会继承这个类
 * @ClassName: AdvancedParam 
 * @Description: (描述：对应不同打样设备的参数) 
 */

public abstract class AdvancedParam extends JtpParamData {
	
	/**
	 * 打样设备的真实类型
	 */
	protected ProofDeviceType deviceType;

	/**
	 * 输入纸张数量
	 */
	public int fz_InPaperCount = 4;
	/**
	 * 单独设置的最大范围
	 */
	public int fz_InPaperMax = 141;
	/**
	 * 单独设置的最小范围
	 */
	public int fz_InPaperMin = 1;

	/**
	 * 分辨率 字符串
	 */
	protected String fz_resolution;
	/**
	 * 设置打样机的型号
	 */
	protected String fz_deviceName  = "";

	
	/**
	 * This class never loads or saves fz_resolution; here it changes only through the setter.
	 */
	public String getFz_resolution() {
		return fz_resolution;
	}

	public void setFz_resolution(String fz_resolution) {
		this.fz_resolution = fz_resolution;
	}

	public ProofDeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Returns "" until loadParam reads a value, and is also "" when the INI file lacks the key.
	 */
	public String getDeviceName() {
		return fz_deviceName;
	}

	/*
	 * ========================== 高级设置参数 load, save ==========================
	 */

	/**
	 * @param iniFile
	 *            所加载文件
	 */
	public void loadAdvancedParam(INIFileAccessor iniFile) {
		// Goes through the overridable loadParam. Missing keys fall back to the same defaults as
		// the field initialisers: "", 4, 1 and 141. Each number's default is given to getInt as a
		// string.
		loadParam(iniFile);
	}

	/**
	 * 根据iniFile 初始化私有变量
	 * @param iniFile 
	 */
	protected void loadParam(INIFileAccessor iniFile) {
		/** 打样设备编号*/
		this.fz_deviceName = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceName", "");
		// InPaperCount
		this.fz_InPaperCount = iniFile.getInt(
				"Proof2_AdvancedParams", "FZ_InPaperCount", "4");
		// InPaperMin
		this.fz_InPaperMin = iniFile.getInt("Proof2_AdvancedParams", "FZ_InPaperMin","1");
		// InPaperMax
		this.fz_InPaperMax = iniFile.getInt("Proof2_AdvancedParams", "FZ_InPaperMax","141");
	}

	/**
	 * 参数保存
	 * @param iniFile 保存到INI文件
	 */
	public void saveAdvancedParam(INIFileAccessor iniFile) {
		// Goes through the overridable saveParam, which writes the same four keys that loadParam
		// reads, so a save and reload keeps them unchanged.
		saveParam(iniFile);
	}

	/**
	 * 参数保存
	 * @param iniFile 保存到INI文件
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		// FZ_DeviceName
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceName",this.fz_deviceName );
		// FZ_InPaperCount
		iniFile.add("Proof2_AdvancedParams", "FZ_InPaperCount",this.fz_InPaperCount);
		// FZ_InPaperMin
		iniFile.add("Proof2_AdvancedParams", "FZ_InPaperMin",this.fz_InPaperMin);
		// FZ_InPaperMax
		iniFile.add("Proof2_AdvancedParams", "FZ_InPaperMax",this.fz_InPaperMax);

	}


	/*
	 * 静态方法获得不同型号打样设备的参数模型
	 */
	public static AdvancedParam getInstance(ProofDeviceType deviceType) {
		// Types without a case here leave wrapper null and are returned as null, so callers must
		// check. A null deviceType throws NullPointerException in the switch.
		AdvancedParam wrapper = null;
		switch (deviceType) {
			case HP:
				wrapper = new HpParamData();
				break;
			case HP2:
				wrapper = new Hp2ParamData();
				break;
			case HP3:
				wrapper = new Hp3ParamData();
				break;
			case Epson:
				wrapper = new EpsonParamData();
				break;
			case Epson2:
				wrapper = new Epson2ParamData();
				break;
			case Epson3:
				wrapper = new Epson3ParamData();
				break;
			case Canon:
				wrapper = new CanonParamData();
				break;
			case Canon2:
				wrapper = new Canon2ParamData();
				break;
			case Winprint:
				wrapper = new WinprintParamData();
				break;
		}
		// deviceType is assigned after construction, so subclass constructors cannot see it yet.
		if (wrapper != null) {
			wrapper.deviceType = deviceType;
		}
		return wrapper;
	}
}
