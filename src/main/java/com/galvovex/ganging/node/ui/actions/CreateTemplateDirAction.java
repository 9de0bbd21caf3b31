/*
 * Adapts directory creation to the template tree. Permission comes from the template service, and
 * new directories are TemplateDirNode children.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ServiceFactory;

/**
 * CreateTemplateDirAction.java
 */
public class CreateTemplateDirAction extends CreateDirNodeAction {
	private static final long serialVersionUID = -4432761293362011994L;
	
	public CreateTemplateDirAction(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	@Override
	public Permission getPermission() {
		return getServiceFactory().getTemplateService().getPermission();
	}

	@Override
	public AbstractDirNode createDirNode(AbstractDirNode parentNode, String newNodeName) {
		// Each new directory takes the template type currently reported by the template service.
		return new TemplateDirNode((TemplateDirNode) parentNode, newNodeName, getServiceFactory().getTemplateService().getTemplateType());
	}

	@Override
	protected boolean checkChildDisplayName(AbstractDirNode parentNode, String newNodeName) {
		// A non-null match means a TemplateDirNode child already has this name, which makes the
		// base check reject it.
		return parentNode.checkChildDisplayName(newNodeName, TemplateDirNode.class) != null;
	}

}
