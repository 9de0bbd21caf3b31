/*
 * Callback that receives each UiDataUiNotifyMessage sent by a BasicAction or another sender.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

public interface UiDataUiNotifyMessageListener {
	public void notifyMessage(UiDataUiNotifyMessage notifyMessage);
}
