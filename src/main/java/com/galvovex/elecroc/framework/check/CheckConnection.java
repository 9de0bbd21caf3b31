/*
 * Tests whether the configured server can be reached through Verify.isConnectedServer. The
 * one-element array is an out-parameter that receives the failure text shown on ERROR.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.Verify;

/**
 * 网络连接
 */
class CheckConnection extends CheckItem {
	
	public CheckConnection() {
		super(LocaleResource.CHECKITEM_CHECKCONNECTION);
	}

	@Override
	public void check(CheckContext context) {
		String[] msg = new String[1];
		boolean r = Verify.isConnectedServer(context.getServer(), msg);
		if (r) {
			setStatus(CheckStatus.FINISH);
		}else{
			setMessage(msg[0]);
			setStatus(CheckStatus.ERROR);
			// Raises the protected flag declared in CheckItem, which is the only place in these
			// items where it is set.
			isForceCancel = true;
		}
	}

}
