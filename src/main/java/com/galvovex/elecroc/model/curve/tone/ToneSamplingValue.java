package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.press.PressSamplingValue;

/**
 * The 24 sampling points (0, 1, 3, 5 ... 95, 98, 100 percent) of a tone curve, as for a press curve;
 * the 256 dot values are linear by default.
 */
public class ToneSamplingValue extends PressSamplingValue {

	@Override
	public void setDefaultSampling() {
		super.setDefaultSampling();
		samplingValue256 = new float[256];
		for (int i = 0; i < 256; i++) {
			samplingValue256[i] = i * 1.0f;
		}
	}
}
