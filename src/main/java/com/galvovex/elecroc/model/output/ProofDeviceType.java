package com.galvovex.elecroc.model.output;

/**
 * The proofer driver kinds, named as written in FZ_DeviceType.
 */
public enum ProofDeviceType implements IDeviceType {
	None, Winprint, Epson, Epson2, Epson3, HP, HP2, HP3, Canon, Canon2;

	/**
	 * The type of the name (any case); None for an empty or unknown name.
	 */
	public static ProofDeviceType parse(String name) {
		if (name != null) {
			for (ProofDeviceType type : values()) {
				if (type.name().equalsIgnoreCase(name.trim()))
					return type;
			}
		}
		return None;
	}
}
