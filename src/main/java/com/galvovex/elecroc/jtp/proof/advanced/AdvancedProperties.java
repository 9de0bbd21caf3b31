/*
 * A base for device-specific proof properties loaded from an INI file; getInstance picks the
 * concrete subclass for a ProofDeviceType.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.output.ProofDeviceType;

/**
 * 
 * 抽象类，所有不同的打样系统都会继承这个类
 * @ClassName: AdvancedProperties 
 * @Description: (描述：对应不同打样设备的属性) 
 */

public abstract class AdvancedProperties {
	
	/**
	 * Each subclass reads its own properties from the given INI file.
	 */
	public abstract void loadAdvancedProperties(INIFileAccessor iniFile);
	
	//静态方法返回不同类型的打样设备属性
	public static AdvancedProperties getInstance(ProofDeviceType deviceType) {
		AdvancedProperties wrapper = null;
		// Winprint has no case here, unlike AdvancedParam.getInstance, so it and any other
		// unlisted type return null.
		switch (deviceType) {
			case HP:
				wrapper = new HpProperties();
				break;
			case HP2:
				wrapper = new Hp2Properties();
				break;
			case HP3:
				wrapper = new Hp3Properties();
				break;
			case Epson:
				wrapper = new EpsonProperties();
				break;
			case Epson2:
				wrapper = new Epson2Properties();
				break;
			case Epson3:
				wrapper = new Epson3Properties();
				break;
			case Canon:
				wrapper = new CannonProperties();
				break;
			case Canon2:
				wrapper = new Cannon2Properties();
				break;
		}
		return wrapper;
	}
}
