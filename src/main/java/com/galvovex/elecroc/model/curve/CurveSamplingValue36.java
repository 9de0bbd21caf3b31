/*
 * Same curve sample model as CurveSamplingValue, except that every factory returns a
 * ToneSamplingValue36 and the float bulk setter copies 36 design values. The int bulk setter,
 * negative and the control-point mask still cover 24 entries. The constructor calls
 * setDefaultSampling before subclass field initializers run, and clone copies both arrays.
 */
package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;

import java.io.Serializable;

public abstract class CurveSamplingValue36 implements Serializable, Cloneable,IParamData
{
	protected float[] samplingValue;//设计网点
	
	protected float[] samplingValue256;//印刷网点
	
	/**
	 * 控制点二进制编码的十进制形式
	 */
	protected int ctrlNodeStatus;
	
	protected String uiCtrlPoints = "";	//存放修改后的控制点

	/**
	 * Maps the mask into 24 slots with bit 0 at index 23, so 6 ("110") marks slots 21 and 22.
	 * Values above 24 bits, or any negative value, throw ArrayIndexOutOfBoundsException.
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
	 * The curve type is ignored; a 36-point tone sampling is always returned.
	 */
	public static CurveSamplingValue36 getDefaultCurveSampling(
			CurveType curveType)
	{		
		return new ToneSamplingValue36();
	}
	/**
	 * 获取默认网点枚举对象
	 * @param deviceID 设备ID
	 * @return
	 */
	public static CurveSamplingValue36 getDefaultCurveSampling(int deviceID){
		// The device id is likewise ignored.
		return new ToneSamplingValue36();
	}
	
	public CurveSamplingValue36()
	{
		setDefaultSampling();
	}

	/**
	 * Tolerates drops of up to 0.001 between neighbours and checks the whole design array, not
	 * just its first 24 entries.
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
	 * Copies only the first 24 design values; any later entries keep their previous values.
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
		// Copies 36 entries, so both arrays must hold at least 36 or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(fSamplingValue, 0, samplingValue, 0, 36);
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
	 * 深度拷贝
	 */
	@Override
    public Object clone() 
    {
		try {
			CurveSamplingValue36 samplingValue256 = (CurveSamplingValue36)super.clone();	//浅度拷贝
			
			samplingValue256.ctrlNodeStatus = ctrlNodeStatus;
			samplingValue256.uiCtrlPoints = uiCtrlPoints;
			
			samplingValue256.samplingValue = new float[this.samplingValue.length];
			System.arraycopy(this.samplingValue, 0, samplingValue256.samplingValue, 0, this.samplingValue.length);
			
			// Unlike CurveSamplingValue, the 256-entry array is copied too, so the clone shares no
			// array with this object.
			samplingValue256.samplingValue256 = new float[this.samplingValue256.length];
			System.arraycopy(this.samplingValue256, 0, samplingValue256.samplingValue256, 0, this.samplingValue256.length);
            return samplingValue256;
        } 
		catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
	
	public void negative(){
		// Only the first 24 design values are mirrored around 100, so 30 becomes 70.
		for (int i=0; i< 24; i++) {
			samplingValue[i] = 100-samplingValue[i];
		}
	}
	
	public abstract void setDefaultSampling();
	
	public abstract void setDefaultSampling2();
	
}
