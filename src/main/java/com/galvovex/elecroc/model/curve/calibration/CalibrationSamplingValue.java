/*
 * Calibration sampling values reuse the CurveSamplingValue storage; setting defaults selects every
 * control node and then fills a 24-entry sampling table that runs from 0 to 100.
 */
package com.galvovex.elecroc.model.curve.calibration;

import com.galvovex.elecroc.model.curve.CurveSamplingValue;

public class CalibrationSamplingValue extends CurveSamplingValue {

    public CalibrationSamplingValue() {
        super();
    }

    /**
     * Set default sampling values.
     */
    public void setDefaultSampling() {
        // 0xFFFFFF has its low 24 bits set, one for each of the 24 sampling entries filled below.
        this.ctrlNodeStatus = 0xFFFFFF; // all selected
        setDefaultSampling2();
    }

    public void setDefaultSampling2() {
        // The table holds 0, 1 and 3, then 5 to 95 in steps of 5 for indices 3 to 21 (index 3
        // gives 5, index 21 gives 95), then 98 and 100.
        final int length = 24;
        this.samplingValue = new float[length];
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
