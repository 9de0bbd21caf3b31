/*
 * Holds the rotation angle and the zoomed image size for a zoom-and-rotate job, with output names
 * given the suffix -ZoomRotate. A size outside the inherited minimum and maximum is refused by
 * keeping the old value, and listeners get the old value and the value kept. Two swap methods
 * exchange width and height, one for the zoom size and one for the original size.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.data.RotateAngle;

public class ParameterZoomRotate extends ParameterAbstract{

	private static final long serialVersionUID = 200904151013L;

	private RotateAngle rotateAngle = RotateAngle.Angle_0;
	private double zoomImgWidth;
	private double zoomImgHeight;
	
	public ParameterZoomRotate(){
		super();
		
		rotateAngle = RotateAngle.Angle_0;
		
		zoomImgWidth = -9.999999999E09;
		zoomImgHeight = -9.999999999E09;
		
		suffix = "-ZoomRotate";
	}
	
	@Override
	public void reInitParams() {
		rotateAngle = RotateAngle.Angle_0;
		
		zoomImgWidth = -9.999999999E09;
		zoomImgHeight = -9.999999999E09;
		
		super.reInitParams();
	}

	public void setRotateAngle(RotateAngle rotateAngle) {
		// Listeners hear only of a real change; setting the current angle again does nothing.
		if(rotateAngle!=this.rotateAngle){
			
			RotateAngle origin = this.rotateAngle;
			
			this.rotateAngle = rotateAngle;
			
			fireNotify(origin,rotateAngle,42);
		}
	}

	public RotateAngle getRotateAngle() {
		return rotateAngle;
	}
	
	private boolean isOverride = false;
	public void setIsOverride(boolean isOverride){
		this.isOverride = isOverride;
	}
	public boolean isOverride(){return this.isOverride;}
	public void setZoomImgWidth(double zoomImgWidth) {
		
		double origin = this.zoomImgWidth;
				
		// The sentinel skips the minimum check, and being negative it also passes the maximum
		// check, so it is stored.
		if(zoomImgWidth<Default_MinW_MM&&zoomImgWidth!=-9.999999999E09)
			zoomImgWidth = this.zoomImgWidth;
		
		if(zoomImgWidth>Default_MaxW_MM)
			zoomImgWidth = this.zoomImgWidth;
		
		this.zoomImgWidth = zoomImgWidth;
		
		fireNotify(origin,zoomImgWidth,43);
	}

	public double getZoomImgWidth() {
		return zoomImgWidth;
	}

	public void setZoomImgHeight(double zoomImgHeight) {
		
		double origin = this.zoomImgHeight;
		
		if(zoomImgHeight<Default_MinH_MM&&zoomImgHeight!=-9.999999999E09)
			zoomImgHeight = this.zoomImgHeight;
		
		if(zoomImgHeight>Default_MaxH_MM)
			zoomImgHeight = this.zoomImgHeight;
		
		this.zoomImgHeight = zoomImgHeight;
		
		fireNotify(origin,zoomImgHeight,44);
	}

	public double getZoomImgHeight() {
		return zoomImgHeight;
	}
	
	/**
	 * Sets both sides with no range check and no notification.
	 */
	public void initZoomImgSize(DoubleDimension size){
		zoomImgWidth = size.getWidth();
		zoomImgHeight = size.getHeight();
	}
	

	public void exChangeZoomSize(){
		double cache = zoomImgWidth;
		zoomImgWidth = zoomImgHeight;
		zoomImgHeight = cache;

		fireNotify(null,null,48);
		
	}


	@Override
	public void setOriginalSize(DoubleDimension dd) {
		// Stores the reference and then notifies listeners.
		originalSize = dd;
		
		fireNotify(null,null,45);
	}

	public void exChangeOriginalSize(){
		// Builds a new dimension with the sides swapped and notifies no one. Throws if
		// originalSize is still null.
		originalSize = new DoubleDimension(originalSize.getHeight(),originalSize.getWidth());
	}

	
	@Override
	public boolean setTargetFileName(String targetFileName) {
		if(super.setTargetFileName(targetFileName)){
			this.fireNotify(null,targetFileName,9);
			return true;
		}
		return false;
	}

}
