/*
 * Holds the placement settings for merging one page onto another: the chosen main and merge pages,
 * their page sizes, and where and how large the merged content sits on each. Setters driven from
 * the UI pass a UiDataUiNotifyMessage with the old and new value to every registered listener.
 * Choosing either page rebuilds the target name from both page names. Positions and sizes start at
 * the sentinel -9.999999999E09, and the reset methods set them back to it. setMainPageSize must be
 * called before setParamX or setParamY, because both read mainPageSize.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.action.success.ProcessSuccessAction;

import java.util.ArrayList;
import java.util.List;

public class ParameterMerge implements ParamBounds{

	private static final long serialVersionUID = 200904131019L;
	/**
	 * fireNotify calls these listeners one after another in registration order, on the caller's
	 * thread. addUduNotifyListener keeps each listener only once.
	 */
	protected List<UiDataUiNotifyMessageListener> uduNotifyListeners = 
		new ArrayList<UiDataUiNotifyMessageListener>();

	private ProcessSuccessAction successAction = null;
	
	/**
	 * The position on the main page is what getParamX and getParamY report. The merge-page
	 * position below is only read and written through its own accessors.
	 */
	private double posXInMain =-9.999999999E09;
	private double posYInMain =-9.999999999E09;
	private double posXInMerge =-9.999999999E09;
	private double posYInMerge =-9.999999999E09;
	
	private DoubleDimension sizeInMerge = new DoubleDimension(-9.999999999E09,-9.999999999E09);
	private DoubleDimension sizeInMain = new DoubleDimension(-9.999999999E09,-9.999999999E09);
	

	private FileResource mainOperPage = null;
	private DoubleDimension mainPageSize = null;
	
	private FileResource mergeOperPage = null;
	private DoubleDimension mergePageSize = null;
	
	private String targetName = null;
	

	public ParameterMerge() {
	}

	/**
	 * Width and height cannot be edited through ParamBounds here. These getters report 0, and the
	 * two setters below ignore their argument.
	 */
	@Override
	public double getParamH() {
		return 0;
	}
	@Override
	public double getParamW() {
		return 0;
	}
	@Override
	public double getParamX() {
		return posXInMain;
	}
	@Override
	public double getParamY() {
		return posYInMain;
	}
	@Override
	public void setParamH(double value) {
	}
	@Override
	public void setParamW(double value) {
	}
	@Override
	public void setParamX(double value) {
		
		double origin = posXInMain;
		
		// A position that would push the content past the right edge is refused: the value falls
		// back to the current x, and listeners are still notified. Example: page width 210,
		// content width 60 and value 160 give 220 > 210, so x stays. Throws if mainPageSize is
		// still null.
		if(value+sizeInMain.getWidth()>mainPageSize.getWidth())
			value = posXInMain;
		
		posXInMain = value;
		
		fireNotify(new UiDataUiNotifyMessage(33,
				Double.valueOf(origin),Double.valueOf(value)));
	}
	@Override
	public void setParamY(double value) {
		
		double origin = posYInMain;
		
		// Applies to the bottom edge the same check that setParamX applies to the width.
		if(value+sizeInMain.getHeight()>mainPageSize.getHeight())
			value = posYInMain;
		
		posYInMain = value;
		
		fireNotify(new UiDataUiNotifyMessage(34,
				Double.valueOf(origin),Double.valueOf(value)));
	}
	
	public double getPosXInMerge(){
		return posXInMerge;
	}
	
	public double  getPosYInMerge(){
		return posYInMerge;
	}
	
	public void setPosXInMerge(double value){
		posXInMerge = value;
	}
	public void setPosYInMerge(double value){
		posYInMerge = value;
	}
	
	/**
	 * Stored by reference and without a notification, unlike setSizeInMain.
	 */
	public void setSizeInMerge(DoubleDimension dd){
		sizeInMerge = dd;
	}
	public DoubleDimension getSizeInMerge(){
		return sizeInMerge;
	}
	
	public void setSizeInMain(DoubleDimension dd){
		sizeInMain = dd;
		
		// The old value is sent as null, so listeners get only the new size.
		fireNotify(new UiDataUiNotifyMessage(107,null,dd));
	}
	public DoubleDimension getSizeInMain(){
		return sizeInMain;
	}
	
	public void setMainOperPage(FileResource mainPage){
		
		FileResource origin = this.mainOperPage;
		
		this.mainOperPage = mainPage;
		
		// The name is rebuilt before listeners are told, so they already see the new target name.
		generTargetName();
		
		fireNotify(new UiDataUiNotifyMessage(12,origin,mainPage));
	}
	
	public FileResource getMainOperPage(){
		return mainOperPage;
	}
	
	public void setMainPageSize(DoubleDimension size){
		// Copies width and height into a new object, so later changes to the caller's instance do
		// not reach this one.
		this.mainPageSize = new DoubleDimension(size.getWidth(),
				size.getHeight());
	}
	public DoubleDimension getMainPageSize(){
		return mainPageSize;
	}
	
	public void setMergePageSize(DoubleDimension size){
		this.mergePageSize = new DoubleDimension(size.getWidth(),
				size.getHeight());
	}
	public DoubleDimension getMergePageSize(){
		return mergePageSize;
	}
	
	
	public void setMergeOperPage(FileResource mergePage){

		FileResource origin = this.mergeOperPage;
		
		this.mergeOperPage = mergePage;
		
		generTargetName();
		
		// Same order as setMainOperPage: the name is rebuilt first, then listeners are notified.
		fireNotify(new UiDataUiNotifyMessage(32,origin,mergePage));
	}
	
	public FileResource getMergeOperPage(){
		return mergeOperPage;
	}
	
	public void setTargetName(String targetName){this.targetName = targetName;}
	public String getTargetName(){return targetName;}
	
	/**
	 * Resets only the main-page placement and empties the target name. Page choices, page sizes
	 * and merge-page placement are kept.
	 */
	public void reInitParams() {
		
		posXInMain = -9.999999999E09;
		posYInMain = -9.999999999E09;
		sizeInMain = new DoubleDimension(-9.999999999E09,-9.999999999E09);
		
		targetName = "";
		
		fireNotify(new UiDataUiNotifyMessage(7,null,null));
	}

	/**
	 * Same as reInitParams, but targetName is left as it is.
	 */
	public void reInitParamsWithoutName() {
		posXInMain = -9.999999999E09;
		posYInMain = -9.999999999E09;
		sizeInMain = new DoubleDimension(-9.999999999E09,-9.999999999E09);
		
		fireNotify(new UiDataUiNotifyMessage(7,null,null));

	}
	/**
	 * Resets placement on both pages, including the merge position and size. It fires no
	 * notification, so listeners are not told.
	 */
	public void clearMainParams() {
		posXInMain = -9.999999999E09;
		posYInMain = -9.999999999E09;
		
		posXInMerge = -9.999999999E09;
		posYInMerge = -9.999999999E09;
		
		sizeInMerge = new DoubleDimension(-9.999999999E09,-9.999999999E09);
		sizeInMain = new DoubleDimension(-9.999999999E09,-9.999999999E09);
	}

	/**
	 * Sets both coordinates with no page-edge check and sends one notification without old or new
	 * values.
	 */
	public void setLoc(double posX,double posY){
		posXInMain = posX;
		posYInMain = posY;
		
		fireNotify(new UiDataUiNotifyMessage(105,null,null));

	}

	/**
	 * Lets callers send any message type with no payload.
	 */
	public void fire(int msgType){	
		fireNotify(new UiDataUiNotifyMessage(msgType,null,null));
	}
	
	/**
	 * Both pages must be chosen, otherwise the name is empty. Example: two PageFileResource pages
	 * named report.pdf and cover.pdf give report-cover, which is then passed through
	 * ParameterAbstract.filterString.
	 */
	private void generTargetName(){
		
		if(mainOperPage==null){
			targetName = "";
			return;
		}
		if(mergeOperPage==null){
			targetName = "";
			return;
		}
		
		targetName = ParameterAbstract.filterString(new StringBuilder(String.valueOf(getShortName(mainOperPage)))
		.append("-").append(getShortName(mergeOperPage)).toString());
	}
	
	/**
	 * For a PageFileResource, the name is cut at its last .pdf, dropping that and anything after
	 * it, so a.pdf.pdf becomes a.pdf. Other resources use getSimplifiedName.
	 */
	private String getShortName(FileResource fileR){
		
		String ret = fileR.getName();

		if(fileR instanceof PageFileResource){
			ret = fileR.getName();
			int index = -1;
			if((index=ret.lastIndexOf(".pdf"))>-1)
				ret = ret.substring(0, index);
		}
		else
			ret = fileR.getSimplifiedName();
		
		return ret;
	}

	/**
	 * Returns false when the listener is already registered.
	 */
	public boolean addUduNotifyListener(UiDataUiNotifyMessageListener ml){
		if(!uduNotifyListeners.contains(ml))
			return uduNotifyListeners.add(ml);
		return false;
	}
	public boolean removeUduNotifyListener(UiDataUiNotifyMessageListener ml){
		 return uduNotifyListeners.remove(ml);
	}
	
	private void fireNotify(UiDataUiNotifyMessage notifyMessage){
		for(UiDataUiNotifyMessageListener ml:uduNotifyListeners){
			ml.notifyMessage(notifyMessage);
		}
	}

	public ProcessSuccessAction getSuccessAction() {
		return successAction;
	}

	public void setSuccessAction(ProcessSuccessAction successAction) {
		this.successAction = successAction;
	}
}
