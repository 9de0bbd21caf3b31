/*
 * Default tone sampling for the 36-point curve: a fixed control-node status, 36 samples equal to
 * their x percent and a 256-entry identity table. Both defaults set the control points to "0,0
 * 100,100".
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.CurveSamplingValue36;

public class ToneSamplingValue36 extends CurveSamplingValue36 {

	@Override
	public Object clone() {
		ToneSamplingValue36 o = null;
		o = (ToneSamplingValue36) super.clone();
		return o;
	}

	@Override
	public void setDefaultSampling() {

		int defaultToneCtrlVal = 0x00000800;// init ctrl node status value
		ctrlNodeStatus = defaultToneCtrlVal;
		this.setDefaultSampling2();
		this.setDefaultSampling256();

	}

	// 36
	@Override
	public void setDefaultSampling2() {
		// Fills 1..9, then 10..90 in steps of 5, then 91..100, e.g. index 9 holds 10 and index 26
		// holds 91.
		int count = 24;
		count = 36;
		samplingValue = new float[count];
		for (int i = 1; i <= 9; i++) {
			samplingValue[i - 1] = i * 1.0f;
		}
		for (int i = 10; i <= 26; i++) {
			samplingValue[i - 1] = (i - 8) * 5.0f;
		}
		for (int i = 27; i <= count; i++) {
			samplingValue[i - 1] = (i + 64) * 1.0f;
		}
		uiCtrlPoints = "0,0" + " " + "100,100";
	}

	public void setDefaultSampling256() {
		int count = 24;
		count = 256;
		samplingValue256 = new float[count];
		for (int i = 0; i < 256; i++) {
			samplingValue256[i] = i * 1.0f;
		}
		uiCtrlPoints = "0,0" + " " + "100,100";
	}

}
