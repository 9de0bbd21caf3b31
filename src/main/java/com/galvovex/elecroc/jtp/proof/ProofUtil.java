/*
 * Maps a driver type string, parsed into a ProofDeviceType, to its vendor's INI file name and a
 * per-vendor dot level.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.model.output.ProofDeviceType;

public class ProofUtil {

	public static String getDriver(String driverType) {
		ProofDeviceType deviceType = ProofDeviceType.parse(driverType);
		switch (deviceType) {
		case Epson:
		case Epson2:
		case Epson3:
			return "Epson.ini";
		case HP:
		case HP2:
		case HP3:
			return "HP.ini";
		case Canon:
		case Canon2:
			return "Canon.ini";
		}
		// Device types not listed in the switch get null here and 0 from getDotDeviceLevel.
		return null;
	}
	
	public static int getDotDeviceLevel(String driverType) {
		ProofDeviceType deviceType = ProofDeviceType.parse(driverType);
		switch (deviceType) {
		case Epson:
		case Epson2:
		case Epson3:
			return 4;
		case HP:
		case HP2:
		case HP3:
			return 3;
		case Canon:
		case Canon2:
			return 4;
		}
		return 0;
	}

}
