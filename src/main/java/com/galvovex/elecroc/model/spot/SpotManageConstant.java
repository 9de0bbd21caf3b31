package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;

/**
 * Constants of the spot colour managers.
 */
public class SpotManageConstant {

	/** Characters a spot table name may not hold. */
	public static final char[] SPOT_TABLE_ILLEGAL_CHARS = new char[] { '\\', '/', ':', '*', '?', '"', '<', '>', '|', '\'' };

	private SpotManageConstant() {
	}

	/** The name shown for the proofer's line spot table (file "ProofLineSpotTable"). */
	public static String getProofLineSpotTableDispalyName() {
		return SystemParam.getInstance().getString("spot.proofLineSpotTable", "Proof line spot table");
	}
}
