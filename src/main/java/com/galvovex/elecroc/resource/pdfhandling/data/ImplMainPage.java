/*
 * Holds the state of the main editing page: the loaded file resource, its zoom model, and the
 * parameter object of the active processing tool (stamp, merge, zoom-rotate, split, document
 * protection, displacement or removal). Each tool setter first clears every parameter through
 * nullParamObj, then stores its own object, records a tool code in currentTool and fires a
 * notification with the old and new values. Because of this, at most one parameter is non-null at
 * a time. getCurrentParameter returns that parameter, and setJobResource chooses its notification
 * code from currentTool. Every change is published through the inherited fireNotify.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParamBounds;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterStamp;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterZoomRotate;

import javax.swing.ImageIcon;

/**
 * 订单PDF加工主页面类，负责当前页数据
 * 
 */
public class ImplMainPage extends OperPage {

	private ParameterStamp stampParam = null; // 印章处理参数对象
	
	private ParameterMerge mergeParam = null; // 内容合并参数对象	
	
	private ParameterZoomRotate zoomRotateParam = null; // 旋转处理参数对象
	
	private ParameterSplit splitParam = null; // 拆页参数对象
	
	private ParameterDocuDefend docuDefendParam = null; // 文本防篡改参数对象
	
	private ParameterDisplace displaceParam = null; // 页面位置调整参数对象
	
	private ParameterRemove removeParam = null; // 内容裁剪参数对象
	
	/**
	 * This is set by setZoomModel or by the two-argument setJobResource. The one-argument overload
	 * leaves it unchanged.
	 */
	private ZoomModel zoomModel = null;

	/**
	 * 获得主页面的缩放模型类型
	 * 
	 * @return the zoomModel
	 */
	public ZoomModel getZoomModel() {
		return zoomModel;
	}

	/**
	 * 设置主页面的缩放模型类型
	 * 
	 * @param zoomModel
	 *            the zoomModel to set
	 */
	public void setZoomModel(ZoomModel zoomModel) {
		this.zoomModel = zoomModel;
	}

	/**
	 * Code of the active tool, or -1 when no tool is active. The setters write 190 for stamp, 191
	 * for merge, 192 for zoom-rotate, 194 for split, 195 for protection, 196 for displacement and
	 * 197 for removal. nullParamObj resets it to -1.
	 */
	private int currentTool = -1;
	
	/**
	 * 默认构造函数
	 * @param pageDefinition
	 */
	public ImplMainPage(PageDefinition pageDefinition){		
		super(pageDefinition);		
	}	
	
	/**
	 * 添加印章对象到印章参数中去
	 * @param stamp
	 */
	public void addStampObj(StampObject stamp){
		// Stamps can only be added while the stamp tool holds a parameter object. Otherwise the
		// call does nothing and no notification is sent.
		if(stampParam == null){
			return;
		}
		stampParam.addStamp(stamp);
		fireNotify(new UiDataUiNotifyMessage(
				27,
				null, stamp));
	}
		
	/**
	 * 设置作业资源并删除原来的作业资源
	 * 
	 * @param jobResource
	 */
	@Override
	public void setJobResource(FileResource jobResource) {
		// The old resource is kept so that the notification can report both the replaced value and
		// the new one.
		FileResource oldJobResource = this.resource;
		this.resource = jobResource;
		// A null resource also resets the original page size to zero by zero. A non-null resource
		// leaves the size untouched here.
		if (jobResource == null) {
			this.setOrigiSize(new DoubleDimension(0D, 0D));
		}
		// While the displacement tool (code 196) is current, a different message code is sent than
		// for any other tool or for no tool.
		if (currentTool == 196) {
			fireNotify(new UiDataUiNotifyMessage(
					13,
					oldJobResource, jobResource));
		} else {
			fireNotify(new UiDataUiNotifyMessage(
					12,
					oldJobResource, jobResource));
		}
	}

	/**
	 * 设置作业资源并删除原来的作业资源
	 * 
	 * @param FileResource
	 * @param zoomModel
	 */
	@Override
	public void setJobResource(FileResource FileResource, ZoomModel zoomModel) {
		// Unlike the one-argument overload, this replaces the zoom model first, so anything
		// reacting to the notification already sees the new model.
		this.zoomModel = zoomModel;
		FileResource oldJobResource = this.resource;
		this.resource = FileResource;
		if (FileResource == null) {
			this.setOrigiSize(new DoubleDimension(0D, 0D));
		}

		if (currentTool == 196) {
			fireNotify(new UiDataUiNotifyMessage(
					13,
					oldJobResource, FileResource));

		} else {
			fireNotify(new UiDataUiNotifyMessage(
					12,
					oldJobResource, FileResource));
		}
	}

	/**
	 * 获得当前正在使用的参数，值可能为null，注意检查
	 * 
	 * @return
	 */
	public ParamBounds getCurrentParameter() {
		// Every tool setter nulls all parameters before storing its own, so the first non-null
		// field is the active tool's parameter. Null means no tool is active, or the active setter
		// was given null.
		if (stampParam != null) {
			return stampParam;
		}
		if (mergeParam != null) {
			return mergeParam;
		}
		if (zoomRotateParam != null) {
			return zoomRotateParam;
		}
		if (splitParam != null) {
			return splitParam;
		}
		if (docuDefendParam != null) {
			return docuDefendParam;
		}
		if (displaceParam != null) {
			return displaceParam;
		}
		if (removeParam != null) {
			return removeParam;
		}
		return null;
	}
	
	/**
	 * 设置加工后的合并image,同时通知主界面操作参数的face更新内容
	 * 	 
	 * @param bounds
	 * @param image
	 */
	public boolean setMergeImage(double[] bounds, ImageIcon image) {
		// Returns false without any change when no merge parameter is active or no bounds are
		// given.
		if(mergeParam == null || bounds == null){
			return false;
		}		
		// This is a reference comparison, so setting the same ImageIcon again returns false and
		// sends nothing. A different instance clears the page image, is stored, is announced with
		// the bounds, and is then passed on to the merge parameter through fire.
		if(this.mergeImage != image){
			clearImage();
			this.mergeImage = image;			
			fireNotify(new UiDataUiNotifyMessage(
					36, bounds, image));
			this.getMergeParameter().fire(36);
			return true;
		}
		return false;
	}
	
	/**
	 * 主界面清除合并PDF图标和右边参数板信息
	 */
	public void clearMergeImage() {
		// Always clears the image and notifies with null bounds and a null image, even when no
		// merge image was set.
		this.clearImage();
		this.mergeImage = null;
		fireNotify(new UiDataUiNotifyMessage(
				36, null, null));
	}

	/**
	 * 设置印章参数对象并清除原来的参数
	 * 
	 * @param stampParam
	 */
	public void setStampParameter(ParameterStamp stampParam) {
		// Unlike the other tool setters this one has no guard, so calling it again replaces the
		// stamp parameter. Since nullParamObj runs first, the reported old value is always null.
		this.nullParamObj();
		ParameterStamp oldStampParam = this.stampParam;
		this.stampParam = stampParam;
		this.currentTool = 190;
		fireNotify(new UiDataUiNotifyMessage(
				21,
				oldStampParam, stampParam));
	}
	
	/**
	 * 设置内容合并参数对象并清除原来的参数
	 * 
	 * @param mergeParam
	 */
	public void setMergeParameter(ParameterMerge mergeParam) {
		// Ignored when a merge parameter is already set or the merge tool is already current, so
		// selecting the tool again keeps the existing parameter and sends nothing. The reported
		// old value is always null, because nullParamObj has just cleared it.
		if (this.mergeParam == null && this.currentTool != 191) {
			this.nullParamObj();
			ParameterMerge oldMergeParam = this.mergeParam;
			this.mergeParam = mergeParam;
			this.currentTool = 191;
			fireNotify(new UiDataUiNotifyMessage(
					31,
					oldMergeParam, mergeParam));
		}
	}

	/**
	 * Uses the same guarded switch as setMergeParameter, with tool code 192 and message code 41.
	 */
	public void setZoomRotateParameter(ParameterZoomRotate zoomRotateParam) {
		if (this.zoomRotateParam == null && this.currentTool != 192) {
			this.nullParamObj();
			ParameterZoomRotate oldZoomRotateParam = this.zoomRotateParam;
			this.zoomRotateParam = zoomRotateParam;
			this.currentTool = 192;
			fireNotify(new UiDataUiNotifyMessage(
					41,
					oldZoomRotateParam, zoomRotateParam));
		}
	}

	/**
	 * 设置拆页参数对象
	 * 
	 * @param splitParam
	 */
	public void setSplitParam(ParameterSplit splitParam) {
		if (this.splitParam == null && this.currentTool != 194) {
			this.nullParamObj();
			ParameterSplit oldSplitParam = this.splitParam;
			this.splitParam = splitParam;
			this.currentTool = 194;
			fireNotify(new UiDataUiNotifyMessage(
					61,
					oldSplitParam, splitParam));
		}
	}
		
	/**
	 * 设置当前的操作文档水印处理参数并清除原来的参数
	 * 
	 * @param docuDefendParam
	 */
	public void setDocuDefendParam(ParameterDocuDefend docuDefendParam) {
		if (this.docuDefendParam == null && this.currentTool != 195) {
			this.nullParamObj();
			ParameterDocuDefend oldDocuDefendParam = this.docuDefendParam;
			this.docuDefendParam = docuDefendParam;
			this.currentTool = 195;
			fireNotify(new UiDataUiNotifyMessage(
					71,
					oldDocuDefendParam, docuDefendParam));
		}
	}

	/**
	 * 设置当前的操作文档偏移处理参数
	 * 
	 * @param displaceParam
	 */
	public void setDisplaceParam(ParameterDisplace displaceParam) {
		// The code 196 set here is the one setJobResource checks when it chooses between its two
		// notification codes.
		if (this.displaceParam == null&& this.currentTool != 196) {
			this.nullParamObj();
			ParameterDisplace oldDisplacePropam = this.displaceParam;
			this.displaceParam = displaceParam;
			this.currentTool = 196;
			fireNotify(new UiDataUiNotifyMessage(
					82,
					oldDisplacePropam, displaceParam));
		}
	}

	/**
	 * 设置当前的内容裁剪处理参数
	 * 
	 * @param removeParam
	 */
	public void setRemoveParam(ParameterRemove removeParam) {
		if (this.removeParam == null && this.currentTool != 197) {
			this.nullParamObj();
			ParameterRemove oldRemovePropam = this.removeParam;
			this.removeParam = removeParam;
			this.currentTool = 197;
			fireNotify(new UiDataUiNotifyMessage(
					92,
					oldRemovePropam, removeParam));
		}
	}

	/**
	 * 返回当前的印章处理参数
	 * 
	 * @return
	 */
	public ParameterStamp getStampParameter() {
		return stampParam;
	}
	
	/**
	 * 返回当前的内容合并处理参数
	 * 
	 * @return
	 */
	public ParameterMerge getMergeParameter() {
		return mergeParam;
	}

	/**
	 * 返回当前的旋转处理参数
	 * 
	 * @return
	 */
	public ParameterZoomRotate getZoomRotateParameter() {
		return zoomRotateParam;
	}

	/**
	 * 返回当前的文档水印处理参数
	 * 
	 * @return
	 */
	public ParameterDocuDefend getDocuDefendParamParam() {
		return docuDefendParam;
	}

	/**
	 * 返回当前的拆页参数
	 * 
	 * @return
	 */
	public ParameterSplit getSplitParam() {
		return splitParam;
	}

	/**
	 * 返回当前的偏移处理参数
	 * 
	 * @return
	 */
	public ParameterDisplace getDisplaceParam() {
		return displaceParam;
	}

	/**
	 * 返回当前的内容裁剪处理参数
	 * 
	 * @return
	 */
	public ParameterRemove getRemoveParam() {
		return removeParam;
	}

	/**
	 * 获得当前操作的工具
	 * 
	 * @return
	 */
	public int getCurrentTool(){
		return this.currentTool;
	}
	
	/**
	 * 清除所有的操作参数,禁止外部调用
	 */
	private void nullParamObj() {
		// Resets every tool parameter and sets currentTool to -1 without notifying. The calling
		// setter sends the only notification.
		stampParam = null;
		mergeParam = null;
		zoomRotateParam = null;
		splitParam = null;
		docuDefendParam = null;
		displaceParam = null;
		removeParam = null;
		currentTool = -1;
	}	
}
