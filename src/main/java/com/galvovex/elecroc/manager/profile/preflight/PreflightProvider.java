/*
 * Maps each preflight provider to the lowercase key string that toString returns.
 */
package com.galvovex.elecroc.manager.profile.preflight;

public enum PreflightProvider {

	PROVIDER_ACC,

	PROVIDER_PITSTOP,

	PROVIDER_FZ;

	public String toString() {
		switch (this) {
		case PROVIDER_ACC:
			return "acc";
		case PROVIDER_PITSTOP:
			return "pitstop";
		case PROVIDER_FZ:
			return "founder";
		default:
			return "";
		}
	}
}
