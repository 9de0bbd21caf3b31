/*
 * Declares the client-management calls for a single web page. Annotations bind each method to an
 * action name and each argument to a request parameter name.
 */
package com.galvovex.elecroc.model.WebInterface;

import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;

@PageName("/elecroc/ClientManager.aspx")
public interface LoginConfig extends IWebInvocation {
    
    @ActionName("save")
    boolean saveClient( @ParamName("ip") String ip, 
                        @ParamName("machinename") String machineName, 
                        @ParamName("guid") String guid);
    
    @ActionName("kick")
    boolean kickClient( @ParamName("id") int clientId, 
                        @ParamName("guid") String guid);

    @ActionName("kickbyguid")
    boolean kickClientByGuid(@ParamName("guid") String guid);

    /**
     * Takes no parameters and returns the listing as a raw String.
     */
    @ActionName("list")
    String listClient();
}
