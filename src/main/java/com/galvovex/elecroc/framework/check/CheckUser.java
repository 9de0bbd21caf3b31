/*
 * Validates the user name and password through MainDataManager.checkUser and maps the first result
 * code to a status. -2 (cannot connect) and -1 (wrong credentials) are errors, while -4 (client
 * count exceeded, with names) and 1 (already logged in) are warnings. Any other code is success:
 * the user ID from the third result element goes into the context, and the server name and address
 * go into HostUtil.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 检查用户.
 */
class CheckUser extends CheckItem {

	public CheckUser() {
		super(LocaleResource.CHECKITEM_CHECKUSER);
	}

	public void check(CheckContext context) {
		String[] result = MainDataManager.checkUser(context.getServer(), context.getUserName(), context.getPwd(), true);
		if (result[0].equals("-2")) {
			setMessage(LocaleResource.CHECK_MSG_CANNOTCONNECT);
			setStatus(CheckStatus.ERROR);
			return;
		} else if (result[0].equals("-1")) {
	        setMessage(LocaleResource.CHECK_MSG_INCORRECTUP);
			setStatus(CheckStatus.ERROR);
			return;
		} else if (result[0].startsWith("-4")) {
			String clientNames = getNames(result[0]);
			String msg = new StringBuilder().append(LocaleResource.CHECK_MSG_CLIENTNUMBEREXCEED).append("\n").append(clientNames).toString();
			setMessage(msg);
			setStatus(CheckStatus.WARNING);
			return;
		} else if (result[0].equals("1")) {
			setMessage(LocaleResource.CHECK_MSG_USERLOGGED);
			setStatus(CheckStatus.WARNING);
			return;
		} else {
			setStatus(CheckStatus.FINISH);

			// On success the third result element must hold the numeric user ID.
			int userID = Integer.parseInt(result[2]);
			context.setUserID(userID);
			HostUtil.getInstance().setHostName(context.getServer());
			
			try {
				InetAddress inetAddress = InetAddress.getByName(context.getServer());
				String serverIPAddress = inetAddress.getHostAddress();
				HostUtil.getInstance().setHostAddress(serverIPAddress);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns a code such as "-4#a@b" into "a\nb\n", one name per line; input not starting with
	 * "-4#" gives an empty string.
	 */
	private String getNames(String names) {
		String res = "";
		if (names != null && !names.equals("") && names.startsWith("-4#")) {
			String subStr = names.substring((names.indexOf('#') + 1));
			String[] strs = subStr.split("@");
			for (int i = 0; i < strs.length; i++) {
				res += strs[i] + "\n";
			}
		} else
			return "";
		return res;
	}
	
}
