/*
 * Press sampling values fill the same 24-entry default table as the calibration variant, but by
 * default they select a single control node. Cloning copies ctrlNodeStatus onto the new object.
 */
package com.galvovex.elecroc.model.curve.press;

import com.galvovex.elecroc.model.curve.CurveSamplingValue;

public class PressSamplingValue extends CurveSamplingValue {

    public PressSamplingValue() {
        super();
    }

    public void setDefaultSampling() {
        // 0x800 is 1 << 11, so only bit 11 is set.
        this.ctrlNodeStatus = 0x800; // default is 11
        setDefaultSampling2();
    }

    public void setDefaultSampling2() {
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

    public Object clone() {
        // The copy comes from the superclass clone, and ctrlNodeStatus is then assigned explicitly
        // on that copy.
        PressSamplingValue obj = (PressSamplingValue) super.clone();
        obj.ctrlNodeStatus = this.ctrlNodeStatus;
        return obj;
    }

}
