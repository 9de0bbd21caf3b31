package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.CurveSamplingValue36;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

/**
 * The tone curve canvas of the 36-point curves, at 2.4 pixels per percent; each change yields
 * the 36 and the 256 sampling values.
 */
public class ToneCanvas36 extends ToneCanvas {

	private static final long serialVersionUID = 1L;

	public ToneCanvas36(IEventNotifyDelegate delegate) {
		super(delegate);
	}

	@Override
	protected float getScale() {
		return 2.4f;
	}

	@Override
	protected int getMaxNodes() {
		return 36;
	}

	public void redraw(CurveSamplingValue36 samplingValue) {
		setCtrlPoints(samplingValue.getUICtrlPoints());
	}

	@Override
	public void updateSamplingValue() {
		// all the node slots, as the calculation reads the one after the last node for a sample past it
		int[] px = new int[x.length];
		float[] py = new float[y.length];
		System.arraycopy(x, 0, px, 0, count);
		System.arraycopy(y, 0, py, 0, count);
		JSanCiYangTiao36.calcParam(count, px, py);
		String ctrlPoints = getCtrlPoints();
		delegate.updateCurveSampling(JSanCiYangTiao36.calcYTest(px, py, count), ctrlPoints);
		delegate.updateCurveSampling(JSanCiYangTiao36.calc256Y(px, py, count), ctrlPoints);
		delegate.repaintSamplingArea(count, px, py, focused);
	}
}
