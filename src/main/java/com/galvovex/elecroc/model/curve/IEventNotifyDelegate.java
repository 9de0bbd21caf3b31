/*
 * Callback interface that curve-editing code uses to make its host repaint the canvas or the
 * sampling area and track the mouse. The host also takes updated sampling data along with its
 * control-point string and exposes the current ToneSamplingValue, ToneSamplingValue36 and
 * ToneCanvas36.
 */
package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.model.curve.tone.ToneCanvas36;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;

import java.awt.Point;

public interface IEventNotifyDelegate
{
	public void repaintSamplingArea(int startX, int[] samplingSrc, float[] fAvgRipples, int nDeviceId);
	public void setMouseLocation(Point mouseLocation);
	
	public void updateCurveSampling(float[] f_fSamplingData, String uiCtrlPoints);
	
	public void redrawCanvas();
	
	public void redrawSamplingArea();
	
	public ToneSamplingValue getSamplingValue();
	
	public void setSamplingValue(int which, float value);
	
	public ToneSamplingValue36 getSamplingValue36();
	
	public ToneCanvas36 getToneCanvas36();
}
