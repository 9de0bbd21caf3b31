package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.Verify;

/**
 * 校验客户端授权: asks the server whether this client may connect.
 */
class CheckClientAuth extends CheckItem {

	public CheckClientAuth() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTAUTH);
	}

	/**
	 * Reply 0 (authorized) or 1 (already registered) passes; 4 means the client count is exceeded;
	 * anything else fails.
	 */
	@Override
	public void check(CheckContext context) {
		String client = context.getClient();
		if (client == null) {
			setStatus(CheckStatus.ERROR);
			return;
		}
		String[] result = Verify.checkAuthorization(context.getServer(), client);
		String code = result[1] == null ? "" : result[1].trim();
		if (code.equals("0") || code.equals("1")) {
			setStatus(CheckStatus.FINISH);
		} else if (code.equals("4")) {
			setMessage(LocaleResource.CHECK_MSG_CLIENTNUMBEREXCEED);
			setStatus(CheckStatus.ERROR);
		} else {
			setMessage(LocaleResource.CHECK_MSG_UNAUTHORIZED, code);
			setStatus(CheckStatus.ERROR);
		}
	}
}
