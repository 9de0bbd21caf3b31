/*
 * Holds the state of a stamp job: the stamps placed, a source list of stamps to choose from, the
 * selected stamp, two name-and-password pairs, and time and usage limits. Selection and position
 * changes notify listeners through the inherited fireNotify; the name, password and limit setters
 * do not. The selected stamp's position is stored as given, with no page-edge check. Output names
 * get the suffix -Stamp.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;

import java.util.ArrayList;
import java.util.List;

public class ParameterStamp extends ParameterAbstract{
	
	private static final long serialVersionUID = 200903311817L;
	
	private List<StampObject> stampList = new ArrayList<StampObject>();
	/**
	 * Grows across setSourceStampList calls, and reInitParams does not clear it.
	 */
	private List<StampObject> soureStampList = new ArrayList<StampObject>();
	private String dispatchName = null;
	private String dispatchPass = null;
	private String operatName = null;
	private String operatPass = null;
	
	/**
	 * Defaults are 0 hours, 10 minutes and 1 time, and reInitParams restores them.
	 */
	private int timeLimitHour = 0;
	private int timeLimitMinute = 10;
	private int timesLimit = 1;
	
	private StampObject currentStampObj = null;
	
	
	
	public ParameterStamp(){
		super();
		
		suffix = "-Stamp";
	}
	
	@Override
	public void reInitParams() {
		// Clears the placed stamps, the selection and the limits. The source list and the name and
		// password fields are kept.
		stampList.clear();
		
		currentStampObj = null;
		
		timeLimitHour = 0;
		timeLimitMinute = 10;
		timesLimit = 1;
		
		super.reInitParams();
	}
	
	public String getDispatchName() {
		return dispatchName;
	}
	public void setDispatchName(String dispatchName) {
		this.dispatchName = dispatchName;
	}
	public String getDispatchPass() {
		return dispatchPass;
	}
	public void setDispatchPass(String dispatchPass) {
		this.dispatchPass = dispatchPass;
	}
	public String getOperatName() {
		return operatName;
	}
	public void setOperatName(String operatName) {
		this.operatName = operatName;
	}
	public String getOperatPass() {
		return operatPass;
	}
	public void setOperatPass(String operatPass) {
		this.operatPass = operatPass;
	}
	
	
	/**
	 * Adds each stamp not already present, compared by equals. Existing entries are never removed.
	 * A null list throws.
	 */
	public void setSourceStampList(List<StampObject> sourceSOList){
		for(StampObject sObj:sourceSOList)
			if(!contains(sObj))
				soureStampList.add(sObj);
	}
	
	private boolean contains(StampObject sObj){
		for(StampObject obj:soureStampList)
			if(obj.equals(sObj))
				return true;
		return false;
	}
	
	public List<StampObject> getSourceStampList(){
		return soureStampList;
	}
	
	public List<StampObject> getStampList(){
		return stampList;
	}
	
	/**
	 * Sends the same message type as deselecting through setCurrentStampObject.
	 */
	public boolean removeCurrentStampObj(){
		if(currentStampObj!=null){
			stampList.remove(currentStampObj);
			currentStampObj = null;
			fireNotify(null,null,24);
			return true;
		}
		return false;
	}

	/**
	 * Adds the stamp only if it is absent, and does not select it.
	 */
	public void addStamp(StampObject so){
		if(!stampList.contains(so))
			stampList.add(so);
	}

	public void setCurrentStampObject(StampObject so){
		currentStampObj = so;
		
		if(currentStampObj==null)
			fireNotify(null,null,24);
		else
			fireNotify(null,null,25);
	}
	
	@Override
	public void setParamX(double value) {
		// Without a selection, nothing is stored and no listener is told.
		if(currentStampObj!=null){
			double origin = currentStampObj.getX();
			currentStampObj.setX(value);
			fireNotify(origin,value,22);
		}
	}
	@Override
	public double getParamX() {
		if(currentStampObj!=null)
			return currentStampObj.getX();
		else
			return -1;
	}
	
	@Override
	public void setParamY(double value) {
		if(currentStampObj!=null){
			double origin = currentStampObj.getY();
			currentStampObj.setY(value);
			fireNotify(origin,value,23);
		}
	}
	@Override
	public double getParamY() {
		if(currentStampObj!=null)
			return currentStampObj.getY();
		else
			return -1;
	}
	
	/**
	 * Moves the selected stamp in one step and sends a single notification that carries no values.
	 */
	public void setCurrentStampLoc(double X,double Y){
		if(currentStampObj!=null){
			currentStampObj.setX(X);
			currentStampObj.setY(Y);
			
			fireNotify(null,null,29);
		}
	}
	
	public StampObject getCurrentStampObject() {
		return currentStampObj;
	}

	
	public void setTimeLimitHour(int timeLimitHour){
		this.timeLimitHour = timeLimitHour;
	}
	
	public int getTimeLimitHour(){
		return timeLimitHour;
	}
	
	public void setTimeLimitMinute(int timeLimitMinute){
		this.timeLimitMinute = timeLimitMinute;
	}
	
	public int getTimeLimitMinute(){
		return timeLimitMinute;
	}
	
	public void setTimesLimit(int timesLimit){
		this.timesLimit = timesLimit;
	}
	
	public int getTimesLimit(){
		return timesLimit;
	}
	
	@Override
	public boolean setTargetFileName(String targetFileName) {
		// Listeners are notified only when the inherited setter reports success.
		if(super.setTargetFileName(targetFileName)){
			this.fireNotify(null,targetFileName,9);
			return true;
		}
		return false;
	}

}
