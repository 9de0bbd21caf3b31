/*
 * Declares the Composer.aspx calls reachable through IWebInvocation, with the annotations naming
 * the page, the act value of each call and each query parameter. doCompose returns the reply as an
 * INIFileAccessor, analyseSurface a boolean and getComposeLicense an Integer.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;

/**
 * The page, the analyseSurface action and its parameter names match the query string
 * Composer.analyseSurface builds by hand, with resID carrying the surface ID.
 */
@PageName("/elecroc/Composer.aspx")
public interface ElecrocGangingInterface extends IWebInvocation {

    /**
     * 执行拼版方法
     * @param nodeID 拼版节点id
     * @param xmlPathName 模板文件路径名称
     */
    @ActionName("doCompose")
    INIFileAccessor doCompose(@ParamName("nodeID")int nodeID, @ParamName("xmlPathName") String xmlPathName);
    
    /**
     * 分析表面信息方法
     * @param nodeID 拼版节点id
     * @param surfaceName 表面名称
     * @return 分析表面信息是否完成
     */
    @ActionName("analyseSurface")
    boolean analyseSurface(@ParamName("jobID")int jobID, @ParamName("nodeID") int nodeID, 
    		@ParamName("nodeIDInJob") int nodeIDInJob, @ParamName("resID") String resID, @ParamName("surfaceName")String surfaceName);
    
    /**
     * 获取拼版license
     */
    @ActionName("getComposeLicense")
    Integer getComposeLicense();
}
