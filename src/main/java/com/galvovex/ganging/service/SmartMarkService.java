/*
 * Base for smart mark file-node services: items are stored under the "smartmark/" root with read
 * and write permission, and each subclass supplies the factory that builds smart marks.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.smartmark.ISmartMarkFactory;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.rights.Permission;

public abstract class SmartMarkService extends AbstractFileNodeService<SmartMarkFileNode, SmartMark>{

	@Override
	public String getRootPath() {
		return "smartmark/";
	}

	@Override
	public Permission getPermission() {
		return Permission.READ_AND_WRITE;
	}

	public abstract ISmartMarkFactory getSmartMarkFactory();
}
