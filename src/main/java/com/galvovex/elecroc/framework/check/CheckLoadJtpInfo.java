/*
 * Reads the JTP property listing from the server. It passes when the access result is 0 and the
 * INI's JTP section reports at least one entry. Zero entries, a nonzero access result or an
 * exception all end in ERROR. On the exception path the exception text is appended to the failure
 * message.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.Verify;

import java.io.StringReader;
import java.net.URL;

class CheckLoadJtpInfo extends CheckItem {
	
	public CheckLoadJtpInfo() {
		super(LocaleResource.CHECKITEM_CHECKLOADJTPINFO);
	}

	@Override
	public void check(CheckContext context) {
		try {
			String aspx = "/elecroc/jtpproperty.aspx?act=listjtp";
            URL url = Verify.getURLNoSession(context.getServer(), aspx);
                   
            AccessURL accessURL = new AccessURL();
            String ret = accessURL.readUrl(url.toString());
			
            // Read after readUrl has run; the body is parsed only when this value is 0.
            int val = accessURL.getAccessResult();
            if(val == 0){
                INIFileAccessor iniFile = new INIFileAccessor();
                iniFile.reload(new StringReader(ret));		            
                // A missing Number key defaults to "0" and fails the count test. A non-numeric
                // value throws and goes to the catch.
                int count = Integer.parseInt(iniFile.get("JTP", "Number", "0"));
                if(count >= 1){
                	setStatus(CheckStatus.FINISH);
                	return ;
                }		                
            }									
			setMessage(LocaleResource.CHECK_MSG_PROCESSOR_INFO_FAILED);
			setStatus(CheckStatus.ERROR);
		}catch(Exception e) {
			e.printStackTrace();
			setMessage(LocaleResource.CHECK_MSG_PROCESSOR_INFO_FAILED + e.toString());
			setStatus(CheckStatus.ERROR);
		}		
	}

}
