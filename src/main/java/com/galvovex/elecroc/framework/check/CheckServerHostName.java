/*
 * Resolves the server name from the context and reports its host name, canonical name and IP
 * address as the message. It then stores the server name and address in the shared HostUtil
 * instance.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.importjob.common.HostUtil;

import java.net.InetAddress;

/**
 * 检查服务器主机名.
 */
class CheckServerHostName extends CheckItem {

	public CheckServerHostName() {
		super(LocaleResource.CHECKITEM_CHECKSERVERHOSTNAME);
	}

	public void check(CheckContext context) {
		try {
			InetAddress inetAddress = InetAddress.getByName(context.getServer());
			String hostName = inetAddress.getHostName();
			String canonicalHostName = inetAddress.getCanonicalHostName();
			String ipAddress = inetAddress.getHostAddress();
			// The message has the form "hostName: canonicalName(ip)".
			setMessage(new StringBuilder().append(hostName).append(": ")
					.append(canonicalHostName).append("(").append(ipAddress)
					.append(")").toString());
			setStatus(CheckStatus.FINISH);
			HostUtil.getInstance().setHostName(context.getServer());
			HostUtil.getInstance().setHostAddress(ipAddress);
		} catch (Exception e) {
			// A lookup failure sets ERROR without a message and leaves HostUtil unchanged.
			e.printStackTrace();
			setStatus(CheckStatus.ERROR);
		}
		
		
	}
	
	
}
