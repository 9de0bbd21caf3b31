/*
 * Asks Verify whether the server is running. On failure it shows the text Verify wrote into the
 * one-element array and sets isForceCancel, so CheckService ends the whole run.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.Verify;

/**
 * 检查服务器是否已经启动。
 */
class CheckServerRunning extends CheckItem {

	public CheckServerRunning() {
		super(LocaleResource.CHECKITEM_CHECKSERVERRUNNING);
	}

	public void check(CheckContext context) {
		String[] msg = new String[1];
		boolean r = Verify.isServerRunning(context.getServer(), msg);
		if (r)
			setStatus(CheckStatus.FINISH);
		else {
			setMessage(msg[0]);
			setStatus(CheckStatus.ERROR);
			this.isForceCancel = true;
		}
	}
	
	
}
