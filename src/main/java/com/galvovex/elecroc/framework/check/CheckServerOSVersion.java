/*
 * Asks the server's verify.aspx for its operating system version, maps the one-line reply to a
 * Windows name and shows it as the message; an unknown reply or an I/O failure ends in ERROR.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 检查操作系统的版本.
 */
class CheckServerOSVersion extends CheckItem {
	
	public CheckServerOSVersion() {
		super(LocaleResource.CHECKITEM_CHECKSERVEROSVERSION);
	}

	public void check(CheckContext context) {
		String server_os_version = null;
		String serverName = context.getServer();
		String urls = "/elecroc/verify.aspx?act=getServerOSVersion";
		BufferedReader reader = null;
		try {
			// Plain HTTP to the server name on the default port, built directly rather than
			// through Verify.
			URL url = new URL("http", serverName, urls);
			// The reply is read with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(HttpUtil.openStream(url)));
			String ver = reader.readLine();
			if (ver == null) {
				ver = "";
			}
			// Only the listed replies are recognised, and 2008R2 in any case is folded into 2008.
			// Any other reply, including an empty one, leaves the version null.
			if (ver.equals("2000") || ver.equals("2003") || ver.equals("XP")||ver.equals("win7")) {
				server_os_version = ver;
			}else if(ver.equals("2008")||ver.equalsIgnoreCase("2008R2")){
				server_os_version = "2008";
			}else if(ver.equals("2012")){
				server_os_version="2012";
			}else if(ver.equals("win8")){
				server_os_version="win8";
			}

		} catch (IOException ioe) {
			ioe.printStackTrace(System.err);
			setMessage(ioe.toString());
			setStatus(CheckStatus.ERROR);
		}finally{
			IOStreamUtil.close(reader);
		}
		// After an IOException the version is still null, so ERROR is set again and the exception
		// message is kept.
		if(server_os_version!=null){
			if(server_os_version.equalsIgnoreCase("win7")){
				server_os_version="Windows 7";
			}else{
				// e.g. reply "2012" becomes "Windows 2012" and "win8" becomes "Windows win8",
				// while "win7" is spelled "Windows 7".
				server_os_version = new StringBuilder().append("Windows ").append(
						server_os_version).toString();	
			}	
			setMessage(server_os_version);
			setStatus(CheckStatus.FINISH);
		}else{
			setStatus(CheckStatus.ERROR);
		}
		
		context.setServer(context.getServer());
	}
	
	
}
