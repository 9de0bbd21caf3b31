package com.galvovex.elecroc.model.spot;

import java.io.Serializable;

/**
 * The tone curve of a proof spot colour: output tint per input tint sample.
 */
public class ProofSpotToneCurve implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private float[] samplingValue = new float[0];

    public float[] getSamplingValue() {
        return samplingValue;
    }

    public void setSamplingValue(float[] samplingValue) {
        this.samplingValue = samplingValue;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ProofSpotToneCurve obj = (ProofSpotToneCurve) super.clone();
        obj.samplingValue = samplingValue.clone();
        return obj;
    }
}
