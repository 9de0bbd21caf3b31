/*
 * Supplies smart-mark save and load helpers built around the custom mark service taken from the
 * factory at construction. It also creates the smart-mark factory lazily. Saving is set up so that
 * page content is left out.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.ISmartMarkFactory;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkFactory;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;

public class ElecrocSmartMarkService extends SmartMarkService {

    private ElecrocCustomMarkService customMarkService = null;

    private ServiceFactory serviceFactory = null;

    private ISmartMarkFactory smartMarkFactory = null;

    public ElecrocSmartMarkService(ElecrocGangingServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
        // Requires the factory's custom mark service to be an ElecrocCustomMarkService, otherwise
        // the constructor throws ClassCastException.
        this.customMarkService = (ElecrocCustomMarkService) serviceFactory.getCustomMarkService();
    }

    protected SaveHelper createSaveHelper() {
        SaveHelper saveHelper = new ElecrocSaveHelper(customMarkService);
        saveHelper.setSavePageContent(false); // 不保存页面内容
        return saveHelper;
    }

    protected LoadHelper createLoadHelper() {
        // The load helper gets null as its first argument and shares the same custom mark service
        // as the save helper.
        LoadHelper loadHelper = new ElecrocLoadHelper(null, customMarkService);
        return loadHelper;
    }

    public Permission getPermission() {
        // Permission is read-and-write regardless of state.
        return Permission.READ_AND_WRITE;
    }

    public ISmartMarkFactory getSmartMarkFactory(){
        // Built on first request from the stored factory and reused on later calls.
        if (smartMarkFactory == null) {
            smartMarkFactory = new SmartMarkFactory(serviceFactory);
        }
        return smartMarkFactory;
    }
}
