/*
 * Reads and writes smart marks through the LocalTest load and save helpers and grants read and
 * write permission. It builds one SmartMarkFactory from the service factory it was given when
 * first asked, then reuses that factory on later calls.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.ISmartMarkFactory;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkFactory;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;

public class LocalSmartMarkService extends SmartMarkService {
	private ServiceFactory serviceFactory = null;
	private ISmartMarkFactory smartMarkFactory = null;

	public LocalSmartMarkService(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	@Override
	protected SaveHelper createSaveHelper() {
		SaveHelper saveHelper = new LocalTestSaveHelper();
		return saveHelper;
	}

	@Override
	protected LoadHelper createLoadHelper() {
		LoadHelper loadHelper = new LocalTestLoadHelper();
		return loadHelper;
	}

	@Override
	public Permission getPermission() {
		return Permission.READ_AND_WRITE;
	}

	@Override
	public ISmartMarkFactory getSmartMarkFactory() {
		if (smartMarkFactory == null) {
			// The factory gets the whole service factory, so it can look up any other service it
			// needs.
			smartMarkFactory = new SmartMarkFactory(serviceFactory);
		}

		return smartMarkFactory;
	}

}
