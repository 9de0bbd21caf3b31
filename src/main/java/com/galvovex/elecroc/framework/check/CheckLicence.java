/*
 * Fetches the licence from the server's licence page. It passes only when the first response line
 * is "0" and the second line is non-blank. Any other reply or an exception ends in ERROR, and an
 * exception also puts its text in the message.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 校验licence
 */
class CheckLicence extends CheckItem {

	public CheckLicence() {
		super(LocaleResource.CHECKITEM_CHECKLICENCE);
	}

	@Override
	public void check(CheckContext context) {
		getLicence(context.getServer());
	}
	
	private void getLicence(String server) {
		String aspx = "/elecroc/Licence.aspx?act=getLicence";

		BufferedReader br = null;
		try {
			URL url = Verify.getURLNoSession(server, aspx);
			
			br = new BufferedReader(new InputStreamReader(HttpUtil.openStream(url)));
			
			String line = br.readLine();
			if (line != null && line.equals("0")) {				
				line = br.readLine();
				if (line != null && !line.trim().equals("")) {										
					setStatus(CheckStatus.FINISH);
					return ;
				}				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			setMessage(ex.toString());
		} finally {
			// The finally block also runs before the early return on success, so the reader is
			// closed on every path.
			IOStreamUtil.close(br);
		}		
		setStatus(CheckStatus.ERROR);
	}

}
