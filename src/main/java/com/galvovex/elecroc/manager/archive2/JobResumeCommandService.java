/*
 * Declares the server call that stores a restored job's JTP mapping. By its annotations, the
 * mapping is sent as post data to the reassign action and the other arguments go as named
 * parameters.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;
import com.galvovex.elecroc.common.util.web.PostData;

@PageName("/elecroc/Archive/Archive2.aspx")
public interface JobResumeCommandService extends IWebInvocation {
	@ActionName("reassign")
	public boolean saveResumeJobInfo(@PostData String jtpMapStr, @ParamName("jobID") int newJobID,
			@ParamName("arcType") String arcType, @ParamName("versionNum") String versionNum, @ParamName("oldJobID") int oldJobID,
			@ParamName("nodeResFile") String nodeResFile);
}
