/*
 * Base model for one curve's sample data: a design-point array, which the bulk setters and
 * negative treat as 24 entries, a 256-entry array, a 24-bit mask of active control points and a
 * string of edited control points. The constructor calls the abstract setDefaultSampling before
 * any subclass field initializers run, so subclasses must allocate and fill both arrays there
 * without relying on their own fields. Static helpers convert the mask to and from a boolean array
 * and pick a default subclass from a curve type or a device id.
 */
package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.curve.calibration.CalibrationSamplingValue;
import com.galvovex.elecroc.model.curve.press.PressSamplingValue;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

import java.io.Serializable;

public abstract class CurveSamplingValue implements Serializable, Cloneable,IParamData
{
	protected float[] samplingValue;//设计网点
	
	protected float[] samplingValue256;//印刷网点
	
	/**
	 * 控制点二进制编码的十进制形式
	 */
	protected int ctrlNodeStatus;
	
	protected String uiCtrlPoints = "";	//存放修改后的控制点

	/**
	 * Right-aligns the binary digits into 24 slots, so index 23 holds bit 0: val 5 gives "101" and
	 * an offset of 21, which marks slots 21 and 23. Any value needing more than 24 bits, including
	 * every negative value, throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean[] parseCtrlNodeStatus(int val)
	{
		boolean[] isUse = new boolean[24];
		String strTmp = Integer.toBinaryString(val);
		int length = isUse.length-strTmp.length();
		for (int i = 0; i < strTmp.length(); i++) {
			char ch = strTmp.charAt(i);
			if(ch=='1'){
				isUse[i+length] = true;				
			}
		}
		return isUse;
	}
	
	/**
	 * Inverse of parseCtrlNodeStatus, reading index 0 as the most significant bit: slots 21 and 23
	 * set in a 24-slot array give 5. An empty array makes parseInt throw NumberFormatException.
	 */
	public static int parseCtrlNumber(boolean[] isUse)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < isUse.length; i++) {
			if(isUse[i]){
				buf.append(1);
			}else {
				buf.append(0);
			}
		}
		return  Integer.parseInt(buf.toString(),2) ;
	}
	
	/**
	 * Only the first three curve types have a default; every proof and digital type gets null.
	 */
	public static CurveSamplingValue getDefaultCurveSampling(
			CurveType curveType)
	{
		if (curveType == CurveType.CALIBRATION_CURVE) {
			
			return new CalibrationSamplingValue();
		} else if (curveType == CurveType.PRESS_CURVE) {
			
			return new PressSamplingValue();
		} else if (curveType == CurveType.TONE_CURVE) {
			
			return new ToneSamplingValue();
		}
		
		return null;
	}
	/**
	 * 获取默认网点枚举对象
	 * @param deviceID 设备ID
	 * @return
	 */
	public static CurveSamplingValue getDefaultCurveSampling(int deviceID){
		// Any id other than the press or tone id falls back to a calibration sampling.
		if(deviceID == DeviceProperties.PRESS_ID){
			return new PressSamplingValue();
		}else if(deviceID == DeviceProperties.TONE_ID){
			return new ToneSamplingValue();
		}else{
			return new CalibrationSamplingValue();
		}
	}
	
	public CurveSamplingValue()
	{
		setDefaultSampling();
	}

	/**
	 * Passes while the design values never drop by more than 0.001 between neighbours, so 50.0
	 * followed by 49.9995 still counts as rising; an array with zero or one entry passes.
	 */
	public boolean isValueMonotony()
	{
		boolean isRet = true;
		for (int i = 0; i < samplingValue.length; i++) {
			if (i == (samplingValue.length-1)) {
				break;
			}
			if (samplingValue[i] - samplingValue[i+1] > 0.001f) {
				isRet = false;
				break;
			}
			
		}
		return isRet;
	}
	
	public int getCtrlNodeStatusVal()
	{
		return ctrlNodeStatus;
	}
	
	public void setCtrlNodeStatusVal(int status)
	{
		this.ctrlNodeStatus = status;
	}
	
	/**
	 * Returns the live array, so writes by the caller change this object.
	 */
	public float[] getSamplingData()
	{
		return samplingValue;
	}
	
	public void setSamplingData(int nIndex, float fCalibrationValue)
	{
		samplingValue[nIndex] = fCalibrationValue;
	}
	
	public float[] getSamplingData256()
	{
		return samplingValue256;
	}
	
	public void setSamplingData256(int nIndex, float fCalibrationValue)
	{
		samplingValue256[nIndex] = fCalibrationValue;
	}
	
	/**
	 * Copies the first 24 entries, widening each int to float; the input must hold at least 24.
	 */
	public void setSamplingData(int[] nCalibrationValue)
	{
		for (int i=0; i< 24; i++) {
			samplingValue[i] = nCalibrationValue[i];
		}
	}
	
	public void setSamplingData256(int[] nCalibrationValue)
	{
		for (int i=0; i<256; i++) {
			samplingValue256[i] = nCalibrationValue[i];
		}
	}
	
	public void setSamplingData(float[] fSamplingValue)
	{
		System.arraycopy(fSamplingValue, 0, samplingValue, 0, 24);
	}
	
	public void setSamplingData256(float[] fSamplingValue)
	{
		System.arraycopy(fSamplingValue, 0, samplingValue256, 0, 256);
	}
	
	public String getUICtrlPoints()
	{
		return uiCtrlPoints;
	}
	
	public void setUICtrlPoints(String uiCtrlPoints)
	{
		this.uiCtrlPoints = uiCtrlPoints;
	}
	
	public String toString256()
	{
		StringBuilder sb = new StringBuilder();
		for (float f : samplingValue256) {
			sb.append(f+" ");
		}
		return sb.toString().trim();
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (float f : samplingValue) {
			sb.append(f+" ");
		}
		return sb.toString().trim();
	}
	/**
	 * 拷贝：samplingValue 深度拷贝，samplingValue256 与原对象共用
	 */
	@Override
    public Object clone() 
    {
		try {
			CurveSamplingValue samplingValue256 = (CurveSamplingValue)super.clone();	//浅度拷贝
			
			samplingValue256.ctrlNodeStatus = ctrlNodeStatus;
			samplingValue256.uiCtrlPoints = uiCtrlPoints;
			
			samplingValue256.samplingValue = new float[this.samplingValue.length];
			System.arraycopy(this.samplingValue, 0, samplingValue256.samplingValue, 0, this.samplingValue.length);
			
            return samplingValue256;
        } 
		catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this is not expected to run; it turns the checked
            // exception into an error.
            throw new InternalError();
        }
    }
	
	/**
	 * Mirrors the first 24 design values around 100, so 30 becomes 70; the 256-entry array is not
	 * touched.
	 */
	public void negative(){
		for (int i=0; i< 24; i++) {
			samplingValue[i] = 100-samplingValue[i];
		}
	}
	
	public abstract void setDefaultSampling();
	
	public abstract void setDefaultSampling2();

}
