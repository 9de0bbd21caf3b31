/*
 * ToneCurve subtype for proofing that only forwards its two constructors: one from a type alone,
 * one from a name, a type and a string-keyed sampling map.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;

import java.util.HashMap;

public class ProofToneCurve extends ToneCurve {

	public ProofToneCurve(CurveType curveType) {
		super(curveType);
	}

	public ProofToneCurve(String curveName, CurveType curveType,
			HashMap<String, ToneSamplingValue36> samplingMap) {
		super(curveName, curveType, samplingMap);
	}
	
}
