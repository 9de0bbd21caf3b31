/*
 * Holds the list of RemoveRectObject rectangles for a remove job, plus the one currently selected
 * for editing. The ParamBounds setters edit the selected rectangle, check it against the inherited
 * originalSize and minimum sizes, and notify listeners with the old value, the new value and a
 * message type. A separate x, y, w, h set, changed through setX, setY, setW, setH and setBounds,
 * is kept apart from the list. Selecting or removing a rectangle resets that set to the sentinel
 * -9.999999999E09. Output names get the suffix -Remove.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.data.RemoveRectObject;

import java.util.ArrayList;
import java.util.List;

public class ParameterRemove extends ParameterAbstract{
	
	private static final long serialVersionUID = 200904160929L;
	
	private List<RemoveRectObject> rects = new ArrayList<RemoveRectObject>();

	private RemoveRectObject currentRRObj = null;
	/**
	 * These bounds are not tied to any list entry. Their setters use the same message types, 95 to
	 * 98, as the selected-rectangle setters.
	 */
	private double x,y,w,h;
	
	

	
	public ParameterRemove(){
		super();
		
		x = -9.999999999E09;
		y = -9.999999999E09;
		w = -9.999999999E09;
		h = -9.999999999E09;
		
		suffix = "-Remove";
	}
	
	@Override
	public void reInitParams() {
		rects.clear();
		
		currentRRObj = null;
		
		
		super.reInitParams();
	}
	
	/**
	 * Selecting a rectangle, or passing null to deselect, also resets the separate bounds. The
	 * message type tells listeners which of the two cases happened.
	 */
	public void setCurrentRRObject(RemoveRectObject rr){
		currentRRObj = rr;
		
		x = -9.999999999E09;
		y = -9.999999999E09;
		w = -9.999999999E09;
		h = -9.999999999E09;
		
		if(currentRRObj==null)
			fireNotify(null,null,93);
		else
			fireNotify(null,null,94);
	}
	
	private boolean isOverride = false;
	public void setIsOverride(boolean isOverride){
		this.isOverride = isOverride;
	}
	public boolean isOverride(){return this.isOverride;}
	public List<RemoveRectObject> getRRList(){
		return rects;
	}
	/**
	 * A rectangle already in the list, compared by equals, is ignored.
	 */
	public void addRR(RemoveRectObject rrObj){
		if(!rects.contains(rrObj))
			rects.add(rrObj);
	}
	
	public void removeRR(RemoveRectObject rrObj){
		rects.remove(rrObj);
	}
	
	/**
	 * Returns false and notifies nothing when no rectangle is selected.
	 */
	public boolean removeCurrentRRObj(){
		
		if(currentRRObj!=null){
			rects.remove(currentRRObj);
			currentRRObj = null;
			
			x = -9.999999999E09;
			y = -9.999999999E09;
			w = -9.999999999E09;
			h = -9.999999999E09;
			
			fireNotify(null,null,93);
			return true;
		}
		return false;
	}

	@Override
	public void setParamX(double value) {
		// Needs both a job resource and a selection. Otherwise listeners still get the message,
		// with the sentinel as both old and new value.
		if(getJobResource()!=null&&currentRRObj!=null){
			double origin = currentRRObj.getX();				
			// An x that would push the rectangle past the page's right edge is refused. Example:
			// width 210, rectangle width 50 and value 170 give 220 > 210, so x stays.
			if(value+currentRRObj.getW()>originalSize.getWidth())
				value = currentRRObj.getX();
			
			currentRRObj.setX(value);
			fireNotify(origin,value,95);
		}else
			fireNotify(-9.999999999E09,-9.999999999E09,95);
	}
	@Override
	public double getParamX() {
		// -1 signals that no rectangle is selected.
		if(currentRRObj!=null)
			return currentRRObj.getX();
		else
			return -1;
	}
	@Override
	public void setParamY(double value) {
		if(getJobResource()!=null&&currentRRObj!=null){
			double origin = currentRRObj.getY();
			
			
			if(value+currentRRObj.getH()>originalSize.getHeight())
				value = currentRRObj.getY();
			
			currentRRObj.setY(value);
			fireNotify(origin,value,96);
		}else
			fireNotify(-9.999999999E09,-9.999999999E09,96);
	}

	@Override
	public double getParamY() {
		if(currentRRObj!=null)
			return currentRRObj.getY();
		else
			return -1;
	}
	@Override
	public double getParamW() {
		if(currentRRObj!=null)
			return currentRRObj.getW();
		else
			return -1;
	}
	@Override
	public void setParamW(double value) {
		if(getJobResource()!=null&&currentRRObj!=null){
			double origin = currentRRObj.getW();
			
			// A width below Default_MinW_MM is refused, unless it is the sentinel, which is let
			// through.
			if(value<Default_MinW_MM&&value!=-9.999999999E09)
				value = currentRRObj.getW();
			
			// Checked after the minimum, so a width that meets the minimum can still be refused
			// for overrunning the right edge.
			if(value+currentRRObj.getX()>originalSize.getWidth())
				value = currentRRObj.getW();
			currentRRObj.setW(value);

			fireNotify(origin,value,97);
		}else
			fireNotify(-9.999999999E09,-9.999999999E09,97);
	}
	@Override
	public void setParamH(double value) {
		if(getJobResource()!=null&&currentRRObj!=null){
			double origin = currentRRObj.getH();
			
			if(value<Default_MinH_MM&&value!=-9.999999999E09)
				value = currentRRObj.getH();
			
			if(value+currentRRObj.getY()>originalSize.getHeight())
				value = currentRRObj.getH();
			
			currentRRObj.setH(value);
			fireNotify(origin,value,98);
		}else
			fireNotify(-9.999999999E09,-9.999999999E09,98);
	}
	@Override
	public double getParamH() {
		if(currentRRObj!=null)
			return currentRRObj.getH();
		else
			return -1;
	}

	public RemoveRectObject getCurrentRRObject() {
		return currentRRObj;
	}
	
	@Override
	public boolean setTargetFileName(String targetFileName) {
		if(super.setTargetFileName(targetFileName)){
			this.fireNotify(null,targetFileName,9);
			return true;
		}
		return false;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		double origin = this.h;
		this.h = h;
		fireNotify(origin,h,98);
	}

	public double getW() {
		return w;
	}

	public void setW(double w) {
		double origin = this.w;
		this.w = w;
		fireNotify(origin,w,97);
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		double origin = this.x;
		this.x = x;
		fireNotify(origin,x,95);
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		double origin = this.y;
		this.y = y;
		fireNotify(origin,y,96);
	}
	
	/**
	 * When isLoc is true, x and w become the new X and Y with no edge check, and null is returned.
	 * Otherwise they are the new width and height: each is raised to its minimum, then cut to the
	 * room left on the page, and the resulting size is returned. Example: page width 210,
	 * rectangle x 180 and a width of 50 give a width of 30.
	 */
	public DoubleDimension setCurrentRRObjBounds(double x,double w, boolean isLoc){
		DoubleDimension ret = null;
		
		if(currentRRObj!=null){
			
			if(isLoc){
				currentRRObj.setX(x);
				currentRRObj.setY(w);
			}
			else{
				if(x<Default_MinW_MM&&x!=-9.999999999E09)
					x = Default_MinW_MM;
				if(x+currentRRObj.getX()>originalSize.getWidth())
					x = originalSize.getWidth()-currentRRObj.getX();
				currentRRObj.setW(x);
				
				if(w<Default_MinH_MM&&w!=-9.999999999E09)
					w = Default_MinH_MM;
				if(w+currentRRObj.getY()>originalSize.getHeight())
					w = originalSize.getHeight()-currentRRObj.getY();
				currentRRObj.setH(w);

				ret = new DoubleDimension(currentRRObj.getW(),currentRRObj.getH());
			}
			fireNotify(null,null,100);
		}
		return ret;
	}

	/**
	 * Works like setCurrentRRObjBounds, but on the separate bounds and with no minimum size. It
	 * notifies even when no rectangle is selected, and it clamps against getOriginalSize.
	 */
	public DoubleDimension setBounds(double x,double w,boolean isLoc){
		DoubleDimension ret = null;

		if(isLoc){
			this.x = x;
			this.y = w;
		}
		else{
			if(x+this.x>getOriginalSize().getWidth())
				x = getOriginalSize().getWidth()-this.x;
			this.w = x;
			if(w+this.y>getOriginalSize().getHeight())
				w = getOriginalSize().getHeight()-this.y;
			this.h = w;
			ret = new DoubleDimension(getW(),getH());
		}
		
		fireNotify(null,null,99);
		
		return ret;
	}

}
