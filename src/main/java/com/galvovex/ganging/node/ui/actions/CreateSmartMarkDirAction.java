/*
 * Adapts directory creation to the smart mark tree. Permission comes from the smart mark service,
 * and new directories are SmartMarkDirNode children.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ServiceFactory;

/**
 * CreateSmartMarkDirAction.java
 */
public class CreateSmartMarkDirAction extends CreateDirNodeAction {
	private static final long serialVersionUID = 6318432494669018334L;
	
	public CreateSmartMarkDirAction(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	@Override
	public Permission getPermission() {
		return getServiceFactory().getSmartMarkService().getPermission();
	}

	@Override
	public AbstractDirNode createDirNode(AbstractDirNode parentNode, String newNodeName) {
		// The cast holds only when the parent resolved by the base action is a SmartMarkDirNode.
		return new SmartMarkDirNode((SmartMarkDirNode) parentNode, newNodeName);
	}

	@Override
	protected boolean checkChildDisplayName(AbstractDirNode parentNode, String newNodeName) {
		// A non-null match means a SmartMarkDirNode child already has this name, which makes the
		// base check reject it.
		return parentNode.checkChildDisplayName(newNodeName, SmartMarkDirNode.class)!=null;
	}
}
