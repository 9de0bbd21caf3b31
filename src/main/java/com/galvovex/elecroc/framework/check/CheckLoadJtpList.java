/*
 * Requests the JTP list page and passes only when its first line is exactly "0". Any other line or
 * an exception sets the list-failure message and ERROR.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;

import java.net.URL;

class CheckLoadJtpList extends CheckItem {
	
	public CheckLoadJtpList() {
		super(LocaleResource.CHECKITEM_CHECKLOADJTPLIST);
	}

	@Override
	public void check(CheckContext context) {
		boolean r = true;
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/jt.aspx?act=jtplist";
			URL url = Verify.getURLNoSession(context.getServer(), aspx);
			
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// A null first line throws a NullPointerException here, and the catch treats it as a
			// failure.
			if (!line.equals("0")) {
				setMessage(LocaleResource.CHECK_MSG_PROCESSOR_LIST_FAILED);
				r = false;
			}
		} catch (Exception e) {
			r = false;
			setMessage(LocaleResource.CHECK_MSG_PROCESSOR_LIST_FAILED);
			e.printStackTrace();
		} finally{
			// Runs on both the success and failure paths, so the reader is always closed.
			IOStreamUtil.close(br);				
		}
        
        if(r){
        	setStatus(CheckStatus.FINISH);
        }else{
        	setStatus(CheckStatus.ERROR);
        }
	}

}
