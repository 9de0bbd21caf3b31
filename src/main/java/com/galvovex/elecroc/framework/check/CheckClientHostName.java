/*
 * Checks the client host name. On Windows it resolves the local host, stores the host name in the
 * shared CheckContext and shows the host name, canonical name and IP. On other systems it shows
 * only the name from MacUtil and leaves the context unchanged.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.MacUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 客户端名
 */
class CheckClientHostName extends CheckItem {
	
	public CheckClientHostName() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTHOSTNAME);
	}

	@Override
	public void check(CheckContext context) {
		SystemParam param = SystemParam.getInstance();
		if (param.isWindowSystem()) {
			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				String hostName = inetAddress.getHostName();
				String canonicalHostName = inetAddress.getCanonicalHostName();
				String ipAddress = inetAddress.getHostAddress();
				
				// Stored in the context so that CheckDomainOrWorkgroup, which comes later in the
				// default list, can resolve the client.
				context.setClient(hostName);

				setMessage(hostName + ": " + canonicalHostName + "("
						+ ipAddress + ")");
				setStatus(CheckStatus.FINISH);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				setStatus(CheckStatus.ERROR);
			}
		}else{
			String hostName = MacUtil.getMacHostName();
			setMessage(hostName);
			setStatus(CheckStatus.FINISH);
		}
	}

}
