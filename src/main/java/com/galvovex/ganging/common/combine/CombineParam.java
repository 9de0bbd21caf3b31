/*
 * Carries the settings for combining files onto one output medium: medium size and gaps per axis,
 * grid thresholds, which axes allow combining, which axis is filled first, buffer clearing, and
 * how to handle a file that does not fit the medium.
 */
package com.galvovex.ganging.common.combine;

import java.io.Serializable;

/**
 * 制版（拼大版）参数类
 */
public class CombineParam implements Cloneable,Serializable{
	public static final int DO_NOT_OUTPUT = 0; //不能完全放入胶片情况下，此文件不排版
	public static final int PARTIAL_OUTPUT = 1; //不能完全放入胶片情况下，可以裁文件部分排版
	public static final int SPLIT_PAGE_OUTPUT = 2; //不能完全放入胶片情况下，裁页面拆版
	public static final int DEFAULT_ALINGN_VALUE = 32;

	int nMaxWidthThreshold = 5;//网格的大小 行数
	int nMaxHeightThreshold = 5; //网格的大小 列数
	
	/**
	 * Each two-element array holds X (fast scan) at index 0 and Y (slow scan) at index 1; the
	 * constructors keep the caller's arrays rather than copying them.
	 */
	int gapSize[] = new int[2];
	int size[] = new int[2]; //胶片大小,index 0 is X,index 1 is Y
	boolean isEnableXCombining; //横向是否允许多页面拼大版
	boolean isEnableYCombining; //纵向是否允许多页面拼大版
	boolean isXDirectoryPriority;//排版方向是否是先x,再y。 否则是先y,再x
	int exceedMediaOutputType;
	boolean isAutoClearBuffer; //是否排版后自动清除缓冲区文件
	/**
	 * Static, so one zoom scale is shared by every instance and is left out of serialization.
	 */
	static float zoomScale;

	int nAlignMinValue = DEFAULT_ALINGN_VALUE;
	
	public CombineParam(int[] size){
		// Gaps default to zero because a new int array is zero-filled.
		this(size,new int[2]);
	}
	
	public CombineParam(int[] size,int[] gapSize){
		this.size = size;
		this.gapSize = gapSize;
		// Defaults: combining on both axes, X filled first, no automatic buffer clearing, and
		// oversized files left out.
		this.isEnableXCombining = true;
		this.isEnableYCombining = true;
		this.isXDirectoryPriority = true;
		this.isAutoClearBuffer = false;
		this.exceedMediaOutputType = DO_NOT_OUTPUT;
	}
	
	/***********************Get Services***********************/
	public int getFastScanMediaInPixel(){
		return size[0];
	}
	public int getSlowScanMediaInPixel(){
		return size[1];
	}

	public int getFastScanGapInPixel(){
		return gapSize[0];
	}
	public int getSlowScanGapInPixel(){
		return gapSize[1];
	}
	
	public int getMaxWidthThreshold(){
		return nMaxWidthThreshold;
	}

	public int getMaxHeightThreshold(){
		return nMaxHeightThreshold;
	}
	
	public boolean isEnableFastScanCombining(){
		return isEnableXCombining;
	}
	
	public void setFastScanCombiningEnable(boolean enable){
		isEnableXCombining = enable;
	}
	
	public boolean isEnableSlowScanCombining(){
		return isEnableYCombining;
	}
	
	public void setSlowScanCombiningEnable(boolean enable){
		isEnableYCombining = enable;
	}
	
	public boolean isFastScanDirectoryPriority(){
		return isXDirectoryPriority;
	}
	
	public void setFastScanDirectoryPriorityEnable(boolean enable){
		isXDirectoryPriority = enable;
	}
	
	public boolean isAutoClearBuffer(){
		return isAutoClearBuffer;
	}
	
	public void setAutoClearBufferEnable(boolean enable){
		isAutoClearBuffer = enable;
	}
	
	public int getExceedMediaOutputType(){
		return exceedMediaOutputType;
	}
	
	public void setExceedMediaOutputType(int type){
		// Only values above SPLIT_PAGE_OUTPUT are replaced; e.g. 5 is stored as DO_NOT_OUTPUT.
		if(type > SPLIT_PAGE_OUTPUT){
			exceedMediaOutputType = DO_NOT_OUTPUT;
		}else{
			exceedMediaOutputType = type;
		}
	}
}
