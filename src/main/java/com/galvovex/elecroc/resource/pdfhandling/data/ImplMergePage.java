/*
 * Holds the state of the merge page: the file resource being merged in, and a merge box given by
 * x, y, width and height in display units. Each box value starts at the marker -9.999999999E9
 * until it is set. The single-value setters reject values that would push the box past the page's
 * original size, and the width and height setters also reject sizes below 3.18 mm. Every setter
 * notifies listeners. setCacheBounds and setBounds update two values at once. setMergeImage sends
 * the cached box with the image and then resets the box to the marker. setMergeParameter must be
 * called before clearParams or setMergeImage.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterMerge;

import javax.swing.ImageIcon;

/**
 * 合并页的页数据
 * 
 */
public class ImplMergePage extends OperPage {		
	
	/**
	 * The value -9.999999999E9 marks an unset value, and the minimum-size checks let it through.
	 * Because it is so negative, a sum that includes it never exceeds the page size.
	 */
	private double posXInMerge = -9.999999999E9D; // 合并页面合并框的X位置
	
	private double posYInMerge = -9.999999999E9D; // 合并页面合并框的Y位置
	
	private double wInMerge = -9.999999999E9D; // 合并页面合并框的宽度
	
	private double hInMerge = -9.999999999E9D; // 合并页面合并框的高度

	private ParameterMerge mergeParam = null; // 内容合并参数对象
	
	/**
	 * 默认构造函数
	 * 
	 * @param pageDefinition
	 */
	public ImplMergePage(PageDefinition pageDefinition){		
		super(pageDefinition);
	}	
	
	/**
	 * 清除参数
	 */
	public void clearParams() {			
		this.posXInMerge = -9.999999999E9D;
		this.posYInMerge = -9.999999999E9D;
		this.wInMerge = -9.999999999E9D;
		this.hInMerge = -9.999999999E9D;
		// mergeParam is used here without a null check, so it must already be set. This call also
		// asks it to clear its main values.
		this.mergeParam.clearMainParams();
		fireNotify(new UiDataUiNotifyMessage(
				108, null, null));
	}
	
	/**
	 * @return the mergeParam
	 */
	public ParameterMerge getMergeParam() {
		return mergeParam;
	}

	/**
	 * @param mergeParam the mergeParam to set
	 */
	public void setMergeParameter(ParameterMerge mergeParam) {
		this.mergeParam = mergeParam;
	}

	/**
	 * 设置作业资源并删除原来的作业资源
	 * 
	 * @param FileResource
	 */
	@Override
	public void setJobResource(FileResource FileResource) {
		FileResource oldJobResource = this.resource;
		this.resource = FileResource;
		if (FileResource == null) {
			this.setOrigiSize(new DoubleDimension(0D, 0D));
		}
		fireNotify(new UiDataUiNotifyMessage(
				32,
				oldJobResource, FileResource));
	}

	/**
	 * 设置合并页面
	 */
	public boolean setMergeImage(double[] bounds, ImageIcon mergeIcon) {
		// Returns false and leaves the cached box intact when the merge parameter has no main
		// page.
		if(this.mergeParam.getMainOperPage() == null){
			return false;
		}
		
		this.clearImage();	
		
		// The bounds argument is replaced by the cached merge box, so the notification always
		// carries the x, y, width and height held by this page.
		bounds = new double[]{this.posXInMerge, this.posYInMerge, this.wInMerge, this.hInMerge};
		fireNotify(new UiDataUiNotifyMessage(
				35, 
				bounds, mergeIcon));
			
		// Once the box has been handed on, it is reset to the marker, and a follow-up notification
		// announces the reset.
		this.posXInMerge = -9.999999999E9D;
		this.posYInMerge = -9.999999999E9D;
		this.wInMerge = -9.999999999E9D;
		this.hInMerge = -9.999999999E9D;						
		
		fireNotify(new UiDataUiNotifyMessage(
				103, null, null));
		
		return true;
	}

	/**
	 * 设置合并页的X并通知属性板
	 * 
	 * @param posXInMerge
	 */
	public void setPosXInMerge(double posXInMerge) {
		double oldPosXInMerge = this.posXInMerge;
		// Keeps the old x when the box would pass the right edge. For example, with page width
		// 200, box width 50 and a new x of 160, the sum 210 is greater than 200, so x stays. The
		// notification is still sent, with equal old and new values.
		if(posXInMerge + this.wInMerge > this.getOrigiSize().getWidth()){
			posXInMerge = this.posXInMerge;
		}
		this.posXInMerge = posXInMerge;
		fireNotify(new UiDataUiNotifyMessage(
				37,
				oldPosXInMerge, posXInMerge));
	}

	/**
	 * 获得合并页的X位置
	 * 
	 * @return the posXInMerge
	 */
	public double getPosXInMerge() {
		return posXInMerge;
	}

	/**
	 * 设置合并页的Y并通知属性板
	 * 
	 * @param posYInMerge
	 */
	public void setPosYInMerge(double posYInMerge) {
		double oldPosYInMerge = this.posYInMerge;
		// Applies the same rule as for x against the page height, using the box height.
		if(posYInMerge + this.hInMerge > this.getOrigiSize().getHeight()){
			posYInMerge = this.posYInMerge;
		}
		this.posYInMerge = posYInMerge;
		fireNotify(new UiDataUiNotifyMessage(
				38,
				oldPosYInMerge, posYInMerge));
	}

	/**
	 * 获得合并页的Y位置
	 * 
	 * @return the posYInMerge
	 */
	public double getPosYInMerge() {
		return posYInMerge;
	}

	/**
	 * 获得合并页的高度
	 * 
	 * @return
	 */
	public double getHInMerge() {
		return hInMerge;
	}

	/**
	 * 设置合并页的高度并通知属性板
	 * 
	 * @param hInMerge
	 */
	public void setHInMerge(double hInMerge) {
		double oldHInMerge = this.hInMerge;
		//如果小于最小值则不设置，取原来的值 		
		if(hInMerge < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18) && hInMerge != -9.999999999E9D){
			hInMerge = this.hInMerge;
		}
		// An accepted height is also refused when it would push the box past the bottom edge. For
		// example, height 300 with y 100 on a page 350 high keeps the old height.
		if(hInMerge + this.posYInMerge > this.getOrigiSize().getHeight() ){
			hInMerge = this.hInMerge;
		}
		this.hInMerge = hInMerge;
		fireNotify(new UiDataUiNotifyMessage(
				102,
				oldHInMerge, hInMerge));
	}

	/**
	 * 获得合并页的宽度
	 * 
	 * @return wInMerge
	 */
	public double getWInMerge() {
		return wInMerge;
	}

	/**
	 * 设置合并页的宽度并通知属性板
	 * 
	 * @param wInMerge
	 */
	public void setWInMerge(double wInMerge) {
		double oldWInMerge = this.wInMerge;
		//如果小于最小值则不设置，取原来的值 		
		if(wInMerge < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18) && wInMerge != -9.999999999E9D){
			wInMerge = this.wInMerge;
		} 
		if(wInMerge + this.posXInMerge > this.getOrigiSize().getWidth() ){
			wInMerge = this.wInMerge;
		}
		this.wInMerge = wInMerge;
		fireNotify(new UiDataUiNotifyMessage(
				101,
				oldWInMerge, wInMerge));
	}		

	/**
	 * 缓存合并页边界
	 * 
	 * @param v1
	 * @param v2
	 * @param isStep : 为true时设置位置，否则设置宽高
	 * @return
	 */
	public DoubleDimension setCacheBounds(double v1, double v2,
			boolean isStep) {
		
		DoubleDimension dd = null;
		
		// With isStep set, the pair is an x, y position, stored without clamping, and null is
		// returned. Otherwise the pair is a width and height clamped to the page.
		if(isStep){
			this.posXInMerge = v1;
			this.posYInMerge = v2;			
		}else{
			//mergBar超过页面宽度就减去超出的值
			if(v1 + this.posXInMerge > this.getOrigiSize().getWidth() ){
				v1 = this.getOrigiSize().getWidth() - this.posXInMerge;
			}
			this.wInMerge = v1;									
			
			if(v2 + this.posYInMerge > this.getOrigiSize().getHeight() ){
				v2 = this.getOrigiSize().getHeight() - this.posYInMerge;
			}
			this.hInMerge = v2;	
			dd = new DoubleDimension(this.wInMerge, this.hInMerge);
		}					
		
		fireNotify(new UiDataUiNotifyMessage(
				103, null, null));
		return dd;
	}
	
	/**
	 * 设置合并页的边界值
	 * 
	 * @param v1
	 * @param v2
	 * @param isStep : 为true时设置位置，否则设置宽高
	 */
	public DoubleDimension setBounds(double v1, double v2, boolean isStep){		
		
		DoubleDimension dd = null;
		
		if(isStep){
			this.posXInMerge = v1;
			this.posYInMerge = v2;			
		}else{
			//不能小于合并PDF的最小尺寸
			if(v1 < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18) && v1 != -9.999999999E9D){
				v1 = Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18);
			}
			//mergBar超过页面宽度就减去超出的值
			if(v1 + this.posXInMerge > this.getOrigiSize().getWidth() ){
				v1 = this.getOrigiSize().getWidth() - this.posXInMerge;
			}
			this.wInMerge = v1;									
			//不能小于合并PDF的最小尺寸
			if(v2 < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18) && v2 != -9.999999999E9D){
				v2 = Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18);
			}
			if(v2 + this.posYInMerge > this.getOrigiSize().getHeight() ){
				v2 = this.getOrigiSize().getHeight() - this.posYInMerge;
			}
			
			this.hInMerge = v2;	
			dd = new DoubleDimension(this.wInMerge, this.hInMerge);
		}					
		
		fireNotify(new UiDataUiNotifyMessage(
				103, null, null));
		return dd;
	}
		
	/**
	 * 设置作业资源并删除原来的作业资源,不使用缩放模型
	 */
	@Override
	public void setJobResource(FileResource FileResource, ZoomModel zoomModel) {
		// Behaves like the one-argument overload. The zoom model argument is not stored.
		FileResource oldJobResource = this.resource;
		this.resource = FileResource;
		if (FileResource == null) {
			this.setOrigiSize(new DoubleDimension(0D, 0D));
		}
		fireNotify(new UiDataUiNotifyMessage(
				32,
				oldJobResource, FileResource));		
	}	
}
