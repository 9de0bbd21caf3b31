package com.galvovex.elecroc.resource.pdfhandling.action;

/**
 * 来自data层的信息的监听处理.
 * 
 */
public interface UiDataUiNotifyMessageListener {
	
	/**
	 * 获得通知.
	 * 
	 * @param message ui通知信息={@link UiDataUiNotifyMessage}
	 */
	public void notifyMessage(UiDataUiNotifyMessage message);
}
