/*
 * Shared base for the handlers run after an operation succeeds. Calling actionPerformed(String)
 * first resets the subclass's parameters through clearParameters, then makes sure the main page
 * has a job resource, and last sends one notification to every registered listener. The mode,
 * chosen once in the constructor from the page's current resource, decides whether a missing
 * resource is taken from the service's page list or its impos list.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.jtp.pdfhandling.PageFileResource;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

import java.util.List;

public abstract class ProcessSuccessAction extends BasicAction {

	/**
	 * 定义了各流程成功后应该进行的事件：
	 * 1.清空参数
	 * 2.设置页面中的文件资源对象
	 * 3.发出通知
	 */
	private static final long serialVersionUID = 200904171728L;
	/**
	 * 说明此Action是针对PDF文件的。
	 */
	public static final int MODE_PDF = 1;
	/**
	 * 说明此Action是针对拼大版文件的。
	 */
	public static final int MODE_IMPOS = 2;
	/**
	 * 操作主界面对象
	 */
	protected ImplMainPage mainPage = null;
	/**
	 * 此ID对应的Pdf服务的对象
	 */
	protected pdfHandlingService pdfHandlingService;
	/**
	 * 此Action所处的工作模式（PDF/拼大版）。
	 */
	protected int mode = -1;

	/**
	 * 构造函数
	 * @param operPage 操作主界面
	 * @param pdfHandlingService pdf操作类
	 */
	public ProcessSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		mainPage = operPage;
		this.pdfHandlingService = pdfHandlingService;
		// Mode stays -1 when the page has no resource yet; actionPerformed then skips both
		// resource branches but still clears and notifies.
		if(mainPage.getJobResource() != null){
			if(mainPage.getJobResource() instanceof PageFileResource){
				this.setMode(ProcessSuccessAction.MODE_PDF);
			}else{
				this.setMode(ProcessSuccessAction.MODE_IMPOS);
			}
		}
	}

	/**
	 * 设置工作模式
	 * @param mode
	 */
	public void setMode(int mode){
		this.mode = mode;
	}
	/**
	 * 工作流程执行成功后要进行的操作
	 */
	public void actionPerformed(String msg) {
		//清空参数
		this.clearParameters();
		if (this.mode == ProcessSuccessAction.MODE_PDF) {
			//根据当前工作模式判断
			//页面中没有文件资源对象时，设置为最新操作生成的PDF文件资源对象。
			List<PageFileResource> pageResList = pdfHandlingService.getPageResourceList();
			if(mainPage.getJobResource() != null){
				mainPage.setJobResource(mainPage.getJobResource());
			}else{
				// With no resource on the page, the newest entry, the list's last, is used; the
				// list must hold one, or get(-1) throws.
				mainPage.setJobResource(pageResList.get(pageResList.size() - 1));				
			}
		} else if (this.mode == ProcessSuccessAction.MODE_IMPOS) {
			//根据当前工作模式判断
			//页面中没有文件资源对象时，设置为最新操作生成的拼大版文件资源对象。
			List<ImposFileResource> ImposResList = pdfHandlingService.getImposResourceList();
			if(mainPage.getJobResource() != null){
				mainPage.setJobResource(mainPage.getJobResource());
			}else{
				mainPage.setJobResource(ImposResList.get(ImposResList.size() - 1));				
			}
		}
		fireNotify(mode,msg);
	}
	/**
	 * 提示Action成功后，通知所有监听者做对应的响应。
	 * @param mode 成功的Action执行的工作模式
	 * @param msg 需要附加在Action成功返回消息中传递的信息
	 */
	protected void fireNotify(int mode,String msg) {
		// 发送通知
		UiDataUiNotifyMessage message = new UiDataUiNotifyMessage(type, msg,mode,pdfHandlingService.jobID,pdfHandlingService.nodeID);
		for (UiDataUiNotifyMessageListener listener:uduNotifyListeners) {
			listener.notifyMessage(message);
		}
	}
	
	/**
	 * 清空Action所采用的参数，需要子类去实现
	 */
	public abstract void clearParameters();
}
