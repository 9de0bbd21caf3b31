/*
 * Declares the remote call that saves user settings: the annotations give the page, the action
 * userconfig, the INI body to post, and the type and user request parameters.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;
import com.galvovex.elecroc.common.util.web.PostData;

@PageName("/elecroc/policy.aspx")
public interface DataConfig extends IWebInvocation{
	
	@ActionName("userconfig")
	boolean saveDataConfigInfo(@PostData INIFileAccessor ini, @ParamName("type")String type, @ParamName("user")String userName);

}
