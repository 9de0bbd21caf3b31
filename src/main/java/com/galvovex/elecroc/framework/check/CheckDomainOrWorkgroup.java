/*
 * Warns when server and client appear to be in different DNS domains. It compares the suffix that
 * each host's canonical name adds to its plain host name. The client name comes from the
 * CheckContext, which the client host name item fills earlier. A mismatch gives WARNING, any
 * exception gives ERROR, and a match gives FINISH.
 */
package com.galvovex.elecroc.framework.check;

import java.net.InetAddress;

/**
 * 同域或同工作组
 */
class CheckDomainOrWorkgroup extends CheckItem {

	public CheckDomainOrWorkgroup() {
		super(LocaleResource.CHECKITEM_CHECKDOMAINORWORKGROUP);
	}

	@Override
	public void check(CheckContext context) {
		boolean r = true;
		try {
			InetAddress serverAddress = InetAddress.getByName(context.getServer());
			String serverName = serverAddress.getHostName().toLowerCase();
			String serverCanonicalHostName = serverAddress
					.getCanonicalHostName().toLowerCase();

			InetAddress clientAddress = InetAddress.getByName(context.getClient());
			String clientName = clientAddress.getHostName().toLowerCase();
			String canonicalHostName = clientAddress.getCanonicalHostName()
					.toLowerCase();

			// The suffix is what the canonical name adds after the host name. For example, host
			// "srv" with canonical "srv.corp.local" gives ".corp.local". It stays empty when the
			// canonical name equals the host name or does not start with it.
			String serverPostfix = "";
			String clientPostfix = "";
			if (serverCanonicalHostName.startsWith(serverName))
				if (!serverCanonicalHostName.equals(serverName)) {
					serverPostfix = serverCanonicalHostName.substring(serverName
							.length());
				}

			if (canonicalHostName.startsWith(clientName)) {
				if (!canonicalHostName.equals(clientName)) {
					clientPostfix = canonicalHostName.substring(clientName
							.length());
				}
			}
			// When only the server suffix is empty, everything from the first dot of its canonical
			// name is used instead. A host name equal to "srv.corp.local" yields ".corp.local". A
			// dot at index 0 is ignored.
			if ((!serverPostfix.equalsIgnoreCase(clientPostfix))
					&& ("".equals(serverPostfix))) {
				if (serverCanonicalHostName.indexOf('.') > 0)
					serverPostfix = serverCanonicalHostName
							.substring(serverCanonicalHostName.indexOf('.'));

			}
			if (!serverPostfix.equalsIgnoreCase(clientPostfix)) {
				r = false;
				setMessage(LocaleResource.CHECK_MSG_NOTINSAMEDOMAIN);
				setStatus(CheckStatus.WARNING);
			}
		} catch (Exception e) {
			r = false;
			e.printStackTrace();
			setMessage(LocaleResource.CHECK_MSG_NOTINSAMEDOMAIN);
			setStatus(CheckStatus.ERROR);
		}
		
        // r is still true only when neither the mismatch branch nor the catch has set a status.
        if(r){
        	setStatus(CheckStatus.FINISH);
        }
	}
}
