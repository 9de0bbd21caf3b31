/*
 * Checks that the job-creator list loads and that the server's job list returns a job count that
 * can be parsed. A null or empty creator list fails before any request is sent. Any Throwable from
 * the request or the parsing gives ERROR with the job-list message.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

class CheckLoadJobs extends CheckItem {

	public CheckLoadJobs() {
		super(LocaleResource.CHECKITEM_CHECKLOADJOBS);
	}

	@Override
	public void check(CheckContext context) {
		Vector vec = PolicyDataManager.getAllJobCreator(false, true);
        
        if (vec == null || vec.isEmpty()) {
        	setMessage(LocaleResource.CHECK_MSG_JOB_CREATOR_LIST_FAILED);
        	setStatus(CheckStatus.ERROR);
            return;
        }

		try {
			String aspx = "/elecroc/job.aspx?act=listjob";
			URL url = Verify.getURLNoSession(context.getServer(), aspx);

			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());

			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			// 作业数量无法解析时按失败处理
			Integer.parseInt(iniFile.get("Job", "Number", "0"));
		} catch (Throwable e) {
			e.printStackTrace();
			setMessage(LocaleResource.CHECK_MSG_JOB_LIST_FAILED);
			setStatus(CheckStatus.ERROR);
			return ;
		}
		setStatus(CheckStatus.FINISH);
	}

}
