package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.CurveSamplingValue;

/**
 * The 24 sampling points (0, 1, 3, 5 ... 95, 98, 100 percent) of a tone curve; linear by default.
 */
public class ToneSamplingValue extends CurveSamplingValue {

	@Override
	public Object clone() {
		return (ToneSamplingValue) super.clone();
	}

	@Override
	public void setDefaultSampling() {
		ctrlNodeStatus = 0x00000800;
		setDefaultSampling2();
		samplingValue256 = new float[256];
		for (int i = 0; i < 256; i++) {
			samplingValue256[i] = i * 1.0f;
		}
	}

	@Override
	public void setDefaultSampling2() {
		final int length = 24;
		samplingValue = new float[length];
		samplingValue[0] = 0;
		samplingValue[1] = 1;
		samplingValue[2] = 3;
		for (int i = 3; i < length - 2; ++i) {
			samplingValue[i] = (i - 2) * 5;
		}
		samplingValue[length - 2] = 98;
		samplingValue[length - 1] = 100;
		uiCtrlPoints = "0,0 100,100";
	}
}
