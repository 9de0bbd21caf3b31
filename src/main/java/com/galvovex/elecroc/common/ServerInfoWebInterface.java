/*
 * Declares the server calls for colour-tool settings, each method bound to an action name on the
 * page given by PageName.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.PostData;

/**
 * 获取服务端信息的Web接口定义，供客户端访问。
 */
@PageName("/elecroc/ProofManager.aspx")
public interface ServerInfoWebInterface extends IWebInvocation
{
	@ActionName("getColorToolsPath")
	public String getColorToolsPath();

	/**
	 * The action name differs from the method name; the settings object is sent as post data.
	 */
	@ActionName("getColorToolsInfo")
	public INIFileAccessor saveColorToolsInfo(@PostData INIFileAccessor iniFileAccessorParams);
}
